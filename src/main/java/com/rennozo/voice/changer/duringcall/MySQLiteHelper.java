/*
 * Keeps name/value string pairs in one SQLite table and reads them back as two parallel lists. On
 * first open the table is created with one seed row. Each public method opens and closes the
 * database itself. GetFileNames and GetFileValues run the same unordered query, so index i of both
 * lists matches one row only if nothing is written between the two calls.
 */
package com.rennozo.voice.changer.duringcall;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class MySQLiteHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DBPackageName";
    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_FILES_TABLE = "CREATE TABLE IF NOT EXISTS FilesTable(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "file_name VARCHAR, file_value VARCHAR);";
        db.execSQL(CREATE_FILES_TABLE);
        // NULL in the id column lets AUTOINCREMENT assign the key; the columns are positional (id,
        // file_name, file_value).
        db.execSQL("INSERT INTO FilesTable VALUES(NULL,'file0','value0');");
         LogMessage("table created");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS UserTable");
        // The create uses IF NOT EXISTS, so an existing FilesTable keeps its rows and gets one
        // more seed row.
        this.onCreate(db);
    }

    public void AddFile(String file_name,String file_value){
        SQLiteDatabase db = this.getWritableDatabase();
        String CREATE_FILES_TABLE = "CREATE TABLE IF NOT EXISTS FilesTable(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "file_name VARCHAR, file_value VARCHAR);";
        // Creating the table if it is missing lets the insert succeed even when the table is
        // absent.
        db.execSQL(CREATE_FILES_TABLE);
        db.execSQL("INSERT INTO FilesTable VALUES(NULL,?,? );", new Object[]{file_name, file_value});
        LogMessage("NEW FILE added successfuly");
        db.close();


    }
    public void DeleteFile(String file_name){
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this name; an unknown name matches nothing and is not an error.
        db.execSQL("DELETE FROM FilesTable WHERE file_name=?", new Object[]{file_name});
        db.close();
        Log.d("DELTIING...", "LANGUAGE Deleted successfulys");

    }
    public ArrayList<String> GetFileNames(){
        ArrayList<String> filenames = new ArrayList<String>();
        String query = "SELECT * FROM FilesTable";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // On an empty table moveToFirst returns false, so an empty list comes back.
        if (cursor.moveToFirst()) {
            do {
                // Index 1 is file_name from the table's column order, and "" + turns a SQL NULL
                // into the text "null".
                filenames.add("" + cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return filenames;

    }
    public ArrayList<String> GetFileValues(){
        ArrayList<String> filevalues = new ArrayList<String>();
        String query = "SELECT * FROM FilesTable";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Index 2 is file_value.
                filevalues.add("" + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return filevalues;

    }

    public void LogMessage(String str) {
        Log.e("Message", "" + str);
    }

}
