/*
 * Stand-in for the search dialog library's base dialog, which no registry here serves: the dialog
 * handed to SearchResultListener, which the listener dismisses.
 */
package ir.mirrajabi.searchdialog.core;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

public abstract class BaseSearchDialogCompat extends AppCompatDialog {

    protected BaseSearchDialogCompat(Context context) {
        super(context);
    }
}
