package com.talverix.insbc.activity;

import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type {@code MembersInjector} implementation which sets up dependencies for {@code
 * com.talverix.insbc.activity.ChooseTemplateActivity}. This is a lightweight alternative to the
 * reflective members injector used otherwise.
 */
public final class ChooseTemplateActivity$$InjectAdapter extends Binding<ChooseTemplateActivity>
    implements Provider<ChooseTemplateActivity>, MembersInjector<ChooseTemplateActivity> {
  /**
   * Set by the linker in attach() and read on every injectMembers() call.
   */
  private Binding<RemoteBusinessCardManager> remoteBusinessCardManager;

  public ChooseTemplateActivity$$InjectAdapter() {
    // Takes the provides key, then the members-injection key. false means each get() builds a new
    // activity instead of reusing a singleton.
    super("com.talverix.insbc.activity.ChooseTemplateActivity", "members/com.talverix.insbc.activity.ChooseTemplateActivity", false, ChooseTemplateActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key string must equal the fully qualified name of RemoteBusinessCardManager. The
    // activity class is passed as the type requiring the binding.
    remoteBusinessCardManager = (Binding<RemoteBusinessCardManager>) linker.requestBinding("com.talverix.insbc.manager.bc.RemoteBusinessCardManager", ChooseTemplateActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to provide a list of transitive dependencies
   * to the linker at compile time.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Goes in the members set, not getBindings, because the manager is injected into a field.
    injectMembersBindings.add(remoteBusinessCardManager);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<ChooseTemplateActivity>}.
   */
  @Override public ChooseTemplateActivity get() {
    // Uses the no-argument constructor, then fills the injected fields.
    ChooseTemplateActivity result = new ChooseTemplateActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<ChooseTemplateActivity>}.
   */
  @Override public void injectMembers(ChooseTemplateActivity object) {
    // Overwrites the field with the provided instance on every call.
    object.remoteBusinessCardManager = remoteBusinessCardManager.get();
  }
}
