package com.veldador.projectmanager.models;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * One project: its id, name, start date and location. The name is also its title in the search
 * dialog of the voucher screens.
 */
public class ProjectModel implements Searchable {

    int id;
    String name, date, location;

    public ProjectModel(String name, String date, String location) {
        this.name = name;
        this.date = date;
        this.location = location;
    }

    public ProjectModel(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
