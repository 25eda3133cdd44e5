package com.talverix.insbc.manager.sync.step;

import com.talverix.insbc.api.repository.IBusinessCardRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Injects the {@code @Inject}-annotated fields of {@code UpdateAppWidgetStep}
 * and then those of its supertype.
 */
public final class UpdateAppWidgetStep$$InjectAdapter extends Binding<UpdateAppWidgetStep>
implements MembersInjector<UpdateAppWidgetStep> {
    /**
     * Both are filled in attach and read on every injectMembers call.
     */
    private Binding<IBusinessCardRepository> businessCardRepository;
    private Binding<SynchronizationStep> supertype;

    public UpdateAppWidgetStep$$InjectAdapter() {
        // The null provide key means this binding only sets fields and never constructs the step.
        // The false argument means it is not a singleton.
        super(null, "members/com.talverix.insbc.manager.sync.step.UpdateAppWidgetStep", false, com.talverix.insbc.manager.sync.step.UpdateAppWidgetStep.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")  // This is safe because of how Dagger resolves dependencies.
    @Override
    public void attach(Linker linker) {
        // The key is the fully qualified type name and must follow any rename.
        businessCardRepository = (Binding<IBusinessCardRepository>)linker.requestBinding("com.talverix.insbc.api.repository.IBusinessCardRepository", com.talverix.insbc.manager.sync.step.UpdateAppWidgetStep.class, getClass().getClassLoader());
        // The fourth argument is false, so SynchronizationStep is accepted without @Inject fields.
        supertype = (Binding<SynchronizationStep>)linker.requestBinding("members/com.talverix.insbc.manager.sync.step.SynchronizationStep", com.talverix.insbc.manager.sync.step.UpdateAppWidgetStep.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // getBindings stays empty because there is no constructor binding.
        injectMembersBindings.add(businessCardRepository);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(UpdateAppWidgetStep object) {
        // The repository field is set before the supertype's fields.
        object.businessCardRepository = businessCardRepository.get();
        supertype.injectMembers(object);
    }

}
