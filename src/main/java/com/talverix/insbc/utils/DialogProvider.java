/*
 * Builds the app's standard alert dialogs with AlertDialog.Builder and hands each builder to
 * InsDialogFragment for display. The yes/no flows for the NFC and Android Beam settings open the
 * matching system settings screen for a result on Yes, and finish the calling activity on No or on
 * the Back key. A separate yes/no dialog finishes the activity only on Yes. A progress dialog
 * finishes the activity when it is cancelled. Every listener here holds the Activity it was built
 * with, so it must only be used while that activity is alive.
 */
package com.talverix.insbc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talverix.insbc.R;
import com.talverix.insbc.activity.dialog.InsDialogFragment;

public class DialogProvider {

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private DialogProvider()
    {

    }
    /**
     * One listener serves both buttons, so it must switch on the `which` argument (BUTTON_POSITIVE
     * or BUTTON_NEGATIVE), as the prepare* listeners below do. onKeyListener may be null, as
     * showFinishVisualEditingBcDialog passes.
     */
    public static void showYesNoDialog(Activity activity,
                                        int title,
                                        int icon,
                                        int message,
                                        DialogInterface.OnClickListener yesNoKeysOnClickListener,
                                        DialogInterface.OnKeyListener onKeyListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setIcon(icon)
                .setMessage(message)
                .setPositiveButton(R.string.yes, yesNoKeysOnClickListener)
                .setNegativeButton(R.string.no, yesNoKeysOnClickListener)
                .setOnKeyListener(onKeyListener);

        // A new fragment is created on every call and shown under the tag "insDialogFragment",
        // with the builder passed along rather than a built dialog.
        InsDialogFragment insDialogFragment = new InsDialogFragment();
        insDialogFragment.show(activity.getFragmentManager(), "insDialogFragment", builder);
    }

    /**
     * Resolves the message resource to text and delegates to the String overload, so both
     * overloads build the dialog the same way.
     */
    public static void showAlertDialog(Activity activity,
                                        int title,
                                        int icon,
                                        int message,
                                        DialogInterface.OnClickListener neutralKeyOnClickListener,
                                        DialogInterface.OnKeyListener onKeyListener)
    {
        // toString() on the resource text drops any styling spans it carried.
        String messageText = activity.getText(message).toString();
        showAlertDialog(activity, title, icon, messageText, neutralKeyOnClickListener, onKeyListener);
    }

    /**
     * Shows a single neutral OK button, so the click listener only ever receives BUTTON_NEUTRAL.
     */
    public static void showAlertDialog(Activity activity,
                                       int title,
                                       int icon,
                                       String message,
                                       DialogInterface.OnClickListener neutralKeyOnClickListener,
                                       DialogInterface.OnKeyListener onKeyListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title)
                .setIcon(icon)
                .setMessage(message)
                .setNeutralButton(R.string.ok, neutralKeyOnClickListener)
                .setOnKeyListener(onKeyListener);

        InsDialogFragment insDialogFragment = new InsDialogFragment();
        insDialogFragment.show(activity.getFragmentManager(), "insDialogFragment", builder);
    }

    /**
     * On Yes, the settings screen is started for a result, so the caller sees
     * requestCodeForActivityResult again in its onActivityResult. On No or Back, the activity is
     * finished.
     */
    public static void showNFCSettingsDialog(final Activity activity, int requestCodeForActivityResult)
    {
        DialogInterface.OnClickListener nfcSettingsDialogClickListener = prepareNFCDialogOnClickListener(activity, requestCodeForActivityResult);
        showYesNoDialog(activity,
                R.string.nfc_settings,
                android.R.drawable.ic_dialog_info,
                R.string.dialog_turn_on_nfc,
                nfcSettingsDialogClickListener,
                finishActivityOnBackKeyListener(activity));
    }

    /**
     * Same flow as showNFCSettingsDialog, but Yes opens the Android Beam sharing settings.
     */
    public static void showNFCSharingDialog(final Activity activity, int requestCodeForActivityResult)
    {
        DialogInterface.OnClickListener nfcAndroidBeamDialogClickListener = prepareAndroidBeamDialogOnClickListener(activity, requestCodeForActivityResult);
        showYesNoDialog(activity,
                R.string.nfc_sharing,
                android.R.drawable.ic_dialog_info,
                R.string.dialog_turn_on_android_beam,
                nfcAndroidBeamDialogClickListener,
                finishActivityOnBackKeyListener(activity));
    }

    private static DialogInterface.OnClickListener prepareNFCDialogOnClickListener(final Activity activity, final int requestCode)
    {
        // Any `which` value other than positive or negative is ignored; these dialogs have no
        // neutral button.
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                        activity.startActivityForResult(intent, requestCode);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        activity.finish();
                        break;
                }
            }
        };
    }

    private static DialogInterface.OnClickListener prepareAndroidBeamDialogOnClickListener(final Activity activity, final int requestCode)
    {
        // Differs from the NFC listener only in the settings action it launches.
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent = new Intent(Settings.ACTION_NFCSHARING_SETTINGS);
                        activity.startActivityForResult(intent, requestCode);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        activity.finish();
                        break;
                }
            }
        };
    }

    /**
     * No key listener is passed, so Back falls to the dialog's default handling instead of
     * finishing the activity.
     */
    public static void showFinishVisualEditingBcDialog(Activity activity)
    {
        DialogInterface.OnClickListener finishEditingBcDialogClickListener = prepareFinishVisualEditingBcDialogOnClickListener(activity);
        showYesNoDialog(activity,
                R.string.dialog_title_editing_bc,
                android.R.drawable.ic_dialog_info,
                R.string.dialog_finish_editing_bc,
                finishEditingBcDialogClickListener,
                null
        );
    }

    private static DialogInterface.OnClickListener prepareFinishVisualEditingBcDialogOnClickListener(final Activity activity)
    {
        // Only Yes finishes the activity. No does nothing here, so the activity stays open and the
        // dialog closes as an AlertDialog button normally does.
        return new DialogInterface.OnClickListener () {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        activity.finish();
                        break;
                }
            }
        };
    }

    /**
     * Returning true for every key marks each key event as handled, so the dialog's own key
     * handling never runs. Back finishes the activity; every other key has no effect.
     */
    public static DialogInterface.OnKeyListener finishActivityOnBackKeyListener(final Activity activity){
        return  new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 android.view.KeyEvent event) {
                if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK))
                {
                    activity.finish();
                }
                return true;
            }
        };
    }

    /**
     * Touching outside the dialog does not cancel it. A cancel from Back does cancel it and
     * finishes the activity. The caller still has to set the message and call show().
     */
    public static ProgressDialog prepareProgressDialog(final Activity activity){
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        return progressDialog;
    }
}
