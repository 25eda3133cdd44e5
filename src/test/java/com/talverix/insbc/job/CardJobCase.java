package com.talverix.insbc.job;

import android.app.Activity;
import android.widget.ListView;

import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.shadow.ShadowPackageMonitor;

import org.robolectric.annotation.Config;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the card jobs: cards put on the server by their owners, and an own card's preview. */
@Config(shadows = ShadowPackageMonitor.class)
abstract class CardJobCase extends AppTestCase {

    /** Names, phone, street, email and website on the obverse (content_name is the BcEditorObjectType ordinal). */
    static final String CARD = "{\"first_name\":\"Jan\",\"surname\":\"Kowalski\",\"company_name\":\"Acme\","
            + "\"mobile_phone_number\":\"+48600100200\",\"street_address\":\"Long St 5 #2\",\"email\":\"jan@acme.example\","
            + "\"website\":\"www.acme.example\",\"obverse\":[" + text(1) + "," + text(4) + "," + text(6) + "," + text(10) + ","
            + text(11) + "],\"reverse\":[]}";

    protected String cardId;

    private static String text(int type) {
        return "{\"content_name\":" + type + ",\"x\":0.1,\"y\":0." + type + ",\"z\":" + type
                + ",\"font_size\":0.08,\"font_type\":0,\"color\":\"#FF000000\"}";
    }

    /** Posts CARD as the account's own card; returns its remote id. */
    protected String postCard(String email) throws IOException {
        return serverCard(session(email), CARD);
    }

    /** Logs in with CARD on the server and opens its visual preview from the own list. */
    protected BcVisualPreviewActivity ownCardPreview() throws IOException {
        cardId = postCard(EMAIL);
        Activity list = logIn(EMAIL, PASSWORD);
        shadowOf(list).clearNextStartedActivities();
        ListView cards = (ListView) list.findViewById(R.id.fragment_own_bc_list_view_bc);
        cards.performItemClick(null, 1, 1); // row 0 is the letter header
        BcVisualPreviewActivity preview = open(BcVisualPreviewActivity.class);
        shadowOf(preview).clearNextStartedActivities(); // the first visit's tutorial
        return preview;
    }
}
