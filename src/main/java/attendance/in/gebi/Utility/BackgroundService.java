/*
 * A started service that shows toasts to report that it is alive. A Handler on the main thread
 * first fires 15 seconds after creation, and the runnable then reposts itself every 10 seconds.
 * When the service is destroyed it removes the pending runnable and starts itself again.
 */
package attendance.in.gebi.Utility;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

public class BackgroundService extends Service {
    /**
     * Static, so every onCreate overwrites it, and onDestroy removes whichever runnable the field
     * holds at that moment.
     */
    public static Runnable runnable = null;
    public Handler handler = null;
    public Context context = this;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        Toast.makeText(this, "Service created!", Toast.LENGTH_LONG).show();

        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                Toast.makeText(context, "Service is still running", Toast.LENGTH_LONG).show();
                handler.postDelayed(runnable, 10000);
            }
        };

        handler.postDelayed(runnable, 15000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        // restart the service when it is destroyed
        startService(new Intent(this, BackgroundService.class));
        Toast.makeText(this, "Service stopped", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        Toast.makeText(this, "Service started by user.", Toast.LENGTH_LONG).show();
    }
}
