package com.talverix.insbc.facade;

import com.talverix.insbc.api.repository.IPhotoRepository;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PhotoLoaderFacade$$InjectAdapter extends Binding<PhotoLoaderFacade> implements MembersInjector<PhotoLoaderFacade> {
  private Binding<IPhotoRepository> photoRepository;

  public PhotoLoaderFacade$$InjectAdapter() {
    // Members-only binding keyed by class name: it injects fields but supplies no instance.
    super(null, "members/com.talverix.insbc.facade.PhotoLoaderFacade", false, PhotoLoaderFacade.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // The repository binding is requested by its interface's full name.
    photoRepository = (Binding<IPhotoRepository>) linker.requestBinding("com.talverix.insbc.api.repository.IPhotoRepository", PhotoLoaderFacade.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a member-injection dependency so the graph can check it for cycles.
    injectMembersBindings.add(photoRepository);
  }

  /**
   * Injects any {@literal @}{@code Inject} annotated fields in the given instance,
   * satisfying their dependencies.
   */
  @Override
  public void injectMembers(PhotoLoaderFacade object) {
    // Relies on attach having run first; otherwise photoRepository is still null here.
    object.photoRepository = photoRepository.get();
  }

}
