/*
 * Feeds a list of expense entries to a list view, with each row showing only that entry's title.
 */
package com.veldador.projectmanager.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.models.ExpenseModel;

import java.util.List;

public class ExpenseAdapter extends BaseAdapter {

    Context context;
    List<ExpenseModel> listOfExpense;

    /**
     * The list is stored as given, not copied, so the adapter reads whatever the caller's list
     * holds at draw time.
     */
    public ExpenseAdapter(Context context, List<ExpenseModel> listOfExpense) {
        this.context = context;
        this.listOfExpense = listOfExpense;
    }

    @Override
    public int getCount() {
        return listOfExpense.size();
    }

    @Override
    public Object getItem(int i) {
        return listOfExpense.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an item's id changes when earlier items are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflates a new row on every call and does not use the view passed in.
        View new_view = View.inflate(context, R.layout.expense_list_item, null);
        TextView textTitle = new_view.findViewById(R.id.textViewTitle);
        textTitle.setText(listOfExpense.get(i).getTitle());

        return new_view;
    }
}
