// Stand-in for the SmartLocation library's listener (io.nlopez.smartlocation), which no reachable
// registry serves.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
