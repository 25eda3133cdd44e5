/*
 * Dagger binding that injects an existing RetrieveBusinessCardsStep. attach resolves the
 * RemoteBusinessCardManager binding and the superclass members binding. getDependencies declares
 * both as member-injection dependencies. injectMembers sets remoteBusinessCardManager and then
 * delegates to the SynchronizationStep binding for the inherited members. injectMembers relies on
 * attach having filled both bindings first.
 */
package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RetrieveBusinessCardsStep$$InjectAdapter extends Binding<RetrieveBusinessCardsStep> implements MembersInjector<RetrieveBusinessCardsStep> {
  private Binding<RemoteBusinessCardManager> remoteBusinessCardManager;
  private Binding<SynchronizationStep> supertype;

  public RetrieveBusinessCardsStep$$InjectAdapter() {
    // The null provide key makes this a members-only binding: it injects objects given to it and
    // never constructs one.
    super(null, "members/com.talverix.insbc.manager.sync.step.RetrieveBusinessCardsStep", false, RetrieveBusinessCardsStep.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    remoteBusinessCardManager = (Binding<RemoteBusinessCardManager>) linker.requestBinding("com.talverix.insbc.manager.bc.RemoteBusinessCardManager", RetrieveBusinessCardsStep.class, getClass().getClassLoader());
    // The false flag allows a superclass with no injected members, and the true flag marks it as a
    // library binding.
    supertype = (Binding<SynchronizationStep>) linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", RetrieveBusinessCardsStep.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(remoteBusinessCardManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(RetrieveBusinessCardsStep object) {
    object.remoteBusinessCardManager = remoteBusinessCardManager.get();
    // The subclass field is set first, then the superclass members are injected.
    supertype.injectMembers(object);
  }

}
