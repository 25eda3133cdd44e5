/*
 * Lists the user's own business cards. onCreateView inflates the layout and creates an
 * OwnBCListAdapter over the injected repository. It routes taps to the preview, long presses to a
 * context menu, and the empty-state button to card creation. Options and context items dispatch to
 * base-class helpers or to local edit and delete actions. checkTemplatesAndCreateNewBc only starts
 * a template-list request; createNewBc, given template ids, opens the template chooser when ids
 * exist or the background chooser when the list is empty, and both creating and editing require an
 * internet connection.
 */
package com.talverix.insbc.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcBackgroundChooserActivity;
import com.talverix.insbc.activity.BcVisualEditorActivity;
import com.talverix.insbc.activity.ChooseTemplateActivity;
import com.talverix.insbc.adapter.list.OwnBCListAdapter;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.manager.CommonRemoteManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Business Card list fragment for own Business Cards
 */
public class OwnBusinessCardsFragment extends BaseBusinessCardsFragment {

    private ListView ownBcList;

    private TextView emptyListTextView;

    private ImageButton createFirstBcButton;

    private boolean firstRun;

    public void registerFirstRunInfo( boolean firstRun ) {
        this.firstRun = firstRun;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        // The menu must be inflated first, because the sort and search setup look up its items by
        // id.
        inflater.inflate( R.menu.bc_list_own, menu );
        prepareSortingMenu( menu );
        prepareSearchView( menu );
        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    protected ListView getBcListView() {
        return ownBcList;
    }

    @Override
    protected TextView getEmptyBcText() {
        return emptyListTextView;
    }

    @Override
    protected DialogInterface.OnClickListener prepareDeleteBcOnClickListener( final MenuItem menuItem ) {
        return new DialogInterface.OnClickListener() {

            @Override
            public void onClick( DialogInterface dialog, int which ) {
                if ( which == DialogInterface.BUTTON_POSITIVE ) {
                    deleteSelectedBc( menuItem );
                }
            }
        };
    }

    @Override
    protected MenuItem getSortMenuItem( Menu menu ) {
        return menu.findItem( R.id.menu_bc_list_own_sort );
    }

    @Override
    protected SearchView getSearchView( Menu menu ) {
        // The search item in this menu must declare a SearchView as its action view, or this cast
        // fails.
        return (SearchView) menu.findItem( R.id.menu_bc_list_own_search ).getActionView();
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
        super.onCreateContextMenu( menu, v, menuInfo );
        // Only the card list gets the own-card context menu; any other registered view keeps just
        // what super added.
        if ( v.getId() == R.id.fragment_own_bc_list_view_bc ) {
            getActivity().getMenuInflater().inflate( R.menu.menu_context_list_own, menu );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View fragmentView = inflater.inflate( R.layout.fragment_own_business_cards, container, false );
        findViews( fragmentView );
        // businessCardRepository is already injected here, since onCreate runs before
        // onCreateView. The adapter must exist at this point because the base class sorts it in
        // onActivityCreated.
        bcListAdapter = new OwnBCListAdapter( getActivity().getApplicationContext(), businessCardRepository );
        ownBcList.setAdapter( bcListAdapter );
        ownBcList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                showBusinessCardPreview( position );
            }
        } );
        createFirstBcButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                checkTemplatesAndCreateNewBc();
            }
        } );
        // Without this, long presses on rows would not open the menu built in onCreateContextMenu.
        registerForContextMenu( ownBcList );
        return fragmentView;
    }

    private void findViews( View fragmentView ) {
        ownBcList = (ListView) fragmentView.findViewById( R.id.fragment_own_bc_list_view_bc );
        emptyListTextView = (TextView) fragmentView.findViewById( R.id.fragment_own_bc_empty_bc_text );
        createFirstBcButton = (ImageButton) fragmentView.findViewById( R.id.fragment_own_bc_create_first_bc );
    }

    @Override
    public boolean onContextItemSelected( MenuItem item ) {
        boolean consumed = true;
        switch ( item.getItemId() ) {
            case R.id.menu_context_bc_list_own_edit:
                editSelectedBc( item );
                break;
            case R.id.menu_context_bc_list_own_delete:
                showDeleteBcDialog( item );
                break;
            case R.id.menu_context_bc_list_own_share_nfc:
                shareViaNfc( item );
                break;
            case R.id.menu_context_bc_list_own_share_qr_code:
                shareViaQrCode( item );
                break;
            default:
                // Ids not handled here go to the base implementation, whose result decides whether
                // the event is consumed.
                consumed = super.onContextItemSelected( item );
        }
        return consumed;
    }

    private void editSelectedBc( MenuItem item ) {
        // Without a connection the editor is not opened; a short toast is shown instead.
        if ( CommonRemoteManager.isConnectedWithInternet( getActivity() ) ) {
            final BusinessCard bc = getBusinessCardForSelectedItem( item );
            Intent intent = new Intent( getActivity(), BcVisualEditorActivity.class );
            intent.putExtra( BcVisualEditorActivity.EXTRA_BUSINESS_CARD, bc );
            startActivity( intent );
        } else {
            Toast.makeText( getActivity(), getText( R.string.no_internet_connection_error ), Toast.LENGTH_SHORT )
                    .show();
        }
    }

    private void deleteSelectedBc( MenuItem item ) {
        BusinessCard bc = getBusinessCardForSelectedItem( item );
        // Reached from the dialog click on the UI thread, so new Handler() binds to that thread's
        // looper. The card is identified by its remote id.
        remoteBusinessCardManager.deleteBusinessCard( getActivity(), new Handler(), bc.getRemoteId() );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean consumed = true;
        switch ( item.getItemId() ) {
            case R.id.menu_bc_list_own_add:
                checkTemplatesAndCreateNewBc();
                break;
            case R.id.menu_bc_list_own_refresh:
                synchronizationMenuClick();
                break;
            case R.id.menu_bc_list_own_read_qr:
                startQrCodeReadActivity();
                break;
            case R.id.menu_bc_list_own_tutorial:
                startMainScreenTutorial();
                break;
            case R.id.menu_bc_list_own_logout:
                proceedLogout();
                break;
            default:
                consumed = super.onOptionsItemSelected( item );
                break;
        }
        return consumed;
    }

    private void checkTemplatesAndCreateNewBc() {
        // Only requests the template list; nothing in this method opens a screen.
        remoteTemplateManager.getTemplateList( getActivity() );
    }

    public void createNewBc( List<String> templatesIds ) {
        if ( CommonRemoteManager.isConnectedWithInternet( getActivity() ) ) {
            startCreatingBcInRightMode( templatesIds );
        } else {
            Toast.makeText( getActivity(), getText( R.string.no_internet_connection_error ), Toast.LENGTH_SHORT )
                    .show();
        }
    }

    protected void startCreatingBcInRightMode( List<String> templatesIds ) {
        // A non-empty list leads to the template chooser, an empty one to the background chooser.
        // The list must be a non-null ArrayList, because it is cast for the intent extra.
        if ( !templatesIds.isEmpty() ) {
            Intent intent = new Intent( getActivity(), ChooseTemplateActivity.class );
            intent.putStringArrayListExtra( ChooseTemplateActivity.EXTRA_TEMPLATES_IDS,
                    (ArrayList<String>) templatesIds );
            startActivity( intent );
        } else {
            Intent intent = new Intent( getActivity(), BcBackgroundChooserActivity.class );
            startActivity( intent );
        }
    }

    @Override
    protected void showEmptyLabel() {
        // After the base call the list is gone and the create button appears. The text is set to
        // INVISIBLE, so it keeps its layout space without being shown.
        super.showEmptyLabel();
        createFirstBcButton.setVisibility( View.VISIBLE );
        getEmptyBcText().setVisibility( View.INVISIBLE );
    }

    @Override
    protected void hideEmptyLabel() {
        super.hideEmptyLabel();
        // The base call brings the list back and hides the text; the create button is then removed
        // from the layout.
        createFirstBcButton.setVisibility( View.GONE );
    }
}
