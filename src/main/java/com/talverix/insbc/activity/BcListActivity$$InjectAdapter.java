/*
 * Dagger binding that builds BcListActivity instances and fills their injected
 * synchronizationManager field. The linker calls attach first to resolve that dependency, and only
 * then can get or injectMembers read from it.
 */
package com.talverix.insbc.activity;

import com.talverix.insbc.manager.sync.SynchronizationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BcListActivity$$InjectAdapter extends Binding<BcListActivity> implements Provider<BcListActivity>, MembersInjector<BcListActivity> {
  private Binding<SynchronizationManager> synchronizationManager;

  public BcListActivity$$InjectAdapter() {
    // Arguments are the provide key, the members key, a non-singleton flag so each get makes a new
    // activity, and the class requiring the binding.
    super("com.talverix.insbc.activity.BcListActivity", "members/com.talverix.insbc.activity.BcListActivity", false, com.talverix.insbc.activity.BcListActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    synchronizationManager = (Binding<SynchronizationManager>) linker.requestBinding("com.talverix.insbc.manager.sync.SynchronizationManager", com.talverix.insbc.activity.BcListActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members-injection dependency, since the activity itself is built with its
    // no-argument constructor.
    injectMembersBindings.add(synchronizationManager);
  }

  @Override
  public BcListActivity get() {
    BcListActivity result = new BcListActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BcListActivity object) {
    object.synchronizationManager = synchronizationManager.get();
  }
}
