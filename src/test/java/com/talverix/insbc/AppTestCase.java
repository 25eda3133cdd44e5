package com.talverix.insbc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.android.internal.view.menu.MenuBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.activity.RegistrationActivity;
import com.talverix.insbc.adapter.list.AbstractBCListAdapter;
import com.talverix.insbc.connection.HttpClientProvider;
import com.talverix.insbc.fragment.OwnBusinessCardsFragment;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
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

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
        endProcess();
    }

    /** A process starts with nobody logged in and no cookie; under Robolectric the statics outlive it. */
    private static void endProcess() {
        OpenHelperManager.releaseHelper();
        ReflectionHelpers.setStaticField(LocalUserManager.class, "currentUser", null);
        HttpClientProvider.rebuildHttpClient();
    }

    /** Ends the process's state as a restart would, then runs the app's start code again. */
    protected void restart() {
        endProcess();
        app.onCreate();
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

    /** Fills in the registration form, accepts the rules and signs up; returns the form. */
    protected static RegistrationActivity register(String email, String password, String confirmation) {
        RegistrationActivity registration = signUp(email, password, confirmation);
        AppHost.settle();
        return registration;
    }

    /** The sign-up tap alone: its request waits, unsent, until the next settle. */
    protected static RegistrationActivity signUp(String email, String password, String confirmation) {
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(registration, R.id.activity_registration_edit_text_first_name, "Anna");
        type(registration, R.id.activity_registration_edit_text_surname, "Nowak");
        type(registration, R.id.activity_registration_edit_text_email, email);
        type(registration, R.id.activity_registration_edit_text_password, password);
        type(registration, R.id.activity_registration_edit_text_password_confirm, confirmation);
        ((CheckBox) registration.findViewById(R.id.activity_registration_check_box_accept_rules)).setChecked(true);
        registration.findViewById(R.id.activity_registration_button_sign_up).performClick();
        return registration;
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
        register(EMAIL, PASSWORD, PASSWORD);
        return logIn(EMAIL, PASSWORD);
    }

    /** The next activity started whose class is the given one; those started before it are dropped. */
    protected static Intent started(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        assertNotNull(type.getSimpleName() + " was not started", intent);
        return intent;
    }

    /** Launches the next activity of that class the app started. */
    protected static <T extends Activity> T open(Class<T> type) {
        return type.cast(AppHost.launch(started(type)));
    }

    /** The activity's options menu as Android builds and prepares it, with the items of its shown fragments. */
    protected static Menu optionsMenu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** Picks a shown item of the options menu, as a tap on it does, and settles. */
    protected static void clickMenu(Activity activity, int id) {
        MenuItem item = optionsMenu(activity).findItem(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not in the menu", item != null && item.isVisible());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        AppHost.settle();
    }

    /** A context menu item as a long press on the row at that position gives it. */
    protected static MenuItem contextItem(int id, int position) {
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    /** Answers the latest dialog with yes. */
    protected static void confirm() {
        AppHost.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }

    /** A finger's touch on the view: down and up. */
    protected static void touch(View view) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
    }

    /** The activity's fragment of that class. */
    protected static <T extends Fragment> T page(Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The card list a page of the list screen shows. */
    protected static AbstractBCListAdapter adapter(Fragment page) {
        int id = page instanceof OwnBusinessCardsFragment ? R.id.fragment_own_bc_list_view_bc : R.id.fragment_subscribed_bc_list_view_bc;
        return (AbstractBCListAdapter) ((ListView) page.getView().findViewById(id)).getAdapter();
    }

    /** The row of the card with that first name. */
    protected static int position(AbstractBCListAdapter adapter, String firstName) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getBusinessCardForPosition(i).isPresent() && firstName.equals(adapter.getBusinessCardForPosition(i).get().getFirstName())) return i;
        }
        throw new AssertionError("no row of " + firstName);
    }
}
