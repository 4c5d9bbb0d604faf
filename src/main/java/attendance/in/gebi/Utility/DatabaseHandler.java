/*
 * Keeps attendance records in SQLite while they cannot be sent, and creates DlaVisit's table in
 * the same database file. addData inserts one Model. getAllData reads every row back, oldest
 * first, with its generated id. deleteData removes a row by that id. Each method opens the
 * database and closes it before returning, so no connection is held between calls.
 */
package attendance.in.gebi.Utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import attendance.in.gebi.dla.DlaVisit;

import java.util.ArrayList;

/**
 * The app's offline store: attendance records (Model) and visits (DlaVisit's table).
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "attendance.db";
    /**
     * Raising this runs onUpgrade, which drops both tables and every unsent row in them.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_ATTENDANCE = "attendance";
    private static final String KEY_ID = "id";
    private static final String KEY_ATT_STATUS = "att_status";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TIME = "time";
    private static final String KEY_DATE = "date";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the only typed column; coordinates, image path, time and date are all stored as
        // TEXT.
        db.execSQL("create table " + TABLE_ATTENDANCE + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ATT_STATUS + " TEXT," + KEY_TYPE + " TEXT," + KEY_LAT + " TEXT," + KEY_LON + " TEXT,"
                + KEY_IMAGE + " TEXT," + KEY_TIME + " TEXT," + KEY_DATE + " TEXT)");
        // The visits table shares this helper's version, so both tables are created and dropped
        // together.
        db.execSQL(DlaVisit.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is migrated: the tables are recreated empty.
        db.execSQL("drop table if exists " + TABLE_ATTENDANCE);
        db.execSQL("drop table if exists " + DlaVisit.TABLE_NAME);
        onCreate(db);
    }

    public void addData(Model model) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ATT_STATUS, model.getAtt_status());
        values.put(KEY_TYPE, model.getType());
        values.put(KEY_LAT, model.getLat());
        values.put(KEY_LON, model.getLon());
        values.put(KEY_IMAGE, model.getImage());
        values.put(KEY_TIME, model.getTime());
        values.put(KEY_DATE, model.getDate());
        db.insert(TABLE_ATTENDANCE, null, values);
        db.close();
    }

    public ArrayList<Model> getAllData() {
        ArrayList<Model> list = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        // Sorting by the ascending id returns rows in insertion order.
        Cursor cur = db.query(TABLE_ATTENDANCE, null, null, null, null, null, KEY_ID);
        while (cur.moveToNext()) {
            Model model = new Model();
            model.setId(cur.getInt(cur.getColumnIndexOrThrow(KEY_ID)));
            model.setAtt_status(cur.getString(cur.getColumnIndexOrThrow(KEY_ATT_STATUS)));
            model.setType(cur.getString(cur.getColumnIndexOrThrow(KEY_TYPE)));
            model.setLat(cur.getString(cur.getColumnIndexOrThrow(KEY_LAT)));
            model.setLon(cur.getString(cur.getColumnIndexOrThrow(KEY_LON)));
            model.setImage(cur.getString(cur.getColumnIndexOrThrow(KEY_IMAGE)));
            model.setTime(cur.getString(cur.getColumnIndexOrThrow(KEY_TIME)));
            model.setDate(cur.getString(cur.getColumnIndexOrThrow(KEY_DATE)));
            list.add(model);
        }
        cur.close();
        db.close();
        return list;
    }

    public void deleteData(Model model) {
        SQLiteDatabase db = getWritableDatabase();
        // Only a Model returned by getAllData carries its row id; a new Model's id 0 matches
        // nothing, because AUTOINCREMENT keys start at 1.
        db.delete(TABLE_ATTENDANCE, KEY_ID + " = ?", new String[]{String.valueOf(model.getId())});
        db.close();
    }
}
