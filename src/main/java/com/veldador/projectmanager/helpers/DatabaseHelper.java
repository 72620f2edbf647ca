/*
 * Stores projects, expense and income category names, and dated expense and income vouchers in one
 * SQLite file, and offers insert, read, update and delete calls for each, plus name lookups by id,
 * per-project totals, a dated per-project report and a summary across projects. Every call fetches
 * the database through getWritableDatabase, which SQLiteOpenHelper opens on first use (running
 * onCreate when the file is new) and caches afterwards. The delete methods and the two total
 * methods close that shared database, so the next call opens it again. Voucher rows hold project
 * and category ids as plain integers, and getPName, getEName and getIName turn such an id back
 * into its name. The readers map most columns by position, so they depend on the column order that
 * onCreate declares.
 */
package com.veldador.projectmanager.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veldador.projectmanager.models.ExpenseModel;
import com.veldador.projectmanager.models.ExpenseVoucherModel;
import com.veldador.projectmanager.models.IncomeModel;
import com.veldador.projectmanager.models.IncomeVoucherModel;
import com.veldador.projectmanager.models.PReportModel;
import com.veldador.projectmanager.models.PSummaryModel;
import com.veldador.projectmanager.models.ProjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper for projects, expense and income category names, and the two voucher tables that
 * tie a dated amount to a project and a category id. Most readers fetch the writable database and
 * close the cursor once its rows are read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    /**
     * The file name inside the app's database directory; a different name makes SQLiteOpenHelper
     * create a new, empty file rather than open this one.
     */
    public static final String DB_NAME = "softixProjects.db";
    /**
     * Raising this runs onUpgrade, which drops the tables and creates them again, empty.
     */
    public static final int DB_VERSION = 1;
    private final Context context;

    /**
     * Table names are used through these constants, but getProjectReport, getProjectSummary and
     * the two total methods also spell table or column names as literal text, so a rename here
     * must be repeated in those queries.
     */
    public static final String TABLE_NAME = "projects";
    public static final String TABLE2_NAME = "expenses";
    public static final String TABLE3_NAME = "expense_voucher";
    public static final String TABLE4_NAME = "income_voucher";
    public static final String TABLE5_NAME = "incomes";


    /**
     * The order of these columns in onCreate is what the readers rely on: after p_id at position
     * 0, getProjects reads p_name at 1, s_date at 2 and location at 3.
     */
    public static final String TABLE_COL1 = "p_id"; // project id
    public static final String TABLE_COL2 = "p_name"; // project name
    public static final String TABLE_COL3 = "s_date"; //start date
    public static final String TABLE_COL4 = "location"; //location


    public static final String TABLE2_COL1 = "e_id";
    public static final String TABLE2_COL2 = "e_title";


    /**
     * expense_voucher and income_voucher use the same names for sr, date, project_id and
     * description; the UNION ALL queries in getProjectReport and getProjectSummary line the two
     * tables up by those names and by column position.
     */
    public static final String TABLE3_COL1 = "sr";
    public static final String TABLE3_COL2 = "date";
    public static final String TABLE3_COL3 = "project_id";
    public static final String TABLE3_COL4 = "expense_id";
    /**
     * Declared VARCHAR, so SQLite gives the column TEXT affinity and amounts are kept as the
     * strings the callers pass; only the SQL sums and the getDouble reads turn them into numbers.
     */
    public static final String TABLE3_COL5 = "e_amount";
    public static final String TABLE3_COL6 = "description";

    public static final String TABLE4_COL1 = "sr";
    public static final String TABLE4_COL2 = "date";
    public static final String TABLE4_COL3 = "project_id";
    public static final String TABLE4_COL4 = "income_id";
    public static final String TABLE4_COL5 = "i_amount";
    public static final String TABLE4_COL6 = "description";

    public static final String TABLE5_COL1 = "i_id";
    public static final String TABLE5_COL2 = "i_title";


    /**
     * Nothing is opened here; the file is created or opened on the first getWritableDatabase call,
     * and onCreate runs at that point only when the file does not yet exist.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // All five CREATE statements share one try, so if one throws, the later ones are skipped,
        // a debug log line is the only record, and the tables already created remain.
        try {
            // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so a voucher still
            // holding a deleted project's p_id can never point at a project added later.
            String createTable = "CREATE TABLE " + TABLE_NAME + " (" + TABLE_COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TABLE_COL2 + " VARCHAR(100), "
                    + TABLE_COL3 + " DATE, "
                    + TABLE_COL4 + " TEXT)";


            String createTable2 = "CREATE TABLE " + TABLE2_NAME + " (" + TABLE2_COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TABLE2_COL2 + " VARCHAR(100))";

            // A column declared DATE gets NUMERIC affinity; text dates that are not numbers stay
            // text, so the BETWEEN filters later compare them as strings.
            String createTable3 = "CREATE TABLE " + TABLE3_NAME + " (" + TABLE3_COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TABLE3_COL2 + " DATE, "
                    + TABLE3_COL3 + " INTEGER, "
                    + TABLE3_COL4 + " INTEGER, "
                    + TABLE3_COL5 + " VARCHAR(150), "
                    + TABLE3_COL6 + " VARCHAR(500))";


            String createTable4 = "CREATE TABLE " + TABLE4_NAME + " (" + TABLE4_COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TABLE4_COL2 + " DATE, "
                    + TABLE4_COL3 + " INTEGER, "
                    + TABLE4_COL4 + " INTEGER, "
                    + TABLE4_COL5 + " VARCHAR(150), "
                    + TABLE4_COL6 + " VARCHAR(500))";

            String createTable5 = "CREATE TABLE " + TABLE5_NAME + " (" + TABLE5_COL1 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + TABLE5_COL2 + " VARCHAR(100))";


            db.execSQL(createTable);
            db.execSQL(createTable2);
            db.execSQL(createTable3);
            db.execSQL(createTable4);
            db.execSQL(createTable5);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all five tables and recreates them empty, so every row is lost on a version bump.
        String dropold = "DROP TABLE IF EXISTS " + TABLE_NAME;
        String dropold2 = "DROP TABLE IF EXISTS " + TABLE2_NAME;
        String dropold3 = "DROP TABLE IF EXISTS " + TABLE3_NAME;
        String dropold4 = "DROP TABLE IF EXISTS " + TABLE4_NAME;
        String dropold5 = "DROP TABLE IF EXISTS " + TABLE5_NAME;

        // IF EXISTS lets each drop succeed even when its table is missing, so the remaining drops
        // and the onCreate call still run.
        db.execSQL(dropold);
        db.execSQL(dropold2);
        db.execSQL(dropold3);
        db.execSQL(dropold4);
        db.execSQL(dropold5);
        onCreate(db);

    }

    public boolean addProject(String name, String date, String location) {
//Get the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
//Create a new map of values, where column names are the keys
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_COL2, name);
        contentValues.put(TABLE_COL3, date);
        contentValues.put(TABLE_COL4, location);
// Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(TABLE_NAME, null, contentValues);
        // insert returns the new row id, or -1 when the insert fails; AUTOINCREMENT ids start at
        // 1, so a positive value means the row was written.
        if (newRowId > 0) {
            return true;
        } else {
            return false;
        }
    }

    public List<ProjectModel> getProjects() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        List<ProjectModel> projectModelList = new ArrayList<>();
        while (cursor.moveToNext())
        {
            // SELECT * returns columns in declared order, so positions 1 to 3 are name, start date
            // and location; the id is looked up by name and set afterwards because the constructor
            // does not take it.
            ProjectModel projectModel = new ProjectModel(cursor.getString(1), cursor.getString(2), cursor.getString(3));
            int pID = cursor.getInt(cursor.getColumnIndex(TABLE_COL1));
            projectModel.setId(pID);
            projectModelList.add(projectModel);
        }
        cursor.close();
        return projectModelList;
    }

    public boolean updateProjectList(int id, String pName, String Sdate, String location) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_COL2, pName);
        contentValues.put(TABLE_COL3, Sdate);
        contentValues.put(TABLE_COL4, location);

        // update returns the number of rows changed; p_id is the primary key, so this is 1 when
        // the project exists and 0, giving false, when no row has that id.
        int x = db.update(DatabaseHelper.TABLE_NAME, contentValues, TABLE_COL1 + " = ?", new String[]{id + ""});
        if (x > 0) {
            return true;
        } else {
            return false;
        }

    }

    public boolean deleteProjectItem(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Vouchers that carry this project's id are left in place; getPName then returns "not
        // found" for them and getProjectSummary drops them, since its join finds no project.
        int isDeleted = db.delete(TABLE_NAME, TABLE_COL1 + "=?", new String[]{String.valueOf(id)});
        // Closes the database that getWritableDatabase caches; the next call on this helper opens
        // it again.
        db.close();
        if (isDeleted > 0) {
            return true;
        }
        return false;
    }


    /**
     * e_title has no UNIQUE constraint, so adding a name that already exists creates a second row
     * with its own id.
     */
    public boolean addExpenseData(String expense) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE2_COL2, expense);
        long isInserted = db.insert(TABLE2_NAME, null, contentValues);
        if (isInserted > 0) {
            return true;
        } else {
            return false;
        }
    }

    public List<ExpenseModel> getExpenses() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE2_NAME, null);
        List<ExpenseModel> expenseModelList = new ArrayList<>();
        while (cursor.moveToNext())
        {
            // Only the title goes into the constructor; the e_id read by name below is set
            // separately.
            ExpenseModel expenseModel = new ExpenseModel(cursor.getString(1));
            int eID = cursor.getInt(cursor.getColumnIndex(TABLE2_COL1));
            expenseModel.setId(eID);
            expenseModelList.add(expenseModel);
        }
        cursor.close();
        return expenseModelList;
    }

    public boolean updateExpenses(int id, String expense) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE2_COL2, expense);
        int isUpdated = db.update(TABLE2_NAME, contentValues, TABLE2_COL1 + "=?", new String[]{id + ""});

        if (isUpdated > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Vouchers with this expense_id stay behind, and getEName returns "not found" for them
     * afterwards.
     */
    public boolean deleteExpense(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int isDeleted = db.delete(TABLE2_NAME, TABLE2_COL1 + "=?", new String[]{String.valueOf(id)});
        db.close();
        if (isDeleted > 0) {
            return true;
        }
        return false;
    }

    /**
     * The amount is stored exactly as the given string; nothing here checks that it is a number,
     * and the sums read text that is not a number as zero.
     */
    public boolean addDataToExpenseVoucher(String date, int projectID, int expense_id, String expense_amount, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE3_COL2, date);
        contentValues.put(TABLE3_COL3, projectID);
        contentValues.put(TABLE3_COL4, expense_id);
        contentValues.put(TABLE3_COL5, expense_amount);
        contentValues.put(TABLE3_COL6, description);

        long isInserted = db.insert(TABLE3_NAME, null, contentValues);
        if (isInserted > 0) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<ExpenseVoucherModel> getExpenseVoucherData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE3_NAME, null);
        ArrayList<ExpenseVoucherModel> voucherModelArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Positions 1 to 5 are date, project_id, expense_id, e_amount and description, in the
            // order onCreate declares; sr comes from its column name.
            ExpenseVoucherModel voucherModel = new ExpenseVoucherModel(cursor.getString(1),
                    cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
            int e_sr = cursor.getInt(cursor.getColumnIndex(TABLE3_COL1));
            voucherModel.setSr(e_sr);
            voucherModelArrayList.add(voucherModel);
        }
        cursor.close();
        return voucherModelArrayList;
    }

    public ArrayList<ExpenseVoucherModel> getExpenseVoucherWithDates(String startDate, String endDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        // DATE() turns each bound into year-month-day text, and both ends are inclusive; stored
        // dates are compared as text, so they match only when written in that same form, and a
        // bound DATE() cannot parse becomes NULL, which matches no rows and yields an empty list.
        Cursor allData = db.rawQuery("SELECT * FROM " + TABLE3_NAME + " WHERE " + TABLE3_COL2 + " BETWEEN DATE(?) AND DATE(?)",
                new String[]{startDate, endDate});
        ArrayList<ExpenseVoucherModel> voucherModelArrayList = new ArrayList<>();
        while (allData.moveToNext()) {
            ExpenseVoucherModel voucherModel = new ExpenseVoucherModel(allData.getString(1),
                    allData.getInt(2), allData.getInt(3), allData.getString(4),
                    allData.getString(5));
            int e_sr = allData.getInt(allData.getColumnIndex(TABLE3_COL1));
            voucherModel.setSr(e_sr);
            voucherModelArrayList.add(voucherModel);
        }
        allData.close();
        return voucherModelArrayList;
    }

    /**
     * Every column except sr is overwritten, so a caller changing one field must pass the current
     * values of the other four.
     */
    public boolean updateExpenseVoucher(int e_sr, String date, int projectID, int e_id, String expense_amount, String description) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE3_COL2, date);
        contentValues.put(TABLE3_COL3, projectID);
        contentValues.put(TABLE3_COL4, e_id);
        contentValues.put(TABLE3_COL5, expense_amount);
        contentValues.put(TABLE3_COL6, description);

        int isUpdated = db.update(TABLE3_NAME, contentValues, TABLE3_COL1 + "=?", new String[]{e_sr + ""});
        if (isUpdated > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteExpenseVoucher(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        int isDeleted = db.delete(TABLE3_NAME, TABLE3_COL1 + "=?", new String[]{String.valueOf(id)});
        db.close();
        if (isDeleted > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the same rows as getProjects but builds each model from p_name alone plus its id,
     * leaving start date and location unset.
     */
    public ArrayList<ProjectModel> getProjectforEV() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        ArrayList<ProjectModel> projectModelArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ProjectModel projectModel = new ProjectModel(cursor.getString(1));
            int p_id = cursor.getInt(cursor.getColumnIndex(TABLE_COL1));
            projectModel.setId(p_id);
            projectModelArrayList.add(projectModel);
        }
        cursor.close();
        return projectModelArrayList;
    }


    /**
     * Same rows as getExpenses, returned as an ArrayList instead of a List.
     */
    public ArrayList<ExpenseModel> getExpenseforEV() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE2_NAME, null);
        ArrayList<ExpenseModel> expenseModelArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            ExpenseModel expenseModel = new ExpenseModel(cursor.getString(1));
            int idCol = cursor.getInt(cursor.getColumnIndex(TABLE2_COL1));
            expenseModel.setId(idCol);
            expenseModelArrayList.add(expenseModel);
        }
        cursor.close();
        return expenseModelArrayList;
    }

    /**
     * Same rows as getIncomes, returned as an ArrayList instead of a List.
     */
    public ArrayList<IncomeModel> getIncomeforEV() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE5_NAME, null);
        ArrayList<IncomeModel> incomeModelArrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            IncomeModel incomeModel = new IncomeModel(cursor.getString(1));
            int idCol = cursor.getInt(cursor.getColumnIndex(TABLE5_COL1));
            incomeModel.setId(idCol);
            incomeModelArrayList.add(incomeModel);
        }
        cursor.close();
        return incomeModelArrayList;
    }

    /**
     * Mirrors addDataToExpenseVoucher; income_id refers to a row of the incomes table.
     */
    public boolean addDataToIncomeVoucher(String date, int projectID, int income_id, String income_amount, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE4_COL2, date);
        contentValues.put(TABLE4_COL3, projectID);
        contentValues.put(TABLE4_COL4, income_id);
        contentValues.put(TABLE4_COL5, income_amount);
        contentValues.put(TABLE4_COL6, description);

        long isInserted = db.insert(TABLE4_NAME, null, contentValues);
        if (isInserted > 0) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<IncomeVoucherModel> getIncomeVoucherData() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE4_NAME, null);
        ArrayList<IncomeVoucherModel> incomeVoucherModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Positions 1 to 5 are date, project_id, income_id, i_amount and description.
            IncomeVoucherModel voucherModel = new IncomeVoucherModel(cursor.getString(1),
                    cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
            int i_sr = cursor.getInt(cursor.getColumnIndex(TABLE4_COL1));
            voucherModel.setSr(i_sr);
            incomeVoucherModels.add(voucherModel);
        }
        cursor.close();
        return incomeVoucherModels;
    }

    public ArrayList<IncomeVoucherModel> getIncomeVoucherWithDates(String startDate, String endDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Filters the same way as getExpenseVoucherWithDates: text comparison against DATE()
        // bounds, inclusive, with an unparseable bound giving no rows.
        Cursor allData = db.rawQuery("SELECT * FROM " + TABLE4_NAME + " WHERE " + TABLE4_COL2 + " BETWEEN DATE(?) AND DATE(?)",
                new String[]{startDate, endDate});

        ArrayList<IncomeVoucherModel> incomeVoucherModels = new ArrayList<>();
        while (allData.moveToNext()) {
            IncomeVoucherModel voucherModel = new IncomeVoucherModel(allData.getString(1),
                    allData.getInt(2), allData.getInt(3), allData.getString(4),
                    allData.getString(5));
            int income_sr = allData.getInt(allData.getColumnIndex(TABLE4_COL1));
            voucherModel.setSr(income_sr);
            incomeVoucherModels.add(voucherModel);
        }
        allData.close();
        return incomeVoucherModels;
    }

    public boolean updateIncomeVoucher(int i_sr, String date, int projectid, int i_id, String amount, String description) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE4_COL2, date);
        contentValues.put(TABLE4_COL3, projectid);
        contentValues.put(TABLE4_COL4, i_id);
        contentValues.put(TABLE4_COL5, amount);
        contentValues.put(TABLE4_COL6, description);
        // The extra spaces around =? change nothing in the SQL; as with expense vouchers, all five
        // data columns are replaced.
        int isUpdated = db.update(TABLE4_NAME, contentValues, TABLE4_COL1 + " =? ", new String[]{i_sr + ""});
        if (isUpdated > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteIncomeVoucher(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes one income voucher by its sr; the income total and report for its project shrink
        // by its amount.
        int isDeleted = db.delete(TABLE4_NAME, TABLE4_COL1 + "=?", new String[]{String.valueOf(id)});
        db.close();
        if (isDeleted > 0) {
            return true;
        }
        return false;
    }

    public String getPName(int project_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing null for the columns selects every column, so the name column is found by name
        // below rather than assumed to be first.
        Cursor cursor = db.query(TABLE_NAME, null, TABLE_COL1 + "=?", new String[]{String.valueOf(project_id)}, null, null, null);
        cursor.moveToFirst();
        // No matching row gives the text "not found" instead of null, so callers always get a
        // string to display.
        if (cursor != null && cursor.getCount() > 0) {
            int i = cursor.getColumnIndex(TABLE_COL2);
            cursor.moveToFirst();
            String pName = cursor.getString(i);
            cursor.close();
            return pName;
        } else {
            cursor.close();
            return "not found";
        }
    }

    public String getEName(int expense_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same lookup as getPName, against the expense category table.
        Cursor cursor = db.query(TABLE2_NAME, null, TABLE2_COL1 + "=?", new String[]{String.valueOf(expense_id)}, null, null, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            int i = cursor.getColumnIndex(TABLE2_COL2);
            cursor.moveToFirst();
            String pName = cursor.getString(i);
            cursor.close();
            return pName;
        } else {
            cursor.close();
            return "not found";
        }
    }

    public String getIName(int income_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Same lookup as getPName, against the income category table.
        Cursor cursor = db.query(TABLE5_NAME, null, TABLE5_COL1 + "=?", new String[]{String.valueOf(income_id)}, null, null, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {
            int i = cursor.getColumnIndex(TABLE5_COL2);
            cursor.moveToFirst();
            String pName = cursor.getString(i);
            cursor.close();
            return pName;
        } else {
            cursor.close();
            return "not found";
        }
    }

    /**
     * TOTAL returns a real number (0.0 for no rows), read whole, so 12.75 plus 3.5 gives 16.25.
     */
    public double getSumOfAllExpenses(int project_id) {
        double total = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // stringForQuery returns the first column of the first row; TOTAL always produces
            // exactly one row, "0.0" when the project has no vouchers, so parseDouble always gets
            // a number, and the finally block closes the database even if the query throws.
            total = Double.parseDouble(DatabaseUtils.stringForQuery(db, "SELECT TOTAL(e_amount) FROM " + TABLE3_NAME + " WHERE project_id =?", new String[]{String.valueOf(project_id)}));
        } finally {
            db.close();
        }
        return total;
    }

    public double getSumOfAllincome(int project_id) {
        double total = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // Same as the expense total, over income vouchers: incomes of 500 and 250 give 750.0,
            // and a project with none gives 0.0.
            total = Double.parseDouble(DatabaseUtils.stringForQuery(db, "SELECT TOTAL(i_amount) FROM " + TABLE4_NAME + " WHERE project_id =?", new String[]{String.valueOf(project_id)}));
        } finally {
            db.close();
        }
        return total;
    }


    public ArrayList<IncomeVoucherModel> getIncomeVoucherDataWithProjectID(int project_ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is an int, so concatenating it puts only digits into the SQL; the rows are read
        // by position as in getIncomeVoucherData.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE4_NAME + " WHERE project_id" + "=" + project_ID, null);
        ArrayList<IncomeVoucherModel> voucherModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            IncomeVoucherModel voucherModel = new IncomeVoucherModel(cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
            voucherModel.setSr(cursor.getInt(cursor.getColumnIndex(TABLE4_COL1)));
            voucherModels.add(voucherModel);
        }
        cursor.close();
        return voucherModels;
    }

    public List<PReportModel> getProjectReport(int project_id) {
        // Expense rows carry 0 as income and income rows carry 0 as expense, then rows with the
        // same date and description are merged: an expense of 200 and an income of 500, both dated
        // the same and described "cement", become one row with income 500 and expense 200. UNION
        // ALL keeps identical vouchers apart so each amount is summed.
        String query = "select date, description, sum(i_amount) i_amount, sum(e_amount) e_amount from ( select date, description, 0 i_amount, e_amount e_amount from expense_voucher where project_id= " + project_id + " union all select date, description, i_amount i_amount, 0 e_amount from income_voucher where project_id=" + project_id + ") group by date, description ";
        List<PReportModel> pReportModels = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // Result columns are date, description, income sum and expense sum, read by position in
        // that order.
        while (cursor.moveToNext()) {
            // SUM yields NULL when every value is NULL, and getDouble reads NULL as 0.
            PReportModel pReportModel = new PReportModel(cursor.getString(0), cursor.getString(1), cursor.getDouble(2), cursor.getDouble(3));
            pReportModels.add(pReportModel);

        }
        cursor.close();
        return pReportModels;
    }

    /**
     * Summarises every project that has at least one voucher; projects with none drop out of the
     * inner join. Profit is income minus expense, so income 500 and expense 320 give 180. Each
     * project has its own row, even where two share a name, because grouping is by p_id.
     */
    public List<PSummaryModel> getProjectSummary() {
        // The subquery renames nothing that matters for the result; only p_name and the three sums
        // are selected, and the UNION ALL keeps two identical vouchers as separate rows so both
        // are counted.
        String query = " select p_name, sum(i_amount) i_amount, sum(e_amount) e_amount, sum(i_amount)-sum(e_amount) profit from (select sr, date, project_id, expense_id expense_id, 0 i_amount, e_amount e_amount, description from expense_voucher union all select sr, date, project_id, income_id income_id, i_amount i_amount, 0 e_amount, description from income_voucher) v, projects p where v.project_id=p.p_id group by p_id ";
        List<PSummaryModel> pSummaryModelList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor pSummaryCursor = db.rawQuery(query, null);
        while (pSummaryCursor.moveToNext()) {
            // Positions 0 to 3 are project name, income total, expense total and profit, matching
            // the select list.
            PSummaryModel pSummaryModel = new PSummaryModel(pSummaryCursor.getString(0),
                    pSummaryCursor.getDouble(1), pSummaryCursor.getDouble(2), pSummaryCursor.getDouble(3));
            pSummaryModelList.add(pSummaryModel);
        }
        pSummaryCursor.close();
        return pSummaryModelList;
    }

    //income methods
    public boolean addIncomeData(String income) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE5_COL2, income);
        // As with the expense categories, i_title has no UNIQUE constraint, so a repeated name
        // gets a new row and id.
        long isInserted = db.insert(TABLE5_NAME, null, contentValues);
        if (isInserted > 0) {
            return true;
        } else {
            return false;
        }
    }

    public List<IncomeModel> getIncomes() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE5_NAME, null);
        List<IncomeModel> incomeModels = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The title is at position 1; the i_id read by name is set after construction.
            IncomeModel incomeModel = new IncomeModel(cursor.getString(1));
            int incomeID = cursor.getInt(cursor.getColumnIndex(TABLE5_COL1));
            incomeModel.setId(incomeID);
            incomeModels.add(incomeModel);
        }
        cursor.close();
        return incomeModels;
    }

    public boolean updateIncomes(int id, String income) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE5_COL2, income);
        // Returns false when no income category has this id, since the update then changes no
        // rows.
        int isUpdated = db.update(TABLE5_NAME, contentValues, TABLE5_COL1 + "=?", new String[]{id + ""});

        if (isUpdated > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteIncome(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Income vouchers holding this income_id stay, and getIName returns "not found" for them
        // afterwards.
        int isDeleted = db.delete(TABLE5_NAME, TABLE5_COL1 + "=?", new String[]{String.valueOf(id)});
        db.close();
        if (isDeleted > 0) {
            return true;
        }
        return false;

    }
}
