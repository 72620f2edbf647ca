/*
 * Checks the income voucher screen: adding vouchers through its dialog, changing one in the update
 * dialog, deleting another, and exporting a date range to PDF. Before the screen is built, each
 * test seeds projects Tower and Bridge and income categories Rent and Sale, which get ids 1 and 2
 * in that order. Rows are compared both as shown, with names, and as stored, with ids.
 */
package com.veldador.projectmanager.activities;

import android.widget.ListView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.IncomeVoucherModel;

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
public class IncomeVoucherActivityTest {

    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Seeding happens here, before the activity is built, so its pickers and list can find these
     * names.
     */
    private IncomeVoucherActivity open() {
        db.addProject("Tower", "2024-01-01", "Lahore");
        db.addProject("Bridge", "2024-02-01", "Multan");
        db.addIncomeData("Rent");
        db.addIncomeData("Sale");
        return Robolectric.buildActivity(IncomeVoucherActivity.class).setup().get();
    }

    private List<String> table() {
        List<String> table = new ArrayList<>();
        for (IncomeVoucherModel v : db.getIncomeVoucherData()) {
            table.add(v.getDate() + " " + v.getProject() + " " + v.getIncome() + " " + v.getAmount() + " " + v.getDescription());
        }
        return table;
    }

    @Test
    public void addEditAndDeleteVouchers() {
        IncomeVoucherActivity activity = open();
        String[][] vouchers = {{"Tower", "Rent", "1500", "May rent"}, {"Bridge", "Sale", "900", "Steel"}};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.fab).performClick();
            // Month 4 is May, so the two vouchers are dated 2024-05-10 and 2024-05-11.
            pickDate(R.id.addTvDateIVIncome, 2024, 4, 10 + i);
            pick(R.id.tvProjectnameAddNewIVIncome, vouchers[i][0]);
            pick(R.id.tvIncomeNameAddnewIVIncome, vouchers[i][1]);
            fill(R.id.tvamountAddNewIVIncome, vouchers[i][2], R.id.tvdescriptionAddNewIVIncome, vouchers[i][3]);
            pressPositive();
        }
        // Confirming with an amount but no project or income picked must store nothing and show a
        // toast.
        activity.findViewById(R.id.fab).performClick();
        fill(R.id.tvamountAddNewIVIncome, "700");
        pressPositive();
        assertEquals("no project or income picked", "Data not added", ShadowToast.getTextOfLatestToast());
        ListView list = activity.findViewById(R.id.listviewIncomeVoucher);
        assertEquals(Arrays.asList("2024-05-10 Tower Rent 1500 Rs. May rent", "2024-05-11 Bridge Sale 900 Rs. Steel"), rows(list));
        assertEquals(Arrays.asList("2024-05-10 1 1 1500 May rent", "2024-05-11 2 2 900 Steel"), table());

        // Editing goes through a separate update dialog with its own field ids. Row 0, Tower's
        // voucher, becomes Sale (id 2) at 1750, and row 1, Bridge's, is then deleted.
        activity.onContextItemSelected(rowItem(R.id.edit_IV, 0));
        pick(R.id.tvExpenseNameUpdateIV, "Sale");
        fill(R.id.tvamountUpdateIV, "1750");
        pressPositive();
        activity.onContextItemSelected(rowItem(R.id.delete_IV, 1));
        pressPositive();

        assertEquals(Arrays.asList("2024-05-10 Tower Sale 1750 Rs. May rent"), rows(list));
        assertEquals(Arrays.asList("2024-05-10 1 2 1750 May rent"), table());
    }

    @Test
    public void pdfHoldsOnlyTheChosenRange() throws Exception {
        // 2024 is a leap year, so the vouchers dated February 29 and April 1 sit one day outside
        // the March range on either side. The ones on March 1 and March 31 must be included.
        db.addDataToIncomeVoucher("2024-02-29", 1, 1, "111", "before");
        db.addDataToIncomeVoucher("2024-03-01", 1, 2, "222", "first");
        db.addDataToIncomeVoucher("2024-03-31", 2, 1, "333", "last");
        db.addDataToIncomeVoucher("2024-04-01", 2, 2, "444", "after");
        IncomeVoucherActivity activity = open();
        grantStorage();

        activity.findViewById(R.id.pdf_imageButtonIncome).performClick();
        // Month 2 is March, so the picked range runs from 2024-03-01 to 2024-03-31.
        pickDate(R.id.start_dateIncome, 2024, 2, 1);
        pickDate(R.id.end_dateIncome, 2024, 2, 31);
        pressPositive();

        String pdf = pdfText("Income Voucher");
        assertTrue(pdf, pdf.contains("From : 2024-03-01") && pdf.contains("To : 2024-03-31"));
        // Each PDF row reads project, date, income name, amount and description. Income ids 2 and
        // 1 come out as Sale and Rent.
        for (String row : new String[]{"Tower 2024-03-01 Sale 222 first", "Bridge 2024-03-31 Rent 333 last"}) {
            assertTrue(pdf, pdf.contains(row));
        }
        assertFalse(pdf, pdf.contains("before") || pdf.contains("111") || pdf.contains("after") || pdf.contains("444"));

        // The written file must then be offered through a chooser as a PDF from the app's content
        // provider.
        assertOpensPdf(activity);
    }
}
