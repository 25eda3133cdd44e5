/*
 * Shows card attributes as read-only title and value rows, turning values of some types into
 * tappable links. getView recycles the row view through a tag holder and rebinds the text each
 * time. setLinkify asks BusinessCardEditorValues for a Linkify mask for the row's type and applies
 * it only when one exists.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.adapter.list.row.BCPreviewRow;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.values.BusinessCardEditorValues;

import java.util.List;

public class BCPreviewAdapter extends ArrayAdapter<BCPreviewRow> {

    private List<BCPreviewRow> objects;

    public BCPreviewAdapter(Context context, int textViewResourceId, List<BCPreviewRow> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        BCPreviewRow object = objects.get(position);
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.single_item_bc_preview, parent, false);

            PreviewRowHolder holder = new PreviewRowHolder();
            holder.title = (TextView) rowView.findViewById(R.id.single_item_bc_preview_text_view_description);
            holder.field = (TextView) rowView.findViewById(R.id.single_item_activity_bc_preview_text_view_field);

            rowView.setTag(holder);
        }

        PreviewRowHolder holder = (PreviewRowHolder) rowView.getTag();
        holder.title.setText(object.getTitle());
        holder.field.setText(object.getField());

        // Runs after setText, since Linkify scans the text already in the view.
        setLinkify(object.getType(), holder.field);

        return rowView;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row can be selected as a whole.
        return false;
    }

    /**
     * Types without a mask are left as plain text; matched links get the ins_orange colour.
     */
    private void setLinkify(BcEditorObjectType type, TextView field) {
        Optional<Integer> linkifyOpt = BusinessCardEditorValues.getLinkify(type);
        if(linkifyOpt.isPresent()) {
            Linkify.addLinks(field, linkifyOpt.get());
            field.setLinkTextColor(getContext().getResources().getColor(R.color.ins_orange));
        }
    }

    static class PreviewRowHolder {

        TextView title;
        TextView field;
    }

}
