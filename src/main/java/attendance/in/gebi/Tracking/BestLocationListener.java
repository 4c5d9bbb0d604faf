/*
 * Abstract callback set for location tracking: subclasses receive each location fix with its
 * BestLocationProvider.LocationType and a boolean flag, provider enable, disable and status
 * changes, and a timeout notice for a given location type.
 */
package attendance.in.gebi.Tracking;

import android.location.Location;
import android.os.Bundle;

public abstract class BestLocationListener {
    public abstract void onLocationUpdate(Location fastLocation, BestLocationProvider.LocationType fastLocationType,
                                          boolean fastLocationStillBetterWillCome);
    public abstract void onProviderEnabled(String provider);
    public abstract void onProviderDisabled(String provider);
    public abstract void onStatusChanged(String provider, int status, Bundle extras);
    public abstract void onLocationUpdateTimeoutExceeded(BestLocationProvider.LocationType fastLocationType);
}
