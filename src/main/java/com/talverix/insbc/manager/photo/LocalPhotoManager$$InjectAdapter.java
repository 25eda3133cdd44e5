/*
 * Fills the two repository fields of a LocalPhotoManager through Dagger's linker. attach looks up
 * both bindings by their type keys, getDependencies reports them as members-injection needs, and
 * injectMembers copies each binding's value into the object. attach must run before injectMembers,
 * because the binding fields stay null until then.
 */
package com.talverix.insbc.manager.photo;

import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LocalPhotoManager$$InjectAdapter extends Binding<LocalPhotoManager> implements MembersInjector<LocalPhotoManager> {
  private Binding<IPhotoRepository> photoRepository;
  private Binding<IBackgroundPhotoRepository> backgroundPhotoRepository;

  public LocalPhotoManager$$InjectAdapter() {
    // The null provide key means this binding only injects members into an existing
    // LocalPhotoManager and never constructs one.
    super(null, "members/com.talverix.insbc.manager.photo.LocalPhotoManager", false, LocalPhotoManager.class);
  }

  @Override
  public void attach(Linker linker) {
    photoRepository = (Binding<IPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IPhotoRepository", LocalPhotoManager.class, getClass().getClassLoader());
    backgroundPhotoRepository = (Binding<IBackgroundPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBackgroundPhotoRepository", LocalPhotoManager.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(photoRepository);
    injectMembersBindings.add(backgroundPhotoRepository);
  }

  @Override
  public void injectMembers(LocalPhotoManager object) {
    object.photoRepository = photoRepository.get();
    object.backgroundPhotoRepository = backgroundPhotoRepository.get();
  }
}
