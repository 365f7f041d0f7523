/*
 * Walks the app's start-up chain one screen at a time. start takes the launch intent from the
 * package manager, builds that activity, and advances the main looper in one-second steps until
 * another activity is started. It then hands the screen to show and follows the next started
 * intent. show prints the visible texts gathered by collect and renders the decor view into a 480
 * by 800 PNG, named after the screens counter.
 */
package com.tormeria.hainotefit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's launcher (README): does the host's part only. The Application is created from
 * the manifest, the stand-in server is started, the LAUNCHER activity is started, the main looper is advanced, and each screen that
 * comes up is printed (activity, visible texts) and saved as target/screens/N-Name.png.
 * Not part of the test suite (surefire leaves it out); run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts the screens saved in this run. Zero marks the first save, which first clears old
     * files from target/screens.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        System.out.println("[start] stand-in server at " + com.tormeria.host.TestServer.get().url());
        android.app.Application app = ApplicationProvider.getApplicationContext();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[start] application " + app.getClass().getName());
        // Follows at most eight screens, and stops early when a screen starts nothing else.
        for (int i = 0; intent != null && i < 8; i++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Gives each screen up to six seconds of main-looper time to start another. peek
            // leaves that intent queued for getNextStartedActivity below.
            for (int s = 0; s < 6 && shadowOf(app).peekNextStartedActivity() == null; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            show(activity);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[start] screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "") + ":" + texts);
        // Exact measure specs force a 480 by 800 layout without a real window, so draw has a size
        // to paint into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // listFiles returns null when the directory does not exist yet, so the very first run
        // skips the cleanup.
        if (screens == 0 && dir.listFiles() != null) {
            for (File old : dir.listFiles()) {
                old.delete();
            }
        }
        dir.mkdirs();
        // The pre-increment numbers files from 1, so the first screen is saved as 1-<simple class
        // name>.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++screens) + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
