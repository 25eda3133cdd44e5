/*
 * Dagger binding that injects an existing DownloadNewBackgroundStep. attach fetches the
 * RemotePhotoManager binding and the SynchronizationStep members binding. getDependencies reports
 * both as member-injection dependencies. injectMembers sets remotePhotoManager and then runs the
 * superclass injection. attach has to run first, otherwise both bindings are null.
 */
package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.manager.photo.RemotePhotoManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DownloadNewBackgroundStep$$InjectAdapter extends Binding<DownloadNewBackgroundStep> implements MembersInjector<DownloadNewBackgroundStep> {
  private Binding<RemotePhotoManager> remotePhotoManager;
  private Binding<SynchronizationStep> supertype;

  public DownloadNewBackgroundStep$$InjectAdapter() {
    // With no provide key this binding only fills in objects handed to it and cannot create a
    // step.
    super(null, "members/com.talverix.insbc.manager.sync.step.DownloadNewBackgroundStep", false, DownloadNewBackgroundStep.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    remotePhotoManager = (Binding<RemotePhotoManager>) linker.requestBinding("com.talverix.insbc.manager.photo.RemotePhotoManager", DownloadNewBackgroundStep.class, getClass().getClassLoader());
    // The false flag lets the superclass have no injected members, and the true flag marks it as a
    // library binding.
    supertype = (Binding<SynchronizationStep>) linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", DownloadNewBackgroundStep.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(remotePhotoManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DownloadNewBackgroundStep object) {
    object.remotePhotoManager = remotePhotoManager.get();
    // The own field is set before the superclass members are injected.
    supertype.injectMembers(object);
  }

}
