/*
 * Fills a list view with expense vouchers. Each row shows the date, project, expense type, amount
 * and description. Vouchers hold the project and expense type as integer ids, so each row looks up
 * their display names through DatabaseHelper while it is built.
 */
package com.veldador.projectmanager.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.ExpenseVoucherModel;

import java.util.List;

public class ExpenseVoucherAdapter extends BaseAdapter {

    Context context;
    List<ExpenseVoucherModel> listOfExpenseVoucher;
    /**
     * Assigned in getView rather than the constructor, and replaced on every row drawn.
     */
    DatabaseHelper databaseHelper;

    public ExpenseVoucherAdapter(Context context, List<ExpenseVoucherModel> listOfExpenseVoucher) {
        this.context = context;
        this.listOfExpenseVoucher = listOfExpenseVoucher;
    }

    @Override
    public int getCount() {
        return listOfExpenseVoucher.size();
    }

    @Override
    public Object getItem(int i) {
        return listOfExpenseVoucher.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the view passed in is not used.
        View new_view = View.inflate(context, R.layout.expense_voucher_list_item, null);

        TextView tvdate, tvProject, tvExpense, tvAmount, tvDescription;

        tvdate = new_view.findViewById(R.id.EVtvdate);
        tvProject = new_view.findViewById(R.id.EVtvProject);
        tvExpense = new_view.findViewById(R.id.EVtvExpense);
        tvAmount = new_view.findViewById(R.id.EVtvAmount);
        tvDescription = new_view.findViewById(R.id.EVtvdescription);

        // A new helper is created for each row, so each visible row builds its own.
        databaseHelper = new DatabaseHelper(context);

        // These are ids, not names; getPName and getEName turn them into the text shown below.
        int Pid = listOfExpenseVoucher.get(i).getProject();
        int Eid = listOfExpenseVoucher.get(i).getExpense();

        String Pname = databaseHelper.getPName(Pid);
        String EName = databaseHelper.getEName(Eid);

        tvdate.setText(listOfExpenseVoucher.get(i).getDate());
        tvProject.setText(Pname);
        tvExpense.setText(EName);
        // The amount is joined to the suffix " Rs." by string concatenation.
        tvAmount.setText(listOfExpenseVoucher.get(i).getAmount() + " Rs.");
        tvDescription.setText(listOfExpenseVoucher.get(i).getDescription());

        return new_view;
    }
}
