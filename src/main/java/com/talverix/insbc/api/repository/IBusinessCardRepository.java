/*
 * Business card storage built on the generic repository. It adds pattern filtering, remote-id
 * lookups, listing and deletion by user with an optional ownership filter, and queries for cards
 * with unsynchronized photos or subscriptions that lack a date. Every method except the photo
 * repository setter can throw SQLException.
 */
package com.talverix.insbc.api.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;

import java.sql.SQLException;
import java.util.List;

public interface IBusinessCardRepository extends IGenericRepository<BusinessCard> {


    List<BusinessCard> filterByPattern(String pattern) throws SQLException;

    Optional<BusinessCard> getBusinessCardByRemoteId(String remoteId) throws SQLException;

    List<BusinessCard> getAllByUser(User user) throws SQLException;

    List<BusinessCard> getAllByUser(User user, BcOwnershipEnum ownership) throws SQLException;

    List<BusinessCard> getAllWithoutOwner() throws SQLException;

    void deleteAllByUser(User user, BcOwnershipEnum ownership) throws SQLException;

    void deleteAllByUser(User user) throws SQLException;

    List<BusinessCard> getAllWithNotSynchronizedPhotos(User user) throws SQLException;

    List<BusinessCard> getAllSubscribedWithoutSubscriptionDate(User user) throws SQLException;

    Optional<BusinessCard> getByUserAndRemoteId(User user, String remoteId) throws SQLException;

    /**
     * The remote id decides whether this call inserts a new card or replaces an existing one.
     */
    void insertOrReplaceByRemoteId(BusinessCard businessCard) throws SQLException;

    /**
     * The photo repository is supplied separately through this setter, not through the generic
     * contract.
     */
    void setPhotoRepository(IPhotoRepository photoRepository);
}
