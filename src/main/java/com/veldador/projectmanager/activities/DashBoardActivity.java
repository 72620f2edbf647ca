/*
 * Hosts the main dashboard. Most tiles start another activity. The icon button opens a dialog that
 * changes the pin, the exit tile confirms and then finishes, and the summary tile exports a PDF.
 * In the pin dialog, the new and confirm fields stay disabled until enablleFields finds that the
 * current-pin field equals the value stored under TEXT in SHAREDPREFS. SAVE writes the new pin
 * under that same key. The summary tile runs a storage permission check, sometimes returning
 * through onRequestPermissionsResult, before calling savePDF. savePDF asks for confirmation,
 * writes a table from databaseHelper.getProjectSummary() into the file kept in files, and then
 * hands that file to showPDfdash.
 */
package com.veldador.projectmanager.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.veldador.projectmanager.R;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.PSummaryModel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DashBoardActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches it to send a
     * granted storage permission back into savePDF.
     */
    private static final int STORAGR_CODE = 1000;
    /**
     * Preference key and file name for the saved pin. PinActivity declares the same two values to
     * read the pin at unlock, so both files must change together.
     */
    public static final String TEXT="pincode";
    public static final String SHAREDPREFS="shared_prefs";

    /**
     * Set by enablleFields to the text of the three dialog fields, or to the literal "NULL" when a
     * field is empty.
     */
    String currentPinCode,newPincode,confirmPinCode;
    /**
     * Rebound to the views of each new pin dialog, so enablleFields always works on the dialog
     * shown most recently.
     */
    EditText etCurrentpiuncode,etNewPincode,etConfirmPincode;
    LinearLayout btnProjects,btnExpenses,btnProjectReport,btnProjectSummary,btnExpenseVoucher,btnIncomeVoucher,btnIncome,btnExit;
    ImageButton imageButton ;
    /**
     * Replaced by the database result on each export; each element becomes one table row.
     */
    List<PSummaryModel> listOfSummaryModel;

    /**
     * Set on each PDF export to the timestamp that names its folder and file, and to that folder's
     * path.
     */
    String fileNames,filePaths;
    DatabaseHelper databaseHelper;
    /**
     * The PDF written by the latest export. showPDfdash reads it, and savePDF sets it before
     * calling showPDfdash.
     */
    private File files;
    /**
     * Fonts for the PDF: catFont for the title, subFont for the subtitle, smallBold for the
     * tagline and header cells. greyColor fills the header background.
     */
    private Font catFont = new Font(Font.FontFamily.UNDEFINED, 18f,Font.BOLD);
    private Font subFont = new Font(Font.FontFamily.UNDEFINED, 16f, Font.BOLD);
    private Font smallBold = new Font(Font.FontFamily.UNDEFINED, 12f, Font.BOLD);
    private BaseColor greyColor = new BaseColor(230,230,230);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        Toolbar toolbar = findViewById(R.id.toolbardash);
        setSupportActionBar(toolbar);

        databaseHelper = new DatabaseHelper(DashBoardActivity.this);
        btnProjects = findViewById(R.id.buttonProjects);
        btnExpenses = findViewById(R.id.buttonExpenses);
        listOfSummaryModel = new ArrayList<>();
        imageButton = findViewById(R.id.imageButton);
        btnProjectReport = findViewById(R.id.buttonProjectReport);
        btnProjectSummary = findViewById(R.id.buttonProjectSummary);
        btnExpenseVoucher = findViewById(R.id.buttonExpenseVoucher);
        btnIncomeVoucher = findViewById(R.id.buttonIncomeVoucher);
        btnIncome = findViewById(R.id.buttonIncome);
        btnExit = findViewById(R.id.buttonExit);


        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(DashBoardActivity.this);
                LayoutInflater inflater = getLayoutInflater();

                // The dialog and its views are inflated anew on each click, so the fields start
                // empty and the new and confirm fields start disabled every time.
                View customAlert = inflater.inflate(R.layout.change_pincode_dialog, null);

                etCurrentpiuncode = customAlert.findViewById(R.id.current_pincode);
                etNewPincode = customAlert.findViewById(R.id.new_pincode);
                etNewPincode.setEnabled(false);
                etConfirmPincode = customAlert.findViewById(R.id.confirm_pincode);
                etConfirmPincode.setEnabled(false);
                // Only afterTextChanged does anything: after each edit it reruns the stored-pin
                // check. The other two callbacks are empty.
                TextWatcher textChange = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                        enablleFields();

                    }

                };

                // The watcher is on the current-pin field only, so typing in the new or confirm
                // field does not rerun the check.
                etCurrentpiuncode.addTextChangedListener(textChange);  // this textChange is a TextWatcher.


                //PositiveButton
                builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        String new_pin = etNewPincode.getText().toString();
                        String confirm_pin = etConfirmPincode.getText().toString();
                        // Saving needs both fields non-empty and equal. For example, "1234" and
                        // "1234" saves, "1234" and "1235" shows the mismatch toast, and an empty
                        // field shows "No Password entered !". As a standard positive button, SAVE
                        // closes the dialog in every case.
                        if(!new_pin.equals("") && !confirm_pin.equals(""))
                        {
                            if (new_pin.equals(confirm_pin))
                            {

                                SharedPreferences preferences = getSharedPreferences(SHAREDPREFS, MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString(TEXT, new_pin);
                                // apply() updates the in-memory preferences at once and writes to
                                // disk in the background, so a pin check run right after this sees
                                // the new value.
                                editor.apply();

                                Toast.makeText(DashBoardActivity.this, "Pincode Changed !", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(DashBoardActivity.this, "Password doesn't match", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(DashBoardActivity.this, "No Password entered !", Toast.LENGTH_SHORT).show();


                        }
                    }

                });
                //NegativeButton
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Closes the dialog without touching the stored pin.
                        dialog.cancel();

                    }

                });
                builder.setView(customAlert);

                AlertDialog alertDialog = builder.create();

                alertDialog.show();
            }
        });

        btnProjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each navigation tile starts one activity and leaves the dashboard underneath it
                // on the back stack.
                Intent in = new Intent(DashBoardActivity.this,ProjectsActivity.class);
                startActivity(in);

            }
        });

        btnExpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DashBoardActivity.this,ExpenseActivity.class);
                startActivity(in);

            }
        });

        btnExpenseVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(DashBoardActivity.this,ExpenseVoucherActivity.class);
                    startActivity(intent);
            }

        });


        btnIncomeVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DashBoardActivity.this,IncomeVoucherActivity.class);
                startActivity(intent);
            }

        });



        btnProjectReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DashBoardActivity.this,ProjectReportActivity.class);
                startActivity(intent);
            }

        });


        btnProjectSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Runtime permission is asked from API 23 up; below 23 savePDF runs without a
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and up, a denied permission is requested here and savePDF is not
                    // called yet. The answer arrives later in onRequestPermissionsResult.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        //permission denied
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        //show popup to request runtime permission
                        requestPermissions(permissions, STORAGR_CODE);
                    } else {
                        //permission already granted
                        savePDF();
                    }
                } else {
                    savePDF();
                }
            }

        });


        btnIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(DashBoardActivity.this,IncomeActivity.class);
                startActivity(in);
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DashBoardActivity.this);
                LayoutInflater inflater = getLayoutInflater();

                // The confirmation layout holds the message; the buttons come from the builder.
                View customAlert = inflater.inflate(R.layout.exit_app_dialog, null);


                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {


                        // Closes the dashboard. PinActivity finishes itself when it opens this
                        // screen, so that screen is not waiting underneath.
                        finish();

                    }

                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }

                });
                builder.setView(customAlert);

                AlertDialog alertDialog = builder.create();

                alertDialog.show();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //called when user presses ALLOW or DENY from the permission popup
        switch (requestCode) {
            case STORAGR_CODE: {
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    //permission from popup granted
                    savePDF();
                } else {
                    //permission from popup denied
                    Toast.makeText(this, "Permission Denied !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Does not write anything itself. It shows a confirmation dialog, and "Create PDF" does all of
     * the export work on the UI thread.
     */
    public void savePDF() {


        AlertDialog.Builder builder = new AlertDialog.Builder(DashBoardActivity.this);
        LayoutInflater inflater = getLayoutInflater();

        View customAlert = inflater.inflate(R.layout.project_summary_dialog_box, null);


        builder.setPositiveButton("Create PDF", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                Document document = new Document();
                // The timestamp names both the folder under "Project Manager/Summary" and the file
                // inside it (timestamp plus ".pdf"). Its resolution is one second, so a second
                // export within the same second writes to the same path and replaces that file.
                fileNames = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(System.currentTimeMillis());
                filePaths = Environment.getExternalStorageDirectory()
                        + "/Project Manager/Summary/" + fileNames;

                try {
                    File dir = new File(filePaths);
                    // mkdirs also creates missing parent folders. If it fails, opening the
                    // FileOutputStream throws, and the catch below reports the error.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    files = new File(dir, fileNames + ".pdf");

                    // The writer has to be bound to the document before open(), so that everything
                    // added afterwards goes into the file.
                    PdfWriter.getInstance(document, new FileOutputStream(files));
                    document.open();
                    document.addTitle("Northwind");
                    document.addSubject("Projects Summary");
                    document.addKeywords("Summaries");
                    document.addAuthor("Alex Morgan");
                    document.addCreator("Alex Morgan");

                    // The centred title, tagline, blank line and subtitle are grouped into one
                    // paragraph and added as one element, followed by a blank paragraph before the
                    // table.
                    Paragraph prefacePara = new Paragraph();
                    Paragraph pt = new Paragraph("Project Manager", catFont);
                    pt.setAlignment(Element.ALIGN_CENTER);
                    prefacePara.add(pt);

                    Paragraph pt2 = new Paragraph("Powered by Northwind Works", smallBold);
                    pt2.setAlignment(Element.ALIGN_CENTER);
                    prefacePara.add(pt2);
                    prefacePara.add(new Paragraph("\n"));

                    Paragraph pt3 = new Paragraph("Projects Summary", subFont);
                    pt3.setAlignment(Element.ALIGN_CENTER);
                    prefacePara.add(pt3);

                    document.add(prefacePara);
                    document.add(new Paragraph("\n"));


                    // Four columns, matching the four header cells. The table fills cells left to
                    // right, row by row, so each model must add exactly four cells to complete its
                    // row. The table takes 70% of the page width.
                    PdfPTable table = new PdfPTable(4);
                    table.setWidthPercentage(70f);
                    PdfPCell cProjects = new PdfPCell(new Phrase("Projects", smallBold));
                    cProjects.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cProjects.setPadding(3);
                    cProjects.setBackgroundColor(greyColor);
                    table.addCell(cProjects);
                    PdfPCell cTotalIncome = new PdfPCell(new Phrase("Total Income", smallBold));
                    cTotalIncome.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cTotalIncome.setPadding(3);
                    cTotalIncome.setBackgroundColor(greyColor);
                    table.addCell(cTotalIncome);
                    PdfPCell cTotalExpense = new PdfPCell(new Phrase("Total Expense", smallBold));
                    cTotalExpense.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cTotalExpense.setPadding(3);
                    cTotalExpense.setBackgroundColor(greyColor);
                    table.addCell(cTotalExpense);
                    PdfPCell cProfit = new PdfPCell(new Phrase("Profit", smallBold));
                    cProfit.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cProfit.setPadding(3);
                    cProfit.setBackgroundColor(greyColor);
                    table.addCell(cProfit);

                    // Queried inside the try, so a database failure is reported by the same toast.
                    // An empty list gives a table with only the header row.
                    listOfSummaryModel = databaseHelper.getProjectSummary();


                    for (PSummaryModel model : listOfSummaryModel) {

                        // Phrase.getInstance uses the default font. Numbers are printed as
                        // String.valueOf gives them.
                        PdfPCell column1 = new PdfPCell(Phrase.getInstance(model.getP_title()));
                        column1.setHorizontalAlignment(Element.ALIGN_CENTER);
                        column1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(column1);
                        PdfPCell column2 = new PdfPCell(Phrase.getInstance(String.valueOf( model.getTotalIncome())));
                        column2.setHorizontalAlignment(Element.ALIGN_CENTER);
                        column2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(column2);
                        PdfPCell column3 = new PdfPCell(Phrase.getInstance(String.valueOf( model.getTotalExpense())));
                        column3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        column3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        table.addCell(column3);
                        PdfPCell column4 = new PdfPCell(Phrase.getInstance(String.valueOf(model.getProfit())));
                        column4.setHorizontalAlignment(Element.ALIGN_CENTER);
                        column4.setVerticalAlignment(Element.ALIGN_MIDDLE);

                        table.addCell(column4);

                        // Relative widths 20:14:14:15 out of 63. For example, the project column
                        // gets 20/63, about 32% of the table. When there are no rows this never
                        // runs and the four columns stay equal.
                        table.setWidths(new float[]{20, 14, 14,15});


                    }
                    document.add(table);
                    // close() finishes and flushes the file. It must come before showPDfdash,
                    // which hands the file to a viewer.
                    document.close();
                    Toast.makeText(DashBoardActivity.this, "PDF Saved", Toast.LENGTH_SHORT).show();
                    showPDfdash();
                } catch (Exception e) {
                    // Database, file and PDF errors all end up here. Only the exception message is
                    // shown, and the viewer is not opened.
                    Toast.makeText(DashBoardActivity.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
        //NegativeButton
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();

            }

        });
        builder.setView(customAlert);

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }


    /**
     * Opens the last exported file through a FileProvider content URI. The authority string must
     * match the provider the app declares. The read grant lets the chosen viewer open the file,
     * and NO_HISTORY keeps the viewer off the back stack.
     */
    public void showPDfdash() {
        Uri contentUri = FileProvider.getUriForFile(this, "com.veldador.projectmanager.provider", files);
        Log.e("create pdf uri path==>", contentUri + "");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        // The chooser asks the user each time. If no app handles PDFs, startActivity throws
        // ActivityNotFoundException, which becomes a toast.
        Intent chooser = Intent.createChooser(intent, "Open File");
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // no app can open PDF files

            Toast.makeText(DashBoardActivity.this, "No PDF reader found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after each edit of the current-pin field. When its text equals the stored pin, both
     * new-pin fields are enabled. Nothing here disables them again, so they stay enabled for that
     * dialog.
     */
    public void enablleFields()
    {

        if(etCurrentpiuncode!=null) {
            currentPinCode =(!etCurrentpiuncode.getText().toString().equals("")) ? etCurrentpiuncode.getText().toString()
                    : "NULL";
        }

        if(etNewPincode!=null) {
            newPincode =(!etNewPincode.getText().toString().equals("")) ? etNewPincode.getText().toString()
                    : "NULL";
        }

        if(etConfirmPincode!=null) {
            confirmPinCode =(!etConfirmPincode.getText().toString().equals("")) ? etConfirmPincode.getText().toString()
                    : "NULL";
        }

        SharedPreferences preferences = getSharedPreferences(SHAREDPREFS, MODE_PRIVATE);
        String pass = preferences.getString(TEXT,"");

        // new pin fields unlock only once the current pin matches the stored one
        if(etCurrentpiuncode.getText().toString().equals(pass))
        {
            etNewPincode.setEnabled(true);
            etConfirmPincode.setEnabled(true);

        }

    }



}
