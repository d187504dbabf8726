/*
 * Runs one Robolectric launch of the activity that the manifest marks as the launcher. It polls
 * the main looper until the list has rows and the refresh spinner has stopped. It then draws the
 * window's decor view into an ARGB bitmap and writes that bitmap out as a PNG. Native graphics
 * mode is what makes the drawing produce real pixels.
 */
package com.norrivo.mylatestapps;

import static com.norrivo.mylatestapps.AppTestSupport.waitUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the launcher would, waits for its list, and saves a
 * screenshot to target/screenshot.png. Run it with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is looked up from the package manager instead of being named in the test,
        // so the screenshot follows whatever the manifest declares.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before the view
        // lookups below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipeContainer = activity.findViewById(R.id.swipeContainer);
        waitUntil(() -> list.getChildCount() > 0 && !swipeContainer.isRefreshing());
        // The pause and the extra idle let results still held by background threads post to the
        // main looper before anything is drawn.
        Thread.sleep(500);
        waitUntil(() -> true);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
