package attendance.in.gebi.Tracking;

/**
 * Holds the location types that both BestLocationListener classes name.
 */
public class BestLocationProvider {
    public enum LocationType {
        GPS, NETWORK
    }
}
