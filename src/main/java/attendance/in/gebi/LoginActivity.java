/*
 * Signs a member in and asks the server to send a forgotten password, each through its own
 * Retrofit call. Both calls show a modal progress dialog and share two helpers:
 * onConnectionFailure for transport errors and dismiss for closing the dialog. A login reply whose
 * status is "1" stores the member's details in Content, opens Dashboard and finishes this screen.
 * Any other reply only toasts the server's "Message". The username field serves both the login and
 * the password request.
 */
package attendance.in.gebi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import attendance.in.gebi.Utility.APICall;
import attendance.in.gebi.Utility.Content;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    EditText etUserName, etPassword;
    Button btLogin, btRegister;
    TextView tvForgotPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btLogin = findViewById(R.id.btLogin);
        btRegister = findViewById(R.id.btRegister);
        tvForgotPassword = findViewById(R.id.tvForgotPassword);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotEmpty runs on the password before the && is tested, so both fields are
                // checked even when the username is already empty.
                boolean valid = Content.isNotEmpty(etUserName);
                valid = Content.isNotEmpty(etPassword) && valid;
                if (valid) {
                    callLoginAPI(etUserName.getText().toString(), etPassword.getText().toString());
                }
            }
        });
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username text is sent as the email id for password retrieval.
                if (Content.isNotEmpty(etUserName)) {
                    callRetrivePasswordAPI(etUserName.getText().toString());
                }
            }
        });
    }

    private void callLoginAPI(String userName, String password) {
        // The dialog cannot be cancelled, so every callback path below has to dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A fresh Retrofit and APICall proxy are built for each request; nothing is shared between
        // calls.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APICall api = retrofit.create(APICall.class);

        // The device id stays "" unless READ_PHONE_STATE is granted, and the login is still sent
        // with it.
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            imei = telephonyManager.getDeviceId();
        }
        api.memberLogin(userName, password, imei).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The Gson tree is re-parsed as org.json. A null body or a missing key throws
                    // here, and the catch only logs it.
                    JSONObject responceObject = new JSONObject(response.body().toString());
                    // Status is compared as text without regard to case, so only "1" signs the
                    // member in.
                    if (responceObject.getString("status").equalsIgnoreCase("1")) {
                        Content.setUserinfo(responceObject.getString(Content.NUM),
                                responceObject.getString(Content.FULLNAME),
                                responceObject.getString(Content.EMAILID),
                                responceObject.getString(Content.DESIGNATION),
                                responceObject.getString(Content.MANAGERID),
                                responceObject.getString(Content.COMPANYBRANCHID),
                                responceObject.getString(Content.SHOWVIEWATTENDANCELINK), LoginActivity.this);
                        // finish() takes the login screen off the back stack, so Back from
                        // Dashboard does not return here.
                        startActivity(new Intent(LoginActivity.this, Dashboard.class));
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + responceObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e("fail", "" + e.getMessage());
                    e.printStackTrace();
                }
                // Sits after the try/catch so the dialog closes even when parsing failed.
                dismiss(progressDialog);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                onConnectionFailure(t, progressDialog);
            }
        });
    }

    private void callRetrivePasswordAPI(String emailId) {
        final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APICall api = retrofit.create(APICall.class);
        api.memberRetrivePassword(emailId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject responceObject = new JSONObject(response.body().toString());
                    Toast.makeText(LoginActivity.this, "" + responceObject.getString("Message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("fail", "" + e.getMessage());
                    e.printStackTrace();
                }
                dismiss(progressDialog);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                onConnectionFailure(t, progressDialog);
            }
        });
    }

    /**
     * Handles transport failures for both requests: it logs the cause, shows one generic message
     * and closes the dialog.
     */
    private void onConnectionFailure(Throwable t, ProgressDialog progressDialog) {
        Log.e("errr", "" + t.getMessage());
        Toast.makeText(LoginActivity.this, "Please check your connection and try again.", Toast.LENGTH_LONG).show();
        dismiss(progressDialog);
    }

    /**
     * Dismissing can throw once the activity's window is gone, for example after finish() above.
     * The exception is only printed.
     */
    private void dismiss(ProgressDialog progressDialog) {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
