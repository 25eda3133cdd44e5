/*
 * Static helpers collect a business card's set image references into lists, skipping any that are
 * null. The private constructor blocks instantiation, and each call builds a new ArrayList, so
 * callers may change the result without affecting the card.
 */
package com.talverix.insbc.facade;

import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.Photo;

import java.util.ArrayList;
import java.util.List;

public class BusinessCardPhotosFacade {

    private BusinessCardPhotosFacade() {
    }

    /**
     * Order is photo, logo, reverse logo; a card with none of them gives an empty list, not null.
     */
    public static List<Photo> getPhotosFromBc(BusinessCard bc) {
        List<Photo> photos = new ArrayList<Photo>();
        addPhotoIfNotNull(photos, bc.getPhoto());
        addPhotoIfNotNull(photos, bc.getLogo());
        addPhotoIfNotNull(photos, bc.getLogoReverse());

        return photos;
    }

    private static void addPhotoIfNotNull(List<Photo> photos, Photo photo) {
        if (photo != null) {
            photos.add(photo);
        }

    }

    /**
     * Obverse comes before reverse, so the list holds zero, one or two backgrounds.
     */
    public static List<BackgroundPhoto> getNotNullBackgroundsFromBc(BusinessCard bc) {
        List<BackgroundPhoto> photos = new ArrayList<BackgroundPhoto>();
        addBackgroundIfNotNull(photos, bc.getBackgroundObverse());
        addBackgroundIfNotNull(photos, bc.getBackgroundReverse());

        return photos;
    }

    private static void addBackgroundIfNotNull(List<BackgroundPhoto> photos, BackgroundPhoto background) {
        if (background != null) {
            photos.add(background);
        }

    }

}
