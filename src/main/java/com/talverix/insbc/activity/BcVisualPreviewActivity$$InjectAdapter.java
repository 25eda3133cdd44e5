/*
 * Dagger binding for BcVisualPreviewActivity that fills its three injected fields. attach has to
 * run before get or injectMembers, because the binding fields stay null until the Linker hands
 * them out. getDependencies reports the three bindings as members-injection dependencies only,
 * since the activity is built with its no-argument constructor. injectMembers then copies each
 * binding's value into the activity's package-visible fields, and get pairs a fresh instance with
 * that injection.
 */
package com.talverix.insbc.activity;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.subscription.RemoteSubscriptionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BcVisualPreviewActivity$$InjectAdapter extends Binding<BcVisualPreviewActivity> implements Provider<BcVisualPreviewActivity>, MembersInjector<BcVisualPreviewActivity> {
  private Binding<IBusinessCardRepository> businessCardRepository;
  private Binding<RemoteSubscriptionManager> remoteSubscriptionManager;
  private Binding<RemoteBusinessCardManager> remoteBusinessCardManager;

  public BcVisualPreviewActivity$$InjectAdapter() {
    // The adapter is registered under both the provide key and the "members/" key, and false marks
    // it as not a singleton, so each get() creates a new activity.
    super("com.talverix.insbc.activity.BcVisualPreviewActivity", "members/com.talverix.insbc.activity.BcVisualPreviewActivity", false, BcVisualPreviewActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the fully qualified type name of the field's type, and the activity class is
    // passed as the type that requires it.
    businessCardRepository = (Binding<IBusinessCardRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBusinessCardRepository", BcVisualPreviewActivity.class, getClass().getClassLoader());
    remoteSubscriptionManager = (Binding<RemoteSubscriptionManager>) linker.requestBinding("com.talverix.insbc.manager.subscription.RemoteSubscriptionManager", BcVisualPreviewActivity.class, getClass().getClassLoader());
    remoteBusinessCardManager = (Binding<RemoteBusinessCardManager>) linker.requestBinding("com.talverix.insbc.manager.bc.RemoteBusinessCardManager", BcVisualPreviewActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled and getBindings stays untouched, because nothing is injected
    // through a constructor.
    injectMembersBindings.add(businessCardRepository);
    injectMembersBindings.add(remoteSubscriptionManager);
    injectMembersBindings.add(remoteBusinessCardManager);
  }

  @Override
  public BcVisualPreviewActivity get() {
    BcVisualPreviewActivity result = new BcVisualPreviewActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BcVisualPreviewActivity object) {
    // Each get() asks the linked binding for its current instance, so the scope of each type is
    // decided by its own binding, not here.
    object.businessCardRepository = businessCardRepository.get();
    object.remoteSubscriptionManager = remoteSubscriptionManager.get();
    object.remoteBusinessCardManager = remoteBusinessCardManager.get();
  }

}
