/*
 * Supplies Dagger members injection for BaseBusinessCardsFragment. attach looks up one binding per
 * injected field through the Linker. getDependencies reports those bindings so the graph can
 * validate and link them. injectMembers then copies each binding's value into the matching
 * fragment field. attach must run before injectMembers, because the binding fields stay null until
 * it does.
 */
package com.talverix.insbc.fragment;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.subscription.RemoteSubscriptionManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.manager.template.RemoteTemplateManager;
import com.talverix.insbc.manager.user.LocalUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Also acts as a MembersInjector, so the graph can fill the fields of a fragment instance that it
 * did not construct itself.
 */
public final class BaseBusinessCardsFragment$$InjectAdapter extends Binding<BaseBusinessCardsFragment> implements
		MembersInjector<BaseBusinessCardsFragment> {
	private Binding<IBusinessCardRepository> businessCardRepository;
	private Binding<LocalUserManager> localUserManager;
	private Binding<RemoteBusinessCardManager> remoteBusinessCardManager;
	private Binding<SynchronizationManager> synchronizationManager;
	private Binding<RemoteSubscriptionManager> remoteSubscriptionManager;
	private Binding<RemoteTemplateManager> remoteTemplateManager;

	public BaseBusinessCardsFragment$$InjectAdapter() {
		// The null provide key together with the "members/" key makes this binding serve field
		// injection only, never construction. The false flag marks it as not a singleton, and the
		// fragment class is recorded as the requirer.
		super(null, "members/com.talverix.insbc.fragment.BaseBusinessCardsFragment", false,
				BaseBusinessCardsFragment.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Each request keys on the field type's fully qualified name and names the fragment as
		// requirer, so a missing binding is reported against this fragment. Renaming or moving one
		// of these types means updating its key string here.
		businessCardRepository = (Binding<IBusinessCardRepository>) linker.requestBinding(
				"com.talverix.insbc.api.repository.IBusinessCardRepository", BaseBusinessCardsFragment.class,
				getClass().getClassLoader());
		localUserManager = (Binding<LocalUserManager>) linker.requestBinding(
				"com.talverix.insbc.manager.user.LocalUserManager", BaseBusinessCardsFragment.class, getClass()
						.getClassLoader());
		remoteBusinessCardManager = (Binding<RemoteBusinessCardManager>) linker.requestBinding(
				"com.talverix.insbc.manager.bc.RemoteBusinessCardManager", BaseBusinessCardsFragment.class,
				getClass().getClassLoader());
		synchronizationManager = (Binding<SynchronizationManager>) linker.requestBinding(
				"com.talverix.insbc.manager.sync.SynchronizationManager", BaseBusinessCardsFragment.class, getClass()
						.getClassLoader());
		remoteSubscriptionManager = (Binding<RemoteSubscriptionManager>) linker.requestBinding(
				"com.talverix.insbc.manager.subscription.RemoteSubscriptionManager", BaseBusinessCardsFragment.class,
				getClass().getClassLoader());
		remoteTemplateManager = (Binding<RemoteTemplateManager>) linker.requestBinding(
				"com.talverix.insbc.manager.template.RemoteTemplateManager", BaseBusinessCardsFragment.class,
				getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All six go into the members-injection set; getBindings is left empty because nothing is
		// passed to a constructor.
		injectMembersBindings.add(businessCardRepository);
		injectMembersBindings.add(localUserManager);
		injectMembersBindings.add(remoteBusinessCardManager);
		injectMembersBindings.add(synchronizationManager);
		injectMembersBindings.add(remoteSubscriptionManager);
		injectMembersBindings.add(remoteTemplateManager);
	}

	@Override
	public void injectMembers(BaseBusinessCardsFragment object) {
		// Assigns straight to the fragment's package-private fields, so those fields must stay
		// non-private and remain in this package.
		object.businessCardRepository = businessCardRepository.get();
		object.localUserManager = localUserManager.get();
		object.remoteBusinessCardManager = remoteBusinessCardManager.get();
		object.synchronizationManager = synchronizationManager.get();
		object.remoteSubscriptionManager = remoteSubscriptionManager.get();
		object.remoteTemplateManager = remoteTemplateManager.get();
	}
}
