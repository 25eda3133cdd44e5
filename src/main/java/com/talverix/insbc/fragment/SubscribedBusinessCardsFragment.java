/*
 * Shows the user's subscribed business cards in a list, with an options menu for sorting, search,
 * refresh, QR reading, tutorial and logout, and a per-row context menu for delete and NFC or QR
 * sharing. onCreateView inflates the layout, fills the view fields, binds a
 * SubscribedBCListAdapter over the shared businessCardRepository and registers the list for
 * context menus. The overridden getters hand the base class the list, empty-list text, sort item
 * and search view. Delete first shows a dialog, and only its positive button leads to
 * deleteSubscription.
 */
package com.talverix.insbc.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.talverix.insbc.R;
import com.talverix.insbc.adapter.list.SubscribedBCListAdapter;
import com.talverix.insbc.domain.BusinessCard;

import java.sql.SQLException;

/**
 * Fragment for displaying the subscribed business cards.
 */
public class SubscribedBusinessCardsFragment extends BaseBusinessCardsFragment {

    /**
     * Null until onCreateView runs findViews, so getBcListView returns null before the view
     * exists.
     */
    private ListView subscribedBcList;
    private TextView emptyListTextView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The layout must be inflated before the sorting and search setup, because getSearchView
        // looks its item up in this same menu and would call getActionView on null otherwise.
        inflater.inflate(R.menu.bc_list_subscribed, menu);
        prepareSortingMenu(menu);
        prepareSearchView(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected TextView getEmptyBcText() {
        return emptyListTextView;
    }

    @Override
    protected DialogInterface.OnClickListener prepareDeleteBcOnClickListener(final MenuItem menuItem) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Negative or neutral buttons fall through and leave the card untouched.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteSubscription(menuItem);
                }
            }
        };
    }

    @Override
    protected MenuItem getSortMenuItem(Menu menu) {
        return menu.findItem(R.id.menu_bc_list_subscribed_sort);
    }

    @Override
    protected SearchView getSearchView(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.menu_bc_list_subscribed_search);
        return (SearchView) searchItem.getActionView();
    }

    @Override
    protected ListView getBcListView() {
        return subscribedBcList;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // super runs first for every view, but only the card list gets the subscribed-card
        // entries, so other registered views see only the base items.
        if ( v.getId() == R.id.fragment_subscribed_bc_list_view_bc) {
            getActivity().getMenuInflater().inflate(R.menu.menu_context_list_subscribed, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_subscribed_business_cards, container, false);
        findViews(fragmentView);
        // findViews has to run first, since the adapter is set on subscribedBcList, which is null
        // until then.
        bcListAdapter = new SubscribedBCListAdapter(getActivity(), businessCardRepository);
        subscribedBcList.setAdapter(bcListAdapter);
        subscribedBcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is passed on as is, so it must match the adapter's current row
                // order, including after sorting or filtering.
                showBusinessCardPreview(position);
            }

        });
        // Without this, a long press would never reach onCreateContextMenu or
        // onContextItemSelected.
        registerForContextMenu(subscribedBcList);
        return fragmentView;
    }

    private void findViews(View fragmentView) {
        subscribedBcList = (ListView) fragmentView.findViewById(R.id.fragment_subscribed_bc_list_view_bc);
        emptyListTextView = (TextView) fragmentView.findViewById(R.id.fragment_subscribed_bc_empty_bc_text);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handled ids return true; any other id is left to the base class, whose answer is
        // returned.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_context_bc_list_subscribed_delete:
                showDeleteBcDialog(item);
                break;
            case R.id.menu_context_bc_list_subscribed_share_nfc:
                shareViaNfc(item);
                break;
            case R.id.menu_context_bc_list_subscribed_share_qr_code:
                shareViaQrCode(item);
                break;
            default:
                result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * Deletes subscription on business card represented by provided menuItem or simply deletes mini business card.
     *
     * @param item menu item
     */
    private void deleteSubscription(MenuItem item) {
        // A card that has a subscription date is sent to the remote manager; one without it exists
        // only locally and is removed from the database alone.
        BusinessCard businessCard = getBusinessCardForSelectedItem(item);
        // delete remotely
        if (businessCard.getSubscribedAt() != null) {
            remoteSubscriptionManager.deleteBcSubscription(getActivity(), businessCard);
        } else {
            // delete only mini bc
            deleteMiniBc(businessCard);
        }
    }

    /**
     * Deletes mini bc locally without informing server API.
     *
     * @param businessCard business card to remove
     */
    private void deleteMiniBc(BusinessCard businessCard) {
        try {
            // refresh runs only after a successful delete, so on an SQLException the list keeps
            // showing the card and an error toast appears instead.
            businessCardRepository.delete(businessCard, false);
            refresh();
            Toast.makeText(getActivity(), getText(R.string.deleted_bc), Toast.LENGTH_SHORT).show();
        } catch (SQLException ex) {
            Log.e("insBC", ex.getMessage(), ex);
            Toast.makeText(getActivity(), getText(R.string.error_has_occurred), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same pattern as the context menu: true for the four own items, otherwise the base class
        // decides.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_bc_list_subscribed_refresh:
                synchronizationMenuClick();
                break;
            case R.id.menu_bc_list_subscribed_read_qr:
                startQrCodeReadActivity();
                break;
            case R.id.menu_bc_list_subscribed_tutorial:
                startMainScreenTutorial();
                break;
            case R.id.menu_bc_list_subscribed_logout:
                proceedLogout();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
