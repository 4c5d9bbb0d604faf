/*
 * Keeps the application Context in a static field for code that has no Context of its own, and
 * starts BackgroundService each time the process starts.
 */
package attendance.in.gebi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import attendance.in.gebi.Utility.BackgroundService;

public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        startService(new Intent(this, BackgroundService.class));
    }

    public static Context getAppContext() {
        // This is null until onCreate has run.
        return context;
    }
}
