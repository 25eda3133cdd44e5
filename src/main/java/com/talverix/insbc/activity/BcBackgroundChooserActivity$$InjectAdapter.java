/*
 * Lets Dagger fill a BcBackgroundChooserActivity's two @Inject fields without reflection. attach
 * looks up bindings for IBackgroundPhotoRepository and RemotePhotoManager by their class-name
 * keys. getDependencies reports those bindings to the graph, and injectMembers copies each
 * binding's current value into the activity's package-private fields. attach must run before get
 * or injectMembers, because both binding fields stay null until then.
 */
package com.talverix.insbc.activity;

import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.manager.photo.RemotePhotoManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger Adapter
 */
public final class BcBackgroundChooserActivity$$InjectAdapter extends Binding<BcBackgroundChooserActivity>
        implements Provider<BcBackgroundChooserActivity>, MembersInjector<BcBackgroundChooserActivity> {
    private Binding<IBackgroundPhotoRepository> backgroundPhotoRepository;
    private Binding<RemotePhotoManager> remotePhotoManager;

    public BcBackgroundChooserActivity$$InjectAdapter() {
        // The first key is the provide key and the second is the members-injection key; false
        // marks the binding as not a singleton, so each get builds a new activity.
        super("com.talverix.insbc.activity.BcBackgroundChooserActivity", "members/com.talverix.insbc.activity.BcBackgroundChooserActivity", false, BcBackgroundChooserActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        backgroundPhotoRepository = (Binding<IBackgroundPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBackgroundPhotoRepository", BcBackgroundChooserActivity.class, getClass().getClassLoader());
        remotePhotoManager = (Binding<RemotePhotoManager>) linker.requestBinding("com.talverix.insbc.manager.photo.RemotePhotoManager", BcBackgroundChooserActivity.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go only into injectMembersBindings and getBindings is left untouched, because the
        // activity is built with its no-argument constructor and needs nothing at construction
        // time.
        injectMembersBindings.add(backgroundPhotoRepository);
        injectMembersBindings.add(remotePhotoManager);
    }

    @Override
    public BcBackgroundChooserActivity get() {
        BcBackgroundChooserActivity result = new BcBackgroundChooserActivity();
        // The new instance gets its fields from the same path that injectMembers uses for an
        // existing one.
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(BcBackgroundChooserActivity object) {
        object.backgroundPhotoRepository = backgroundPhotoRepository.get();
        object.remotePhotoManager = remotePhotoManager.get();
    }

}
