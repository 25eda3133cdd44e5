/*
 * Writes a mini business card to an NFC tag, optionally making the tag read-only. onCreate reads
 * the card from the intent extras. Without NFC hardware it finishes; with NFC off it opens the
 * settings prompt; otherwise it shows a dialog whose checkbox sets makeTagReadOnly. While the
 * activity is resumed the adapter's write mode is on, so a discovered tag arrives through
 * onNewIntent. That method stores the intent and starts WriteToTagTask, which writes off the UI
 * thread and then toasts the result. A successful write finishes the activity.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.TagLostException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.dialog.InsDialogFragment;
import com.talverix.insbc.adapter.NFCConnectorAdapter;
import com.talverix.insbc.adapter.NFCTagConnectorAdapter;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.exception.NfcTagCapacityException;
import com.talverix.insbc.exception.NfcTagMakeReadOnlyException;
import com.talverix.insbc.exception.NfcTagWritableException;
import com.talverix.insbc.utils.DialogProvider;

import java.io.IOException;

public class NfcTagWriterActivity extends Activity {

    /**
     * This is the request code for the NFC settings prompt; onActivityResult uses it to run the
     * check again.
     */
    private static final int ENABLING_NFC_CODE_REQUEST = 1;

    private Activity activity;
    private MiniBusinessCard businessCard;
    private NFCTagConnectorAdapter nfcTagConnectorAdapter;
    private CheckBox savePermanentlyCheckBox;
    /**
     * This stays false until the user confirms the dialog with the box ticked. A tag found before
     * the user answers is written without the read-only step.
     */
    private boolean makeTagReadOnly = false;
    private DialogInterface.OnClickListener tagWritingDialogClickListener;
    /**
     * This holds the latest tag intent from onNewIntent. The background task reads this field, not
     * getIntent, which still returns the launching intent.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_tag_writer);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The listener has to exist before isNFCEnabled runs below, because showTagWritingDialog
        // attaches it to both dialog buttons.
        prepareDialogOnClickListeners();
        activity = this;
        nfcTagConnectorAdapter = new NFCTagConnectorAdapter(this, getIntent());
        businessCard = (MiniBusinessCard) getIntent().getSerializableExtra(NFCConnectorAdapter.EXTRA_BUSINESS_CARD);

        if (isNFCDetected()) {
            isNFCEnabled();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (ENABLING_NFC_CODE_REQUEST == requestCode) {
            isNFCEnabled();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
        // Each discovered tag starts a new task, so touching two tags in quick succession can
        // start two writes.
        new WriteToTagTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This pairs with writeModeOff in onPause, so tag capture is active only while this screen
        // is in the foreground.
        nfcTagConnectorAdapter.writeModeOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcTagConnectorAdapter.writeModeOff();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Writes the card and returns the string resource for the toast, or absent when the intent
     * holds no discovered tag, in which case no toast is shown. TagLostException is caught before
     * IOException because it extends IOException and needs its own message.
     */
    private Optional<Integer> writeDataToTagNFC(Intent intent) {
        Optional<Integer> stringResOptional;
        if (nfcTagConnectorAdapter.isTagDiscovered(intent)) {
            try {
                nfcTagConnectorAdapter.writeToTag(businessCard.getJsonSharableForm(), makeTagReadOnly);
                // finish is called from the background thread right after the write succeeds. The
                // toast still appears because onPostExecute uses the application context.
                finish();
                stringResOptional = Optional.of(R.string.nfc_tag_saved);
            } catch (TagLostException e) {
                Log.e("insBC", e.getMessage(), e);
                stringResOptional = Optional.of(R.string.nfc_tag_lost_connection);
            } catch (IOException e) {
                Log.e("insBC", e.getMessage(), e);
                stringResOptional = Optional.of(R.string.nfc_tag_could_not_save_data);
            } catch (FormatException e) {
                Log.e("insBC", e.getMessage(), e);
                stringResOptional = Optional.of(R.string.nfc_tag_could_not_save_data);
            } catch (NfcTagCapacityException e) {
                Log.e("insBC", e.getMessage(), e);
                stringResOptional = Optional.of(R.string.nfc_tag_not_enough_capacity);
            } catch (NfcTagWritableException e) {
                Log.e("insBC", e.getMessage(), e);
                stringResOptional = Optional.of(R.string.nfc_tag_could_not_save_data);
            } catch (NfcTagMakeReadOnlyException e) {
                Log.e("insBC", e.getMessage(), e);
                stringResOptional = Optional.of(R.string.nfc_tag_could_not_save_permanently);
            }
        } else {
            stringResOptional = Optional.absent();
        }

        return stringResOptional;
    }

    private boolean isNFCDetected() {
        if (!nfcTagConnectorAdapter.isNfcDetected()) {
            Toast.makeText(this, R.string.nfc_is_not_detected, Toast.LENGTH_SHORT).show();
            finish();
        }
        return nfcTagConnectorAdapter.isNfcDetected();
    }

    private boolean isNFCEnabled() {
        // With NFC off the settings prompt opens, and onActivityResult later runs this check
        // again. With NFC on the writing dialog appears; callers ignore the returned state.
        if (!nfcTagConnectorAdapter.isNfcEnabled()) {
            DialogProvider.showNFCSettingsDialog(this, ENABLING_NFC_CODE_REQUEST);
        } else {
            showTagWritingDialog();
        }
        return nfcTagConnectorAdapter.isNfcEnabled();
    }

    private void prepareDialogOnClickListeners() {
        tagWritingDialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes reads the checkbox into makeTagReadOnly and keeps the screen waiting for a
                // tag; No finishes the activity. Other buttons do nothing.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        makeTagReadOnly = savePermanentlyCheckBox.isChecked();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                }
            }
        };
    }

    private void showTagWritingDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View promptView = layoutInflater.inflate(R.layout.dialog_nfc_tag_writing_info, null);
        // The checkbox is kept in a field because the click listener reads its state when Yes is
        // pressed.
        savePermanentlyCheckBox = (CheckBox) promptView
                .findViewById(R.id.dialog_nfc_tag_writing_info_check_box_save_permanently);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(promptView);
        builder.setTitle(android.R.string.dialog_alert_title).setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.yes, tagWritingDialogClickListener)
                .setNegativeButton(R.string.no, tagWritingDialogClickListener)
                .setOnKeyListener(DialogProvider.finishActivityOnBackKeyListener(this));
        InsDialogFragment dialogFragment = new InsDialogFragment();
        dialogFragment.show(getFragmentManager(), "insDialogFragment", builder);
    }

    private class WriteToTagTask extends AsyncTask<Void, Void, Optional<Integer>> {

        @Override
        protected Optional<Integer> doInBackground(Void... params) {
            // This runs on a worker thread, so the tag I/O does not block the UI; it uses the
            // intent saved by onNewIntent.
            return writeDataToTagNFC(intent);
        }

        @Override
        protected void onPostExecute(Optional<Integer> optStringRes) {
            if (optStringRes.isPresent()) {
                // The application context is used because the activity may already have finished
                // after a successful write.
                Toast.makeText(getApplicationContext(), optStringRes.get(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
