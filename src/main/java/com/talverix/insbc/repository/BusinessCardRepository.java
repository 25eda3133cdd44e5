/*
 * Stores and queries business cards in the local database and keeps each card paired with obverse
 * and reverse photo rows. Queries select by owner, ownership, remote id, a text pattern, a missing
 * owner or a missing subscription date, and the deletes reuse the owner queries. Photo rows are
 * written through photoRepository, which the constructor fills through the application's inject
 * and setPhotoRepository can replace. insertOrReplaceByRemoteId ties these together: it merges the
 * card with an existing row, makes sure both image sides exist, then saves the card.
 */
package com.talverix.insbc.repository;

import com.google.common.base.Optional;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.api.repository.IPhotoRepository;
import com.talverix.insbc.database.DaoLayers;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.utils.InsBCApplication;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class BusinessCardRepository extends GenericRepository<BusinessCard> implements IBusinessCardRepository {

    @Inject
    IPhotoRepository photoRepository;

    private DaoLayers daoLayers;
    private static final String REMOTE_ID_COLUMN_NAME = "remoteId";
    private static final String OWNER_COLUMN_NAME = "owner_id";
    private static final String OWNERSHIP_COLUMN_NAME = "ownership";

    public BusinessCardRepository(DaoLayers daoLayers, InsBCApplication insBCApplication) {
        // Injection runs before daoLayers is assigned, so photoRepository is ready before any
        // repository method is called.
        insBCApplication.inject(this);
        this.daoLayers = daoLayers;
    }

    /**
     * Sets a custom photo repository.
     *
     * @param photoRepository photoRepository to be set
     */
    @Override
    public void setPhotoRepository(IPhotoRepository photoRepository) {
        this.photoRepository = photoRepository;
    }

    @Override
    public Dao<BusinessCard, Long> getItemDao() throws SQLException {
       return daoLayers.getBusinessCardDao();
    }

    @Override
    public List<BusinessCard> filterByPattern(String pattern) throws SQLException {
        // Wrapping the pattern in % on both sides lets LIKE match it anywhere; for example "ann"
        // matches a first name "Joanna". An empty pattern becomes %% and matches any row with a
        // non-null value in one of the four columns.
        String queryPattern = "%" + pattern + "%";
        // The clauses are chained with or, so a match in any one of first name, surname, company
        // name or mobile number is enough.
        PreparedQuery<BusinessCard> query = getItemDao().queryBuilder().where()
                .like("firstName", queryPattern).or()
                .like("surname", queryPattern).or()
                .like("companyName", queryPattern).or()
                .like("mobilePhoneNumber", queryPattern).prepare();

        return getItemDao().query(query);
    }

    @Override
    public List<BusinessCard> getAllByUser(User owner) throws SQLException {
        return getItemDao().queryForEq(OWNER_COLUMN_NAME, owner);
    }

    @Override
    public List<BusinessCard> getAllByUser(User owner, BcOwnershipEnum ownership) throws SQLException {
        PreparedQuery<BusinessCard> query = getItemDao().queryBuilder().where()
                .eq(OWNER_COLUMN_NAME, owner).and()
                .eq(OWNERSHIP_COLUMN_NAME, ownership).prepare();

        return getItemDao().query(query);
    }

    @Override
    public List<BusinessCard> getAllWithoutOwner() throws SQLException {

        PreparedQuery<BusinessCard> query = getItemDao().queryBuilder().where()
                .isNull(OWNER_COLUMN_NAME).prepare();

        return getItemDao().query(query);
    }

    @Override
    public void deleteAllByUser(User owner) throws SQLException {
        Collection<BusinessCard> businessCardsToDelete = getAllByUser(owner);
        // Cards are first queried by owner and then deleted as a collection, so only the rows that
        // getAllByUser returns are removed.
        getItemDao().delete(businessCardsToDelete);
    }

    @Override
    public void deleteAllByUser(User owner, BcOwnershipEnum ownership) throws SQLException {
        Collection<BusinessCard> businessCardsToDelete = getAllByUser(owner, ownership);
        getItemDao().delete(businessCardsToDelete);
    }

    @Override
    public Optional<BusinessCard> getBusinessCardByRemoteId(String remoteId) throws SQLException {
        List<BusinessCard> results = getItemDao().queryForEq(REMOTE_ID_COLUMN_NAME, remoteId);
        // If several cards share the remote id, whatever the owner, the first one returned is
        // used.
        return !results.isEmpty() ? Optional.of(results.get(0)) : Optional.<BusinessCard>absent();
    }

    @Override
    public Optional<BusinessCard> getByUserAndRemoteId(User user, String remoteId) throws SQLException {
        PreparedQuery<BusinessCard> query = getItemDao().queryBuilder().where()
                .eq(OWNER_COLUMN_NAME, user).and()
                .eq(REMOTE_ID_COLUMN_NAME, remoteId).prepare();

        List<BusinessCard> results = getItemDao().query(query);
        return results != null && !results.isEmpty() ? Optional.of(results.get(0)) : Optional.<BusinessCard>absent();
    }

    @Override
    public void insertOrReplaceByRemoteId(BusinessCard businessCard) throws SQLException {
        // The local id is copied onto the incoming card so that createOrUpdate overwrites the
        // existing row. Otherwise a second row with the same remoteId would be created. The lookup
        // ignores the owner. A side without an image takes the stored image row, to be downloaded
        // again, instead of a new one.
        Optional<BusinessCard> bcFromDb = getBusinessCardByRemoteId(businessCard.getRemoteId());
        if (bcFromDb.isPresent()) {
            businessCard.setId(bcFromDb.get().getId());
            if (businessCard.getObverseImage() == null) {
                businessCard.setObverseImage(markForDownload(bcFromDb.get().getObverseImage()));
            }
            if (businessCard.getReverseImage() == null) {
                businessCard.setReverseImage(markForDownload(bcFromDb.get().getReverseImage()));
            }
        }
        // Any side still null after the merge gets a new Photo row. A brand-new card with no
        // reverse image, for example, gets an empty reverse photo saved before the card.
        createImagesIfNecessary(businessCard);
        // insertOrUpdate stamps updatedAt, and because of the copied id it overwrites the matching
        // row instead of adding one.
        insertOrUpdate(businessCard);
    }

    @Override
    public List<BusinessCard> getAllWithNotSynchronizedPhotos(User user) throws SQLException {
        // All of the user's cards are loaded and filtered in memory; a card qualifies when either
        // side is missing or not yet downloaded.
        List<BusinessCard> all = getAllByUser(user);
        List<BusinessCard> results = new ArrayList<BusinessCard>();

        for (BusinessCard businessCard : all) {
            if (photoNeedSync(businessCard.getObverseImage()) || photoNeedSync(businessCard.getReverseImage())) {
                results.add(businessCard);
            }
        }

        return results;
    }

    @Override
    public List<BusinessCard> getAllSubscribedWithoutSubscriptionDate(User user) throws SQLException {
        // All three conditions must hold: owned by the user, subscribedAt null, and ownership
        // SUBSCRIBED.
        PreparedQuery<BusinessCard> query = getItemDao().queryBuilder().where()
                .eq(OWNER_COLUMN_NAME, user).and()
                .isNull("subscribedAt").and()
                .eq(OWNERSHIP_COLUMN_NAME, BcOwnershipEnum.SUBSCRIBED).prepare();

        return getItemDao().query(query);
    }

    private boolean photoNeedSync(Photo photo) {
        // A missing photo counts as needing sync, the same as one not yet downloaded.
        return photo == null || (!photo.isDownloaded());
    }

    /**
     * A null image is returned unchanged and leaves that side null, so createImagesIfNecessary
     * gives it a new row later.
     */
    private Photo markForDownload(Photo image) throws SQLException {
        if (image != null) {
            image.setDownloaded(false);
            photoRepository.insertOrUpdate(image);
        }
        return image;
    }

    /**
     * The reverse side is handled before the obverse, and each new Photo is inserted before the
     * card references it, so the card always points to a stored row.
     */
    private void createImagesIfNecessary(BusinessCard businessCard) throws SQLException {

        if (businessCard.getReverseImage() == null) {
            Photo reverse = new Photo();
            photoRepository.insert(reverse);
            businessCard.setReverseImage(reverse);
        }
        if (businessCard.getObverseImage() == null) {
            Photo obverse = new Photo();
            photoRepository.insert(obverse);
            businessCard.setObverseImage(obverse);
        }
    }
}
