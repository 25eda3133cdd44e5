/*
 * Injects SynchronizeBackgroundPhotoStep's background photo repository and remote photo manager,
 * then passes the object on to the SynchronizationStep members binding so that any supertype
 * injections follow. Bindings are resolved by type-name keys in attach, which has to run before
 * injectMembers, or get() is called on null fields.
 */
package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.manager.photo.RemotePhotoManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the {@code @Inject}-annotated fields of {@code SynchronizeBackgroundPhotoStep}
 * and then those of its supertype.
 */
public final class SynchronizeBackgroundPhotoStep$$InjectAdapter extends Binding<SynchronizeBackgroundPhotoStep>
implements MembersInjector<SynchronizeBackgroundPhotoStep> {
    private Binding<IBackgroundPhotoRepository> backgroundPhotoRepository;
    private Binding<RemotePhotoManager> remotePhotoManager;
    /**
     * Holds the members injector of the supertype, not a provider, as the members/ key prefix
     * shows.
     */
    private Binding<SynchronizationStep> supertype;

    public SynchronizeBackgroundPhotoStep$$InjectAdapter() {
        // No provide key and not a singleton: the adapter never creates the step, it only fills
        // fields of an instance that the step's constructor passes in through inject(this).
        super(null, "members/com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep", false, com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")  // This is safe because of how Dagger resolves dependencies.
    @Override
    public void attach(Linker linker) {
        backgroundPhotoRepository = (Binding<IBackgroundPhotoRepository>)linker.requestBinding("com.talverix.insbc.api.repository.IBackgroundPhotoRepository", com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep.class, getClass().getClassLoader());
        remotePhotoManager = (Binding<RemotePhotoManager>)linker.requestBinding("com.talverix.insbc.manager.photo.RemotePhotoManager", com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep.class, getClass().getClassLoader());
        supertype = (Binding<SynchronizationStep>)linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(backgroundPhotoRepository);
        injectMembersBindings.add(remotePhotoManager);
        // All three go into the members set and none into getBindings, since nothing is injected
        // through a constructor.
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(SynchronizeBackgroundPhotoStep object) {
        // Assigns the fields directly, so they must stay non-private and in this package.
        object.backgroundPhotoRepository = backgroundPhotoRepository.get();
        object.remotePhotoManager = remotePhotoManager.get();
        supertype.injectMembers(object);
    }

}
