/*
 * Declares one accessor for each of four repository interfaces, covering users, business cards,
 * photos and background photos. Callers depend only on the interfaces, and an implementing module
 * supplies the concrete classes.
 */
package com.talverix.insbc.dagger.module;

import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.api.repository.IUserRepository;

public interface IRepositoryModule {
    IUserRepository provideUserRepository();
    IBusinessCardRepository provideBusinessCardRepository();
    IPhotoRepository providePhotoRepository();
    IBackgroundPhotoRepository provideBackgroundPhotoRepository();
}
