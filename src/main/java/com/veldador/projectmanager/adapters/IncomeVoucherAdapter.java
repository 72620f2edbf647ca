/*
 * Fills a list view with income vouchers. Each row shows the date, project, income type, amount
 * and description. The project and income type are stored as integer ids, so every row resolves
 * their names through DatabaseHelper as it is drawn.
 */
package com.veldador.projectmanager.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.IncomeVoucherModel;

import java.util.List;

public class IncomeVoucherAdapter extends BaseAdapter {

    Context context;
    List<IncomeVoucherModel> listOfIncomeVoucher;
    /**
     * Set inside getView, not in the constructor, and replaced for every row.
     */
    DatabaseHelper databaseHelper;

    public IncomeVoucherAdapter(Context context, List<IncomeVoucherModel> listOfIncomeVoucher) {
        this.context = context;
        this.listOfIncomeVoucher = listOfIncomeVoucher;
    }

    @Override
    public int getCount() {
        return listOfIncomeVoucher.size();
    }

    @Override
    public Object getItem(int i) {
        return listOfIncomeVoucher.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call, and the view passed in is not used.
        View new_view = View.inflate(context, R.layout.income_voucher_list_items, null);

        TextView tvdate, tvProject, tvIncome, tvAmount, tvDescription;

        tvdate = new_view.findViewById(R.id.IVtvdate);
        tvProject = new_view.findViewById(R.id.IVtvProject);
        // The income name goes into the view whose id is IVtvExpense in this layout.
        tvIncome = new_view.findViewById(R.id.IVtvExpense);
        tvAmount = new_view.findViewById(R.id.IVtvAmount);
        tvDescription = new_view.findViewById(R.id.IVtvdescription);

        // A new helper is built per row, and it performs two name lookups for that row.
        databaseHelper = new DatabaseHelper(context);

        String Pname = databaseHelper.getPName(listOfIncomeVoucher.get(i).getProject());
        String IName = databaseHelper.getIName(listOfIncomeVoucher.get(i).getIncome());

        tvdate.setText(listOfIncomeVoucher.get(i).getDate());
        tvProject.setText(Pname);
        tvIncome.setText(IName);
        // The amount is joined to the suffix " Rs." by string concatenation.
        tvAmount.setText(listOfIncomeVoucher.get(i).getAmount() + " Rs.");
        tvDescription.setText(listOfIncomeVoucher.get(i).getDescription());

        return new_view;
    }
}
