/*
 * Shows a business card as a form, with one row per editor object type, in the order given by
 * BusinessCardEditorValues, filled from the card's fields. The card comes from the
 * EXTRA_BUSINESS_CARD extra. If that extra is missing, a new card is made, with the background
 * looked up by the EXTRA_BC_BACKGROUND id. Save copies every row into the card, clears its
 * template names and opens BcVisualEditorActivity with it. Back reopens the visual editor only for
 * a card that came in the intent.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.adapter.list.BCEditAdapter;
import com.talverix.insbc.adapter.list.row.BCEditRow;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.bc.BcEditorObjectType;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.values.BusinessCardEditorValues;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BcEditActivity extends Activity {

    /**
     * EXTRA_BC_BACKGROUND carries a long background id; EXTRA_BUSINESS_CARD carries a Serializable
     * BusinessCard.
     */
    public static final String EXTRA_BC_BACKGROUND = "com.talverix.insbc.activity.bcedit.extra.BC_BACKGROUND";
    public static final String EXTRA_BUSINESS_CARD = "com.talverix.insbc.activity.bcedit.extra.BUSINESS_CARD";

    private BCEditAdapter bcAdapter;

    private BusinessCard businessCard;

    private List<BCEditRow> bcArrayList;

    /**
     * Set only when no card came in the intent; onBackPressed reads it to skip reopening the
     * visual editor.
     */
    private boolean newBc = false;

    private ListView mListView;

    @Inject
    IBackgroundPhotoRepository backgroundPhotoRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bc_edit);
        ((InsBCApplication) getApplication()).inject(this);
        ActionBar actionBar = getActionBar();
        if (null != actionBar){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mListView = (ListView) findViewById(R.id.activity_bc_edit_list_view_bc);
        bcArrayList = new ArrayList<>();
        // The card has to be loaded first, because each row built next reads its initial value
        // from it.
        getBusinessCardFromIntent();
        addBCElementsToListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bc_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.menu_bc_edit_save) {
            saveAllDataToBc();
            // Order matters: row values are copied in, then template names are cleared, then the
            // card goes to the visual editor, and only then does this activity finish.
            businessCard.clearFieldsFromTemplateNames(this);
            showVisualEditorBC();
            finish();
        } else if(id == android.R.id.home){
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // For an existing card, the visual editor is reopened with the card as it arrived, since
        // saveAllDataToBc is not called on this path.
        super.onBackPressed();
        if(!newBc) {
            showVisualEditorBC();
        }
    }

    private void getBusinessCardFromIntent() {
        businessCard = (BusinessCard)getIntent().getSerializableExtra(EXTRA_BUSINESS_CARD);
        if (businessCard == null) {
            businessCard = new BusinessCard();
            newBc = true;
            // A missing id defaults to 0, which is passed to the repository as is.
            long bcBackgroundId = getIntent().getLongExtra(EXTRA_BC_BACKGROUND, 0);
            Optional<BackgroundPhoto> backgroundPhoto;
            try {
                backgroundPhoto = backgroundPhotoRepository.getById(bcBackgroundId);
            } catch (SQLException e) {
                Log.e("insBC", e.getMessage(), e);
                // On a database error, a blank BackgroundPhoto is used so the card still gets a
                // background.
                backgroundPhoto = Optional.of(new BackgroundPhoto());
            }
            // Guava's Optional.get throws IllegalStateException when getById returns an absent
            // value.
            businessCard.setBackground(backgroundPhoto.get());
        }
    }

    private void addBCElementsToListView() {
        for (BcEditorObjectType type : BusinessCardEditorValues.getListBcEditorObjectsTypeInOrderForForm()) {
            addElementToAdapterArrayList(type);
        }
        bcAdapter = new BCEditAdapter(this, R.layout.activity_bc_edit, bcArrayList);
        mListView.setAdapter(bcAdapter);
    }

    private void addElementToAdapterArrayList(BcEditorObjectType type) {
        String title = BusinessCardEditorValues.getStringValue(type, this);
        String field = businessCard.getField(type);
        int inputType = BusinessCardEditorValues.getInputType(type);
        // Each row keeps its type, a localized title, the card's current value and an input type;
        // BCEditAdapter shows these rows.
        BCEditRow row = new BCEditRow(type, title, field, inputType);
        bcArrayList.add(row);
    }

    private void saveAllDataToBc() {
        for (BCEditRow row : bcArrayList) {
            if (row.getField() == null && "".equals(row.getField())) continue;
            // Each row's value is written back under its editor type, and saveAllDataToBc reads
            // these rows on Save.
            businessCard.setField(row.getType(), row.getField());
        }
    }

    private void showVisualEditorBC() {
        Intent intent = new Intent(getApplicationContext(), BcVisualEditorActivity.class);
        // The card is serialized into the intent, so the visual editor receives its own copy.
        intent.putExtra(BcVisualEditorActivity.EXTRA_BUSINESS_CARD, businessCard);
        startActivity(intent);
    }
}
