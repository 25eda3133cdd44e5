/*
 * Shows card template photos as image rows through the shared bitmap adapter.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;

import com.talverix.insbc.domain.Photo;

import java.util.List;

public class TemplateChooserAdapter extends BaseBitmapPhotoAdapter<Photo> {

    private List<Photo> templates;

    public TemplateChooserAdapter(Context context, int textViewResourceId, List<Photo> templates) {
        super(context, textViewResourceId, templates);
        this.templates = templates;
    }

    /**
     * Returns the same list given to the superclass, so positions and count agree.
     */
    @Override
    protected List<Photo> getTemplates() {
        return templates;
    }

}
