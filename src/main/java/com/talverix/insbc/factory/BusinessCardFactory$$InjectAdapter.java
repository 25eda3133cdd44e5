/*
 * Connects the two injected repository fields of BusinessCardFactory to Dagger's runtime object
 * graph. attach asks the linker for one binding per repository interface, keyed by its fully
 * qualified name. getDependencies reports both as members-injection dependencies. injectMembers
 * then copies each binding's value into the matching field, so attach must run before
 * injectMembers.
 */
package com.talverix.insbc.factory;

import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BusinessCardFactory$$InjectAdapter extends Binding<BusinessCardFactory>
        implements MembersInjector<BusinessCardFactory> {
    private Binding<IBackgroundPhotoRepository> backgroundPhotoRepository;
    private Binding<IPhotoRepository> photoRepository;

    public BusinessCardFactory$$InjectAdapter() {
        // A null provide key means this adapter only injects members into an existing instance and
        // never constructs one. The false flag marks it as not a singleton.
        super(null, "members/com.talverix.insbc.factory.BusinessCardFactory", false, BusinessCardFactory.class);
    }

    @Override public void attach(Linker linker) {
        backgroundPhotoRepository = (Binding<IBackgroundPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBackgroundPhotoRepository", BusinessCardFactory.class, getClass().getClassLoader());
        photoRepository = (Binding<IPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IPhotoRepository", BusinessCardFactory.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(backgroundPhotoRepository);
        injectMembersBindings.add(photoRepository);
    }

    @Override
    public void injectMembers(BusinessCardFactory object) {
        object.backgroundPhotoRepository = backgroundPhotoRepository.get();
        object.photoRepository = photoRepository.get();
    }
}
