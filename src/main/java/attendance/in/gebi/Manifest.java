/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package attendance.in.gebi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="attendance.in.gebi.permission.C2D_MESSAGE";
    }
}
