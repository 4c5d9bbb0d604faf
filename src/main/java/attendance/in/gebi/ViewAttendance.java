/*
 * Lists attendance records for the signed-in user or one subordinate, chosen from a staff spinner
 * and an optional date. Startup first fetches the subordinate list. On status "1" the spinner gets
 * an "All Staff" entry with id "-1" followed by each subordinate, and picking an entry runs either
 * the on-load attendance call (for "-1") or the search call with that id and the date text. On any
 * other status the spinner is hidden and the on-load call runs instead. Both attendance calls
 * clear and refill attendanceDataModels, and setupData redraws the table as a header row plus one
 * row per record, whose location icon opens the record's coordinates in Google Maps.
 */
package attendance.in.gebi;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import attendance.in.gebi.Utility.APICall;
import attendance.in.gebi.Utility.Content;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewAttendance extends AppCompatActivity implements View.OnClickListener {
    ImageView ivHome, ivLogout;
    LinearLayout attendanceData;
    TextView tvDate;
    /**
     * Records drawn by setupData; each attendance response clears this list before adding the new
     * records, so rows never accumulate across requests.
     */
    ArrayList<AttendanceDataModel> attendanceDataModels = new ArrayList<>();
    /**
     * empName and empId are parallel lists: index i of empName is the spinner label for the id at
     * index i of empId. Once loaded, index 0 is "All Staff" with id "-1".
     */
    ArrayList<String> empName = new ArrayList<>();
    ArrayList<String> empId = new ArrayList<>();
    /**
     * Id of the current spinner entry; the date listener and the cancel handler read it to choose
     * between the on-load call ("-1") and the search call.
     */
    String empId_string = "";
    /**
     * Holds the last picked date; the picker opens on it and updateLabel formats it. It starts at
     * the current date and time.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;
    Spinner spStaff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attenndance);
        ivHome = findViewById(R.id.ivHome);
        spStaff = findViewById(R.id.spStaff);
        ivLogout = findViewById(R.id.ivLogout);
        tvDate = findViewById(R.id.tvDate);
        attendanceData = findViewById(R.id.attendanceData);
        // The request is asynchronous, so the "-1" assignment below runs before the response;
        // empId_string changes only when the spinner reports a selection after its adapter is set.
        getEmpData();
        empId_string = "-1";
        spStaff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes empId directly because the adapter was built from empName in
                // the same order.
                empId_string = empId.get(position);
                // The all-staff case uses the on-load call, which takes no date, so any date
                // already in tvDate is ignored here.
                if (empId_string.equalsIgnoreCase("-1")) {
                    getAttendanceData();
                } else {
                    // tvDate is empty until a date is picked, or after the picker is cancelled;
                    // the empty text is then sent as the date.
                    viewSubordinateAttendanceSearch(empId_string, tvDate.getText().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ivHome.setOnClickListener(this);
        ivLogout.setOnClickListener(this);


        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // Calendar.MONTH is zero-based, like DatePicker's monthOfYear, so the value is
                // stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();


            }

        };
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar's date, which is today until a date has been
                // picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ViewAttendance.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                         @Override
                                                         public void onCancel(DialogInterface dialog) {
                                                             // Cancelling clears the date filter and reloads at
                                                             // once: the on-load call for all staff, or a search
                                                             // for the chosen employee with an empty date.
                                                             tvDate.setText("");
                                                             if (empId_string.equalsIgnoreCase("-1")) {
                                                                 getAttendanceData();
                                                             } else {
                                                                 viewSubordinateAttendanceSearch(empId_string, tvDate.getText().toString());
                                                             }
                                                         }
                                                     }
                );
                datePickerDialog.show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHome:
                onBackPressed();
                break;
            case R.id.ivLogout:
                // Seven empty values blank the stored user info. CLEAR_TOP closes any activities
                // above an existing LoginActivity in the task before showing it.
                Content.setUserinfo("", "", "", "", "", "", "", this);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.tvTotalHrs:
                // The tag set on each location icon in setupData holds its row's record, so one
                // listener serves every row.
                AttendanceDataModel model = (AttendanceDataModel) view.getTag();
                Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + model.getLocationLatitude() + "," + model.getLocationLongitude() + "(Location)"); // Creates a Uri which parses the string provided and creates a request to be sent to Maps
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri); // Creates an Intent with the action to be performed, in this case, the
                mapIntent.setPackage("com.google.android.apps.maps"); //Outlines the applications that are allowed to respond.  Otherwise android will display a list of ALL applications that can perform the action
                startActivity(mapIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts a new Dashboard and finishes this screen instead of popping the back stack;
        // ivHome reuses this path.
        Intent intent = new Intent(ViewAttendance.this, Dashboard.class);
        startActivity(intent);
        finish();

    }

    private void updateLabel() {

        // Gives a two-digit day, short month name and four-digit year joined by hyphens; Locale.US
        // keeps month names in English whatever the device locale.
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvDate.setText(sdf.format(myCalendar.getTime()));
        // The label text just set is the date the search sends, so the server receives it in this
        // dd-MMM-yyyy form.
        viewSubordinateAttendanceSearch(empId_string, tvDate.getText().toString());
    }

    /**
     * Fetches the user's on-load attendance list with no employee or date filter and redraws the
     * table. A status other than "1" hides the table. Any exception while reading the response,
     * such as an absent body or missing key, shows the same toast as a network failure.
     */
    private void getAttendanceData() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        // The dialog cannot be cancelled, so the user waits until one of the two callbacks
        // dismisses it.
        pd.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://attendance-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APICall api = retrofit.create(APICall.class);
        api.viewSubordinateAttendanceOnLoad(Content.getNum(this)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The Gson tree is turned back into text and parsed with org.json so status
                    // can be read by key.
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    Log.e("Json Response", jsonObject.toString());
                    // Clearing before the status test means a non-"1" response also empties the
                    // list, though the old rows stay in the hidden container.
                    attendanceDataModels.clear();
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.getJSONArray("AttendanceList");
                        Type listType = new TypeToken<List<AttendanceDataModel>>() {
                        }.getType();
                        // The AttendanceList array text is mapped by Gson onto AttendanceDataModel
                        // fields by name.
                        List<AttendanceDataModel> tempList = new Gson().fromJson(jsonObject.getString("AttendanceList"), listType);
                        attendanceDataModels.addAll(tempList);
                        setupData();
                    } else {
                        attendanceData.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Toast.makeText(ViewAttendance.this, "No internet connection available", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewAttendance.this, "No internet connection available", Toast.LENGTH_LONG).show();
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the subordinates that fill the staff spinner, clearing both id and name lists and the
     * records first so repeated loads start fresh.
     */
    private void getEmpData() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://attendance-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APICall api = retrofit.create(APICall.class);
        api.viewEmpSubordinateList(Content.getNum(this)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    empId.clear();
                    empName.clear();
                    attendanceDataModels.clear();
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    Log.e("Json Response", jsonObject.toString());
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        // The sentinel first entry lets the user return to the all-staff view; its
                        // id "-1" is turned into "0" before the search call.
                        empName.add("All Staff");
                        empId.add("-1");
                        // Every element of Message needs fullName and num. A missing key throws
                        // before the adapter is set, leaving the lists partly filled and the
                        // spinner without entries.
                        JSONArray array = jsonObject.getJSONArray("Message");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            empName.add(jsonObject1.getString("fullName"));
                            empId.add(jsonObject1.getString("num"));
                        }
                        // The same spinner_text_view layout serves both the closed spinner and its
                        // drop-down rows.
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ViewAttendance.this, R.layout.spinner_text_view, empName);
                        dataAdapter.setDropDownViewResource(R.layout.spinner_text_view);
                        spStaff.setAdapter(dataAdapter);
                    } else {
                        // With no subordinate list, the spinner is hidden and the user's own
                        // on-load attendance is shown instead.
                        spStaff.setVisibility(View.GONE);
                        getAttendanceData();
                    }
                } catch (Exception e) {
                    Toast.makeText(ViewAttendance.this, "No internet connection available", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewAttendance.this, "No internet connection available", Toast.LENGTH_LONG).show();
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the table from attendanceDataModels. It clears the container and hides it when the
     * list is empty; otherwise it adds a blue header row and then one row per record with
     * alternating backgrounds.
     */
    private void setupData() {
        attendanceData.removeAllViews();
        if (attendanceDataModels.size() == 0) {
            attendanceData.setVisibility(View.GONE);
            return;
        }
        attendanceData.setVisibility(View.VISIBLE);
        // Rows are inflated with a null parent, so the item layout's own layout parameters are not
        // applied when the row is added.
        final View view = getLayoutInflater().inflate(R.layout.view_attendance_data_item, null);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvType = view.findViewById(R.id.tvType);
        TextView tvInTime = view.findViewById(R.id.tvInTime);
        TextView tvOutTime = view.findViewById(R.id.tvOutTime);
        TextView tvTotalHrs = view.findViewById(R.id.tvTotalHrs);

        // Header labels follow view positions, not view names: tvType is headed "Time" and shows
        // record time, tvInTime "Type" shows attendance type, and tvOutTime "recordType" shows
        // record type.
        tvDate.setText("Date");
        tvType.setText("Time");
        tvInTime.setText("Type");
        tvOutTime.setText("recordType");
        tvDate.setTextColor(Color.parseColor("#ffffff"));
        tvType.setTextColor(Color.parseColor("#ffffff"));
        tvInTime.setTextColor(Color.parseColor("#ffffff"));
        tvOutTime.setTextColor(Color.parseColor("#ffffff"));
        tvName.setTextColor(Color.parseColor("#ffffff"));
        tvTotalHrs.setTextColor(Color.parseColor("#ffffff"));
        view.setBackgroundColor(Color.parseColor("#4f81bd"));
        tvInTime.setPadding(5, 5, 5, 5);
        tvType.setPadding(5, 5, 5, 5);
        tvDate.setPadding(5, 5, 5, 5);
        tvOutTime.setPadding(5, 5, 5, 5);
        tvName.setPadding(5, 5, 5, 5);
        tvTotalHrs.setPadding(5, 5, 5, 5);
        attendanceData.addView(view);
        for (int i = 0; i < attendanceDataModels.size(); i++) {
            final AttendanceDataModel model = attendanceDataModels.get(i);
            final View view1 = getLayoutInflater().inflate(R.layout.view_attendance_data_item, null);
            TextView tvDate1 = view1.findViewById(R.id.tvDate);
            TextView tvType1 = view1.findViewById(R.id.tvType);
            TextView tvInTime1 = view1.findViewById(R.id.tvInTime);
            TextView tvOutTime1 = view1.findViewById(R.id.tvOutTime);
            TextView tvName1 = view1.findViewById(R.id.tvName);
            TextView tvTotalHrs1 = view1.findViewById(R.id.tvTotalHrs);

            // These setters must match the header mapping above; swapping one would put data under
            // the wrong heading.
            tvName1.setText(model.getName());
            tvDate1.setText(model.getAttendanceDate());
            tvType1.setText(model.getRecordTime());
            tvInTime1.setText(model.getEmployeeAttendanceType());
            tvOutTime1.setText(model.getRecordType());
            // setBackground exists only from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable for the location icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tvTotalHrs1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ic_location));
            } else {
                tvTotalHrs1.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_location));
            }
            tvTotalHrs1.setOnClickListener(this);
            // onClick reads this tag in the R.id.tvTotalHrs case to get the record's latitude and
            // longitude.
            tvTotalHrs1.setTag(model);

            tvDate1.setTextSize(12);
            tvType1.setTextSize(12);
            tvInTime1.setTextSize(12);
            tvOutTime1.setTextSize(12);
            tvName1.setTextSize(12);
            tvTotalHrs1.setTextSize(12);

            tvDate1.setTypeface(Typeface.DEFAULT);
            tvType1.setTypeface(Typeface.DEFAULT);
            tvInTime1.setTypeface(Typeface.DEFAULT);
            tvOutTime1.setTypeface(Typeface.DEFAULT);
            tvName1.setTypeface(Typeface.DEFAULT);
            tvTotalHrs1.setTypeface(Typeface.DEFAULT);
            // Even indexes get the darker shade, so the first row under the header is #d0d8e8 and
            // the second #E9EEF4.
            if (i % 2 == 0) {
                view1.setBackgroundColor(Color.parseColor("#d0d8e8"));
            } else {
                view1.setBackgroundColor(Color.parseColor("#E9EEF4"));
            }
            attendanceData.addView(view1);
        }
    }

    /**
     * Searches attendance by employee id and date text and redraws the table with the result. It
     * is called from spinner selection, date selection and picker cancel.
     */
    private void viewSubordinateAttendanceSearch(String employeeId, String date) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        // Old rows are removed before the request, so the container shows nothing while the
        // response is pending.
        attendanceData.removeAllViews();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://attendance-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APICall api = retrofit.create(APICall.class);
        // "-1" (all staff) is sent to the server as "0"
        if (employeeId.equalsIgnoreCase("-1")) {
            employeeId = "0";
        }
        api.viewSubordinateAttendanceSearch(Content.getNum(this), employeeId, date).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    Log.e("Json Response1111", jsonObject.toString());
                    attendanceDataModels.clear();
                    // The result is handled as in getAttendanceData: status "1" fills and redraws,
                    // any other status hides the table.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        Type listType = new TypeToken<List<AttendanceDataModel>>() {
                        }.getType();
                        List<AttendanceDataModel> tempList = new Gson().fromJson(jsonObject.getString("AttendanceList"), listType);
                        attendanceDataModels.addAll(tempList);
                        setupData();
                    } else {
                        attendanceData.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Toast.makeText(ViewAttendance.this, "No internet connection available", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(ViewAttendance.this, "No internet connection available", Toast.LENGTH_LONG).show();
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
