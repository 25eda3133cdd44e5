/*
 * Dagger binding that fills LocalBusinessCardManager's two injected repository fields. attach
 * resolves the bindings by interface key through the Linker, getDependencies reports them as
 * members-injection dependencies, and injectMembers copies their current instances into the
 * object. attach must run before injectMembers, or the binding fields are still null.
 */
package com.talverix.insbc.manager.bc;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LocalBusinessCardManager$$InjectAdapter extends Binding<LocalBusinessCardManager> implements MembersInjector<LocalBusinessCardManager> {
  private Binding<IBusinessCardRepository> businessCardRepository;
  private Binding<IPhotoRepository> photoRepository;
  public LocalBusinessCardManager$$InjectAdapter() {
    // Passes only the members key with no provide key and singleton false, so the class is reached
    // for field injection.
    super(null, "members/com.talverix.insbc.manager.bc.LocalBusinessCardManager", false, LocalBusinessCardManager.class);
  }
  @Override public void attach(Linker linker) {
    businessCardRepository = (Binding<IBusinessCardRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBusinessCardRepository", LocalBusinessCardManager.class, getClass().getClassLoader());
    photoRepository = (Binding<IPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IPhotoRepository", LocalBusinessCardManager.class, getClass().getClassLoader());
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(businessCardRepository);
    injectMembersBindings.add(photoRepository);
  }
  @Override public void injectMembers(LocalBusinessCardManager object) {
    // The target fields are package-private, which lets this adapter in the same package assign
    // them directly.
    object.businessCardRepository = businessCardRepository.get();
    object.photoRepository = photoRepository.get();
  }
}
