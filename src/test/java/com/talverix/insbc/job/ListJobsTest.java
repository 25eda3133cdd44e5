/*
 * Robolectric tests of the jobs on the card-list screen, checked against the local database and
 * the test server: sync from the refresh menu, subscribing placeholder cards, the own and
 * subscribed pages with sort and search, a load that fails, deleting through context menus, the
 * home-screen widget, and the tutorial. Tests that need server data call putCardsOnServer. It
 * creates two own cards and one card of a second account that the main account subscribes to, and
 * it keeps two of the remote ids in fields for later asserts. Stored state is read through the
 * repository that cards() builds once per test. names() reads the database and rows() reads a
 * page's adapter, so a test can check both sides after each action.
 */
package com.talverix.insbc.job;

import android.app.Activity;
import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.ListView;
import android.widget.SearchView;

import com.talverix.insbc.AppTestCase;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.activity.BcVisualPreviewActivity;
import com.talverix.insbc.activity.BusinessCardAppWidgetConfigure;
import com.talverix.insbc.activity.ScreenSlideActivity;
import com.talverix.insbc.adapter.list.AbstractBCListAdapter;
import com.talverix.insbc.adapter.list.OwnBCListAdapter;
import com.talverix.insbc.api.repository.IBusinessCardRepository;
import com.talverix.insbc.appwidget.BusinessCardAppWidgetProvider;
import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.domain.MiniBusinessCard;
import com.talverix.insbc.domain.Photo;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.enums.bc.BcSortKey;
import com.talverix.insbc.enums.bc.BcSourceEnum;
import com.talverix.insbc.fragment.OwnBusinessCardsFragment;
import com.talverix.insbc.fragment.SubscribedBusinessCardsFragment;
import com.talverix.insbc.host.AppHost;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.repository.BusinessCardRepository;
import com.talverix.insbc.repository.UserRepository;
import com.talverix.insbc.shadow.ShadowPackageMonitor;
import com.talverix.insbc.utils.StorageOperations;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the card list: sync, the two lists with search and sort, deleting, the widget, the tutorial. */
public class ListJobsTest extends AppTestCase {

    /**
     * Second account: it owns the subscribed card, and in the tutorial test it is the new user who
     * must see the slides again.
     */
    private static final String BOB = "bob.lis@example.com";

    /**
     * Null at the start of every test, because JUnit builds a new test instance per method, and
     * filled on first use by cards().
     */
    private BusinessCardRepository cards;

    @Test
    public void syncStoresServerCardsAndLastUpdate() throws Exception {
        // The user row already has a last-update value right after sign-in, before any refresh.
        Activity list = signedIn();
        User stored = new UserRepository(app.getDaoLayers()).getUserByRemoteId(LocalUserManager.getCurrentUser().getRemoteId()).get();
        assertNotNull(stored.getLastUpdate());
        // The cards reach the server only after sign-in, so only the refresh below can bring them
        // into the database.
        putCardsOnServer();

        // The refresh runs on a connected mobile network, and confirm() then accepts the dialog
        // that follows the menu click.
        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        clickMenu(list, R.id.menu_bc_list_own_refresh);
        confirm();

        // names() sorts, so the expected lists do not depend on the order of the query or of the
        // sync answer.
        assertEquals(Arrays.asList("Adam", "Zofia"), names(BcOwnershipEnum.OWN));
        assertEquals(Arrays.asList("Bob"), names(BcOwnershipEnum.SUBSCRIBED));
        // Only a card the sync has seen as subscribed gets a subscription date.
        assertNotNull(cards().getBusinessCardByRemoteId(bobsCard).get().getSubscribedAt());

        // Bob's card comes again with the next sync: it keeps its image rows, downloaded anew.
        Photo image = cards().getBusinessCardByRemoteId(bobsCard).get().getObverseImage();
        // A new subscribe call puts the same card into the next sync answer, so the second refresh
        // processes it again.
        call("/subscriptions/subscribe", "{\"subscription\":{\"business_card_id\":\"" + bobsCard + "\"}}", session(EMAIL));
        clickMenu(list, R.id.menu_bc_list_own_refresh);
        confirm();
        Photo again = cards().getBusinessCardByRemoteId(bobsCard).get().getObverseImage();
        // The same photo id means the existing image row was updated in place rather than deleted
        // and inserted anew.
        assertEquals(image.getId(), again.getId());
        assertTrue(again.isDownloaded());
    }

    @Test
    public void syncSubscribesEveryPendingPlaceholder() throws Exception {
        Activity list = signedIn();
        String bob = session(BOB);
        // Each pass creates a card on the server under the second account and stores a local
        // placeholder for it, as a QR scan would. The placeholder is marked SUBSCRIBED but has no
        // subscription date, which is what the refresh must complete.
        for (String name : new String[]{"Bob", "Bea"}) {
            MiniBusinessCard scanned = new MiniBusinessCard();
            scanned.setMiniRemoteId(serverCard(bob, "{\"first_name\":\"" + name + "\"}"));
            scanned.setMiniFirstName(name);
            BusinessCard placeholder = new BusinessCard(scanned, list, BcSourceEnum.QR_CODE);
            placeholder.setOwnership(BcOwnershipEnum.SUBSCRIBED);
            placeholder.setOwner(LocalUserManager.getCurrentUser());
            cards().insertOrReplaceByRemoteId(placeholder);
        }

        ((ViewPager) list.findViewById(R.id.pager)).setCurrentItem(0); // a swipe to the subscribed page
        // This refresh is not followed by confirm(), unlike the one in the previous test, which
        // ran on a mobile network.
        clickMenu(list, R.id.menu_bc_list_subscribed_refresh);

        // An empty list means the refresh gave every placeholder a subscription date, not just the
        // first one.
        assertTrue(cards().getAllSubscribedWithoutSubscriptionDate(LocalUserManager.getCurrentUser()).isEmpty());
        // Sorted by names(), so "Bea" comes before "Bob" whatever order the inserts used.
        assertEquals(Arrays.asList("Bea", "Bob"), names(BcOwnershipEnum.SUBSCRIBED));
    }

    @Test
    public void ownAndSubscribedListsSearchAndSort() throws Exception {
        Activity list = listWithServerCards();
        OwnBusinessCardsFragment own = page(list, OwnBusinessCardsFragment.class);
        // The default sort is by first name: "Adam" comes before "Zofia".
        assertEquals(Arrays.asList("Adam", "Zofia"), rows(own));
        assertEquals(Arrays.asList("Bob"), rows(page(list, SubscribedBusinessCardsFragment.class)));

        Menu menu = optionsMenu(list);
        SubMenu sort = menu.findItem(R.id.menu_bc_list_own_sort).getSubMenu();
        // The sort submenu has one item per BcSortKey value.
        assertEquals(BcSortKey.values().length, sort.size());
        for (int i = 0; i < sort.size(); i++) {
            // Each item must be checked exactly when its title is the first-name string, so only
            // the default key is checked.
            assertEquals(sort.getItem(i).getTitle().equals(app.getString(R.string.first_name)), sort.getItem(i).isChecked());
        }
        // The surname item is found by the enum's ordinal, which assumes the submenu lists keys in
        // enum order.
        MenuItem surname = sort.getItem(BcSortKey.SURNAME.ordinal());
        sort.performIdentifierAction(surname.getItemId(), 0);
        // By surname the order flips: "Adamska" (Zofia) sorts before "Zawada" (Adam).
        assertEquals(Arrays.asList("Zofia", "Adam"), rows(own));
        assertTrue(surname.isChecked());

        SearchView search = (SearchView) menu.findItem(R.id.menu_bc_list_own_search).getActionView();
        // The query has spaces around it and is in capitals, yet it still matches the company
        // "Acme". Only the card "Adam" has that company, so the search must trim the query and
        // ignore case.
        search.setQuery(" ACME ", false);
        assertEquals(Arrays.asList("Adam"), rows(own));
    }

    @Test
    public void aListThatFailsToLoadKeepsTheStoredCards() throws Exception {
        Activity list = listWithServerCards();
        // A dynamic proxy passes every call to the real repository except getAllByUser, which
        // throws the way a locked database would.
        IBusinessCardRepository failing = (IBusinessCardRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBusinessCardRepository.class}, (proxy, method, args) -> {
                    if ("getAllByUser".equals(method.getName())) throw new SQLException("database is locked");
                    return method.invoke(cards(), args);
                });
        // The adapter must catch the failed load and show zero rows rather than let the exception
        // escape.
        assertEquals(0, new OwnBCListAdapter(list, failing).getCount());
        // The real repository, which the failure never touched, still holds both own cards.
        assertEquals(Arrays.asList("Adam", "Zofia"), names(BcOwnershipEnum.OWN));
    }

    @Test
    public void deletesOwnCardAndSubscription() throws Exception {
        Activity list = listWithServerCards();
        OwnBusinessCardsFragment own = page(list, OwnBusinessCardsFragment.class);
        // position() finds the row of "Adam" in the page's adapter, and confirm() accepts the
        // delete question. The card must then leave both the database and the page.
        own.onContextItemSelected(contextItem(R.id.menu_context_bc_list_own_delete, position(adapter(own), "Adam")));
        confirm();
        assertEquals(Arrays.asList("Zofia"), names(BcOwnershipEnum.OWN));
        assertEquals(Arrays.asList("Zofia"), rows(own));

        SubscribedBusinessCardsFragment subscribed = page(list, SubscribedBusinessCardsFragment.class);
        // The subscribed page uses its own delete item, and removing the subscription must also
        // empty the database and the page.
        subscribed.onContextItemSelected(contextItem(R.id.menu_context_bc_list_subscribed_delete, position(adapter(subscribed), "Bob")));
        confirm();
        assertTrue(names(BcOwnershipEnum.SUBSCRIBED).isEmpty());
        assertTrue(rows(subscribed).isEmpty());
    }

    @Test
    @Config(shadows = ShadowPackageMonitor.class)
    public void widgetShowsTheChosenCardAndOpensIt() throws Exception {
        listWithServerCards();
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The shadow creates a widget instance of the provider with its layout and returns the new
        // widget id.
        int widget = shadowOf(widgets).createWidget(BusinessCardAppWidgetProvider.class, R.layout.appwidget_business_card);
        // The configure screen receives the widget id the way the platform passes it when a widget
        // is placed.
        Intent configure = new Intent(app, BusinessCardAppWidgetConfigure.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget);
        Activity screen = Robolectric.buildActivity(BusinessCardAppWidgetConfigure.class, configure).setup().get();
        ListView choices = (ListView) screen.findViewById(R.id.activity_business_card_app_widget_configure_list_view);
        int row = position((AbstractBCListAdapter) choices.getAdapter(), "Adam");
        // The row's view is built from the adapter so the click reaches the list's item-click
        // listener with the position and the id both set to the row.
        choices.performItemClick(choices.getAdapter().getView(row, null, choices), row, row);

        // The configure screen must return RESULT_OK with the same widget id, and it must store
        // the chosen card's remote id for that widget.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(widget, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(adamsCard, StorageOperations.readBcRemoteIdAppWidget(app, widget));

        // A click on the image in the widget's own view must open the preview of the stored card.
        shadowOf(widgets).getViewFor(widget).findViewById(R.id.appwidget_business_card_image_view).performClick();
        Activity preview = open(BcVisualPreviewActivity.class);
        assertFalse(preview.isFinishing());
        assertTrue(AppHost.visibleTexts(preview).contains("Adam"));
    }

    @Test
    public void tutorialShowsOncePerUserAndFromTheMenu() throws Exception {
        Activity list = signedIn();
        // The first list screen after sign-in starts the three-page tutorial.
        Activity slides = open(ScreenSlideActivity.class);
        assertEquals(3, ((ViewPager) slides.findViewById(R.id.activity_screen_slide_pager)).getAdapter().getCount());
        assertTrue(AppHost.visibleTexts(slides).contains(app.getString(R.string.main_submenu)));

        // A second list screen for the same user starts nothing after settling, so the tutorial is
        // shown only once per user.
        Activity again = Robolectric.buildActivity(BcListActivity.class).setup().get();
        AppHost.settle();
        assertNull(shadowOf(again).getNextStartedActivity());
        clickMenu(again, R.id.menu_bc_list_subscribed_tutorial);
        started(ScreenSlideActivity.class);

        // After logout, a newly registered account gets the tutorial on its own first login.
        clickMenu(again, R.id.menu_bc_list_subscribed_logout);
        confirm();
        register(BOB, PASSWORD, PASSWORD);
        logIn(BOB, PASSWORD);
        started(ScreenSlideActivity.class);
    }

    /* ------------------------------------------ helpers ------------------------------------------ */

    private String bobsCard;
    /**
     * Remote id of the card with first name Adam. putCardsOnServer sets it, and the widget test
     * compares the widget's stored card id with it.
     */
    private String adamsCard;

    private Activity listWithServerCards() throws IOException {
        register(EMAIL, PASSWORD, PASSWORD);
        // The cards are on the server before login, so the list shows them right away without a
        // refresh.
        putCardsOnServer();
        return logIn(EMAIL, PASSWORD);
    }

    /** Anna's own cards Zofia and Adam, and Bob's card she subscribes to, put on the server from other devices. */
    private void putCardsOnServer() throws IOException {
        // The card-creating calls below and the subscribe call all use the main account's session.
        String anna = session(EMAIL);
        serverCard(anna, "{\"first_name\":\"Zofia\",\"surname\":\"Adamska\",\"company_name\":\"Beta\",\"mobile_phone_number\":\"600 100 200\"}");
        adamsCard = serverCard(anna, "{\"first_name\":\"Adam\",\"surname\":\"Zawada\",\"company_name\":\"Acme\",\"obverse\":[{\"content_name\":1,"
                + "\"x\":0.1,\"y\":0.1,\"z\":1,\"font_size\":0.08,\"font_type\":0,\"color\":\"#FF000000\"}]}"); // his first name on the obverse
        // This card belongs to the second account, so the main account can hold it only as a
        // subscription.
        bobsCard = serverCard(session(BOB), "{\"first_name\":\"Bob\",\"company_name\":\"Gamma\"}");
        call("/subscriptions/subscribe", "{\"subscription\":{\"business_card_id\":\"" + bobsCard + "\"}}", anna);
    }

    private BusinessCardRepository cards() {
        // Built on first use against the application's DAO layers; it stays null in tests that
        // never read stored cards.
        if (cards == null) cards = new BusinessCardRepository(app.getDaoLayers(), app);
        return cards;
    }

    /** First names of the current user's stored cards of that ownership, sorted. */
    private List<String> names(BcOwnershipEnum ownership) throws Exception {
        List<String> names = new ArrayList<>();
        for (BusinessCard card : cards().getAllByUser(LocalUserManager.getCurrentUser(), ownership)) names.add(card.getFirstName());
        // A null comparator sorts by the strings' natural order.
        names.sort(null);
        return names;
    }

    /** The first names a page shows, in order, without the letter headers. */
    private static List<String> rows(Fragment page) {
        AbstractBCListAdapter adapter = adapter(page);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Header positions return an empty Optional and are skipped, so only card rows are
            // listed.
            if (adapter.getBusinessCardForPosition(i).isPresent()) rows.add(adapter.getBusinessCardForPosition(i).get().getFirstName());
        }
        return rows;
    }
}
