package com.talverix.insbc.activity;

import com.talverix.insbc.api.repository.IBusinessCardRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type {@code MembersInjector} implementation which sets up dependencies for {@code
 * com.talverix.insbc.activity.BusinessCardAppWidgetConfigure}. This is a lightweight alternative to the
 * reflective members injector used otherwise.
 */
public final class BusinessCardAppWidgetConfigure$$InjectAdapter extends Binding<BusinessCardAppWidgetConfigure>
    implements Provider<BusinessCardAppWidgetConfigure>, MembersInjector<BusinessCardAppWidgetConfigure> {
  /**
   * Set by the linker in attach() and read on every injectMembers() call.
   */
  private Binding<IBusinessCardRepository> businessCardRepository;

  public BusinessCardAppWidgetConfigure$$InjectAdapter() {
    // Takes the provides key, then the members-injection key. false marks the binding as not a
    // singleton, so each get() builds a new activity.
    super("com.talverix.insbc.activity.BusinessCardAppWidgetConfigure", "members/com.talverix.insbc.activity.BusinessCardAppWidgetConfigure", false, BusinessCardAppWidgetConfigure.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // The key string must equal the fully qualified name of IBusinessCardRepository, or the linker
    // cannot find the module binding for it.
    businessCardRepository = (Binding<IBusinessCardRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBusinessCardRepository", BusinessCardAppWidgetConfigure.class, getClass().getClassLoader());
  }

  /**
   * Used internally to provide a list of transitive dependencies
   * to the linker at compile time.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members-injection dependency because the repository is set on a field, not
    // passed to a constructor.
    injectMembersBindings.add(businessCardRepository);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<BusinessCardAppWidgetConfigure>}.
   */
  @Override public BusinessCardAppWidgetConfigure get() {
    // Uses the no-argument constructor, then fills the injected fields.
    BusinessCardAppWidgetConfigure result = new BusinessCardAppWidgetConfigure();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<BusinessCardAppWidgetConfigure>}.
   */
  @Override public void injectMembers(BusinessCardAppWidgetConfigure object) {
    // Overwrites the field with the provided instance on every call.
    object.businessCardRepository = businessCardRepository.get();
  }
}
