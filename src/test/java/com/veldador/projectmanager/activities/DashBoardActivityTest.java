/*
 * Exercises the dashboard: its section buttons, the PIN change dialog, the exit prompt and the
 * project summary PDF. Each test gets a freshly set-up dashboard from a field. The click helper
 * drains the main looper, so dialogs and started activities exist before the assertions run. PINs
 * are read from and written to the same preferences file the app uses.
 */
package com.veldador.projectmanager.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.TestSupport;
import com.veldador.projectmanager.helpers.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.veldador.projectmanager.TestSupport.assertOpensPdf;
import static com.veldador.projectmanager.TestSupport.grantStorage;
import static com.veldador.projectmanager.TestSupport.fill;
import static com.veldador.projectmanager.TestSupport.typePin;
import static com.veldador.projectmanager.TestSupport.latestDialog;
import static com.veldador.projectmanager.TestSupport.press;
import static com.veldador.projectmanager.TestSupport.pressPositive;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own dashboard and an
     * empty queue of started activities.
     */
    private final DashBoardActivity dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();

    private void click(int id) {
        dash.findViewById(id).performClick();
        TestSupport.idle();
    }

    private static SharedPreferences pins() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Opens the change-PIN dialog, fills all three fields, confirms, and returns the toast text
     * that reports the outcome.
     */
    private String changePin(String current, String next, String confirm) {
        click(R.id.imageButton);
        fill(R.id.current_pincode, current, R.id.new_pincode, next, R.id.confirm_pincode, confirm);
        pressPositive();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sectionButtonsOpenTheirScreens() {
        int[] ids = {R.id.buttonProjects, R.id.buttonExpenses, R.id.buttonIncome, R.id.buttonExpenseVoucher,
                R.id.buttonIncomeVoucher, R.id.buttonProjectReport, R.id.buttonProjectSummary, R.id.buttonExit};
        // The screens array has two fewer entries than ids. The summary and exit buttons are only
        // checked for visibility, because they show a dialog instead of starting a screen.
        Class<?>[] screens = {ProjectsActivity.class, ExpenseActivity.class, IncomeActivity.class,
                ExpenseVoucherActivity.class, IncomeVoucherActivity.class, ProjectReportActivity.class};
        for (int id : ids) {
            assertTrue(dash.findViewById(id).isShown());
        }
        // Ids and screens are paired by index, so the first six ids must stay in the same order as
        // the screen classes.
        for (int i = 0; i < screens.length; i++) {
            click(ids[i]);
            assertEquals(screens[i].getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void changePinNeedsCurrentPinAndTwoEqualNewOnes() {
        // The stored PIN is written straight into preferences, giving the dialog a current PIN to
        // compare against.
        pins().edit().putString("pincode", "1234").commit();
        click(R.id.imageButton);
        EditText next = latestDialog().findViewById(R.id.new_pincode);
        EditText confirm = latestDialog().findViewById(R.id.confirm_pincode);
        // The new and confirm fields stay disabled until the current field matches the stored PIN.
        // A wrong entry such as 9999 keeps them off.
        assertFalse(next.isEnabled() || confirm.isEnabled());
        fill(R.id.current_pincode, "9999");
        assertFalse(next.isEnabled() || confirm.isEnabled());
        fill(R.id.current_pincode, "1234");
        assertTrue(next.isEnabled() && confirm.isEnabled());
        // With the current PIN right but both new fields empty, confirming is refused with a
        // toast.
        pressPositive();
        assertEquals("No Password entered !", ShadowToast.getTextOfLatestToast());

        // When new and confirm differ, the stored PIN stays 1234. Only two equal entries replace
        // it with 5678.
        assertEquals("Password doesn't match", changePin("1234", "5678", "5679"));
        assertEquals("1234", pins().getString("pincode", null));
        assertEquals("Pincode Changed !", changePin("1234", "5678", "5678"));
        assertEquals("5678", pins().getString("pincode", null));

        // A lock screen built afterwards must ignore the old PIN and open the dashboard only for
        // the new one. This shows that both screens read the same stored key.
        PinActivity lock = Robolectric.buildActivity(PinActivity.class).setup().get();
        typePin(lock.findViewById(R.id.pinLockView), "1234");
        assertNull(shadowOf(lock).getNextStartedActivity());
        typePin(lock.findViewById(R.id.pinLockView), "5678");
        assertEquals(DashBoardActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitAsksAndFinishesOnlyOnYes() {
        // The negative button must close the prompt without finishing the dashboard. Only the
        // positive button finishes it.
        click(R.id.buttonExit);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(latestDialog().isShowing());
        assertFalse(dash.isFinishing());
        click(R.id.buttonExit);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dash.isFinishing());
    }

    @Test
    public void summaryPdfListsEachProjectWithVouchersAndOpensIt() throws Exception {
        DatabaseHelper db = new DatabaseHelper(dash);
        // Gamma gets no vouchers and must not appear, so the summary lists only projects that have
        // vouchers.
        db.addProject("Alpha", "2026-03-01", "Lahore");
        db.addProject("Beta", "2026-03-02", "Karachi");
        db.addProject("Gamma", "2026-03-03", "Quetta");
        db.addExpenseData("Cement");
        db.addIncomeData("Sales");
        // Project 1 has income 300 + 200 = 500 and expense 320, so its row reads 500.0 320.0
        // 180.0. Project 2 has 100 against 250, which gives -150.0.
        db.addDataToIncomeVoucher("2026-03-05", 1, 1, "300", "first");
        db.addDataToIncomeVoucher("2026-03-06", 1, 1, "200", "second");
        db.addDataToExpenseVoucher("2026-03-05", 1, 1, "320", "bricks");
        db.addDataToIncomeVoucher("2026-03-07", 2, 1, "100", "fee");
        db.addDataToExpenseVoucher("2026-03-07", 2, 1, "250", "sand");
        // Storage is granted before the click, so the summary runs without a permission request.
        grantStorage();

        click(R.id.buttonProjectSummary);
        // Confirming the dialog that the summary button shows writes the PDF under the Summary
        // folder.
        pressPositive();

        String pdf = TestSupport.pdfText("Summary");
        assertTrue(pdf, pdf.contains("Alpha 500.0 320.0 180.0"));
        assertTrue(pdf, pdf.contains("Beta 100.0 250.0 -150.0"));
        assertFalse(pdf, pdf.contains("Gamma"));
        assertOpensPdf(dash);
    }

    @Test
    public void summaryKeepsCents() throws Exception {
        DatabaseHelper db = new DatabaseHelper(dash);
        db.addProject("Alpha", "2026-03-01", "Lahore");
        // The expected profit is 10.5 - 0.25 = 10.25, so the summary must keep both decimals
        // instead of rounding to whole amounts.
        db.addDataToIncomeVoucher("2026-03-05", 1, 1, "10.5", "fee");
        db.addDataToExpenseVoucher("2026-03-05", 1, 1, "0.25", "nails");
        grantStorage();

        click(R.id.buttonProjectSummary);
        pressPositive();
        String pdf = TestSupport.pdfText("Summary");
        assertTrue(pdf, pdf.contains("Alpha 10.5 0.25 10.25"));
    }

    @Test
    public void summaryWithStorageRefusedSaysPermissionDenied() {
        // Without a grant, the click asks for write storage. Answering request code 1000 with a
        // denial must show a toast.
        click(R.id.buttonProjectSummary);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(dash).getLastRequestedPermission().requestedPermissions);
        dash.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied !", ShadowToast.getTextOfLatestToast());
    }

}
