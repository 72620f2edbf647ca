package com.veldador.projectmanager;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's dialogs, long-press menus and lists, and reads back its PDFs. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Sets the text of the views with the given ids in the latest dialog, in pairs id, text. */
    public static void fill(Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) latestDialog().findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    public static void press(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    public static void pressPositive() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** A long-press menu item for the row at the given position. */
    public static RoboMenuItem rowItem(int id, int position) {
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    /** The text of each row of a list, its text views joined by spaces. */
    public static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; listView.getAdapter() != null && i < listView.getAdapter().getCount(); i++) {
            rows.add(text(listView.getAdapter().getView(i, null, listView)));
        }
        return rows;
    }

    private static String text(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            text.append(i > 0 ? " " : "").append(text(group.getChildAt(i)));
        }
        return text.toString();
    }

    /** The one PDF written under Project Manager/folder, and its text. */
    public static String pdfText(String folder) throws Exception {
        File[] dirs = new File(Environment.getExternalStorageDirectory(), "Project Manager/" + folder).listFiles();
        File[] pdfs = dirs[0].listFiles();
        if (dirs.length != 1 || pdfs.length != 1 || !pdfs[0].getName().equals(dirs[0].getName() + pdfs[0].getName().substring(dirs[0].getName().length()))) {
            throw new AssertionError("expected one PDF under " + folder);
        }
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        StringBuilder text = new StringBuilder(pdfs[0].getName()).append('\n');
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }
}
