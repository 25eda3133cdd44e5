/*
 * Fills the two injectable fields of SubscribeMiniBcsStep, the business card repository and the
 * remote subscription manager, from bindings that the linker resolves by key. It then hands the
 * same object to the supertype's members binding. The linker must call attach before
 * injectMembers, because the binding fields stay null until then.
 */
package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.manager.subscription.RemoteSubscriptionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the {@code @Inject}-annotated fields of {@code SubscribeMiniBcsStep}
 * and then those of its supertype.
 */
public final class SubscribeMiniBcsStep$$InjectAdapter extends Binding<SubscribeMiniBcsStep>
implements MembersInjector<SubscribeMiniBcsStep> {
    private Binding<IBusinessCardRepository> businessCardRepository;
    private Binding<RemoteSubscriptionManager> remoteSubscriptionManager;
    /**
     * Members binding for SynchronizationStep, requested under the members/ key so that it injects
     * an existing object rather than providing a new one.
     */
    private Binding<SynchronizationStep> supertype;

    public SubscribeMiniBcsStep$$InjectAdapter() {
        // A null provide key means this binding cannot create instances. It only injects members
        // of objects built elsewhere, here by the step's own constructor calling inject(this), and
        // it is not a singleton.
        super(null, "members/com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep", false, com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")  // This is safe because of how Dagger resolves dependencies.
    @Override
    public void attach(Linker linker) {
        businessCardRepository = (Binding<IBusinessCardRepository>)linker.requestBinding("com.talverix.insbc.api.repository.IBusinessCardRepository", com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep.class, getClass().getClassLoader());
        remoteSubscriptionManager = (Binding<RemoteSubscriptionManager>)linker.requestBinding("com.talverix.insbc.manager.subscription.RemoteSubscriptionManager", com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep.class, getClass().getClassLoader());
        // The trailing false lets the supertype be linked even though it declares no injectable
        // members of its own.
        supertype = (Binding<SynchronizationStep>)linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(businessCardRepository);
        injectMembersBindings.add(remoteSubscriptionManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(SubscribeMiniBcsStep object) {
        object.businessCardRepository = businessCardRepository.get();
        object.remoteSubscriptionManager = remoteSubscriptionManager.get();
        supertype.injectMembers(object);
    }

}
