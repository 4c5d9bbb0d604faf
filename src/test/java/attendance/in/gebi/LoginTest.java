/*
 * Exercises sign-in, registration, the password reminder and logout through the real activities
 * against the seeded backend. Signing in stores the member's number, name, manager id and
 * view-attendance flag through Content, and logout empties them again; the tests read those stored
 * values back. Requests run asynchronously, so results are awaited as started activities or
 * toasts.
 */
package attendance.in.gebi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import attendance.in.gebi.Utility.Content;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BackendTestCase {

    @Test
    public void memberSignsInAndDashboardOpens() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etUserName, "ravi@example.com");
        type(login, R.id.etPassword, "ravi123");
        click(login, R.id.btLogin);
        waitForStarted(login, Dashboard.class);
        assertTrue(login.isFinishing());
        // The stored profile comes from the server reply: member 2, manager 1 and a
        // view-attendance flag of 0.
        assertEquals("2", Content.getNum(app));
        assertEquals("Ravi Kumar", Content.getFullname(app));
        assertEquals("1", Content.getManagerid(app));
        assertEquals("0", Content.getShowviewattendancelink(app));
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordStays() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etUserName, "ravi@example.com");
        click(login, R.id.btLogin);
        // An empty password gets a field error, and getLatestDialog staying null shows that no
        // dialog was opened.
        assertEquals("please fill out this field", ((EditText) login.findViewById(R.id.etPassword)).getError());
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.etPassword, "wrong");
        click(login, R.id.btLogin);
        // The backend rejects the wrong password: the toast appears, no screen opens and no member
        // number is stored.
        waitForToast("Invalid user name or password.");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Content.getNum(app));
    }

    @Test
    public void registrationAddsMemberOnceAndReturnsToLogin() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.btRegister);
        Intent intent = waitForStarted(login, RegistrationActivity.class);
        // The same form is submitted twice with one email; the first run succeeds and returns to
        // login, the second gets the duplicate-email toast.
        for (int attempt = 0; attempt < 2; attempt++) {
            RegistrationActivity registration = start(RegistrationActivity.class, intent);
            type(registration, R.id.etFullName, "Kiran Rao");
            type(registration, R.id.etEmailId, "kiran@example.com");
            type(registration, R.id.etDesignation, "Sales Executive");
            click(registration, R.id.btnRegister);
            if (attempt == 0) {
                waitForStarted(registration, LoginActivity.class);
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Registration successful"));
            } else {
                waitForToast("This email id is already registered.");
                assertNull(shadowOf(registration).getNextStartedActivity());
            }
        }
        // Exactly one member was added: the backend held three and the new one sits at index 3.
        assertEquals(4, backend.members.size());
        Map<String, String> member = backend.members.get(3);
        assertEquals("Kiran Rao", member.get("fullname"));
        assertEquals("Sales Executive", member.get("designation"));
    }

    /**
     * The designation is left empty here. A dialog must appear, or getLatestDialog would be null
     * and the lambda would throw. After the error status it closes and no screen opens.
     */
    @Test
    public void registrationAnsweredWithErrorStatusClosesTheDialogAndStays() throws Exception {
        RegistrationActivity registration = start(RegistrationActivity.class, null);
        type(registration, R.id.etFullName, "Kiran Rao");
        type(registration, R.id.etEmailId, "kiran@example.com");
        serverAnswersError();
        click(registration, R.id.btnRegister);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordToastsTheServersAnswer() {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.etUserName, "meena@example.com");
        // The reminder sends whatever email is in the user-name field and toasts the server's
        // answer, for a known and an unknown address alike.
        click(login, R.id.tvForgotPassword);
        waitForToast("Your password has been sent to your email id.");
        type(login, R.id.etUserName, "nobody@example.com");
        click(login, R.id.tvForgotPassword);
        waitForToast("This email id is not registered.");
    }

    @Test
    public void logoutClearsTheMemberAndOpensLogin() {
        signIn("2");
        Dashboard dashboard = start(Dashboard.class, null);
        // Logout empties the stored number and name and opens the login screen.
        click(dashboard, R.id.ivLogout);
        waitForStarted(dashboard, LoginActivity.class);
        assertEquals("", Content.getNum(app));
        assertEquals("", Content.getFullname(app));
    }
}
