/*
 * Keeps the list of expense categories in step with the database through a single refresh method,
 * populateExpenseListview, which rebuilds the adapter from a fresh query. The floating button and
 * the context menu's edit item share one title dialog: a null argument means add and a category
 * means rename. The delete item confirms first and then calls the same refresh. Context menu
 * positions index listOfExpense, which is only valid because every refresh replaces that list and
 * the adapter together.
 */
package com.veldador.projectmanager.activities;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.veldador.projectmanager.R;
import com.veldador.projectmanager.adapters.ExpenseAdapter;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.ExpenseModel;

import java.util.List;

/**
 * Lists the expense categories and adds, renames and deletes them; the list is read from the
 * table again after each change.
 */
public class ExpenseActivity extends AppCompatActivity {

    ListView listView;
    /**
     * The exact list handed to the adapter, so a row position in the ListView is also an index
     * into this list.
     */
    List<ExpenseModel> listOfExpense;
    ExpenseAdapter expenseAdapter;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Expenses");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        listView = findViewById(R.id.listViewExpense);
        // One helper per activity; every add, rename, delete and read below goes through it.
        databaseHelper = new DatabaseHelper(ExpenseActivity.this);
        // Registered once here; the menu then appears on a long press of any row, whatever adapter
        // is set later.
        registerForContextMenu(listView);
        populateExpenseListview();

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null selects the add branch of the dialog.
                showExpenseDialog(null);
            }
        });
    }

    /**
     * Each call re-reads all categories and swaps in a new adapter, so after any change the list
     * and the indexes used by the context menu match the table again.
     */
    public void populateExpenseListview() {
        listOfExpense = databaseHelper.getExpenses();
        expenseAdapter = new ExpenseAdapter(this, listOfExpense);
        listView.setAdapter(expenseAdapter);
    }

    /**
     * Asks for a title: an empty field adds a category, while a given category fills it in and
     * Save renames it.
     */
    public void showExpenseDialog(final ExpenseModel expense) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ExpenseActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.title_dialog_box, null);
        final EditText etTitle = dialogView.findViewById(R.id.etTitle);
        if (expense != null) {
            etTitle.setText(expense.getTitle());
        }
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String title = etTitle.getText().toString();
                // The helper returns whether the write took effect; an unchanged list plus a toast
                // is what the user sees on false. The title is passed as typed, including an empty
                // string.
                boolean flag = expense == null ? databaseHelper.addExpenseData(title)
                        : databaseHelper.updateExpenses(expense.getId(), title);
                if (flag) {
                    // Refresh only on success, so a failed save leaves the shown list as it was.
                    populateExpenseListview();
                } else {
                    Toast.makeText(ExpenseActivity.this, "Data not saved", Toast.LENGTH_SHORT).show();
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
        // The toolbar's up arrow closes this screen instead of navigating to a parent.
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
        // The cast holds because the menu is registered on a ListView, whose long-press info
        // carries the row position.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Captured before the switch so the dialog callbacks below use this item even if the list
        // is refreshed in the meantime.
        final ExpenseModel expense = listOfExpense.get(menuInfo.position);
        switch (item.getItemId()) {
            case R.id.edit:
                showExpenseDialog(expense);
                break;
            case R.id.delete: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete Expense");
                builder.setIcon(R.drawable.ic_delete);
                builder.setMessage("Are you sure ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is by id, and the whole list is reloaded on success rather than
                        // removing one row.
                        if (databaseHelper.deleteExpense(expense.getId())) {
                            populateExpenseListview();
                        } else {
                            Toast.makeText(ExpenseActivity.this, "Cannot delete", Toast.LENGTH_SHORT).show();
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
