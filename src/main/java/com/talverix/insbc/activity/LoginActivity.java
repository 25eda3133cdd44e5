/*
 * Shows the login screen and signs the user in with email and password, Google+ or Facebook, then
 * opens the business card list. onCreate first injects the managers and goes straight to
 * BcListActivity when a local user is already logged in. Otherwise it wires the views so the
 * sign-in button runs the Saripaar validator, whose success callback sends a LoginRequest to the
 * remote user manager. loggedIn and loginFailure are public entry points for the outcome, while
 * startConnection and endConnection show and dismiss the progress dialog. The Facebook
 * UiLifecycleHelper is fed the lifecycle events and activity results so its session stays in step
 * with this screen.
 */
package com.talverix.insbc.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.dialog.InsDialogFragment;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.appwidget.BusinessCardAppWidgetProvider;
import com.talverix.insbc.auth.FacebookLoginStrategy;
import com.talverix.insbc.auth.GooglePlusLoginStrategy;
import com.talverix.insbc.domain.request.user.LoginRequest;
import com.talverix.insbc.enums.AccountType;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.manager.user.RemoteUserManager;
import com.talverix.insbc.utils.DialogProvider;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.values.ValidationValues;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import javax.inject.Inject;

public class LoginActivity extends FragmentActivity implements Validator.ValidationListener,
        IServerProgress {

    /**
     * Filled by application.inject in onCreate and null until then; it sends the email login to
     * the server.
     */
    @Inject
    RemoteUserManager remoteUserManager;
    /**
     * Also filled by injection; onCreate asks it whether a user is already logged in.
     */
    @Inject
    LocalUserManager localUserManager;

    /**
     * The order values rank the checks across both fields: empty email is checked first, then
     * email format, then password, then password length. onValidationFailed receives the failing
     * rule.
     */
    @Email(order = 2, message = ValidationValues.EMAIL_INVALID)
    @Required(order = 1, message = ValidationValues.EMAIL_EMPTY)
    private AutoCompleteTextView mEmailAutoTextView;
    /**
     * The length bounds come from ValidationValues, and each message is a key that
     * onValidationFailed turns into display text.
     */
    @Password(order = 3, message = ValidationValues.PASSWORD_INVALID)
    @TextRule(order = 4, minLength = ValidationValues.PASSWORD_MIN_LENGTH,
            maxLength = ValidationValues.PASSWORD_MAX_LENGTH, message = ValidationValues.PASSWORD_INVALID_LENGTH)
    private EditText mPasswordView;
    private Button mSignInButton;
    private ImageButton mFacebookSignInButton;
    private ImageButton mGooglePlusSignInButton;
    private LoginButton facebookOriginalLoginButton;
    private ProgressDialog progressDialog;
    private Validator validator;
    /**
     * Both strategies are built on every onCreate path, so onResume and onActivityResult can use
     * them.
     */
    private GooglePlusLoginStrategy googlePlusLoginStrategy;
    private FacebookLoginStrategy facebookLoginStrategy;
    /**
     * Forwards this activity's lifecycle calls to the Facebook SDK so the SDK can track its login
     * session.
     */
    private UiLifecycleHelper uiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        InsBCApplication application = (InsBCApplication) getApplication();
        // Injection has to run before isLoggedIn, because localUserManager stays null until this
        // call.
        application.inject(this);
        if (localUserManager.isLoggedIn()) {
            // On this path no views, validator or progress dialog are set up, because the activity
            // finishes at once.
            proceedToMainScreen();
        } else {
            validator = new Validator(this);
            validator.setValidationListener(this);
            findViews();
            createViewsListenersAndCallbacks();
            progressDialog = DialogProvider.prepareProgressDialog(this);
            // Clears the app's business card widgets whenever the login form is shown to a
            // logged-out user.
            BusinessCardAppWidgetProvider.removeAllBcAppWidget(this);
        }
        googlePlusLoginStrategy = new GooglePlusLoginStrategy(application);
        facebookLoginStrategy = new FacebookLoginStrategy(this, application);
        // The status callback does nothing; Facebook users are handled through the login button's
        // user-info callback instead.
        Session.StatusCallback callback = new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
            }
        };
        // uiHelper is created on both branches because onResume, onPause and onStop call it
        // without a null check.
        uiHelper = new UiLifecycleHelper(this, callback);
        // Passing the saved state lets the helper restore a Facebook session across recreation.
        uiHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        if (googlePlusLoginStrategy != null) {
            googlePlusLoginStrategy.reset();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiHelper.onStop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    /**
     * Calling finish takes the login screen off the back stack, so Back from the list does not
     * return here.
     */
    private void proceedToMainScreen() {
        Intent intent = new Intent(LoginActivity.this, BcListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onValidationSucceeded() {
        attemptLogin();
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // The rule carries a message key, not display text; ValidationValues maps it to a
        // localized string.
        String failureMessage = failedRule.getFailureMessage();
        String msg = ValidationValues.getErrorString(getApplicationContext(), failureMessage);
        // Text fields show the error inline and take focus; any other view type falls back to a
        // short toast.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(msg);
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a confirmation toast and then leaves for the card list, finishing this screen.
     */
    public void loggedIn() {
        Toast.makeText(this, R.string.logged_in, Toast.LENGTH_SHORT).show();
        proceedToMainScreen();
    }

    public void loginFailure(String msg) {
        createLoginFailureDialog(msg);
    }

    private void createLoginFailureDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The OK button has a null listener, so it only dismisses the dialog and the user stays on
        // the form.
        builder.setTitle(R.string.login).setIcon(android.R.drawable.ic_dialog_alert).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null);
        InsDialogFragment dialogFragment = new InsDialogFragment();
        dialogFragment.show(getFragmentManager(), "customDialogFragment", builder);
    }

    private void attemptLogin() {
        // The email is trimmed but the password is not, so spaces inside or around a password are
        // kept.
        String login = mEmailAutoTextView.getText().toString().trim();
        String password = mPasswordView.getText().toString();
        // INS_BIRD tags this as the app's own email account, unlike the Google+ and Facebook
        // flows.
        LoginRequest loginRequest = new LoginRequest(login, password, AccountType.INS_BIRD);
        // The Handler is created on the UI thread, because this runs from the sign-in click, so
        // work posted to it returns to that thread.
        remoteUserManager.login(this, new Handler(), loginRequest);
    }

    private void proceedGooglePlusLogin() {
        googlePlusLoginStrategy.login(this);
    }

    public void showRegistration(View v) {
        Intent i = new Intent(this, RegistrationActivity.class);
        startActivity(i);
    }

    private void findViews() {
        mEmailAutoTextView = (AutoCompleteTextView) findViewById(R.id.activity_login_auto_complete_text_view_email);
        mPasswordView = (EditText) findViewById(R.id.activity_login_edit_text_password);
        mSignInButton = (Button) findViewById(R.id.activity_login_button_sign_in);
        mFacebookSignInButton = (ImageButton) findViewById(R.id.activity_login_button_facebook_sign_in);
        mGooglePlusSignInButton = (ImageButton) findViewById(R.id.activity_login_button_google_plus_sign_in);
        facebookOriginalLoginButton = (LoginButton) findViewById(R.id.original_facebook_login_button);
    }

    private void createViewsListenersAndCallbacks() {
        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validate();
            }
        });
        mGooglePlusSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proceedGooglePlusLogin();
            }
        });
        // The custom button triggers the default Facebook LoginButton from the layout
        mFacebookSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog is shown before the Facebook flow starts. The email read
                // permission is set before performClick so the login request asks for it.
                startConnection();
                facebookOriginalLoginButton.setReadPermissions("email");
                facebookOriginalLoginButton.performClick();
            }
        });
        facebookOriginalLoginButton
                .setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
                    @Override
                    public void onUserInfoFetched(GraphUser user) {
                        // The Facebook user fetched after sign-in is handed to the strategy, which
                        // performs the app's own login.
                        facebookLoginStrategy.login(user);
                    }
                });
    }

    @Override
    public void startConnection() {
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
    }

    @Override
    public void endConnection(SynchronizationStatus synchronizationStatus) {
        // The null check covers the already-logged-in path, where progressDialog is never created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the Google+ connection resolution
        if (GooglePlusLoginStrategy.GOOGLE_PLUS_LOGIN_REQUEST == requestCode) {
           googlePlusLoginStrategy.connect();
        } else {
            // Any other request code, including the Facebook login result, goes to the helper so
            // it can finish the session flow.
            uiHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

}
