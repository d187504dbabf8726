/*
 * Drives TestActivity's buttons against the shadow package manager. Refresh stores the installed
 * apps, the install and update buttons each append one "label, tab, package" line per app to a
 * text view, and clear empties that view. With Alpha (installed 5 hours ago, updated 1 hour ago),
 * Beta (2 hours, 3 hours) and this app, each listing adds three lines.
 */
package com.norrivo.mylatestapps.presentation;

import static android.os.Looper.getMainLooper;
import static com.norrivo.mylatestapps.AppTestSupport.freshProcess;
import static com.norrivo.mylatestapps.AppTestSupport.installPackage;
import static com.norrivo.mylatestapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.norrivo.mylatestapps.R;
import com.norrivo.mylatestapps.data.AppEntry;
import com.norrivo.mylatestapps.data.AppEntryRepository;
import com.norrivo.mylatestapps.data.AppSortMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void buttonsRefreshThenListTheAppsByInstallAndByUpdateThenClear() throws Exception {
        freshProcess();
        installPackage("com.example.alpha", "Alpha", 5, 1);
        installPackage("com.example.beta", "Beta", 2, 3);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Lets work posted during setup finish before any button is clicked.
        shadowOf(getMainLooper()).idle();
        TextView textView = activity.findViewById(R.id.textView);

        activity.findViewById(R.id.refreshButton).performClick();
        // The refresh runs in the background, so a separate repository observing the table is how
        // the test learns that all three rows were stored.
        LiveData<List<AppEntry>> stored = new AppEntryRepository(RuntimeEnvironment.getApplication())
                .getAllAppEntries(AppSortMode.NAME);
        stored.observeForever(entries -> { });
        waitUntil(() -> stored.getValue() != null && stored.getValue().size() == 3);

        activity.findViewById(R.id.firstInstallButton).performClick();
        // String.split drops trailing empty strings, so text that ends in a newline still counts
        // as 3 lines after the first listing and 6 after the second.
        waitUntil(() -> textView.getText().toString().split("\n").length == 3);
        activity.findViewById(R.id.lastUpdateButton).performClick();
        waitUntil(() -> textView.getText().toString().split("\n").length == 6);
        String[] lines = textView.getText().toString().split("\n");
        // Entries 0 to 2 are in install order, with Beta first. Entries 3 to 5 are in update
        // order, with Alpha first.
        assertEquals("Beta\tcom.example.beta", lines[0]);
        assertEquals("Alpha\tcom.example.alpha", lines[1]);
        assertEquals("Alpha\tcom.example.alpha", lines[3]);
        assertEquals("Beta\tcom.example.beta", lines[4]);

        activity.findViewById(R.id.clearButton).performClick();
        // Asserted without waiting, so the clear button must empty the text synchronously.
        assertEquals("", textView.getText().toString());
    }
}
