/*
 * Keeps one employee's session state in a single private SharedPreferences file named by
 * SHAREDPREFNAME: profile fields, in/out status, last location, tracking flag and several timers.
 * Each setter opens its own editor and commits synchronously, and each getter reads back with a
 * fixed default, so a getter called before its setter returns that default rather than failing.
 * Also holds stateless helpers for EditText validation, date-string conversion, elapsed-time
 * formatting, connectivity checks and building paths under external storage.
 */
package attendance.in.gebi.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Content {
    public static final String imageUploadURL="http://upload.example/upload.php";
    public static final String BASE_URL="http://api.example/";


    static final String KEY_LATITUDE = "key_lat";
    static final String KEY_LOGITUDE = "key_lng";
    static final String REMAINING_TIME = "remaining_time";
    static final String GPS_TIME = "gps_time";

    public static final String NUM = "num";
    public static final String FULLNAME = "fullname";
    public static final String EMAILID = "emailid";
    public static final String DESIGNATION = "designation";
    public static final String MANAGERID = "managerID";
    public static final String COMPANYBRANCHID = "companyBranchID";
    public static final String SHOWVIEWATTENDANCELINK = "ShowViewAttendanceLink";
    public static final String SHAREDPREFNAME="spyApp";
    public static String FILEPATH="filepath";
    public static final String INOUTSTATUS = "inoutstatus";
    public static final String ALLOWTRACKING = "allowtracking";


    /**
     * True only for a non-null string of length at least one; whitespace-only text counts as
     * non-empty.
     */
    public static boolean isNotEmpty(String s) {
        return (s != null && !s.isEmpty());
    }
    /**
     * Validates a form field in place: an empty field gets an error message and focus and yields
     * false, while a filled field has any earlier error cleared so stale messages do not linger.
     */
    public static boolean isNotEmpty(EditText editText) {
        String s = editText.getText().toString();
        if (s.isEmpty()) {
            setError(editText,"please fill out this field");
            editText.setFocusable(true);
            return false;

        } else {
            editText.setError(null);
            return true;

        }
    }

    /**
     * Focus is requested before the error is set so the error popup appears on the field the user
     * is looking at.
     */
    public static void setError(EditText editText2,String error) {
        editText2.requestFocus();
        editText2.setError(error);
    }
    /**
     * Returns "" both when the input does not match inputDateFormat (parse leaves date null) and
     * when a pattern is itself invalid, because the SimpleDateFormat constructor throws and the
     * outer catch swallows it. Month names in the output follow the device's default locale.
     */
    public static String convertDateStringFormat(String inputDate, String inputDateFormat, String outputDateFormat) {

        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputDateFormat);
            Date date = null;
            try {
                date = inputFormat.parse(inputDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormat);
            if (date != null) {
                return outputFormat.format(date);
            }
        } catch (Exception e) {}

        return "";
    }
    /**
     * Reports true as soon as any network known to the system is in the CONNECTED state; a missing
     * service or network list counts as offline.
     */
    public static boolean isInternetAvailable(Context con) {

        ConnectivityManager connectivity = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;

    }
    /**
     * All seven profile values go through one editor and one commit, so they are saved together;
     * commit writes to disk before returning.
     */
    public static void setUserinfo(String num, String fullname, String emailid, String designation, String managerID, String companyBranchID, String showViewAttendanceLink, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(NUM, num);
        editor.putString(FULLNAME, fullname);
        editor.putString(EMAILID, emailid);
        editor.putString(DESIGNATION, designation);
        editor.putString(MANAGERID, managerID);
        editor.putString(COMPANYBRANCHID, companyBranchID);
        editor.putString(SHOWVIEWATTENDANCELINK, showViewAttendanceLink);
        editor.commit();// Apply changes
    }
    /**
     * Coordinates are kept as strings; getLatitude and getLogitude return "0.0" until this has
     * been called.
     */
    public static void setLocation(Context con, String latitude, String longitude) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString(KEY_LATITUDE, latitude);
        e.putString(KEY_LOGITUDE, longitude);
        e.commit();// Apply changes
    }

    public static void setStatusType(String status, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString(INOUTSTATUS, status);
        e.commit();
    }

    /**
     * Written as a long by putDate. SharedPreferences throws ClassCastException when a value is read
     * as the other type, so setDateTimeOfAttandance keeps its String under DATE_TIME_OF_ATTANDANCE.
     */
    private static final String DATE_TIME = "dateTime";
    private static final String DATE_TIME_OF_ATTANDANCE = "dateTimeOfAttandance";


    /**
     * The contains check lets a caller tell "never set" apart from a stored zero, which getLong
     * would otherwise return as the epoch. The value must have been written by putDate as a long.
     */
    public static Date getDate(Context context, Date default_value){

        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);

        if(!prefs.contains(DATE_TIME)) return default_value;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(prefs.getLong(DATE_TIME, 0));
        return cal.getTime();
    }

    public static void putDate(long time, Context context){
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(DATE_TIME,time );
        editor.commit();
    }
    public static void setDateTimeOfAttandance(String num,Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DATE_TIME_OF_ATTANDANCE, num);
        editor.commit();// Apply changes
    }
    public static String getDateTimeAttandance(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String datetimeAttandance = prefs.getString(DATE_TIME_OF_ATTANDANCE, "");
        return datetimeAttandance;
    }

    public static String getNum(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String num = prefs.getString(NUM, "");
        return num;
    }

    public static String getInOutStatus(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String inOutStatus = prefs.getString(INOUTSTATUS, "");
        return inOutStatus;
    }


    public static String getFullname(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String fullname = prefs.getString(FULLNAME, "");
        return fullname;
    }

    public static String getEmailid(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String emailid = prefs.getString(EMAILID, "");
        return emailid;
    }

    public static String getDesignation(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String designation = prefs.getString(DESIGNATION, "");
        return designation;
    }

    public static String getManagerid(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String managerid = prefs.getString(MANAGERID, "");
        return managerid;
    }

    public static String getCompanybranchid(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String companybranchid = prefs.getString(COMPANYBRANCHID, "");
        return companybranchid;
    }

    public static String getShowviewattendancelink(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        String showviewattendancelink = prefs.getString(SHOWVIEWATTENDANCELINK, "");
        return showviewattendancelink;
    }
    /**
     * Expects a year-month-day string and returns a two-digit day, abbreviated month name and year
     * separated by dashes; null or empty input short-circuits to "" without attempting a parse.
     */
    public static String convertDateDMY(String date){
        if(Content.isNotEmpty(date)){
            return Content.convertDateStringFormat(date,"yyyy-MM-dd","dd-MMM-y");
        }
        return "";
    }

    /**
     * Returns the whole minutes between the two dates, truncated toward zero by integer division;
     * for example 150,000 ms gives 2. The result is negative when endDate precedes startDate.
     */
    public static long printDifference(Date startDate, Date endDate){

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;

        long elapsedMinutes = different / secondsInMilli / 60;
        different = different / minutesInMilli;

        Log.e("HERER DATA",""+different);
        Log.e("HERER DATA",""+elapsedMinutes);

        return different;
    }

    /**
     * Splits the span into days, hours, minutes and seconds by successive division and remainder.
     * For example 93,784,000 ms is 1 day, 2 hours, 3 minutes and 4 seconds, and the returned text
     * is "On Duty Time : 02:03:04". Days are only printed to standard output, so the string's
     * hours always stay within 0 to 23.
     */
    public static String Difference(Date startDate, Date endDate){

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : "+ endDate);
        System.out.println("different : " + different);

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        System.out.printf("%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);

        String hours  = ""+elapsedHours;
        String minutes  = ""+elapsedMinutes;
        String seconds  = ""+elapsedSeconds;
        // Only one-character values get a leading zero; a negative value such as "-5" is already
        // two characters and is left as is.
        if(hours.length()==1){
            hours="0"+hours;
        }
        if(minutes.length()==1){
            minutes="0"+minutes;
        }if(seconds.length()==1){
            seconds="0"+seconds;
        }

        String dif="On Duty Time : "+hours+":"+minutes+":"+seconds;
        return dif;

    }





    /**
     * Stored as an int, so the interval must fit in int range; getGPSTime widens it to long.
     */
    public static void setGPSTime(Context con,int time) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt(GPS_TIME, time);
        e.commit();// Apply changes
    }

    /**
     * Falls back to 60000 when no interval has been saved.
     */
    public static long getGPSTime(Context con)
    {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        int time_get = prefs.getInt(GPS_TIME, 60000);
        return time_get;
    }


    public static void setRemainingTime(Context con,long time) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putLong(REMAINING_TIME, time);
        e.commit();// Apply changes
    }

    /**
     * Defaults to 0 when nothing is stored; the boxed Long is unboxed on return.
     */
    public static long getRemainingTime(Context con)
    {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        Long time_get = prefs.getLong(REMAINING_TIME, 0);
        return time_get;
    }

    /**
     * The key is read as a string, matching setLocation; if an exception is raised the method
     * returns "" instead of the "0.0" default.
     */
    public static String getLatitude(Context con) {
        String latitude = "";
        try {
            SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
            latitude = prefs.getString(KEY_LATITUDE, "0.0");
            return latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latitude;
    }

    public static String getLogitude(Context con) {
        String logitude = "";
        try {
            SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
            logitude = prefs.getString(KEY_LOGITUDE, "0.0");
            return logitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logitude;
    }

    /**
     * Formats the current moment in the device's default time zone and locale, with a four-digit
     * year and abbreviated month name.
     */
    public static String getCurrentDate() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(c);
        return formattedDate;
    }

    /**
     * Uses a 24-hour clock, so afternoon times read as 13:00 onward.
     */
    public static String getCurrentTime() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedTime = df.format(c);
        return formattedTime;
    }


    /**
     * False until setTrackingStarted(true, …) has been committed.
     */
    public static boolean isTrackingStarted(Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(ALLOWTRACKING, false);
    }

    public static void setTrackingStarted(boolean is_started, Context con) {
        SharedPreferences prefs = con.getSharedPreferences(SHAREDPREFNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean(ALLOWTRACKING, is_started);
        e.commit();// Apply changes
    }

    /**
     * Only builds a path inside a "GEBI" folder on external storage; neither the folder nor the
     * file is created or checked here.
     */
    public static String getAbsolutePath(String imageName) {


        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "GEBI");

        File tofile = new File(dir, imageName);
        return tofile.getAbsolutePath();
    }
}
