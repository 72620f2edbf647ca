/*
 * Checks that the expense and income category screens add, rename and delete categories, with the
 * shown list and the database table agreeing after each step. Each test builds its screen and
 * hands a shared routine a callable that reads the category titles from the database. That lets
 * one sequence of taps and checks cover both screens.
 */
package com.veldador.projectmanager.activities;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.ExpenseModel;
import com.veldador.projectmanager.models.IncomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.veldador.projectmanager.TestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @Test
    public void expenseCategoriesAddRenameDelete() throws Exception {
        ExpenseActivity activity = Robolectric.buildActivity(ExpenseActivity.class).setup().get();
        final DatabaseHelper db = new DatabaseHelper(activity);
        // The callable queries the table again on every call, so each check sees what the database
        // holds after that step rather than a list taken up front.
        addRenameDelete(activity, R.id.listViewExpense, () -> {
            List<String> titles = new ArrayList<>();
            for (ExpenseModel m : db.getExpenses()) titles.add(m.getTitle());
            return titles;
        });
    }

    @Test
    public void incomeCategoriesAddRenameDelete() throws Exception {
        IncomeActivity activity = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        final DatabaseHelper db = new DatabaseHelper(activity);
        addRenameDelete(activity, R.id.listViewIncome, () -> {
            List<String> titles = new ArrayList<>();
            for (IncomeModel m : db.getIncomes()) titles.add(m.getTitle());
            return titles;
        });
    }

    private static void addRenameDelete(Activity activity, int listId, Callable<List<String>> table) throws Exception {
        ListView list = activity.findViewById(listId);
        // Titles go in as Fuel then Rent, and the later steps rely on that order: positions 0 and
        // 1 choose the rows to edit and delete.
        for (String title : new String[]{"Fuel", "Rent"}) {
            activity.findViewById(R.id.fab).performClick();
            fill(R.id.etTitle, title);
            pressPositive();
        }
        check(list, table, "Fuel", "Rent");

        // Editing row 0 must prefill the dialog with its current title, Fuel, before it is
        // replaced with Diesel.
        activity.onContextItemSelected(rowItem(R.id.edit, 0));
        assertEquals("Fuel", ((TextView) latestDialog().findViewById(R.id.etTitle)).getText().toString());
        fill(R.id.etTitle, "Diesel");
        pressPositive();
        check(list, table, "Diesel", "Rent");

        // After the rename, position 1 is still Rent, so confirming the prompt leaves only Diesel.
        activity.onContextItemSelected(rowItem(R.id.delete, 1));
        assertEquals("Are you sure ?", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        pressPositive();
        check(list, table, "Diesel");
    }

    /**
     * The list rows and the table must both equal the expected titles, in the same order.
     */
    private static void check(ListView list, Callable<List<String>> table, String... expected) throws Exception {
        assertEquals(Arrays.asList(expected), rows(list));
        assertEquals(Arrays.asList(expected), table.call());
    }
}
