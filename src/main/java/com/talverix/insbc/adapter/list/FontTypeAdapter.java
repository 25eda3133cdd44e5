/*
 * Lists font choices, showing each font's name drawn in that font. Rows are recycled through a tag
 * holder, and each bind loads the typeface from the app assets at the FontType's path.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talverix.insbc.R;
import com.talverix.insbc.enums.FontType;

import java.util.List;

public class FontTypeAdapter extends ArrayAdapter<FontType> {

    private List<FontType> objects;

    public FontTypeAdapter(Context context, int textViewResourceId, List<FontType> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        FontType object = objects.get(position);
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.single_item_font_type_list, parent, false);

            FontTypeRowHolder holder = new FontTypeRowHolder();
            holder.name = (TextView) rowView.findViewById(R.id.single_item_font_type_list_text_view_name);

            rowView.setTag(holder);
        }

        FontTypeRowHolder holder = (FontTypeRowHolder) rowView.getTag();
        // A new Typeface is created from assets on every bind, including for recycled rows.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), object.getPath());
        holder.name.setText(object.getName());
        holder.name.setTypeface(typeface);
        return rowView;
    }

    static class FontTypeRowHolder {

        TextView name;
    }

}
