/*
 * Robolectric tests of the login screen: the first start, a restart with a stored login, the
 * own-account login with a wrong and then a right password, and the two third-party buttons. Each
 * successful path ends on BcListActivity with the expected current user. assertLoggedInBy gives
 * the button tests one shared flow: click, settle, open the list and check the email. The Google+
 * tests make ShadowPausedAsyncTask run tasks at once, so the token step finishes inside the click.
 */
package com.talverix.insbc.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.auth.GooglePlusLoginStrategy;
import com.talverix.insbc.host.AppHost;
import com.talverix.insbc.manager.user.LocalUserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start with and without a stored login, and the three ways to log in. */
public class LoginJobTest extends AppTestCase {

    @Test
    public void startShowsTheLoginAndAStoredLoginGoesStraightToTheList() {
        // With no stored login, the screen stays open and starts nothing.
        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(fresh.isFinishing());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        signedIn();
        restart();
        // After restart() the stored login still makes this account the current user.
        assertEquals(EMAIL, LocalUserManager.getCurrentUser().getEmail());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a stored login, the login screen finishes at once instead of asking again.
        assertTrue(login.isFinishing());
        // The list's sync runs with the stored session cookie: a 401 would drop the user.
        open(BcListActivity.class);
        assertEquals(EMAIL, LocalUserManager.getCurrentUser().getEmail());
    }

    @Test
    public void ownAccountLoginOpensTheCardListAndAWrongPasswordShowsTheServersError() {
        register(EMAIL, PASSWORD, PASSWORD);
        Activity screen = logIn(EMAIL, "wrong-password");
        assertTrue(screen instanceof LoginActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The error dialog has the login title and carries the server's message text unchanged.
        assertEquals(app.getString(R.string.login), shadowOf(dialog).getTitle().toString());
        assertEquals("Wrong password.", shadowOf(dialog).getMessage().toString());
        // A failed login must leave no current user.
        assertNull(LocalUserManager.getCurrentUser());

        screen = logIn(EMAIL, PASSWORD);
        assertTrue(screen instanceof BcListActivity);
        assertEquals(EMAIL, LocalUserManager.getCurrentUser().getEmail());
    }

    @Test
    public void facebookLoginOpensTheCardList() {
        // The button's account must become the current user once the list opens.
        assertLoggedInBy(R.id.activity_login_button_facebook_sign_in, "alex.tester@example.com");
    }

    @Test
    public void googlePlusLoginOpensTheCardList() {
        // The token task runs at once on the main thread instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertLoggedInBy(R.id.activity_login_button_google_plus_sign_in, "sam.sample@example.com");
    }

    @Test
    public void googlePlusOffersItsResolutionAgainOnALaterTry() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // The private strategy is read by reflection so the test can report a connection failure
        // to it directly.
        GooglePlusLoginStrategy strategy = ReflectionHelpers.getField(screen.get(), "googlePlusLoginStrategy");
        // Play services answers that the user must first pick an account.
        ConnectionResult pickAccount = new ConnectionResult(PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        Object earlier = null;
        // Two attempts: each must start a new intent-sender request. On the first pass the request
        // is compared with null.
        for (int attempt = 0; attempt < 2; attempt++) {
            screen.get().findViewById(R.id.activity_login_button_google_plus_sign_in).performClick();
            strategy.onConnectionFailed(pickAccount);
            assertNotSame(earlier, shadowOf(screen.get()).getLastIntentSenderRequest());
            earlier = shadowOf(screen.get()).getLastIntentSenderRequest();
            screen.pause().resume(); // the user leaves the account picker
        }
    }

    private void assertLoggedInBy(int button, String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        // Pending work is run first so the list screen has been started before open() looks for
        // it.
        AppHost.settle();
        open(BcListActivity.class);
        assertEquals(email, LocalUserManager.getCurrentUser().getEmail());
    }
}
