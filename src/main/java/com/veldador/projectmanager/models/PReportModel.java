package com.veldador.projectmanager.models;

/**
 * One row of a project's ledger: the vouchers of one date and description, with their income and
 * expense.
 */
public class PReportModel {

    String date, description;
    long income, expense;

    public PReportModel(String date, String description, long income, long expense) {
        this.date = date;
        this.description = description;
        this.income = income;
        this.expense = expense;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public long getIncome() {
        return income;
    }

    public long getExpense() {
        return expense;
    }
}
