/*
 * Covers app start. The launcher opens SplashScreen, which after a delay moves to login, or to the
 * Dashboard when a member is signed in. The splash also asks again for a phone permission denied
 * before. The Application starts BackgroundService, whose toasts are driven by the main looper's
 * clock.
 */
package attendance.in.gebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import attendance.in.gebi.Utility.BackgroundService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends BackendTestCase {

    private SplashScreen launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        SplashScreen splash = start(SplashScreen.class, launcher);
        // Nothing starts at 2900 ms and the next activity is due by 3000 ms, so the splash delay
        // lies between those marks; changing it breaks both launch tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return splash;
    }

    @Test
    public void splashOpensLoginWithoutMemberAndDashboardWithOne() {
        waitForStarted(launch(), LoginActivity.class);
        signIn("2");
        waitForStarted(launch(), Dashboard.class);
    }

    @Test
    public void splashAsksAgainForThePhonePermissionDeniedBefore() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        SplashScreen splash = start(SplashScreen.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // With the rationale flag set, the first permission requested is READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void applicationStartsBackgroundServiceThatReportsThatItRuns() {
        // No start call is made in the test: the service intent was issued when the application
        // came up.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), intent.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, intent).create();
        assertEquals("Service created!", ShadowToast.getTextOfLatestToast());
        // The first reminder appears between 14 and 15 seconds after create, and a third toast
        // follows within ten more seconds, so reminders repeat while the service lives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals("Service created!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Service is still running", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(3, ShadowToast.shownToastCount());
        service.destroy();
        assertEquals("Service stopped", ShadowToast.getTextOfLatestToast());
        // After destroy the latest toast stays "Service stopped" through 20 seconds, so the
        // reminders end with destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Service stopped", ShadowToast.getTextOfLatestToast());
    }
}
