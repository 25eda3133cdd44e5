/*
 * Hosts two business card lists, subscribed cards on page 0 and the user's own cards on page 1, in
 * a ViewPager with a tab indicator, and shows synchronization progress. onCreate injects the
 * SynchronizationManager and builds both fragments once. It serves those same fragment instances
 * through SectionsPagerAdapter, opens page 1 on a user's first login, and starts a sync when
 * online. The manager reports back through the progress-bar and dialog callbacks, and onResume
 * reattaches to a sync still running and refreshes both fragments through the refreshableFragments
 * list.
 */
package com.talverix.insbc.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talverix.insbc.R;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.api.activity.ISynchronizationProgress;
import com.talverix.insbc.api.domain.IRefreshable;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.fragment.OwnBusinessCardsFragment;
import com.talverix.insbc.fragment.SubscribedBusinessCardsFragment;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.manager.sync.SynchronizationManager;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.utils.SlidesUtils;
import com.talverix.insbc.utils.StorageOperations;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Shows the subscribed and own business cards in a {@link ViewPager}.
 *
 * @see Activity
 * @see ViewPager
 * @see Toast
 */
public class BcListActivity extends Activity implements
        ActionBar.TabListener, ISynchronizationProgress, IServerProgress {
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    private SubscribedBusinessCardsFragment subscribedBusinessCardsFragment;
    private OwnBusinessCardsFragment ownBusinessCardsFragment;

    private ProgressBar progressBar;
    private ProgressDialog progressDialog;

    @Inject
    SynchronizationManager synchronizationManager;
    /**
     * Holds the same two fragment instances the pager shows, so refreshFragments reaches both
     * pages.
     */
    private List<IRefreshable> refreshableFragments;

    private TabPageIndicator tabPageIndicator;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_bc_list);
        InsBCApplication application = (InsBCApplication) this.getApplication();
        // Must run before synchronize below, which calls the injected manager.
        application.inject(this);

        // Views are looked up before the pager and indicator are configured, and fragments are
        // created before the adapter that returns them.
        findViews();
        createAndRegisterFragments();
        // Create the adapter that will return a fragment for each of the two
        // primary sections of the app.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                        // On settling, the page after the current one, wrapping modulo the two
                        // pages, has its filter reset, and the title follows the current page:
                        // current 0 resets page 1 and sets app_name; current 1 gives (1 + 1) % 2 =
                        // 0, resetting page 0 and setting app_name_shortcut.
                        if (state == ViewPager.SCROLL_STATE_SETTLING) {
                            mSectionsPagerAdapter
                                    .resetFilter((mViewPager.getCurrentItem() + 1)
                                            % mSectionsPagerAdapter.getCount());
                            setTitle(mSectionsPagerAdapter
                                    .getActivityTitle(mViewPager
                                            .getCurrentItem()));
                        }
                    }
                });

        // The indicator takes its tabs from the pager's adapter, so it is attached after
        // setAdapter.
        tabPageIndicator.setViewPager(mViewPager);
        // Runs after createAndRegisterFragments, so the own-cards fragment has already read the
        // first-login flag before saveUserFirstRunInfo records this run.
        checkFirstRun();

        // Without a connection no sync is started here.
        if (CommonRemoteManager.isConnectedWithInternet(this)) {
            synchronize();
        }

        SlidesUtils.displaySlidesSetIfWereNotDisplayedBefore(this, SlidesUtils.prepareMainScreenSlideSet());
    }

    private void checkFirstRun() {
        User user = LocalUserManager.getCurrentUser();
        boolean firstLogin = StorageOperations.isUserFirstLogin(getApplication(), user);
        if (firstLogin) {
            // Page 1 is the own-cards list, so a first login opens it instead of subscribed cards.
            mViewPager.setCurrentItem(1);
            StorageOperations.saveUserFirstRunInfo(getApplication(), user);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A sync still running when the activity resumes is pointed at this instance and its
        // progress bar shown again, so later callbacks update the current views.
        if (synchronizationManager.isRunning()) {
            synchronizationManager.setContext(this);
            startSynchronization();
        }

        // Both fragments are refreshed on every resume, whether or not a sync is running.
        refreshFragments();
    }

    private void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.activity_bc_list_progress);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.bc_list_indicator);
    }

    private void createAndRegisterFragments() {
        subscribedBusinessCardsFragment = new SubscribedBusinessCardsFragment();

        // Same first-login check as checkFirstRun; the result is passed to the own-cards fragment
        // before the first run info is saved.
        boolean firstRun = false;
        User user = LocalUserManager.getCurrentUser();
        boolean firstLogin = StorageOperations.isUserFirstLogin(getApplication(), user);
        if (firstLogin) {
            firstRun = true;
        }

        ownBusinessCardsFragment = new OwnBusinessCardsFragment();
        ownBusinessCardsFragment.registerFirstRunInfo(firstRun);

        refreshableFragments = new ArrayList<>();
        refreshableFragments.add(subscribedBusinessCardsFragment);
        refreshableFragments.add(ownBusinessCardsFragment);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab,
                              FragmentTransaction fragmentTransaction) {
        // When the given tab is selected, switch to the corresponding page in
        // the ViewPager.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab,
                                FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void startSynchronization() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void endSynchronization() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void startConnection() {
        // A new dialog is created for each call; endConnection dismisses only the last one stored.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
    }

    @Override
    public void endConnection(SynchronizationStatus synchronizationStatus) {
        // The checks let endConnection run without startConnection having been called, or after
        // the dialog has closed; the status argument is not read.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void loggedOut() {
        Toast.makeText(this, R.string.logged_out, Toast.LENGTH_SHORT).show();
        showLoginScreen();
    }

    private void showLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // finish removes this activity, so going back from the login screen does not return to the
        // card lists.
        finish();
    }

    /**
     * Starts synchronization with the server.
     */
    public void synchronize() {
        synchronizationManager.synchronize(this);
    }

    public void refreshFragments() {
        for (IRefreshable fragment : refreshableFragments) {
            fragment.refresh();
        }
    }

    public void createNewBc(List<String> selectedTemplatesIds) {
        // New cards are always created in the own-cards fragment, whichever page is showing.
        ownBusinessCardsFragment.createNewBc(selectedTemplatesIds);
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in createAndRegisterFragments rather than new ones; any
            // position other than 0 maps to own cards.
            return position == 0 ? subscribedBusinessCardsFragment
                    : ownBusinessCardsFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.bc_list_subscribed_title);
                    break;
                case 1:
                    title = getString(R.string.bc_list_own_title);
                    break;
            }
            return title;
        }

        public String getActivityTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = getString(R.string.app_name);
                    break;
                case 1:
                    title = getString(R.string.app_name_shortcut);
                    break;
            }
            return title;
        }

        public void resetFilter(int position) {
            // Like getItem, any position other than 0 selects the own-cards fragment.
            if (position == 0) {
                subscribedBusinessCardsFragment.resetFilter();
            } else {
                ownBusinessCardsFragment.resetFilter();
            }
        }
    }
}
