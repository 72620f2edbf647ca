/*
 * Shows the stored income vouchers in a list and lets the user add, edit and delete them through
 * dialogs. It also exports a date range of vouchers as a PDF table and hands that file to a viewer
 * app. onCreate loads the project and income lookup lists, fills the list view and wires two
 * buttons: the floating button opens the add dialog, and the image button opens a start/end date
 * dialog for the export. The export runs from that dialog through getIncomeVoucherWithDates into
 * pdfVoucherModels, then an optional storage permission request, then saveIvPDF and showPDf, so
 * pdfVoucherModels must be filled before saveIvPDF runs. The dialogs share the fields sdate, edate
 * and the picked project and income ids, and each dialog sets the ones it reads when it opens;
 * edits and deletes come from a long-press context menu whose positions index
 * listOfIncomeVoucherModel.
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
import com.veldador.projectmanager.adapters.IncomeVoucherAdapter;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.IncomeModel;
import com.veldador.projectmanager.models.IncomeVoucherModel;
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

public class IncomeVoucherActivity extends AppCompatActivity {

    /**
     * Shows listOfIncomeVoucherModel through incomeVoucherAdapter, and gets a context menu only
     * once a load has returned at least one voucher.
     */
    ListView listView;
    /**
     * Holds every voucher from getIncomeVoucherData; context menu positions index this list, and
     * delete and edit change it in place before notifying the adapter.
     */
    ArrayList<IncomeVoucherModel> listOfIncomeVoucherModel;
    /**
     * The vouchers of the chosen date range, which the PDF export writes.
     */
    ArrayList<IncomeVoucherModel> pdfVoucherModels;
    /**
     * A single helper created in onCreate serves every read and write here, including the per-row
     * name lookups during export.
     */
    DatabaseHelper databaseHelper;

    /**
     * Ties requestPermissions in the export dialog to the matching case in
     * onRequestPermissionsResult; results carrying any other request code are ignored there.
     */
    private static final int STORAGE_CODE = 1000;
    /**
     * 18pt bold, used for the centred title line of the PDF.
     */
    private Font catFont = new Font(Font.FontFamily.UNDEFINED, 18,
            Font.BOLD);
    private Font redFont = new Font(Font.FontFamily.UNDEFINED, 12,
            Font.NORMAL, BaseColor.RED);
    /**
     * 16pt bold, used for the Income Vouchers heading of the PDF.
     */
    private Font subFont = new Font(Font.FontFamily.UNDEFINED, 16,
            Font.BOLD);
    /**
     * 12pt bold, used for the tagline and for the five header cells of the table.
     */
    private Font smallBold = new Font(Font.FontFamily.UNDEFINED, 12,
            Font.BOLD);
    private Font font10 = new Font(Font.FontFamily.UNDEFINED, 10,
            Font.BOLD);
    private Font font16 = new Font(Font.FontFamily.UNDEFINED, 16,
            Font.BOLD);
    private  Font normalFont10 = new Font(Font.FontFamily.UNDEFINED, 10,
            Font.NORMAL);
    /**
     * Light grey, 230 of 255 on each channel, drawn behind the table header cells.
     */
    private BaseColor greyColor = new BaseColor(230, 230, 230);

    /**
     * The PDF most recently written by saveIvPDF; showPDf builds its content URI from this field,
     * so it must be set first.
     */
    File file;
    /**
     * Timestamp text that names both the export folder and, with _IV.pdf appended, the file inside
     * it.
     */
    String fileNameIV;
    String filePathIV;
    /**
     * Dates in yyyy-MM-dd form shared by the dialogs: the export uses both as its query range and
     * prints them in the PDF header, and the add dialog stores sdate as the voucher date.
     */
    String sdate,edate;
    /**
     * Created only in populateIVListview, and only when vouchers exist; delete and edit call
     * notifyDataSetChanged on it.
     */
    IncomeVoucherAdapter incomeVoucherAdapter;
    /**
     * Read only once, in onCreate, and passed to the search dialogs of both the add and the edit
     * pickers.
     */
    ArrayList<IncomeModel> incomeList;
    ArrayList<ProjectModel> projectList;

    /**
     * Ids picked in the add dialog; 0 means not yet picked, and Save stores nothing while either
     * is 0 or less.
     */
    int projectID,incomeID;
    /**
     * Ids for the edit dialog, seeded from the voucher being edited so that an untouched picker
     * keeps the voucher's current project or income.
     */
    int uprojectID,uIncomeID;
    ImageButton imageButton;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads the lookup lists before any dialog can open and fills the list, then wires the
        // export button and the floating add button; nothing is written until a dialog's positive
        // button is pressed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_voucher);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        listOfIncomeVoucherModel = new ArrayList<>();
        // Filled by populateIVListview.
        listView = findViewById(R.id.listviewIncomeVoucher);
        databaseHelper = new DatabaseHelper(IncomeVoucherActivity.this);
        // Both lookups run before any click handler is set, so the pickers have their lists by the
        // time a dialog can open.
        projectList = databaseHelper.getProjectforEV();
        incomeList = databaseHelper.getIncomeforEV();
        toolbar.setTitle("Income Voucher");
        imageButton = findViewById(R.id.pdf_imageButtonIncome);

        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // enable the up arrow that onOptionsItemSelected handles.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        populateIVListview();

        // Each tap builds a fresh range dialog; both ends start at today, and sdate and edate are
        // reset to today so that a date left by an earlier add, edit or export dialog does not
        // carry into this export.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(IncomeVoucherActivity.this);
                final View dialogView = View.inflate(getApplicationContext(), R.layout.income_dates_pdf_dialog, null);

                final TextView textViewStart = dialogView.findViewById(R.id.start_dateIncome);
                final TextView textViewEnd = dialogView.findViewById(R.id.end_dateIncome);

                Date currentTime = Calendar.getInstance().getTime();
                // The screen shows dd-MM-yyyy while the stored values use yyyy-MM-dd; the two must
                // stay apart because the query and the PDF header take the yyyy-MM-dd strings.
                SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");

                String currentDate = s.format(currentTime);
                textViewStart.setText(currentDate);
                textViewEnd.setText(currentDate);

                SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                String dateStart = sdfStart.format(currentTime);
                sdate = dateStart;
                edate = dateStart;

                // Keeps the last start date picked so that reopening the picker starts from it; a
                // separate calendar serves the end date, so the two pickers move independently.
                final Calendar myCalendar = Calendar.getInstance();

                // The picker's month is zero-based like Calendar.MONTH, and the formatters print
                // it one higher: day 5 with monthOfYear 2 shows 05-03-… on screen and is stored as
                // …-03-05 in sdate.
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

                        textViewStart.setText(sdf.format(myCalendar.getTime()));
                        sdate = currentSdf.format(myCalendar.getTime());
                    }
                };
                textViewStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens on myCalendar's current value, which is today until a start date
                        // has been set.
                        new DatePickerDialog(IncomeVoucherActivity.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                final Calendar cCalendar = Calendar.getInstance();

                // Uses the same conversion as the start listener, but writes textViewEnd and
                // edate.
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
                        new DatePickerDialog(IncomeVoucherActivity.this, enddate, cCalendar
                                .get(Calendar.YEAR), cCalendar.get(Calendar.MONTH),
                                cCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                builder.setPositiveButton("Create PDF", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fetches the range first, so pdfVoucherModels is ready whether saveIvPDF
                        // runs now or later from onRequestPermissionsResult.
                        pdfVoucherModels = databaseHelper.getIncomeVoucherWithDates(sdate,edate);
                        // Runtime permissions exist only from API 23; below that, storage access
                        // is granted at install, so saving goes straight ahead.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_DENIED) {
                                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                // The request is asynchronous: saving then happens in
                                // onRequestPermissionsResult under STORAGE_CODE once the user
                                // answers.
                                requestPermissions(permission, STORAGE_CODE);
                            } else {
                                saveIvPDF();
                            }
                        } else {
                            saveIvPDF();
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
        // Opens the add dialog. The date starts at today with sdate set to match, and projectID
        // and incomeID are reset to 0 so that picks from an earlier add dialog cannot be saved
        // with this one.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(IncomeVoucherActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.add_income_voucher_dialog_box, null);

                final TextView tvdate = dialogView.findViewById(R.id.addTvDateIVIncome);
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
                String currentDate = s.format(currentTime);
                tvdate.setText(currentDate);

                SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                String dateStart = sdfStart.format(currentTime);
                sdate = dateStart;
                projectID = 0;
                incomeID = 0;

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
                        // Only sdate changes here; the text view shows dd-MM-yyyy, while Save
                        // passes sdate, not the text, to the database.
                        sdate = currentSdf.format(myCalendar.getTime());
                    }
                };
                tvdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(IncomeVoucherActivity.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                final EditText etproject = dialogView.findViewById(R.id.tvProjectnameAddNewIVIncome);
                final EditText etIncome = dialogView.findViewById(R.id.tvIncomeNameAddnewIVIncome);
                final EditText etAmount = dialogView.findViewById(R.id.tvamountAddNewIVIncome);
                final EditText etDescription = dialogView.findViewById(R.id.tvdescriptionAddNewIVIncome);

                // The project and income boxes take no typing. Without a key listener or focus, a
                // click is their only input, and it opens a search dialog, so the id that is saved
                // comes from a list item rather than typed text.
                etproject.setKeyListener(null);
                etproject.setFocusable(false);
                etIncome.setKeyListener(null);
                etIncome.setFocusable(false);
                etproject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click builds a new search dialog over projectList; choosing an item
                        // fills the box with its title and keeps its id for Save.
                        SimpleSearchDialogCompat search = new SimpleSearchDialogCompat(IncomeVoucherActivity.this, "Search...",
                                "What are you looking for...?", null, projectList,
                                new SearchResultListener<ProjectModel>() {
                                    @Override
                                    public void onSelected(BaseSearchDialogCompat dialog,
                                                           ProjectModel item, int position) {
                                        dialog.dismiss();
                                        etproject.setText(item.getTitle());
                                        // projectID and incomeID are fields, reset to 0 each
                                        // time this dialog opens; a voucher is saved only once
                                        // both are picked in it.
                                        projectID = item.getId();
                                    }
                                });
                        search.show();
                    }
                });
                etIncome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleSearchDialogCompat search = new SimpleSearchDialogCompat(IncomeVoucherActivity.this, "Search...",
                                "What are you looking for...?", null, incomeList,
                                new SearchResultListener<IncomeModel>() {
                                    @Override
                                    public void onSelected(BaseSearchDialogCompat dialog,
                                                           IncomeModel item, int position) {
                                        dialog.dismiss();
                                        etIncome.setText(item.getTitle());
                                        // Follows the project picker: the title is shown and the
                                        // id is kept in incomeID for Save.
                                        incomeID = item.getId();
                                    }
                                });
                        search.show();
                    }
                });

                builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Amount and description are read as raw text and passed on unchanged; an
                        // empty amount is not rejected here.
                        String amount = etAmount.getText().toString();
                        String description = etDescription.getText().toString();
                        // Short-circuit evaluation: with either id at 0 the database is not
                        // touched, and the toast reports that nothing was added.
                        boolean flag = projectID > 0 && incomeID > 0 && databaseHelper.addDataToIncomeVoucher(sdate,projectID,incomeID,amount,description);
                        if (flag) {
                            // Reloads the whole list from the database so the new voucher appears;
                            // the adapter and context menu are set up again over the new list.
                            populateIVListview();
                            Toast.makeText(IncomeVoucherActivity.this, "Data Added", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IncomeVoucherActivity.this, "Data not added", Toast.LENGTH_SHORT).show();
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
    public void populateIVListview() {
        // Replaces listOfIncomeVoucherModel with a fresh query and builds the adapter over that
        // same list, so context menu positions match the rows shown.
        listOfIncomeVoucherModel = databaseHelper.getIncomeVoucherData();
        // On an empty result nothing is bound and no context menu is registered, so the menu
        // cannot be offered before incomeVoucherAdapter exists.
        if (listOfIncomeVoucherModel.size() > 0) {
            incomeVoucherAdapter = new IncomeVoucherAdapter(this.getApplicationContext(), listOfIncomeVoucherModel);
            listView.setAdapter(incomeVoucherAdapter);
            incomeVoucherAdapter.notifyDataSetChanged();
            registerForContextMenu(listView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Only the toolbar up arrow is handled, and it closes this activity; super still runs for
        // every item.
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
        // Items from this menu resource are dispatched in onContextItemSelected by the ids
        // delete_IV and edit_IV.
        getMenuInflater().inflate(R.menu.income_context_menu_items, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast holds because the menu is registered on a ListView, whose context menu info is
        // an AdapterContextMenuInfo; its position indexes listOfIncomeVoucherModel.
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The voucher is captured before any dialog opens; both the delete and the update handlers
        // act on this object and on menuInfo.position.
        final IncomeVoucherModel IVM = listOfIncomeVoucherModel.get(menuInfo.position);
        switch (item.getItemId()) {
            case R.id.delete_IV: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete Voucher");
                builder.setIcon(R.drawable.ic_delete);
                builder.setMessage("Are you sure ?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by the voucher's serial, then removes the row at the same
                        // position locally instead of querying again.
                        boolean flag = databaseHelper.deleteIncomeVoucher(IVM.getSr());
                        if (flag) {
                            listOfIncomeVoucherModel.remove(menuInfo.position);
                            incomeVoucherAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(IncomeVoucherActivity.this, "Cannot delete", Toast.LENGTH_SHORT).show();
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
            case R.id.edit_IV: {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.update_income_voucher_dialog_box, null);

                final TextView utvdate = dialogView.findViewById(R.id.updateTvDateIV);
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy");
                String currentDate = s.format(currentTime);
                // Today's date is shown only until the voucher's own date replaces it below; sdate
                // is reset as well, though Update reads the date from the text view instead.
                utvdate.setText(currentDate);

                SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd");
                String dateStart = sdfStart.format(currentTime);
                sdate = dateStart;

                final Calendar myCalendar = Calendar.getInstance();

                // Unlike the add dialog, this listener shows yyyy-MM-dd on screen, because that
                // text is what Update saves; day 5 of month index 2 shows as …-03-05.
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String currentFormat = "yyyy-MM-dd";
                        SimpleDateFormat currentSdf = new SimpleDateFormat(currentFormat, Locale.US);

                        utvdate.setText(currentSdf.format(myCalendar.getTime()));
                        sdate = currentSdf.format(myCalendar.getTime());
                    }
                };
                utvdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DatePickerDialog(IncomeVoucherActivity.this, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });

                final EditText uetproject = dialogView.findViewById(R.id.tvProjectnameUpdateIV);
                final EditText uetIncome = dialogView.findViewById(R.id.tvExpenseNameUpdateIV);
                final EditText uetAmount = dialogView.findViewById(R.id.tvamountUpdateIV);
                uetproject.setKeyListener(null);
                uetIncome.setKeyListener(null);
                uetproject.setFocusable(false);
                uetIncome.setFocusable(false);

                final EditText uetDescription = dialogView.findViewById(R.id.tvdescriptionUpdateIV);

                String pName;
                String iName;

                // Because the ids are seeded from the voucher, pressing Update without touching a
                // picker writes back the same project and income.
                uprojectID = IVM.getProject();
                uIncomeID = IVM.getIncome();

                // Names are looked up by id for display only; Update stores the ids, not these
                // names.
                pName = databaseHelper.getPName(IVM.getProject());
                iName = databaseHelper.getIName(IVM.getIncome());

                // Overwrites the today text set above, so the dialog opens on the voucher's stored
                // date string.
                utvdate.setText(IVM.getDate());
                uetproject.setText(pName);
                uetIncome.setText(iName);
                uetAmount.setText(IVM.getAmount());
                uetDescription.setText(IVM.getDescription());

                uetproject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleSearchDialogCompat search = new SimpleSearchDialogCompat(IncomeVoucherActivity.this, "Search...",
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

                uetIncome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleSearchDialogCompat search = new SimpleSearchDialogCompat(IncomeVoucherActivity.this, "Search...",
                                "What are you looking for...?", null, incomeList,
                                new SearchResultListener<IncomeModel>() {
                                    @Override
                                    public void onSelected(BaseSearchDialogCompat dialog,
                                                           IncomeModel item, int position) {
                                        dialog.dismiss();
                                        uetIncome.setText(item.getTitle());
                                        uIncomeID = item.getId();
                                    }
                                });
                        search.show();
                    }
                });

                builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The date comes from the text view, so it is either the voucher's
                        // original string or a freshly picked yyyy-MM-dd value.
                        String date = utvdate.getText().toString();
                        String amount = uetAmount.getText().toString();
                        String description = uetDescription.getText().toString();
                        // Updates the row keyed by the voucher's serial. On success the same
                        // object is changed in place and set back at its position, so the list
                        // shows the edit without a reload.
                        boolean flag = databaseHelper.updateIncomeVoucher(IVM.getSr(),date,uprojectID,uIncomeID,amount,description);
                        if (flag) {
                            IVM.setDate(date);
                            IVM.setProject(uprojectID);
                            IVM.setIncome(uIncomeID);
                            IVM.setAmount(amount);
                            IVM.setDescription(description);
                            listOfIncomeVoucherModel.set(menuInfo.position, IVM);
                            incomeVoucherAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(IncomeVoucherActivity.this, "Data not updated", Toast.LENGTH_SHORT).show();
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
        // Only STORAGE_CODE is handled; an empty grantResults, as when the request is interrupted,
        // counts as denied.
        switch (requestCode) {
            case STORAGE_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the pdfVoucherModels, sdate and edate that were set when Create PDF was
                    // pressed.
                    saveIvPDF();
                } else {
                    Toast.makeText(this, "Permission Denied !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void saveIvPDF() {
        // Writes pdfVoucherModels as a five-column table under a header with the range and titles,
        // then opens the result; the vouchers must be fetched before this is called.
        Document document = new Document();

        // A timestamp with second resolution in the device locale; using underscores and hyphens
        // lets it serve as both a folder name and a file name.
        fileNameIV = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(System.currentTimeMillis());

        //filepath
        filePathIV = Environment.getExternalStorageDirectory() + "/Project Manager/Income Voucher/" + fileNameIV;
        try {
            // The timestamp names its own folder, so each export gets a new directory; the PDF is
            // written only when that directory did not already exist.
            File dir = new File(filePathIV);
            if (!dir.exists()) {
                dir.mkdirs();
                // The full name is the timestamp plus _IV.pdf, inside the folder named by the same
                // timestamp.
                file = new File(dir, fileNameIV + "_IV.pdf");
                FileOutputStream fos = new FileOutputStream(file);
                // The writer must be bound before open; content added after open goes through this
                // writer into fos.
                PdfWriter.getInstance(document, fos);
                //Open the document
                document.open();

                //add Meta Data
                document.addTitle("Acme Software EV");
                // These values go into the PDF's document information, not onto the visible page.
                document.addSubject("Expense Vouchers");
                document.addKeywords("Vouucher");
                document.addAuthor("Alex Example");
                document.addCreator("Alex Example");

                // The header is collected into one paragraph and added in a single call: the range
                // lines sit on the left, followed by three centred title lines.
                Paragraph paragraph = new Paragraph();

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
                Paragraph p6 = new Paragraph("Income Vouchers", subFont);
                p6.setAlignment(Paragraph.ALIGN_CENTER);
                paragraph.add(p6);

                document.add(paragraph);

                // A blank line separates the header block from the table.
                document.add(new Paragraph("\n"));

                // Five columns match the five header cells and the five cells each voucher adds;
                // cells fill rows left to right, so every five cells make one row.
                PdfPTable table = new PdfPTable(5);
                table.setWidthPercentage(100);
                table.setSpacingAfter(10f);

                // All five header cells share one style: bold 12pt, centred, 3pt padding and the
                // grey background.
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

                PdfPCell c3 = new PdfPCell(new Phrase("Income", smallBold));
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

                // Adds one row per voucher in the range; an empty range leaves a table with only
                // the header row.
                for (IncomeVoucherModel ivModel : pdfVoucherModels) {
                    // Project and income names are read from the database per row, so each voucher
                    // costs two extra lookups.
                    String pName = databaseHelper.getPName(ivModel.getProject());
                    // Data cells use Phrase.getInstance with the default font and are centred both
                    // horizontally and vertically.
                    PdfPCell cell1 = new PdfPCell(Phrase.getInstance(pName));
                    cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell1);

                    PdfPCell cell2 = new PdfPCell(Phrase.getInstance(ivModel.getDate()));
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell2);

                    String iName = databaseHelper.getIName(ivModel.getIncome());
                    PdfPCell cell3 = new PdfPCell(Phrase.getInstance(iName));
                    cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell3);

                    PdfPCell cell4 = new PdfPCell(Phrase.getInstance(ivModel.getAmount()));
                    cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell4);

                    PdfPCell cell5 = new PdfPCell(Phrase.getInstance(ivModel.getDescription()));
                    cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell5);

                    // The relative widths 16, 12, 16, 12 and 25 sum to 81. At 100% width, Project
                    // and Income each get about 19.8%, Date and Amount about 14.8%, and
                    // Description about 30.9%.
                    table.setWidths(new float[]{16,12,16,12,25});
                }
                document.add(table);

                // Closing finishes the file; showPDf must come after it so that the viewer reads a
                // complete PDF.
                document.close();

                showPDf();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The empty-string concatenation turns a null exception message into the text null
            // instead of failing on it.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showPDf() {
        // The authority string must match a FileProvider declared for this app, and the file must
        // lie in one of that provider's configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, "com.veldador.projectmanager.provider", this.file); //Converts to content:// file
        Log.e("create pdf uri path==>", "" + path);
        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
        pdfOpenintent.setDataAndType(path, "application/pdf");
        pdfOpenintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The read grant lets the chosen viewer open the content URI without storage permission of
        // its own; NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wrapping the intent in a chooser lets the user pick the viewer app each time.
        Intent intent = Intent.createChooser(pdfOpenintent, "Open File");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no activity can take the intent, in which case a toast replaces the
            // viewer.
            Toast.makeText(this, "No PDF reader found", Toast.LENGTH_SHORT).show();
        }
    }
}
