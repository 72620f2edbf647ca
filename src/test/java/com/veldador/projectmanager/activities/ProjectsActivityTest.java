/*
 * Robolectric tests that add, edit and delete projects through ProjectsActivity's dialogs. After
 * each step they require the on-screen list and the rows from DatabaseHelper to match the same
 * expected strings, in the same order. The second test runs the database upgrade on a stored row
 * before adding through the activity.
 */
package com.veldador.projectmanager.activities;

import android.widget.ListView;
import android.widget.TextView;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.ProjectModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.veldador.projectmanager.TestSupport.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProjectsActivityTest {

    @Test
    public void addEditAndDeleteProjects() {
        ProjectsActivity activity = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewProjects);
        DatabaseHelper db = new DatabaseHelper(activity);

        activity.findViewById(R.id.fab).performClick();
        // Months are zero-based, as DatePicker takes them: month 2 is saved as 2024-03-15 and
        // month 11 as 2023-12-01.
        save("Bridge", "Lahore", 2024, 2, 15);
        activity.findViewById(R.id.fab).performClick();
        save("Tower", "Karachi", 2023, 11, 1);
        // Tower comes second although its date is earlier, so rows keep insertion order rather
        // than date order.
        check(list, db, "Bridge 2024-03-15 Lahore", "Tower 2023-12-01 Karachi");

        activity.onContextItemSelected(rowItem(R.id.edit, 0));
        // The edit dialog must open prefilled with row 0's stored name, date and location.
        assertEquals("Bridge 2024-03-15 Lahore", text(R.id.etProjectName) + " " + text(R.id.tvProjectDate) + " " + text(R.id.etProjectLocation));
        // Year 0 skips the date picker, so the stored date 2024-03-15 must survive the edit.
        save("Big Bridge", "Multan", 0, 0, 0);
        check(list, db, "Big Bridge 2024-03-15 Multan", "Tower 2023-12-01 Karachi");

        activity.onContextItemSelected(rowItem(R.id.delete, 1));
        // Deleting row 1, Tower, first shows a confirmation dialog, which pressPositive then
        // accepts.
        assertEquals("Are you sure ?", text(android.R.id.message));
        pressPositive();
        check(list, db, "Big Bridge 2024-03-15 Multan");
    }

    @Test
    public void upgradeLeavesEmptyTablesToAddTo() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.addProject("Bridge", "2024-01-01", "Lahore");
        // After the upgrade only the project added later is expected, so Bridge must be gone while
        // the table still accepts new projects.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        ProjectsActivity activity = Robolectric.buildActivity(ProjectsActivity.class).setup().get();
        activity.findViewById(R.id.fab).performClick();
        save("Tower", "Karachi", 2023, 11, 1);
        check(activity.<ListView>findViewById(R.id.listViewProjects), db, "Tower 2023-12-01 Karachi");
    }

    /** Types name and location into the open dialog, picks the date (year 0 keeps it) and saves. */
    private static void save(String name, String location, int year, int month, int day) {
        fill(R.id.etProjectName, name, R.id.etProjectLocation, location);
        if (year > 0) {
            pickDate(R.id.tvProjectDate, year, month, day);
        }
        pressPositive();
    }

    private static String text(int id) {
        return ((TextView) latestDialog().findViewById(id)).getText().toString();
    }

    private static void check(ListView list, DatabaseHelper db, String... expected) {
        List<String> table = new ArrayList<>();
        // Each stored row becomes name, date and location joined by spaces, the same form in which
        // the list rows are compared.
        for (ProjectModel p : db.getProjects()) {
            table.add(p.getName() + " " + p.getDate() + " " + p.getLocation());
        }
        assertEquals(Arrays.asList(expected), rows(list));
        assertEquals(Arrays.asList(expected), table);
    }
}
