package com.talverix.insbc.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.activity.RegistrationActivity;
import com.talverix.insbc.host.AppHost;
import com.talverix.insbc.manager.user.LocalUserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5, 6 and 21: registration, logout, and a 401 sending the user back to the login. */
public class UserJobsTest extends AppTestCase {

    private RegistrationActivity fillRegistration(String password, String confirmation) {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(registration, R.id.activity_registration_edit_text_first_name, "Anna");
        type(registration, R.id.activity_registration_edit_text_surname, "Nowak");
        type(registration, R.id.activity_registration_edit_text_email, EMAIL);
        type(registration, R.id.activity_registration_edit_text_password, password);
        type(registration, R.id.activity_registration_edit_text_password_confirm, confirmation);
        ((CheckBox) registration.findViewById(R.id.activity_registration_check_box_accept_rules)).setChecked(true);
        registration.findViewById(R.id.activity_registration_button_sign_up).performClick();
        AppHost.settle();
        return registration;
    }

    @Test
    public void registrationShowsRegisteredAndAFormCheckStopsIt() {
        RegistrationActivity stopped = fillRegistration(PASSWORD, PASSWORD + "x");
        EditText confirmation = (EditText) stopped.findViewById(R.id.activity_registration_edit_text_password_confirm);
        assertEquals(app.getString(R.string.error_invalid_confirm_password), confirmation.getError().toString());
        assertNull(shadowOf(app).getNextStartedService());

        RegistrationActivity registration = fillRegistration(PASSWORD, PASSWORD);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.registered), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.settle();
        assertTrue(registration.isFinishing());
        // The account exists: the login with it succeeds.
        assertTrue(logIn(EMAIL, PASSWORD) instanceof BcListActivity);
    }

    @Test
    public void logoutFromTheListsMenuReturnsToTheLogin() {
        Activity list = signedIn();
        list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_bc_list_own_logout));
        AppHost.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        assertNull(LocalUserManager.getCurrentUser());
        assertEquals(app.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast());
        assertTrue(list.isFinishing());
        assertNotNull(LoginJobTest.nextStarted(list, LoginActivity.class));
        // The stored login is gone too: after a restart nobody is logged in.
        LoginJobTest.restart(app);
        assertNull(LocalUserManager.getCurrentUser());
    }

    @Test
    public void anUnauthorizedAnswerSendsTheUserBackToTheLogin() {
        Activity list = signedIn();
        server.reset();
        list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_bc_list_own_refresh));
        AppHost.settle();

        assertNull(LocalUserManager.getCurrentUser());
        assertNotNull(LoginJobTest.nextStarted(list, LoginActivity.class));
    }
}
