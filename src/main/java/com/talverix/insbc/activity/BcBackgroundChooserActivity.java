/*
 * Lists the current user's background photos and hands on the id of the one tapped. If a caller
 * started it for a result, the id goes back to that caller; otherwise it opens BcEditActivity with
 * the id. A gallery pick adds a PRIVATE background, which is written to storage under a generated
 * name and then passed to RemotePhotoManager; private backgrounds can also be deleted from a
 * long-press menu. allBackgrounds is the same list the adapter shows, so the public
 * finishBackgroundCreation and proceedWithDeletedBackground change it and then refresh the view.
 * As an IServerProgress it shows and hides a progress dialog.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talverix.insbc.R;
import com.talverix.insbc.adapter.list.BCBackgroundChooserAdapter;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.api.repository.IBackgroundPhotoRepository;
import com.talverix.insbc.domain.BackgroundPhoto;
import com.talverix.insbc.enums.AccessLevel;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.manager.photo.RemotePhotoManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.BasicStorageOperations;
import com.talverix.insbc.utils.DialogProvider;
import com.talverix.insbc.utils.ImageUtils;
import com.talverix.insbc.utils.InsBCApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class BcBackgroundChooserActivity extends Activity implements IServerProgress {

    /**
     * Becomes the adapter's backing list in loadPlaceholderImagesToList; add or remove on it
     * followed by notifyDataSetChanged is how the ListView updates.
     */
    private List<BackgroundPhoto> allBackgrounds;
    private ListView mListView;
    private BCBackgroundChooserAdapter bcBackgroundChooserAdapter;

    /**
     * Request code for the gallery pick started in addOwnBackground.
     */
    private final static int CHOOSE_BACKGROUND_REQUEST = 1;

    private ProgressDialog progressDialog;

    @Inject
    IBackgroundPhotoRepository backgroundPhotoRepository;

    @Inject
    RemotePhotoManager remotePhotoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bc_background_chooser);
        ((InsBCApplication) getApplication()).inject(this);
        ActionBar actionBar = getActionBar();
        if (null != actionBar){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        progressDialog = DialogProvider.prepareProgressDialog(this);
        mListView = (ListView) findViewById(R.id.activity_bc_background_chooser_list_view_backgrounds);
        // Stays as the shown list, empty, if the repository query at load time throws
        // SQLException.
        allBackgrounds = new ArrayList<BackgroundPhoto>();
        // Creates bcBackgroundChooserAdapter, so it must run before setAdapter on the next line.
        loadPlaceholderImagesToList();
        mListView.setAdapter(bcBackgroundChooserAdapter);
        chooseBackgroundOnItemClickListener();
        // Long presses go to onCreateContextMenu, which inflates the delete menu only for PRIVATE
        // photos; other rows get no menu items.
        registerForContextMenu(mListView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.background_chooser, menu);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.activity_bc_background_chooser_list_view_backgrounds) {
            BackgroundPhoto backgroundPhoto = getBackgroundPhotoFromMenuInfo((AdapterView.AdapterContextMenuInfo) menuInfo);
            if(backgroundPhoto.getAccessLevel() == AccessLevel.PRIVATE){
                getMenuInflater().inflate(R.menu.menu_context_background_chooser, menu);
            }
        }
    }

    /**
     * Context-menu positions index the adapter, which is backed by allBackgrounds, so the position
     * maps straight to a BackgroundPhoto.
     */
    private BackgroundPhoto getBackgroundPhotoFromMenuInfo(AdapterView.AdapterContextMenuInfo menuInfo) {
        int position = menuInfo.position;
        return bcBackgroundChooserAdapter.getItem(position);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and add count as handled; any other id falls through to the framework's result.
        boolean handled = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.menu_background_chooser_add) {
            addOwnBackground();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_context_background_chooser_delete){
            deleteBackgroundPhoto(item);
        }
        return super.onContextItemSelected(item);
    }

    private void deleteBackgroundPhoto(MenuItem item) {
        BackgroundPhoto backgroundPhoto = getBackgroundPhotoFromMenuInfo((AdapterView.AdapterContextMenuInfo) item.getMenuInfo());
        // Passes the activity itself to RemotePhotoManager along with the photo; the list is not
        // changed here.
        remotePhotoManager.deleteBackground(this, backgroundPhoto);
    }

    /**
     * Unlinks the photo from its user and saves it, so it drops out of that user's backgrounds,
     * then removes it from the shown list. A SQLException is only logged, and the row is still
     * removed from the view.
     */
    public void proceedWithDeletedBackground(BackgroundPhoto backgroundPhoto){
        try {
            backgroundPhoto.setUser(null);
            backgroundPhotoRepository.insertOrUpdate(backgroundPhoto);
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }
        // remove relies on BackgroundPhoto equality with the list's element.
        allBackgrounds.remove(backgroundPhoto);
        bcBackgroundChooserAdapter.notifyDataSetChanged();
    }

    private void loadPlaceholderImagesToList() {
        try {
            allBackgrounds = backgroundPhotoRepository.getAllBackgroundsForUser(LocalUserManager.getCurrentUser());
        } catch (SQLException e) {
            Log.e("insBC", e.getMessage(), e);
        }
        // allBackgrounds is given to the adapter by reference, not copied into it.
        bcBackgroundChooserAdapter = new BCBackgroundChooserAdapter(this, R.layout.activity_bc_background_chooser, allBackgrounds);
    }


    private void chooseBackgroundOnItemClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into allBackgrounds, which is
                // valid because the adapter shows that list in the same order.
                putBcBackgroundToIntent(allBackgrounds.get(position).getId());
            }
        });
    }

    private void putBcBackgroundToIntent(long bcBackgroundId) {
        // getCallingActivity is non-null only when this activity was started for a result: then
        // the id is returned as a long under "data" with RESULT_OK. Otherwise BcEditActivity is
        // opened with it. In both cases this activity finishes.
        if(getCallingActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("data", bcBackgroundId);
            setResult(RESULT_OK,intent);
        } else{
            Intent intent = new Intent(getApplicationContext(), BcEditActivity.class);
            intent.putExtra(BcEditActivity.EXTRA_BC_BACKGROUND, bcBackgroundId);
            startActivity(intent);
        }
        finish();
    }

    private void addOwnBackground() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_BACKGROUND_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            try {
                Bitmap image = ImageUtils.getImageFromGallery(this, data, 406, 226);
                addBackgroundPhoto(image);
            } catch (FileNotFoundException e) {
                Log.e("insBC", "Couldn't add a picture from gallery", e);
            } catch (SQLException | IOException e) {
                Log.e("insBC", e.getMessage(), e);
            }
        }
    }

    private void addBackgroundPhoto(Bitmap image) throws IOException, SQLException {
        createBackgroundPhotoFromBitmap(image);
    }

    private void createBackgroundPhotoFromBitmap(Bitmap bitmap) throws IOException, SQLException {
        // One generated string serves as both the storage name of the bitmap and the photo's
        // filename, which links the record to the file.
        String id = generateIdForBackground();
        // The file is written before the photo is built; if writing throws, no photo is created
        // and the exception reaches onActivityResult.
        BasicStorageOperations.writeBitmap(this, bitmap, id);
        BackgroundPhoto backgroundPhoto = new BackgroundPhoto();
        // PRIVATE makes the new photo deletable from the context menu, and downloaded is true
        // because the bitmap is already stored locally.
        backgroundPhoto.setAccessLevel(AccessLevel.PRIVATE);
        backgroundPhoto.setDownloaded(true);
        backgroundPhoto.setFilename(id);
        backgroundPhoto.setBitmap(bitmap);
        backgroundPhoto.setUser(LocalUserManager.getCurrentUser());
        // The list is not updated here; finishBackgroundCreation is what adds the photo to
        // allBackgrounds.
        remotePhotoManager.createBackground(this, backgroundPhoto);
    }

    /**
     * A random UUID plus Activity's default toString (class name, '@', hex hash) gives names
     * shaped like "back<uuid>com.talverix.insbc.activity.BcBackgroundChooserActivity@1a2b3c".
     */
    private String generateIdForBackground() {
        return "back" + UUID.randomUUID() + this.toString();
    }

    /**
     * Appends to the adapter's backing list and refreshes it, so the new background shows at the
     * end.
     */
    public void finishBackgroundCreation(BackgroundPhoto backgroundPhoto){
        allBackgrounds.add(backgroundPhoto);
        bcBackgroundChooserAdapter.notifyDataSetChanged();
    }

    @Override
    public void startConnection() {
        progressDialog.setMessage(this.getString(R.string.please_wait));
        progressDialog.show();
    }

    @Override
    public void endConnection(SynchronizationStatus synchronizationStatus) {
        // The guard makes endConnection harmless when no dialog is showing; the
        // synchronizationStatus argument is not used.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
