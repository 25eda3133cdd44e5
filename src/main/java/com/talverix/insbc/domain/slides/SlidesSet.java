/*
 * Holds slides in the order they were added together with a screen orientation and a preference
 * key. Slides are read back by index, and the key is prefixed per current user so stored values
 * differ between users.
 */
package com.talverix.insbc.domain.slides;

import com.talverix.insbc.api.domain.slides.ISlidesSet;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.enums.Orientation;
import com.talverix.insbc.manager.user.LocalUserManager;

import java.io.Serializable;
import java.util.ArrayList;

public class SlidesSet implements Serializable, ISlidesSet {

    private ArrayList<Slide> slides;

    private String preferenceKey;

    private Orientation screenOrientation;

    public SlidesSet(String preferenceKey, Orientation screenOrientation) {
        this.preferenceKey = preferenceKey;
        this.screenOrientation = screenOrientation;
        slides = new ArrayList<Slide>();
    }

    public void add(Slide tourSlide){
        slides.add(tourSlide);
    }

    public int getCount(){
        return slides.size();
    }

    public Slide getAtPosition(int position){
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return slides.get(position);
    }

    @Override
    public String getPreferencesKeyForUser() {
        User user = LocalUserManager.getCurrentUser();
        // Remote id "7" and key "tour" give "7tour"; with no current user the bare key is
        // returned.
        return (user != null) ? user.getRemoteId() + preferenceKey : preferenceKey;
    }

    @Override
    public Orientation getOrientation() {
        return screenOrientation;
    }
}
