/*
 * Sign-up screen where the user enters names, email, password and confirmation, and ticks a rules
 * checkbox. Tapping the button runs Saripaar validation over the annotated fields. On success, the
 * trimmed values go to RemoteUserManager.register, with this activity passed as the callback.
 * Through IServerProgress, the activity shows and hides a progress dialog in startConnection and
 * endConnection. registered and registrationFailure report the outcome in dialogs.
 */
package com.talverix.insbc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talverix.insbc.R;
import com.talverix.insbc.activity.dialog.InsDialogFragment;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.manager.user.RemoteUserManager;
import com.talverix.insbc.utils.DialogProvider;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.values.ValidationValues;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import javax.inject.Inject;

public class RegistrationActivity extends Activity implements Validator.ValidationListener, IServerProgress {

	@Inject
	RemoteUserManager remoteUserManager;

	/**
	 * The order values make the validator check fields from first name down to the checkbox.
	 * onValidationFailed receives a single view and rule, the first failure in this order.
	 */
	@Required(message = ValidationValues.TEXT_EMPTY, order = 1)
	@TextRule(order = 2, message = ValidationValues.TEXT_INVALID, maxLength = ValidationValues.TEXT_MAX_LENGTH)
	private EditText mFirstNameEditText;

	@Required(message = ValidationValues.TEXT_EMPTY, order = 3)
	@TextRule(order = 4, message = ValidationValues.TEXT_INVALID, maxLength = ValidationValues.TEXT_MAX_LENGTH)
	private EditText mSurnameEditText;

	/**
	 * Required has the lower order, so an empty email reports EMAIL_EMPTY rather than
	 * EMAIL_INVALID.
	 */
	@Email(message = ValidationValues.EMAIL_INVALID, order = 6)
	@Required(message = ValidationValues.EMAIL_EMPTY, order = 5)
	private EditText mEmailEditText;

	@Password(message = ValidationValues.PASSWORD_INVALID, order = 7)
	@TextRule(order = 8, message = ValidationValues.PASSWORD_INVALID_LENGTH,
			minLength = ValidationValues.PASSWORD_MIN_LENGTH, maxLength = ValidationValues.PASSWORD_MAX_LENGTH)
	private EditText mPasswordEditText;

	/**
	 * ConfirmPassword compares this field against the one annotated with Password.
	 */
	@ConfirmPassword(message = ValidationValues.CONFIRM_PASSWORD_INVALID, order = 9)
	private EditText mPasswordConfirmEditText;

	@Checked(message = ValidationValues.ACCEPT_RULES, order = 10)
	private CheckBox acceptRulesCheckBox;

	private Button mSignInButton;

	private Validator validator;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		InsBCApplication application = (InsBCApplication) getApplication();
		// Injection runs before any listener is set, so remoteUserManager is filled before the
		// button can start a registration.
		application.inject(this);

		validator = new Validator(this);
		validator.setValidationListener(this);

		TextView acceptRulesTextView = (TextView) findViewById(R.id.activity_registration_text_view_accept_rules);
		// LinkMovementMethod makes links inside the rules text clickable.
		acceptRulesTextView.setMovementMethod(LinkMovementMethod.getInstance());

		findViews();
		onClickListeners();
		progressDialog = DialogProvider.prepareProgressDialog(this);
	}

	@Override
	public void onValidationSucceeded() {
		attemptRegistration();
	}

	@Override
	public void onValidationFailed(View failedView, Rule<?> failedRule) {
		// The rule carries a ValidationValues constant as its message, and getErrorString maps it
		// to the text shown.
		String failureMessage = failedRule.getFailureMessage();
		String msg = ValidationValues.getErrorString(getApplicationContext(), failureMessage);
		// Text fields show the error inline and take focus. Other views, such as the rules
		// checkbox, get a toast instead.
		if (failedView instanceof EditText) {
			failedView.requestFocus();
			((EditText) failedView).setError(msg);
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void registered() {
		// Both the OK button and the back key finish the activity, so after success the form is
		// closed.
		DialogProvider.showAlertDialog(this, R.string.registered, android.R.drawable.ic_dialog_info, R.string.dialog_content_registered, prepareRegisteredDialogOnClickListener(),
				prepareRegisteredDialogOnKeyListener());
	}

	private DialogInterface.OnKeyListener prepareRegisteredDialogOnKeyListener() {
		return new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only back is consumed; other keys fall through to the dialog's default handling.
				boolean consumed;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					finish();
					consumed = true;
				} else {
					consumed = false;
				}
				return consumed;
			}
		};
	}

	private DialogInterface.OnClickListener prepareRegisteredDialogOnClickListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
	}

	public void registrationFailure(String msg) {
		createRegistrationFailureDialog(msg);
	}

	private void createRegistrationFailureDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The OK button has a null listener, so it only closes the dialog and the user stays on
		// the form to correct the input.
		builder.setTitle(R.string.registration).setIcon(android.R.drawable.ic_dialog_alert).setMessage(msg).setPositiveButton(android.R.string.ok, null);
		new InsDialogFragment().show(getFragmentManager(), "insDialogFragment", builder);
	}

	private void attemptRegistration() {
		// Names and email are trimmed, but the password is sent exactly as typed, so leading or
		// trailing spaces remain part of it.
		String firstName = mFirstNameEditText.getText().toString().trim();
		String surname = mSurnameEditText.getText().toString().trim();
		String email = mEmailEditText.getText().toString().trim();
		String password = mPasswordEditText.getText().toString();
		// The Handler is created on the thread that ran the click and validation, giving the
		// manager a way to post back to it.
		remoteUserManager.register(this, new Handler(), email, password, firstName, surname);
	}

	public void findViews() {
		mFirstNameEditText = (EditText) findViewById(R.id.activity_registration_edit_text_first_name);
		mSurnameEditText = (EditText) findViewById(R.id.activity_registration_edit_text_surname);
		mEmailEditText = (EditText) findViewById(R.id.activity_registration_edit_text_email);
		mPasswordEditText = (EditText) findViewById(R.id.activity_registration_edit_text_password);
		mPasswordConfirmEditText = (EditText) findViewById(R.id.activity_registration_edit_text_password_confirm);

		acceptRulesCheckBox = (CheckBox) findViewById(R.id.activity_registration_check_box_accept_rules);
		mSignInButton = (Button) findViewById(R.id.activity_registration_button_sign_up);
	}

	private void onClickListeners() {
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration goes through validation: a pass calls onValidationSucceeded, which
				// starts attemptRegistration.
				validator.validate();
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
		// Dismissing only when showing lets endConnection be called even when no dialog is
		// visible.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
