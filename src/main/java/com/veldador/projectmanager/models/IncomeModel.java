package com.veldador.projectmanager.models;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * One income category: its id and title, which is also its title in the search dialog.
 */
public class IncomeModel implements Searchable {

    int id;
    String title;

    public IncomeModel(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
