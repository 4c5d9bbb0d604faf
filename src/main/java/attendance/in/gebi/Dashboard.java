/*
 * Main screen after login. It greets the user, loads the latest attendance records from the server
 * into a table, and routes button taps to the attendance, visit, sales portal and logout flows.
 * While the stored status is TimeIn for today, a one-second timer shows the elapsed on-duty time.
 * It also registers a connectivity receiver and starts location and activity updates, and stops
 * them in onDestroy. The static uploadOfflineData sends locally stored attendance rows and visits
 * to the server and deletes each one only after the server answers with status 1; it relies on the
 * static context that onCreate sets.
 */
package attendance.in.gebi;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import attendance.in.gebi.Utility.APICall;
import attendance.in.gebi.Utility.AppNetworkCalls;
import attendance.in.gebi.Utility.Content;
import attendance.in.gebi.Utility.DataPart;
import attendance.in.gebi.Utility.DatabaseHandler;
import attendance.in.gebi.Utility.Model;
import attendance.in.gebi.dla.DlaVisit;
import attendance.in.gebi.model.AppHelper;
import attendance.in.gebi.model.Visit;
import attendance.in.gebi.network.NetworkChangeReceiver;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import im.delight.android.location.SimpleLocation;

import io.nlopez.smartlocation.OnActivityUpdatedListener;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Dashboard extends AppCompatActivity implements View.OnClickListener, AppNetworkCalls.AppNetworkCallListener, OnLocationUpdatedListener, OnActivityUpdatedListener {

    TextView tvWelcomeText,tvOnDutyTime;
    Button btViewAttendance,btvisit,btSalesPortal,btAddAttendance;
    ImageView ivLogout;
    /**
     * Static so that uploadOfflineData and addAttandance, which are static, can reach a Context.
     * It is assigned in onCreate, so those methods need a Dashboard to have been created first.
     */
    static Context context;
    /**
     * Filled once by getAttendanceData through addAll, then read by setupData to build the table
     * rows.
     */
    ArrayList<AttendanceDataModel> attendanceDataModels=new ArrayList<>();
    LinearLayout llData,attendanceData,llViewAttendance;
    private TimerTask mTt1;
    private Timer mTimer1;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there. This lets the timer thread update views.
     */
    private android.os.Handler mTimerHandler = new android.os.Handler();
    private BroadcastReceiver mNetworkReceiver;
    private LocationGooglePlayServicesProvider provider;
    private SimpleLocation location;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context=Dashboard.this;
        ivLogout=findViewById(R.id.ivLogout);
        tvWelcomeText=findViewById(R.id.tvWelcomeText);
        tvOnDutyTime=findViewById(R.id.tvOnDutyTime);
        btViewAttendance=findViewById(R.id.btViewAttendance);
        btvisit=findViewById(R.id.btAvisit);
        btSalesPortal=findViewById(R.id.btASalesPortal);
        btAddAttendance=findViewById(R.id.btAddAttendance);
        llData=findViewById(R.id.llData);
        attendanceData=findViewById(R.id.attendanceData);
        llViewAttendance=findViewById(R.id.llViewAttendance);
        // Once the header text is set, the click wiring, data loading, receiver and location setup
        // below all run during this single onCreate pass.
        tvWelcomeText.setText("Welcome "+Content.getFullname(this));
        ivLogout.setOnClickListener(this);
        btViewAttendance.setOnClickListener(this);
        btvisit.setOnClickListener(this);
        btSalesPortal.setOnClickListener(this);
        btAddAttendance.setOnClickListener(this);
        getAttendanceData();
        // The view-attendance row stays visible only when the stored flag equals "1", ignoring
        // case; any other value hides it.
        if (!Content.getShowviewattendancelink(this).equalsIgnoreCase("1")){
            llViewAttendance.setVisibility(View.GONE);
        }
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();
        location=new SimpleLocation(this);
        // If location is off, the settings screen is opened, but startlocation still runs right
        // after without waiting for the user.
        if (!location.hasLocationEnabled()) {
            // ask the user to enable location access
            SimpleLocation.openSettings(this);
        }
        startlocation();
    }

    /**
     * Starts Google Play Services location updates and activity recognition, both reporting to
     * this activity's listener callbacks. The same provider field is used again in onDestroy to
     * stop them.
     */
    private void startlocation() {
        provider = new LocationGooglePlayServicesProvider();
        // Asks the provider to check the device's location settings before it delivers updates.
        provider.setCheckLocationSettings(true);

        SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();

        smartLocation.location(provider).start(this);
        smartLocation.activity().start(this);

    }

    // Uploads the locally stored attendance records and visits when isConnected is true
    public static void uploadOfflineData(boolean isConnected) {

        // When isConnected is false nothing is sent and all local records stay stored for a later
        // call.
        if(isConnected){

            Log.e("sendData","sendData");
            DatabaseHandler databaseHandler = new DatabaseHandler(context);
            // Every stored attendance row is read on each call. A row is removed only in
            // addAttandance's success callback, so rows that failed are picked up again next time.
            ArrayList<Model> modelArrayList = databaseHandler.getAllData();
            for (int i = 0; i < modelArrayList.size(); i++) {
                String url = modelArrayList.get(i).getImage();
                // Keeps only the file name after the last slash: "/sdcard/pics/a.jpg" gives
                // "a.jpg". With no slash, lastIndexOf returns -1 and +1 makes it 0, so the whole
                // string is kept.
                String imageName = url.substring(url.lastIndexOf('/') + 1);
                Map<String, String> params = new HashMap<>();
                addAttandance(modelArrayList.get(i).getLat(), modelArrayList.get(i).getLon(), modelArrayList.get(i).getType(), imageName, modelArrayList.get(i).getAtt_status(), modelArrayList.get(i));
                params.put("user_id","");
                Map<String, DataPart> data = new HashMap<>();
                data.put("image", new DataPart(imageName, AppHelper.convertFileInTOByte(modelArrayList.get(i).getImage()), "image/jpeg"));
                // Uploads the image file as multipart data, with a null listener, so the result of
                // this upload is not observed here.
                new AppNetworkCalls("http://portal.attendance.example/upload.php", params, data,context , null);


            }


            // Stored visits are sent one request each. A visit is deleted locally only when its
            // response has status 1.
            List<Visit> visits=new DlaVisit().getUploadData();
            for (final Visit visit: visits){
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("http://api.attendance.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                APICall api=retrofit.create(APICall.class);
                // Prefixing each value with "" turns it into text; a null field is sent as the
                // text "null".
                api.AdVisitData(Content.getNum(context),""+visit.getFullName(),""+visit.getContactNumber(),""+visit.getAreaName(),""+visit.getRemarks(),""+visit.getRecordDate(),""+visit.getRecordTime(),""+visit.getLocationLongitude(),""+visit.getLocationLatitude()).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            // A null body (for example on an HTTP error) throws here and is
                            // caught, so the visit stays stored.
                            JSONObject responceObject=new JSONObject(response.body().toString());
                            Log.e("Json Response",responceObject.toString());
                            if (responceObject.getString("status").equalsIgnoreCase("1")){
                                new DlaVisit().deleteData(visit.getNum());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {

                    }
                });
            }


        }
    }

    private void registerNetworkBroadcastForNougat() {
        // Both branches register the same receiver, so on API 23 and above it is registered; below
        // API 23 nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
    protected void unregisterNetworkChanges() {
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // as happens below API 23. It is caught so onDestroy can still stop location updates.
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
        // Uses the same provider instance that startlocation started, so its updates are the ones
        // stopped.
        SmartLocation.with(this).location(provider).stop();
        SmartLocation.with(this).activity().stop();
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.ivLogout:
                // Logout clears the stored user info with seven empty values before returning to
                // the login screen and finishing this activity.
                Content.setUserinfo("","","","","","","",Dashboard.this);
                intent=new Intent(this,LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btViewAttendance:
                intent=new Intent(this,ViewAttendance.class);
                startActivity(intent);
                // The attendance and add-attendance screens replace this activity by finishing it,
                // while the visit list keeps it on the back stack.
                finish();
                break;
            case R.id.btAvisit:
                intent=new Intent(this,VisitListActivity.class);
                startActivity(intent);
                break;
            case R.id.btASalesPortal:
                getSalesPortal();
                break;
            case R.id.btAddAttendance:
                intent=new Intent(this,AddAttendanceScreen.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tvTotalHrs:
                // Only rows built in setupData carry an AttendanceDataModel tag on tvTotalHrs; the
                // header row has no click listener, so this cast only sees data rows.
                AttendanceDataModel attendanceDataModel= (AttendanceDataModel) v.getTag();

                // For latitude 12.5 and longitude 77.1 the URI becomes
                // "geo:0,0?q=12.5,77.1(Location)", which drops a pin labelled Location.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q="+attendanceDataModel.getLocationLatitude()+","+attendanceDataModel.getLocationLongitude()+"(Location)");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Restricting the intent to the Maps package means only that app can handle it.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
                break;
        }
    }

    /**
     * Fetches the member's latest attendance list under a non-cancelable progress dialog. On
     * status 1 the JSON array under AttendanceList is parsed into models, appended, and drawn by
     * setupData. On any other status, a failed call or a parse error, the table container is
     * hidden.
     */
    private void getAttendanceData() {
        final ProgressDialog progressDialog=new ProgressDialog(Dashboard.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APICall api=retrofit.create(APICall.class);
        api.latestAttendanceMemberWise(Content.getNum(this)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    final JSONObject responceObject=new JSONObject(response.body().toString());
                    Log.e("Json Response",responceObject.toString());
                    if (responceObject.getString("status").equalsIgnoreCase("1")) {
                        Gson gson=new Gson();
                        // A TypeToken keeps the generic List element type, which Gson needs to
                        // build AttendanceDataModel objects rather than untyped maps.
                        Type type=new TypeToken<List<AttendanceDataModel>>(){}.getType();
                       List<AttendanceDataModel> dataModels=gson.fromJson(responceObject.getString("AttendanceList"),type);
                        attendanceDataModels.addAll(dataModels);
                        setupData();
                    }else {
                        llData.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    llData.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                // The dismiss is wrapped so that any exception from it is only logged and does not
                // escape the callback.
                try {
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                try {
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

                llData.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Requests a web access code for the member with the current coordinates and opens the portal
     * URL in a browser. On status 1 the code is taken from the Message field; otherwise Message is
     * shown as a toast. Parse errors and call failures both show the no-connection toast.
     */
    private void getSalesPortal() {
        final ProgressDialog progressDialog=new ProgressDialog(Dashboard.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APICall api=retrofit.create(APICall.class);

        // Reads the coordinates SimpleLocation last reported; they are passed longitude first,
        // then latitude.
        double lat=location.getLatitude();
        double lon=location.getLongitude();
        api.GetMemberWebAccessCode(Content.getNum(this),""+lon,""+lat).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    final JSONObject responceObject=new JSONObject(response.body().toString());
                    if (responceObject.getString("status").equalsIgnoreCase("1")) {
                        String url="http://portal.attendance.example/SSOAndroidAL.aspx?uid="+Content.getNum(context)+"&code="+responceObject.getString("Message");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);

                    }else {
                        Toast.makeText(context, ""+responceObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Toast.makeText(context, "No internet connection available", Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }
                try {
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, "No internet connection available", Toast.LENGTH_LONG).show();

                try {
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // A failed portal request also hides the attendance table container.
                llData.setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Attendance is treated as running only when the stored status is TimeIn and the stored
        // date falls on today's day of the year. In that case the button reads "Stop Attendance"
        // and the timer starts; otherwise the timer stops.
        Calendar now = Calendar.getInstance();
        Calendar attendanceDate = Calendar.getInstance();
        // Content.getDate is given the current time as its second argument; the Calendar takes
        // whatever date it returns.
        attendanceDate.setTime(Content.getDate(Dashboard.this,Calendar.getInstance().getTime()));
        if (Content.getInOutStatus(this).equalsIgnoreCase("TimeIn")&&attendanceDate.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ){
            btAddAttendance.setText("Stop Attendance");
            startTimer();
        }else {
            btAddAttendance.setText("Add Attendance");
            stopTimer();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Stopping on pause means the timer thread does not keep posting UI updates while the
            // screen is hidden; onResume decides again whether to restart it.
            stopTimer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Hides the on-duty text and cancels the timer; mTimer1 is null until startTimer has run once,
     * hence the check.
     */
    private void stopTimer() {
        tvOnDutyTime.setVisibility(View.GONE);
        if (mTimer1 != null) {
            mTimer1.cancel();
            // purge drops the cancelled tasks from the timer's queue after cancel.
            mTimer1.purge();
        }
    }
    /**
     * Starts a fresh Timer that fires after 1 ms and then every 1000 ms. Each tick posts to
     * mTimerHandler because TimerTask runs on a background thread, and the view may only be
     * changed on the main thread.
     */
    private void startTimer()
    {
        mTimer1  = new Timer();
        mTt1 = new TimerTask() {
            public void run() {
                mTimerHandler.post(new Runnable() {
                    public void run() {
                        tvOnDutyTime.setVisibility(View.VISIBLE);

                        // Shows the difference between the stored attendance date and now, as
                        // formatted by Content.Difference, and refreshes it every second.
                        tvOnDutyTime.setText(Content.Difference( Content.getDate(Dashboard.this,Calendar.getInstance().getTime()),Calendar.getInstance().getTime()));
                    }
                });
            }
        };
        mTimer1.schedule(mTt1, 1, 1000);
    }
    /**
     * Builds the table by hand: a blue header row, then one inflated row per model, all added to
     * attendanceData. An empty list hides the container and adds nothing. Rows are appended, so
     * each call adds to any rows already there.
     */
    private void setupData() {
        if (attendanceDataModels.size()==0){
            llData.setVisibility(View.GONE);
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.dashboard_data_item, null);
        TextView tvDate=view.findViewById(R.id.tvDate);
        TextView tvType=view.findViewById(R.id.tvType);
        TextView tvTotalHrs=view.findViewById(R.id.tvTotalHrs);
        TextView tvInTime=view.findViewById(R.id.tvInTime);
        TextView tvOutTime=view.findViewById(R.id.tvOutTime);
        // Header labels follow the order the data rows fill below: tvType holds the record time,
        // tvInTime the attendance type and tvOutTime the record type.
        tvDate.setText("Date");
        tvType.setText("Time");
        tvInTime.setText("Type");
        tvOutTime.setText("recordType");
        tvDate.setTextColor(Color.parseColor("#ffffff"));
        tvType.setTextColor(Color.parseColor("#ffffff"));
        tvInTime.setTextColor(Color.parseColor("#ffffff"));
        tvOutTime.setTextColor(Color.parseColor("#ffffff"));
        view.setBackgroundColor(Color.parseColor("#4f81bd"));
        tvTotalHrs.setTextColor(Color.parseColor("#ffffff"));

        tvInTime.setPadding(5, 5, 5, 5);
        tvTotalHrs.setPadding(5, 5, 5,5);
        tvType.setPadding(5, 5, 5,5);
        tvDate.setPadding(5, 5, 5,5);
        tvOutTime.setPadding(5, 5, 5,5);
        attendanceData.addView(view);
        llData.setVisibility(View.VISIBLE);



        for (int i = 0; i < attendanceDataModels.size(); i++) {

            AttendanceDataModel dataModel=attendanceDataModels.get(i);

            view = getLayoutInflater().inflate(R.layout.dashboard_data_item, null);

           tvDate=view.findViewById(R.id.tvDate);
           tvType=view.findViewById(R.id.tvType);
            tvInTime=view.findViewById(R.id.tvInTime);
            tvOutTime=view.findViewById(R.id.tvOutTime);
            tvTotalHrs=view.findViewById(R.id.tvTotalHrs);


            tvDate.setText(dataModel.getAttendanceDate());
            tvType.setText(dataModel.getRecordTime());
            tvInTime.setText(dataModel.getEmployeeAttendanceType());
            tvOutTime.setText(dataModel.getRecordType());

            // setBackground exists only from API 16, so older versions use the deprecated
            // setBackgroundDrawable to show the location icon.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) tvTotalHrs.setBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.ic_location));
            else  tvTotalHrs.setBackground(ContextCompat.getDrawable(context,R.drawable.ic_location));

            tvTotalHrs.setOnClickListener(this);
            // The model is stored as the view's tag so onClick can read its coordinates when the
            // icon is tapped.
            tvTotalHrs.setTag(dataModel);
            tvDate.setTextSize(12);
            tvType.setTextSize(12);
            tvInTime.setTextSize(12);
            tvOutTime.setTextSize(12);
            tvTotalHrs.setTextSize(12);
            tvDate.setTypeface(Typeface.DEFAULT);
            tvType.setTypeface(Typeface.DEFAULT);
            tvInTime.setTypeface(Typeface.DEFAULT);
            tvOutTime.setTypeface(Typeface.DEFAULT);
            tvTotalHrs.setTypeface(Typeface.DEFAULT);

            // Rows alternate by index parity: index 0 gets #d0d8e8, index 1 gets #E9EEF4, index 2
            // #d0d8e8 again.
            if(i%2==0) {
                view.setBackgroundColor(Color.parseColor("#d0d8e8"));
            }else {
                view.setBackgroundColor(Color.parseColor("#E9EEF4"));
            }


            attendanceData.addView(view);
        }
    }
    @Override
    public void AppNetworkCallResponce(String value, int flag) {

    }
    @Override
    public void AppNetworkCallError(String error, int flag) {

    }

    @Override
    public void onLocationUpdated(Location location) {

    }

    @Override
    public void onActivityUpdated(DetectedActivity detectedActivity) {

    }

    /**
     * Same loop as the attendance part of uploadOfflineData, except the full image path is passed
     * to addAttandance and this activity is the upload listener.
     */
    private void sendData() {
        Log.e("sendData","sendData");
        DatabaseHandler databaseHandler = new DatabaseHandler(context);
        ArrayList<Model> modelArrayList = databaseHandler.getAllData();
        for (int i = 0; i < modelArrayList.size(); i++) {
            String url = modelArrayList.get(i).getImage();
            String imageName = url.substring(url.lastIndexOf('/') + 1);
            Map<String, String> params = new HashMap<>();
            addAttandance(modelArrayList.get(i).getLat(), modelArrayList.get(i).getLon(), modelArrayList.get(i).getType(),  modelArrayList.get(i).getImage(), modelArrayList.get(i).getAtt_status(), modelArrayList.get(i));
            params.put("user_id","");
            Map<String, DataPart> data = new HashMap<>();
            data.put("image", new DataPart(imageName, AppHelper.convertFileInTOByte(modelArrayList.get(i).getImage()), "image/jpeg"));
            new AppNetworkCalls("http://portal.attendance.example/upload.php", params, data,context , this);
        }
    }
    /**
     * Sends one stored attendance row to the server. The att_status value goes in as the inTime
     * argument, and longitude is passed before latitude. The row is deleted from the local
     * database only when the response has status 1; failures and parse errors leave it stored.
     */
    private static void addAttandance(String lat, String lon, String type, String image, String inTime, final Model model) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APICall api=retrofit.create(APICall.class);
        api.AddAttendanceData(Content.getNum(context),type,inTime,model.getDate(),model.getTime(),image,lon,lat).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject responceObject=new JSONObject(response.body().toString());
                    if (responceObject.getString("status").equalsIgnoreCase("1")) {
                        DatabaseHandler databaseHandler = new DatabaseHandler(context);
                        databaseHandler.deleteData(model);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
