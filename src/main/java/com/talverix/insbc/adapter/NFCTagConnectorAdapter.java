/*
 * Writes a business card CSV to an NFC tag. The constructor prepares a pending intent and a
 * TAG_DISCOVERED filter. writeModeOn and writeModeOff turn foreground dispatch to the stored
 * activity on and off. Callers are expected to call writeModeOn, then pass each new intent to
 * isTagDiscovered, which stores the tag, and then call writeToTag. writeToTag writes through Ndef
 * when the tag supports it, and otherwise formats the tag with the message through NdefFormatable.
 */
package com.talverix.insbc.adapter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;

import com.talverix.insbc.activity.NfcTagWriterActivity;
import com.talverix.insbc.api.medium.IShareMedium;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.exception.NfcTagCapacityException;
import com.talverix.insbc.exception.NfcTagMakeReadOnlyException;
import com.talverix.insbc.exception.NfcTagWritableException;
import com.talverix.insbc.values.DefaultValues;

import java.io.IOException;

public class NFCTagConnectorAdapter extends NFCConnectorAdapter implements IShareMedium{

    /**
     * Null until isTagDiscovered sees a TAG_DISCOVERED intent. After that it holds the last tag
     * found, which writeToTag reuses.
     */
    private Tag tag;
    private PendingIntent pendingIntent;
    private IntentFilter[] writeTagFilters;

    public NFCTagConnectorAdapter(Activity activity, Intent intent) {
        super(activity, intent);
        prepareWriteTagFilters();
    }

    public void share(Activity activity, MiniBusinessCard businessCard) {
        Intent intentNfcTag = new Intent(activity.getApplicationContext(), NfcTagWriterActivity.class);
        intentNfcTag.putExtra(NFCConnectorAdapter.EXTRA_BUSINESS_CARD, businessCard);
        activity.startActivity(intentNfcTag);
    }

    public boolean isTagDiscovered(Intent intent) {
        boolean isDiscovered = false;
        // Intents with any other action leave any tag stored earlier in place.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            tag = (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            isDiscovered = true;
        }
        return isDiscovered;
    }

    public void writeToTag(String businessCardCsv, boolean makeReadOnly) throws IOException, FormatException,
            NfcTagWritableException, NfcTagCapacityException, NfcTagMakeReadOnlyException {
        // Guards against calling writeToTag before any tag has been discovered.
        if (tag == null) {
            throw new IllegalArgumentException("Tag param cannot be null");
        }
        NdefMessage msg = createNdefMessage(businessCardCsv, DefaultValues.APP_INSBC_MIME_TYPE);
        // A tag that is already NDEF is written directly. Any other tag is formatted together with
        // the message.
        if (isNdef()) {
            writeNdef(msg, makeReadOnly);
        } else {
            writeNdefFormatable(msg, makeReadOnly);
        }
    }

    public void writeModeOn() {
        // With null tech lists, only the TAG_DISCOVERED filter applies. Foreground dispatch must
        // be enabled while the activity is in the foreground.
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, writeTagFilters, null);
    }

    public void writeModeOff() {
        nfcAdapter.disableForegroundDispatch(activity);
    }

    private boolean isNdef() {
        Ndef ndef = Ndef.get(tag);
        return ndef != null;
    }

    private void writeNdef(NdefMessage msg, boolean makeReadOnly) throws IOException, FormatException,
            NfcTagWritableException, NfcTagCapacityException, NfcTagMakeReadOnlyException {
        Ndef ndef = Ndef.get(tag);
        // Connects before any tag I/O. The finally block closes the connection on every path,
        // including the thrown checks below.
        ndef.connect();
        try {
            if (!ndef.isWritable()) {
                throw new NfcTagWritableException("Tag isn't writable");
            }
            // Compares the serialized message with the tag's capacity. A 150-byte message on a tag
            // with a 137-byte maximum throws before anything is written.
            int msgSize = msg.toByteArray().length;
            if (ndef.getMaxSize() < msgSize) {
                throw new NfcTagCapacityException("Not enough space on the tag");
            }
            ndef.writeNdefMessage(msg);
            // The lock comes after the write. If the tag cannot be made read-only, the exception
            // is thrown with the message already on the tag.
            if (makeReadOnly) {
                if (!ndef.canMakeReadOnly()) {
                    throw new NfcTagMakeReadOnlyException("The tag cannot be make read only");
                }
                ndef.makeReadOnly();
            }
        } finally {
            ndef.close();
        }
    }

    private void writeNdefFormatable(NdefMessage msg, boolean makeReadOnly) throws IOException,
            FormatException {
        NdefFormatable ndefFormat = NdefFormatable.get(tag);
        // A tag that is neither NDEF nor formattable to NDEF cannot take the card.
        if (ndefFormat == null) {
            throw new FormatException("Tag supports no NDEF");
        }
        ndefFormat.connect();
        try {
            if (makeReadOnly) {
                // formatReadOnly formats, writes and locks in one call, so makeReadOnly behaves as
                // it does in writeNdef but in a single step.
                ndefFormat.formatReadOnly(msg);
            } else {
                ndefFormat.format(msg);
            }
        } finally {
            ndefFormat.close();
        }
    }

    private void prepareWriteTagFilters() {
        // Targets the current activity's own class with SINGLE_TOP, so a discovered tag is
        // delivered to the running instance as a new intent.
        pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(
                activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        IntentFilter tagDetected = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        // Adds the default category to the TAG_DISCOVERED filter used for foreground dispatch.
        tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
        writeTagFilters = new IntentFilter[]{tagDetected};
    }
}
