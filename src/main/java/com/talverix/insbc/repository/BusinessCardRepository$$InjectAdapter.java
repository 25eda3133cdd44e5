/*
 * Members injector for BusinessCardRepository. attach asks the linker for the IPhotoRepository
 * binding and for GenericRepository's members binding, and getDependencies reports both as
 * member-injection dependencies. injectMembers sets the photoRepository field and then runs the
 * supertype's injection on the same object. attach must run before injectMembers, because both
 * binding fields are null until then.
 */
package com.talverix.insbc.repository;

import com.talverix.insbc.api.repository.IPhotoRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a field injection. This binding does not support
 * instantiating objects, but can inject the fields on existing instances.
 */
public final class BusinessCardRepository$$InjectAdapter
    extends Binding<BusinessCardRepository>
        implements MembersInjector<BusinessCardRepository> {
    private Binding<IPhotoRepository> photoRepository;
    private Binding<GenericRepository> supertype;

    public BusinessCardRepository$$InjectAdapter() {
        // The null provide key and the "members/" key make this binding inject fields only; it
        // cannot create instances. The false flag marks it as not a singleton.
        super(null, "members/com.talverix.insbc.repository.BusinessCardRepository", false, com.talverix.insbc.repository.BusinessCardRepository.class);
    }

    @Override
    public void attach(Linker linker) {
        photoRepository = (Binding<IPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IPhotoRepository", com.talverix.insbc.repository.BusinessCardRepository.class, getClass().getClassLoader());
        supertype = (Binding<GenericRepository>) linker.requestBinding("members/com.talverix.insbc.repository.GenericRepository", com.talverix.insbc.repository.BusinessCardRepository.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(photoRepository);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(BusinessCardRepository object) {
        object.photoRepository = photoRepository.get();
        // The inherited members are filled after this class's own field, on the same instance.
        supertype.injectMembers(object);
    }

}
