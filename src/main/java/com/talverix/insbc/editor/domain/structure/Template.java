/*
 * Pairs a position on the card with at most one kind of preferences. The chosen constructor sets
 * the text, picture or link picture prefs and leaves the other two null, so a reader must use the
 * getter that matches how the template was built.
 */
package com.talverix.insbc.editor.domain.structure;

public class Template {

    private Coordinates coordinates;
    private TextPrefs textPrefs;
    private PicturePrefs picturePrefs;
    private LinkPicturePrefs linkPicturePrefs;

    /**
     * Only the coordinates are set; all three prefs getters return null.
     */
    public Template(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public Template(Coordinates coordinates, TextPrefs textPrefs) {
        this(coordinates);
        this.textPrefs = textPrefs;
    }

    public Template(Coordinates coordinates, PicturePrefs picturePrefs) {
        this(coordinates);
        this.picturePrefs = picturePrefs;
    }

    /**
     * Java picks this overload over the PicturePrefs one when the argument's static type is
     * LinkPicturePrefs, so picturePrefs then stays null.
     */
    public Template(Coordinates coordinates, LinkPicturePrefs linkPicturePrefs) {
        this(coordinates);
        this.linkPicturePrefs = linkPicturePrefs;
    }

    public Coordinates getCoordinates() {
        return coordinates;
    }

    public TextPrefs getTextPrefs() {
        return textPrefs;
    }

    public PicturePrefs getPicturePrefs() {
        return picturePrefs;
    }

    public LinkPicturePrefs getLinkPicturePrefs() {
        return linkPicturePrefs;
    }

}
