package com.talverix.insbc.activity;

import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding between {@link com.talverix.insbc.activity.BcVisualEditorActivity}'s
 * members and those of its injectees.
 */
public final class BcVisualEditorActivity$$InjectAdapter extends Binding<BcVisualEditorActivity>
    implements Provider<BcVisualEditorActivity>, MembersInjector<BcVisualEditorActivity> {

  /**
   * One binding per injected field of the activity. attach resolves them, and injectMembers reads
   * them.
   */
  private Binding<RemoteBusinessCardManager> remoteBusinessCardManager;
  private Binding<SynchronizationManager> synchronizationManager;
  private Binding<IBackgroundPhotoRepository> backgroundPhotoRepository;

  public BcVisualEditorActivity$$InjectAdapter() {
    // The second key, with the "members/" prefix, names members injection. false marks the binding
    // as not a singleton.
    super("com.talverix.insbc.activity.BcVisualEditorActivity", "members/com.talverix.insbc.activity.BcVisualEditorActivity", false, BcVisualEditorActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys are fully qualified type names and must match the declared field types.
    remoteBusinessCardManager = (Binding<RemoteBusinessCardManager>) linker.requestBinding("com.talverix.insbc.manager.bc.RemoteBusinessCardManager", BcVisualEditorActivity.class, getClass().getClassLoader());
    synchronizationManager = (Binding<SynchronizationManager>) linker.requestBinding("com.talverix.insbc.manager.sync.SynchronizationManager", BcVisualEditorActivity.class, getClass().getClassLoader());
    backgroundPhotoRepository = (Binding<IBackgroundPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IBackgroundPhotoRepository", BcVisualEditorActivity.class, getClass().getClassLoader());
  }

  /**
   * Used internally to gather dependencies at run time.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are members-injection dependencies. The constructor takes no arguments, so
    // getBindings stays empty.
    injectMembersBindings.add(remoteBusinessCardManager);
    injectMembersBindings.add(synchronizationManager);
    injectMembersBindings.add(backgroundPhotoRepository);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public BcVisualEditorActivity get() {
    // Built with the no-argument constructor; the fields are filled afterwards.
    BcVisualEditorActivity result = new BcVisualEditorActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to inject dependencies into members at run time.
   */
  @Override
  public void injectMembers(BcVisualEditorActivity object) {
    // attach must have run first, or these bindings are still null.
    object.remoteBusinessCardManager = remoteBusinessCardManager.get();
    object.synchronizationManager = synchronizationManager.get();
    object.backgroundPhotoRepository = backgroundPhotoRepository.get();
  }

}
