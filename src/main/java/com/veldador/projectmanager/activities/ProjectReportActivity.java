/*
 * Shows the projects and, when one is tapped, writes a PDF report for it and opens the report in a
 * viewer. The tap stores the project in selectedProject. It then either calls saveReportPDF at
 * once or first asks for storage write permission, and onRequestPermissionsResult resumes the
 * export with the same stored project. saveReportPDF uses iText to build the document from
 * DatabaseHelper's ledger rows and sums, records the written file in the file field, and then
 * calls showReportPDF, which shares that file.
 */
package com.veldador.projectmanager.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.veldador.projectmanager.adapters.ProjectRepoertAdapter;
import com.veldador.projectmanager.helpers.DatabaseHelper;
import com.veldador.projectmanager.models.PReportModel;
import com.veldador.projectmanager.models.ProjectModel;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Lists the projects; tapping one writes its ledger, totals and profit to a PDF and opens it.
 */
public class ProjectReportActivity extends AppCompatActivity {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on replies
     * that carry this same value.
     */
    private static final int STORAGE_CODE = 1000;
    ListView listView;
    List<ProjectModel> listOfProjects;
    DatabaseHelper databaseHelper;
    /**
     * The project tapped last; the export runs on it once the permission is granted.
     */
    ProjectModel selectedProject;
    /**
     * Set by saveReportPDF just before writing, and read by showReportPDF to share the new file.
     */
    private File file;
    private Font catFont = new Font(Font.FontFamily.UNDEFINED, 18f, Font.BOLD);
    private Font subFont = new Font(Font.FontFamily.UNDEFINED, 16f, Font.BOLD);
    private Font smallBold = new Font(Font.FontFamily.UNDEFINED, 12f, Font.BOLD);
    /**
     * Light grey fill used for the table's header cells.
     */
    private BaseColor greyColor = new BaseColor(230, 230, 230);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_report);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Project Report");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        databaseHelper = new DatabaseHelper(ProjectReportActivity.this);
        listOfProjects = databaseHelper.getProjects();
        listView = findViewById(R.id.listViewProjectReport);
        listView.setAdapter(new ProjectRepoertAdapter(this, listOfProjects));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedProject = listOfProjects.get(position);
                // Before Android 6.0 (API 23), storage permission is granted at install time, so
                // the check only runs from that level up. A permission that is not granted starts
                // the request and defers the export.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_CODE);
                } else {
                    saveReportPDF();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_CODE) {
            // An empty result array, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveReportPDF();
            } else {
                Toast.makeText(this, "Permission Denied !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes Project Manager/Project Report/<time>/<time>.pdf: the project's ledger by date and
     * description, then its total income, total expense and profit.
     */
    public void saveReportPDF() {
        Document document = new Document();
        // The same timestamp names both the folder and the file, so each export gets its own
        // folder. Two exports in the same second share a path, and the later write replaces the
        // earlier file.
        String fileName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(System.currentTimeMillis());
        String filePath = Environment.getExternalStorageDirectory() + "/Project Manager/Project Report/" + fileName;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                // The boolean result is not checked. If the folder cannot be made, opening the
                // output stream fails and the catch block reports it.
                dir.mkdirs();
            }
            file = new File(dir, fileName + ".pdf");
            // The writer must be attached before open(), and everything added after that is
            // written into this file.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();

            Paragraph pt = new Paragraph("Project Manager", catFont);
            pt.setAlignment(Element.ALIGN_CENTER);
            document.add(pt);
            Paragraph pt2 = new Paragraph("Powered by Northwind Works", smallBold);
            pt2.setAlignment(Element.ALIGN_CENTER);
            document.add(pt2);
            document.add(new Paragraph("\n"));
            Paragraph pt3 = new Paragraph("Project Report", subFont);
            pt3.setAlignment(Element.ALIGN_CENTER);
            document.add(pt3);
            document.add(new Paragraph("Project : " + selectedProject.getName(), smallBold));
            document.add(new Paragraph("\n"));

            PdfPTable table = new PdfPTable(4);
            table.setWidthPercentage(100);
            // The widths are relative. Out of 12+25+12+12 = 61 parts, Description gets 25/61,
            // about 41% of the page width, and each other column gets 12/61, about 20%.
            table.setWidths(new float[]{12, 25, 12, 12});
            for (String header : new String[]{"Date", "Description", "Income", "Expense"}) {
                PdfPCell cell = new PdfPCell(new Phrase(header, smallBold));
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setPadding(3);
                cell.setBackgroundColor(greyColor);
                table.addCell(cell);
            }
            // Each ledger row adds exactly four cells, and the four-column table starts a new row
            // after every fourth cell, so the values line up under the headers.
            for (PReportModel model : databaseHelper.getProjectReport(selectedProject.getId())) {
                for (String value : new String[]{model.getDate(), model.getDescription(),
                        String.valueOf(model.getIncome()), String.valueOf(model.getExpense())}) {
                    PdfPCell cell = new PdfPCell(Phrase.getInstance(value));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    table.addCell(cell);
                }
            }
            document.add(table);

            double totalIncome = databaseHelper.getSumOfAllincome(selectedProject.getId());
            double totalExpense = databaseHelper.getSumOfAllExpenses(selectedProject.getId());
            document.add(new Paragraph("\n"));
            document.add(new Paragraph("Total Income : " + totalIncome, smallBold));
            document.add(new Paragraph("Total Expense : " + totalExpense, smallBold));
            // Profit is plain subtraction, so an expense above the income prints a negative value.
            // For example, 500.0 income and 320.0 expense give "Profit : 180.0", with the double
            // printed with its decimal point.
            document.add(new Paragraph("Profit : " + (totalIncome - totalExpense), smallBold));
            // Closing finishes the PDF file, and it must come before showReportPDF so the viewer
            // opens a complete document.
            document.close();
            Toast.makeText(this, "PDF Saved", Toast.LENGTH_SHORT).show();
            showReportPDF();
        } catch (Exception e) {
            // Any failure while writing lands here. The empty-string prefix turns a null message
            // into the text "null" instead of throwing.
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showReportPDF() {
        // A content URI lets another app read the PDF. The authority string must match the
        // FileProvider declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this, "com.veldador.projectmanager.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(contentUri, "application/pdf");
        // The viewer is not kept in the back stack once the user leaves it, and the read grant
        // lets it open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Wrapped so that an ActivityNotFoundException shows a message instead of ending the
            // activity.
            startActivity(Intent.createChooser(intent, "Open File"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No PDF reader found", Toast.LENGTH_SHORT).show();
        }
    }
}
