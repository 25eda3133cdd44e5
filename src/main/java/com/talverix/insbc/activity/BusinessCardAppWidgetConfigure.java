/*
 * Lets a logged-in user pick one of their own business cards for a home-screen widget, hands the
 * card to BusinessCardAppWidgetProvider to save and draw, then returns the widget id with
 * RESULT_OK and closes. With no current user it shows a toast and finishes before any injection or
 * view setup. insBCApplication.inject fills businessCardRepository, so it must run before the list
 * adapter that reads cards from that repository is built.
 */
package com.talverix.insbc.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.talverix.insbc.R;
import com.talverix.insbc.adapter.list.OwnBCListAdapter;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.appwidget.BusinessCardAppWidgetProvider;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.InsBCApplication;

import javax.inject.Inject;

public class BusinessCardAppWidgetConfigure extends Activity {

    /**
     * Starts as the sentinel, so an intent with no extras, or extras without the widget id, leaves
     * it invalid for the check below.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Filled by the Dagger inject adapter during insBCApplication.inject(this); it stays null
     * until then.
     */
    @Inject
    IBusinessCardRepository businessCardRepository;

    private ListView ownBcList;
    private OwnBCListAdapter ownBCListAdapter;
    private TextView emptyListTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_card_app_widget_configure);

        if(LocalUserManager.getCurrentUser() == null) {
            Toast.makeText(this, R.string.not_logged_in, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            InsBCApplication insBCApplication = (InsBCApplication) getApplication();
            // Must come before the OwnBCListAdapter is created, which receives
            // businessCardRepository.
            insBCApplication.inject(this);
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID
                );
            }

            // finish() only asks for the activity to close, so the view setup below still runs in
            // this onCreate call.
            if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish();
            }

            emptyListTextView = (TextView) findViewById(R.id.activity_business_card_app_widget_configure_empty_bc_text);
            ownBcList = (ListView) findViewById(R.id.activity_business_card_app_widget_configure_list_view);
            ownBCListAdapter = new OwnBCListAdapter(this, businessCardRepository);
            ownBcList.setAdapter(ownBCListAdapter);
            ownBcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    setBusinessCardInAppWidget(position);
                }
            });
            // Evaluated once, right after the adapter is attached; nothing in this class checks it
            // again later.
            showEmptyListText();
        }
    }

    /**
     * Maps the clicked row to a card through the adapter; an absent Optional ignores the click and
     * leaves the activity open.
     */
    private void setBusinessCardInAppWidget(int position) {
        Optional<BusinessCard> bcOptional = ownBCListAdapter.getBusinessCardForPosition(position);
        if(bcOptional.isPresent()) {
            setBusinessCardInAppWidget(bcOptional.get());
        }
    }

    /**
     * Saves and draws the widget first, then returns the same id with RESULT_OK, which is how
     * Android's widget host learns that configuration succeeded, and only then finishes.
     */
    protected void setBusinessCardInAppWidget(BusinessCard bc) {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        BusinessCardAppWidgetProvider.saveAndUpdateAppWidget(this, appWidgetManager, mAppWidgetId, bc);
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    private void showEmptyListText() {
        // Only hides the list; no branch makes it visible again.
        if(ownBCListAdapter.isEmpty()) {
            emptyListTextView.setVisibility(View.VISIBLE);
            ownBcList.setVisibility(View.GONE);
        }
    }
}
