package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.manager.photo.RemotePhotoManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the {@code @Inject}-annotated fields of {@code SynchronizePhotosStep}
 * and then those of its supertype.
 */
public final class SynchronizePhotosStep$$InjectAdapter extends Binding<SynchronizePhotosStep>
implements MembersInjector<SynchronizePhotosStep> {
    /**
     * These are filled by attach and read on every injectMembers call, so attach must run first.
     */
    private Binding<IPhotoRepository> photoRepository;
    private Binding<RemotePhotoManager> remotePhotoManager;
    private Binding<SynchronizationStep> supertype;

    public SynchronizePhotosStep$$InjectAdapter() {
        // The null provide key means this binding only injects fields. The step is never
        // constructed here, and false means not a singleton.
        super(null, "members/com.talverix.insbc.manager.sync.step.SynchronizePhotosStep", false, com.talverix.insbc.manager.sync.step.SynchronizePhotosStep.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")  // This is safe because of how Dagger resolves dependencies.
    @Override
    public void attach(Linker linker) {
        // The keys are fully qualified type names and must follow any rename or package move.
        photoRepository = (Binding<IPhotoRepository>)linker.requestBinding("com.talverix.insbc.api.repository.IPhotoRepository", com.talverix.insbc.manager.sync.step.SynchronizePhotosStep.class, getClass().getClassLoader());
        remotePhotoManager = (Binding<RemotePhotoManager>)linker.requestBinding("com.talverix.insbc.manager.photo.RemotePhotoManager", com.talverix.insbc.manager.sync.step.SynchronizePhotosStep.class, getClass().getClassLoader());
        // The fourth argument is false, so SynchronizationStep is accepted without @Inject fields
        // of its own.
        supertype = (Binding<SynchronizationStep>)linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", com.talverix.insbc.manager.sync.step.SynchronizePhotosStep.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings stays empty because there is no constructor binding.
        injectMembersBindings.add(photoRepository);
        injectMembersBindings.add(remotePhotoManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(SynchronizePhotosStep object) {
        // The subclass fields are set before the supertype's.
        object.photoRepository = photoRepository.get();
        object.remotePhotoManager = remotePhotoManager.get();
        supertype.injectMembers(object);
    }

}
