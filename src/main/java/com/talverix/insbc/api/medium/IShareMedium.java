/*
 * A sharing channel that shares a MiniBusinessCard from the given Activity.
 */
package com.talverix.insbc.api.medium;

import android.app.Activity;

import com.talverix.insbc.domain.MiniBusinessCard;

public interface IShareMedium {

    public void share(Activity activity, MiniBusinessCard miniBusinessCard);
}
