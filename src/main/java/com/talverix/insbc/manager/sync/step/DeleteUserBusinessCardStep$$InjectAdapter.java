/*
 * Dagger binding that fills the injected fields of an existing DeleteUserBusinessCardStep. attach
 * looks up the binding for IBusinessCardRepository by its key and the members binding of
 * SynchronizationStep. getDependencies declares both as member-injection dependencies.
 * injectMembers then sets the repository field and delegates to the superclass binding. attach
 * must run before injectMembers, or both bindings are still null.
 */
package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.api.repository.IBusinessCardRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DeleteUserBusinessCardStep$$InjectAdapter extends Binding<DeleteUserBusinessCardStep> implements MembersInjector<DeleteUserBusinessCardStep> {
  private Binding<IBusinessCardRepository> businessCardRepository;
  private Binding<SynchronizationStep> supertype;

  public DeleteUserBusinessCardStep$$InjectAdapter() {
    // A null provide key with only a members key means this binding injects into objects it is
    // given and cannot create them. The false marks it as not a singleton.
    super(null, "members/com.talverix.insbc.manager.sync.step.DeleteUserBusinessCardStep", false, DeleteUserBusinessCardStep.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    businessCardRepository = (Binding<IBusinessCardRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBusinessCardRepository", DeleteUserBusinessCardStep.class, getClass().getClassLoader());
    // mustHaveInjections is false, so the lookup succeeds even if SynchronizationStep declares no
    // injected members. The final true marks it as a library binding.
    supertype = (Binding<SynchronizationStep>) linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", DeleteUserBusinessCardStep.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(businessCardRepository);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(DeleteUserBusinessCardStep object) {
    object.businessCardRepository = businessCardRepository.get();
    // The subclass field is set first, then the superclass members are injected.
    supertype.injectMembers(object);
  }

}
