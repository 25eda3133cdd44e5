/*
 * Feeds a hand-written server answer through LocalBusinessCardManager.saveBusinessCard and scanned
 * texts through BusinessCardFactory.createBcFromQrCode. The checks cover which fields get
 * defaults, which missing keys make the save throw, and which unreadable texts end in a toast with
 * no screen opened. Every test parses ANSWER afresh through answer(), so one test's removed keys
 * never reach another.
 */
package com.talverix.insbc.rules;

import android.app.Activity;
import android.graphics.Color;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.PhoneBusinessCard;
import com.talverix.insbc.editor.domain.social.LinkPicture;
import com.talverix.insbc.editor.domain.text.Text;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.manager.bc.LocalBusinessCardManager;
import com.talverix.insbc.repository.BusinessCardRepository;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How a card answer from the server, and a scanned QR text, become a card or nothing. */
public class CardFactoryRulesTest extends AppTestCase {

    /** An unparsable date, no reverse background, a text entry without style flags, a photo without image_id and a link without colour. */
    private static final String ANSWER = "{'id':'card-1','is_deleted':false,'ownership':1,'first_name':'Jan',"
            + "'background_obverse':'bg-1','background_reverse':null,'created_at':'Mon, 02 Jun 2025 10:00:00 +0000','updated_at':'yesterday',"
            + "'obverse':[{'content_name':1,'x':0.1,'y':0.2,'z':1,'font_size':0.1,'font_type':0,'color':'#FF0000FF'},"
            + "{'content_name':24,'x':0.5,'y':0.5,'z':2},{'content_name':12,'x':0.7,'y':0.7,'z':3}],'reverse':[]}";

    /**
     * Single quotes are swapped for double quotes before parsing, so ANSWER needs no escapes; a
     * value holding an apostrophe would be turned into a quote as well.
     */
    private static JsonObject answer(String json) {
        return JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject();
    }

    @Test
    public void serverAnswerIsStoredWithItsDefaults() throws Exception {
        signedIn(); // the card is the current user's
        LocalBusinessCardManager manager = new LocalBusinessCardManager(app);
        BusinessCardRepository repository = new BusinessCardRepository(app.getDaoLayers(), app);

        BusinessCard card = manager.saveBusinessCard(answer(ANSWER), false).get();
        assertEquals("card-1", card.getRemoteId());
        assertEquals("Jan", card.getFirstName());
        // The answer's ownership value 1 is expected to read as SUBSCRIBED.
        assertEquals(BcOwnershipEnum.SUBSCRIBED, card.getOwnership());
        // Compared as instants through getMillis, so the parsed date may carry any zone as long as
        // it names the same moment as the +0000 text.
        assertEquals(new DateTime(2025, 6, 2, 10, 0, DateTimeZone.UTC).getMillis(), card.getCreatedAt().getMillis());
        assertEquals("bg-1", card.getBackgroundObverse().getRemoteId());
        // A background named only by its id is stored but marked as not downloaded.
        assertFalse(card.getBackgroundObverse().isDownloaded());
        assertNull(card.getBackgroundReverse());
        // Three obverse entries go in and two come out: the photo without image_id is dropped,
        // while the text and the link keep their order.
        assertEquals(2, card.getObverseBcEditorObjects().size());
        Text name = (Text) card.getObverseBcEditorObjects().get(0);
        assertFalse(name.isBolded() || name.isItalicized() || name.isUnderlined());
        // Read as ARGB, '#FF0000FF' is alpha FF, red 00, green 00, blue FF, which equals
        // Color.BLUE; read as RGBA it would be red.
        assertEquals(Color.BLUE, name.getTextColor());
        // The link entry has no colour key, so it falls back to black.
        assertEquals(Color.BLACK, ((LinkPicture) card.getObverseBcEditorObjects().get(1)).getColor());
        // Saving also stores the card, which the repository then finds by its remote id.
        assertTrue(repository.getBusinessCardByRemoteId("card-1").isPresent());
    }

    @Test
    public void serverAnswerWithoutARequiredKeyIsRefused() {
        LocalBusinessCardManager manager = new LocalBusinessCardManager(app);
        JsonObject withoutId = answer(ANSWER);
        withoutId.remove("id");
        // A missing id makes the save throw NullPointerException itself rather than return an
        // empty result.
        assertThrows(NullPointerException.class, () -> manager.saveBusinessCard(withoutId, false));
        JsonObject withoutX = answer(ANSWER);
        // The key removed here is x, the position of the first obverse entry; this missing key
        // fails the save as well.
        withoutX.getAsJsonArray("obverse").get(0).getAsJsonObject().remove("x");
        assertThrows(NullPointerException.class, () -> manager.saveBusinessCard(withoutX, false));
    }

    @Test
    public void scannedTextThatIsNoPhoneCardOpensNothing() {
        // A plain activity that has been set up is enough to observe the toasts and any started
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BusinessCardFactory.createBcFromQrCode(null, activity);
        // A null text is ignored silently, whereas an empty string shows the error toast.
        assertNull(ShadowToast.getLatestToast());
        // empty, no card, ClassCast, JsonSyntax, a card that is no object, a tag's card instead of a phone's
        for (String text : new String[]{"", "{}", "[1]", "{\"pbc\":", "{\"pbc\":\"Jan\"}", "{\"mbc\":{\"rid\":\"card-1\"}}"}) {
            // The toast record is reset on each pass, so each assertion sees only its own case's
            // toast.
            ShadowToast.reset();
            BusinessCardFactory.createBcFromQrCode(text, activity);
            // The scanned text is the assertion message, so a failure names the case.
            assertEquals(text, app.getString(R.string.cant_read_bc_from_qr_code), ShadowToast.getTextOfLatestToast());
        }
        // None of the texts, the null included, started a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A card shared without its ownership carries it as null.
        assertNull(PhoneBusinessCard.fromJson("{\"rid\":\"card-1\",\"o\":null}").getOwnership());
    }
}
