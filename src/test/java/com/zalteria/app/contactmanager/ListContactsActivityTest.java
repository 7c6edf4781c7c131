/*
 * Drives ListContactsActivity under Robolectric and checks what it shows. Most tests start a list
 * for an action URI (favorites, all contacts, one account, the local phone). They then read back
 * the adapter's rows, the MultiStateLayout state and the totals line. Other tests cover the simple
 * and grid views, pull to refresh, the READ_CONTACTS request flow, opening a contact and rereading
 * on return, the fast scroller and up navigation. Tests that expect data call grantContacts before
 * starting, and call settle after each action that reloads. The expected names and counts assume
 * the contacts the base class sets up.
 */
package com.zalteria.app.contactmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.refactor.multistatelayout.MultiStateLayout;

import com.zalteria.app.contactmanager.Controller.ListContactsController;
import com.zalteria.app.contactmanager.View.CompactContactViewer;
import com.zalteria.app.contactmanager.View.HeaderOneLineViewer;

import eu.davidea.fastscroller.FastScroller;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListContactsActivityTest extends ContactsTestBase {

    /**
     * Finds the RecyclerView with id recyclerv_view and casts its adapter, so an adapter of
     * another type fails here with a ClassCastException rather than inside an assertion.
     */
    private static FlexibleAdapter<?> adapter(Activity activity) {
        return (FlexibleAdapter<?>) ((RecyclerView) activity.findViewById(R.id.recyclerv_view)).getAdapter();
    }

    /**
     * Each row as the list shows it: a header's title, or a compact row's name.
     */
    private static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        FlexibleAdapter<?> adapter = adapter(activity);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Brackets tell headers from contacts, so a header titled A reads "[A]" and the row
            // below it reads "Ana Lopez". Any item that is not a header is cast to
            // CompactContactViewer, so a third item type throws. A contact without a name adds
            // null.
            rows.add(item instanceof HeaderOneLineViewer ? "[" + ((HeaderOneLineViewer) item).getTitle() + "]"
                    : ((CompactContactViewer) item).getDisplayName());
        }
        return rows;
    }

    /**
     * Gives one of the MultiStateLayout constants the tests compare with, such as EMPTY, CONTENT
     * or ERROR.
     */
    private static int state(Activity activity) {
        return ((MultiStateLayout) activity.findViewById(R.id.multi_state_layout)).getState();
    }

    @Test
    public void listsFavoritesAllContactsAndOneAccount() {
        grantContacts();
        ListContactsActivity favorites = list("go://favorites", "Favorites");
        // Eight rows are four headers plus four contacts, matching "4 contacts" below. The
        // nameless contact sorts first under "[...]" and adds null, yet its bound view shows "No
        // name". A name starting with a digit goes under "[#]", and the lower-case initial of
        // "bruno Diaz" keeps its own "[b]" header.
        assertEquals(Arrays.asList("[...]", null, "[#]", "555 0100", "[A]", "Ana Lopez", "[b]", "bruno Diaz"), rows(favorites));
        assertEquals("No name", ((TextView) row(favorites, 1).findViewById(R.id.text)).getText().toString());
        // Nothing follows the dot because the favorites list names no account.
        assertEquals("4 contacts · ", ((TextView) favorites.findViewById(R.id.tv_total_contacts)).getText().toString());

        // Twelve rows with the six contacts that MainActivityTest finds for all contacts leave six
        // headers.
        assertEquals(12, rows(list("go://listcontacts", "All contacts")).size());

        ListContactsActivity account = list("go://com.google/ana@example.com", "ana@example.com");
        assertEquals(Arrays.asList("[A]", "Ana Lopez", "[b]", "bruno Diaz"), rows(account));
        assertEquals("Google", account.getTitle().toString());
        assertEquals("2 contacts · ana@example.com", ((TextView) account.findViewById(R.id.tv_total_contacts)).getText().toString());
    }

    @Test
    public void aListStartedWithoutAnActionShowsTheEmptyState() {
        grantContacts();
        // The intent carries a title but no ARG_ACTION extra; the activity must then show the
        // empty layout rather than fail.
        ListContactsActivity activity = start(ListContactsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ListContactsActivity.class).putExtra(Constants.ARG_TITLE, "Favorites"));
        assertEquals(MultiStateLayout.EMPTY, state(activity));
    }

    @Test
    public void aRefreshBeforeTheListIsAskedForStillDeliversIt() {
        grantContacts();
        // The controller is used without an activity: refreshData runs before getLiveDataItemsList
        // is first called, and the live data must still hold the six items once settle lets the
        // load finish.
        ListContactsController model = new ListContactsController();
        model.setProvider(1);
        model.refreshData(RuntimeEnvironment.getApplication());
        settle();
        assertEquals(6, model.getLiveDataItemsList(RuntimeEnvironment.getApplication()).getValue().size());
    }

    @Test
    public void localPhoneListIsTitledPhoneAndNoContactsShowTheEmptyState() {
        grantContacts();
        assertEquals("Phone", list("go://com.android.localphone/Phone", "Phone").getTitle().toString());
        // Deleting every raw contact through the resolver leaves favorites with nothing. Both the
        // library's empty view and a hidden RecyclerView are checked, not only the state value.
        contacts.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
        ListContactsActivity empty = list("go://favorites", "Favorites");
        assertEquals(MultiStateLayout.EMPTY, state(empty));
        assertTrue(empty.findViewById(cn.refactor.multistatelayout.R.id.empty).isShown());
        assertFalse(empty.findViewById(R.id.recyclerv_view).isShown());
    }

    @Test
    public void simpleViewShowsNumberAndTypeAndGridHeadersSpanTheRow() {
        grantContacts();
        ListContactsActivity activity = list("go://com.google/ana@example.com", "ana@example.com");
        // In this account list, rows 0 and 2 are the headers "[A]" and "[b]", so rows 1 and 3 are
        // the two contacts whose new layout is checked.
        shadowOf(activity).clickMenuItem(R.id.action_view_simple);
        settle();
        // A simple row holds name, number and type; "Gym" for bruno is a custom label, "Mobile"
        // the name of a phone type.
        assertEquals(Arrays.asList("Ana Lopez", "+34600111222", "Mobile"), texts(row(activity, 1)));
        assertEquals(Arrays.asList("bruno Diaz", "+34600333444", "Gym"), texts(row(activity, 3)));

        shadowOf(activity).clickMenuItem(R.id.action_view_grid);
        settle();
        GridLayoutManager grid = (GridLayoutManager) ((RecyclerView) activity.findViewById(R.id.recyclerv_view)).getLayoutManager();
        // Three columns, with the header at position 0 taking all three spans and the contact at
        // position 1 a single cell.
        assertEquals(3, grid.getSpanCount());
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        // A grid cell shows only the name, without the number and type of the simple view.
        assertEquals(Arrays.asList("Ana Lopez"), texts(row(activity, 1)));
        assertEquals(MultiStateLayout.CONTENT, state(activity));
    }

    @Test
    public void pullToRefreshReloads() {
        grantContacts();
        ListContactsActivity activity = list("go://favorites", "Favorites");
        // In the contact|name|alternative|starred|... text format, the fourth field 1 makes Zoe
        // Vidal starred, so the reload must add her to favorites.
        contacts.load("contact|Zoe Vidal||1|com.google|ana@example.com|||||0");
        activity.onRefresh();
        settle();
        // The first eight rows (0 to 7) are the old favorites; Zoe sorts after "bruno Diaz", so
        // her header and row land at 8 and 9.
        assertEquals(Arrays.asList("[Z]", "Zoe Vidal"), rows(activity).subList(8, 10));
        // The spinner must be stopped once the reload has delivered.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    /**
     * No grantContacts before starting, so the activity must ask for READ_CONTACTS. askAgain sets
     * shouldShowRequestPermissionRationale: false stands for a permission the system will no
     * longer ask for. A granted answer is also granted in the package manager so that a later
     * check agrees with it.
     */
    private ListContactsActivity askAndAnswer(boolean askAgain, int result) {
        ListContactsActivity activity = list("go://favorites", "Favorites");
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, askAgain);
        if (result == PackageManager.PERMISSION_GRANTED) {
            grantContacts();
        }
        // The answer reuses the activity's own request code; the permission helper ignores results
        // with any other code.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{result});
        settle();
        return activity;
    }

    @Test
    public void permissionGrantedAfterAskingLoads() {
        // Eight rows are the same favorites as in the first test, loaded only after the grant.
        assertEquals(8, rows(askAndAnswer(true, PackageManager.PERMISSION_GRANTED)).size());
    }

    @Test
    public void permissionDeniedShowsTheErrorState() {
        ListContactsActivity activity = askAndAnswer(true, PackageManager.PERMISSION_DENIED);
        assertEquals(MultiStateLayout.ERROR, state(activity));
        // A plain denial shows the error state without any visible text containing "Settings";
        // that offer is kept for a permission denied for good.
        assertFalse(texts(activity.getWindow().getDecorView()).contains("Settings"));
    }

    @Test
    public void permissionDeniedForGoodOffersTheSettingsScreen() {
        ListContactsActivity activity = askAndAnswer(false, PackageManager.PERMISSION_DENIED);
        assertEquals(MultiStateLayout.ERROR, state(activity));
        // The snackbar's action must start the app details settings screen for this package.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zalteria.app.contactmanager", settings.getDataString());
    }

    @Test
    public void rowTapOpensTheContactAndTheReturnRereadsIt() {
        grantContacts();
        ListContactsActivity activity = list("go://favorites", "Favorites");
        // Row 5 is "Ana Lopez" (rows 0 to 4 are "[...]", the nameless contact, "[#]", "555 0100",
        // "[A]"). Its contact id is read before the tap so the opened URI can be checked.
        String id = ((CompactContactViewer) adapter(activity).getItem(5)).getContactID();
        row(activity, 5).performClick();
        // The contact is opened for a result with ACTION_VIEW on the contacts content URI plus the
        // id.
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + id, opened.getDataString());

        ContentValues renamed = new ContentValues();
        renamed.put("display_name", "Ana Maria Lopez");
        // The contact is renamed in the provider while it is open, so only a reread on return can
        // show the new name.
        contacts.update(ContactsContract.RawContacts.CONTENT_URI, renamed, "_id = ?", new String[]{id});
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        settle();
        // The adapter item and the bound TextView are both checked, so a stale binding would fail.
        assertEquals("Ana Maria Lopez", rows(activity).get(5));
        assertEquals("Ana Maria Lopez", ((TextView) row(activity, 5).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void theReturnAfterTheProcessWasKilledStillReloads() throws Exception {
        grantContacts();
        ListContactsActivity activity = list("go://favorites", "Favorites");
        row(activity, 5).performClick();
        // currentContact is static (it is set with a null target). Clearing it imitates a process
        // restart that lost the tapped contact; the return must still reload the whole list and
        // pick up the newly added Zoe.
        Field clicked = ListContactsActivity.class.getDeclaredField("currentContact");
        clicked.setAccessible(true);
        clicked.set(null, null);
        contacts.load("contact|Zoe Vidal||1|com.google|ana@example.com|||||0");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(Arrays.asList("[Z]", "Zoe Vidal"), rows(activity).subList(8, 10));
    }

    @Test
    public void rowTapOnADeletedContactSaysNotFound() {
        grantContacts();
        ListContactsActivity activity = list("go://favorites", "Favorites");
        // Row 3 is "555 0100"; its raw contact is deleted after the list loaded, so the tap refers
        // to a contact that no longer exists.
        contacts.delete(ContactsContract.RawContacts.CONTENT_URI, "_id = ?",
                new String[]{((CompactContactViewer) adapter(activity).getItem(3)).getContactID()});
        row(activity, 3).performClick();
        assertEquals("Contact not found", ShadowToast.getTextOfLatestToast());
        // Besides the toast, nothing may be started for the deleted contact.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fastScrollerDragShowsTheLetterAndPausesPullToRefresh() {
        grantContacts();
        ListContactsActivity activity = list("go://favorites", "Favorites");
        FastScroller scroller = activity.findViewById(R.id.fast_scroller);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        long now = SystemClock.uptimeMillis();
        // The touch sits on the scroller's right edge; the drag goes from the top to the last
        // pixel of its height, so the bubble shows the last section, "b".
        float x = scroller.getWidth() - 1;
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 0, 0));
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, scroller.getHeight() - 1, 0));
        TextView bubble = (TextView) scroller.getChildAt(0);
        assertTrue(bubble.isShown());
        assertEquals("b", bubble.getText().toString());
        // While dragging, pull to refresh is disabled so the gesture is not taken as a pull; the
        // up event must enable it again and hide the bubble.
        assertFalse(refresh.isEnabled());
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, scroller.getHeight() - 1, 0));
        assertTrue(refresh.isEnabled());
        assertFalse(bubble.isShown());
    }

    @Test
    public void upGoesBackToTheLauncher() {
        grantContacts();
        ListContactsActivity activity = list("go://favorites", "Favorites");
        // clickMenuItem returns true only if the home item was handled, and the parent intent must
        // name MainActivity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
