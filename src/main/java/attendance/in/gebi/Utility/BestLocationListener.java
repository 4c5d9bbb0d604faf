/*
 * Same callback shape as Tracking.BestLocationListener with shorter parameter names: a location
 * update carrying its type and a boolean, provider enable, disable and status events, and a
 * timeout notice for a given type.
 */
package attendance.in.gebi.Utility;

import android.location.Location;
import android.os.Bundle;

import attendance.in.gebi.Tracking.BestLocationProvider;

public abstract class BestLocationListener {
    public abstract void onLocationUpdate(Location location, BestLocationProvider.LocationType type, boolean isFresh);
    public abstract void onProviderEnabled(String provider);
    public abstract void onProviderDisabled(String provider);
    public abstract void onStatusChanged(String provider, int status, Bundle extras);
    public abstract void onLocationUpdateTimeoutExceeded(BestLocationProvider.LocationType type);
}
