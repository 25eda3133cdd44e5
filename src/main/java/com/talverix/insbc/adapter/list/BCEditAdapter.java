/*
 * Shows one editable text field per card attribute and writes each edit straight back into the
 * matching BCEditRow. getView builds the row from the row model's title, value and input type,
 * then attaches a FieldTextWatcher bound to that position. The watcher is the only path by which
 * the typed text reaches the model list, which callers can read afterwards.
 */
package com.talverix.insbc.adapter.list;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talverix.insbc.R;
import com.talverix.insbc.adapter.list.row.BCEditRow;

import java.util.List;

public class BCEditAdapter extends ArrayAdapter<BCEditRow> {

    private List<BCEditRow> objects;

    public BCEditAdapter(Context context, int textViewResourceId, List<BCEditRow> objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BCEditRow object = objects.get(position);
        // a fresh row each time, so no text watcher is carried over from a recycled view
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.single_item_bc_edit, parent, false);

        EditRowHolder holder = new EditRowHolder();
        holder.title = (TextView) rowView.findViewById(R.id.single_item_bc_edit_text_view_description);
        holder.field = (EditText) rowView.findViewById(R.id.single_item_bc_edit_edit_text_field);

        rowView.setTag(holder);

        holder.title.setText(object.getTitle());
        // The text is set before the watcher is attached, so filling the field does not write back
        // into the model.
        holder.field.setText(object.getField());
        holder.field.setInputType(object.getFieldType());
        holder.field.setHint(object.getTitle());
        // Each new row gets its own watcher, tied to the position it was built for.
        holder.field.addTextChangedListener(new FieldTextWatcher(position));
        return rowView;
    }

    private class FieldTextWatcher implements TextWatcher {

        /**
         * Fixed when the row is built and used to find the model entry to update.
         */
        private int position;

        public FieldTextWatcher(int newPosition) {
            this.position = newPosition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the whole current text, not just the changed part, on every edit.
            objects.get(position).setField(s.toString());
        }
    }

    static class EditRowHolder {

        TextView title;
        EditText field;
    }

}
