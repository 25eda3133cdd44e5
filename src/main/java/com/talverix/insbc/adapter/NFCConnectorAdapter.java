/*
 * Reads and builds the NDEF messages that carry a business card over NFC. readData decodes the
 * payload of the first record of the first message in an NDEF_DISCOVERED intent. createNdefMessage
 * builds a two-record message: a MIME record with the card CSV, then an application record. The
 * activity, the intent and the device NFC adapter are stored as protected fields for the phone and
 * tag subclasses.
 */
package com.talverix.insbc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.talverix.insbc.api.adapter.IReaderAdapter;
import com.talverix.insbc.values.DefaultValues;

import java.nio.charset.Charset;

public class NFCConnectorAdapter extends ConnectorAdapter implements IReaderAdapter {
    protected Activity activity;
    protected Intent intent;

    public static final String EXTRA_BUSINESS_CARD = "com.talverix.insbc.adapter.extra.BUSINESS_CARD";

    protected NfcAdapter nfcAdapter;

    public NFCConnectorAdapter(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
        // Yields null on a device without NFC. isNfcEnabled and isNfcPushEnabled dereference it,
        // so callers check isNfcDetected first.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this.activity);
    }

    public Optional<String> readData() {
        String rawData;
        // Any other intent action, such as a plain launch, gives Optional.absent() rather than an
        // exception.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(
                    NfcAdapter.EXTRA_NDEF_MESSAGES);
            // Only the first message and its first record are read. This matches
            // createNdefMessage, which puts the card record before the application record.
            NdefMessage msg = (NdefMessage) rawMsgs[0];
            byte[] payload = msg.getRecords()[0].getPayload();
            // Decodes with the platform default charset, while createRecord encodes with UTF-8.
            rawData = new String(payload);
        } else {
            return Optional.absent();
        }
        return Optional.of(rawData);
    }

    public boolean isNfcDetected() {
        return nfcAdapter != null;
    }

    public boolean isNfcEnabled() {
        return nfcAdapter.isEnabled();
    }

    public boolean isNfcPushEnabled() {
        return nfcAdapter.isNdefPushEnabled();
    }

    public NdefMessage createNdefMessage(String businessCardCsv, String businessCardCsvMime) {
        // The card record must come first for readData to find it at index 0. The application
        // record follows it.
        NdefRecord[] records = new NdefRecord[]{
                createRecord(businessCardCsv, businessCardCsvMime),
                NdefRecord.createApplicationRecord(DefaultValues.APP_PACKAGE_NAME)
        };
        NdefMessage msg = new NdefMessage(records);
        return msg;
    }

    private NdefRecord createRecord(String businessCardCsv, String businessCardCsvMime) {
        byte[] businessCardCsvAsBytes = businessCardCsv.getBytes(Charset.forName("UTF-8"));
        byte[] data = new byte[businessCardCsvAsBytes.length];
        System.arraycopy(businessCardCsvAsBytes, 0, data, 0, businessCardCsvAsBytes.length);
        // Builds a MIME-media record whose type is the MIME string as ASCII bytes, with an empty
        // id and the copied CSV bytes as payload.
        return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, businessCardCsvMime.getBytes(
                Charset.forName("US-ASCII")), new byte[0], data);
    }
}
