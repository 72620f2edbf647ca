/*
 * Records expense vouchers, each tying a project and an expense category to a date, an amount and
 * a description, and exports the vouchers of a date range to a PDF. onCreate loads the project and
 * category pick lists, fills the voucher list and wires three entry points: the floating button
 * opens an add dialog, the context menu edits or deletes a row, and the image button asks for a
 * date range. The fields sdate and edate carry picked dates from listeners to the save handlers
 * and the PDF header, while projectID/expenseID, or uprojectID/uExpenseID while editing, carry
 * picked ids. Export passes a storage permission check, then saveEvPDF writes the file and showPDf
 * hands it to a viewer.
 */
package com.veldador.projectmanager.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.veldador.projectmanager.R;
import com.veldador.projectmanager.adapters.ExpenseVoucherAdapter;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.ExpenseModel;
import com.veldador.projectmanager.models.ExpenseVoucherModel;
import com.veldador.projectmanager.models.ProjectModel;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExpenseVoucherActivity extends AppCompatActivity {

    ListView listView;
    /**
     * The rows shown in the list; context menu positions index into it, and edits and deletes
     * change it in place instead of reloading.
     */
    ArrayList<ExpenseVoucherModel> listOfExpenseVoucherModel;
    /**
     * The vouchers of the chosen date range, which the PDF export writes.
     */
    ArrayList<ExpenseVoucherModel> pdfVoucherModels;
    DatabaseHelper databaseHelper;

    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int STORAGE_CODE = 1000;
    /**
     * Fonts for the PDF, each setting only a size and weight and, for redFont, a colour.
     */
    private Font catFont = new Font(Font.FontFamily.UNDEFINED, 18,
            Font.BOLD);
    private Font redFont = new Font(Font.FontFamily.UNDEFINED, 12,
            Font.NORMAL, BaseColor.RED);
    private Font subFont = new Font(Font.FontFamily.UNDEFINED, 16,
            Font.BOLD);
    private Font smallBold = new Font(Font.FontFamily.UNDEFINED, 12,
            Font.BOLD);
    private Font font10 = new Font(Font.FontFamily.UNDEFINED, 10,
            Font.BOLD);
    private Font font16 = new Font(Font.FontFamily.UNDEFINED, 16,
            Font.BOLD);
    private  Font normalFont10 = new Font(Font.FontFamily.UNDEFINED, 10,
            Font.NORMAL);
    /**
     * Light grey (230 in each RGB channel) behind the PDF table's header cells.
     */
    private BaseColor greyColor = new BaseColor(230, 230, 230);

    /**
     * Set by saveEvPDF and read by showPDf, so showPDf is only meaningful right after a successful
     * write.
     */
    File file;
    String fileNameEV;
    String filePathEV;
    /**
     * Dates kept as yyyy-MM-dd text; sdate is shared by the add, edit and PDF dialogs, and
     * whichever dialog opened last resets it.
     */
    String sdate,edate;
    ExpenseVoucherAdapter expenseVoucherAdapter;
    /**
     * Pick lists for the search dialogs, loaded once in onCreate, so categories or projects added
     * elsewhere appear here only after this screen is created again.
     */
    ArrayList<ExpenseModel> expenseList;
    ArrayList<ProjectModel> projectList;

    /**
     * Ids chosen in the add dialog; 0 means nothing picked yet, which the Save handler rejects.
     */
    int projectID,expenseID;
    /**
     * Ids for the edit dialog, seeded from the voucher being edited so an untouched picker keeps
     * the stored value.
     */
    int uprojectID,uExpenseID;
    ImageButton imageButton;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_voucher);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        listOfExpenseVoucherModel = new ArrayList<>();
        listView = findViewById(R.id.listviewExpenseVoucher);
        databaseHelper = new DatabaseHelper(ExpenseVoucherActivity.this);
        // Both lists must be loaded before the dialogs open, because the search dialogs receive
        // these references.
        projectList = databaseHelper.getProjectforEV();
        expenseList = databaseHelper.getExpenseforEV();
        toolbar.setTitle("Expense Voucher");
        imageButton = findViewById(R.id.pdf_imageButtonExpense);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        populateEVListview();

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExpenseVoucherActivity.this);
                final View dialogView = View.inflate(getApplicationContext(), R.layout.expense_dates_pdf_dialog, null);

                final TextView textViewStart = dialogView.findViewById(R.id.start_dateExpense);
                final TextView textViewEnd = dialogView.findViewById(R.id.end_dateExpense);

                // Both date fields start at today: the label shows dd-MM-yyyy while sdate and
                // edate hold yyyy-MM-dd, the form passed to the range query.
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");

                String currentDate = s.format(currentTime);
                textViewStart.setText(currentDate);
                textViewEnd.setText(currentDate);

                SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                String dateStart = sdfStart.format(currentTime);
                sdate = dateStart;
                edate = dateStart;

                // Keeps the last picked start date so reopening the picker starts from it rather
                // than from today.
                final Calendar myCalendar = Calendar.getInstance();

                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar.MONTH, so the value is
                        // stored without adjustment.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String myFormat = "dd-MM-yyyy";
                        String currentFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        SimpleDateFormat currentSdf = new SimpleDateFormat(currentFormat, Locale.US);

                        textViewStart.setText(sdf.format(myCalendar.getTime()));
                        sdate = currentSdf.format(myCalendar.getTime());
                    }
                };
                textViewStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(ExpenseVoucherActivity.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                // A separate calendar so picking the end date does not move the start picker's
                // position.
                final Calendar cCalendar = Calendar.getInstance();

                final DatePickerDialog.OnDateSetListener enddate = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        cCalendar.set(Calendar.YEAR, year);
                        cCalendar.set(Calendar.MONTH, monthOfYear);
                        cCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String myFormat = "dd-MM-yyyy";
                        String currentFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        SimpleDateFormat currentSdf = new SimpleDateFormat(currentFormat, Locale.US);

                        textViewEnd.setText(sdf.format(cCalendar.getTime()));
                        edate = currentSdf.format(cCalendar.getTime());
                    }
                };
                textViewEnd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(ExpenseVoucherActivity.this, enddate, cCalendar
                                .get(Calendar.YEAR), cCalendar.get(Calendar.MONTH),
                                cCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                // Rows are queried before the permission check, so when the permission is granted
                // later the result callback writes these same rows.
                builder.setPositiveButton("Create PDF", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pdfVoucherModels = databaseHelper.getExpenseVoucherWithDates(sdate,edate);
                        // Below API 23 storage permission is granted at install time, so the file
                        // is written straight away.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_DENIED) {
                                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                requestPermissions(permission, STORAGE_CODE);
                            } else {
                                saveEvPDF();
                            }
                        } else {
                            saveEvPDF();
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
                AlertDialog addDialog = builder.create();
                addDialog.show();
            }
        });

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ExpenseVoucherActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.expense_voucher_dialog_box, null);

                final TextView tvdate = dialogView.findViewById(R.id.tvDateEV);
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
                String currentDate = s.format(currentTime);
                tvdate.setText(currentDate);

                SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                String dateStart = sdfStart.format(currentTime);
                sdate = dateStart;
                // Reset on each open so an id picked in an earlier dialog cannot carry over into
                // this one.
                projectID = 0;
                expenseID = 0;

                final Calendar myCalendar = Calendar.getInstance();

                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String myFormat = "dd-MM-yyyy";
                        String currentFormat = "yyyy-MM-dd";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                        SimpleDateFormat currentSdf = new SimpleDateFormat(currentFormat, Locale.US);

                        tvdate.setText(sdf.format(myCalendar.getTime()));
                        sdate = currentSdf.format(myCalendar.getTime());
                    }
                };
                tvdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(ExpenseVoucherActivity.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                final EditText etproject = dialogView.findViewById(R.id.tvProjectnameEV);
                final EditText etExpense = dialogView.findViewById(R.id.tvExpenseNameEV);
                final EditText etAmount = dialogView.findViewById(R.id.tvamountEV);
                final EditText etDescription = dialogView.findViewById(R.id.tvdescriptionEV);

                // Removing the key listener and focus makes the field read-only while still
                // clickable, so a tap opens the search dialog instead of the keyboard.
                etproject.setKeyListener(null);
                etproject.setFocusable(false);
                etExpense.setKeyListener(null);
                etExpense.setFocusable(false);
                etproject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search dialog filters projectList by the typed text; a selection
                        // shows the title and records the project's id for Save.
                        SimpleSearchDialogCompat search = new SimpleSearchDialogCompat(ExpenseVoucherActivity.this, "Search...",
                                "What are you looking for...?", null, projectList,
                                new SearchResultListener<ProjectModel>() {
                                    @Override
                                    public void onSelected(BaseSearchDialogCompat dialog,
                                                           ProjectModel item, int position) {
                                        dialog.dismiss();
                                        etproject.setText(item.getTitle());
                                        projectID = item.getId();
                                    }
                                });
                        search.show();
                    }
                });
                etExpense.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleSearchDialogCompat search = new SimpleSearchDialogCompat(ExpenseVoucherActivity.this, "Search...",
                                "What are you looking for...?", null, expenseList,
                                new SearchResultListener<ExpenseModel>() {
                                    @Override
                                    public void onSelected(BaseSearchDialogCompat dialog,
                                                           ExpenseModel item, int position) {
                                        dialog.dismiss();
                                        etExpense.setText(item.getTitle());
                                        expenseID = item.getId();
                                    }
                                });
                        search.show();
                    }
                });

                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String amount = etAmount.getText().toString();
                        String description = etDescription.getText().toString();
                        // Short-circuits: the database is not touched unless both a project and a
                        // category were picked. The amount is stored as the text typed.
                        boolean flag = projectID > 0 && expenseID > 0 && databaseHelper.addDataToExpenseVoucher(sdate,projectID,expenseID,amount,description);
                        if (flag) {
                            // The list is reloaded from the table so the new voucher appears with
                            // the others.
                            populateEVListview();
                            Toast.makeText(ExpenseVoucherActivity.this, "Data Added", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ExpenseVoucherActivity.this, "Data not added", Toast.LENGTH_SHORT).show();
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
                AlertDialog addDialog = builder.create();
                addDialog.show();
            }
        });

    }

    //Get Data from the database
    public void populateEVListview() {
        // Reads every voucher, not just a date range.
        listOfExpenseVoucherModel = databaseHelper.getExpenseVoucherData();
        // With no rows the adapter is not set and the context menu is not registered, so an empty
        // table leaves any earlier adapter in place.
        if (listOfExpenseVoucherModel.size() > 0) {
            // Registering the context menu here repeats on every refresh; registering the same
            // view again only replaces its listener.
            expenseVoucherAdapter = new ExpenseVoucherAdapter(this.getApplicationContext(), listOfExpenseVoucherModel);
            listView.setAdapter(expenseVoucherAdapter);
            expenseVoucherAdapter.notifyDataSetChanged();
            registerForContextMenu(listView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.expense_context_menu_items, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Position of the long-pressed row, used as an index into listOfExpenseVoucherModel.
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final ExpenseVoucherModel EVM = listOfExpenseVoucherModel.get(menuInfo.position);
        switch (item.getItemId()) {
            case R.id.delete_EV: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete Voucher");
                builder.setIcon(R.drawable.ic_delete);
                builder.setMessage("Are you sure ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the voucher's getSr key.
                        boolean flag = databaseHelper.deleteExpenseVoucher(EVM.getSr());
                        if (flag) {
                            // Removes the row from the in-memory list at the same position instead
                            // of re-querying, keeping the list and adapter aligned without a
                            // reload.
                            listOfExpenseVoucherModel.remove(menuInfo.position);
                            expenseVoucherAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ExpenseVoucherActivity.this, "Cannot delete", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog deleteDialog = builder.create();
                deleteDialog.show();
                break;
            }
            case R.id.edit_EV: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.expense_voucher_dialog_box, null);

                // The field first shows today, then is overwritten below with the voucher's stored
                // date.
                final TextView utvdate = dialogView.findViewById(R.id.tvDateEV);
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
                String currentDate = s.format(currentTime);
                utvdate.setText(currentDate);

                SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                String dateStart = sdfStart.format(currentTime);
                // sdate is reset here although Update reads the date from the field's text rather
                // than from sdate.
                sdate = dateStart;

                final Calendar myCalendar = Calendar.getInstance();

                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String currentFormat = "yyyy-MM-dd";
                        SimpleDateFormat currentSdf = new SimpleDateFormat(currentFormat, Locale.US);

                        // This picker writes yyyy-MM-dd into the field, the same form Update then
                        // saves.
                        utvdate.setText(currentSdf.format(myCalendar.getTime()));
                        sdate = currentSdf.format(myCalendar.getTime());
                    }
                };
                utvdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(ExpenseVoucherActivity.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                final EditText uetproject = dialogView.findViewById(R.id.tvProjectnameEV);
                final EditText uetExpense = dialogView.findViewById(R.id.tvExpenseNameEV);
                final EditText uetAmount = dialogView.findViewById(R.id.tvamountEV);
                uetproject.setKeyListener(null);
                uetExpense.setKeyListener(null);
                uetproject.setFocusable(false);
                uetExpense.setFocusable(false);

                final EditText uetDescription = dialogView.findViewById(R.id.tvdescriptionEV);

                String pName;
                String eName;

                // Start from the stored ids so only a picker the user actually touches changes
                // them.
                uprojectID = EVM.getProject();
                uExpenseID = EVM.getExpense();

                // Ids are turned into names for display; the stored ids, not these names, are what
                // Update saves.
                pName = databaseHelper.getPName(EVM.getProject());
                eName = databaseHelper.getEName(EVM.getExpense());

                utvdate.setText(EVM.getDate());
                uetproject.setText(pName);
                uetExpense.setText(eName);
                uetAmount.setText(EVM.getAmount());
                uetDescription.setText(EVM.getDescription());

                uetproject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleSearchDialogCompat search = new SimpleSearchDialogCompat(ExpenseVoucherActivity.this, "Search...",
                                "What are you looking for...?", null, projectList,
                                new SearchResultListener<ProjectModel>() {
                                    @Override
                                    public void onSelected(BaseSearchDialogCompat dialog,
                                                           ProjectModel item, int position) {
                                        dialog.dismiss();
                                        uetproject.setText(item.getTitle());
                                        uprojectID = item.getId();
                                    }
                                });
                        search.show();
                    }
                });

                uetExpense.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleSearchDialogCompat search = new SimpleSearchDialogCompat(ExpenseVoucherActivity.this, "Search...",
                                "What are you looking for...?", null, expenseList,
                                new SearchResultListener<ExpenseModel>() {
                                    @Override
                                    public void onSelected(BaseSearchDialogCompat dialog,
                                                           ExpenseModel item, int position) {
                                        dialog.dismiss();
                                        uetExpense.setText(item.getTitle());
                                        uExpenseID = item.getId();
                                    }
                                });
                        search.show();
                    }
                });

                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String date = utvdate.getText().toString();
                        String amount = uetAmount.getText().toString();
                        String description = uetDescription.getText().toString();
                        // Update uses the shown date text, the seeded or newly picked ids, and the
                        // typed amount and description.
                        boolean flag = databaseHelper.updateExpenseVoucher(EVM.getSr(),date,uprojectID,uExpenseID,amount,description);
                        if (flag) {
                            // On success the same model object is changed in place, so the list
                            // shows the new values without a database read.
                            EVM.setDate(date);
                            EVM.setProject(uprojectID);
                            EVM.setExpense(uExpenseID);
                            EVM.setAmount(amount);
                            EVM.setDescription(description);
                            listOfExpenseVoucherModel.set(menuInfo.position, EVM);
                            expenseVoucherAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ExpenseVoucherActivity.this, "Data not updated", Toast.LENGTH_SHORT).show();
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
                AlertDialog updateDialog = builder.create();
                updateDialog.show();
                break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only STORAGE_CODE is handled; other request codes are ignored.
        switch (requestCode) {
            case STORAGE_CODE: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveEvPDF();
                } else {
                    Toast.makeText(this, "Permission Denied !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds the export in order: open the document on a new file, add a header block, then a
     * five-column table of pdfVoucherModels, close, and open it in a viewer. It relies on
     * pdfVoucherModels, sdate and edate having been set by the date range dialog beforehand.
     */
    public void saveEvPDF() {
        Document document = new Document();

        // The timestamp names both the folder and the file, giving a path ending in
        // stamp/stamp_EV.pdf under the external storage root.
        fileNameEV = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(System.currentTimeMillis());

        filePathEV = Environment.getExternalStorageDirectory() + "/Project Manager/Expense Voucher/" + fileNameEV;
        try {
            File dir = new File(filePathEV);
            // Everything below runs only when this folder did not yet exist; the stamp has
            // one-second resolution, so exports in different seconds get different folders.
            if (!dir.exists()) {
                dir.mkdirs();
                file = new File(dir, fileNameEV + "_EV.pdf");
                FileOutputStream fos = new FileOutputStream(file);
                // Binding the writer to the stream must happen before open, or the document has
                // nowhere to write.
                PdfWriter.getInstance(document, fos);
                document.open();

                document.addTitle("Acme Software EV");
                document.addSubject("Expense Vouchers");
                document.addKeywords("Vouucher");
                document.addAuthor("Alex Example");
                document.addCreator("Alex Example");

                Paragraph paragraph = new Paragraph();

                // The header shows the range as stored, in yyyy-MM-dd form.
                Paragraph p2 = new Paragraph("From : " + sdate);
                p2.setAlignment(Paragraph.ALIGN_LEFT);
                paragraph.add(p2);
                Paragraph p3 = new Paragraph("To : " + edate);
                p3.setAlignment(Paragraph.ALIGN_LEFT);
                paragraph.add(p3);
                Paragraph p4 = new Paragraph("Project Manager", catFont);
                p4.setAlignment(Paragraph.ALIGN_CENTER);
                paragraph.add(p4);
                Paragraph p5 = new Paragraph("Powered by Acme Software", smallBold);
                p5.setAlignment(Paragraph.ALIGN_CENTER);
                paragraph.add(p5);
                Paragraph p6 = new Paragraph("Expense Vouchers", subFont);
                p6.setAlignment(Paragraph.ALIGN_CENTER);
                paragraph.add(p6);

                document.add(paragraph);

                // An empty paragraph leaves a blank line between the header and the table.
                document.add(new Paragraph("\n"));

                // Five columns matching the five header cells below; 100 percent width spans the
                // page margins.
                PdfPTable table = new PdfPTable(5);
                table.setWidthPercentage(100);
                table.setSpacingAfter(10f);

                // Header cells are centred, padded and grey so they stand apart from the data
                // rows.
                PdfPCell c1 = new PdfPCell(new Phrase("Project", smallBold));
                c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                c1.setPadding(3);
                c1.setBackgroundColor(greyColor);
                table.addCell(c1);

                PdfPCell c2 = new PdfPCell(new Phrase("Date", smallBold));
                c2.setHorizontalAlignment(Element.ALIGN_CENTER);
                c2.setPadding(3);
                c2.setBackgroundColor(greyColor);
                table.addCell(c2);

                PdfPCell c3 = new PdfPCell(new Phrase("Expense", smallBold));
                c3.setHorizontalAlignment(Element.ALIGN_CENTER);
                c3.setPadding(3);
                c3.setBackgroundColor(greyColor);
                table.addCell(c3);

                PdfPCell c4 = new PdfPCell(new Phrase("Amount", smallBold));
                c4.setHorizontalAlignment(Element.ALIGN_CENTER);
                c4.setPadding(3);
                c4.setBackgroundColor(greyColor);
                table.addCell(c4);

                PdfPCell c5 = new PdfPCell(new Phrase("Description", smallBold));
                c5.setHorizontalAlignment(Element.ALIGN_CENTER);
                c5.setPadding(3);
                c5.setBackgroundColor(greyColor);
                table.addCell(c5);

                // One table row per voucher, with project and category names looked up by id for
                // each row.
                for (ExpenseVoucherModel evModel : pdfVoucherModels) {
                    String pName = databaseHelper.getPName(evModel.getProject());
                    PdfPCell cell1 = new PdfPCell(Phrase.getInstance(pName));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell1);

                    PdfPCell cell2 = new PdfPCell(Phrase.getInstance(evModel.getDate()));
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell2);

                    String eName = databaseHelper.getEName(evModel.getExpense());
                    PdfPCell cell3 = new PdfPCell(Phrase.getInstance(eName));
                    cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell3);

                    PdfPCell cell4 = new PdfPCell(Phrase.getInstance(evModel.getAmount()));
                    cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell4);

                    PdfPCell cell5 = new PdfPCell(Phrase.getInstance(evModel.getDescription()));
                    cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell5);

                    // Relative widths summing to 81: Description gets 25/81, about 31 percent, and
                    // Date 12/81, about 15 percent. The same array is set on every row; with no
                    // rows it is never set and the columns stay equal. A length other than 5 would
                    // throw DocumentException.
                    table.setWidths(new float[]{16,12,16,12,25});
                }
                document.add(table);

                // Closing finishes the file so the viewer opened next reads a complete PDF.
                document.close();

                showPDf();
            }
        } catch (FileNotFoundException e) {
            // Either failure aborts the export with a toast; the empty-string prefix keeps a null
            // message from breaking the concatenation.
            e.printStackTrace();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showPDf() {
        // FileProvider turns the file into a content URI under this authority, which must match a
        // provider declared for the app, since a plain file path cannot be shared with another
        // app.
        Uri path = FileProvider.getUriForFile(this, "com.veldador.projectmanager.provider", this.file); //Converts to content:// file
        Log.e("create pdf uri path==>", "" + path);
        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
        pdfOpenintent.setDataAndType(path, "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Lets the chosen viewer read the content URI without any storage permission of its own.
        pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser lets the user pick among installed PDF viewers; with none, startActivity
        // throws and the toast below is shown.
        Intent intent = Intent.createChooser(pdfOpenintent, "Open File");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No PDF reader found", Toast.LENGTH_SHORT).show();
        }
    }
}
