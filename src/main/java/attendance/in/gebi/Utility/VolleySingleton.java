/*
 * Lazily creates one Volley RequestQueue per process and hands the same instance out to every
 * caller.
 */
package attendance.in.gebi.Utility;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import attendance.in.gebi.MyApplication;

/**
 * The app's one Volley RequestQueue.
 */
public class VolleySingleton {
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton() {
        // Needs MyApplication.onCreate to have run already, since the queue is built on the static
        // application Context.
        mRequestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
    }

    public static synchronized VolleySingleton getInstance() {
        if (mInstance == null) {
            mInstance = new VolleySingleton();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
