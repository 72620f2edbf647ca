/*
 * Data holder whose constructor fills every field except sr, which keeps its default of 0 until
 * setSr is called.
 */
package com.veldador.projectmanager.models;

/**
 * One income voucher: its serial number, date, project id, income id, amount and description. The
 * amount is kept as the text entered.
 */
public class IncomeVoucherModel {

    int sr, project, income;
    String date, amount, description;

    /**
     * The arguments come in the order date, project, income, amount, description, which is not the
     * field order. Project and income are adjacent ints, so swapping them still compiles.
     */
    public IncomeVoucherModel(String date, int project, int income, String amount, String description) {
        this.date = date;
        this.project = project;
        this.income = income;
        this.amount = amount;
        this.description = description;
    }

    public int getSr() {
        return sr;
    }

    public void setSr(int sr) {
        this.sr = sr;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getProject() {
        return project;
    }

    public void setProject(int project) {
        this.project = project;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    /**
     * Returned as the stored text, so turning it into a number is left to the caller.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
