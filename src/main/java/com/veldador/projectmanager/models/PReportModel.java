package com.veldador.projectmanager.models;

/**
 * One row of a project's ledger: the vouchers of one date and description, with their income and
 * expense.
 */
public class PReportModel {

    String date, description;
    double income, expense;

    public PReportModel(String date, String description, double income, double expense) {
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

    public double getIncome() {
        return income;
    }

    public double getExpense() {
        return expense;
    }
}
