/*
 * Declares how the repository interfaces are built for Dagger. A single module instance,
 * constructed by the caller with the DAO access layer and the application object, creates each
 * concrete repository on demand. Every provide method is marked @Singleton, so within one graph
 * each repository is built once and shared by all listed injection targets.
 */
package com.talverix.insbc.dagger.module;

import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.activity.BcEditActivity;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.activity.BusinessCardAppWidgetConfigure;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.api.repository.IUserRepository;
import com.talverix.insbc.database.DaoLayers;
import com.talverix.insbc.facade.PhotoLoaderFacade;
import com.talverix.insbc.factory.BcEditorObjectFactory;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.fragment.BaseBusinessCardsFragment;
import com.talverix.insbc.fragment.OwnBusinessCardsFragment;
import com.talverix.insbc.fragment.SubscribedBusinessCardsFragment;
import com.talverix.insbc.manager.bc.LocalBusinessCardManager;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.photo.LocalPhotoManager;
import com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep;
import com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep;
import com.talverix.insbc.manager.sync.step.SynchronizePhotosStep;
import com.talverix.insbc.manager.sync.step.UpdateLastUpdateStep;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.repository.BackgroundPhotoRepository;
import com.talverix.insbc.repository.BusinessCardRepository;
import com.talverix.insbc.repository.PhotoRepository;
import com.talverix.insbc.repository.UserRepository;
import com.talverix.insbc.utils.InsBCApplication;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * complete = false lets this module sit in a graph without supplying everything its targets need,
 * and library = true keeps unused bindings from being reported. The injects list names every class
 * that may be field-injected through it and must stay identical to the key list registered by
 * RepositoryModule$$ModuleAdapter.
 */
@dagger.Module(
        complete = false,
        library = true,
        injects = {
                LocalUserManager.class,
                RemoteBusinessCardManager.class,
                LocalBusinessCardManager.class,
                BaseBusinessCardsFragment.class,
                SubscribedBusinessCardsFragment.class,
                OwnBusinessCardsFragment.class,
                BusinessCardRepository.class,
                BcBackgroundChooserActivity.class,
                BcEditActivity.class,
                BusinessCardFactory.class,
                BcEditorObjectFactory.class,
                SynchronizePhotosStep.class,
                LocalPhotoManager.class,
                BcVisualPreviewActivity.class,
                BusinessCardAppWidgetConfigure.class,
                SubscribeMiniBcsStep.class,
                PhotoLoaderFacade.class,
                SynchronizeBackgroundPhotoStep.class,
                UpdateLastUpdateStep.class
        }
)
public class RepositoryModule implements IRepositoryModule{

    // Held for the module's lifetime and passed to each repository, so all four share the same
    // lazily cached DAOs.
    private DaoLayers daoLayers;
    private InsBCApplication insBCApplication;

    // Neither argument is checked; whatever is passed is handed unchanged to the repositories.
    public RepositoryModule(DaoLayers daoLayers,
                            InsBCApplication insBCApplication){
        this.daoLayers = daoLayers;
        this.insBCApplication = insBCApplication;
    }

    // Returns a fresh object on every direct call. Sharing comes only from Dagger honouring
    // @Singleton, so calling this method from code outside the graph yields separate instances.
    @Override
    @Provides
    @Singleton
    public IUserRepository provideUserRepository(){
        return new UserRepository(daoLayers);
    }

    // This is the only repository that receives the application object as well as the DAO layer.
    @Override
    @Provides
    @Singleton
    public IBusinessCardRepository provideBusinessCardRepository(){
        return new BusinessCardRepository(daoLayers, insBCApplication);
    }

    @Override
    @Provides
    @Singleton
    public IPhotoRepository providePhotoRepository(){
        return new PhotoRepository(daoLayers);
    }

    @Override
    @Provides
    @Singleton
    public IBackgroundPhotoRepository provideBackgroundPhotoRepository(){
        return new BackgroundPhotoRepository(daoLayers);
    }

}
