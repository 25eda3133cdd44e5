/*
 * Shares a phone business card to another device over Android Beam and, when opened by beamed
 * data, previews the card it received. onCreate wraps the launching intent in
 * NFCPhoneConnectorAdapter and takes the card from the intent extras. If the device has NFC, it
 * prompts for the NFC or Beam settings and registers this activity as the push-message callback.
 * onResume reads any card data carried by the intent and opens the visual preview.
 * createNdefMessage builds the outgoing message from the card's JSON form.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.adapter.NFCConnectorAdapter;
import com.talverix.insbc.adapter.NFCPhoneConnectorAdapter;
import com.talverix.insbc.domain.PhoneBusinessCard;
import com.talverix.insbc.enums.bc.BcSourceEnum;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.share.CommonShareOperations;
import com.talverix.insbc.utils.DialogProvider;

public class NfcPhoneActivity extends Activity implements NfcAdapter.CreateNdefMessageCallback {

    /**
     * Two request codes tell the settings screens apart, but onActivityResult treats both alike
     * and runs the check again.
     */
    private static final int ENABLING_NFC_CODE_REQUEST = 1;
    private static final int ENABLING_ANDROID_BEAM_CODE_REQUEST = 2;

    /**
     * This holds the card from the intent extras and is null when the activity was started by
     * received data rather than to send.
     */
    private PhoneBusinessCard businessCard;
    private NFCPhoneConnectorAdapter nfcPhoneConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_phone);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        nfcPhoneConnector = new NFCPhoneConnectorAdapter(this, getIntent());
        businessCard = (PhoneBusinessCard) getIntent().getSerializableExtra(NFCConnectorAdapter.EXTRA_BUSINESS_CARD);
        // When no NFC hardware is found, isNFCDetected has already finished the activity, and the
        // push callback is never registered.
        if (isNFCDetected()) {
            // The return value is ignored; the call is made only for the settings dialogs it may
            // show.
            isNFCEnabled();
            nfcPhoneConnector.setRegisterCallback(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ENABLING_NFC_CODE_REQUEST == requestCode || ENABLING_ANDROID_BEAM_CODE_REQUEST == requestCode) {
            // Running the check again after a settings screen closes prompts the user again if NFC
            // or Beam is still off.
            isNFCEnabled();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Optional is absent when the intent carries no card data, for example when the
        // activity was opened to send a card, and then nothing is previewed.
        Optional<String> bcOptional = nfcPhoneConnector.readData();
        if (bcOptional.isPresent()) {
            String bcString = bcOptional.get();
            PhoneBusinessCard phoneBusinessCard = (PhoneBusinessCard) BusinessCardFactory.createBusinessCardFromJsonSharable(bcString);
            // The PHONE source marks the card as received from another phone rather than from a
            // tag.
            CommonShareOperations.launchVisualPreviewActivity(this, phoneBusinessCard, BcSourceEnum.PHONE, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The action bar's home button behaves the same as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        // Android calls this on a binder thread when Beam is about to push. The activity finishes,
        // but the returned message is still pushed. Opened by beamed data, it has no card, and
        // null pushes nothing.
        finish();
        return businessCard == null ? null : nfcPhoneConnector.createNdefMessageForPhone(businessCard.getJsonSharableForm());
    }

    private boolean isNFCDetected() {
        if (!nfcPhoneConnector.isNfcDetected()) {
            Toast.makeText(this, R.string.nfc_is_not_detected, Toast.LENGTH_SHORT).show();
            finish();
        }
        return nfcPhoneConnector.isNfcDetected();
    }

    private boolean isNFCEnabled() {
        if (!nfcPhoneConnector.isNfcEnabled()) {
            DialogProvider.showNFCSettingsDialog(this, ENABLING_NFC_CODE_REQUEST);
        } else if (!nfcPhoneConnector.isNfcPushEnabled()) {
            DialogProvider.showNFCSharingDialog(this, ENABLING_ANDROID_BEAM_CODE_REQUEST);
        }
        // The result reflects only whether NFC is on, not whether Beam push is enabled.
        return nfcPhoneConnector.isNfcEnabled();
    }
}
