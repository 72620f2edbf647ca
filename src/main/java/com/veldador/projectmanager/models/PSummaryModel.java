/*
 * Holds one project's title with its income, expense and profit totals, as a mutable value read
 * and written through getters and setters.
 */
package com.veldador.projectmanager.models;

public class PSummaryModel {

    String p_title;
    /**
     * Profit is stored as given; no code here derives it from income and expense, so changing
     * either total leaves profit unchanged.
     */
    double totalIncome, totalExpense, profit;

    public PSummaryModel(String p_title, double totalIncome, double totalExpense, double profit) {
        this.p_title = p_title;
        this.totalIncome = totalIncome;
        this.totalExpense = totalExpense;
        this.profit = profit;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }
}
