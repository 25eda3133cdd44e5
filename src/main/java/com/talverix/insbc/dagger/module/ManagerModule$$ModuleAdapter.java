/*
 * Registers ManagerModule's provider methods with a Dagger 1 object graph. The constructor passes
 * the module class, its members-injection keys and its flags to ModuleAdapter. getBindings then
 * adds one ProvidesBinding per manager type, keyed by that type's fully qualified name. Each
 * nested adapter keeps the ManagerModule instance it was built with and, when the graph asks for a
 * value, calls the matching provide method on that instance. Every binding is flagged as a
 * singleton, so the graph reuses the first result instead of calling the provide method again.
 */
package com.talverix.insbc.dagger.module;

import com.talverix.insbc.manager.bc.LocalBusinessCardManager;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.photo.LocalPhotoManager;
import com.talverix.insbc.manager.photo.RemotePhotoManager;
import com.talverix.insbc.manager.subscription.RemoteSubscriptionManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.manager.template.RemoteTemplateManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.manager.user.RemoteUserManager;
import com.talverix.insbc.manager.utils.RemoteUtilsManager;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Ten provides-binding adapters are nested here, one per provide method in ManagerModule, and
 * getBindings registers each of them.
 */
public final class ManagerModule$$ModuleAdapter extends ModuleAdapter<ManagerModule> {
  /**
   * Holds members-injection keys: the "members/" prefix plus a class name lets the graph inject
   * fields into these 26 types. The list matches the module's injects attribute entry for entry,
   * so a class added there must also be added here, or the graph will not accept it as an
   * injection root.
   */
  private static final String[] INJECTS = { "members/com.talverix.insbc.activity.LoginActivity", "members/com.talverix.insbc.activity.RegistrationActivity", "members/com.talverix.insbc.manager.bc.RemoteBusinessCardManager", "members/com.talverix.insbc.manager.user.RemoteUserManager", "members/com.talverix.insbc.connection.ConnectionManager", "members/com.talverix.insbc.fragment.BaseBusinessCardsFragment", "members/com.talverix.insbc.fragment.OwnBusinessCardsFragment", "members/com.talverix.insbc.fragment.SubscribedBusinessCardsFragment", "members/com.talverix.insbc.manager.sync.step.RetrieveBusinessCardsStep", "members/com.talverix.insbc.manager.sync.step.SynchronizeBusinessCardsImages", "members/com.talverix.insbc.activity.BcVisualEditorActivity", "members/com.talverix.insbc.activity.BcListActivity", "members/com.talverix.insbc.manager.sync.step.UpdateBusinessCardsStep", "members/com.talverix.insbc.manager.photo.RemotePhotoManager", "members/com.talverix.insbc.manager.sync.step.SynchronizePhotosStep", "members/com.talverix.insbc.activity.BcVisualPreviewActivity", "members/com.talverix.insbc.activity.BusinessCardAppWidgetConfigure", "members/com.talverix.insbc.manager.sync.step.UpdateAppWidgetStep", "members/com.talverix.insbc.manager.sync.step.SubscribeMiniBcsStep", "members/com.talverix.insbc.auth.GooglePlusLoginStrategy", "members/com.talverix.insbc.auth.FacebookLoginStrategy", "members/com.talverix.insbc.activity.ChooseTemplateActivity", "members/com.talverix.insbc.manager.sync.step.SynchronizeBackgroundPhotoStep", "members/com.talverix.insbc.activity.BcBackgroundChooserActivity", "members/com.talverix.insbc.manager.sync.step.DownloadNewBackgroundStep", "members/com.talverix.insbc.manager.sync.step.DownloadDateFromServerStep", };
  /**
   * Both arrays are empty because the module declares no static injections and includes no other
   * modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ManagerModule$$ModuleAdapter() {
    // The flags map onto ModuleAdapter's parameters in order: overrides false, complete false and
    // library true, matching the module's annotation. With complete false the graph may resolve
    // dependencies from other modules. With library true it does not report bindings here that
    // nothing uses.
    super(ManagerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Adds all ten bindings to the group for the given module instance. The key string must equal
   * both the return type's fully qualified name and the key each adapter passes to its super
   * constructor; if they differ, a request for that type finds no binding.
   */
  @Override public void getBindings(BindingsGroup map, ManagerModule module) {
    map.contributeProvidesBinding("com.talverix.insbc.manager.user.LocalUserManager", new ProvideLocalUserManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.talverix.insbc.manager.user.RemoteUserManager", new ProvideRemoteUserManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.talverix.insbc.manager.bc.LocalBusinessCardManager", new ProvideLocalBusinessCardManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.talverix.insbc.manager.bc.RemoteBusinessCardManager", new ProvideRemoteBusinessCardManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.talverix.insbc.manager.photo.LocalPhotoManager", new ProvideLocalPhotoManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.talverix.insbc.manager.photo.RemotePhotoManager", new ProvideRemotePhotoManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.talverix.insbc.manager.sync.SynchronizationManager", new ProvideSynchronizationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.talverix.insbc.manager.subscription.RemoteSubscriptionManager", new ProvideRemoteSubscriptionManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.talverix.insbc.manager.template.RemoteTemplateManager", new ProvideRemoteTemplateManagerProvidesAdapter(module));
    // The key is the return type RemoteUtilsManager, not the method name provideUtilsManager.
    // Lookups go by type, and the method name is only stored for describing the binding.
    map.contributeProvidesBinding("com.talverix.insbc.manager.utils.RemoteUtilsManager", new ProvideUtilsManagerProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding} for {@link RemoteUtilsManager}.
   */
  public static final class ProvideUtilsManagerProvidesAdapter extends ProvidesBinding<RemoteUtilsManager> implements Provider<RemoteUtilsManager> {
    /**
     * The module this adapter delegates to. It carries the application instance that most of the
     * managers are built with.
     */
    private final ManagerModule module;

    public ProvideUtilsManagerProvidesAdapter(ManagerModule module) {
      // Arguments are the binding key, singleton true (from @Singleton), then the module class
      // name and method name that identify where the value comes from.
      super("com.talverix.insbc.manager.utils.RemoteUtilsManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideUtilsManager");
      this.module = module;
      // Marks the binding as library, so it is not reported as unused when no injection point asks
      // for RemoteUtilsManager.
      setLibrary(true);
    }

    @Override public RemoteUtilsManager get() {
      // Delegates straight to the module; with the singleton flag the graph calls this once and
      // then reuses the instance.
      return module.provideUtilsManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link RemoteTemplateManager}.
   */
  public static final class ProvideRemoteTemplateManagerProvidesAdapter extends ProvidesBinding<RemoteTemplateManager> implements Provider<RemoteTemplateManager> {
    private final ManagerModule module;

    public ProvideRemoteTemplateManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.template.RemoteTemplateManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideRemoteTemplateManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public RemoteTemplateManager get() {
      return module.provideRemoteTemplateManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link RemoteSubscriptionManager}.
   */
  public static final class ProvideRemoteSubscriptionManagerProvidesAdapter extends ProvidesBinding<RemoteSubscriptionManager> implements Provider<RemoteSubscriptionManager> {
    private final ManagerModule module;

    public ProvideRemoteSubscriptionManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.subscription.RemoteSubscriptionManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideRemoteSubscriptionManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public RemoteSubscriptionManager get() {
      return module.provideRemoteSubscriptionManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link SynchronizationManager}.
   */
  public static final class ProvideSynchronizationManagerProvidesAdapter extends ProvidesBinding<SynchronizationManager> implements Provider<SynchronizationManager> {
    /**
     * Same pattern as the other adapters. The object it provides, though, is assembled with its
     * full step list inside the module.
     */
    private final ManagerModule module;

    public ProvideSynchronizationManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.sync.SynchronizationManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideSynchronizationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public SynchronizationManager get() {
      // Returns the manager with its steps already set, so an injected SynchronizationManager
      // needs no further setup before use.
      return module.provideSynchronizationManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link RemotePhotoManager}.
   */
  public static final class ProvideRemotePhotoManagerProvidesAdapter extends ProvidesBinding<RemotePhotoManager> implements Provider<RemotePhotoManager> {
    private final ManagerModule module;

    public ProvideRemotePhotoManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.photo.RemotePhotoManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideRemotePhotoManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public RemotePhotoManager get() {
      return module.provideRemotePhotoManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link LocalPhotoManager}.
   */
  public static final class ProvideLocalPhotoManagerProvidesAdapter extends ProvidesBinding<LocalPhotoManager> implements Provider<LocalPhotoManager> {
    private final ManagerModule module;

    public ProvideLocalPhotoManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.photo.LocalPhotoManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideLocalPhotoManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public LocalPhotoManager get() {
      return module.provideLocalPhotoManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link RemoteBusinessCardManager}.
   */
  public static final class ProvideRemoteBusinessCardManagerProvidesAdapter extends ProvidesBinding<RemoteBusinessCardManager> implements Provider<RemoteBusinessCardManager> {
    private final ManagerModule module;

    public ProvideRemoteBusinessCardManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.bc.RemoteBusinessCardManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideRemoteBusinessCardManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public RemoteBusinessCardManager get() {
      return module.provideRemoteBusinessCardManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link LocalBusinessCardManager}.
   */
  public static final class ProvideLocalBusinessCardManagerProvidesAdapter extends ProvidesBinding<LocalBusinessCardManager> implements Provider<LocalBusinessCardManager> {
    private final ManagerModule module;

    public ProvideLocalBusinessCardManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.bc.LocalBusinessCardManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideLocalBusinessCardManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public LocalBusinessCardManager get() {
      return module.provideLocalBusinessCardManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link RemoteUserManager}.
   */
  public static final class ProvideRemoteUserManagerProvidesAdapter extends ProvidesBinding<RemoteUserManager> implements Provider<RemoteUserManager> {
    private final ManagerModule module;

    public ProvideRemoteUserManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.user.RemoteUserManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideRemoteUserManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public RemoteUserManager get() {
      return module.provideRemoteUserManager();
    }
  }

  /**
   * A {@link ProvidesBinding} for {@link LocalUserManager}.
   */
  public static final class ProvideLocalUserManagerProvidesAdapter extends ProvidesBinding<LocalUserManager> implements Provider<LocalUserManager> {
    /**
     * Registered first in getBindings; the registration order does not change lookups, which go by
     * key.
     */
    private final ManagerModule module;

    public ProvideLocalUserManagerProvidesAdapter(ManagerModule module) {
      super("com.talverix.insbc.manager.user.LocalUserManager", true, "com.talverix.insbc.dagger.module.ManagerModule", "provideLocalUserManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public LocalUserManager get() {
      // Builds a new LocalUserManager from the module's application on the first request; later
      // requests get the cached instance.
      return module.provideLocalUserManager();
    }
  }
}
