/*
 * Shows every project from DatabaseHelper in a list and lets the user add, edit or delete one.
 * onCreate fills the list through populateProjectListview and wires the add button to
 * showProjectDialog with no project. In the long-press menu, Edit passes the pressed project to
 * the same dialog, and Delete asks for confirmation first. Project dates travel as yyyy-MM-dd text
 * between the picker, the dialog and the helper. After each successful write, the list and
 * listOfProjects are rebuilt together, which keeps the position lookup in onContextItemSelected
 * pointing at the right project.
 */
package com.veldador.projectmanager.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.adapters.ProjectAdapter;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.ProjectModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Lists the projects and adds, edits and deletes them; the list is read from the table again
 * after each change.
 */
public class ProjectsActivity extends AppCompatActivity {

    ListView listView;
    /**
     * Indexed by row position in onContextItemSelected, so it is only replaced together with the
     * adapter.
     */
    List<ProjectModel> listOfProjects;
    ProjectAdapter projectAdapter;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Projects");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = findViewById(R.id.listViewProjects);
        databaseHelper = new DatabaseHelper(ProjectsActivity.this);
        registerForContextMenu(listView);
        populateProjectListview();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProjectDialog(null);
            }
        });
    }

    /**
     * Reads every project again and sets a new adapter instead of updating the old one.
     */
    public void populateProjectListview() {
        listOfProjects = databaseHelper.getProjects();
        projectAdapter = new ProjectAdapter(this, listOfProjects);
        listView.setAdapter(projectAdapter);
    }

    /**
     * Asks for the name, start date and location: empty fields add a project, while a given
     * project fills them in and Save updates it.
     */
    public void showProjectDialog(final ProjectModel project) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProjectsActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.project_dialog_box, null);
        final EditText etName = dialogView.findViewById(R.id.etProjectName);
        final TextView tvDate = dialogView.findViewById(R.id.tvProjectDate);
        final EditText etLocation = dialogView.findViewById(R.id.etProjectLocation);

        // Starts at the current date and time, and only its date part is shown or changed.
        final Calendar myCalendar = Calendar.getInstance();
        // Locale.US keeps the digits in ASCII form whatever the device locale is, so every date
        // sent to the helper has the same shape.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // New projects default to today; for an edited project, this is overwritten below with its
        // stored date text.
        tvDate.setText(sdf.format(myCalendar.getTime()));
        if (project != null) {
            etName.setText(project.getName());
            tvDate.setText(project.getDate());
            etLocation.setText(project.getLocation());
        }

        // Calendar months and the picker's monthOfYear are both zero-based, so the value passes
        // straight through. For example, picking the third month gives 2, which sdf prints as 03.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(year, monthOfYear, dayOfMonth);
                tvDate.setText(sdf.format(myCalendar.getTime()));
            }
        };
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at myCalendar's date, which is today until a date is picked,
                // even when the field shows an edited project's stored date.
                new DatePickerDialog(ProjectsActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = etName.getText().toString();
                // The date is read back from the text view, so it is whatever was shown last:
                // today, the project's stored date or the picked date.
                String sDate = tvDate.getText().toString();
                String location = etLocation.getText().toString();
                // A null project means the dialog came from the add button, so a row is inserted.
                // Otherwise the row with that project's id is updated. The fields go to the helper
                // unchecked, empty ones included.
                boolean flag = project == null ? databaseHelper.addProject(name, sDate, location)
                        : databaseHelper.updateProjectList(project.getId(), name, sDate, location);
                if (flag) {
                    populateProjectListview();
                } else {
                    Toast.makeText(ProjectsActivity.this, "Data not saved", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setView(dialogView);
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.context_menu_items, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Read before the switch so that Edit and Delete both act on the long-pressed row. The
        // cast holds because only the list view was registered for a context menu.
        final ProjectModel project = listOfProjects.get(menuInfo.position);
        switch (item.getItemId()) {
            case R.id.edit:
                showProjectDialog(project);
                break;
            case R.id.delete: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete Project");
                builder.setIcon(R.drawable.ic_delete);
                builder.setMessage("Are you sure ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a successful delete rebuilds the list. A failure leaves the list as
                        // it was and shows a message.
                        if (databaseHelper.deleteProjectItem(project.getId())) {
                            populateProjectListview();
                        } else {
                            Toast.makeText(ProjectsActivity.this, "Cannot delete", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
                break;
            }
        }
        return super.onContextItemSelected(item);
    }
}
