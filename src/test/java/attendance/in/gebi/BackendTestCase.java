/*
 * Base class for app tests. Before each test it starts BackendServer on a free port, routes the
 * app's HTTP traffic to it through the JVM's http.proxyHost/http.proxyPort properties, grants the
 * runtime permissions and enables GPS. serverReachable and serverAnswersError repoint the proxy to
 * simulate an unreachable or failing server. The static helpers drive activities and poll the main
 * looper, because network replies arrive on other threads.
 */
package attendance.in.gebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import attendance.in.gebi.Utility.Content;
import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the stand-in backend of stubs/server, reached through the
 * JVM proxy setting as the app's own URLs stay as written.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    protected BackendServer backend;
    protected MyApplication app;
    private HttpServer failing;

    @Before
    public void startBackend() throws IOException {
        // Members are loaded from stubs/server/members.txt, and uploaded files go to a fresh
        // temporary directory for each test.
        backend = new BackendServer(new File("stubs/server/members.txt"),
                Files.createTempDirectory("uploads").toFile());
        // Port 0 lets the system choose a free port, which getPort reports later.
        backend.start(0);
        serverReachable(true);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Granting these lets the device-id, location, camera and storage paths run without
        // permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // GPS must be enabled for setLocation's simulated fix to reach the app.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // The failing server exists only when serverAnswersError ran in this test.
        if (failing != null) {
            failing.stop(0);
        }
    }

    /** Points the proxy setting at a server that answers every request with status 500. */
    protected void serverAnswersError() throws IOException {
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
    }

    /** Points the proxy setting at the backend, or at a port where nothing listens. */
    protected void serverReachable(boolean reachable) throws IOException {
        int port = backend.getPort();
        if (!reachable) {
            // The socket closes right after its port is read, so connections to that port are
            // refused.
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Stores the backend's member num as signed in, as LoginActivity does. */
    protected void signIn(String num) {
        // Looks the member up by num in the backend's list and stores the same seven fields that a
        // login reply carries.
        for (Map<String, String> m : backend.members) {
            if (m.get("num").equals(num)) {
                Content.setUserinfo(m.get("num"), m.get("fullname"), m.get("emailid"), m.get("designation"),
                        m.get("managerID"), m.get("companyBranchID"), m.get("ShowViewAttendanceLink"), app);
                return;
            }
        }
        throw new AssertionError("no member " + num);
    }

    /** Puts a record on the backend, keyed as AddAttendanceData stores it. */
    protected void seedAttendance(String userId, String date, String time, String recordType, String latitude,
                                  String longitude) {
        // LinkedHashMap keeps the keys in insertion order.
        Map<String, String> record = new LinkedHashMap<>();
        record.put("userID", userId);
        record.put("employeeAttendanceType", "Present");
        record.put("recordType", recordType);
        record.put("attendanceDate", date);
        record.put("recordTime", time);
        record.put("locationLongitude", longitude);
        record.put("locationLatitude", latitude);
        backend.attendance.add(record);
    }

    protected void setLocation(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls for at most 10 seconds, running pending main-looper tasks and then sleeping 20 ms
        // between checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the activity to start another one and returns the intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity, not the same one again.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the activity to start another one, checks its class and returns the intent. */
    protected static Intent waitForStarted(Activity activity, Class<? extends Activity> expected) {
        Intent started = nextStarted(activity);
        // Compares class names, since the intent holds a ComponentName, not a Class.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    protected static void waitForToast(String text) {
        // Only the most recent toast is compared, so an earlier matching toast that was replaced
        // does not count.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start, resume and visible, so its views and
        // listeners are ready when it returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }
}
