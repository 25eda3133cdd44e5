package com.talverix.insbc.job;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.activity.BcPreviewActivity;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.host.AppHost;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.repository.BusinessCardRepository;
import com.talverix.insbc.shadow.ShadowPackageMonitor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the card jobs: cards put on the server by their owners, and an own card's preview. */
@Config(shadows = ShadowPackageMonitor.class)
abstract class CardJobCase extends AppTestCase {

    /** Names, phone, email and website on the obverse (content_name is the BcEditorObjectType ordinal). */
    static final String CARD = "{\"first_name\":\"Jan\",\"surname\":\"Kowalski\",\"company_name\":\"Acme\","
            + "\"mobile_phone_number\":\"+48600100200\",\"email\":\"jan@acme.example\",\"website\":\"www.acme.example\","
            + "\"obverse\":[" + text(1) + "," + text(4) + "," + text(10) + "," + text(11) + "],\"reverse\":[]}";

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
        BcVisualPreviewActivity preview = (BcVisualPreviewActivity) AppHost.launch(shadowOf(list).getNextStartedActivity());
        shadowOf(preview).clearNextStartedActivities(); // the first visit's tutorial
        return preview;
    }
}

public class PreviewJobsTest extends CardJobCase {

    @Test
    public void visualPreviewOpensLinksAndTheListPreview() throws IOException {
        BcVisualPreviewActivity preview = ownCardPreview();
        assertTrue(AppHost.visibleTexts(preview).containsAll(Arrays.asList("Jan", "+48600100200", "jan@acme.example", "www.acme.example")));
        for (String action : new String[]{Intent.ACTION_SENDTO, Intent.ACTION_VIEW}) { // a mail app and a browser
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = "other.app";
            handler.activityInfo.name = "other.app.Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action, Uri.parse(
                    action.equals(Intent.ACTION_VIEW) ? "http://www.acme.example" : "mailto:jan@acme.example")), handler);
        }
        assertEquals("tel:+48600100200", tap(preview, "+48600100200", Intent.ACTION_DIAL));
        assertEquals("mailto:jan@acme.example", tap(preview, "jan@acme.example", Intent.ACTION_SENDTO));
        assertEquals("http://www.acme.example", tap(preview, "www.acme.example", Intent.ACTION_VIEW));

        preview.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_preview_preview_bc));
        Activity fields = AppHost.launch(shadowOf(preview).getNextStartedActivity());
        assertTrue(fields instanceof BcPreviewActivity);
        assertTrue(AppHost.visibleTexts(fields).containsAll(Arrays.asList("Acme", "Jan", "Kowalski", "jan@acme.example")));
    }

    @Test
    public void scannedCardOfAnotherUserIsSubscribedAndStored() throws Exception {
        String id = postCard("ewa@example.com");
        Activity list = signedIn();
        shadowOf(list).clearNextStartedActivities();
        BusinessCardFactory.createBcFromQrCode("{\"pbc\":{\"rid\":\"" + id + "\",\"fn\":\"Jan\",\"sn\":\"Kowalski\"}}", list);
        BcVisualPreviewActivity preview = (BcVisualPreviewActivity) AppHost.follow(list);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the placeholder's timer
        assertTrue(AppHost.visibleTexts(preview).containsAll(Arrays.asList("Jan", "jan@acme.example", "www.acme.example")));
        assertTrue(call("/business_cards_all", null, session(EMAIL)).toString().contains("\"subscribed_at\""));
        BusinessCard stored = new BusinessCardRepository(app.getDaoLayers(), app).getByUserAndRemoteId(LocalUserManager.getCurrentUser(), id).get();
        assertEquals(BcOwnershipEnum.SUBSCRIBED, stored.getOwnership());
        assertEquals("Acme", stored.getCompanyName());
    }

    @Test
    public void ownBackgroundIsAddedAndDeleted() throws Exception {
        signedIn();
        BcBackgroundChooserActivity chooser = Robolectric.buildActivity(BcBackgroundChooserActivity.class).setup().get();
        ListView backgrounds = (ListView) chooser.findViewById(R.id.activity_bc_background_chooser_list_view_backgrounds);
        int count = backgrounds.getAdapter().getCount();
        chooser.onOptionsItemSelected(new RoboMenuItem(R.id.menu_background_chooser_add));
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppHost.settle();
        assertEquals(count + 1, backgrounds.getAdapter().getCount());
        assertTrue(call("/backgrounds", null, session(EMAIL)).toString().contains("{\"id\":\"background-1\",\"is_deleted\":false}"));

        final ContextMenu.ContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(null, count, count);
        chooser.onContextItemSelected(new RoboMenuItem(R.id.menu_context_background_chooser_delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return row;
            }
        });
        AppHost.settle();
        assertEquals(count, backgrounds.getAdapter().getCount());
        assertTrue(call("/backgrounds", null, session(EMAIL)).toString().contains("{\"id\":\"background-1\",\"is_deleted\":true}"));
    }

    private static String tap(Activity activity, String text, String action) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        views.get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent.getDataString();
    }
}
