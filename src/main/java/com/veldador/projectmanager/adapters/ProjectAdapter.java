/*
 * Feeds project records to a list view. Each row shows a project's name, date and location, read
 * straight from the model with no database lookups.
 */
package com.veldador.projectmanager.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.models.ProjectModel;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {

    Context context;
    List<ProjectModel> listOfProjects;

    /**
     * The list is stored as given, not copied, so rows reflect the caller's list when they are
     * drawn.
     */
    public ProjectAdapter(Context context, List<ProjectModel> listOfProject) {
        this.context = context;
        this.listOfProjects = listOfProject;
    }

    @Override
    public int getCount() {
        return listOfProjects.size();
    }

    @Override
    public Object getItem(int i) {
        return listOfProjects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so the ids shift if projects before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call, and the view passed in is not used.
        View new_view = View.inflate(context, R.layout.project_list_items, null);

        TextView txtName, txtDate, txtLocation;

        txtName = new_view.findViewById(R.id.textName);
        txtDate = new_view.findViewById(R.id.textDate);
        txtLocation = new_view.findViewById(R.id.textLocation);

        // The date is shown exactly as the model's string holds it, with no formatting applied
        // here.
        txtName.setText(listOfProjects.get(i).getName());
        txtDate.setText(listOfProjects.get(i).getDate());
        txtLocation.setText(listOfProjects.get(i).getLocation());

        return new_view;
    }
}
