// Stand-in for the SmartLocation library's listener (io.nlopez.smartlocation), which no reachable
// registry serves.
package io.nlopez.smartlocation;

import com.google.android.gms.location.DetectedActivity;

public interface OnActivityUpdatedListener {
    void onActivityUpdated(DetectedActivity detectedActivity);
}
