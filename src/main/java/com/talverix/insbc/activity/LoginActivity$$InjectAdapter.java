/*
 * Supplies LoginActivity instances and fills their two injected user manager fields for the Dagger
 * object graph. The linker first calls attach to look up the local and remote user manager
 * bindings by key. getDependencies then reports both as members-injection dependencies. Only after
 * that can get or injectMembers read values from them.
 */
package com.talverix.insbc.activity;

import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.manager.user.RemoteUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding for com.talverix.insbc.activity.LoginActivity
 */
public final class LoginActivity$$InjectAdapter extends Binding<LoginActivity> implements Provider<LoginActivity>, MembersInjector<LoginActivity> {
  private Binding<LocalUserManager> localUserManager;
  private Binding<RemoteUserManager> remoteUserManager;

  public LoginActivity$$InjectAdapter() {
    // The first key names the provided type and the members key is the one used for field
    // injection. The false flag marks this binding as not a singleton, so each get call builds a
    // new activity.
    super("com.talverix.insbc.activity.LoginActivity", "members/com.talverix.insbc.activity.LoginActivity", false, LoginActivity.class);
  }

  @Override 
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Both bindings are resolved by class-name key, with LoginActivity recorded as the requester.
    localUserManager = (Binding<LocalUserManager>) linker.requestBinding("com.talverix.insbc.manager.user.LocalUserManager", LoginActivity.class, getClass().getClassLoader());
    remoteUserManager = (Binding<RemoteUserManager>) linker.requestBinding("com.talverix.insbc.manager.user.RemoteUserManager", LoginActivity.class, getClass().getClassLoader());
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(localUserManager);
    injectMembersBindings.add(remoteUserManager);
  }

  @Override 
  public LoginActivity get() {
    LoginActivity result = new LoginActivity();
    // Fields are filled straight after the no-argument constructor, so a returned activity already
    // holds both managers.
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(LoginActivity object) {
    object.localUserManager = localUserManager.get();
    object.remoteUserManager = remoteUserManager.get();
  }

}
