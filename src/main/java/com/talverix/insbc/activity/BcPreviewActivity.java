/*
 * Shows a read-only list of one business card's filled fields, taken as a Serializable from the
 * launching intent. Rows follow the editor form's field order, each pairing a label with the
 * card's value, and only fields with non-empty values get a row.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.talverix.insbc.R;
import com.talverix.insbc.adapter.list.BCPreviewAdapter;
import com.talverix.insbc.adapter.list.row.BCPreviewRow;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.values.BusinessCardEditorValues;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows activity with business card which is passing by intent in
 * {@code EXTRA_BUSINESS_CARD} attribute.
 *
 * @see Activity
 * @see #EXTRA_BUSINESS_CARD
 * @see android.content.Intent#getSerializableExtra(String)
 */
public class BcPreviewActivity extends Activity {
    /**
     * Intent extra key under which callers must put the BusinessCard as a Serializable.
     */
    public static final String EXTRA_BUSINESS_CARD = "com.talverix.insbc.activity.bcpreview.extra.BUSINESS_CARD";

    private ListView mListView;
    private BusinessCard bc;
    private List<BCPreviewRow> bcArrayList;
    private BCPreviewAdapter bcAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bc_preview);

        // Prepare handler to Up button
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mListView = (ListView) this.findViewById(R.id.activity_bc_preview_list_view_bc);
        // Rows are collected here and handed to the adapter only after every field type has been
        // checked.
        bcArrayList = new ArrayList<>();
        Intent intent = getIntent();
        // Null when the extra is missing; the list then gets no adapter and shows nothing.
        bc = (BusinessCard) intent.getSerializableExtra(EXTRA_BUSINESS_CARD);
        addBCElementsToListView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;
        // The Up button acts like Back, returning to whichever screen opened the preview instead
        // of a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            retVal = true;
        } else {
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    private void addBCElementsToListView() {
        if (bc != null) {

            // add elements to list
            for (BcEditorObjectType type : BusinessCardEditorValues.getListBcEditorObjectsTypeInOrderForForm()) {
                // Iterating in form order makes the preview list the fields in the same sequence
                // as the editor.
                addElementToAdapterArrayList(type);
            }

            // set list to activity
            bcAdapter = new BCPreviewAdapter(this, R.layout.activity_bc_preview, bcArrayList);
            mListView.setAdapter(bcAdapter);
        }
    }

    private void addElementToAdapterArrayList(BcEditorObjectType type) {
        String key = BusinessCardEditorValues.getStringValue(type, this);
        String value = this.bc.getField(type);

        // Null and empty values are skipped, so a card with no filled fields yields an empty list.
        if ((value != null) && (!"".equals(value))) {
            BCPreviewRow row = new BCPreviewRow(type, key, value);
            bcArrayList.add(row);
        }
    }
}
