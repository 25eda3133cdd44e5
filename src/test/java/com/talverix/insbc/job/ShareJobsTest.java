/*
 * Robolectric tests that a card leaves the preview with its data and can come back. They cover the
 * share and contacts intents, a QR code read back through the ZXing capture activity, and an NFC
 * Beam message and tag write. photograph saves the QR bitmap a screen shows as the capture
 * activity's camera frame, and scan runs the scanner on the preview's scan intent and returns its
 * result. assertReceived looks up the activity that handles a message's NDEF_DISCOVERED, launches
 * it, and checks that it forwards the card to BcVisualPreviewActivity with the expected source.
 */
package com.talverix.insbc.job;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ActivityChooserModel;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import com.google.zxing.client.android.CaptureActivity;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.activity.NfcPhoneActivity;
import com.talverix.insbc.activity.NfcTagWriterActivity;
import com.talverix.insbc.activity.QRCodeShareActivity;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.enums.bc.BcSourceEnum;
import com.talverix.insbc.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareJobsTest extends CardJobCase {

    @Test
    public void shareAndAddToContactsIntentsCarryTheCard() throws IOException {
        // The model is keyed by the default share history file, which is where the preview's share
        // provider puts its intent.
        ActivityChooserModel shareTargets = ActivityChooserModel.get(app, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        shareTargets.setIntent(null); // the model is static, so it outlives earlier tests
        BcVisualPreviewActivity preview = ownCardPreview();
        Intent share = shareTargets.getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Jan Kowalski", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // "(?s)" lets the dots span line breaks. The text must start with the name on its own line
        // and then contain the phone number and, after it, the email address.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)Jan Kowalski\n.*\\+48600100200.*jan@acme\\.example.*"));

        clickMenu(preview, R.id.menu_bc_visual_preview_add_to_contacts);
        Intent contact = shadowOf(preview).getNextStartedActivity();
        // The contacts insert intent carries the name, phone, email and company as separate
        // extras.
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Jan Kowalski", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+48600100200", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("jan@acme.example", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Acme", contact.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
    }

    @Test
    public void qrCodeOfACardScansBackIntoAPreview() throws IOException {
        BcVisualPreviewActivity preview = ownCardPreview();
        // The QR share screen that opens is photographed, so the scanner reads exactly the code it
        // displays.
        clickMenu(preview, R.id.menu_bc_visual_preview_generate_qr_code);
        photograph(open(QRCodeShareActivity.class));
        clickMenu(preview, R.id.menu_bc_visual_preview_read_qr_code);
        Intent scan = shadowOf(preview).getNextStartedActivity();
        Intent result = scan(scan);
        // The scanner's result goes back to the preview, which must then open a preview of the
        // scanned card with source QR_CODE.
        shadowOf(preview).receiveResult(scan, Activity.RESULT_OK, result);
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(BcSourceEnum.QR_CODE, next.getSerializableExtra(BcVisualPreviewActivity.EXTRA_SOURCE));
        MiniBusinessCard card = (MiniBusinessCard) next.getSerializableExtra(BcVisualPreviewActivity.EXTRA_MINI_BUSINESS_CARD);
        assertEquals(cardId, card.getRemoteId());
        assertEquals("Jan", card.getMiniFirstName());

        // A QR screen started without a card encodes the store link constant, which the scan must
        // return unchanged.
        photograph(Robolectric.buildActivity(QRCodeShareActivity.class).setup().get());
        assertEquals(QRCodeShareActivity.LINK_TO_APP_ON_GOOGLE_PLAY, scan(scan).getStringExtra("SCAN_RESULT"));
    }

    /** Puts the QR code the screen shows before the scanner's camera. */
    private void photograph(Activity qrCodeScreen) throws IOException {
        ImageView code = (ImageView) qrCodeScreen.findViewById(R.id.activity_qrcode_share_image_view_qrcode);
        // The file sits in the files directory under the name the capture activity reads as its
        // camera frame.
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), CaptureActivity.CAMERA_FRAME_FILE))) {
            ((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent scan(Intent scan) {
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner must decode the frame and finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void nfcBeamAndTagCarryTheCardToItsPreview() throws IOException {
        BcVisualPreviewActivity preview = ownCardPreview();
        // The device reports the NFC feature and the adapter is enabled, so the NFC menu items can
        // proceed.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        clickMenu(preview, R.id.menu_bc_visual_preview_send_by_nfc_phone);
        assertReceived(open(NfcPhoneActivity.class).createNdefMessage(null), BcSourceEnum.PHONE); // what Android Beam pushes

        clickMenu(preview, R.id.menu_bc_visual_preview_save_on_tag);
        // The tag writer is built from the intent the preview started, and confirm() accepts its
        // first dialog.
        ActivityController<NfcTagWriterActivity> writer = Robolectric.buildActivity(NfcTagWriterActivity.class, started(NfcTagWriterActivity.class)).setup();
        confirm();
        NdefMessage[] written = new NdefMessage[1];
        INfcTag chip = new INfcTag.Default() { // an empty writable NDEF tag held to the phone
            @Override
            public boolean isNdef(int handle) {
                return true;
            }

            @Override
            public boolean isTagUpToDate(long cookie) {
                return true;
            }

            @Override
            public int ndefWrite(int handle, NdefMessage message) {
                // The written message is kept for the final check; returning 0 reports a
                // successful write.
                written[0] = message;
                return 0;
            }
        };
        Bundle ndef = new Bundle();
        // The NDEF extras give the tag a 1024-byte capacity and read-write mode.
        ndef.putInt(Ndef.EXTRA_NDEF_MAXLENGTH, 1024);
        ndef.putInt(Ndef.EXTRA_NDEF_CARDSTATE, Ndef.NDEF_MODE_READ_WRITE);
        Tag tag = new Tag(new byte[]{1}, new int[]{TagTechnology.NDEF}, new Bundle[]{ndef}, 1, 0, chip);
        tag.setConnectedTechnology(TagTechnology.NDEF); // Robolectric's shadow of connect() leaves this undone
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A tag with only NFC-A and no NDEF comes first and must give the could-not-save toast
        // without calling ndefWrite.
        Tag noNdef = new Tag(new byte[]{2}, new int[]{TagTechnology.NFC_A}, new Bundle[]{new Bundle()}, 2, 0, chip);
        // newIntent delivers the discovery to the open writer, as the platform does when a tag is
        // held to the phone.
        writer.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, noNdef));
        AppHost.settle();
        assertEquals(app.getString(R.string.nfc_tag_could_not_save_data), ShadowToast.getTextOfLatestToast());
        writer.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        AppHost.settle();
        assertEquals(app.getString(R.string.nfc_tag_saved), ShadowToast.getTextOfLatestToast());
        assertReceived(written[0], BcSourceEnum.NFC_TAG);
    }

    /** The activity the manifest gives the message's NDEF_DISCOVERED opens the card's preview. */
    private void assertReceived(NdefMessage message, BcSourceEnum source) {
        // The MIME type of the first record picks which activity the manifest routes the message
        // to.
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType(message.getRecords()[0].toMimeType());
        List<ResolveInfo> receivers = app.getPackageManager().queryIntentActivities(discovered, 0);
        // Exactly one activity must claim the type, otherwise the system would show a chooser.
        assertEquals(1, receivers.size());
        discovered.setClassName(app, receivers.get(0).activityInfo.name).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        Activity receiver = AppHost.launch(discovered);
        Intent next = started(BcVisualPreviewActivity.class);
        assertEquals(source, next.getSerializableExtra(BcVisualPreviewActivity.EXTRA_SOURCE));
        assertEquals(cardId, ((MiniBusinessCard) next.getSerializableExtra(BcVisualPreviewActivity.EXTRA_MINI_BUSINESS_CARD)).getRemoteId());
        // The receiving activity finishes after forwarding the card to the preview.
        assertTrue(receiver.isFinishing());
    }
}
