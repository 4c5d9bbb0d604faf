// Stand-in for the SmartLocation library's Play-services provider, which no reachable registry
// serves. Locations come from android.location.LocationManager (see SmartLocation).
package io.nlopez.smartlocation.location.providers;

public class LocationGooglePlayServicesProvider {
    private boolean checkLocationSettings;

    public void setCheckLocationSettings(boolean checkLocationSettings) {
        this.checkLocationSettings = checkLocationSettings;
    }
}
