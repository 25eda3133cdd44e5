/*
 * Lets Dagger fill BcEditActivity's single @Inject field, backgroundPhotoRepository. attach
 * resolves the repository binding by its class-name key, getDependencies reports it as a
 * members-injection dependency, and injectMembers assigns its current value. attach must run
 * before get or injectMembers, because the binding field is null until then.
 */
package com.talverix.insbc.activity;

import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter
 */
public final class BcEditActivity$$InjectAdapter extends Binding<BcEditActivity>
        implements Provider<BcEditActivity>, MembersInjector<BcEditActivity> {
    private Binding<IBackgroundPhotoRepository> backgroundPhotoRepository;

    public BcEditActivity$$InjectAdapter() {
        // false marks the binding as not a singleton, so each get call creates a new activity.
        super("com.talverix.insbc.activity.BcEditActivity", "members/com.talverix.insbc.activity.BcEditActivity", false, BcEditActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        backgroundPhotoRepository = (Binding<IBackgroundPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBackgroundPhotoRepository", BcEditActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only members bindings are reported, because get uses the no-argument constructor.
        injectMembersBindings.add(backgroundPhotoRepository);
    }

    @Override
    public BcEditActivity get() {
        BcEditActivity result = new BcEditActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BcEditActivity object) {
        object.backgroundPhotoRepository = backgroundPhotoRepository.get();
    }

}
