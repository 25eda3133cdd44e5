/*
 * Injects the remoteUserManager field of FacebookLoginStrategy. attach gets the RemoteUserManager
 * binding from the Linker, getDependencies lists it as a members-injection dependency, and
 * injectMembers assigns it. attach must run before injectMembers, because the binding field is
 * null until then.
 */
package com.talverix.insbc.auth;

import com.talverix.insbc.manager.user.RemoteUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class FacebookLoginStrategy$$InjectAdapter extends Binding<FacebookLoginStrategy> implements MembersInjector<FacebookLoginStrategy> {
  private Binding<RemoteUserManager> remoteUserManager;

  public FacebookLoginStrategy$$InjectAdapter() {
    // The null provide key means this binding only injects members into an existing object and
    // never builds one.
    super(null, "members/com.talverix.insbc.auth.FacebookLoginStrategy", false, FacebookLoginStrategy.class);
  }
  
  @Override public void attach(Linker linker) {
    remoteUserManager = (Binding<RemoteUserManager>) linker.requestBinding("com.talverix.insbc.manager.user.RemoteUserManager", FacebookLoginStrategy.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(remoteUserManager);
  }
  
  @Override public void injectMembers(FacebookLoginStrategy object) {
    object.remoteUserManager = remoteUserManager.get();
  }

}
