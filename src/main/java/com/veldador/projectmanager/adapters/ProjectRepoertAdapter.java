/*
 * Feeds project records to a list view for the report screen. It uses the report row layout and
 * shows only each project's name.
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

public class ProjectRepoertAdapter extends BaseAdapter {

    Context context;
    List<ProjectModel> listOfProject;

    /**
     * The list is stored as given, not copied, so the rows show the caller's list when they are
     * drawn.
     */
    public ProjectRepoertAdapter(Context context, List<ProjectModel> listOfProject) {
        this.context = context;
        this.listOfProject = listOfProject;
    }

    @Override
    public int getCount() {
        return listOfProject.size();
    }

    @Override
    public Object getItem(int i) {
        return listOfProject.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when earlier projects change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflates a fresh report row on every call and does not use the view passed in.
        View new_view = View.inflate(context, R.layout.project_report_list_item, null);
        TextView textTitle = new_view.findViewById(R.id.projectName);
        textTitle.setText(listOfProject.get(i).getName());

        return new_view;
    }
}
