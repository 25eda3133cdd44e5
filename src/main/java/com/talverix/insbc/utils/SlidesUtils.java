/*
 * Defines the tutorial slide sets for the main screen, the editor and the preview. Each set has a
 * preference key and an orientation and contains three image-plus-text slides. A boolean in the
 * app's shared preferences records whether a set has been shown.
 * displaySlidesSetIfWereNotDisplayedBefore combines the check, the launch of ScreenSlideActivity
 * and the marking. The flag is keyed by the set's getPreferencesKeyForUser(), so a set is shown
 * once for each such key.
 */
package com.talverix.insbc.utils;

import android.content.Context;

import com.talverix.insbc.R;
import com.talverix.insbc.activity.ScreenSlideActivity;
import com.talverix.insbc.api.domain.slides.ISlidesSet;
import com.talverix.insbc.domain.slides.Slide;
import com.talverix.insbc.domain.slides.SlidesSet;
import com.talverix.insbc.enums.Orientation;
import com.talverix.insbc.values.DefaultValues;

public class SlidesUtils {

    private SlidesUtils(){

    }

    public static SlidesSet prepareMainScreenSlideSet(){
        // The first argument is the set's identifier; the slides are shown in the order they are
        // added.
        SlidesSet slidesSet = new SlidesSet("main_screen_1", Orientation.PORTRAIT);
        slidesSet.add(new Slide(R.drawable.main_submenu, R.string.main_submenu));
        slidesSet.add(new Slide(R.drawable.main_hold, R.string.main_hold));
        slidesSet.add(new Slide(R.drawable.main_widget, R.string.main_widget));
        return slidesSet;
    }

    public static SlidesSet prepareEditorSlideSet(){
        SlidesSet slidesSet = new SlidesSet("editor_1", Orientation.LANDSCAPE);
        slidesSet.add(new Slide(R.drawable.editor_doubleclick, R.string.editor_doubleclick));
        slidesSet.add(new Slide(R.drawable.editor_save, R.string.editor_save));
        // This slide reuses the main_submenu text with an editor-specific image.
        slidesSet.add(new Slide(R.drawable.editor_submenu, R.string.main_submenu));
        return slidesSet;
    }

    public static SlidesSet preparePreviewSlideSet(){
        SlidesSet slidesSet = new SlidesSet("preview_2", Orientation.LANDSCAPE);
        slidesSet.add(new Slide(R.drawable.preview_nfc_qr_code, R.string.preview_qr_nfc));
        slidesSet.add(new Slide(R.drawable.preview_linkedin, R.string.preview_linkedin));
        slidesSet.add(new Slide(R.drawable.preview_submenu, R.string.main_submenu));
        return slidesSet;
    }

    /**
     * Stores true under the set's per-user key, which wereSlidesSetDisplayed later reads.
     */
    public static void markSlidesSetAsDisplayed(Context context, ISlidesSet slidesSet){
        BasicStorageOperations.writeToSharedPreferences(context, DefaultValues.SHARED_PREFERENCES_NAME, slidesSet.getPreferencesKeyForUser(), true);
    }

    public static boolean wereSlidesSetDisplayed(Context context, ISlidesSet slidesSet){
        return BasicStorageOperations.readBooleanFromSharedPreferences(context, DefaultValues.SHARED_PREFERENCES_NAME, slidesSet.getPreferencesKeyForUser());
    }

    public static void displaySlidesSetIfWereNotDisplayedBefore(Context context, SlidesSet slidesSet){
        // The flag is written right after the launch is requested, so later calls skip the set
        // even if the user leaves the slides early.
        if(!wereSlidesSetDisplayed(context, slidesSet)){
            ScreenSlideActivity.launchWithSlides(context, slidesSet);
            markSlidesSetAsDisplayed(context, slidesSet);
        }
    }
}
