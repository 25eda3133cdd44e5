package com.talverix.insbc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.activity.RegistrationActivity;
import com.talverix.insbc.host.AppHost;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.stubserver.StubServer;
import com.talverix.insbc.utils.InsBCApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app under Robolectric with the REST server stand-in at its
 * server_address, on Wi-Fi, and the device state that outlives a test cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String EMAIL = "anna.nowak@example.com";
    protected static final String PASSWORD = "secret123";

    protected InsBCApplication app;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        app = (InsBCApplication) RuntimeEnvironment.getApplication();
        server = StubServer.start(URI.create(app.getString(R.string.server_address)).getPort());
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
    }

    @After
    public void stopServer() {
        server.stop();
        OpenHelperManager.releaseHelper();
        // A process starts with nobody logged in; under Robolectric the static outlives the test.
        ReflectionHelpers.setStaticField(LocalUserManager.class, "currentUser", null);
    }

    /** Puts the device on Wi-Fi or mobile data, or offline. */
    protected void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI ? info : null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, type == ConnectivityManager.TYPE_MOBILE ? info : null);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Registers an own account through the registration screen. */
    protected void register(String email, String password) {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(registration, R.id.activity_registration_edit_text_first_name, "Anna");
        type(registration, R.id.activity_registration_edit_text_surname, "Nowak");
        type(registration, R.id.activity_registration_edit_text_email, email);
        type(registration, R.id.activity_registration_edit_text_password, password);
        type(registration, R.id.activity_registration_edit_text_password_confirm, password);
        ((CheckBox) registration.findViewById(R.id.activity_registration_check_box_accept_rules)).setChecked(true);
        registration.findViewById(R.id.activity_registration_button_sign_up).performClick();
        AppHost.settle();
    }

    /** Logs in through the login screen; returns the screen it opens, or itself. */
    protected Activity logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.activity_login_auto_complete_text_view_email, email);
        type(login, R.id.activity_login_edit_text_password, password);
        login.findViewById(R.id.activity_login_button_sign_in).performClick();
        AppHost.settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? login : AppHost.launch(next);
    }

    /** Calls the REST stand-in as another device would (GET when body is null); a login's answer holds its cookie. */
    protected JsonObject call(String path, String body, String cookie) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.server_address) + path).openConnection();
        if (cookie != null) connection.setRequestProperty("Cookie", cookie);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            String setCookie = connection.getHeaderField("Set-Cookie");
            if (setCookie != null) answer.addProperty("cookie", setCookie.split(";")[0]);
            return answer;
        }
    }

    /** Registers the account unless it exists, and logs it in on another device; returns its session cookie. */
    protected String session(String email) throws IOException {
        String user = "{\"user\":{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}}";
        call("/user/registration", user, null);
        return call("/user/login", user, null).get("cookie").getAsString();
    }

    /** Creates this card JSON on the server as the session's user; returns its remote id. */
    protected String serverCard(String cookie, String card) throws IOException {
        return call("/business_cards", "{\"business_card\":" + card + "}", cookie).getAsJsonObject("json").get("id").getAsString();
    }

    /** Registers and logs in the default account; returns the card list it opens. */
    protected Activity signedIn() {
        register(EMAIL, PASSWORD);
        return logIn(EMAIL, PASSWORD);
    }
}
