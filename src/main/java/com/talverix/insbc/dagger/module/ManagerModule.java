/*
 * Supplies the application's manager objects to a Dagger 1 graph and lists the activities,
 * fragments, managers and sync steps that may receive injected fields. Seven of the ten managers
 * are built around the InsBCApplication passed to the constructor; the subscription, template and
 * utils managers take no arguments. SynchronizationManager is assembled here with an ordered list
 * of steps, each holding a reference back to that manager. Each method also implements
 * IManagerModule, and all are @Singleton, so the graph creates each manager once.
 */
package com.talverix.insbc.dagger.module;

import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.activity.BcVisualEditorActivity;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.activity.BusinessCardAppWidgetConfigure;
import com.talverix.insbc.activity.ChooseTemplateActivity;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.activity.RegistrationActivity;
import com.talverix.insbc.auth.FacebookLoginStrategy;
import com.talverix.insbc.auth.GooglePlusLoginStrategy;
import com.talverix.insbc.connection.ConnectionManager;
import com.talverix.insbc.fragment.BaseBusinessCardsFragment;
import com.talverix.insbc.fragment.OwnBusinessCardsFragment;
import com.talverix.insbc.fragment.SubscribedBusinessCardsFragment;
import com.talverix.insbc.manager.bc.LocalBusinessCardManager;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.photo.LocalPhotoManager;
import com.talverix.insbc.manager.photo.RemotePhotoManager;
import com.talverix.insbc.manager.subscription.RemoteSubscriptionManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.manager.sync.step.DownloadDateFromServerStep;
import com.talverix.insbc.manager.sync.step.DownloadNewBackgroundStep;
import com.talverix.insbc.manager.sync.step.RetrieveBusinessCardsStep;
import com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep;
import com.talverix.insbc.manager.sync.step.SynchronizationStep;
import com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep;
import com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages;
import com.talverix.insbc.manager.sync.step.SynchronizePhotosStep;
import com.talverix.insbc.manager.sync.step.UpdateAppWidgetStep;
import com.talverix.insbc.manager.sync.step.UpdateBusinessCardsStep;
import com.talverix.insbc.manager.sync.step.UpdateLastUpdateStep;
import com.talverix.insbc.manager.template.RemoteTemplateManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.manager.user.RemoteUserManager;
import com.talverix.insbc.manager.utils.RemoteUtilsManager;
import com.talverix.insbc.utils.InsBCApplication;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@dagger.Module(
    library = true,
    complete = false,
    injects = {
            LoginActivity.class,
            RegistrationActivity.class,
            RemoteBusinessCardManager.class,
            RemoteUserManager.class,
            ConnectionManager.class,
            BaseBusinessCardsFragment.class,
            OwnBusinessCardsFragment.class,
            SubscribedBusinessCardsFragment.class,
            RetrieveBusinessCardsStep.class,
            SynchronizeBusinessCardsImages.class,
            BcVisualEditorActivity.class,
            BcListActivity.class,
            UpdateBusinessCardsStep.class,
            RemotePhotoManager.class,
            SynchronizePhotosStep.class,
            BcVisualPreviewActivity.class,
            BusinessCardAppWidgetConfigure.class,
            UpdateAppWidgetStep.class,
            SubscribeMiniBcsStep.class,
            GooglePlusLoginStrategy.class,
            FacebookLoginStrategy.class,
            ChooseTemplateActivity.class,
            SynchronizeBackgroundPhotoStep.class,
            BcBackgroundChooserActivity.class,
            DownloadNewBackgroundStep.class,
            DownloadDateFromServerStep.class
    }
)
public class ManagerModule implements IManagerModule {

    // Set once by the constructor and passed to every manager and sync step that takes the
    // application. It must be non-null before the graph first requests a binding.
    private InsBCApplication insBCApplication;

    public ManagerModule(InsBCApplication insBCApplication){
        this.insBCApplication = insBCApplication;
    }

    // @Override ties each provider to IManagerModule. @Singleton makes the graph cache the first
    // result, so one LocalUserManager is shared by all injection points.
    @Override
    @Provides
    @Singleton
    public LocalUserManager provideLocalUserManager() {
        return new LocalUserManager(insBCApplication);
    }

    @Override
    @Provides
    @Singleton
    public RemoteUserManager provideRemoteUserManager() {
        return new RemoteUserManager(insBCApplication);
    }

    @Override
    @Provides
    @Singleton
    public LocalBusinessCardManager provideLocalBusinessCardManager() {
        return new LocalBusinessCardManager(insBCApplication);
    }

    @Override
    @Provides
    @Singleton
    public RemoteBusinessCardManager provideRemoteBusinessCardManager() {
        return new RemoteBusinessCardManager(insBCApplication);
    }

    @Override
    @Provides
    @Singleton
    public LocalPhotoManager provideLocalPhotoManager() {
        return new LocalPhotoManager(insBCApplication);
    }

    @Override
    @Provides
    @Singleton
    public RemotePhotoManager provideRemotePhotoManager() {
        return new RemotePhotoManager(insBCApplication);
    }

    @Override
    @Provides
    @Singleton
    public SynchronizationManager provideSynchronizationManager() {
        // The manager is created before its steps because each step's constructor takes it; the
        // steps are attached afterwards through setSteps.
        SynchronizationManager manager = new SynchronizationManager();
        List<SynchronizationStep> steps = new ArrayList<>();
        // The list keeps insertion order: the server date download first, then mini card
        // subscription, card retrieval and update, card images, photos, background photo, widget
        // update, new background download, a second background photo step, and
        // UpdateLastUpdateStep last.
        steps.add(new DownloadDateFromServerStep(manager, insBCApplication));
        steps.add(new SubscribeMiniBcsStep(manager, insBCApplication));
        steps.add(new RetrieveBusinessCardsStep(manager, insBCApplication));
        steps.add(new UpdateBusinessCardsStep(manager, insBCApplication));
        steps.add(new SynchronizeBusinessCardsImages(manager, insBCApplication));
        steps.add(new SynchronizePhotosStep(manager, insBCApplication));
        steps.add(new SynchronizeBackgroundPhotoStep(manager, insBCApplication));
        steps.add(new UpdateAppWidgetStep(manager, insBCApplication));
        steps.add(new DownloadNewBackgroundStep(manager, insBCApplication));
        // A second SynchronizeBackgroundPhotoStep instance, placed after
        // DownloadNewBackgroundStep; the first one sits before the widget update.
        steps.add(new SynchronizeBackgroundPhotoStep(manager, insBCApplication));
        steps.add(new UpdateLastUpdateStep(manager, insBCApplication));
        // Called once the list is complete, so the returned manager holds all eleven steps.
        manager.setSteps(steps);
        return manager;
    }

    @Override
    @Provides
    @Singleton
    public RemoteSubscriptionManager provideRemoteSubscriptionManager() {
        // Built without the application, unlike the user, card and photo managers above.
        return new RemoteSubscriptionManager();
    }

    @Override
    @Provides
    @Singleton
    public RemoteTemplateManager provideRemoteTemplateManager() {
        return new RemoteTemplateManager();
    }

    @Override
    @Provides
    @Singleton
    public RemoteUtilsManager provideUtilsManager() {
        // Exposed to the graph as RemoteUtilsManager even though the method name drops "Remote".
        return new RemoteUtilsManager();
    }

}
