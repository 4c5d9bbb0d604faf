package attendance.in.gebi.Utility;

/**
 * AddAttendanceScreen declares a field of this type and calls nothing on it.
 */
public class GPSTracker {
}
