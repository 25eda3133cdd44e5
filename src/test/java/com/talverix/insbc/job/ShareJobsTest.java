package com.talverix.insbc.job;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.provider.ContactsContract;
import android.widget.ActivityChooserModel;
import android.widget.ImageView;
import android.widget.ShareActionProvider;

import com.google.zxing.client.android.CaptureActivity;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.activity.NfcPhoneActivity;
import com.talverix.insbc.activity.NfcTagReaderActivity;
import com.talverix.insbc.activity.QRCodeShareActivity;
import com.talverix.insbc.adapter.NFCConnectorAdapter;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.bc.BcSourceEnum;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareJobsTest extends CardJobCase {

    @Test
    public void shareAndAddToContactsIntentsCarryTheCard() throws IOException {
        ActivityChooserModel shareTargets = ActivityChooserModel.get(app, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        shareTargets.setIntent(null); // the model is static, so it outlives earlier tests
        BcVisualPreviewActivity preview = ownCardPreview();
        Intent share = shareTargets.getIntent();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Jan Kowalski", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("(?s)Jan Kowalski\n.*\\+48600100200.*jan@acme\\.example.*"));

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_preview_add_to_contacts));
        Intent contact = shadowOf(preview).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Jan Kowalski", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("+48600100200", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        assertEquals("jan@acme.example", contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("Acme", contact.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeOfACardScansBackIntoAPreview() throws IOException {
        BcVisualPreviewActivity preview = ownCardPreview();
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_preview_generate_qr_code));
        photograph(Robolectric.buildActivity(QRCodeShareActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get());
        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_preview_read_qr_code));
        Intent scan = shadowOf(preview).getNextStartedActivity();
        Intent result = scan(scan);
        shadowOf(preview).receiveResult(scan, Activity.RESULT_OK, result);
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(BcSourceEnum.QR_CODE, next.getSerializableExtra(BcVisualPreviewActivity.EXTRA_SOURCE));
        MiniBusinessCard card = (MiniBusinessCard) next.getSerializableExtra(BcVisualPreviewActivity.EXTRA_MINI_BUSINESS_CARD);
        assertEquals(cardId, card.getRemoteId());
        assertEquals("Jan", card.getMiniFirstName());

        photograph(Robolectric.buildActivity(QRCodeShareActivity.class).setup().get());
        assertEquals(QRCodeShareActivity.LINK_TO_APP_ON_GOOGLE_PLAY, scan(scan).getStringExtra("SCAN_RESULT"));
    }

    /** Puts the QR code the screen shows before the scanner's camera. */
    private void photograph(Activity qrCodeScreen) throws IOException {
        ImageView code = (ImageView) qrCodeScreen.findViewById(R.id.activity_qrcode_share_image_view_qrcode);
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), CaptureActivity.CAMERA_FRAME_FILE))) {
            ((BitmapDrawable) code.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent scan(Intent scan) {
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent();
    }

    @Test
    public void nfcBeamMessageAndTagOpenThePreview() {
        BusinessCard card = new BusinessCard();
        card.setRemoteId("card-9");
        card.setFirstName("Jan");
        Activity sender = Robolectric.buildActivity(NfcPhoneActivity.class,
                new Intent().putExtra(NFCConnectorAdapter.EXTRA_BUSINESS_CARD, card.toPhoneBusinessCard())).setup().get();
        NdefMessage beam = ((NfcPhoneActivity) sender).createNdefMessage(null); // what Android Beam pushes
        NdefMessage tag = new NFCConnectorAdapter(sender, sender.getIntent()).createNdefMessage(card.toMiniBusinessCard().getJsonSharableForm(), "app/insbc");
        assertReceived(NfcPhoneActivity.class, beam, BcSourceEnum.PHONE);
        assertReceived(NfcTagReaderActivity.class, tag, BcSourceEnum.NFC_TAG);
    }

    private static void assertReceived(Class<? extends Activity> receiver, NdefMessage message, BcSourceEnum source) {
        Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
        Activity activity = Robolectric.buildActivity(receiver, discovered).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BcVisualPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(source, next.getSerializableExtra(BcVisualPreviewActivity.EXTRA_SOURCE));
        assertEquals("card-9", ((MiniBusinessCard) next.getSerializableExtra(BcVisualPreviewActivity.EXTRA_MINI_BUSINESS_CARD)).getRemoteId());
        assertTrue(activity.isFinishing());
    }
}
