/*
 * Checks the expense voucher screen: adding, editing and deleting vouchers through its dialogs,
 * and exporting a date range to PDF. Each test seeds two projects and two expense categories
 * before building the screen. It compares the list rows, which show names, with the raw table,
 * which stores project and expense as ids in insertion order.
 */
package com.veldador.projectmanager.activities;

import android.widget.ListView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.ExpenseVoucherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.veldador.projectmanager.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ExpenseVoucherActivityTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Tower and Cement are added first, so they get id 1 and Bridge and Labour get id 2, as the
     * expected table strings assume.
     */
    private ExpenseVoucherActivity open() {
        db.addProject("Tower", "2024-01-01", "Lahore");
        db.addProject("Bridge", "2024-02-01", "Multan");
        db.addExpenseData("Cement");
        db.addExpenseData("Labour");
        return Robolectric.buildActivity(ExpenseVoucherActivity.class).setup().get();
    }

    private List<String> table() {
        List<String> table = new ArrayList<>();
        for (ExpenseVoucherModel v : db.getExpenseVoucherData()) {
            table.add(v.getDate() + " " + v.getProject() + " " + v.getExpense() + " " + v.getAmount() + " " + v.getDescription());
        }
        return table;
    }

    @Test
    public void addEditAndDeleteVouchers() {
        ExpenseVoucherActivity activity = open();
        String[][] vouchers = {{"Bridge", "Labour", "800", "Masons"}, {"Tower", "Cement", "1200", "50 bags"}};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.fab).performClick();
            // Month 0 is January, so the two vouchers fall on 2024-01-30 and 2024-01-31.
            pickDate(R.id.tvDateEV, 2024, 0, 30 + i);
            pick(R.id.tvProjectnameEV, vouchers[i][0]);
            pick(R.id.tvExpenseNameEV, vouchers[i][1]);
            fill(R.id.tvamountEV, vouchers[i][2], R.id.tvdescriptionEV, vouchers[i][3]);
            pressPositive();
        }
        // A dialog confirmed with only an amount, and no project or expense picked, must add
        // nothing and show a toast.
        activity.findViewById(R.id.fab).performClick();
        fill(R.id.tvamountEV, "700");
        pressPositive();
        assertEquals("no project or expense picked", "Data not added", ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.listviewExpenseVoucher);
        assertEquals(Arrays.asList("2024-01-30 Bridge Labour 800 Rs. Masons", "2024-01-31 Tower Cement 1200 Rs. 50 bags"), rows(list));
        assertEquals(Arrays.asList("2024-01-30 2 2 800 Masons", "2024-01-31 1 1 1200 50 bags"), table());

        // Row 1 is the Tower voucher: its expense becomes Labour (id 2) and its amount 1350. Then
        // row 0, the Bridge voucher, is deleted.
        activity.onContextItemSelected(rowItem(R.id.edit_EV, 1));
        pick(R.id.tvExpenseNameEV, "Labour");
        fill(R.id.tvamountEV, "1350");
        pressPositive();
        activity.onContextItemSelected(rowItem(R.id.delete_EV, 0));
        pressPositive();

        assertEquals(Arrays.asList("2024-01-31 Tower Labour 1350 Rs. 50 bags"), rows(list));
        assertEquals(Arrays.asList("2024-01-31 1 2 1350 50 bags"), table());
    }

    @Test
    public void pdfHoldsOnlyTheChosenRange() throws Exception {
        // Each end of the range has one voucher on it and one a day outside it, which checks that
        // both ends are inclusive and that nothing beyond them gets in.
        db.addDataToExpenseVoucher("2023-12-31", 1, 1, "111", "before");
        db.addDataToExpenseVoucher("2024-01-01", 1, 2, "222", "first");
        db.addDataToExpenseVoucher("2024-01-15", 2, 1, "333", "last");
        db.addDataToExpenseVoucher("2024-01-16", 2, 2, "444", "after");
        ExpenseVoucherActivity activity = open();
        grantStorage();

        // The range dialog takes its start and end from date pickers. Confirming writes the PDF
        // under the Expense Voucher folder.
        activity.findViewById(R.id.pdf_imageButtonExpense).performClick();
        pickDate(R.id.start_dateExpense, 2024, 0, 1);
        pickDate(R.id.end_dateExpense, 2024, 0, 15);
        pressPositive();

        String pdf = pdfText("Expense Voucher");
        assertTrue(pdf, pdf.contains("From : 2024-01-01") && pdf.contains("To : 2024-01-15"));
        // In the PDF each row gives project, date, expense, amount and description, an order that
        // differs from the list rows.
        for (String row : new String[]{"Tower 2024-01-01 Labour 222 first", "Bridge 2024-01-15 Cement 333 last"}) {
            assertTrue(pdf, pdf.contains(row));
        }
        assertFalse(pdf, pdf.contains("before") || pdf.contains("111") || pdf.contains("after") || pdf.contains("444"));

        assertOpensPdf(activity);
    }
}
