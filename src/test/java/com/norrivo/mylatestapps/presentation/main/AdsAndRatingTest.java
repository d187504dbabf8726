/*
 * Tests MainActivity's interstitial counting and its rating dialog with no extra packages
 * installed, so the list shows only this app. Ads and analytics are checked through log lines
 * under the tags "Ads" and "FirebaseAnalytics". Remote config is supplied by pointing a system
 * property at a properties file. Returning from a started app is simulated by clicking the row and
 * handing the started intent back as a RESULT_OK result.
 */
package com.norrivo.mylatestapps.presentation.main;

import static com.norrivo.mylatestapps.AppTestSupport.freshProcess;
import static com.norrivo.mylatestapps.AppTestSupport.logs;
import static com.norrivo.mylatestapps.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norrivo.mylatestapps.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class AdsAndRatingTest {
    /**
     * Holds the remote config file for a test and deletes it after that test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    @After
    public void tearDown() {
        // Cleared so that a later test in the same JVM does not read this test's config file.
        System.clearProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY);
    }

    private void launch() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // One child, because only this app's own package is installed.
        waitUntil(() -> list.getChildCount() == 1);
    }

    private long interstitialsShown() {
        // Counts every show, whatever text follows the prefix.
        return logs("Ads").stream().filter(message -> message.startsWith("interstitial shown")).count();
    }

    /** Starts this app from its row, then comes back to the list. */
    private void startAppAndReturn() {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        // The row click starts an activity for result, and replying to it runs the activity's
        // result handling the way a real return would.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
    }

    @Test
    public void withoutRemoteConfigTheFirstReturnShowsAnInterstitialAndTheCountStartsAgain() throws Exception {
        launch();
        String interstitialLoaded = "interstitial loaded: " + activity.getString(R.string.admob_interstitial_id);
        assertTrue(logs("Ads").contains("banner loaded"));
        // Exactly one interstitial is loaded at launch, and it uses the unit id from the
        // resources.
        assertEquals(1, logs("Ads").stream().filter(interstitialLoaded::equals).count());

        // freshProcess sets both the threshold and the current count to 3, so the first return
        // already reaches the threshold and shows an interstitial.
        startAppAndReturn();
        assertEquals(1, interstitialsShown());
        // After a show, the newest Ads line is a fresh load, so another interstitial is ready.
        assertEquals(interstitialLoaded, logs("Ads").get(logs("Ads").size() - 1));
        assertTrue(logs("FirebaseAnalytics").contains("property interstitials_per_session=1"));

        startAppAndReturn();
        // Still one show, because the count restarted after the first show and a single return is
        // not enough.
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void remoteConfigSetsTheThresholdAndTheStartingCount() throws Exception {
        File config = folder.newFile("remote-config.properties");
        // The threshold is 2 and showing on the first time is off. The first return is only
        // counted, and the second reaches 2 and shows one interstitial.
        Files.write(config.toPath(), "interstitial_runs_to_show=2\ninterstitial_show_first_time=false\n".getBytes());
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, config.getPath());
        launch();

        startAppAndReturn();
        assertEquals(0, interstitialsShown());
        startAppAndReturn();
        assertEquals(1, interstitialsShown());
    }

    private static <T extends View> T find(View view, Class<T> type, Predicate<T> test) {
        // Searches depth-first in pre-order: the view itself is tested before its children, and
        // the first match wins. Returns null if nothing matches.
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void onItsSessionTheRateDialogTakesFeedbackToAnEmail() throws Exception {
        // Four sessions are created and destroyed, so the launch below is the fifth session, on
        // which the dialog is expected.
        for (int session = 1; session < 5; session++) {
            Robolectric.buildActivity(MainActivity.class).setup().destroy();
        }
        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // A rating of 2 with written feedback, after which Submit is expected to start an email
        // chooser.
        find(content, RatingBar.class, bar -> true).setRating(2);
        find(content, EditText.class, field -> true).setText("Too many ads");
        find(content, Button.class, button -> button.getText().toString().equals("Submit")).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual email intent in its EXTRA_INTENT extra.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        String subject = email.getStringExtra(Intent.EXTRA_SUBJECT);
        // The subject must contain both the app name and the version "1.0", and the subject itself
        // serves as the failure message.
        assertTrue(subject, subject.contains(activity.getString(R.string.app_name)) && subject.contains("1.0"));
        assertEquals("Too many ads", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
