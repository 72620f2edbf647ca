/*
 * Checks the project report: tapping a project in the list writes a ledger PDF for that project
 * and offers it to be opened. Income and expense vouchers with the same date and description merge
 * into one row, rows run in date order, and totals and profit follow. Vouchers of any other
 * project must stay out.
 */
package com.veldador.projectmanager.activities;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.helpers.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.veldador.projectmanager.TestSupport.assertOpensPdf;
import static com.veldador.projectmanager.TestSupport.grantStorage;
import static com.veldador.projectmanager.TestSupport.pdfText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectReportActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Position 0 is the first project added, Bridge; tapping it starts the report for that
     * project.
     */
    private ProjectReportActivity tapFirstProject() {
        ProjectReportActivity activity = Robolectric.buildActivity(ProjectReportActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewProjectReport);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return activity;
    }

    @Test
    public void reportMergesSharedRowTotalsAndOpensChooser() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        db.addProject("Bridge", "2024-01-01", "Lahore");
        db.addProject("Tower", "2024-02-01", "Karachi");
        db.addIncomeData("Sales");
        db.addExpenseData("Cement");
        // Both vouchers on 2024-03-05 share the description Advance, so they merge into one row
        // with 500.0 income and 120.0 expense.
        db.addDataToIncomeVoucher("2024-03-05", 1, 1, "500", "Advance");
        db.addDataToExpenseVoucher("2024-03-05", 1, 1, "120", "Advance");
        // This voucher is added before the 03-07 one, yet the ledger must list 03-07 first, so
        // rows come out by date, not by insertion.
        db.addDataToIncomeVoucher("2024-03-09", 1, 1, "250", "Final bill");
        db.addDataToExpenseVoucher("2024-03-07", 1, 1, "80", "Sand");
        // Tower's voucher shares date and description with Bridge's Advance but must not appear,
        // since the report covers one project.
        db.addDataToIncomeVoucher("2024-03-05", 2, 1, "9000", "Advance");
        db.addDataToExpenseVoucher("2024-03-06", 2, 1, "7000", "Steel");
        grantStorage();

        ProjectReportActivity activity = tapFirstProject();
        String pdf = pdfText("Project Report");
        assertTrue(pdf, pdf.contains("Project : Bridge"));
        assertTrue(pdf, pdf.contains("Income Expense\n2024-03-05 Advance 500.0 120.0\n2024-03-07 Sand 0.0 80.0\n2024-03-09 Final bill 250.0 0.0\n"));
        // Income is 500 + 250 = 750 and expense 120 + 80 = 200, so profit is 750 - 200 = 550.
        assertTrue(pdf, pdf.contains("Total Income : 750.0\nTotal Expense : 200.0\nProfit : 550.0"));
        assertFalse(pdf, pdf.contains("Steel") || pdf.contains("9000") || pdf.contains("7000"));

        assertOpensPdf(activity);
    }

    @Test
    public void centsStayInLedgerAndTotals() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        db.addProject("Bridge", "2024-01-01", "Lahore");
        db.addIncomeData("Sales");
        db.addExpenseData("Sand");
        // Two incomes with the same date and description add up: 12.75 + 3.5 = 16.25. Profit is
        // 16.25 - 0.25 = 16.0, so cents must survive both the merging and the totals.
        db.addDataToIncomeVoucher("2024-03-05", 1, 1, "12.75", "Advance");
        db.addDataToIncomeVoucher("2024-03-05", 1, 1, "3.5", "Advance");
        db.addDataToExpenseVoucher("2024-03-06", 1, 1, "0.25", "Sand");
        grantStorage();

        tapFirstProject();
        String pdf = pdfText("Project Report");
        assertTrue(pdf, pdf.contains("2024-03-05 Advance 16.25 0.0\n2024-03-06 Sand 0.0 0.25\n"));
        assertTrue(pdf, pdf.contains("Total Income : 16.25\nTotal Expense : 0.25\nProfit : 16.0"));
    }

    @Test
    public void refusedStoragePermissionShowsToast() {
        // Without a grant, the tap asks for write storage with request code 1000. A denial must
        // show a toast and leave no Project Manager folder behind.
        new DatabaseHelper(app).addProject("Bridge", "2024-01-01", "Lahore");
        ProjectReportActivity activity = tapFirstProject();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(1000, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied !", ShadowToast.getTextOfLatestToast());
        assertFalse("no PDF written", new File(Environment.getExternalStorageDirectory(), "Project Manager").exists());
    }
}
