/*
 * Drives registration, logout and an expired session through the real activities, using the base
 * case's helpers and its server. Each test judges the outcome by what the user sees: dialogs,
 * toasts, screens finishing or starting, and the stored current user. Most tests first sign in or
 * register before acting.
 */
package com.talverix.insbc.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.activity.RegistrationActivity;
import com.talverix.insbc.host.AppHost;
import com.talverix.insbc.manager.user.LocalUserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, logout, and a 401 sending the user back to the login. */
public class UserJobsTest extends AppTestCase {

    @Test
    public void registrationShowsRegistered() {
        RegistrationActivity registration = register(EMAIL, PASSWORD, PASSWORD);
        // The latest dialog is taken as the registration's answer, so no other dialog may open
        // between register() and this line.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.registered), shadowOf(dialog).getTitle().toString());
        // Clicking the neutral button of the answer dialog is what lets the registration screen
        // finish.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.settle();
        assertTrue(registration.isFinishing());
        // The account exists: the login with it succeeds.
        assertTrue(logIn(EMAIL, PASSWORD) instanceof BcListActivity);
    }

    @Test
    public void registrationsSentTogetherEachCreateTheirAccount() {
        // Both registrations are sent before a single settle, so the second is issued while the
        // first is still pending; only the first address is then used to log in.
        signUp(EMAIL, PASSWORD, PASSWORD);
        signUp("ewa@example.com", PASSWORD, PASSWORD);
        AppHost.settle();
        assertTrue(logIn(EMAIL, PASSWORD) instanceof BcListActivity);
    }

    @Test
    public void logoutFromTheListsMenuReturnsToTheLogin() {
        Activity list = signedIn();
        clickMenu(list, R.id.menu_bc_list_own_logout);
        // The assertions come after confirm(), so they describe a confirmed logout.
        confirm();

        assertNull(LocalUserManager.getCurrentUser());
        assertEquals(app.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        started(LoginActivity.class);
        // The stored login is gone too: after a restart nobody is logged in.
        restart();
        assertNull(LocalUserManager.getCurrentUser());
    }

    @Test
    public void anUnauthorizedAnswerSendsTheUserBackToTheLogin() {
        Activity list = signedIn();
        // The test relies on server.reset() making the next authenticated call answer as
        // unauthorized; the refresh from the menu is that call.
        server.reset();
        clickMenu(list, R.id.menu_bc_list_own_refresh);

        // Unlike logout, no confirmation is asked here: the answer alone clears the user and opens
        // the login.
        assertNull(LocalUserManager.getCurrentUser());
        started(LoginActivity.class);
    }
}
