/*
 * Submits the login and registration forms with one broken rule at a time and reads the error the
 * form shows. It then answers registration from a local HttpServer that returns a chosen status,
 * and reads the resulting dialog. The status test stops the base case's server so the fake can
 * bind its port. Its last call runs after the fake has stopped.
 */
package com.talverix.insbc.rules;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.activity.RegistrationActivity;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.service.receiver.RestResultReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The forms' rule keys as ValidationValues maps them, and the server statuses as the service and receiver map them. */
public class ValidationAndStatusTest extends AppTestCase {

    /**
     * Clicks the submit button, then reads the field's error text; it returns null when the field
     * shows no error.
     */
    private String errorAfterSubmit(Activity form, int button, int field) {
        form.findViewById(button).performClick();
        CharSequence error = ((EditText) form.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void eachFailedRuleShowsItsMessageAndStopsTheForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int signIn = R.id.activity_login_button_sign_in;
        int email = R.id.activity_login_auto_complete_text_view_email;
        int password = R.id.activity_login_edit_text_password;
        // Each following step repairs the field just checked, so the next rule in line is the
        // first to fail: empty email, malformed email, empty password, then a password that is too
        // short.
        assertEquals(app.getString(R.string.error_invalid_email_empty), errorAfterSubmit(login, signIn, email));
        type(login, email, "anna.nowak");
        assertEquals(app.getString(R.string.error_invalid_email), errorAfterSubmit(login, signIn, email));
        type(login, email, EMAIL);
        assertEquals(app.getString(R.string.error_invalid_password), errorAfterSubmit(login, signIn, password));
        type(login, password, "abc");
        assertEquals(app.getString(R.string.error_invalid_password_length), errorAfterSubmit(login, signIn, password));

        int signUp = R.id.activity_registration_button_sign_up;
        int confirmation = R.id.activity_registration_edit_text_password_confirm;
        RegistrationActivity registration = register(EMAIL, PASSWORD, PASSWORD + "x");
        assertEquals(app.getString(R.string.error_invalid_confirm_password), errorAfterSubmit(registration, signUp, confirmation));
        type(registration, R.id.activity_registration_edit_text_first_name, "");
        assertEquals(app.getString(R.string.error_empty_field), errorAfterSubmit(registration, signUp, R.id.activity_registration_edit_text_first_name));
        type(registration, R.id.activity_registration_edit_text_first_name, "Anna");
        type(registration, confirmation, PASSWORD);
        ((CheckBox) registration.findViewById(R.id.activity_registration_check_box_accept_rules)).setChecked(false);
        registration.findViewById(signUp).performClick();
        assertEquals(app.getString(R.string.error_accept_rules), ShadowToast.getTextOfLatestToast());
        // No service was started, so the form sent nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** Registers through the form; returns the message of the dialog that answers it. */
    private String registrationAnswer(int[] status, int answer) {
        // status is a one-element array because the handler lambda can capture only effectively
        // final locals; writing it before register() sets what the server answers.
        status[0] = answer;
        register("someone@example.com", PASSWORD, PASSWORD);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eachServerStatusReachesTheScreenAsTheReceiverMapsIt() throws Exception {
        signedIn();
        shadowOf(app).clearNextStartedActivities(); // the screens the login opened
        // Stopping the base server frees the port named in server_address for the fake.
        server.stop();
        // A server that answers every call with the status asked for (503: as the HTTP status).
        final int[] status = new int[1];
        // Binds to loopback on the port from server_address; a backlog of 0 lets the system choose
        // the queue length.
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(app.getString(R.string.server_address)).getPort()), 0);
        fake.createContext("/", exchange -> {
            byte[] body = ("{\"status\":" + status[0] + ",\"json\":{},\"error\":\"Refused.\"}").getBytes(StandardCharsets.UTF_8);
            // The content length is the body's byte count; only 503 is sent as the HTTP status,
            // and every other status travels inside the JSON with HTTP 200.
            exchange.sendResponseHeaders(status[0] == 503 ? 503 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        try {
            // Both 412 and 406 show the server's error text.
            assertEquals("Refused.", registrationAnswer(status, 412));
            assertEquals("Refused.", registrationAnswer(status, 406));
            // A 500 shows the receiver's SERVER_ERROR constant instead of the body's text.
            assertEquals(RestResultReceiver.SERVER_ERROR, registrationAnswer(status, 500));
            assertEquals(app.getString(R.string.dialog_server_connection_error), registrationAnswer(status, 503));
            // None of these statuses signed the user out.
            assertNotNull(LocalUserManager.getCurrentUser());

            String notVerified = app.getString(R.string.account_not_verified);
            // A 420 shows the not-verified message in the dialog and a toast, clears the user, and
            // opens the login.
            assertEquals(notVerified, registrationAnswer(status, 420));
            assertEquals(notVerified, ShadowToast.getTextOfLatestToast());
            assertNull(LocalUserManager.getCurrentUser());
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            fake.stop(0);
        }
        // With the fake stopped, nothing listens, so the 200 is never sent; the app shows
        // could-not-connect, a different message from the 503's connection error.
        assertEquals(app.getString(R.string.dialog_could_not_connect_to_server), registrationAnswer(status, 200));
    }
}
