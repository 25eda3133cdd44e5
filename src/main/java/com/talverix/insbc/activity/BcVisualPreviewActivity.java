/*
 * Shows a business card's obverse and reverse in two flip-able fragments and offers menu actions
 * to share, edit, export or tutor on it. onCreate takes the card from one of three intent sources:
 * a widget id resolved through the repository, a mini card that starts a remote subscription, or a
 * full card passed directly; with no card it shows a toast and finishes. In the mini-card path a
 * progress dialog covers the screen while a delayed placeholder timer and the image-download chain
 * (showSynchronizedBusinessCard, then photos, then backgrounds, then finishImagesSync) race, with
 * LOCK and loadedFullBc deciding which one shows the card. startConnection and endConnection count
 * open server calls to drive the progress bar.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.fragment.BackgroundBusinessCardFragment;
import com.talverix.insbc.adapter.NFCPhoneConnectorAdapter;
import com.talverix.insbc.adapter.NFCTagConnectorAdapter;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.enums.bc.BcSite;
import com.talverix.insbc.enums.bc.BcSourceEnum;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.facade.BusinessCardPhotosFacade;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.subscription.RemoteSubscriptionManager;
import com.talverix.insbc.manager.sync.PhotoSynchronizationManager;
import com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep;
import com.talverix.insbc.manager.sync.step.SynchronizePhotosStep;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.share.QRCodeShareMedium;
import com.talverix.insbc.utils.DialogProvider;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.utils.SlidesUtils;
import com.talverix.insbc.utils.StorageOperations;
import com.talverix.insbc.values.SynchronizationValues;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

/**
 * Implements IServerProgress so that server work reports its start and end through startConnection
 * and endConnection.
 */
public class BcVisualPreviewActivity extends Activity implements IServerProgress {

    /**
     * Extra name for BC object.
     */
    public static final String EXTRA_BUSINESS_CARD = "com.talverix.insbc.activity.bc_visual_preview.extra.BUSINESS_CARD";
    /**
     * When present, this extra takes precedence over EXTRA_BUSINESS_CARD and triggers the
     * subscription path.
     */
    public static final String EXTRA_MINI_BUSINESS_CARD = "com.talverix.insbc.activity.bc_visual_preview.extra.MINI_BUSINESS_CARD";
    /**
     * Read only together with EXTRA_MINI_BUSINESS_CARD, as a BcSourceEnum passed to the new card
     * and to the subscription call.
     */
    public static final String EXTRA_SOURCE = "com.talverix.insbc.activity.bc_visual_preview.extra.PHONE_SOURCE";


    // Guards loadedFullBc between the placeholder timer and the image sync callback.
    private static final Integer LOCK = 0;

    private LinearLayout bcContainer;

    private BackgroundBusinessCardFragment bcObverseFragment;

    private BackgroundBusinessCardFragment bcReverseFragment;

    private ShareActionProvider mShareActionProvider;
    private BusinessCard businessCard;
    private ProgressBar progressBar;
    /**
     * Number of server connections still open; the bar hides only when it returns to zero.
     */
    private AtomicInteger progressCounter = new AtomicInteger(0);

    @Inject
    IBusinessCardRepository businessCardRepository;
    @Inject
    RemoteSubscriptionManager remoteSubscriptionManager;
    @Inject
    RemoteBusinessCardManager remoteBusinessCardManager;

    private InsBCApplication insBCApplication;
    /**
     * Becomes true once finishImagesSync has shown the full card, and is read under LOCK so the
     * delayed placeholder does not overwrite it.
     */
    private boolean loadedFullBc;

    private ProgressDialog progressDialog;

    /**
     * Set in onDestroy so that a placeholder runnable firing later does nothing.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bc_visual_preview);
        destroyed = false;

        findViews();

        insBCApplication = (InsBCApplication) this.getApplication();
        // Injection has to happen before the intent branches below, because each branch uses the
        // repository or the remote managers.
        insBCApplication.inject(this);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Intent intent = getIntent();

        if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            // If the extra holds no valid id, the INVALID default makes getBcRemoteIdAppWidget do
            // nothing, so businessCard stays null and the activity finishes below.
            int appWidgetId = getIntent().getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            getBcRemoteIdAppWidget(appWidgetId);
        } else {
          if (intent.hasExtra(EXTRA_MINI_BUSINESS_CARD)) {
            synchronizeMiniBusinessCard(intent);
          } else {
            // The preview tutorial slides are offered only in this direct-card path.
            businessCard = (BusinessCard) getIntent().getSerializableExtra(EXTRA_BUSINESS_CARD);
            SlidesUtils.displaySlidesSetIfWereNotDisplayedBefore(this, SlidesUtils.preparePreviewSlideSet());
          }
        }

        // A null card here means one of three things: the widget id was invalid, the repository
        // had no card for the stored remote id, or the card extra was missing.
        if (businessCard == null) {
            Toast.makeText(this, R.string.could_not_show_business_card, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            businessCard.restoreReferencesInBCEditorObjects();

            prepareBcSites();
        }
    }

    private void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.activity_bc_visual_preview_progress);
        bcContainer = (LinearLayout) findViewById(R.id.activity_bc_visual_preview_linear_layout_bc);
    }

    private void synchronizeMiniBusinessCard(Intent intent) {
        // The flag is reset under LOCK before waitForBc schedules the placeholder, so the
        // placeholder is allowed to show unless the full card arrives first.
        synchronized (LOCK) {
          loadedFullBc = false;
        }

        MiniBusinessCard miniBusinessCard = (MiniBusinessCard) intent.getSerializableExtra(EXTRA_MINI_BUSINESS_CARD);

        BcSourceEnum source = (BcSourceEnum) intent.getSerializableExtra(EXTRA_SOURCE);
        // This local card, built from the mini card, is marked SUBSCRIBED and owned by the current
        // user; it serves as the placeholder until the synchronized card arrives.
        businessCard = new BusinessCard(miniBusinessCard, this, source);
        businessCard.setOwnership(BcOwnershipEnum.SUBSCRIBED);
        businessCard.setOwner(LocalUserManager.getCurrentUser());

        Optional<BusinessCard> bcFromRepo = this.getByRemoteId(miniBusinessCard);

        // Online, the card is always subscribed. Offline with no local copy, it is subscribed and
        // saved anyway. Offline with a local copy, an error is shown instead: "own" if the stored
        // card is OWN, otherwise "already subscribed".
        if(CommonRemoteManager.isConnectedWithInternet(this) || !bcFromRepo.isPresent()) {
            waitForBc();
            remoteSubscriptionManager.subscribeBusinessCard(this, miniBusinessCard, source, Optional.absent());
            if (!bcFromRepo.isPresent()) {
                // The placeholder is saved only when no local copy exists, so a stored card is
                // never replaced by the reduced mini data.
                saveBusinessCard(businessCard);
            }
        } else if(bcFromRepo.get().getOwnership() == BcOwnershipEnum.OWN) {
            showErrorAndFinish(getText(R.string.cant_subscribe_own_bc).toString());
        } else {
            showErrorAndFinish(getText(R.string.cant_subscribe_subscribed_bc).toString());
        }
    }

    public void showErrorAndFinish(String errorMsg) {
        // The positive button's listener finishes the activity, so dismissing this error also
        // closes the screen.
        DialogProvider.showAlertDialog(this, R.string.error_has_occurred, android.R.drawable.ic_dialog_alert, errorMsg, prepareAlreadyHaveBcDialogOnClickListener(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // A dialog still waiting for the card goes with the window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private DialogInterface.OnClickListener prepareAlreadyHaveBcDialogOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
    }

    private Optional<BusinessCard> getByRemoteId(MiniBusinessCard miniBusinessCard) {
        Optional<BusinessCard> businessCardOptional;

        try {
            // The lookup is by current user and remote id. A SQLException is logged and treated as
            // not found, which sends an offline request into the subscribe branch.
            businessCardOptional = businessCardRepository.getByUserAndRemoteId(LocalUserManager.getCurrentUser(), miniBusinessCard.getRemoteId());
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
            businessCardOptional = Optional.absent();
        }

        return businessCardOptional;
    }

    public void downloadSubscribedBc() {
        // Fetches the card by the remote id of whatever card is currently held; the Handler is
        // created on the calling thread.
        this.remoteBusinessCardManager.getBusinessCard(this, new Handler(), businessCard.getRemoteId(), true);
    }

    private void waitForBc() {
        bcContainer.setVisibility(View.INVISIBLE);
        showProgressDialog();
        // With no connection, the placeholder appears after 100 ms instead of the usual
        // synchronization delay.
        int time = SynchronizationValues.SHOW_BC_PLACEHOLDER_TIME;
        if(!CommonRemoteManager.isConnectedWithInternet(this)) {
          time = 100;
        }
        // The Handler is created on the thread running onCreate, so showPlaceholder runs on the UI
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showPlaceholder();

            }
        }, time);
    }

    private void showProgressDialog() {
        progressDialog = DialogProvider.prepareProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
    }

    private void showPlaceholder() {
        // If the activity is finishing or destroyed by the time the timer fires, the views and the
        // dialog are not touched.
        if(!this.isFinishing() && !this.destroyed) {
            synchronized (LOCK) {
                // If finishImagesSync already ran, showing the placeholder now would replace the
                // full card with the reduced one.
                if (!loadedFullBc) {
                    bcContainer.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    // By this point businessCard may already be the synchronized card set by
                    // showSynchronizedBusinessCard, shown before its images have finished
                    // downloading.
                    generateNewEditorObjectOnActivity(businessCard);
                }
            }
        }
    }

    private void saveBusinessCard(BusinessCard businessCard) {
        try {
            businessCardRepository.insertOrReplaceByRemoteId(businessCard);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scanner results are handled. The scanned text goes to BusinessCardFactory, and a
        // null parse result is ignored.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode,
                    resultCode, data);
            if (scanResult != null) {
                BusinessCardFactory.createBcFromQrCode(scanResult.getContents(), this);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.bc_visual_preview, menu);

        MenuItem shareItem = menu.findItem(R.id.menu_bc_visual_preview_share);
        // The provider is kept so that setShareIntent can attach the card's share intent;
        // setShareIntent skips the call if either the provider or the card is null.
        mShareActionProvider = (ShareActionProvider) shareItem.getActionProvider();

        setShareIntent();
        hideSomeItemsIfSubscribed(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean succeed = true;
        // Handled items return true; unknown ids fall through to the superclass, whose result is
        // returned.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.menu_bc_visual_editor_rotate_bc:
                rotateBcToAnotherSide();
                break;
            case R.id.menu_bc_visual_preview_edit_bc:
                showVisualEditorBC();
                break;
            case R.id.menu_bc_visual_preview_send_by_nfc_phone:
                sendBcByNfcPhone();
                break;
            case R.id.menu_bc_visual_preview_generate_qr_code:
                shareBcByQrCode();
                break;
            case R.id.menu_bc_visual_preview_preview_bc:
                showPreviewBC();
                break;
            case R.id.menu_bc_visual_preview_add_to_contacts:
                addBusinessCardToContacts();
                break;
            case R.id.menu_bc_visual_preview_read_qr_code:
                readBcFromQrCode();
                break;
            case R.id.menu_bc_visual_preview_save_on_tag:
                sendBcByNfcTag();
                break;
            case R.id.menu_bc_visual_preview_tutorial:
                ScreenSlideActivity.launchWithSlides(this, SlidesUtils.preparePreviewSlideSet());
                break;
            default:
                succeed = super.onOptionsItemSelected(item);
                break;
        }
        return succeed;
    }

    private void sendBcByNfcPhone() {
        // The phone transfer and the QR code carry the phone form of the card, while tags get the
        // mini form.
        new NFCPhoneConnectorAdapter(this, getIntent()).share(this, businessCard.toPhoneBusinessCard());
    }

    private void sendBcByNfcTag() {
        new NFCTagConnectorAdapter(this, getIntent()).share(this, businessCard.toMiniBusinessCard());
    }

    private void shareBcByQrCode() {
        new QRCodeShareMedium().share(this, businessCard.toPhoneBusinessCard());
    }

    private void readBcFromQrCode() {
        new QRCodeShareMedium().readBusinessCardFromQRCode(this);
    }

    private void showVisualEditorBC() {
        // Editing requires a connection. The preview finishes after starting the editor, so going
        // back from the editor skips this screen.
        if (CommonRemoteManager.isConnectedWithInternet(this)) {
            Intent intent;
            intent = new Intent(getApplicationContext(), BcVisualEditorActivity.class);

            intent.putExtra(BcVisualEditorActivity.EXTRA_BUSINESS_CARD, businessCard);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, getText(R.string.no_internet_connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showPreviewBC() {
        final Intent intent;
        intent = new Intent(getApplicationContext(), BcPreviewActivity.class);

        intent.putExtra(BcPreviewActivity.EXTRA_BUSINESS_CARD, businessCard);
        startActivity(intent);
    }

    private void hideSomeItemsIfSubscribed(Menu menu) {
        // Subscribed cards cannot be saved to a tag or edited, so both items are hidden; owned
        // cards keep the full menu.
        if(BcOwnershipEnum.SUBSCRIBED == businessCard.getOwnership()) {
            MenuItem saveOnTagItem = menu.findItem(R.id.menu_bc_visual_preview_save_on_tag);
            saveOnTagItem.setVisible(false);

            MenuItem editBcItem = menu.findItem(R.id.menu_bc_visual_preview_edit_bc);
            editBcItem.setVisible(false);
        }
    }

    /**
     * Both sides share one container, and each fragment gets the other as its flip partner. The
     * obverse is shown; after recreation it replaces the restored side, which was never set up.
     */
    private void prepareBcSites() {
        BcSite obverseBcSite = BcSite.OBVERSE;
        BcSite reverseBcSite = BcSite.REVERSE;

        bcObverseFragment = new BackgroundBusinessCardFragment();
        bcReverseFragment = new BackgroundBusinessCardFragment();

        bcObverseFragment.setup(R.id.activity_bc_visual_preview_linear_layout_bc, obverseBcSite, businessCard,
                Optional.absent(), bcReverseFragment , this);
        bcReverseFragment.setup(R.id.activity_bc_visual_preview_linear_layout_bc, reverseBcSite, businessCard,
                Optional.absent(), bcObverseFragment, this);

        bcObverseFragment.addAsFrontCard(this);
    }

    private void rotateBcToObverse() {
        bcReverseFragment.rightFlipCard();
    }

    private void rotateBcToReverse() {
        bcObverseFragment.leftFlipCard();
    }

    private void rotateBcToAnotherSide() {
        // The direction follows whichever side is visible; if neither fragment reports visible,
        // nothing happens.
        if(bcObverseFragment.isVisible()) {
            rotateBcToReverse();
        } else if(bcReverseFragment.isVisible()){
            rotateBcToObverse();
        }
    }

    private void setShareIntent() {
        if (mShareActionProvider != null && businessCard != null) {
            mShareActionProvider.setShareIntent(businessCard.prepareShareIntent(this));
        }
    }

    private void addBusinessCardToContacts() {
        startActivity(businessCard.prepareAddToContactsIntent());
    }

    public void showSynchronizedBusinessCard(BusinessCard businessCard) {
        // Whatever ownership the incoming card has is overwritten with SUBSCRIBED before it
        // replaces the field and is stored, so later menu actions see a subscribed card.
        businessCard.setOwnership(BcOwnershipEnum.SUBSCRIBED);

        this.businessCard = businessCard;

        try {
            businessCardRepository.insertOrUpdate(this.businessCard);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }

        // Starts the callback chain downloadPhotos → downloadBackgrounds → finishImagesSync, each
        // step beginning when the previous one's callback runs.
        downloadPhotos();
    }

    private void downloadPhotos() {
        PhotoSynchronizationManager photoSynchronizationManager = new PhotoSynchronizationManager(businessCard, new PhotoSynchronizationManager.IAfterPhotoSyncCallback() {

            @Override
            public void run(BusinessCard businessCard) {
                downloadBackgrounds();
            }
        });
        SynchronizePhotosStep photoSynchronizationProcessingStep = new SynchronizePhotosStep(photoSynchronizationManager, insBCApplication);
        // Photos are passed from the card as a whole; the background step below receives only the
        // backgrounds that are not null.
        photoSynchronizationProcessingStep.startProcessing(this, BusinessCardPhotosFacade.getPhotosFromBc(businessCard));
    }

    private void downloadBackgrounds() {
        PhotoSynchronizationManager photoSynchronizationManager = new PhotoSynchronizationManager(businessCard, new PhotoSynchronizationManager.IAfterPhotoSyncCallback() {

            @Override
            public void run(BusinessCard businessCard) {
                finishImagesSync(businessCard);
            }
        });
        SynchronizeBackgroundPhotoStep photoSynchronizationProcessingStep = new SynchronizeBackgroundPhotoStep(photoSynchronizationManager, insBCApplication);
        photoSynchronizationProcessingStep.startProcessing(this, BusinessCardPhotosFacade.getNotNullBackgroundsFromBc(businessCard));
    }


    /**
     * Both fragments rebuild from the same card so that the two sides stay consistent after each
     * update.
     */
    private void generateNewEditorObjectOnActivity(BusinessCard newBc) {
        this.businessCard = newBc;
        bcObverseFragment.generateNewEditorObjects(newBc);
        bcReverseFragment.generateNewEditorObjects(newBc);
    }

    @Override
    public void startConnection() {
        progressBar.setVisibility(View.VISIBLE);
        // For example, two starts raise the counter to 2; the first end brings it to 1 and keeps
        // the bar, and the second brings it to 0 and hides it.
        progressCounter.addAndGet(1);
    }

    @Override
    public void endConnection(SynchronizationStatus synchronizationStatus) {
        int actualProgressCounter = progressCounter.addAndGet(-1);

        if (actualProgressCounter == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void getBcRemoteIdAppWidget(int appWidgetId) {
        // With an invalid id nothing is read, leaving businessCard null.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            try {
                String remoteId = StorageOperations.readBcRemoteIdAppWidget(this, appWidgetId);
                Optional<BusinessCard> businessCardOptional;
                // If no card matches the remote id stored for this widget, businessCard stays null
                // and onCreate finishes the activity.
                businessCardOptional = businessCardRepository.getBusinessCardByRemoteId(remoteId);
                if (businessCardOptional.isPresent()) {
                    businessCard = businessCardOptional.get();
                }
            } catch (SQLException e) {
                Log.e("insBC", "Getting BC by remote ID", e);
                finish();
            }

        }
    }

    private void finishImagesSync(BusinessCard businessCard) {
        // Setting the flag under the same lock as showPlaceholder means a timer firing after this
        // point skips the placeholder.
        synchronized (LOCK) {
            loadedFullBc = true;
            bcContainer.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
        // The card image is requested asynchronously; the editor objects are then regenerated from
        // the synchronized card.
        remoteBusinessCardManager.getBusinessCardImage(this, Optional.absent(), new Handler(), businessCard);
        generateNewEditorObjectOnActivity(businessCard);
        // Only the side on screen redraws its background; the hidden side is not redrawn here.
        if (bcObverseFragment.isVisible()) {
            bcObverseFragment.drawBcBackground();
        }
        if (bcReverseFragment.isVisible()) {
            bcReverseFragment.drawBcBackground();
        }
    }

}
