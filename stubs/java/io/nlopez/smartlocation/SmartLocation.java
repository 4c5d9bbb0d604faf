// Stand-in for the SmartLocation library (io.nlopez.smartlocation), which no reachable registry
// serves: only the members the app calls. Location works through android.location.LocationManager;
// activity recognition is a Play-services device service, so activity() only takes the listener.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SmartLocation {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    /** Listeners started per context, so that with(context).location().stop() ends them. */
    private static final Map<Context, List<LocationListener>> STARTED = new WeakHashMap<>();

    private final Context context;
    private final boolean logging;

    private SmartLocation(Context context, boolean logging) {
        this.context = context;
        this.logging = logging;
    }

    public static SmartLocation with(Context context) {
        return new Builder(context).build();
    }

    public LocationControl location() {
        return location(new LocationGooglePlayServicesProvider());
    }

    /**
     * The provider argument is ignored in this stub: updates come from the platform GPS and
     * network providers through LocationManager, whereas the library takes its fixes from the
     * given Play-services provider.
     */
    public LocationControl location(LocationGooglePlayServicesProvider provider) {
        return new LocationControl();
    }

    public ActivityRecognitionControl activity() {
        return new ActivityRecognitionControl();
    }

    public static class Builder {
        private final Context context;
        private boolean logging;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context, logging);
        }
    }

    public class LocationControl {
        private final LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        public void start(final OnLocationUpdatedListener listener) {
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (logging) {
                        Log.d("SmartLocation", "location " + location);
                    }
                    listener.onLocationUpdated(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                for (String provider : PROVIDERS) {
                    if (locationManager.isProviderEnabled(provider)) {
                        locationManager.requestLocationUpdates(provider, 10000, 0, locationListener);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            synchronized (STARTED) {
                if (!STARTED.containsKey(context)) {
                    STARTED.put(context, new ArrayList<LocationListener>());
                }
                STARTED.get(context).add(locationListener);
            }
        }

        public void stop() {
            synchronized (STARTED) {
                List<LocationListener> listeners = STARTED.remove(context);
                if (listeners != null) {
                    for (LocationListener locationListener : listeners) {
                        locationManager.removeUpdates(locationListener);
                    }
                }
            }
        }

        /** The newest last known location of the providers, or null. */
        public Location getLastLocation() {
            Location best = null;
            try {
                for (String provider : PROVIDERS) {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return best;
        }
    }

    public class ActivityRecognitionControl {
        private OnActivityUpdatedListener listener;

        /**
         * In this stub the listener is only stored and never called, unlike the library, which
         * starts activity recognition and reports detected activities to it.
         */
        public void start(OnActivityUpdatedListener listener) {
            this.listener = listener;
        }

        public void stop() {
            listener = null;
        }
    }
}
