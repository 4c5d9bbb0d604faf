/*
 * Stores Visit records in a local SQLite table named visit and reads them back. Every method opens
 * its own writable database through DatabaseHandler and closes it before returning. Saving takes
 * two steps: getCV builds the row with ap_id set to 0 and addData inserts it. updateData then
 * replaces that 0 with the row id returned by the insert. getUploadData loads every row, and
 * deleteData removes rows by ap_id.
 */
package attendance.in.gebi.dla;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import attendance.in.gebi.MyApplication;
import attendance.in.gebi.Utility.DatabaseHandler;
import attendance.in.gebi.model.Visit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DlaVisit {
    public static final String TABLE_NAME = "visit";
    public static final String ID = "ap_id";
    public static final String FULL_NAME = "ap_fullName";
    public static final String CONTACT_NUMBER = "ap_contactNumber";
    public static final String AREA_NAME = "ap_areaName";
    public static final String REMARKS = "ap_remarks";
    public static final String RECORD_DATE = "ap_recordDate";
    public static final String RECORD_TIME = "ap_recordTime";
    public static final String LOCATION_LONGITUDE = "ap_locationLongitude";
    public static final String LOCATION_LATITUDE = "ap_locationLatitude";


    /**
     * ap_id is a plain INTEGER column with no key or uniqueness constraint; its value comes from
     * the two-step save in addData. Every other column, including the coordinates, is TEXT.
     */
    public static final String CREATE_TABLE = " create table " + TABLE_NAME
            + "(" +
            ID + " INTEGER," +
            FULL_NAME + " TEXT," +
            CONTACT_NUMBER + " TEXT," +
            AREA_NAME + " TEXT," +
            REMARKS + " TEXT," +
            RECORD_DATE + " TEXT," +
            RECORD_TIME + " TEXT," +
            LOCATION_LONGITUDE + " TEXT," +
            LOCATION_LATITUDE + " TEXT" +
            ")";


    public long addData(Visit p) {
        SQLiteDatabase db = new DatabaseHandler(MyApplication.getAppContext()).getWritableDatabase();
        // insert returns the new row id, or -1 on failure, and n is passed to updateData and
        // returned either way. For example, if the new row id is 7, the row is first stored with
        // ap_id 0 and then updateData(7) sets its ap_id to 7.
        long n = db.insert(TABLE_NAME, null, getCV(p));
        // rows are inserted with id 0; replace it with the new row id
        updateData(n);
        db.close();
        return n;
    }

    /**
     * Sets ap_id to lastInsertId on every row whose ap_id is still 0 and logs how many rows
     * changed. The bind argument "0" matches the stored integer 0 because of the column's INTEGER
     * affinity.
     */
    public void updateData(long lastInsertId) {
        SQLiteDatabase db = new DatabaseHandler(MyApplication.getAppContext()).getWritableDatabase();

        ContentValues contentValues = new ContentValues();


        contentValues.put(ID, lastInsertId);
        int x = db.update(TABLE_NAME, contentValues, ID + "= ?", new String[]{"0"});
        Log.e("update : ", x + "");
        db.close();


    }

    public ArrayList<Visit> getUploadData() {
        ArrayList<Visit> list = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHandler(MyApplication.getAppContext()).getWritableDatabase();


        // Reads all rows with no filter or ordering; an empty table yields an empty list because
        // moveToFirst returns false.
        Cursor cur = db.rawQuery(" SELECT * FROM " + TABLE_NAME, null);

        if (cur.moveToFirst()) {
            do {
                Visit p = new Visit();
                p.setNum(cur.getInt(cur.getColumnIndex(ID)));
                p.setFullName(cur.getString(cur.getColumnIndex(FULL_NAME)));
                p.setContactNumber(cur.getString(cur.getColumnIndex(CONTACT_NUMBER)));
                p.setAreaName(cur.getString(cur.getColumnIndex(AREA_NAME)));
                p.setRemarks(cur.getString(cur.getColumnIndex(REMARKS)));
                p.setRecordDate(cur.getString(cur.getColumnIndex(RECORD_DATE)));
                p.setRecordTime(cur.getString(cur.getColumnIndex(RECORD_TIME)));
                p.setLocationLongitude(cur.getString(cur.getColumnIndex(LOCATION_LONGITUDE)));
                p.setLocationLatitude(cur.getString(cur.getColumnIndex(LOCATION_LATITUDE)));


                list.add(p);
            } while (cur.moveToNext());
        }
        cur.close();
        db.close();

        // The list is serialized to JSON only for the log line; the list returned is unchanged.
        Gson gson = new Gson();
        String str = gson.toJson(list, new TypeToken<List<Visit>>() {
        }.getType());
        Log.e("delete appointent data", str + "");
        return list;
    }

    public void deleteData(int id) {
        SQLiteDatabase db = new DatabaseHandler(MyApplication.getAppContext()).getWritableDatabase();
        // Deletes every row whose ap_id equals id and logs the count. When no row matches, nothing
        // is deleted and 0 is logged.
        int t = db.delete(TABLE_NAME, ID + " = ? ", new String[]{id + ""});
        Log.e("delete finally", t + "");

        db.close();
    }

    public ContentValues getCV(Visit p) {
        ContentValues contentValues = new ContentValues();

        // This placeholder 0 is the value updateData searches for, so a row gets its real id only
        // when that update runs after it.
        contentValues.put(ID, "0");
        contentValues.put(FULL_NAME, p.getFullName());
        contentValues.put(CONTACT_NUMBER, p.getContactNumber());
        contentValues.put(AREA_NAME, p.getAreaName());
        contentValues.put(REMARKS, p.getRemarks());
        contentValues.put(RECORD_DATE, p.getRecordDate());
        contentValues.put(RECORD_TIME, p.getRecordTime());
        contentValues.put(LOCATION_LONGITUDE, p.getLocationLongitude());
        contentValues.put(LOCATION_LATITUDE, p.getLocationLatitude());

        return contentValues;
    }


}
