/*
 * Exercises MainActivity end to end under Robolectric, with Alpha (installed 5 hours ago, updated
 * 1 hour ago) and Beta (2 hours, 3 hours) installed beside this app. Each test launches the
 * activity and waits for three rows and a stopped spinner. Rows are then read as "label | second
 * line" from the RecyclerView's laid-out children. Private members of the activity and of
 * SwipeRefreshLayout are reached by reflection, and analytics calls are checked through their log
 * lines.
 */
package com.norrivo.mylatestapps.presentation.main;

import static android.os.Looper.getMainLooper;
import static com.norrivo.mylatestapps.AppTestSupport.freshProcess;
import static com.norrivo.mylatestapps.AppTestSupport.installPackage;
import static com.norrivo.mylatestapps.AppTestSupport.logs;
import static com.norrivo.mylatestapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrivo.mylatestapps.R;
import com.norrivo.mylatestapps.presentation.HelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * This app's install time is not set by the test, so its row is only ever matched by its
     * prefix.
     */
    private static final String OWN_APP = "My Latest Apps";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        installPackage("com.example.alpha", "Alpha", 5, 1);
        installPackage("com.example.beta", "Beta", 2, 3);
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The three rows are Alpha, Beta and this app. Waiting for the spinner as well avoids
        // reading a list that a running load may still replace.
        waitUntil(() -> rows().size() == 3 && !swipeContainer().isRefreshing());
    }

    private SwipeRefreshLayout swipeContainer() {
        return activity.findViewById(R.id.swipeContainer);
    }

    /** Each shown row as "label | second line". */
    private List<String> rows() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.app_title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.second_text_view)).getText());
        }
        return rows;
    }

    private View row(String label) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Returns the first row whose title equals the label exactly, so a second row with the
            // same label is never returned.
            if (((TextView) row.findViewById(R.id.app_title)).getText().toString().equals(label)) {
                return row;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private List<String> analytics() {
        return logs("FirebaseAnalytics");
    }

    /**
     * What the layout does when the list is pulled down: it shows the spinner and, once its
     * animation ends (Robolectric draws no frames to run it), calls the refresh listener.
     */
    private void pullToRefresh() throws Exception {
        SwipeRefreshLayout swipeContainer = swipeContainer();
        swipeContainer.setRefreshing(true);
        // mListener is a private field of SwipeRefreshLayout that is looked up by name, so
        // renaming it in that library would break this lookup.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeContainer)).onRefresh();
        // Runs the work that the refresh listener posted to the main thread.
        shadowOf(getMainLooper()).idle();
    }

    private MenuItem searchItem() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.action_search);
    }

    private PopupMenu tapSort() throws Exception {
        activity.findViewById(R.id.menu_sort).performClick();
        // The field is read after the click, so it returns whatever popup the activity holds at
        // that point.
        Field popup = MainActivity.class.getDeclaredField("mSortModePopupMenu");
        popup.setAccessible(true);
        return (PopupMenu) popup.get(activity);
    }

    @Test
    public void launchListsInstalledAppsNewestInstallFirst() throws Exception {
        launch();

        // Install order puts the newest first: Beta at 2 hours comes before Alpha at 5 hours.
        assertEquals(Arrays.asList("Beta | Installed 2 hours ago", "Alpha | Installed 5 hours ago"),
                rows().subList(0, 2));
        assertTrue(rows().get(2).startsWith(OWN_APP + " | Installed "));
    }

    @Test
    public void pullToRefreshReloadsUnlessSearching() throws Exception {
        launch();
        // Installed after launch, so only a refresh can show it, and 1 hour ago makes it the
        // newest.
        installPackage("com.example.gamma", "Gamma", 1, 1);

        pullToRefresh();
        // The expected text "1 hour" checks the singular form for a count of one.
        waitUntil(() -> rows().size() == 4 && rows().get(0).equals("Gamma | Installed 1 hour ago")
                && !swipeContainer().isRefreshing());
        assertTrue(analytics().contains("event refresh"));

        searchItem().expandActionView();
        // With "gam" in the search field, a refresh is refused with a toast and the spinner is
        // turned off.
        activity.getSearchView().setQuery("gam", false);
        installPackage("com.example.delta", "Delta", 1, 1);
        pullToRefresh();
        assertEquals(activity.getString(R.string.main_activity_cannot_refresh_while_searching),
                ShadowToast.getTextOfLatestToast());
        assertFalse(swipeContainer().isRefreshing());
        activity.getSearchView().setQuery("", false);
        // Four rows, not five: Delta was installed during the search and never loaded, because
        // that refresh was refused.
        waitUntil(() -> rows().size() == 4);
    }

    @Test
    public void searchFiltersByLabelIgnoringCase() throws Exception {
        launch();
        searchItem().expandActionView();

        // The mixed-case query "aLP" still matches Alpha, so matching ignores case.
        activity.getSearchView().setQuery("aLP", false);
        waitUntil(() -> rows().size() == 1);
        assertEquals("Alpha | Installed 5 hours ago", rows().get(0));

        activity.getSearchView().setQuery("", false);
        waitUntil(() -> rows().size() == 3);
    }

    @Test
    public void sortChoiceOrdersTheListAndOutlivesRecreation() throws Exception {
        launch();

        PopupMenu popup = tapSort();
        // Install time is the default sort, so its item is the checked one.
        assertTrue(popup.getMenu().findItem(R.id.menu_sort_by_first_install).isChecked());
        popup.getMenu().performIdentifierAction(R.id.menu_sort_by_last_update, 0);
        // By last update Alpha (1 hour) leads Beta (3 hours), and the second line switches to
        // "Updated".
        waitUntil(() -> rows().get(0).equals("Alpha | Updated 1 hour ago"));
        assertEquals("Beta | Updated 3 hours ago", rows().get(1));
        assertTrue(popup.getMenu().findItem(R.id.menu_sort_by_last_update).isChecked());

        // Recreation builds a new activity, and both the order and the checked item must survive
        // it.
        controller.recreate();
        activity = controller.get();
        waitUntil(() -> rows().size() == 3);
        assertEquals(Arrays.asList("Alpha | Updated 1 hour ago", "Beta | Updated 3 hours ago"), rows().subList(0, 2));
        assertTrue(tapSort().getMenu().findItem(R.id.menu_sort_by_last_update).isChecked());

        // Name order is alphabetical with this app last, and the second line goes back to
        // "Installed".
        tapSort().getMenu().performIdentifierAction(R.id.menu_sort_by_name, 0);
        waitUntil(() -> rows().get(0).startsWith("Alpha | Installed"));
        assertTrue(rows().get(1).startsWith("Beta | Installed"));
        assertTrue(rows().get(2).startsWith(OWN_APP));
    }

    @Test
    public void tappingARowStartsThatAppOrSaysItCannot() throws Exception {
        launch();

        // This app's own row starts MainActivity again, because MainActivity is this package's
        // launcher.
        row(OWN_APP).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // This is the first action of the session, so actions_per_session is logged as 1.
        assertTrue(analytics().containsAll(Arrays.asList("event start_app", "property actions_per_session=1")));

        // Alpha was installed with no activities, so it has no launch intent and a dialog says it
        // cannot be opened.
        row("Alpha").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.open_app_failed), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void detailsButtonOpensTheSystemAppDetails() throws Exception {
        launch();

        // secondary_action is the row's details button.
        row("Beta").findViewById(R.id.secondary_action).performClick();

        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The package URI selects whose details page the settings screen opens.
        assertEquals("package:com.example.beta", started.getDataString());
        assertTrue(analytics().containsAll(Arrays.asList("event show_settings", "property actions_per_session=1")));
    }

    @Test
    public void shareOpensAChooserAndHelpOpensTheHelpScreen() throws Exception {
        launch();

        // clickMenuItem runs the options-menu handler the way a real tap would.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with this app's package name after "id=".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.norrivo.mylatestapps"));

        shadowOf(activity).clickMenuItem(R.id.menu_help);
        assertEquals(HelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(analytics().containsAll(Arrays.asList("event share_app", "event help")));
    }
}
