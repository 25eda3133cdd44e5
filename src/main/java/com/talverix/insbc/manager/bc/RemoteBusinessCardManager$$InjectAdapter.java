/*
 * Dagger members injector for RemoteBusinessCardManager. attach asks the linker for the
 * LocalBusinessCardManager binding and for the members binding of CommonRemoteManager.
 * getDependencies reports both as member-injection dependencies. injectMembers then uses them, so
 * attach must run before injectMembers.
 */
package com.talverix.insbc.manager.bc;

import com.talverix.insbc.manager.CommonRemoteManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RemoteBusinessCardManager$$InjectAdapter extends Binding<RemoteBusinessCardManager> implements MembersInjector<RemoteBusinessCardManager> {
  private Binding<LocalBusinessCardManager> localBusinessCardManager;
  private Binding<CommonRemoteManager> supertype;

  public RemoteBusinessCardManager$$InjectAdapter() {
    // The null provide key gives only a members key, so this binding fills fields of an existing
    // instance and never constructs one.
    super(null, "members/com.talverix.insbc.manager.bc.RemoteBusinessCardManager", false, RemoteBusinessCardManager.class);
  }

  @Override
  public void attach(Linker linker) {
    localBusinessCardManager = (Binding<LocalBusinessCardManager>) linker.requestBinding("com.talverix.insbc.manager.bc.LocalBusinessCardManager", RemoteBusinessCardManager.class, getClass().getClassLoader());
    supertype = (Binding<CommonRemoteManager>) linker.requestBinding("members/com.talverix.insbc.manager.CommonRemoteManager", RemoteBusinessCardManager.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(localBusinessCardManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(RemoteBusinessCardManager object) {
    object.localBusinessCardManager = localBusinessCardManager.get();
    // The own field is set first, then the superclass binding fills the members inherited from
    // CommonRemoteManager.
    supertype.injectMembers(object);
  }

}
