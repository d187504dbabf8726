/*
 * Checks MainActivityViewModel's reload against a real Room database and the shadow package
 * manager. Two packages are installed beside this app, reload runs the reload Completable on an IO
 * thread and blocks until it finishes, and the LiveData list is then polled for the expected
 * labels. The fixtures fix every order: Alpha was installed 5 hours ago and updated 1 hour ago,
 * while Beta was installed 2 hours ago and updated 3 hours ago.
 */
package com.norrivo.mylatestapps.data;

import static com.norrivo.mylatestapps.AppTestSupport.freshProcess;
import static com.norrivo.mylatestapps.AppTestSupport.installPackage;
import static com.norrivo.mylatestapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.lifecycle.LiveData;

import com.norrivo.mylatestapps.R;
import com.norrivo.mylatestapps.presentation.main.MainActivityViewModel;

import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListReloadTest {
    /**
     * This is the label of the app's own package, which the package manager also reports. Every
     * order asserted below expects it in last place.
     */
    private static final String OWN_APP = "My Latest Apps";

    private Application application;
    private MainActivityViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        // Drops the database and factory singletons first, so this test's application gets its own
        // database instance.
        freshProcess();
        installPackage("com.example.alpha", "Alpha", 5, 1);
        installPackage("com.example.beta", "Beta", 2, 3);
        application = RuntimeEnvironment.getApplication();
        viewModel = new MainActivityViewModel(application);
    }

    private void reload() {
        // blockingAwait rethrows any error raised by the reload, so a failed reload fails the
        // test.
        viewModel.reloadAppList().subscribeOn(Schedulers.io()).blockingAwait();
    }

    /** Waits until the live list holds the labels, in that order. */
    private void assertLabels(LiveData<List<AppEntry>> entries, String... labels) throws Exception {
        // Polls instead of asserting once, because Room delivers query results from a background
        // thread through the main looper. waitUntil times out if the expected order never appears.
        waitUntil(() -> entries.getValue() != null && entries.getValue().stream()
                .map(AppEntry::getLabel).collect(Collectors.toList()).equals(Arrays.asList(labels)));
    }

    /** Each entry's icon is a PNG file in the app's imageDir. */
    private void assertPngIcons(List<AppEntry> entries) throws Exception {
        File imageDir = application.getDir("imageDir", Context.MODE_PRIVATE);
        for (AppEntry entry : entries) {
            File icon = new File(entry.getIconPath());
            assertEquals(imageDir, icon.getParentFile());
            // Only the first four bytes are compared: 0x89 followed by "PNG" is how the PNG file
            // signature begins.
            byte[] signature = Arrays.copyOf(Files.readAllBytes(icon.toPath()), 4);
            assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, signature);
        }
    }

    @Test
    public void reloadStoresTheInstalledAppsWithTheirIconsInEachOrder() throws Exception {
        reload();
        // Room's LiveData runs its query only while something observes it, so an empty observer
        // keeps the query live.
        viewModel.getAllAppEntries().observeForever(entries -> { });

        // Install order puts the newest first: Beta at 2 hours comes before Alpha at 5 hours, and
        // this app comes last.
        assertLabels(viewModel.getAllAppEntries(), "Beta", "Alpha", OWN_APP);
        assertPngIcons(viewModel.getAllAppEntries().getValue());
        // The icon file is named after the package, not after the label.
        assertTrue(new File(application.getDir("imageDir", Context.MODE_PRIVATE), "com.norrivo.mylatestapps").exists());

        // By last update Alpha (1 hour) now leads Beta (3 hours). By name the order is
        // alphabetical, which here happens to match.
        viewModel.setSortMode(AppSortMode.LAST_UPDATE);
        assertLabels(viewModel.getAllAppEntries(), "Alpha", "Beta", OWN_APP);
        viewModel.setSortMode(AppSortMode.NAME);
        assertLabels(viewModel.getAllAppEntries(), "Alpha", "Beta", OWN_APP);
    }

    @Test
    public void appsSharingALabelKeepTheirOwnIcons() throws Exception {
        // A second package labelled Alpha, installed 4 hours ago, so it sorts between Beta (2
        // hours) and the first Alpha (5 hours).
        installPackage("com.example.alpha.lite", "Alpha", 4, 4);
        reload();
        viewModel.getAllAppEntries().observeForever(entries -> { });

        assertLabels(viewModel.getAllAppEntries(), "Beta", "Alpha", "Alpha", OWN_APP);
        // Four distinct paths for four entries shows that the two Alpha entries did not share or
        // overwrite one icon file.
        assertEquals(4, viewModel.getAllAppEntries().getValue().stream()
                .map(AppEntry::getIconPath).collect(Collectors.toSet()).size());
    }

    @Test
    public void aSecondReloadReplacesTheRowsAndKeepsBitmapIcons() throws Exception {
        // This app's icon is then a bitmap that the list also shows as its default icon.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.icon = R.drawable.ic_app_default;
        // The second reload replaces the rows written by the first one, and it writes the icons
        // again from the same drawable.
        reload();
        reload();

        // A separate repository reads the same database, which shows the rows were stored and are
        // not just held by the view model.
        LiveData<List<AppEntry>> stored = new AppEntryRepository(application).getAllAppEntries(AppSortMode.NAME);
        stored.observeForever(entries -> { });
        assertLabels(stored, "Alpha", "Beta", OWN_APP);
        assertPngIcons(stored.getValue());
        // The drawable resource's bitmap must still be usable after the icons were written from it
        // twice.
        assertFalse(((BitmapDrawable) application.getDrawable(R.drawable.ic_app_default)).getBitmap().isRecycled());
    }

    @Test
    public void theSortModeIsSavedForTheNextViewModel() {
        viewModel.setSortMode(AppSortMode.LAST_UPDATE);

        // A new view model reports LAST_UPDATE, which shows the choice was persisted and not only
        // kept in the first instance.
        assertEquals(AppSortMode.LAST_UPDATE, new MainActivityViewModel(application).getSortMode());
    }
}
