/*
 * Holds the two photos of a business card, one per side, and reports whether each side can be
 * shown. A side counts as present only when its photo is set and marked downloaded.
 */
package com.talverix.insbc.domain;

public class BusinessCardImage {
    private Photo  reverseImage;
    private Photo obverseImage;

    public BusinessCardImage(Photo reverseImage, Photo obverseImage) {
        this.reverseImage = reverseImage;
        this.obverseImage = obverseImage;
    }

    public Photo getReverseImage() {
        return reverseImage;
    }

    public void setReverseImage(Photo reverseImage) {
        this.reverseImage = reverseImage;
    }

    public Photo getObverseImage() {
        return obverseImage;
    }

    public void setObverseImage(Photo obverseImage) {
        this.obverseImage = obverseImage;
    }

    /**
     * False both for a null photo and for one not yet downloaded; the reverse check follows the
     * same rule.
     */
    public boolean isObverseImagePresent() {
        return obverseImage != null && obverseImage.isDownloaded();
    }

    public boolean isReverseImagePresent() {
        return reverseImage != null && reverseImage.isDownloaded();
    }
}
