/*
 * Runs the visual business card editor. It reads a serialized BusinessCard from the launching
 * intent, shows its obverse and reverse through two fragments that share one Palette of free
 * element slots, and tracks which side is shown and which element is selected. Toolbar clicks,
 * popups, menu items and activity results act on that side and element, and most element actions
 * first check that something is selected. Saving pushes editor changes into the card, clears
 * template names and empty texts, then creates or edits the card remotely. The manager reports
 * back through startConnection and endConnection, and the editor closes only on success.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.dialog.InsDialogFragment;
import com.talverix.insbc.activity.fragment.BackgroundBusinessCardFragment;
import com.talverix.insbc.activity.popup.TextSettingsPopup;
import com.talverix.insbc.activity.popup.ZBuforPopup;
import com.talverix.insbc.api.activity.ICurrentBusinessCardEditorObjectOfActivity;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.api.activity.ITextSettingsOperations;
import com.talverix.insbc.api.activity.IZBufforOperations;
import com.talverix.insbc.api.editor.view.IBusinessCardEditorObjectOperations;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.editor.Palette;
import com.talverix.insbc.editor.domain.BusinessCardEditorObject;
import com.talverix.insbc.editor.domain.picture.LogoPicture;
import com.talverix.insbc.editor.domain.picture.LogoReversePicture;
import com.talverix.insbc.editor.domain.picture.PhotoPicture;
import com.talverix.insbc.editor.domain.picture.Picture;
import com.talverix.insbc.editor.domain.text.Text;
import com.talverix.insbc.enums.FontType;
import com.talverix.insbc.enums.bc.BcEditorObjectGenerateType;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.exception.EditorException;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.utils.DialogProvider;
import com.talverix.insbc.utils.ImageUtils;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.utils.SlidesUtils;
import com.talverix.insbc.values.BusinessCardEditorValues;

import java.io.FileNotFoundException;
import java.sql.SQLException;

import javax.inject.Inject;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class BcVisualEditorActivity extends FragmentActivity implements ICurrentBusinessCardEditorObjectOfActivity, IZBufforOperations,
        ITextSettingsOperations, IServerProgress {

    /**
     * Key of the serializable extra holding the card to edit; onCreate shows a toast and finishes
     * when it is absent.
     */
    public static final String EXTRA_BUSINESS_CARD = "com.talverix.insbc.activity.bc_visual_editor.extra.BUSINESS_CARD";

    /**
     * Request code for the background chooser; onActivityResult matches it to apply the chosen
     * background to the current side.
     */
    public static final int BC_BACKGROUND_CHOOSER_CODE_REQUEST = 3;

    /**
     * Injected fields stay null until the application injects this activity in onCreate, so
     * nothing may use them earlier.
     */
    @Inject
    RemoteBusinessCardManager remoteBusinessCardManager;
    @Inject
    SynchronizationManager synchronizationManager;

    /**
     * The side fragments are created in prepareBcSites, and most side-specific methods pick one of
     * them by comparing currentBcSite.
     */
    private BackgroundBusinessCardFragment bcObverseFragment;
    private BackgroundBusinessCardFragment bcReverseFragment;
    /**
     * Tracks free element slots per side: adding an element removes its slot, deleting returns it,
     * and the add dialog lists what is left.
     */
    private Palette palette;

    /**
     * Selected element, or null when none; isBusinessCardEditorObjectOfActivity tests exactly this
     * null.
     */
    private IBusinessCardEditorObjectOperations currentBusinessCardEditorObject;
    /**
     * OBVERSE after prepareBcSites and changed only by the two rotate methods.
     */
    private BcSite currentBcSite;
    private ZBuforPopup zbuforPopup;
    private TextSettingsPopup textSettingsPopup;
    private ProgressDialog progressDialog;

    private ImageButton mDeleteElementButton;
    private ImageButton mTextBiggerButton;
    private ImageButton mTextSmallerButton;
    private ImageButton mTextChangeColorButton;
    private ImageButton mTextSettingsButton;
    private ImageButton mZBuforPopupButton;
    private EditText mTextSizeEditText;

    private BusinessCard businessCard;

    /**
     * Last colour picked in the colour dialog, black at start; new elements are generated with it
     * and the picker opens with it.
     */
    private int oldColor = Color.BLACK;

    /**
     * Set by saveMenuSelected and cleared only in endConnection, so further save taps do nothing
     * while a request is running.
     */
    private boolean savingBc = false;

    @Inject
    IBackgroundPhotoRepository backgroundPhotoRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bc_visual_editor);
        ((InsBCApplication) getApplication()).inject(this);
        // Home-as-up is enabled only when an action bar exists; the home item is then routed to
        // onBackPressed.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Views must be found before makeEditorInvisible below sets their visibility.
        findViews();
        businessCard = (BusinessCard) getIntent().getSerializableExtra(EXTRA_BUSINESS_CARD);
        // On a missing card the else branch is skipped, so palette, popups and fragments are never
        // built before finish.
        if (businessCard == null) {
            Toast.makeText(this, R.string.could_not_show_business_card, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Runs on the deserialized card before the palette and fragments are built from it.
            businessCard.restoreReferencesInBCEditorObjects();
            palette = new Palette();
            zbuforPopup = new ZBuforPopup(this, this);
            textSettingsPopup = new TextSettingsPopup(this, this);
            prepareBcSites();
            // Nothing is selected at start, so the element toolbar and popups start hidden.
            makeEditorInvisible();
            // The tutorial slides appear only if they were not displayed before; the menu item
            // below replays them on demand.
            SlidesUtils.displaySlidesSetIfWereNotDisplayedBefore(this, SlidesUtils.prepareEditorSlideSet());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery and camera request codes deliver a gallery or camera picture for the selected element, and
        // they are dropped if nothing is selected any more. A background result applies to the
        // current side.
        if (resultCode == RESULT_OK) {
            if (requestCode == Picture.CAPTURE_GALLERY_CODE_REQUEST && isBusinessCardEditorObjectOfActivity()) {
                capturePictureFromGallery(data);
            } else if (requestCode == Picture.CAPTURE_CAMERA_CODE_REQUEST && isBusinessCardEditorObjectOfActivity()) {
                capturePictureFromCamera(data);
            } else if (requestCode == BC_BACKGROUND_CHOOSER_CODE_REQUEST) {
                captureBcBackgroundImage(data);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bc_visual_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so only ids not matched below are handed to the superclass.
        boolean handled = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_bc_visual_editor_save_views_changes) {
            saveMenuSelected();
        } else if (id == R.id.menu_bc_visual_editor_add_element) {
            showDialogWithElements();
        } else if (id == R.id.menu_bc_visual_editor_edit_bc) {
            showVisualEditBC();
        } else if (id == R.id.menu_bc_visual_editor_rotate_bc) {
            rotateBcToAnotherSide();
        } else if (id == R.id.menu_bc_visual_editor_change_bc_background) {
            openBcBackgroundChooser();
        } else if (id == R.id.menu_bc_visual_editor_grid) {
            // The grid is toggled on both fragments together so the setting stays the same after
            // flipping the card.
            bcObverseFragment.changeShowingGrid();
            bcReverseFragment.changeShowingGrid();
        } else if (id == R.id.menu_bc_visual_editor_tutorial) {
            ScreenSlideActivity.launchWithSlides(this, SlidesUtils.prepareEditorSlideSet());
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void saveMenuSelected() {
        // Order matters: editor changes are flushed into the card first, then template names and
        // empty texts are removed, so the server receives the cleaned card.
        if (!savingBc) {
            savingBc = true;
            saveViewsChanges();
            businessCard.clearFieldsFromTemplateNames(this);
            deleteEmptyTextElementsFromBc();
            saveOnServer();
        }
    }

    @Override
    public void onBackPressed() {
        // Neither back nor home finishes directly; both lead to this confirmation dialog.
        DialogProvider.showFinishVisualEditingBcDialog(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Template-generated cards get their corrections on every focus change, whether focus is
        // gained or lost.
        if (BcEditorObjectGenerateType.TEMPLATE == businessCard.getBcEditorObjectGenerateType()) {
            BusinessCardEditorValues.templateCorrections(businessCard);
        }
    }

    private void findViews() {
        mDeleteElementButton = (ImageButton) findViewById(R.id.activity_bc_visual_editor_button_delete_element);
        mTextBiggerButton = (ImageButton) findViewById(R.id.activity_bc_visual_editor_button_element_bigger);
        mTextSmallerButton = (ImageButton) findViewById(R.id.activity_bc_visual_editor_button_element_smaller);
        mTextChangeColorButton = (ImageButton) findViewById(R.id.activity_bc_visual_editor_button_element_color);
        mZBuforPopupButton = (ImageButton) findViewById(R.id.activity_bc_visual_editor_button_element_zbufor);
        mTextSettingsButton = (ImageButton) findViewById(R.id.activity_bc_visual_editor_button_element_text_settings);
        mTextSizeEditText = (EditText) findViewById(R.id.activity_bc_visual_editor_edit_text_element_size);
    }

    /**
     * Both fragments share one palette, and each is given the other side's fragment. The obverse
     * is shown as front card and made current; after recreation it replaces the restored side,
     * which was never set up.
     */
    private void prepareBcSites() {
        bcObverseFragment = new BackgroundBusinessCardFragment();
        bcReverseFragment = new BackgroundBusinessCardFragment();
        bcObverseFragment.setup(R.id.activity_bc_visual_editor_linear_layout_business_card, BcSite.OBVERSE, businessCard,
                Optional.of(palette), bcReverseFragment, this);
        bcReverseFragment.setup(R.id.activity_bc_visual_editor_linear_layout_business_card, BcSite.REVERSE, businessCard,
                Optional.of(palette), bcObverseFragment, this);

        bcObverseFragment.addAsFrontCard(this);
        currentBcSite = BcSite.OBVERSE;
    }

    private void addNewView(String type) {
        try {
            // The element is generated for the chosen slot label on the current side, using the
            // last picked colour.
            Optional<BusinessCardEditorObject> bcEditorOpt = BusinessCardEditorValues.generateBcEditorObject(type, this,
                    businessCard, currentBcSite, oldColor);
            if (bcEditorOpt.isPresent()) {
                BusinessCardEditorObject bcEditor = bcEditorOpt.get();
                // When an element is produced, its slot leaves the palette, its view is built in
                // the current side's layout, it joins that side's element list, and any selected
                // element is made inactive.
                palette.removeObject(currentBcSite, bcEditor);
                bcEditor.generateViewForEdit(this, getCurrentBusinessCardBackground(), getCurrentBusinessCardLayout());
                businessCard.insertOn(currentBcSite, bcEditor);
                if (isBusinessCardEditorObjectOfActivity()) {
                    currentBusinessCardEditorObject.makeInactive();
                }
            }
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException is only logged, while an EditorException also tells the
            // user that the element could not be added.
            Log.e("insBC", e.getMessage(), e);
        } catch (EditorException e) {
            Toast.makeText(this, R.string.could_not_add_element, Toast.LENGTH_SHORT).show();
            Log.e("insBC", e.getMessage(), e);
        }
    }

    /**
     * Does nothing when no element is selected; otherwise it deactivates the element and clears
     * the selection.
     */
    public void makeInactiveCurrentView() {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.makeInactive();
            currentBusinessCardEditorObject = null;
        }
    }

    public void deleteElementClick(View v) {
        if (isBusinessCardEditorObjectOfActivity()) {
            // Steps run before makeInactiveCurrentView because that clears the field they read:
            // the slot goes back to the palette, the element leaves the card, then its view leaves
            // the layout.
            palette.insertObject(currentBcSite, currentBusinessCardEditorObject.getBusinessCardEditorObject());
            currentBusinessCardEditorObject.removeViewFromBusinessCard(currentBcSite);
            getCurrentBusinessCardLayout().removeView(currentBusinessCardEditorObject.getView());
            makeInactiveCurrentView();
        }
    }

    public void makeBiggerClick(View v) {
        if (isBusinessCardEditorObjectOfActivity()) {
            // Popups close, the element resizes, and the size field is refreshed with the new
            // size.
            hideEditorPopups();
            currentBusinessCardEditorObject.makeBigger();
            updateTextSize();
        }
    }

    public void makeSmallerClick(View v) {
        if (isBusinessCardEditorObjectOfActivity()) {
            hideEditorPopups();
            currentBusinessCardEditorObject.makeSmaller();
            updateTextSize();
        }
    }

    public void changeTextColorClick(View v) {
        if (isBusinessCardEditorObjectOfActivity()) {
            hideEditorPopups();
            showColorPickerDialog();
        }
    }

    /**
     * Each z-order method reorders the selected element within the current side of the card, then
     * repaints so the new order is drawn.
     */
    @Override
    public void bringToBack() {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.bringToBack(businessCard, currentBcSite);
            repaintBcEditorObjects();
        }
    }

    @Override
    public void bringToFront() {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.bringToFront(businessCard, currentBcSite);
            repaintBcEditorObjects();
        }
    }

    @Override
    public void bringToLower() {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.bringToLower(businessCard, currentBcSite);
            repaintBcEditorObjects();
        }
    }

    @Override
    public void bringToUpper() {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.bringToUpper(businessCard, currentBcSite);
            repaintBcEditorObjects();
        }
    }

    /**
     * Text style toggles go straight to the selected element and do nothing when none is selected.
     */
    @Override
    public void changeBolding() {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.changeBolding();
        }
    }

    @Override
    public void changeItalicizing() {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.changeItalicizing();
        }
    }

    @Override
    public void changeUnderlining() {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.changeUnderlining();
        }
    }

    @Override
    public void changeFontType(FontType type) {
        if (isBusinessCardEditorObjectOfActivity()) {
            currentBusinessCardEditorObject.changeFontType(type);
        }
    }

    private void repaintBcEditorObjects() {
        // Asks the current side's background view for a new layout pass and a redraw.
        getCurrentBusinessCardBackground().requestLayout();
        getCurrentBusinessCardBackground().invalidate();
    }

    public void showZBuforPopup(View v) {
        // The two popups exclude each other: opening one hides the other, and the same button
        // toggles its popup.
        textSettingsPopup.hidePopup();
        zbuforPopup.showOrHidePopup(mZBuforPopupButton);
    }

    public void showTextSettingsPopup(View v) {
        zbuforPopup.hidePopup();
        // Hands over the selected element's font type, so an element must be selected here.
        textSettingsPopup.showOrHidePopup(mTextSettingsButton, currentBusinessCardEditorObject.getFontType());
    }

    public void saveViewsChanges() {
        // Called before saving and before switching to BcEditActivity so the card holds what the
        // editor shows.
        businessCard.saveAllEditorObjectsChanges();
    }

    @Override
    public void setCurrentViewOfActivity(IBusinessCardEditorObjectOperations currentBusinessCardEditorObject) {
        this.currentBusinessCardEditorObject = currentBusinessCardEditorObject;
    }

    @Override
    public View getBusinessCardEditorObjectOfActivity() {
        // Needs a selected element; callers check isBusinessCardEditorObjectOfActivity first.
        return currentBusinessCardEditorObject.getView();
    }

    @Override
    public boolean isBusinessCardEditorObjectOfActivity() {
        return currentBusinessCardEditorObject != null;
    }

    @Override
    public ImageView getCurrentBusinessCardBackground() {
        // OBVERSE gives the obverse fragment's view, REVERSE the reverse one's, and any other
        // value, null included, gives null.
        return BcSite.OBVERSE == currentBcSite ? bcObverseFragment.getBcBackgroundImageView() : BcSite.REVERSE == currentBcSite ? bcReverseFragment
                .getBcBackgroundImageView() : null;
    }

    @Override
    public RelativeLayout getCurrentBusinessCardLayout() {
        return BcSite.OBVERSE == currentBcSite ? bcObverseFragment.getRelativeLayout() : BcSite.REVERSE == currentBcSite ? bcReverseFragment
                .getRelativeLayout() : null;
    }

    @Override
    public void makeEditorVisible() {
        mDeleteElementButton.setVisibility(View.VISIBLE);
        mTextBiggerButton.setVisibility(View.VISIBLE);
        mTextSmallerButton.setVisibility(View.VISIBLE);
        mTextChangeColorButton.setVisibility(View.VISIBLE);
        mZBuforPopupButton.setVisibility(View.VISIBLE);
        mTextSettingsButton.setVisibility(View.VISIBLE);
        mTextSizeEditText.setVisibility(View.VISIBLE);
        // Needs a selected element. Logo, reverse logo and photo pictures hide the colour button,
        // and any Picture hides text settings, so a Text element keeps all seven controls.
        if (currentBusinessCardEditorObject.getBusinessCardEditorObject() instanceof LogoPicture
                || currentBusinessCardEditorObject.getBusinessCardEditorObject() instanceof LogoReversePicture
                || currentBusinessCardEditorObject.getBusinessCardEditorObject() instanceof PhotoPicture) {
            mTextChangeColorButton.setVisibility(View.INVISIBLE);
        }
        if (currentBusinessCardEditorObject.getBusinessCardEditorObject() instanceof Picture) {
            mTextSettingsButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void makeEditorInvisible() {
        mDeleteElementButton.setVisibility(View.INVISIBLE);
        mTextBiggerButton.setVisibility(View.INVISIBLE);
        mTextSmallerButton.setVisibility(View.INVISIBLE);
        mTextChangeColorButton.setVisibility(View.INVISIBLE);
        mZBuforPopupButton.setVisibility(View.INVISIBLE);
        mTextSettingsButton.setVisibility(View.INVISIBLE);
        mTextSizeEditText.setVisibility(View.INVISIBLE);
        // Popups close too, so none stays open over hidden buttons.
        hideEditorPopups();
    }

    @Override
    public void hideEditorPopups() {
        zbuforPopup.hidePopup();
        textSettingsPopup.hidePopup();
    }

    @Override
    public void updateTextSize() {
        // The size is shown as Float.toString prints it, for example 12.5 becomes "12.5".
        mTextSizeEditText.setText(Float.toString(currentBusinessCardEditorObject.getSize()));
    }

    @Override
    public boolean isGrid() {
        // Any side value other than OBVERSE or REVERSE yields false.
        return BcSite.OBVERSE == currentBcSite ? bcObverseFragment.isShowedGrid() : BcSite.REVERSE == currentBcSite ? bcObverseFragment.isShowedGrid()
                : false;
    }

    private void showDialogWithElements() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_add_element);
        // The array is final and captured, so the index of the tapped item maps back to the same
        // label; tapping the second entry calls addNewView(freeSlotsArray[1]).
        final String[] freeSlotsArray = palette.getArrayFreeSlots(currentBcSite, this);
        builder.setItems(freeSlotsArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                addNewView(freeSlotsArray[which]);

            }
        });
        new InsDialogFragment().show(getFragmentManager(), "insDialogFragment", builder);
    }

    private void showVisualEditBC() {
        // Changes are saved before the card is passed on, and this editor finishes so it is not
        // left on the back stack.
        saveViewsChanges();
        Intent intent = new Intent(getApplicationContext(), BcEditActivity.class);
        intent.putExtra(BcEditActivity.EXTRA_BUSINESS_CARD, businessCard);
        startActivity(intent);
        finish();
    }

    public void openBcBackgroundChooser() {
        Intent intent = new Intent(this, BcBackgroundChooserActivity.class);
        // The result returns to onActivityResult under request code 3.
        startActivityForResult(intent, BC_BACKGROUND_CHOOSER_CODE_REQUEST);
    }

    private void showColorPickerDialog() {
        // The picker shows hex input and an alpha slider; each chosen colour is applied to the
        // selected element and kept in oldColor for new elements.
        ColorPickerDialog dialog = new ColorPickerDialog(this, oldColor, currentBusinessCardEditorObject.getColor());
        dialog.setHexValueEnabled(true);
        dialog.setAlphaSliderVisible(true);
        dialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                currentBusinessCardEditorObject.changeColor(color);
                oldColor = color;
            }
        });
        dialog.show();
    }

    private void capturePictureFromGallery(Intent data) {
        try {
            // The gallery image is loaded using the selected view's current width; on
            // FileNotFoundException the element keeps its image and a toast is shown.
            Bitmap image = ImageUtils.getImageFromGallery(this, data, currentBusinessCardEditorObject.getView().getWidth());
            currentBusinessCardEditorObject.setImage(image);
        } catch (FileNotFoundException e) {
            Log.e("insBC", "Couldn't add a picture from gallery", e);
            Toast.makeText(this, R.string.could_not_add_picture, Toast.LENGTH_SHORT).show();
        }
    }

    private void capturePictureFromCamera(Intent data) {
        // The camera result carries its bitmap in the "data" extra.
        Bitmap image = (Bitmap) data.getExtras().get("data");
        currentBusinessCardEditorObject.setImage(image);
    }

    private void captureBcBackgroundImage(Intent data) {
        // The chooser returns the background's id as a long under "data".
        long bcBackgroundId = data.getExtras().getLong("data");
        Optional<BackgroundPhoto> backgroundPhoto;
        try {
            backgroundPhoto = backgroundPhotoRepository.getById(bcBackgroundId);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            // When the lookup throws SQLException, the side gets a new BackgroundPhoto instead.
            backgroundPhoto = Optional.of(new BackgroundPhoto());
        }
        businessCard.setBackground(currentBcSite, backgroundPhoto.get());
        // Only the fragment of the current side redraws its background.
        if (BcSite.OBVERSE == currentBcSite) {
            bcObverseFragment.drawBcBackground();
        } else if (BcSite.REVERSE == currentBcSite) {
            bcReverseFragment.drawBcBackground();
        }
    }

    private void rotateBcToObverse() {
        // The side flag changes first, then the fragment currently in front flips: reverse flips
        // right to show the obverse, obverse flips left to show the reverse.
        currentBcSite = BcSite.OBVERSE;
        bcReverseFragment.rightFlipCard();
    }

    private void rotateBcToReverse() {
        currentBcSite = BcSite.REVERSE;
        bcObverseFragment.leftFlipCard();
    }

    private void rotateBcToAnotherSide() {
        // The target side comes from which fragment is visible rather than currentBcSite; if
        // neither is visible nothing flips, yet the toolbar is still hidden.
        if (bcObverseFragment.isVisible()) {
            rotateBcToReverse();
        } else if (bcReverseFragment.isVisible()) {
            rotateBcToObverse();
        }
        makeEditorInvisible();
    }

    private void saveOnServer() {
        // A card without a remote id is created, otherwise edited; each call gets a new Handler
        // bound to the calling thread's looper.
        if (businessCard.getRemoteId() == null) {
            remoteBusinessCardManager.create(this, new Handler(), businessCard);
        } else {
            remoteBusinessCardManager.edit(this, new Handler(), businessCard);
        }
    }

    @Override
    public void startConnection() {
        // Stays open until endConnection, which dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
    }

    @Override
    public void endConnection(SynchronizationStatus synchronizationStatus) {
        // The dialog is dismissed only if it is showing, the editor finishes only on SUCCESS, and
        // savingBc is reset in every case so a failed save can be retried.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (SynchronizationStatus.SUCCESS.equals(synchronizationStatus)) {
            finish();
        }
        savingBc = false;
    }

    public void synchronize() {
        // Delegates to the synchronization manager, passing this activity.
        synchronizationManager.synchronize(this);
    }

    private void deleteEmptyTextElementsFromBc() {
        // Both sides are cleaned, obverse first, whichever side is shown.
        deleteEmptyTextElementsFromBc(BcSite.OBVERSE);
        deleteEmptyTextElementsFromBc(BcSite.REVERSE);
    }

    private void deleteEmptyTextElementsFromBc(BcSite site) {
        // The size is read again on each pass because deletions shrink the list; for [Text(""),
        // Text("a")], index 0 is removed, i returns to 0 and "a" is kept.
        for (int i = 0; i < businessCard.getBcEditorObjects(site).size(); i++) {
            BusinessCardEditorObject bcEditor = businessCard.getBcEditorObjects(site).get(i);
            if (bcEditor instanceof Text) {
                Text text = (Text) bcEditor;
                // Only an exactly empty string counts; "".equals(null) is false, so a null text
                // stays.
                if ("".equals(text.getText())) {
                    deleteElementFromBc(site, text);
                    // the element was removed from the list, so stay on the same index
                    i--;
                }
            }
        }
    }

    /**
     * Mirrors a user deletion: the slot returns to the palette before the view is removed from
     * its side's layout, which a side never shown does not have.
     */
    private void deleteElementFromBc(BcSite site, BusinessCardEditorObject bcEditor) {
        palette.insertObject(site, bcEditor);
        bcEditor.removeFromBusinessCard(site);
        // The layout comes from the site argument, not from the side currently shown.
        RelativeLayout layout = (BcSite.OBVERSE == site ? bcObverseFragment : bcReverseFragment).getRelativeLayout();
        if (layout != null) {
            layout.removeView(bcEditor.getView());
        }
    }
}
