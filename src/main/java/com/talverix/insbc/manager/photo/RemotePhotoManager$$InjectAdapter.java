/*
 * Fills RemotePhotoManager's own LocalPhotoManager field, then delegates to the members binding of
 * CommonRemoteManager so the inherited injected fields are filled too. attach must run before
 * injectMembers, which would otherwise dereference null bindings.
 */
package com.talverix.insbc.manager.photo;

import com.talverix.insbc.manager.CommonRemoteManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RemotePhotoManager$$InjectAdapter extends Binding<RemotePhotoManager> implements MembersInjector<RemotePhotoManager> {
  private Binding<LocalPhotoManager> localPhotoManager;
  private Binding<CommonRemoteManager> supertype;

  public RemotePhotoManager$$InjectAdapter() {
    super(null, "members/com.talverix.insbc.manager.photo.RemotePhotoManager", false, RemotePhotoManager.class);
  }

  @Override
  public void attach(Linker linker) {
    localPhotoManager = (Binding<LocalPhotoManager>) linker.requestBinding("com.talverix.insbc.manager.photo.LocalPhotoManager", RemotePhotoManager.class, getClass().getClassLoader());
    // The key starts with "members/", so this resolves the superclass's field injector rather than
    // a provider of CommonRemoteManager instances.
    supertype = (Binding<CommonRemoteManager>) linker.requestBinding("members/com.talverix.insbc.manager.CommonRemoteManager", RemotePhotoManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(localPhotoManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(RemotePhotoManager object) {
    object.localPhotoManager = localPhotoManager.get();
    // The superclass fields are filled after the subclass field, on the same object.
    supertype.injectMembers(object);
  }
}
