/*
 * Shows background photos as image rows through the shared bitmap adapter, which reads them
 * through getTemplates.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;

import com.talverix.insbc.domain.BackgroundPhoto;

import java.util.List;

public class BCBackgroundChooserAdapter extends BaseBitmapPhotoAdapter<BackgroundPhoto> {

    private List<BackgroundPhoto> objects;

    public BCBackgroundChooserAdapter(Context context, int textViewResourceId, List<BackgroundPhoto> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    /**
     * Returns the same list passed to the superclass, so positions and count agree.
     */
    @Override
    protected List<BackgroundPhoto> getTemplates() {
        return objects;
    }
}
