/*
 * Opens the app's SQLite database at schema version 1 and defines one News table. The table holds
 * article fields, read, collect and like flags, and a comment count. getInstance hands out one
 * shared helper. The framework calls onCreate the first time the database is opened, and calls
 * onUpgrade when the version passed to super is higher than the stored one.
 */
package com.yy.user.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LPDataBaseHelper extends SQLiteOpenHelper {


    private static final String DBNAME = "YYuser.db";

    public static final String TABLE_NEWS = "News";

    private static final String CREATE_TABLE_SQL =
            "create table if not exists " + TABLE_NEWS +
                    " (id integer primary key autoincrement," +
                    "newsid integer," +
                    "cid integer," +
                    "mark integer," +
                    "title varchar(100)," +
                    "summary varchar(200)," +
                    "newsbody text," +
                    "source varchar(50)," +
                    "source_url varchar(100)," +
                    "picsrc varchar(100)," +
                    "picone varchar(100)," +
                    "pictwo varchar(100)," +
                    "picthr varchar(100)," +
                    "isLarge integer," +
                    "ptime varchar(50)," +
                    "local varchar(50)," +
                    "comment varchar(200)," +
                    "readStatus integer," +
                    "collectstatus integer," +
                    "likestatus integer," +
                    "commentcount integer)";


    /**
     * Created lazily on the first getInstance call and reused after that, so the context passed in
     * later calls is ignored.
     */
    private static LPDataBaseHelper lpDataBaseHelper;

    public LPDataBaseHelper(Context context) {
        // The version 1 given here is what onUpgrade compares against, so raising it triggers the
        // drop-and-recreate below.
        super(context, DBNAME, null, 1);
    }

    public static LPDataBaseHelper getInstance(Context context) {
        if (lpDataBaseHelper == null) {
            lpDataBaseHelper = new LPDataBaseHelper(context);
        }
        return lpDataBaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        Log.i("DBOpenHelper", "Upgrade");
        // An upgrade drops the table and recreates it empty, so every stored news row is lost
        // rather than migrated.
        db.execSQL("drop table if exists " + TABLE_NEWS);
        onCreate(db);

    }

}
