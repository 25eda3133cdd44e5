/*
 * Lets Dagger fill the injected fields of an existing ConnectionManager without constructing one.
 * attach resolves the LocalUserManager binding through the linker, getDependencies reports it as a
 * members-injection dependency, and injectMembers copies its value into the object's field. attach
 * must run before the other two, because the field stays null until then.
 */
package com.talverix.insbc.connection;

import com.talverix.insbc.manager.user.LocalUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing a type that can have it's members injected.
 * This binding does not contain any logic for creating a new instance.
 */
public final class ConnectionManager$$InjectAdapter extends Binding<ConnectionManager>
    implements MembersInjector<ConnectionManager> {
  private Binding<LocalUserManager> localUserManager;

  public ConnectionManager$$InjectAdapter() {
    // The null provide key and the "members/" key mark this as a members-only binding, and false
    // marks it as not a singleton.
    super(null, "members/com.talverix.insbc.connection.ConnectionManager", false, com.talverix.insbc.connection.ConnectionManager.class);
  }

  @Override 
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    localUserManager = (Binding<LocalUserManager>) linker.requestBinding("com.talverix.insbc.manager.user.LocalUserManager", com.talverix.insbc.connection.ConnectionManager.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(localUserManager);
  }

  @Override 
  public void injectMembers(ConnectionManager object) {
    object.localUserManager = localUserManager.get();
  }

}
