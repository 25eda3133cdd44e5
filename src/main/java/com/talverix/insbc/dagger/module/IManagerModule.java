/*
 * Declares one accessor for each of the app's ten managers. Business cards, photos and users each
 * have a local and a remote manager, while templates, utilities, synchronization and subscriptions
 * have one manager each. Nothing here decides how instances are created or shared, since that is
 * left to an implementing module.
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

public interface IManagerModule {
    LocalBusinessCardManager provideLocalBusinessCardManager();
    RemoteBusinessCardManager provideRemoteBusinessCardManager();

    LocalPhotoManager provideLocalPhotoManager();
    RemotePhotoManager provideRemotePhotoManager();

    LocalUserManager provideLocalUserManager();
    RemoteUserManager provideRemoteUserManager();

    RemoteTemplateManager provideRemoteTemplateManager();

    /**
     * Unlike its neighbours, this method name leaves out the Remote prefix that its return type
     * has.
     */
    RemoteUtilsManager provideUtilsManager();

    SynchronizationManager provideSynchronizationManager();
    RemoteSubscriptionManager provideRemoteSubscriptionManager();
}
