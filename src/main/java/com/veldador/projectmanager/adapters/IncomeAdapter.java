/*
 * Feeds a list of income entries to a list view, with each row showing only that entry's title.
 */
package com.veldador.projectmanager.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.models.IncomeModel;

import java.util.List;

public class IncomeAdapter extends BaseAdapter {

    Context context;
    List<IncomeModel> listOfIncome;

    /**
     * The list is stored as given, not copied, so rows show the caller's list as it is when drawn.
     */
    public IncomeAdapter(Context context, List<IncomeModel> listOfIncome) {
        this.context = context;
        this.listOfIncome = listOfIncome;
    }

    @Override
    public int getCount() {
        return listOfIncome.size();
    }

    @Override
    public Object getItem(int i) {
        return listOfIncome.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids move whenever entries before them change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflates a fresh row on every call without using the view passed in.
        View new_view = View.inflate(context, R.layout.income_list_item, null);
        TextView txtTitle = new_view.findViewById(R.id.textViewTitleIncome);
        txtTitle.setText(listOfIncome.get(i).getTitle());

        return new_view;
    }
}
