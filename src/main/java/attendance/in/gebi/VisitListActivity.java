/*
 * Shows the current user's visits in a RecyclerView, loaded from the server for an optional date,
 * with DlaVisit().getUploadData() as the fallback. The same list object is passed to the
 * VisitAdapter constructor, and each outcome clears and refills it before calling
 * notifyDataSetChanged. A non-"1" status, an exception while reading the response, and a network
 * failure all fill the list from DlaVisit. haveRecode then shows the error text only when the list
 * ends up empty. Data loads without a date in onCreate and in every onResume, and the filter
 * button reloads for the date in et_fromdate.
 */
package attendance.in.gebi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import attendance.in.gebi.Utility.APICall;
import attendance.in.gebi.Utility.Content;
import attendance.in.gebi.Utility.CustomDatePicker;
import attendance.in.gebi.adapter.VisitAdapter;
import attendance.in.gebi.dla.DlaVisit;
import attendance.in.gebi.model.Visit;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VisitListActivity extends AppCompatActivity implements View.OnClickListener {
    Context context = this;
    RecyclerView recyclerView;
    VisitAdapter adapter;
    /**
     * Handed to VisitAdapter in setRecyclerView; the callbacks change it in place with clear and
     * addAll and never reassign the field.
     */
    List<Visit> list = new ArrayList<>();
    FloatingActionButton addVisit;
    TextView txt_error;
    public EditText et_fromdate;
    ImageView img_filter, ivLogout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_list);
        initView();
        // setRecyclerView must run before getVisitData, because both callbacks call
        // adapter.notifyDataSetChanged.
        setRecyclerView();
        getVisitData("");
    }

    public void initView() {
        ivLogout = findViewById(R.id.ivLogout);
        ivLogout.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_visit);
        txt_error = findViewById(R.id.txt_error);
        et_fromdate = findViewById(R.id.et_fromdate);

        new CustomDatePicker(this,et_fromdate);
        img_filter = findViewById(R.id.img_filter);
        img_filter.setOnClickListener(this);
        addVisit = findViewById(R.id.add_visit);
        addVisit.setOnClickListener(this);
    }

    public void setRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new VisitAdapter(list);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Requests visits for the given date text; onCreate and onResume pass an empty string, and the
     * filter button passes the field's text.
     */
    private void getVisitData(String date) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://attendance-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        APICall api = retrofit.create(APICall.class);
        api.viewVisitEachEntry(Content.getNum(this), ""+date).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    Log.e("Json Response", jsonObject.toString());
                    list.clear();
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        Type listType = new TypeToken<List<Visit>>() {
                        }.getType();
                        // Visit entries are read from the AttendanceList key of the response,
                        // mapped by Gson.
                        List<Visit> tempList = new Gson().fromJson(jsonObject.getString("AttendanceList"), listType);
                        list.addAll(tempList);
                    } else {
                        // A non-"1" status shows the DlaVisit data instead of an empty list.
                        list.addAll(new DlaVisit().getUploadData());
                    }
                    adapter.notifyDataSetChanged();
                    if (list.size() > 0) {
                        haveRecode(true);
                    } else {
                        haveRecode(false);
                    }
                } catch (Exception e) {
                    // Exceptions go through onFailure, so parse errors get the same DlaVisit
                    // fallback as a network failure; the dismiss below then runs after the one in
                    // onFailure.
                    onFailure(call, e);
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
                list.clear();
                // The list is cleared first, so the fallback replaces the rows rather than adding
                // to them.
                list.addAll(new DlaVisit().getUploadData());
                if (list.size() > 0) {
                    haveRecode(true);
                } else {
                    haveRecode(false);
                }
                adapter.notifyDataSetChanged();
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_visit:
                startActivity(new Intent(context, AddVisitActivity.class));
                break;
            case R.id.img_filter:
                String date = et_fromdate.getText().toString();
                // Only a date that Content.isNotEmpty accepts triggers a filtered reload;
                // otherwise the user is asked to choose one.
                if (Content.isNotEmpty(date)) {
                    getVisitData(date);
                } else {
                    Toast.makeText(context, "Select Date", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivLogout:
                // Seven empty values blank the stored user info before LoginActivity opens. No
                // intent flags are set here, and finish() closes only this screen.
                Content.setUserinfo("","","","","" ,"","",context);
                startActivity(new Intent(context, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Hides txt_error when b is true (the list has rows) and shows it when b is false.
     */
    public void haveRecode(boolean b) {
        if (b) {
            txt_error.setVisibility(View.GONE);
        } else {
            txt_error.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        getVisitData("");
    }
}
