package com.talverix.insbc.job;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.activity.BcEditActivity;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.activity.BcVisualEditorActivity;
import com.talverix.insbc.activity.ChooseTemplateActivity;
import com.talverix.insbc.activity.ScreenSlideActivity;
import com.talverix.insbc.adapter.list.AbstractBCListAdapter;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.text.Text;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.fragment.OwnBusinessCardsFragment;
import com.talverix.insbc.host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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

/** Jobs 9-11: a new card from a template or a background, the visual editor, saving a card. */
public class EditorJobsTest extends AppTestCase {

    private BcListActivity list;

    @Test
    public void newCardFromTemplateOpensTheEditorWithTheTemplatesDesign() {
        ChooseTemplateActivity chooser = openTemplateChooser();
        ListView templates = chooser.findViewById(R.id.activity_choose_template_list);
        assertEquals(2, templates.getAdapter().getCount());
        templates.performItemClick(null, 0, 0);
        AppHost.settle();
        BusinessCard card = card(open(BcVisualEditorActivity.class));
        assertEquals("template-1", getField(card, "templateId"));
        assertNull(card.getRemoteId());
        assertEquals(4, card.getObverseBcEditorObjects().size());
        assertEquals("First name", texts(card, BcSite.OBVERSE).get(0));
        assertNotNull(card.getBackgroundObverse().getFilename());
        // The template is no card of the user's: the list's next sync must not make it a subscription.
        list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_bc_list_own_refresh));
        AppHost.settle();
        assertEquals(0, ((AbstractBCListAdapter) getField(getField(list, "subscribedBusinessCardsFragment"), "bcListAdapter")).getCount());
    }

    @Test
    public void newCardFromBackgroundThroughTheTextForm() {
        BusinessCard card = card(editorFromTextForm("Talverix", "Jan", "Kowalski"));
        assertEquals("Jan", card.getFirstName());
        assertEquals(3, card.getObverseBcEditorObjects().size());
        assertTrue(texts(card, BcSite.OBVERSE).containsAll(Arrays.asList("Talverix", "Jan", "Kowalski")));
    }

    @Test
    public void visualEditorAddsAndChangesElements() {
        BcVisualEditorActivity editor = editorFromTextForm("Talverix", "Jan", "Kowalski");
        BusinessCard card = card(editor);
        List<BusinessCardEditorObject> obverse = card.getObverseBcEditorObjects();

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_editor_add_element));
        AppHost.settle();
        List<CharSequence> slots = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        assertFalse(slots.contains(app.getString(R.string.first_name)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(slots.indexOf(app.getString(R.string.email)));
        assertEquals(4, obverse.size());
        Text email = (Text) obverse.get(3);
        assertEquals("info@cards.example", email.getText());

        select(email);
        float size = email.getFontSize();
        editor.makeBiggerClick(null);
        assertEquals(size + 0.005f, email.getFontSize(), 1e-6);
        editor.makeSmallerClick(null);
        assertEquals(size, email.getFontSize(), 1e-6);

        editor.changeTextColorClick(null);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), EditText.class).setText("#FFFF0000");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(Color.RED, ((EditText) email.getView()).getCurrentTextColor());

        editor.showTextSettingsPopup(null);
        popupButton(R.id.popup_editor_text_settings_change_bolding).performClick();
        assertTrue(email.isBolded());
        editor.showTextSettingsPopup(null);
        popupButton(R.id.popup_editor_text_settings_change_font_type).performClick();
        AppHost.settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(FontType.SERIF, email.getFontType());

        editor.showZBuforPopup(null);
        popupButton(R.id.popup_zbufor_editor_bring_to_back).performClick();
        assertEquals(0, obverse.indexOf(email));
        assertEquals(0, email.getZ());

        editor.deleteElementClick(null);
        assertEquals(3, obverse.size());
        assertNull(email.getView().getParent());

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_editor_rotate_bc));
        AppHost.settle();
        assertEquals(BcSite.REVERSE, getField(editor, "currentBcSite"));
        assertTrue(((Fragment) getField(editor, "bcReverseFragment")).isVisible());

        BackgroundPhoto obverseBackground = card.getBackgroundObverse();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_editor_change_bc_background));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        BcBackgroundChooserActivity chooser = (BcBackgroundChooserActivity) AppHost.launch(request.intent);
        shadowOf(chooser).setCallingActivity(editor.getComponentName());
        ((ListView) chooser.findViewById(R.id.activity_bc_background_chooser_list_view_backgrounds)).performItemClick(null, 1, 1);
        shadowOf(editor).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertNotEquals(obverseBackground.getId(), card.getBackgroundReverse().getId());
        assertEquals(obverseBackground, card.getBackgroundObverse());
    }

    @Test
    public void savingANewCardAndThenAnEditedOneReachesTheServer() {
        BcVisualEditorActivity editor = editorFromTextForm("Talverix", "Jan", "Kowalski");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_editor_save_views_changes));
        AppHost.settle();
        assertTrue(editor.isFinishing());
        assertEquals("card-1", ownCard().getRemoteId());
        assertEquals("Jan", ownCard().getFirstName());

        int position = ownCardPosition();
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        ownList().onContextItemSelected(new RoboMenuItem(R.id.menu_context_bc_list_own_edit) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        open(BcVisualEditorActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_editor_edit_bc));
        // An emptied row empties the card's field.
        editor = saveForm(open(BcEditActivity.class), "", "Janusz");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_visual_editor_save_views_changes));
        AppHost.settle();
        assertEquals("Janusz", ownCard().getFirstName());
        assertTrue(TextUtils.isEmpty(ownCard().getCompanyName()));
        assertEquals("card-1", ownCard().getRemoteId());
    }

    /* ---------------------------------------- helpers ---------------------------------------- */

    private ChooseTemplateActivity openTemplateChooser() {
        list = (BcListActivity) signedIn();
        list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_bc_list_own_add));
        AppHost.settle();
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
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menu_bc_edit_save));
        return open(BcVisualEditorActivity.class);
    }

    /** Launches the next activity the app started, passing over the tutorial of a first visit. */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && ScreenSlideActivity.class.getName().equals(intent.getComponent().getClassName()));
        assertNotNull(type.getSimpleName() + " was not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(AppHost.launch(intent));
    }

    private OwnBusinessCardsFragment ownList() {
        return getField(list, "ownBusinessCardsFragment");
    }

    private int ownCardPosition() {
        AbstractBCListAdapter adapter = getField(ownList(), "bcListAdapter");
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getBusinessCardForPosition(i).isPresent()) return i;
        }
        throw new AssertionError("the own list shows no card");
    }

    private BusinessCard ownCard() {
        AbstractBCListAdapter adapter = getField(ownList(), "bcListAdapter");
        return adapter.getBusinessCardForPosition(ownCardPosition()).get();
    }

    /** Selects an element the way the user does: a touch on it. */
    private static void select(BusinessCardEditorObject object) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            object.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        }
    }

    private static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
        return getField(editor, "businessCard");
    }

    private static List<String> texts(BusinessCard card, BcSite site) {
        List<String> texts = new ArrayList<>();
        for (BusinessCardEditorObject object : card.getBcEditorObjects(site)) {
            if (object instanceof Text) texts.add(((Text) object).getText());
        }
        return texts;
    }
}
