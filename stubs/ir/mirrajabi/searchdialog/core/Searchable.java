/*
 * Stand-in for the search dialog library's item type, which no registry here serves: what the
 * dialog lists and matches for each item.
 */
package ir.mirrajabi.searchdialog.core;

public interface Searchable {

    String getTitle();
}
