/*
 * Collects a visit record (name, contact number, area, remark), stamps it with the current date,
 * time and device coordinates, and posts it to a web service. onCreate wires the form and starts
 * two location sources: SimpleLocation, whose coordinates are read at submit time, and a
 * SmartLocation Play Services provider plus activity recognition, whose callbacks are empty. On
 * submit the visit is stored locally through DlaVisit first, then sent with Retrofit. The local
 * row is deleted only when the server answers with status "1". The screen closes after any reply
 * or failure.
 */
package attendance.in.gebi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import attendance.in.gebi.Utility.APICall;
import attendance.in.gebi.Utility.Content;
import attendance.in.gebi.dla.DlaVisit;
import attendance.in.gebi.model.Visit;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonObject;

import im.delight.android.location.SimpleLocation;

import io.nlopez.smartlocation.OnActivityUpdatedListener;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddVisitActivity extends AppCompatActivity implements View.OnClickListener,OnLocationUpdatedListener,OnActivityUpdatedListener {

    ImageView ivLogout;
    EditText et_name,et_contactNumber,et_areaName,et_remark;
    Button btSubmit;

    /**
     * The activity itself, kept so the Retrofit callbacks can show toasts.
     */
    Context context=this;
    /**
     * Its latitude and longitude are read once in addVisitData.
     */
    private SimpleLocation location;
    /**
     * Kept as a field so onDestroy can stop the same provider that startlocation started.
     */
    private LocationGooglePlayServicesProvider provider;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitctivity);

        initView();


        // startlocation runs whether or not the user actually enables location in the opened
        // settings.
        location = new SimpleLocation(this);

        // if we can't access the location yet
        if (!location.hasLocationEnabled()) {
            // ask the user to enable location access
            SimpleLocation.openSettings(this);
        }
        startlocation();
    }

    public void initView(){
        ivLogout=findViewById(R.id.ivLogout);
        ivLogout.setOnClickListener(this);

        et_name=findViewById(R.id.et_name);
        et_contactNumber=findViewById(R.id.et_contactNumber);
        et_areaName=findViewById(R.id.et_areaName);
        et_remark=findViewById(R.id.et_remark);

        btSubmit=findViewById(R.id.btSubmit);
        btSubmit.setOnClickListener(this);


    }

    private void startlocation(){
        provider = new LocationGooglePlayServicesProvider();
        // Asks Play Services to check the device location settings when updates start.
        provider.setCheckLocationSettings(true);
        SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();
        // This activity is the listener for both streams, but both handlers do nothing with the
        // updates.
        smartLocation.location(provider).start(this);
        smartLocation.activity().start(this);
    }

    /**
     * All four checks run even after one fails. The result is true only if every field passes
     * Content.isNotEmpty.
     */
    public boolean validate(){
        boolean valid = true;
        if (!Content.isNotEmpty(et_name)){
            valid=false;
        }

        if (!Content.isNotEmpty(et_contactNumber)){
            valid=false;
        }

        if (!Content.isNotEmpty(et_areaName)){
            valid=false;
        }

        if (!Content.isNotEmpty(et_remark)){
            valid=false;
        }
        return valid;
    }

    private void addVisitData(){

        // Read once so that the stored record and the request carry the same coordinates.
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();

        final ProgressDialog pd= new ProgressDialog(AddVisitActivity.this);
        pd.setMessage("Please wait");
        // Not cancelable, so the form cannot be submitted again while the request is pending.
        pd.setCancelable(false);
        pd.show();

        // The constructor takes longitude before latitude, the same order used in the request
        // below.
        final Visit visit=new Visit(""+et_name.getText().toString(),
                ""+et_contactNumber.getText().toString(),
                ""+et_areaName.getText().toString(),
                ""+et_remark.getText().toString(),
                ""+Content.getCurrentDate(),
                ""+Content.getCurrentTime(),
                ""+longitude,
                ""+latitude);

        // saved locally first; removed again once the server accepts it
        visit.setNum((int) new DlaVisit().addData(visit));

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://attendance-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APICall call = retrofit.create(APICall.class);
        // Field text, date and time are fetched again here rather than taken from visit. A call
        // that crosses a minute or day boundary can therefore send values that differ from the
        // stored copy.
        call.AdVisitData(Content.getNum(AddVisitActivity.this),
                "" + et_name.getText().toString(),
                "" + et_contactNumber.getText().toString(),
                "" + et_areaName.getText().toString(),
                "" + et_remark.getText().toString(),
                "" + Content.getCurrentDate(),
                "" + Content.getCurrentTime(),
                "" + longitude,
                "" + latitude).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                 try {
                     // Retrofit gives a null body for a non-2xx reply. The toString call then
                     // throws, and that case is reported as offline in the catch below.
                     JSONObject jsonObject=new JSONObject(response.body().toString());
                     Log.e("Json Response",jsonObject.toString());
                     // Only a status string equal to "1", ignoring case, counts as success.
                     if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                         Toast.makeText(context, "" + jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                         // Removes the local copy by the row number that addData returned. Any
                         // other outcome leaves it saved.
                         new DlaVisit().deleteData(visit.getNum());
                     } else {
                         Toast.makeText(context, "" + jsonObject.getString("Message")+" - Data Saved Offline", Toast.LENGTH_LONG).show();
                     }
                 }catch (Exception e){
                     // Any parse error, missing key or null body ends here, and the local copy is
                     // kept.
                     Toast.makeText(context,"No internet connection available - Data Saved Offline",Toast.LENGTH_LONG).show();
                     e.printStackTrace();
                 }
                // Dismissing has its own try so that a failure there still lets the screen close.
                try {
                    pd.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                onBackPressed();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors reach this method, so the row from addData stays in local
                // storage.
                Toast.makeText(context,"No internet connection available - Data Saved Offline",Toast.LENGTH_LONG).show();
                try {
                    pd.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLogout:
                // Logout overwrites the stored user info with empty strings before opening the
                // login screen.
                Content.setUserinfo("", "", "", "", "", "", "", context);
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;

            case R.id.btSubmit:
                // With any field empty, nothing is sent and this code shows no message.
                if (validate()) {
                    addVisitData();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // SmartLocation.with makes a new instance, but stopping goes through the provider stored
        // in startlocation.
        SmartLocation.with(this).location(provider).stop();
        SmartLocation.with(this).activity().stop();
        super.onDestroy();
    }

    /**
     * Left empty because coordinates are taken from SimpleLocation when a visit is submitted.
     */
    @Override
    public void onLocationUpdated(Location location) {
    }

    @Override
    public void onActivityUpdated(DetectedActivity detectedActivity) {
    }
}
