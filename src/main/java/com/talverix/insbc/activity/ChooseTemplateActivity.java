/*
 * Lets the user start a new business card from a server template, or skip to a blank one. onCreate
 * reads template ids from the intent, builds bare cards from them and runs
 * SynchronizeBusinessCardsImages with the progress bar shown; the inner
 * TemplatesSynchronizationManager then lists each card's obverse image and hides the bar. Tapping
 * a row asks RemoteBusinessCardManager for the full card by its remote id. downloadImages chains
 * photo sync, then background sync, then opens BcVisualEditorActivity with the card turned into a
 * template copy. Skipping, or an empty id list, opens BcBackgroundChooserActivity instead.
 * templatesBc ties list rows to cards by index.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talverix.insbc.R;
import com.talverix.insbc.adapter.list.TemplateChooserAdapter;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.api.manager.sync.ISynchronizationManager;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.enums.sync.SynchronizationStepStatus;
import com.talverix.insbc.facade.BusinessCardPhotosFacade;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.sync.PhotoSynchronizationManager;
import com.talverix.insbc.manager.sync.SynchronizationContainer;
import com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep;
import com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages;
import com.talverix.insbc.manager.sync.step.SynchronizePhotosStep;
import com.talverix.insbc.utils.InsBCApplication;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ChooseTemplateActivity extends Activity implements IServerProgress {

    /**
     * Key for an ArrayList<String> of template remote ids; read in onCreate and passed straight to
     * downloadTemplates.
     */
    public static final String EXTRA_TEMPLATES_IDS = "com.talverix.insbc.activity.choose_template.extra.TEMPLATES_LIST";

    /**
     * Filled by insBCApplication.inject in onCreate; used only when a template row is tapped.
     */
    @Inject
    RemoteBusinessCardManager remoteBusinessCardManager;

    private ListView templatesListView;
    private Button skipTemplateBtn;
    private InsBCApplication insBCApplication;
    /**
     * Made visible by startConnection and hidden by endConnection, the IServerProgress callbacks.
     */
    private ProgressBar syncProgressBar;

    /*
     * Template business cards shown in the list, in list order
     */
    private List<BusinessCard> templatesBc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_template);

        insBCApplication = (InsBCApplication) getApplication();
        insBCApplication.inject(this);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Views must be found before prepareViews attaches listeners to them.
        findViews();
        prepareViews();
        List<String> templatesIds =
                getIntent().getStringArrayListExtra(EXTRA_TEMPLATES_IDS);
        // An empty id list makes the activity finish here and open the blank-card flow instead.
        downloadTemplates(templatesIds);
    }

    private void findViews() {
        skipTemplateBtn = (Button) findViewById(R.id.activity_choose_template_skip_template);
        templatesListView = (ListView) findViewById(R.id.activity_choose_template_list);
        syncProgressBar = (ProgressBar) findViewById(R.id.activity_choose_template_progress);
    }

    private void prepareViews() {
        skipTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAndStartEditorWithNewBc();
            }
        });

        templatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                downloadFullTemplate(position);
            }
        });
    }

    /**
     * The row position indexes templatesBc directly, since displayDownloadedTemplates builds the
     * rows in the same order. The Handler is created on the calling UI thread and passed with this
     * activity.
     */
    protected void downloadFullTemplate(int position) {
        BusinessCard businessCard = templatesBc.get(position);
        remoteBusinessCardManager.getBusinessCard(this, new Handler(), businessCard.getRemoteId(), false);
    }

    /**
     * Photo sync runs first; its callback starts downloadBackgrounds with the card it receives, so
     * the editor opens only after both steps report back.
     */
    public void downloadImages(BusinessCard businessCard) {
        /*
         * Photos are downloaded first, then backgrounds, then the editor is started
         */
        PhotoSynchronizationManager photoSynchronizationManager =
                new PhotoSynchronizationManager(businessCard, new PhotoSynchronizationManager.IAfterPhotoSyncCallback() {
                    @Override
                    public void run(final BusinessCard businessCard) {
                        downloadBackgrounds(businessCard);
                    }
                });
        SynchronizePhotosStep synchronizePhotosStep = new SynchronizePhotosStep(photoSynchronizationManager, insBCApplication);
        synchronizePhotosStep.startProcessing(this, BusinessCardPhotosFacade.getPhotosFromBc(businessCard));
    }

    /**
     * Only non-null backgrounds are synchronized; its callback ends the chain through
     * finishImagesSync.
     */
    private void downloadBackgrounds(BusinessCard businessCard) {
        PhotoSynchronizationManager photoSynchronizationManager =
                new PhotoSynchronizationManager(businessCard, new PhotoSynchronizationManager.IAfterPhotoSyncCallback() {
                    @Override
                    public void run(BusinessCard businessCard) {
                        finishImagesSync(businessCard);
                    }
                });
        SynchronizeBackgroundPhotoStep synchronizeBackgroundPhotoStep = new SynchronizeBackgroundPhotoStep(photoSynchronizationManager, insBCApplication);
        synchronizeBackgroundPhotoStep.startProcessing(this,
                BusinessCardPhotosFacade.getNotNullBackgroundsFromBc(businessCard));
    }

    /**
     * Receives the end of the template image sync; the step status is not inspected, so every
     * response fills the list and hides the progress bar as a success.
     */
    private class TemplatesSynchronizationManager implements ISynchronizationManager {
        @Override
        public void response(SynchronizationStepStatus status) {
            displayDownloadedTemplates();
            endConnection(SynchronizationStatus.SUCCESS);
        }

        @Override
        public SynchronizationContainer getSynchronizationContainer() {
            return null;
        }
    }

    /**
     * Example: a card with remote id "t1" leaves with templateId "t1" and no remote id. finish()
     * follows startActivity so Back from the editor skips this chooser.
     */
    public void startCreatingBusinessCardFromTemplate(BusinessCard businessCard) {
        /*
         * Set template id to our template business card id
         * Set id to null
         */
        businessCard.setTemplateId(businessCard.getRemoteId());
        businessCard.setRemoteId(null);
        Intent intent = new Intent(this, BcVisualEditorActivity.class);
        intent.putExtra(BcVisualEditorActivity.EXTRA_BUSINESS_CARD, businessCard);
        startActivity(intent);
        finish();
    }

    /**
     * finish() only schedules closing, so the following startActivity still runs from this
     * activity.
     */
    public void finishAndStartEditorWithNewBc() {
        finish();
        startEditorWithNewBc();
    }

    private void startEditorWithNewBc() {
        Intent intent = new Intent(this, BcBackgroundChooserActivity.class);
        startActivity(intent);
    }

    /**
     * Expects a non-null list, since isEmpty is called on it directly.
     */
    public void downloadTemplates(List<String> templatesIds) {
        if (templatesIds.isEmpty()) {
            Toast.makeText(this, getText(R.string.no_templates), Toast.LENGTH_SHORT).show();
            finishAndStartEditorWithNewBc();
            return;
        }
        proceedDownloadingTemplates(templatesIds);
    }

    /**
     * The progress bar is shown, and templatesBc assigned, before processing starts, so the
     * response callback finds the list it has to display.
     */
    private void proceedDownloadingTemplates(List<String> templatesIds) {
        ISynchronizationManager synchronizationManager
                = new TemplatesSynchronizationManager();
        SynchronizeBusinessCardsImages synchronizeBusinessCardsImages =
                new SynchronizeBusinessCardsImages(synchronizationManager, insBCApplication);
        startConnection();
        templatesBc = prepareBcs(templatesIds);
        synchronizeBusinessCardsImages.startProcessing(this, templatesBc);
    }

    /**
     * Example: ids ["a","b"] give two cards whose only set field is the remote id, "a" and "b", in
     * that order.
     */
    private List<BusinessCard> prepareBcs(List<String> templatesIds) {
        List<BusinessCard> bcs = new ArrayList<>();
        for (String id : templatesIds) {
            BusinessCard bc = new BusinessCard();
            bc.setRemoteId(id);
            bcs.add(bc);
        }
        return bcs;
    }

    /**
     * Builds one Photo per card in templatesBc order, so row i shows card i.
     */
    private void displayDownloadedTemplates() {
        List<Photo> templatesList = new ArrayList<>();
        for(BusinessCard bc: templatesBc) {
            templatesList.add(bc.getObverseImage());
        }
        TemplateChooserAdapter templateChooserAdapter =
                new TemplateChooserAdapter(this, android.R.layout.simple_list_item_1, templatesList);
        templatesListView.setAdapter(templateChooserAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The action bar's up arrow, enabled in onCreate, acts like the Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void startConnection() {
        syncProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void endConnection(SynchronizationStatus synchronizationStatus) {
        syncProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Last step of the image chain started by downloadImages.
     */
    private void finishImagesSync(BusinessCard businessCard) {
        startCreatingBusinessCardFromTemplate(businessCard);
    }
}
