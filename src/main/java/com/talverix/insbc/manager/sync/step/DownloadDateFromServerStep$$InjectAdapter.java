/*
 * Dagger binding that injects an existing DownloadDateFromServerStep. attach resolves the
 * RemoteUtilsManager binding and the superclass members binding. getDependencies lists both for
 * member injection. injectMembers assigns remoteUtilsManager and then lets the SynchronizationStep
 * binding inject the inherited members. Both bindings stay null until attach has run.
 */
package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.manager.utils.RemoteUtilsManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DownloadDateFromServerStep$$InjectAdapter extends Binding<DownloadDateFromServerStep> implements MembersInjector<DownloadDateFromServerStep> {
  private Binding<RemoteUtilsManager> remoteUtilsManager;
  private Binding<SynchronizationStep> supertype;

  public DownloadDateFromServerStep$$InjectAdapter() {
    // A null provide key means this binding only injects members of objects it is given and never
    // constructs them.
    super(null, "members/com.talverix.insbc.manager.sync.step.DownloadDateFromServerStep", false, DownloadDateFromServerStep.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    remoteUtilsManager = (Binding<RemoteUtilsManager>) linker.requestBinding("com.talverix.insbc.manager.utils.RemoteUtilsManager", DownloadDateFromServerStep.class, getClass().getClassLoader());
    // The false flag lets the superclass lookup succeed without injected members, and the true
    // flag marks it as a library binding.
    supertype = (Binding<SynchronizationStep>) linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", DownloadDateFromServerStep.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(remoteUtilsManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DownloadDateFromServerStep object) {
    object.remoteUtilsManager = remoteUtilsManager.get();
    // The own field is assigned before the superclass members are injected.
    supertype.injectMembers(object);
  }

}
