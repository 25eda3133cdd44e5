/*
 * Opens a business card read from an NFC tag. onCreate wraps the launching intent in
 * NFCTagConnectorAdapter. onResume reads the tag data from that intent and, when data is present,
 * parses the JSON into a MiniBusinessCard and launches the visual preview marked as coming from an
 * NFC tag.
 */
package com.talverix.insbc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.adapter.NFCTagConnectorAdapter;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.enums.bc.BcSourceEnum;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.share.CommonShareOperations;

public class NfcTagReaderActivity extends Activity {

    private NFCTagConnectorAdapter nfcTagConnectorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_tag_reader);

        nfcTagConnectorAdapter = new NFCTagConnectorAdapter(this, getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The Optional is absent when the intent holds no tag data; then no preview opens and this
        // screen stays showing.
        Optional<String> bcOptional = nfcTagConnectorAdapter.readData();
        if (bcOptional.isPresent()) {
            String bcString = bcOptional.get();
            MiniBusinessCard miniBusinessCard = BusinessCardFactory.createBusinessCardFromJsonSharable(bcString);
            // Reading happens in onResume rather than onCreate, so the preview is launched again
            // each time the activity returns to the foreground with the same intent.
            CommonShareOperations.launchVisualPreviewActivity(this, miniBusinessCard, BcSourceEnum.NFC_TAG, true);
        }
    }
}
