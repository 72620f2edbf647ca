package com.veldador.projectmanager;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andrognito.pinlockview.PinLockView;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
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

    /** Clicks a field of the latest dialog, taps the title in the search dialog it opens, returns to it. */
    public static void pick(int fieldId, String title) {
        AlertDialog owner = latestDialog();
        owner.findViewById(fieldId).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        int i = 0;
        while (!title.equals(list.getItemAtPosition(i))) {
            i++;
        }
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
        ShadowDialog.setLatestDialog(shadowOf(owner));
    }

    /** Clicks a date field of the latest dialog, sets the date (month from 0) in its picker, returns to it. */
    public static void pickDate(int fieldId, int year, int month, int day) {
        AlertDialog owner = latestDialog();
        owner.findViewById(fieldId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowDialog.setLatestDialog(shadowOf(owner));
    }

    /**
     * Grants the storage permission. FileProvider caches its roots statically, while each test has
     * its own storage folder, so the cache is cleared too.
     */
    public static void grantStorage() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            text.append(i > 0 ? " " : "").append(text(group.getChildAt(i)));
        }
        return text.toString();
    }

    /** Checks that the activity opened a PDF through the app's file provider, in a chooser. */
    public static void assertOpensPdf(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.veldador.projectmanager.provider", view.getData().getAuthority());
    }

    /** Taps the given digits on a PIN pad. */
    public static void typePin(PinLockView pad, String digits) {
        for (char digit : digits.toCharArray()) {
            for (int row = 0; row < pad.getChildCount(); row++) {
                LinearLayout line = (LinearLayout) pad.getChildAt(row);
                for (int i = 0; i < line.getChildCount(); i++) {
                    Button button = (Button) line.getChildAt(i);
                    if (button.getText().toString().equals(String.valueOf(digit))) {
                        button.performClick();
                    }
                }
            }
        }
    }

    /** The one PDF written under Project Manager/folder, and its text. */
    public static String pdfText(String folder) throws Exception {
        File[] dirs = new File(Environment.getExternalStorageDirectory(), "Project Manager/" + folder).listFiles();
        File[] pdfs = dirs[0].listFiles();
        if (dirs.length != 1 || pdfs.length != 1 || !pdfs[0].getName().startsWith(dirs[0].getName())) {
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
