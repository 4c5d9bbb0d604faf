/*
 * Registration screen: it reads the full name, email and designation and sends them to the
 * server's registration endpoint along with device identifiers, when reading them is permitted. On
 * status 1 it shows the server's message and returns to the login screen; any other status shows
 * the message and stays on this screen. The login button goes straight back to the login screen.
 */
package attendance.in.gebi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import attendance.in.gebi.Utility.APICall;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegistrationActivity extends AppCompatActivity{

    EditText etFullname,etEmailId,etDesignetion;
    Button btLogin,btRegister;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        etFullname=findViewById(R.id.etFullName);
        etEmailId=findViewById(R.id.etEmailId);
        etDesignetion=findViewById(R.id.etDesignation);

        btLogin=findViewById(R.id.btLogin);
        btRegister=findViewById(R.id.btnRegister);

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RegistrationActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field values are passed as entered, with no check for empty text before the
                // request.
                callRegisterAPI(etFullname.getText().toString(),etEmailId.getText().toString(),etDesignetion.getText().toString());

            }
        });

    }

    /**
     * Sends the registration under a non-cancelable progress dialog, which is dismissed in both
     * callbacks. The API receives fullname, designation and then emailid, in a different order
     * from this method's parameters.
     */
    private void callRegisterAPI(String fullname,String
            emailid,String designation) {
        final ProgressDialog progressDialog=new ProgressDialog(RegistrationActivity.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.attendance.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APICall api=retrofit.create(APICall.class);

        // The identifiers default to empty strings, which are sent as they are when
        // READ_PHONE_STATE has not been granted.
        String imei="";
        String dualSim1="";
        String dualSim2="";

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            imei=telephonyManager.getDeviceId();
            Log.e("IMEI NUMBER",""+telephonyManager.getDeviceId());
         // On API 23 and above the per-slot device IDs for slots 0 and 1 are also read and sent as
         // dualSim1 and dualSim2.
         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                Log.e("OmSai ","Single or Dula Sim "+telephonyManager.getPhoneCount());
                Log.e("OmSai ","Defualt device ID "+telephonyManager.getDeviceId());
                Log.e("OmSai ","Single 1 "+telephonyManager.getDeviceId(0));
                Log.e("OmSai ","Single 2 "+telephonyManager.getDeviceId(1));
                dualSim1=telephonyManager.getDeviceId(0);
                dualSim2=telephonyManager.getDeviceId(1);

             }
        }


        api.memberRegistration(fullname,designation,emailid,imei,dualSim1,dualSim2,"0").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e("responce",""+response.body());
                try {
                    // A null body throws here and falls into the catch, which shows the connection
                    // message.
                    JSONObject responceObject=new JSONObject(response.body().toString());
                    // Only status "1" (ignoring case) leaves this screen; in both branches the
                    // server's Message is what the user sees.
                    if (responceObject.getString("status").equalsIgnoreCase("1")){
                        Toast.makeText(RegistrationActivity.this, ""+responceObject.getString("Message"), Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(RegistrationActivity.this,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(RegistrationActivity.this, ""+responceObject.getString("Message"), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    Log.e("fail",""+e.getMessage());
                    Toast.makeText(RegistrationActivity.this, "Please check your connection and try again.", Toast.LENGTH_LONG).show();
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
                Log.e("errr",""+t.getMessage());
                Toast.makeText(RegistrationActivity.this, "Please check your connection and try again.", Toast.LENGTH_LONG).show();
                try {
                    progressDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
