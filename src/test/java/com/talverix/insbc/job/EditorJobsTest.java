/*
 * Drives the app's card-creation screens the way a user would, on top of the base class's
 * signed-in app. Each test signs in, taps the own list's add item and follows the chain of
 * activities: template chooser, background chooser, the text form, then the visual editor. Each
 * next screen is launched from the intent the previous one started. The `list` field keeps the
 * card list from sign-in so later steps can refresh it or read saved cards from it. The editor's
 * card is read straight from its private field, and views inside dialogs and popups are found by
 * walking their view trees.
 */
package com.talverix.insbc.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.activity.BcEditActivity;
import com.talverix.insbc.activity.BcVisualEditorActivity;
import com.talverix.insbc.activity.ChooseTemplateActivity;
import com.talverix.insbc.adapter.list.AbstractBCListAdapter;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.text.Text;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.fragment.OwnBusinessCardsFragment;
import com.talverix.insbc.fragment.SubscribedBusinessCardsFragment;
import com.talverix.insbc.host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** A new card from a template or a background, the visual editor, saving a card. */
public class EditorJobsTest extends AppTestCase {

    /**
     * The card list opened by sign-in. It is set only by openTemplateChooser and is null before
     * that, so refreshing the list and ownCard both need a test to have gone through that helper
     * first.
     */
    private Activity list;

    @Test
    public void newCardFromTemplateOpensTheEditorWithTheTemplatesDesign() {
        ChooseTemplateActivity chooser = openTemplateChooser();
        ListView templates = chooser.findViewById(R.id.activity_choose_template_list);
        // Exactly two templates are expected; row 0 is the one whose id is later checked as
        // template-1.
        assertEquals(2, templates.getAdapter().getCount());
        templates.performItemClick(null, 0, 0);
        // Lets the chooser's pending work run, so the editor's intent has been started before open
        // looks for it.
        AppHost.settle();
        // open drops any started intents of other classes and launches the next
        // BcVisualEditorActivity one.
        BusinessCard card = card(open(BcVisualEditorActivity.class));
        assertEquals("template-1", card.toJsonTree().getAsJsonObject().get("template_id").getAsString());
        // The card has not been saved yet, so it has no remote id.
        assertNull(card.getRemoteId());
        assertEquals(4, card.getObverseBcEditorObjects().size());
        assertEquals("First name", texts(card, BcSite.OBVERSE).get(0));
        assertNotNull(card.getBackgroundObverse().getFilename());
        // The template is no card of the user's: the list's next sync must not make it a subscription.
        clickMenu(list, R.id.menu_bc_list_own_refresh);
        assertEquals(0, adapter(page(list, SubscribedBusinessCardsFragment.class)).getCount());
    }

    @Test
    public void newCardFromBackgroundThroughTheTextForm() {
        // The three strings fill the form's first three rows in order; the next assertion shows
        // the second row is the first name.
        BusinessCard card = card(editorFromTextForm("Talverix", "Jan", "Kowalski"));
        assertEquals("Jan", card.getFirstName());
        // One obverse text element is expected for each of the three rows typed.
        assertEquals(3, card.getObverseBcEditorObjects().size());
        assertTrue(texts(card, BcSite.OBVERSE).containsAll(Arrays.asList("Talverix", "Jan", "Kowalski")));
    }

    @Test
    public void visualEditorAddsAndChangesElements() {
        BcVisualEditorActivity editor = editorFromTextForm("Talverix", "Jan", "Kowalski");
        BusinessCard card = card(editor);
        List<BusinessCardEditorObject> obverse = card.getObverseBcEditorObjects();

        // The add dialog offers only slots not yet on the card, so the first name, already placed
        // from the form, must be absent.
        clickMenu(editor, R.id.menu_bc_visual_editor_add_element);
        List<CharSequence> slots = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertFalse(slots.contains(app.getString(R.string.first_name)));
        // The email slot is picked by the index of its label among the shown items, not by a fixed
        // position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(slots.indexOf(app.getString(R.string.email)));
        // The three elements from the form plus the added one make four, with the new one appended
        // at index 3.
        assertEquals(4, obverse.size());
        Text email = (Text) obverse.get(3);
        assertEquals("info@cards.example", email.getText());

        // Selects the element so the editor's element buttons act on it.
        touch(email.getView());
        float size = email.getFontSize();
        click(editor, R.id.activity_bc_visual_editor_button_element_bigger);
        // One tap on bigger adds 0.005 to the font size, so 0.08 becomes 0.085, and smaller takes
        // it back. The 1e-6 tolerance absorbs float rounding.
        assertEquals(size + 0.005f, email.getFontSize(), 1e-6);
        click(editor, R.id.activity_bc_visual_editor_button_element_smaller);
        assertEquals(size, email.getFontSize(), 1e-6);

        click(editor, R.id.activity_bc_visual_editor_button_element_color);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's first EditText takes the colour as hex; opaque #FFFF0000 equals Color.RED.
        find(picker.getWindow().getDecorView(), EditText.class).setText("#FFFF0000");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(Color.RED, ((EditText) email.getView()).getCurrentTextColor());

        click(editor, R.id.activity_bc_visual_editor_button_element_text_settings);
        // The text settings popup is found as the application's latest popup window; its bolding
        // button toggles bold on the selected element.
        popupButton(R.id.popup_editor_text_settings_change_bolding).performClick();
        assertTrue(email.isBolded());
        click(editor, R.id.activity_bc_visual_editor_button_element_text_settings);
        popupButton(R.id.popup_editor_text_settings_change_font_type).performClick();
        AppHost.settle();
        // Item 1 of the font dialog is expected to be FontType.SERIF.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(FontType.SERIF, email.getFontType());

        click(editor, R.id.activity_bc_visual_editor_button_element_zbufor);
        // Bringing the element to the back moves it to index 0 of the side's list and sets its z
        // to 0.
        popupButton(R.id.popup_zbufor_editor_bring_to_back).performClick();
        assertEquals(0, obverse.indexOf(email));
        assertEquals(0, email.getZ());

        click(editor, R.id.activity_bc_visual_editor_button_delete_element);
        assertEquals(3, obverse.size());
        // Deleting removes the element from the list and detaches its view from the card.
        assertNull(email.getView().getParent());

        // A link's address is typed on a text keyboard.
        clickMenu(editor, R.id.menu_bc_visual_editor_add_element);
        slots = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(slots.indexOf(app.getString(R.string.facebook)));
        View link = obverse.get(obverse.size() - 1).getView();
        touch(link);
        // The address dialog is expected only after a second touch on the new link element, with a
        // settle after it.
        touch(link);
        AppHost.settle();
        EditText address = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class);
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so variation flags do not change
        // the comparison.
        assertEquals(InputType.TYPE_CLASS_TEXT, address.getInputType() & InputType.TYPE_MASK_CLASS);

        // The obverse fragment is captured before rotating so the test can check it is removed and
        // another one is shown.
        Fragment obverseSide = editor.getFragmentManager().findFragmentById(R.id.activity_bc_visual_editor_linear_layout_business_card);
        clickMenu(editor, R.id.menu_bc_visual_editor_rotate_bc);
        Fragment shown = editor.getFragmentManager().findFragmentById(R.id.activity_bc_visual_editor_linear_layout_business_card);
        assertTrue(shown != obverseSide && shown.isVisible() && !obverseSide.isAdded());

        // The new background goes on the side shown: the reverse.
        BackgroundPhoto obverseBackground = card.getBackgroundObverse();
        clickMenu(editor, R.id.menu_bc_visual_editor_change_bc_background);
        // The change-background item starts the chooser for a result; the captured request
        // supplies both the intent to launch and the request to match when the result is
        // delivered.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        BcBackgroundChooserActivity chooser = (BcBackgroundChooserActivity) AppHost.launch(request.intent);
        // The chooser is launched on its own rather than by the editor, so its caller is set by
        // hand.
        shadowOf(chooser).setCallingActivity(editor.getComponentName());
        ((ListView) chooser.findViewById(R.id.activity_bc_background_chooser_list_view_backgrounds)).performItemClick(null, 1, 1);
        // Hands the chooser's result code and intent back to the editor, as the return to it
        // would.
        shadowOf(editor).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertNotEquals(obverseBackground.getId(), card.getBackgroundReverse().getId());
        assertEquals(obverseBackground, card.getBackgroundObverse());
    }

    @Test
    public void savingANewCardAndThenAnEditedOneReachesTheServer() {
        BcVisualEditorActivity editor = editorFromTextForm("Talverix", "Jan", "Kowalski");
        saveOfflineThenOnline(editor, R.string.created_bc);
        // The first card the server stores is expected to get the id card-1.
        assertEquals("card-1", ownCard("Jan").getRemoteId());

        OwnBusinessCardsFragment own = page(list, OwnBusinessCardsFragment.class);
        // Uses a context item carrying the row position of the card named Jan, as a long press on
        // that row would.
        own.onContextItemSelected(contextItem(R.id.menu_context_bc_list_own_edit, position(adapter(own), "Jan")));
        clickMenu(open(BcVisualEditorActivity.class), R.id.menu_bc_visual_editor_edit_bc);
        // An emptied row empties the card's field.
        editor = saveForm(open(BcEditActivity.class), "", "Janusz");
        saveOfflineThenOnline(editor, R.string.updated_bc);
        assertTrue(TextUtils.isEmpty(ownCard("Janusz").getCompanyName()));
        // The remote id is unchanged, so the save updated card-1 instead of creating a second
        // card.
        assertEquals("card-1", ownCard("Janusz").getRemoteId());
    }

    /* ---------------------------------------- helpers ---------------------------------------- */

    /** Save while offline keeps the editor open; Save again once online sends the card. */
    private void saveOfflineThenOnline(BcVisualEditorActivity editor, int savedToast) {
        // With Wi-Fi down, Save shows the no-connection toast and the editor must stay open.
        setNetwork(ConnectivityManager.TYPE_WIFI, false);
        clickMenu(editor, R.id.menu_bc_visual_editor_save_views_changes);
        assertEquals(app.getString(R.string.no_internet_connection_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        // Back online, the same Save sends the card, shows the given toast and finishes the
        // editor.
        clickMenu(editor, R.id.menu_bc_visual_editor_save_views_changes);
        assertEquals(app.getString(savedToast), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    private ChooseTemplateActivity openTemplateChooser() {
        // Registers and logs in the default account, keeping the list screen for later steps.
        list = signedIn();
        clickMenu(list, R.id.menu_bc_list_own_add);
        return open(ChooseTemplateActivity.class);
    }

    /** Own list's add -> skip template -> first background -> form rows filled in order -> save. */
    private BcVisualEditorActivity editorFromTextForm(String... rows) {
        openTemplateChooser().findViewById(R.id.activity_choose_template_skip_template).performClick();
        BcBackgroundChooserActivity backgrounds = open(BcBackgroundChooserActivity.class);
        ((ListView) backgrounds.findViewById(R.id.activity_bc_background_chooser_list_view_backgrounds))
                .performItemClick(null, 0, 0);
        return saveForm(open(BcEditActivity.class), rows);
    }

    /** Types into the form's first rows, saves, and opens the visual editor it leads to. */
    private BcVisualEditorActivity saveForm(BcEditActivity form, String... rows) {
        ListView fields = form.findViewById(R.id.activity_bc_edit_list_view_bc);
        for (int i = 0; i < rows.length; i++) {
            ((EditText) fields.getChildAt(i).findViewById(R.id.single_item_bc_edit_edit_text_field)).setText(rows[i]);
        }
        clickMenu(form, R.id.menu_bc_edit_save);
        return open(BcVisualEditorActivity.class);
    }

    /** The own list's card with that first name. */
    private BusinessCard ownCard(String firstName) {
        AbstractBCListAdapter adapter = adapter(page(list, OwnBusinessCardsFragment.class));
        // position throws an AssertionError when no row holds that first name.
        return adapter.getBusinessCardForPosition(position(adapter, firstName)).get();
    }

    /** Taps a shown button of the editor. */
    private static void click(Activity activity, int id) {
        View button = activity.findViewById(id);
        // isShown also needs every ancestor to be visible, so a hidden button fails the test
        // instead of being clicked.
        assertTrue(button.isShown());
        button.performClick();
    }

    private static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself is checked first, then children in order. The first match
        // wins, and null means none was found.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static BusinessCard card(BcVisualEditorActivity editor) {
        // Reads the editor's private field by reflection, so the field name must match the
        // activity's.
        return getField(editor, "businessCard");
    }

    private static List<String> texts(BusinessCard card, BcSite site) {
        List<String> texts = new ArrayList<>();
        // Keeps only Text elements, in the order the side lists them.
        for (BusinessCardEditorObject object : card.getBcEditorObjects(site)) {
            if (object instanceof Text) texts.add(((Text) object).getText());
        }
        return texts;
    }
}
