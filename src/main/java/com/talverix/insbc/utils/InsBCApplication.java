/*
 * Application subclass that wires up process-wide services in onCreate. It opens the ORMLite
 * DatabaseHelper, wraps it in DaoLayers, builds the Dagger object graph from the repository and
 * manager modules, sets up the analytics tracker, and loads the current user through
 * LocalUserManager. Other components call inject() to receive dependencies from the graph and
 * sendScreen() to record screen views. The steps in onCreate must stay in this order, because each
 * one uses state set by an earlier one.
 */
package com.talverix.insbc.utils;

import android.app.Application;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.talverix.insbc.R;
import com.talverix.insbc.dagger.module.ManagerModule;
import com.talverix.insbc.dagger.module.RepositoryModule;
import com.talverix.insbc.database.DaoLayers;
import com.talverix.insbc.database.DatabaseHelper;
import com.talverix.insbc.enums.TrackerName;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import dagger.ObjectGraph;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class InsBCApplication extends Application {

    protected ObjectGraph objectGraph;
    private DaoLayers daoLayers;
    /**
     * Lazily filled by getTracker, one Tracker per TrackerName.
     */
    private Map<TrackerName, Tracker> mTrackers;
    private static final String ANDROID_STRING = "android";
    private static final String DRAWABLE_STRING = "drawable";

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseHelper databaseHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
        // daoLayers must exist before getModules runs, because RepositoryModule is built with it.
        daoLayers = new DaoLayers(databaseHelper);
        objectGraph = ObjectGraph.create(getModules());
        // The map has to be created before initTracker, which reads it through getTracker.
        mTrackers = new HashMap<TrackerName, Tracker>();
        initTracker(this);
        // Needs the object graph built above to supply LocalUserManager.
        LocalUserManager localUserManager = objectGraph.get(LocalUserManager.class);
        localUserManager.retrieveCurrentUser();
        changeOverlayColors();
    }

    /**
     * Tints the platform overscroll glow and edge drawables with ins_orange using SRC_ATOP.
     * getIdentifier returns 0 when the platform has no resource of that name, so the tint is
     * skipped unless both are found.
     */
    protected void changeOverlayColors(){
        int insOrangeColor = getResources().getColor(R.color.ins_orange);
        int glowDrawableId = getResources().getIdentifier("overscroll_glow", DRAWABLE_STRING, ANDROID_STRING);
        int edgeDrawableId = getResources().getIdentifier("overscroll_edge", DRAWABLE_STRING, ANDROID_STRING);
        if ( glowDrawableId != 0 && edgeDrawableId != 0 ){
            Drawable androidGlow = getResources().getDrawable(glowDrawableId);
            Drawable androidEdge = getResources().getDrawable(edgeDrawableId);
            androidGlow.setColorFilter(insOrangeColor, PorterDuff.Mode.SRC_ATOP);
            androidEdge.setColorFilter(insOrangeColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public DaoLayers getDaoLayers() {
        return daoLayers;
    }

    /**
     * A list of modules to use for the individual injections graph. Subclasses can override this
     * impl to add in platform specific module.
     */
    protected Object[] getModules() {
        return Arrays.asList(new RepositoryModule(daoLayers, this),
                new ManagerModule(this)
        ).toArray();
    }

    /**
     * Inject the supplied {@code object} using the application object graph.
     */
    public void inject(Object object) {
        objectGraph.inject(object);
    }

    /**
     * Synchronized so that concurrent first calls cannot create two trackers for the same name.
     * Every TrackerName is built from the same R.xml.app_tracker configuration.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = analytics.newTracker(R.xml.app_tracker);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    private void initTracker(InsBCApplication application){
        Tracker tracker = application.getTracker(TrackerName.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
    }

    /**
     * Sets the screen name on the shared tracker before sending, so the view hit is recorded under
     * screenName.
     */
    public void sendScreen(String screenName){
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
