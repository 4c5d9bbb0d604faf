/*
 * Shows a splash screen with a background and a logo loaded through Picasso. After a 3000 ms delay
 * it opens either LoginActivity or Dashboard, chosen by whether Content.getNum returns an empty
 * string. On API 23 and above, the delayed switch is scheduled only in two cases: READ_PHONE_STATE
 * is already granted, or a request for phone-state and both location permissions comes back with
 * all three granted. If any is refused, a toast asks the user to allow them and the screen stays.
 * Below API 23 the switch is scheduled straight away.
 */
package attendance.in.gebi;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import attendance.in.gebi.Utility.Content;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SplashScreen extends AppCompatActivity {

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult;
     * results with any other code fall through the switch and do nothing.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Delay in milliseconds before changeScreen leaves this screen, so 3000 gives three seconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    ImageView imageView, bg_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("change Screen", "11");
        // Any exception from inflating the layout or starting the image loads is caught and
        // ignored, so the permission check and screen switch below still run.
        try {
            setContentView(R.layout.activity_splash_screen);
            imageView = findViewById(R.id.img_logo);
            bg_image = findViewById(R.id.splashscreen_bg);
            // Both Picasso callbacks are empty, so a failed or slow image load has no effect on
            // when or where the screen switches.
            Picasso.with(this).load(R.drawable.splashscreen_bg).into(bg_image,new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }

            });
            Picasso.with(this).load(R.drawable.logo).into(imageView,new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {

                }

            });
        } catch (Exception e) {

        }
        // Runtime permissions exist only from Android 6.0 (API 23); older versions grant them at
        // install time, so no check is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("change Screen", "11");
            // Only READ_PHONE_STATE is checked here, although requestPermission asks for the two
            // location permissions as well.
            if (checkPermission()) {
                changeScreen();
            } else {
                requestPermission();
            }
        } else {
            Log.e("change Screen", "22");
            changeScreen();
        }

    }

    private void changeScreen() {
        Log.e("change Screen", "change");
        // A Handler made on the main thread posts to its looper, so the Runnable runs on the UI
        // thread once SPLASH_TIME_OUT has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("change Screen", "run");
                // An empty stored number leads to LoginActivity and any other value to Dashboard;
                // finish() removes the splash so Back cannot return to it.
                if (Content.getNum(SplashScreen.this).length() <= 0 && Content.getNum(SplashScreen.this).equals("")) {
                    Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(SplashScreen.this, Dashboard.class);
                    startActivity(intent);
                    finish();
                }
                // close this activity
            }
        }, SPLASH_TIME_OUT);
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(SplashScreen.this, Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // The order of this array fixes the indexes read in onRequestPermissionsResult: 0 is phone
        // state, 1 coarse location, 2 fine location.
        ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:

                // The screen moves on only when all three permissions at indexes 0 to 2 are
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    changeScreen();
                } else {
                    // ask again only while the system still shows the request; else it is refused at once
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, Manifest.permission.READ_PHONE_STATE)) requestPermission();
                    // The toast shows on every refusal, whether or not the request was asked
                    // again, and no switch is scheduled.
                    Toast.makeText(this, "Please allow permission.", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
