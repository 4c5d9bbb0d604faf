/*
 * Runs the attendance screen end to end under Robolectric against the local backend. Each test
 * signs in a backend member, often places a GPS fix, and opens AddAttendanceScreen from
 * Dashboard's button. It then checks what reached backend.attendance and backend.uploads, and what
 * the app kept in Content. The tests cover a time-in with photo and location, a leave entry, the
 * 30-minute wait before time-out, a submit without location, and a direct AppNetworkCalls
 * multipart upload.
 */
package attendance.in.gebi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import attendance.in.gebi.Utility.AppNetworkCalls;
import attendance.in.gebi.Utility.Content;
import attendance.in.gebi.Utility.DataPart;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AttendanceTest extends BackendTestCase {

    /** Stand-in camera: writes a small JPEG to the file it was asked for. */
    public static class CameraActivity extends Activity {
        static byte[] jpeg;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses an 8x8 ARGB bitmap at JPEG quality 90, which yields a few hundred bytes
            // with a known content.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            jpeg = bytes.toByteArray();
            // Writes to the URI the screen put in EXTRA_OUTPUT, so the screen later finds the
            // photo at its own path.
            Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                out.write(jpeg);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Clicks Dashboard's button, checks that the started intent targets AddAttendanceScreen, and
     * builds the screen with that same intent.
     */
    private AddAttendanceScreen openFromDashboard() {
        Dashboard dashboard = start(Dashboard.class, null);
        click(dashboard, R.id.btAddAttendance);
        return start(AddAttendanceScreen.class, waitForStarted(dashboard, AddAttendanceScreen.class));
    }

    @Test
    public void timeInWithPhotoAndLocationReachesTheServer() throws Exception {
        // Registers the camera activity with an intent filter so that ACTION_IMAGE_CAPTURE
        // resolves to it.
        ComponentName camera = new ComponentName(app, CameraActivity.class);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        signIn("2");
        setLocation(12.9716, 77.5946);

        AddAttendanceScreen screen = openFromDashboard();
        assertEquals("Start/In Time", ((TextView) screen.findViewById(R.id.tvTitel)).getText());
        click(screen, R.id.btTakePicture);
        Intent photo = nextStarted(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        // Robolectric does not run started activities itself. The test runs the camera on a copy
        // of the intent and then delivers RESULT_OK to the screen by hand.
        Robolectric.buildActivity(CameraActivity.class, new Intent(photo)).setup();
        shadowOf(screen).receiveResult(photo, Activity.RESULT_OK, null);
        click(screen, R.id.btSubmit);

        Intent back = waitForStarted(screen, Dashboard.class);
        // The record and the photo are sent off the main thread, so the test polls until the
        // upload arrives.
        waitFor(() -> backend.uploads.size() == 1);
        Map<String, String> record = backend.attendance.get(0);
        assertEquals("2", record.get("userID"));
        assertEquals("Present", record.get("employeeAttendanceType"));
        assertEquals("TimeIn", record.get("recordType"));
        // Expects today's date with a two-digit day, a short month name and a four-digit year,
        // separated by hyphens.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), record.get("attendanceDate"));
        assertTrue(record.get("recordTime").matches("\\d\\d:\\d\\d"));
        assertEquals("12.9716", record.get("locationLatitude"));
        assertEquals("77.5946", record.get("locationLongitude"));
        Map<String, String> upload = backend.uploads.get(0);
        assertEquals("image", upload.get("name"));
        // Byte equality proves the file the camera wrote is exactly the one uploaded under the
        // "image" field.
        assertArrayEquals(CameraActivity.jpeg, Files.readAllBytes(new File(upload.get("path")).toPath()));

        Dashboard dashboard = start(Dashboard.class, back);
        assertEquals("Stop Attendance", ((Button) dashboard.findViewById(R.id.btAddAttendance)).getText());
        TextView onDuty = dashboard.findViewById(R.id.tvOnDutyTime);
        waitFor(() -> onDuty.getVisibility() == View.VISIBLE);
        // "00:0" means fewer than ten minutes on duty, since the time-in was just recorded.
        assertTrue(onDuty.getText().toString().startsWith("On Duty Time : 00:0"));
    }

    @Test
    public void leaveIsSentWithoutRecordTypeAndStartsNoDuty() {
        signIn("2");
        setLocation(12.9716, 77.5946);
        AddAttendanceScreen screen = openFromDashboard();
        ((Spinner) screen.findViewById(R.id.spAttendanceType)).setSelection(3);
        click(screen, R.id.btSubmit);
        waitForStarted(screen, Dashboard.class);
        assertEquals("Leave", backend.attendance.get(0).get("employeeAttendanceType"));
        assertEquals("", backend.attendance.get(0).get("recordType"));
        // A leave leaves the in/out status empty, so no duty period begins.
        assertEquals("", Content.getInOutStatus(app));
    }

    @Test
    public void timeOutOpensOnlyThirtyMinutesAfterTimeIn() {
        signIn("2");
        Content.setStatusType("TimeIn", app);
        // 29 minutes after time-in the submit button must be disabled; at 30 minutes below it is
        // enabled, so the limit is inclusive.
        Content.putDate(System.currentTimeMillis() - 29 * 60000, app);
        assertEquals("", Content.getDateTimeAttandance(app));
        AddAttendanceScreen screen = openFromDashboard();
        assertEquals("End/Out Time", ((TextView) screen.findViewById(R.id.tvTitel)).getText());
        assertEquals(View.GONE, screen.findViewById(R.id.llStartLayout).getVisibility());
        assertFalse(screen.findViewById(R.id.btSubmit).isEnabled());

        Content.putDate(System.currentTimeMillis() - 30 * 60000, app);
        screen = openFromDashboard();
        assertTrue(screen.findViewById(R.id.btSubmit).isEnabled());
    }

    @Test
    public void submitWithoutLocationShowsTheAlert() {
        signIn("2");
        AddAttendanceScreen screen = openFromDashboard();
        click(screen, R.id.btSubmit);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Application is not able to get your location."));
        assertTrue(backend.attendance.isEmpty());
    }

    @Test
    public void photoUploadHandsTheServersAnswerToTheListener() {
        signIn("2");
        String[] answer = new String[1];
        // The flags value 9 must come back unchanged with the reply, which must be JSON naming the
        // uploaded file.
        new AppNetworkCalls(Content.imageUploadURL, Collections.singletonMap("user_id", ""),
                Collections.singletonMap("image", new DataPart("photo.jpg", new byte[]{1, 2}, "image/jpeg")),
                openFromDashboard(), new AppNetworkCalls.AppNetworkCallListener() {
                    @Override
                    public void AppNetworkCallResponce(String message, int flags) {
                        answer[0] = flags + " " + message;
                    }

                    @Override
                    public void AppNetworkCallError(String message, int flags) {
                        answer[0] = flags + " error";
                    }
                }, 9);
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].startsWith("9 {") && answer[0].contains("photo.jpg"));
    }
}
