package com.veldador.projectmanager.models;

/**
 * Holds one project's summary figures. Profit is stored as given, never computed from income and
 * expense, so changing either total leaves profit unchanged until setProfit is called.
 */
public class PSummaryModel {

    String p_title;
    long totalIncome, totalExpense, profit;

    public PSummaryModel(String p_title, long totalIncome, long totalExpense, long profit) {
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

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(long totalIncome) {
        this.totalIncome = totalIncome;
    }

    public long getTotalExpense() {
        return totalExpense;
    }

    public void setTotalExpense(long totalExpense) {
        this.totalExpense = totalExpense;
    }

    public long getProfit() {
        return profit;
    }

    public void setProfit(long profit) {
        this.profit = profit;
    }
}
