/*
 * Drives the Dashboard and ViewAttendance screens against the seeded backend of BackendTestCase
 * and checks what a member and a manager see. Each test seeds attendance rows, signs a member in,
 * starts the activity, then polls with waitFor because the records load asynchronously. Rows are
 * read through cell. Child 0 of the attendanceData list is not a record, since one seeded record
 * gives two children.
 */
package attendance.in.gebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends BackendTestCase {

    /**
     * Returns the text of the view with this id inside the given child; a row without such a
     * TextView throws and fails the test.
     */
    private static String cell(LinearLayout rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Three children means two record rows besides child 0, so only member 2's two records show
     * and member 3's record stays off this dashboard.
     */
    @Test
    public void dashboardShowsMyLatestRecordsAndViewAttendanceOnlyWhenAllowed() {
        seedAttendance("2", "15-Dec-2026", "09:30", "TimeIn", "12.9", "77.5");
        seedAttendance("3", "15-Dec-2026", "09:40", "TimeIn", "13.0", "77.6");
        seedAttendance("2", "15-Dec-2026", "18:10", "TimeOut", "12.9", "77.5");
        signIn("2");
        Dashboard dashboard = start(Dashboard.class, null);
        LinearLayout rows = dashboard.findViewById(R.id.attendanceData);
        waitFor(() -> rows.getChildCount() == 3);
        // Row 1 holds the newest record, the 18:10 TimeOut, so rows run newest first; in these
        // rows tvType shows the time and tvOutTime the record type.
        assertEquals("18:10", cell(rows, 1, R.id.tvType));
        assertEquals("TimeOut", cell(rows, 1, R.id.tvOutTime));
        assertEquals("Present", cell(rows, 2, R.id.tvInTime));
        assertEquals("15-Dec-2026", cell(rows, 2, R.id.tvDate));
        assertEquals("Welcome Ravi Kumar", ((TextView) dashboard.findViewById(R.id.tvWelcomeText)).getText());
        assertEquals(View.GONE, dashboard.findViewById(R.id.llViewAttendance).getVisibility());

        // Member 1 is member 2's manager (see LoginTest); for it the own-records block llData is
        // hidden and the View Attendance entry shows instead.
        signIn("1");
        Dashboard manager = start(Dashboard.class, null);
        waitFor(() -> manager.findViewById(R.id.llData).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, manager.findViewById(R.id.llViewAttendance).getVisibility());
    }

    @Test
    public void salesPortalOpensTheBrowserWithTheIssuedCode() {
        signIn("3");
        setLocation(12.97, 77.59);
        Dashboard dashboard = start(Dashboard.class, null);
        click(dashboard, R.id.btASalesPortal);
        Intent browser = nextStarted(dashboard);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URI carries the member id as uid and the access code the backend issued to that
        // member, read back from backend.accessCodes.
        assertEquals("http://portal.attendance.example/SSOAndroidAL.aspx?uid=3&code=" + backend.accessCodes.get("3"),
                browser.getData().toString());
    }

    @Test
    public void locationIconOpensTheMapAtTheRecord() {
        seedAttendance("2", "15-Dec-2026", "09:30", "TimeIn", "12.9716", "77.5946");
        signIn("2");
        Dashboard dashboard = start(Dashboard.class, null);
        LinearLayout rows = dashboard.findViewById(R.id.attendanceData);
        waitFor(() -> rows.getChildCount() == 2);
        // Clicking tvTotalHrs in a record row opens a geo URI holding the record's latitude and
        // longitude strings unchanged.
        rows.getChildAt(1).findViewById(R.id.tvTotalHrs).performClick();
        assertEquals("geo:0,0?q=12.9716,77.5946(Location)", nextStarted(dashboard).getData().toString());
    }

    @Test
    public void managerSeesStaffAttendanceAndSearchesByMemberAndDate() {
        seedAttendance("2", "15-Dec-2026", "09:30", "TimeIn", "12.9", "77.5");
        seedAttendance("2", "16-Dec-2026", "09:35", "TimeIn", "12.8", "77.4");
        seedAttendance("3", "16-Dec-2026", "09:40", "TimeIn", "13.0", "77.6");
        seedAttendance("1", "16-Dec-2026", "09:00", "TimeIn", "13.1", "77.7");
        signIn("1");
        Dashboard dashboard = start(Dashboard.class, null);
        click(dashboard, R.id.btViewAttendance);
        ViewAttendance view = start(ViewAttendance.class, waitForStarted(dashboard, ViewAttendance.class));
        Spinner staff = view.findViewById(R.id.spStaff);
        LinearLayout rows = view.findViewById(R.id.attendanceData);
        waitFor(() -> rows.getChildCount() == 4);
        // The spinner lists an All Staff entry, then two staff names.
        assertEquals(3, staff.getAdapter().getCount());
        assertEquals("All Staff", staff.getAdapter().getItem(0));
        assertEquals("Meena Shah", staff.getAdapter().getItem(2));
        assertEquals("Meena Shah", cell(rows, 1, R.id.tvName));

        // Index 1 picks member 2, whose two records leave three children.
        staff.setSelection(1);
        waitFor(() -> rows.getChildCount() == 3);
        click(view, R.id.tvDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is December; the date filter leaves a single
        // record row.
        picker.updateDate(2026, 11, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Ravi Kumar", cell(rows, 1, R.id.tvName));
        assertEquals("16-Dec-2026", cell(rows, 1, R.id.tvDate));

        rows.getChildAt(1).findViewById(R.id.tvTotalHrs).performClick();
        // 12.8,77.4 are the coordinates seeded for member 2's later record, which shows that this
        // row survived both filters.
        assertEquals("geo:0,0?q=12.8,77.4(Location)", nextStarted(view).getData().toString());
    }

    /**
     * Each screen is set up and then destroyed; the shadow LocationManager lists every registered
     * listener, so updates left running by either screen fail the check.
     */
    @Test
    public void dashboardAndAddVisitStopLocationUpdatesWhenClosed() {
        signIn("2");
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Robolectric.buildActivity(Dashboard.class).setup().destroy();
        Robolectric.buildActivity(AddVisitActivity.class).setup().destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
