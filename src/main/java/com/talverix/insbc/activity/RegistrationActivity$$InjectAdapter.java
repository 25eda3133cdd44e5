/*
 * Dagger binding that fills RegistrationActivity's RemoteUserManager field. attach resolves the
 * manager's binding through the linker by its class name. getDependencies reports that binding as
 * a members-injection dependency, and injectMembers copies the resolved instance into the field.
 * attach must run before get or injectMembers, because remoteUserManager stays null until then.
 */
package com.talverix.insbc.activity;

import com.talverix.insbc.manager.user.RemoteUserManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegistrationActivity$$InjectAdapter extends Binding<RegistrationActivity> implements Provider<RegistrationActivity>, MembersInjector<RegistrationActivity> {
	private Binding<RemoteUserManager> remoteUserManager;

	public RegistrationActivity$$InjectAdapter() {
		super("com.talverix.insbc.activity.RegistrationActivity", "members/com.talverix.insbc.activity.RegistrationActivity", false, RegistrationActivity.class);
	}

	@Override
	public void attach(Linker linker) {
		remoteUserManager = (Binding<RemoteUserManager>) linker.requestBinding("com.talverix.insbc.manager.user.RemoteUserManager", RegistrationActivity.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(remoteUserManager);
	}

	@Override
	public RegistrationActivity get() {
		RegistrationActivity result = new RegistrationActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(RegistrationActivity object) {
		// Writes the package-private field directly, which works only because this adapter is in
		// the same package as the activity.
		object.remoteUserManager = remoteUserManager.get();
	}

}
