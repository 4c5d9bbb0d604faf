/*
 * Checks the offline path. With the server unreachable, an attendance mark lands in the
 * DatabaseHandler table and a visit in DlaVisit. Both are sent once a connectivity broadcast
 * reaches the reopened Dashboard. The second test shows that an error status from a reachable
 * server is handled the same as having no network.
 */
package attendance.in.gebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import attendance.in.gebi.Utility.Content;
import attendance.in.gebi.Utility.DatabaseHandler;
import attendance.in.gebi.dla.DlaVisit;

import org.junit.Test;

public class OfflineTest extends BackendTestCase {

    @Test
    public void savedOfflineThenSentWhenTheNetworkIsBack() throws Exception {
        signIn("2");
        setLocation(12.9716, 77.5946);
        serverReachable(false);

        AddAttendanceScreen screen = start(AddAttendanceScreen.class, null);
        click(screen, R.id.btSubmit);
        Intent back = waitForStarted(screen, Dashboard.class);
        waitForToast("Please check your network connection");
        // The mark is kept locally, yet the stored in/out status already moves to TimeIn.
        assertEquals(1, new DatabaseHandler(app).getAllData().size());
        assertEquals("TimeIn", Content.getInOutStatus(app));

        AddVisitActivity add = start(AddVisitActivity.class, null);
        type(add, R.id.et_name, "Sunrise Traders");
        type(add, R.id.et_contactNumber, "9811111111");
        type(add, R.id.et_areaName, "Koramangala");
        type(add, R.id.et_remark, "Order expected");
        click(add, R.id.btSubmit);
        waitForToast("No internet connection available - Data Saved Offline");
        assertEquals(1, new DlaVisit().getUploadData().size());

        VisitListActivity list = start(VisitListActivity.class, null);
        RecyclerView visits = list.findViewById(R.id.rv_visit);
        // The visit list shows the offline visit from the local store.
        waitFor(() -> visits.getAdapter().getItemCount() == 1);

        serverReachable(true);
        // The Dashboard is restarted from the intent that returned to it, then the broadcast
        // triggers the upload.
        start(Dashboard.class, back);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> new DatabaseHandler(app).getAllData().isEmpty() && new DlaVisit().getUploadData().isEmpty()
                && backend.uploads.size() > 0);
        // The sleep and an idle pass give any second upload time to run. The counts below, one
        // attendance row, one visit and one upload, then show the queue was sent once.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(1, backend.attendance.size());
        assertEquals("TimeIn", backend.attendance.get(0).get("recordType"));
        assertEquals("12.9716", backend.attendance.get(0).get("locationLatitude"));
        assertEquals(1, backend.visits.size());
        assertEquals("Sunrise Traders", backend.visits.get(0).get("fullName"));
        assertTrue(backend.uploads.size() == 1);
    }

    @Test
    public void attendanceAnsweredWithErrorStatusIsKeptOffline() throws Exception {
        signIn("2");
        setLocation(12.9716, 77.5946);
        serverAnswersError();
        AddAttendanceScreen screen = start(AddAttendanceScreen.class, null);
        click(screen, R.id.btSubmit);
        waitForStarted(screen, Dashboard.class);
        waitForToast("Please check your network connection");
        assertEquals(1, new DatabaseHandler(app).getAllData().size());
    }
}
