/*
 * Registers RepositoryModule's four repository bindings with Dagger's object graph. The
 * constructor gives Dagger the module's injection targets and flags. getBindings then adds one
 * binding per repository interface, keyed by that interface's fully qualified name. Each nested
 * adapter holds the module instance and answers get() by calling the matching provide method, so
 * no repository is built until its binding is first resolved.
 */
package com.talverix.insbc.dagger.module;

import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.api.repository.IUserRepository;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link RepositoryModule}.
 */
public final class RepositoryModule$$ModuleAdapter extends ModuleAdapter<RepositoryModule> {
  /**
   * Keys with the "members/" prefix name classes whose fields may be injected through a graph
   * holding this module. The list mirrors the injects attribute of RepositoryModule and must be
   * kept in step with it, or the graph has no entry point for an omitted class.
   */
  private static final String[] INJECTS = { "members/com.talverix.insbc.manager.user.LocalUserManager", "members/com.talverix.insbc.manager.bc.RemoteBusinessCardManager", "members/com.talverix.insbc.manager.bc.LocalBusinessCardManager", "members/com.talverix.insbc.fragment.BaseBusinessCardsFragment", "members/com.talverix.insbc.fragment.SubscribedBusinessCardsFragment", "members/com.talverix.insbc.fragment.OwnBusinessCardsFragment", "members/com.talverix.insbc.repository.BusinessCardRepository", "members/com.talverix.insbc.activity.BcBackgroundChooserActivity", "members/com.talverix.insbc.activity.BcEditActivity", "members/com.talverix.insbc.factory.BusinessCardFactory", "members/com.talverix.insbc.factory.BcEditorObjectFactory", "members/com.talverix.insbc.manager.sync.step.SynchronizePhotosStep", "members/com.talverix.insbc.manager.photo.LocalPhotoManager", "members/com.talverix.insbc.activity.BcVisualPreviewActivity", "members/com.talverix.insbc.activity.BusinessCardAppWidgetConfigure", "members/com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep", "members/com.talverix.insbc.facade.PhotoLoaderFacade", "members/com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep", "members/com.talverix.insbc.manager.sync.step.UpdateLastUpdateStep", };
  /**
   * Both arrays are empty: the module asks for no static-field injection and includes no other
   * modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public RepositoryModule$$ModuleAdapter() {
    // The flags match the module annotation. overrides is false, so these bindings cannot replace
    // others for the same key. complete is false, so Dagger does not require every dependency to
    // be satisfied inside this module alone. library is true, so bindings that no consumer uses
    // are not reported.
    super(RepositoryModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup bindings, RepositoryModule module) {
    // Each key string must equal the fully qualified name of the interface an injection point asks
    // for; a typo still compiles but leaves that interface unbound. All four adapters receive the
    // same module object, so every repository is built from that module's DaoLayers and
    // application.
    bindings.contributeProvidesBinding("com.talverix.insbc.api.repository.IUserRepository", new ProvideUserRepositoryProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talverix.insbc.api.repository.IBusinessCardRepository", new ProvideBusinessCardRepositoryProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talverix.insbc.api.repository.IPhotoRepository", new ProvidePhotoRepositoryProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.talverix.insbc.api.repository.IBackgroundPhotoRepository", new ProvideBackgroundPhotoRepositoryProvidesAdapter(module));
  }

  /**
   * A {@code Binding<IUserRepository>} which implements
   * {@link Provider#get()} by invoking
   * {@link RepositoryModule#provideUserRepository()}.
   *
   */
  public static final class ProvideUserRepositoryProvidesAdapter extends ProvidesBinding<IUserRepository>
      implements Provider<IUserRepository> {
    /**
     * This is the module whose provide method answers every get(); the adapter creates nothing
     * itself.
     */
    private final RepositoryModule module;

    public ProvideUserRepositoryProvidesAdapter(RepositoryModule module) {
      // The arguments are the key, a singleton flag set to true to mirror @Singleton, and the
      // module class and method names that identify where the binding comes from.
      super("com.talverix.insbc.api.repository.IUserRepository", true, "com.talverix.insbc.dagger.module.RepositoryModule", "provideUserRepository");
      this.module = module;
      // Applies the module's library flag to this single binding.
      setLibrary(true);
    }

    @Override
    public IUserRepository get() {
      // Because of the singleton flag, Dagger keeps the first result for the graph. The module
      // method itself returns a new UserRepository on every call.
      return module.provideUserRepository();
    }
  }

  /**
   * A {@code Binding<IBusinessCardRepository>} which implements
   * {@link Provider#get()} by invoking
   * {@link RepositoryModule#provideBusinessCardRepository()}.
   *
   */
  public static final class ProvideBusinessCardRepositoryProvidesAdapter extends ProvidesBinding<IBusinessCardRepository>
      implements Provider<IBusinessCardRepository> {
    private final RepositoryModule module;

    public ProvideBusinessCardRepositoryProvidesAdapter(RepositoryModule module) {
      // This has the same layout as the user binding, and its singleton flag likewise makes one
      // business card repository shared by all injected classes.
      super("com.talverix.insbc.api.repository.IBusinessCardRepository", true, "com.talverix.insbc.dagger.module.RepositoryModule", "provideBusinessCardRepository");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public IBusinessCardRepository get() {
      return module.provideBusinessCardRepository();
    }
  }

  /**
   * A {@code Binding<IPhotoRepository>} which implements
   * {@link Provider#get()} by invoking
   * {@link RepositoryModule#providePhotoRepository()}.
   *
   */
  public static final class ProvidePhotoRepositoryProvidesAdapter extends ProvidesBinding<IPhotoRepository>
      implements Provider<IPhotoRepository> {
    private final RepositoryModule module;

    public ProvidePhotoRepositoryProvidesAdapter(RepositoryModule module) {
      super("com.talverix.insbc.api.repository.IPhotoRepository", true, "com.talverix.insbc.dagger.module.RepositoryModule", "providePhotoRepository");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public IPhotoRepository get() {
      return module.providePhotoRepository();
    }
  }

  /**
   * A {@code Binding<IBackgroundPhotoRepository>} which implements
   * {@link Provider#get()} by invoking
   * {@link RepositoryModule#provideBackgroundPhotoRepository()}.
   *
   */
  public static final class ProvideBackgroundPhotoRepositoryProvidesAdapter extends ProvidesBinding<IBackgroundPhotoRepository>
      implements Provider<IBackgroundPhotoRepository> {
    private final RepositoryModule module;

    public ProvideBackgroundPhotoRepositoryProvidesAdapter(RepositoryModule module) {
      super("com.talverix.insbc.api.repository.IBackgroundPhotoRepository", true, "com.talverix.insbc.dagger.module.RepositoryModule", "provideBackgroundPhotoRepository");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public IBackgroundPhotoRepository get() {
      // Delegates directly, so any exception thrown while building the background photo repository
      // reaches whatever injection triggered it.
      return module.provideBackgroundPhotoRepository();
    }
  }
}
