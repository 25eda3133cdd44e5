/*
 * Robolectric tests of the card preview screens, built on CardJobCase. They cover the links in the
 * visual preview, the field-list preview, keeping state over recreation, storing a scanned card of
 * another account, and own backgrounds across two accounts on one device. tap() touches the view
 * with a given text and returns the data of the intent that started, after checking its action.
 * view() finds the first view with a given text anywhere in the window. serverItem reads a list
 * from the server as the main account, so server-side flags can be checked after the app acts.
 */
package com.talverix.insbc.job;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.activity.BcPreviewActivity;
import com.talverix.insbc.activity.BcVisualEditorActivity;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.AccessLevel;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.host.AppHost;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.repository.BusinessCardRepository;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviewJobsTest extends CardJobCase {

    /** The map search for the card's address, its signs kept in the query. */
    private static final String MAP_SEARCH = "geo:0,0?q=Long%20St%205%20%232";

    @Test
    public void visualPreviewOpensLinksAndTheListPreview() throws IOException {
        BcVisualPreviewActivity preview = ownCardPreview();
        assertTrue(AppHost.visibleTexts(preview).containsAll(Arrays.asList("Jan", "+48600100200", "jan@acme.example", "www.acme.example")));
        touch(view(preview, "Long St 5 #2")); // no map app is installed
        // With no handler for the address, the preview shows a toast instead of starting anything.
        assertEquals(app.getString(R.string.error_app_not_found), ShadowToast.getTextOfLatestToast());
        // Each URI gets a fake handler activity, so the next taps find an app. The mailto URI is
        // registered under ACTION_SENDTO and the other two under ACTION_VIEW, matching the intents
        // the preview sends.
        for (String uri : new String[]{"mailto:jan@acme.example", "http://www.acme.example", MAP_SEARCH}) { // a mail app, a browser, a map
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = "other.app";
            handler.activityInfo.name = "other.app.Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(uri.startsWith("mailto")
                    ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, Uri.parse(uri)), handler);
        }
        // The phone number is dialled through ACTION_DIAL with a tel: URI.
        assertEquals("tel:+48600100200", tap(preview, "+48600100200", Intent.ACTION_DIAL));
        assertEquals("mailto:jan@acme.example", tap(preview, "jan@acme.example", Intent.ACTION_SENDTO));
        assertEquals("http://www.acme.example", tap(preview, "www.acme.example", Intent.ACTION_VIEW));
        assertEquals(MAP_SEARCH, tap(preview, "Long St 5 #2", Intent.ACTION_VIEW));

        // This menu item opens the list-style preview of the same card.
        clickMenu(preview, R.id.menu_bc_visual_preview_preview_bc);
        Activity fields = open(BcPreviewActivity.class);
        assertTrue(AppHost.visibleTexts(fields).containsAll(Arrays.asList("Acme", "Jan", "Kowalski", "Long St 5 #2")));
        ListView rows = fields.findViewById(R.id.activity_bc_preview_list_view_bc);
        rows.setSelection(rows.getCount() - 1); // scrolled down to the last rows
        // Idling the looper lets the list lay out the rows that scrolled into view.
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.visibleTexts(fields).contains("jan@acme.example"));
    }

    @Test
    public void previewAndEditorKeepTheirCardWhenTheScreenIsRecreated() throws IOException {
        // recreate() destroys and rebuilds the screen with the same intent, and the card must
        // survive it.
        BcVisualPreviewActivity preview = Robolectric.buildActivity(BcVisualPreviewActivity.class, ownCardPreview().getIntent())
                .setup().recreate().get();
        assertFalse(preview.isFinishing());
        assertTrue(AppHost.visibleTexts(preview).contains("Jan"));
        // The rotate item swaps the fragment in the card container, so a different fragment
        // instance must be found there afterwards.
        Fragment obverse = preview.getFragmentManager().findFragmentById(R.id.activity_bc_visual_preview_linear_layout_bc);
        clickMenu(preview, R.id.menu_bc_visual_editor_rotate_bc);
        assertNotSame(obverse, preview.getFragmentManager().findFragmentById(R.id.activity_bc_visual_preview_linear_layout_bc));

        clickMenu(preview, R.id.menu_bc_visual_preview_edit_bc);
        // The editor is built from the intent the preview started, then recreated before use.
        BcVisualEditorActivity editor = Robolectric.buildActivity(BcVisualEditorActivity.class, started(BcVisualEditorActivity.class))
                .setup().recreate().get();
        assertFalse(editor.isFinishing());
        clickMenu(editor, R.id.menu_bc_visual_editor_add_element);
        // The add-element dialog lists field slots; picking the surname slot must put "Kowalski"
        // on the card being edited.
        List<CharSequence> slots = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(slots.indexOf(app.getString(R.string.surname)));
        assertTrue(AppHost.visibleTexts(editor).contains("Kowalski"));
    }

    @Test
    public void scannedCardOfAnotherUserIsSubscribedAndStored() throws Exception {
        // The card belongs to another account, and its id goes into the QR payload below.
        String id = postCard("ewa@example.com");
        Activity list = signedIn();
        shadowOf(list).clearNextStartedActivities();
        // The payload carries only the remote id, first name and surname. The email and web
        // address asserted below must therefore come from the server.
        BusinessCardFactory.createBcFromQrCode("{\"pbc\":{\"rid\":\"" + id + "\",\"fn\":\"Jan\",\"sn\":\"Kowalski\"}}", list);
        BcVisualPreviewActivity preview = (BcVisualPreviewActivity) AppHost.follow(list);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the placeholder's timer
        assertTrue(AppHost.visibleTexts(preview).containsAll(Arrays.asList("Jan", "jan@acme.example", "www.acme.example")));
        // The server answer for the main account must show the subscription.
        assertTrue(serverItem("/business_cards_all", id).has("subscribed_at"));
        // The local copy is stored as SUBSCRIBED with the company name from the server.
        BusinessCard stored = new BusinessCardRepository(app.getDaoLayers(), app).getByUserAndRemoteId(LocalUserManager.getCurrentUser(), id).get();
        assertEquals(BcOwnershipEnum.SUBSCRIBED, stored.getOwnership());
        assertEquals("Acme", stored.getCompanyName());
    }

    @Test
    public void ownBackgroundIsAddedAndDeletedAndPublicOnesStayPublicForEveryAccount() throws Exception {
        Activity list = signedIn();
        BcBackgroundChooserActivity chooser = Robolectric.buildActivity(BcBackgroundChooserActivity.class).setup().get();
        ListView backgrounds = (ListView) chooser.findViewById(R.id.activity_bc_background_chooser_list_view_backgrounds);
        // The row count before adding, which is also the index the new row will get.
        int count = backgrounds.getAdapter().getCount();
        clickMenu(chooser, R.id.menu_background_chooser_add);
        // The add item starts a gallery pick, and its result is fed back below.
        Intent pick = shadowOf(chooser).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getCacheDir(), "picked.png");
        // An 80x40 PNG in the cache directory stands as the picked picture.
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chooser).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppHost.settle();
        assertEquals(count + 1, backgrounds.getAdapter().getCount());
        // The new background is appended at index count, after the existing rows.
        String added = ((BackgroundPhoto) backgrounds.getAdapter().getItem(count)).getRemoteId();
        // The server keeps the upload and does not flag it as deleted.
        assertFalse(serverItem("/backgrounds", added).get("is_deleted").getAsBoolean());

        // Another account syncs on the same device: it gets the public backgrounds, not the own one.
        logOut(list);
        register("ewa@example.com", PASSWORD, PASSWORD);
        list = logIn("ewa@example.com", PASSWORD);
        // The other account must see only the earlier rows, all PUBLIC.
        List<AccessLevel> publicOnes = Collections.nCopies(count, AccessLevel.PUBLIC);
        assertEquals(publicOnes, accessLevels());
        logOut(list);
        logIn(EMAIL, PASSWORD);
        // Back on the main account, the same public rows come first, followed by its own PRIVATE
        // background.
        List<AccessLevel> own = new ArrayList<>(publicOnes);
        own.add(AccessLevel.PRIVATE);
        assertEquals(own, accessLevels());

        chooser = Robolectric.buildActivity(BcBackgroundChooserActivity.class).setup().get();
        backgrounds = (ListView) chooser.findViewById(R.id.activity_bc_background_chooser_list_view_backgrounds);
        // The context item at position count deletes the account's own background.
        chooser.onContextItemSelected(contextItem(R.id.menu_context_background_chooser_delete, count));
        AppHost.settle();
        assertEquals(count, backgrounds.getAdapter().getCount());
        // After the delete the server still lists the background but flags it as deleted.
        assertTrue(serverItem("/backgrounds", added).get("is_deleted").getAsBoolean());
    }

    private static void logOut(Activity list) {
        clickMenu(list, R.id.menu_bc_list_own_logout);
        confirm();
    }

    /** The access level of each background the chooser shows; only PRIVATE rows offer Delete. */
    private static List<AccessLevel> accessLevels() {
        // A fresh chooser is built each time, so the list reflects the account that is signed in
        // at that moment.
        ListView backgrounds = (ListView) Robolectric.buildActivity(BcBackgroundChooserActivity.class).setup().get()
                .findViewById(R.id.activity_bc_background_chooser_list_view_backgrounds);
        List<AccessLevel> levels = new ArrayList<>();
        for (int i = 0; i < backgrounds.getAdapter().getCount(); i++) {
            levels.add(((BackgroundPhoto) backgrounds.getAdapter().getItem(i)).getAccessLevel());
        }
        return levels;
    }

    /** The element of the server's list answer with that id, as the account sees it. */
    private JsonObject serverItem(String path, String id) throws IOException {
        // The answer's "json" array is scanned for the element whose id matches.
        for (JsonElement item : call(path, null, session(EMAIL)).getAsJsonArray("json")) {
            if (id.equals(item.getAsJsonObject().get("id").getAsString())) return item.getAsJsonObject();
        }
        // Thrown when no element has that id, which fails the test with the path and the id.
        throw new AssertionError(path + " lacks " + id);
    }

    private static String tap(Activity activity, String text, String action) {
        touch(view(activity, text));
        // Fails with a NullPointerException if the touch started nothing.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        return intent.getDataString();
    }

    private static View view(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // With no match this throws IndexOutOfBoundsException, which fails the test.
        return views.get(0);
    }
}
