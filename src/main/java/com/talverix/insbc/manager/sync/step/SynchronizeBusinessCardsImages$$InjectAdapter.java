/*
 * Supplies SynchronizeBusinessCardsImages with a business card repository and a remote business
 * card manager taken from linked bindings, then lets the SynchronizationStep members binding
 * inject the same object. attach resolves all three bindings by key and must come before
 * injectMembers.
 */
package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the {@code @Inject}-annotated fields of {@code SynchronizeBusinessCardsImages}
 * and then those of its supertype.
 */
public final class SynchronizeBusinessCardsImages$$InjectAdapter extends Binding<SynchronizeBusinessCardsImages>
implements MembersInjector<SynchronizeBusinessCardsImages> {
    /**
     * Keyed by the plain type name, so whichever binding is registered for IBusinessCardRepository
     * is used.
     */
    private Binding<IBusinessCardRepository> businessCardRepository;
    private Binding<RemoteBusinessCardManager> remoteBusinessCardManager;
    private Binding<SynchronizationStep> supertype;

    public SynchronizeBusinessCardsImages$$InjectAdapter() {
        // The null first argument leaves this binding without a provide key: it can inject members
        // into a step built elsewhere but cannot construct one.
        super(null, "members/com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages", false, com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")  // This is safe because of how Dagger resolves dependencies.
    @Override
    public void attach(Linker linker) {
        businessCardRepository = (Binding<IBusinessCardRepository>)linker.requestBinding("com.talverix.insbc.api.repository.IBusinessCardRepository", com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages.class, getClass().getClassLoader());
        remoteBusinessCardManager = (Binding<RemoteBusinessCardManager>)linker.requestBinding("com.talverix.insbc.manager.bc.RemoteBusinessCardManager", com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages.class, getClass().getClassLoader());
        // The members/ key asks for the supertype's injector; the false flag lets linking succeed
        // even though SynchronizationStep declares no injectable fields.
        supertype = (Binding<SynchronizationStep>)linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(businessCardRepository);
        injectMembersBindings.add(remoteBusinessCardManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(SynchronizeBusinessCardsImages object) {
        // Own fields are set first, then the supertype's; the fields are assigned directly and so
        // must not become private.
        object.businessCardRepository = businessCardRepository.get();
        object.remoteBusinessCardManager = remoteBusinessCardManager.get();
        supertype.injectMembers(object);
    }

}
