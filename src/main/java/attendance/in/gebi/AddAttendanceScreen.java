/*
 * Runs the attendance screen: the user picks a category, can photograph themselves, and submits
 * the entry with coordinates and the current date and time to a web API. onCreate reads the stored
 * in/out state to decide whether this submission is a "TimeIn" or a "TimeOut", and keeps that in
 * the shared type field. On submit, the click handler reads coordinates from SimpleLocation, falls
 * back to the SmartLocation last fix, and calls addAttandance. A successful reply saves the new
 * state in Content and uploads the photo file whose path takePicture stored in cameraURI. A failed
 * call stores the entry in the local database instead.
 */
package attendance.in.gebi;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import attendance.in.gebi.Utility.APICall;
import attendance.in.gebi.Utility.AppNetworkCalls;
import attendance.in.gebi.Utility.Content;
import attendance.in.gebi.Utility.DataPart;
import attendance.in.gebi.Utility.DatabaseHandler;
import attendance.in.gebi.Utility.GPSTracker;
import attendance.in.gebi.Utility.Model;
import attendance.in.gebi.model.AppHelper;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import im.delight.android.location.SimpleLocation;

import io.nlopez.smartlocation.OnActivityUpdatedListener;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the click, location, activity and network listener interfaces so the screen can pass
 * itself as the callback target to SmartLocation and AppNetworkCalls.
 */
public class AddAttendanceScreen extends AppCompatActivity implements View.OnClickListener, OnLocationUpdatedListener, OnActivityUpdatedListener, AppNetworkCalls.AppNetworkCallListener {
    private LocationGooglePlayServicesProvider provider;
    /**
     * Filled on each submit click from SimpleLocation and possibly replaced by showLast; a value
     * of exactly 0.0 is treated as "no fix".
     */
    private double longitude, latitude;
    Button btTakePicture;
    ImageView  ivImageCapture;
    Bitmap ivBitmap;
    /**
     * The spinner position indexes this list directly, so position 0 is always "Present" and every
     * category check in addAttandance relies on this order.
     */
    ArrayList<String> categories = new ArrayList<String>();
    /**
     * Request code that ties the camera intent to its result in onActivityResult.
     */
    private static int RESULT_IMAGE_CLICK = 1;
    Spinner spAttendanceType;
    /**
     * Holds "TimeIn" or "TimeOut" as chosen in onCreate. It is sent as the status only for
     * "Present" and stored in Content once a submission succeeds or is queued offline.
     */
    String type = "";
    GPSTracker gps;
    LinearLayout llStartLayout;
    private SimpleLocation location;
    LinearLayout llPlaceHolder;
    File outFile;
    Uri cameraImageUri;
    String fileName = "";
    String filePath = "";
    /**
     * Absolute path of the latest photo file, set by takePicture; it stays empty until a picture
     * is started, and it is read by the upload after success and by the offline record after
     * failure.
     */
    private String cameraURI = "";
    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * The current time makes the multipart boundary differ for each screen instance, and mimeType
     * embeds the same value so the header matches the parts that buildPart writes.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final String mimeType = "multipart/form-data;boundary=" + boundary;
    private byte[] multipartBody;
    /**
     * Static flag another screen can set before returning here; onResume reads it once and then
     * clears it.
     */
    public static boolean isfromBackImage = false;
    private final Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attendance_screen);
        // Cleared on creation so that a value left over from an earlier instance does not trigger
        // the image reload in onResume.
        isfromBackImage = false;
        location = new SimpleLocation(this);
        // Opens the system location settings when location is off, but creation continues either
        // way, so the first submit can still see zero coordinates.
        if (!location.hasLocationEnabled()) {
           SimpleLocation.openSettings(this);
        }



        // Starts SmartLocation here so that it has a last known fix ready for showLast by the time
        // the user taps submit.
        startlocation();
        ImageView ivHome = findViewById(R.id.ivHome);
        ImageView ivLogout = findViewById(R.id.ivLogout);
        ivHome.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        spAttendanceType = findViewById(R.id.spAttendanceType);
        ivImageCapture = findViewById(R.id.ivImageCapture);
        TextView tvTitle = findViewById(R.id.tvTitel);
        TextView tvDisplay = findViewById(R.id.displaytext);
        llPlaceHolder= findViewById(R.id.llPlaceHolder);
        llStartLayout = findViewById(R.id.llStartLayout);
        btTakePicture = findViewById(R.id.btTakePicture);

        Button button = findViewById(R.id.btSubmit);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get the GPS status
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Log.e("Here Data lat", latitude + "--");
                Log.e("Here Data lon", longitude + "--");
                // Three paths depend on the coordinates. If either is 0.0, showLast tries the
                // cached fix. If both are still 0.0 after that, a dialog lets the user retry or
                // submit anyway. If only one is 0.0, the entry is submitted with the image view's
                // bitmap encoded. With both nonzero from the start, the entry is sent with an
                // empty image string.
                if(latitude==0.0||longitude==0.0){
                    // showLast overwrites both fields at once, so a cached fix can turn a (0.0,
                    // 0.0) reading into real coordinates before the inner check.
                    showLast();
                    if(latitude==0.0&& longitude==0.0){
                        AlertDialog.Builder alertDialog;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            alertDialog =new AlertDialog.Builder(AddAttendanceScreen.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            alertDialog = new AlertDialog.Builder(AddAttendanceScreen.this);
                        }
                        alertDialog
                                .setTitle("Alert")
                                .setMessage("Application is not able to get your location. Make sure your GPS is on and on high accuracy mode.")
                                .setPositiveButton("Retry",new DialogInterface.OnClickListener() {
                                    // Only closes the dialog; the user has to tap submit again to
                                    // re-read the location.
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setNegativeButton("Summit Anyway",new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        try {
                                            // For "Present" a photo is required: if the drawing
                                            // cache is null, encodeTobase64 throws, the outer
                                            // catch shows the toast, and nothing is sent. Other
                                            // categories fall back to an empty image in the inner
                                            // catch.
                                            if (spAttendanceType.getSelectedItemPosition() == 0) {
                                                ivImageCapture.setDrawingCacheEnabled(true);
                                                addAttandance(latitude+"",longitude+"",type,encodeTobase64(ivImageCapture.getDrawingCache()));

                                            } else {
                                                try {
                                                   addAttandance(latitude+"",longitude+"",type,encodeTobase64(ivImageCapture.getDrawingCache()));
                                                } catch (Exception e) {
                                                    addAttandance(latitude+"",longitude+"",type,"");
                                                    e.printStackTrace();
                                                }
                                            }
                                        }catch (Exception e){
                                            Toast.makeText(AddAttendanceScreen.this, "2 Please capture image", Toast.LENGTH_LONG).show();

                                        }


                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }else {
                        try {
                            // Same rule as in the dialog: a missing bitmap blocks "Present" with a
                            // toast but lets other categories submit without an image.
                            if (spAttendanceType.getSelectedItemPosition() == 0) {
                                ivImageCapture.setDrawingCacheEnabled(true);
                                addAttandance(latitude+"",longitude+"",type,encodeTobase64(ivImageCapture.getDrawingCache()));

                            } else {
                                try {
                                    addAttandance(latitude+"",longitude+"",type,encodeTobase64(ivImageCapture.getDrawingCache()));
                                } catch (Exception e) {
                                    addAttandance(latitude+"",longitude+"",type,"");
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(AddAttendanceScreen.this, "1 Please capture image", Toast.LENGTH_LONG).show();
                        }
                    }
                }else{

                    // With a valid fix no image data goes into the API call; the photo reaches the
                    // server only through the file upload after a successful reply.
                    if (spAttendanceType.getSelectedItemPosition() == 0) {
                        ivImageCapture.setDrawingCacheEnabled(true);
                        addAttandance(latitude+"",longitude+"",type,"");

                    } else {

                        try {
                            addAttandance(latitude+"",longitude+"",type,"");
                        } catch (Exception e) {
                            addAttandance(latitude+"",longitude+"",type,"");
                            e.printStackTrace();
                        }
                    }


                }


            }
        });

        // Spinner Drop down elements

        // Hardcoded categories

        categories.add("Present");
        // Order must stay Present, Training, OD, Leave, because the spinner position maps straight
        // to the list index.
        categories.add("Training");
        categories.add("OD");
        categories.add("Leave");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_view, categories);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_text_view);

        // attaching data adapter to spinner
        spAttendanceType.setAdapter(dataAdapter);
        btTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        // cal holds the date Content returns for the last stored submission. Only the day of the
        // year is compared with today, so a stored "TimeIn" from today switches the screen to
        // check-out mode.
        Calendar cal = Calendar.getInstance();
        cal.setTime(Content.getDate(this, Calendar.getInstance().getTime()));

        if (Content.getInOutStatus(this).equalsIgnoreCase("TimeIn") && cal.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
            tvDisplay.setText("Good bye, " + Content.getFullname(this));
            type = "TimeOut";
            llStartLayout.setVisibility(View.GONE);
            tvTitle.setText("End/Out Time");

            // In check-out mode, submit is enabled only once Content.printDifference between the
            // stored time and now reaches 30. Below that, the button stays disabled and gray.
            if (Content.printDifference(Content.getDate(this, Calendar.getInstance().getTime()), Calendar.getInstance().getTime()) >= 30) {
                button.setEnabled(true);
                button.setBackgroundResource(R.drawable.roundedcornner_red);
            } else {
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.roundedcornner_gray);
            }
        } else {

            // Otherwise the screen records a check-in and shows the category and photo section.
            tvDisplay.setText("Welcome, " + Content.getFullname(this));
            type = "TimeIn";
            tvTitle.setText("Start/In Time");
            llStartLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The Play services provider with settings checking feeds SmartLocation. The callbacks on this
     * activity receive the updates, while submission reads the last fix through showLast.
     */
    private void startlocation() {
        provider =new LocationGooglePlayServicesProvider();
        provider.setCheckLocationSettings(true);
        SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();
        smartLocation.location(provider).start(this);
        smartLocation.activity().start(this);
    }


    /**
     * On API levels above LOLLIPOP_MR1, storage and camera permissions are checked at runtime.
     * When either is missing, both are requested with code 11, and the camera opens from
     * onRequestPermissionsResult instead.
     */
    private void openCamera() {
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 11);
            }
        } else {
            takePicture();
        }
    }

    /**
     * Opens the camera only when at least two results came back and both are granted. Indexes 0
     * and 1 follow the order of the array passed to requestPermissions in openCamera; a refusal
     * just leaves the screen as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are empty when the permission request was interrupted
        if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        }
    }

    private void takePicture() {

        // Photos go into a folder named after the app at the root of external storage, created on
        // first use.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond timestamp keeps each file name distinct between captures, so an earlier
        // photo is not overwritten.
        fileName = getResources().getString(R.string.app_name) + Calendar.getInstance().getTimeInMillis() + ".jpg";

        outFile = new File(folder, fileName);
        // The path string is kept separately from the Uri because the upload and the offline
        // record need a plain file path, while the camera needs a Uri.
        cameraURI = outFile.getAbsolutePath();
        cameraImageUri = Uri.fromFile(outFile);

        Intent takePictureIntent = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            startActivityForResult(takePictureIntent, RESULT_IMAGE_CLICK);
        } else {

            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // If no camera app can handle the intent, nothing is started and no result will
            // arrive.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                Uri photoURI = null;
                try {
                    // A failure here is only logged; photoURI then stays null and is still
                    // assigned and sent with the intent.
                    photoURI = FileProvider.getUriForFile(this, "attendance.in.gebi.Utility.LegacyCompatFileProvider", outFile);
                } catch (Exception e) {
                    Log.e("TakePicture", e.getMessage());
                }
                cameraImageUri = photoURI;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, RESULT_IMAGE_CLICK);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves the previous image and placeholder unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_IMAGE_CLICK ) {

                final ProgressDialog  progress = new ProgressDialog(this);
                progress.setMessage("Please wait");
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
                // Picasso loads the captured file into the preview asynchronously. The
                // non-cancelable progress dialog blocks the screen until either callback dismisses
                // it.
                Picasso.with(this).load(cameraImageUri).into(ivImageCapture, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        progress.dismiss();
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(AddAttendanceScreen.this, "Problem to load image , Please try again.", Toast.LENGTH_SHORT).show();
                        progress.dismiss();
                    }
                });
                ivImageCapture.setVisibility(View.VISIBLE);
                llPlaceHolder.setVisibility(View.GONE);


                // Takes the text after the last "/" of the stored path, for example
                // "/x/App123.jpg" gives "App123.jpg"; it is only logged.
                String filename = cameraURI.substring(cameraURI.lastIndexOf("/") + 1);
                Log.e("filename", "" + filename);

            }
        }
    }

    /**
     * Sends one attendance entry through a Retrofit service built for this call. The parameter
     * order is user number, category, status, date, time, image, longitude, latitude; note that
     * longitude comes before latitude. The progress dialog stays up until one of the callbacks
     * dismisses it.
     */
    private void addAttandance(String lat, String lon, String statusType, String EncodedImage) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);

        pd.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/").addConverterFactory(GsonConverterFactory.create())
                .build();

        APICall apiService = retrofit.create(APICall.class);

        // The in/out status only applies to "Present"; Training, OD and Leave are sent with an
        // empty status.
        if(!categories.get(spAttendanceType.getSelectedItemPosition()).equalsIgnoreCase("Present")){
            statusType="";
        }
        Call<JsonObject> call = apiService.AddAttendanceData(Content.getNum(this), categories.get(spAttendanceType.getSelectedItemPosition()), statusType, getCurrentDate(), getCurrentTime(), EncodedImage, lon, lat);
        call.enqueue(new retrofit2.Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    // A null body makes toString throw; the catch below then treats it like a
                    // network failure and queues the entry offline.
                    JSONObject j = new JSONObject(response.body().toString());
                    String s = j.getString("status");
                    if (s.equalsIgnoreCase("1")) {
                        // With the fixed category list this is true only for "Present". Only then
                        // are the submission time and in/out state saved, which is what onCreate
                        // reads to choose check-in or check-out next time.
                        if (!categories.get(spAttendanceType.getSelectedItemPosition()).equalsIgnoreCase("Leave") && !categories.get(spAttendanceType.getSelectedItemPosition()).equalsIgnoreCase("OD") && !categories.get(spAttendanceType.getSelectedItemPosition()).equalsIgnoreCase("Training")) {
                            Content.putDate(Calendar.getInstance().getTimeInMillis(), AddAttendanceScreen.this);
                            Content.setStatusType(type, AddAttendanceScreen.this);
                        }
                        Map<String, String> params=new HashMap<String, String>();
                        params.put("user_id","");
                        Map<String, DataPart> allImages=new HashMap<>();
                        // Reads the photo from the cameraURI path, so the upload depends on
                        // takePicture having run earlier in this screen.
                        allImages.put("image",new DataPart(fileName, AppHelper.convertFileInTOByte(cameraURI), "image/jpeg"));
                        // Request code 9 identifies this upload in the AppNetworkCalls callbacks,
                        // and this activity is passed as the listener.
                        new AppNetworkCalls("http://upload.example/upload.php", params, allImages, AddAttendanceScreen.this, AddAttendanceScreen.this,9);
                        // Leaves for the dashboard immediately after starting the upload, without
                        // waiting for it to finish.
                        onBackPressed();

                    }

                } catch (Exception e) {
                    // Any parsing or upload-setup exception reuses the failure path. That path
                    // saves the entry locally and also navigates away.
                    onFailure(call, e);
                    e.printStackTrace();
                }

                // The dismiss is wrapped because the failure path may already have dismissed the
                // dialog, or the activity may be finishing.
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();

                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Builds the offline record from the same values the request used, for
                // DatabaseHandler to store.
                Model model = new Model();
                model.setAtt_status(type);
                model.setType(categories.get(spAttendanceType.getSelectedItemPosition()));
                model.setLat(lat);
                model.setLon(lon);
                // The offline record keeps the photo's file path rather than encoded image data.
                model.setImage(cameraURI);
                model.setTime(getCurrentTime());
                model.setDate(getCurrentDate());

                new DatabaseHandler(AddAttendanceScreen.this).addData(model);
                // The in/out state is advanced even when the entry was only queued locally, so the
                // next screen still switches between check-in and check-out.
                if (!categories.get(spAttendanceType.getSelectedItemPosition()).equalsIgnoreCase("Leave") && !categories.get(spAttendanceType.getSelectedItemPosition()).equalsIgnoreCase("OD") && !categories.get(spAttendanceType.getSelectedItemPosition()).equalsIgnoreCase("Training")) {
                    Content.putDate(Calendar.getInstance().getTimeInMillis(), AddAttendanceScreen.this);
                    Content.setStatusType(type, AddAttendanceScreen.this);
                }
                try {
                    pd.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Toast.makeText(AddAttendanceScreen.this, "Please check your network connection", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
    }

    /**
     * Writes one multipart form part named "uploaded_file": a boundary line, a disposition header
     * with the given file name, a blank line, the raw bytes and a closing line break.
     */
    private void buildPart(DataOutputStream request, byte[] data, String imgName) throws IOException {
        request.writeBytes(this.twoHyphens + this.boundary + this.lineEnd);
        request.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\"; filename=\"" + imgName + "\"" + this.lineEnd);

        request.writeBytes(this.lineEnd);

        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        int bytesAvailable = inputStream.available();
        // The data is copied in chunks of at most 1 MiB; for 2.5 MiB of data that is two full
        // chunks and then a 0.5 MiB chunk.
        int maxBufferSize = 1024 * 1024;
        int bufferSize = Math.min(bytesAvailable, maxBufferSize);
        byte[] buffer = new byte[bufferSize];

        int bytesRead = inputStream.read(buffer, 0, bufferSize);

        // For a ByteArrayInputStream, available() is exact, so each read fills bufferSize bytes.
        // When nothing is left, bufferSize becomes 0, read returns 0, and the loop ends.
        while (bytesRead > 0) {
            request.write(buffer, 0, bufferSize);
            bytesAvailable = inputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            bytesRead = inputStream.read(buffer, 0, bufferSize);

        }

        request.writeBytes(this.lineEnd);

    }


    private String getCurrentDate() {
        Date c = Calendar.getInstance().getTime();
        String formattedDate;
        // The pattern gives a two-digit day, the abbreviated month name in the default locale and
        // a four-digit year, separated by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = df.format(c);
        return formattedDate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHome:
                onBackPressed();
                break;

            case R.id.ivLogout:
                // Logout blanks all seven stored user fields, then starts the login screen as a
                // fresh task and closes this one.
                Content.setUserinfo("", "", "", "", "", "", "", AddAttendanceScreen.this);
                Intent i = new Intent(AddAttendanceScreen.this, LoginActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();


                break;

        }
    }

    private String getCurrentTime() {
        Date c = Calendar.getInstance().getTime();
        String formattedtime;
        // Uses the 24-hour clock without seconds, so 2:05 pm becomes "14:05".
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        formattedtime = df.format(c);
        return formattedtime;
    }

    /**
     * PNG is lossless, so the quality value 100 is ignored. Base64.DEFAULT inserts line breaks
     * into the output. A null bitmap throws, and the submit handler relies on that to detect a
     * missing photo.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        return imageEncoded;
    }

    @Override
    public void onBackPressed() {
        // Every exit from this screen, including after a submission, starts the dashboard and
        // finishes this activity, so the screen is not kept on the back stack.
        startActivity(new Intent(AddAttendanceScreen.this, Dashboard.class));
        finish();

    }

    /**
     * Callbacks for the photo upload started after a successful submission; neither the error nor
     * the response is acted on.
     */
    @Override
    public void AppNetworkCallError(String result, int requestType) {

    }

    @Override
    public void AppNetworkCallResponce(String result, int requestType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        location.beginUpdates();
        // When the flag is set, the image at Content.FILEPATH replaces the preview; load errors
        // are only printed.
        if(isfromBackImage){
            try {
                Picasso.with(this).load(Content.FILEPATH).into(ivImageCapture);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    isfromBackImage=false;
    }

    @Override
    protected void onDestroy() {
        // Stops SimpleLocation and both SmartLocation streams that onResume and startlocation
        // began, so updates do not continue after the screen is destroyed.
        location.endUpdates();
         SmartLocation.with(this).location(provider).stop();
         SmartLocation.with(this).activity().stop();
        super.onDestroy();
    }

    /**
     * Replaces both coordinates with SmartLocation's last known fix when one exists; with no
     * cached fix the current values are left unchanged.
     */
    private void showLast() {
        Location lastLocation = SmartLocation.with(this).location().getLastLocation();
        if (lastLocation != null) {
           longitude = lastLocation.getLongitude();
            latitude = lastLocation.getLatitude();
            Log.e("location",longitude+"//"+latitude);
        }
    }

    /**
     * Strips everything from the last dot onward, for example "a/photo.jpg" gives "a/photo". A
     * path without a dot is returned unchanged and null gives null. A dot in a folder name counts
     * too, so "a.b/c" gives "a".
     */
    public String getFilename(String filePath) {
        if (filePath == null) {
            return null;
        }
        int index = filePath.lastIndexOf(".");
        if (index == -1) {
            return filePath;
        } else {
            return filePath.substring(0, index);
        }
    }

    @Override
    public void onActivityUpdated(DetectedActivity detectedActivity) {

    }

    /**
     * Updates from the SmartLocation provider are received here but not stored; submission reads
     * the cached last fix through showLast.
     */
    @Override
    public void onLocationUpdated(Location location) {
    }

   private void  uploadImage(){

   }
}
