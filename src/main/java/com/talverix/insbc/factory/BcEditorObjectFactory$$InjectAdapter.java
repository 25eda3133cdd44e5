/*
 * Supplies a BcEditorObjectFactory with its photo repository through Dagger. attach looks up the
 * repository binding from the linker, getDependencies reports it as a member-injection dependency,
 * and injectMembers writes its instance into the factory's field, so attach must run before
 * injectMembers.
 */
package com.talverix.insbc.factory;

import com.talverix.insbc.api.repository.IPhotoRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BcEditorObjectFactory$$InjectAdapter extends Binding<BcEditorObjectFactory> implements MembersInjector<BcEditorObjectFactory> {
  private Binding<IPhotoRepository> photoRepository;

  public BcEditorObjectFactory$$InjectAdapter() {
    super(null, "members/com.talverix.insbc.factory.BcEditorObjectFactory", false, BcEditorObjectFactory.class);
  }

  @Override public void attach(Linker linker) {
    photoRepository = (Binding<IPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IPhotoRepository", BcEditorObjectFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(photoRepository);
  }

  @Override public void injectMembers(BcEditorObjectFactory object) {
    // The field takes whatever instance the binding supplies at the time of the call.
    object.photoRepository = photoRepository.get();
  }

}
