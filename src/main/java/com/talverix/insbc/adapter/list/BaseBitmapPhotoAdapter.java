/*
 * Base adapter that shows photo objects as image rows, using one shared row layout. Subclasses
 * only supply the photo list through getTemplates. getView reuses a recycled row through its tag
 * holder and sets either the photo's bitmap or a placeholder drawable.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.api.domain.IBitmapPhoto;

import java.util.List;

public abstract class BaseBitmapPhotoAdapter<T extends IBitmapPhoto> extends ArrayAdapter<T> {

    public BaseBitmapPhotoAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Items come from getTemplates rather than from ArrayAdapter's own storage, while the row
        // count comes from the list given to the constructor.
        IBitmapPhoto object = getTemplates().get(position);
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.single_item_bc_background_chooser, parent, false);

            RowViewHolder holder = new RowViewHolder();
            holder.bcBackground = (ImageView) rowView.findViewById(R.id.single_item_bc_background_chooser_image_background);

            rowView.setTag(holder);
        }

        RowViewHolder holder = (RowViewHolder) rowView.getTag();
        // Loaded on every bind; an absent result falls back to the placeholder drawable.
        Optional<Bitmap> backgroundBitmap = object.getAsBitmap(getContext());
        if (backgroundBitmap.isPresent()) {
            holder.bcBackground.setImageBitmap(backgroundBitmap.get());
        } else {
            holder.bcBackground.setImageResource(R.drawable.placeholder);
        }
        return rowView;
    }

    /**
     * Must return a list at least as long as the one passed to the constructor, since getCount is
     * based on that one.
     */
    protected abstract List<T> getTemplates();

    static class RowViewHolder {

        ImageView bcBackground;
    }

}
