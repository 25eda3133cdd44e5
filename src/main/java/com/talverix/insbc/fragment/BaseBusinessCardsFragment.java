/*
 * Shared base for business-card list fragments. onCreate has the application inject the managers
 * and registers a sync callback that refreshes the host's lists; onActivityCreated then applies a
 * default sort and loads the adapter the subclass built in onCreateView. Subclasses supply the
 * list view, empty-state text, search view, sort menu item and delete handler. This class wires
 * search filtering, an exclusive sort submenu, confirmation dialogs for delete, logout and
 * mobile-data sync, QR and NFC sharing, and handling of QR scan results. The adapter and the
 * current sort key are shared state: refresh reloads the adapter, reapplies the key and toggles
 * the empty label.
 */
package com.talverix.insbc.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.activity.ScreenSlideActivity;
import com.talverix.insbc.adapter.NFCPhoneConnectorAdapter;
import com.talverix.insbc.adapter.list.AbstractBCListAdapter;
import com.talverix.insbc.api.domain.IRefreshable;
import com.talverix.insbc.api.manager.sync.ISynchronizationManagerCallback;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.ConnectionEnum;
import com.talverix.insbc.enums.bc.BcSortKey;
import com.talverix.insbc.factory.BusinessCardFactory;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.manager.bc.RemoteBusinessCardManager;
import com.talverix.insbc.manager.subscription.RemoteSubscriptionManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.manager.template.RemoteTemplateManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.share.QRCodeShareMedium;
import com.talverix.insbc.utils.BusinessCardSorters;
import com.talverix.insbc.utils.DialogProvider;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.utils.SlidesUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Stores common functionality for business card list fragments
 */
public abstract class BaseBusinessCardsFragment extends Fragment implements IRefreshable {

    /**
     * GROUP_ID ties the sort entries into one checkable group. Sort item ids are MENU_SORT_BASE_ID
     * plus the key's list index, so the third key gets id 50002.
     */
    private static final int GROUP_ID = 1001;
    private static final int MENU_SORT_BASE_ID = 50000;

    @Inject
    IBusinessCardRepository businessCardRepository;

    @Inject
    LocalUserManager localUserManager;

    @Inject
    RemoteBusinessCardManager remoteBusinessCardManager;

    @Inject
    SynchronizationManager synchronizationManager;

    @Inject
    RemoteSubscriptionManager remoteSubscriptionManager;

    @Inject
    RemoteTemplateManager remoteTemplateManager;

    protected SearchView searchView;

    /**
     * Null until the first sortList call; onActivityCreated reads null as "no sort chosen yet".
     */
    private BcSortKey currentSortKey;

    /**
     * Assigned by the subclass, and it must be set before onActivityCreated, because sortList
     * dereferences it there without a null check.
     */
    protected AbstractBCListAdapter bcListAdapter;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        InsBCApplication application = (InsBCApplication) getActivity().getApplication();
        // Injection has to happen first: synchronizationManager is still null until this call
        // returns.
        application.inject( this );
        setHasOptionsMenu( true );
        // The same callback is registered for both success and failure, so the lists reload
        // whatever the sync outcome.
        ISynchronizationManagerCallback refreshListsCallback = new ISynchronizationManagerCallback() {

            @Override
            public void proceed() {
                refreshLists();
            }
        };
        synchronizationManager.registerSuccessCallback( refreshListsCallback );
        synchronizationManager.registerFailureCallback( refreshListsCallback );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // A key that is already stored is kept rather than replaced by the default; refresh then
        // reapplies it.
        if ( currentSortKey == null ) {
            // Sort by first name as default
            sortList( BcSortKey.FIRST_NAME );
        }
        refresh();
    }

    protected void showDeleteBcDialog( final MenuItem menuItem ) {
        DialogProvider.showYesNoDialog( getActivity(), R.string.dialog_title_delete_bc, android.R.drawable.ic_dialog_info,
                R.string.dialog_content_delete_bc, prepareDeleteBcOnClickListener( menuItem ), null );
    }

    protected void proceedLogout() {
        DialogProvider.showYesNoDialog( getActivity(), R.string.dialog_title_logout, android.R.drawable.ic_dialog_info, R.string.dialog_content_logout,
                prepareLogoutDialogOnClickListener(), null );
    }

    private void performLogout() {
        localUserManager.logout( getActivity() );
    }

    protected void synchronizationMenuClick() {
        final Activity pActivity = getActivity();
        ConnectionEnum connectionEnum = CommonRemoteManager.checkConnectionWithInternet( pActivity );
        // Only a mobile connection asks for confirmation first. Every other result of the
        // connectivity check, including no connection, goes straight to synchronize.
        if ( connectionEnum == ConnectionEnum.MOBILE ) {
            DialogProvider.showYesNoDialog( pActivity, R.string.dialog_title_sync_by_mobile, android.R.drawable.ic_dialog_alert, R.string.dialog_content_sync_by_mobile,
                    prepareSyncConfirmationDialogOnClickListener( pActivity ), null );
        } else {
            performSynchronization( pActivity );
        }
    }

    private void performSynchronization( final Activity activity ) {
        synchronizationManager.synchronize( activity );
    }

    private DialogInterface.OnClickListener prepareSyncConfirmationDialogOnClickListener( final Activity activity ) {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick( DialogInterface dialog, int which ) {
                // Only the positive button starts the sync; any other button leaves it undone.
                if ( which == DialogInterface.BUTTON_POSITIVE ) {
                    performSynchronization( activity );
                }
            }
        };
    }

    private void refreshLists() {
        Activity parent = getActivity();
        // Other fragments are refreshed only when the host is a BcListActivity; under any other
        // host the callback does nothing.
        if ( parent instanceof BcListActivity ) {
            ( (BcListActivity) parent ).refreshFragments();
        }
    }

    protected void showBusinessCardPreviewActivity( BusinessCard bc ) {
        Intent intent = new Intent( getActivity(), BcVisualPreviewActivity.class );
        intent.putExtra( BcVisualPreviewActivity.EXTRA_BUSINESS_CARD, bc );
        startActivity( intent );
    }

    protected void startQrCodeReadActivity() {
        QRCodeShareMedium qrCodeShareMedium = new QRCodeShareMedium();
        qrCodeShareMedium.readBusinessCardFromQRCode( this );
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Only results for the ZXing scan request are handled; other request codes end after the
        // super call.
        if ( requestCode == IntentIntegrator.REQUEST_CODE ) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult( requestCode, resultCode, data );

            // A cancelled or empty scan has no contents and is ignored.
            if ( scanResult != null && scanResult.getContents() != null ) {
                String qrCodePayload = scanResult.getContents();
                String bcJson = retrieveBcJsonFromQrCodePayload( qrCodePayload );
                BusinessCardFactory.createBcFromQrCode( bcJson, getActivity() );
            }
        }
    }

    private String retrieveBcJsonFromQrCodePayload( String qrCodePayload ) {
        // A payload that starts with "http" and contains "&" keeps only the text after the first
        // "&", so "httpABC&{"a":1}" becomes "{"a":1}". Any other payload is passed on unchanged as
        // the JSON.
        if ( qrCodePayload.startsWith( "http" ) && qrCodePayload.contains( "&" ) ) {
            int ampersandIndex = qrCodePayload.indexOf( '&' );
            qrCodePayload = qrCodePayload.substring( ampersandIndex + 1 );
        }
        return qrCodePayload;
    }

    protected void showBusinessCardPreview( int position ) {
        Optional<BusinessCard> bc = bcListAdapter.getBusinessCardForPosition( position );
        // A position with no card yields an absent Optional, and the tap is ignored.
        if ( bc.isPresent() ) {
            showBusinessCardPreviewActivity( bc.get() );
        }
    }

    protected BusinessCard getBusinessCardForSelectedItem( MenuItem menuItem ) {
        // Only valid from context-menu handlers, where the menu info is the adapter info of the
        // long-pressed row. Guava's get() throws if that position has no card.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        return bcListAdapter.getBusinessCardForPosition( info.position ).get();
    }

    @Override
    public void refresh() {
        // Does nothing while the subclass has not yet created its adapter.
        if ( bcListAdapter != null ) {
            bcListAdapter.reloadBusinessCards();
            // The stored key is reapplied so the reloaded data appears in the chosen order.
            if ( currentSortKey != null ) {
                sortList( currentSortKey );
            }
            changeLabelVisibility();
        }
    }

    private void changeLabelVisibility() {
        // An empty adapter shows the empty text in place of the list; subclasses can override the
        // two label methods to toggle extra views.
        if ( bcListAdapter.getCount() == 0 ) {
            showEmptyLabel();
        } else {
            hideEmptyLabel();
        }
    }

    protected void showEmptyLabel() {
        getEmptyBcText().setVisibility( View.VISIBLE );
        getBcListView().setVisibility( View.GONE );
    }

    protected void hideEmptyLabel() {
        getEmptyBcText().setVisibility( View.GONE );
        getBcListView().setVisibility( View.VISIBLE );
    }

    abstract protected TextView getEmptyBcText();

    abstract protected ListView getBcListView();

    abstract protected DialogInterface.OnClickListener prepareDeleteBcOnClickListener( MenuItem menuItem );

    abstract protected SearchView getSearchView( Menu menu );

    abstract protected MenuItem getSortMenuItem( Menu menu );

    protected void prepareSearchView( Menu menu ) {
        searchView = getSearchView( menu );
        // The filter runs on every text change and on submit with the trimmed query, then notifies
        // the list. Returning false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit( String query ) {
                bcListAdapter.applyFilter( query.trim() );
                bcListAdapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onQueryTextChange( String query ) {
                bcListAdapter.applyFilter( query.trim() );
                bcListAdapter.notifyDataSetChanged();
                return false;
            }
        } );
    }

    protected void prepareSortingMenu( Menu menu ) {
        MenuItem sortMenuItem = getSortMenuItem( menu );
        SubMenu subMenu = sortMenuItem.getSubMenu();
        // Clearing first keeps a rebuilt menu from collecting duplicate sort entries.
        subMenu.clear();
        List<BcSortKey> sortKeys = BusinessCardSorters.getAllAvailableSortKeys();
        for ( int i = 0; i < sortKeys.size(); i++ ) {
            final BcSortKey key = sortKeys.get( i );
            // Display order comes from the enum ordinal, while the id comes from the list index.
            final MenuItem menuItem = subMenu.add( GROUP_ID, MENU_SORT_BASE_ID + i, key.ordinal(), getText( key
                    .getStringRes() ) );
            menuItem.setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener() {

                public boolean onMenuItemClick( MenuItem item ) {
                    sortList( key );
                    menuItem.setChecked( true );
                    // Returning false lets the click continue to other handlers such as
                    // onOptionsItemSelected.
                    return false;
                }
            } );
            // check current sort key;
            if ( key.equals( currentSortKey ) ) {
                menuItem.setChecked( true );
            }
        }
        // The group is made exclusive, so checking one sort item unchecks the others.
        subMenu.setGroupCheckable( GROUP_ID, true, true );
    }

    /**
     * Resets search field and current filters state
     */
    public void resetFilter() {
        bcListAdapter.resetFilter();
        // searchView stays null until prepareSearchView has run; in that case only the adapter
        // filter is reset.
        if ( searchView != null ) {
            searchView.setQuery( "", true );
            searchView.clearFocus();
        }
    }

    protected void sortList( BcSortKey bcSortKey ) {
        bcListAdapter.sort( bcSortKey );
        // Storing the key lets refresh and the sort menu reapply it and mark it as checked.
        currentSortKey = bcSortKey;
    }

    private DialogInterface.OnClickListener prepareLogoutDialogOnClickListener() {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick( DialogInterface dialog, int which ) {
                if ( which == DialogInterface.BUTTON_POSITIVE ) {
                    performLogout();
                }
            }
        };
    }

    protected void shareViaNfc( MenuItem item ) {
        final BusinessCard businessCard = getBusinessCardForSelectedItem( item );
        // A new NFC adapter is built from the host activity and its launching intent on each
        // share; the card is sent in its phone form.
        NFCPhoneConnectorAdapter adapter = new NFCPhoneConnectorAdapter( getActivity(), getActivity().getIntent() );
        adapter.share( getActivity(), businessCard.toPhoneBusinessCard() );
    }

    protected void shareViaQrCode( MenuItem item ) {
        final BusinessCard businessCard = getBusinessCardForSelectedItem( item );
        QRCodeShareMedium qrCodeShareMedium = new QRCodeShareMedium();
        qrCodeShareMedium.share( getActivity(), businessCard.toPhoneBusinessCard() );
    }

    protected void switchListFastScroll( final ListView listView, boolean isSearchOpen ) {
        // Fast scrolling is enabled, and kept always visible, only while the flag is true.
        listView.setFastScrollAlwaysVisible( isSearchOpen );
        listView.setFastScrollEnabled( isSearchOpen );
    }

    protected void startMainScreenTutorial() {
        ScreenSlideActivity.launchWithSlides( getActivity(), SlidesUtils.prepareMainScreenSlideSet() );
    }
}
