/*
 * A slide set gives a preferences key for each user and its screen orientation.
 */
package com.talverix.insbc.api.domain.slides;

import com.talverix.insbc.enums.Orientation;

public interface ISlidesSet {


    String getPreferencesKeyForUser();
    Orientation getOrientation();
}
