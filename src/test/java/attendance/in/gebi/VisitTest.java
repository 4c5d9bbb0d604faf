/*
 * Exercises the visit screens. AddVisitActivity posts a customer visit with the current location,
 * and VisitListActivity lists the signed-in member's visits from the backend and filters them by
 * date. Visits are seeded either into backend.visits through seedVisit or into the local DlaVisit
 * store, which holds unsent visits. The tests check both stores after each action.
 */
package attendance.in.gebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import attendance.in.gebi.dla.DlaVisit;
import attendance.in.gebi.model.Visit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VisitTest extends BackendTestCase {

    /**
     * Opens AddVisitActivity from the list's add button, starting it from the intent that the list
     * fired.
     */
    private AddVisitActivity openAddVisit() {
        VisitListActivity list = start(VisitListActivity.class, null);
        click(list, R.id.add_visit);
        return start(AddVisitActivity.class, waitForStarted(list, AddVisitActivity.class));
    }

    /**
     * Adds a backend visit row with fixed contact, area, remarks, time and coordinates; only the
     * member, name and date vary.
     */
    private void seedVisit(String userId, String name, String date) {
        Map<String, String> visit = new LinkedHashMap<>();
        visit.put("UserID", userId);
        visit.put("fullName", name);
        visit.put("contactNumber", "9800000000");
        visit.put("areaName", "Indiranagar");
        visit.put("remarks", "Demo given");
        visit.put("recordDate", date);
        visit.put("recordTime", "11:00");
        visit.put("locationLongitude", "77.6");
        visit.put("locationLatitude", "12.9");
        backend.visits.add(visit);
    }

    @Test
    public void visitIsSentWithTheLocationAndNotKeptLocally() {
        signIn("2");
        setLocation(12.9716, 77.5946);
        AddVisitActivity add = openAddVisit();
        type(add, R.id.et_name, "Sunrise Traders");
        type(add, R.id.et_contactNumber, "9811111111");
        type(add, R.id.et_areaName, "Koramangala");
        type(add, R.id.et_remark, "Order expected");
        click(add, R.id.btSubmit);
        // Finishing marks a successful send. The backend row carries the session's member id and
        // the location fix as strings, and nothing is queued locally.
        waitFor(add::isFinishing);
        Map<String, String> visit = backend.visits.get(0);
        assertEquals("2", visit.get("UserID"));
        assertEquals("Sunrise Traders", visit.get("fullName"));
        assertEquals("9811111111", visit.get("contactNumber"));
        assertEquals("Koramangala", visit.get("areaName"));
        assertEquals("Order expected", visit.get("remarks"));
        assertEquals("12.9716", visit.get("locationLatitude"));
        assertEquals("77.5946", visit.get("locationLongitude"));
        assertTrue(new DlaVisit().getUploadData().isEmpty());
    }

    @Test
    public void emptyFieldShowsTheErrorAndSendsNothing() {
        signIn("2");
        AddVisitActivity add = openAddVisit();
        type(add, R.id.et_name, "Sunrise Traders");
        type(add, R.id.et_contactNumber, "9811111111");
        type(add, R.id.et_remark, "Order expected");
        click(add, R.id.btSubmit);
        // Only the empty area field gets the error and the filled name has none; neither the
        // backend nor the local queue receives anything.
        assertEquals("please fill out this field", ((EditText) add.findViewById(R.id.et_areaName)).getError());
        assertEquals(null, ((EditText) add.findViewById(R.id.et_name)).getError());
        assertTrue(backend.visits.isEmpty());
        assertTrue(new DlaVisit().getUploadData().isEmpty());
    }

    @Test
    public void visitListShowsMyVisitsAndFiltersByDate() {
        seedVisit("2", "Sunrise Traders", "15-Dec-2026");
        seedVisit("3", "Other Member's Shop", "15-Dec-2026");
        seedVisit("2", "Lotus Stores", "16-Dec-2026");
        signIn("2");
        VisitListActivity list = start(VisitListActivity.class, null);
        RecyclerView visits = list.findViewById(R.id.rv_visit);
        // Two of the three seeded visits belong to member 2, so the adapter shows two and the
        // error text stays hidden.
        waitFor(() -> visits.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, list.findViewById(R.id.txt_error).getVisibility());

        click(list, R.id.img_filter);
        // Filtering with no date chosen toasts a prompt to pick one.
        waitForToast("Select Date");

        click(list, R.id.et_fromdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 11 is December; the picker writes the date into et_fromdate
        // in day-month-year form.
        picker.updateDate(2026, 11, 16);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText date = list.findViewById(R.id.et_fromdate);
        waitFor(() -> date.getText().toString().equals("16-Dec-2026"));
        click(list, R.id.img_filter);
        // Both the adapter count and the laid-out children are awaited, because getChildAt reads
        // only laid-out views.
        waitFor(() -> visits.getAdapter().getItemCount() == 1);
        waitFor(() -> visits.getChildCount() == 1);
        assertEquals("Lotus Stores", ((TextView) visits.getChildAt(0).findViewById(R.id.txt_name)).getText());
        assertEquals("Date : 16-Dec-2026", ((TextView) visits.getChildAt(0).findViewById(R.id.txt_date)).getText());
    }

    /**
     * The backend holds one visit and DlaVisit one unsent visit, both on the same day. When the
     * filtered request gets an error status, the list falls back to the local visit, so exactly
     * one item remains.
     */
    @Test
    public void errorStatusShowsOnlyTheLocalVisits() throws Exception {
        seedVisit("2", "Sunrise Traders", "16-Dec-2026");
        new DlaVisit().addData(new Visit("Lotus Stores", "9800000000", "Indiranagar", "Demo given", "16-Dec-2026",
                "11:00", "77.6", "12.9"));
        signIn("2");
        VisitListActivity list = start(VisitListActivity.class, null);
        RecyclerView visits = list.findViewById(R.id.rv_visit);
        waitFor(() -> visits.getChildCount() == 1);
        serverAnswersError();
        type(list, R.id.et_fromdate, "16-Dec-2026");
        click(list, R.id.img_filter);
        waitFor(() -> visits.getChildCount() == 1 && "Lotus Stores".equals(
                ((TextView) visits.getChildAt(0).findViewById(R.id.txt_name)).getText().toString()));
        assertEquals(1, visits.getAdapter().getItemCount());
    }
}
