/*
 * Shares a business card between phones. share starts NfcPhoneActivity with the card as an intent
 * extra. setRegisterCallback registers an NDEF push callback for the stored activity.
 * createNdefMessageForPhone builds the two-record message from a contact CSV, using the phone MIME
 * type.
 */
package com.talverix.insbc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;

import com.talverix.insbc.activity.NfcPhoneActivity;
import com.talverix.insbc.api.medium.IShareMedium;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.values.DefaultValues;

public class NFCPhoneConnectorAdapter extends NFCConnectorAdapter implements IShareMedium{

    public NFCPhoneConnectorAdapter(Activity activity, Intent intent) {
        super(activity, intent);
    }

    public void share(Activity activity, MiniBusinessCard businessCard) {
        Intent intentNfcPhone = new Intent(activity.getApplicationContext(), NfcPhoneActivity.class);
        // The extra is stored under EXTRA_BUSINESS_CARD, the key the NFC activities read back.
        intentNfcPhone.putExtra(NFCConnectorAdapter.EXTRA_BUSINESS_CARD, businessCard);
        activity.startActivity(intentNfcPhone);
    }

    public void setRegisterCallback(NfcAdapter.CreateNdefMessageCallback msgCallback) {
        // Registers for the activity given to the constructor, not the one passed to share. It
        // fails with NullPointerException on a device without NFC, because nfcAdapter is then
        // null.
        nfcAdapter.setNdefPushMessageCallback(msgCallback, activity);
    }

    public NdefMessage createNdefMessageForPhone(String contactCsv) {
        return createNdefMessage(contactCsv, DefaultValues.APP_VND_PHONE_MIME_TYPE);
    }
}
