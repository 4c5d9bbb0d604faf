package attendance.in.gebi.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import attendance.in.gebi.Dashboard;
import attendance.in.gebi.Utility.Content;

/**
 * Registered by Dashboard for connectivity changes; once connected, Dashboard sends what was saved
 * offline.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Dashboard.uploadOfflineData(Content.isInternetAvailable(context));
    }
}
