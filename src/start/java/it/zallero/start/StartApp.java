/*
 * Runs as a single Robolectric test that brings the app up as a user would. The server starts
 * first and its URL goes into api.baseurl. The manifest's launcher activity is then found through
 * the package manager and taken through setup. The main looper is pumped so network answers reach
 * the screen. Finally the visible texts are printed and, under native graphics, the screen is
 * drawn to a PNG.
 */
package it.zallero.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import loyaltystub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * Starts the app, as the README's start command runs it: the stand-in server of stubs/, then the
 * launcher activity that the manifest names, under Robolectric; prints the texts the screen shows
 * and writes a PNG of it to target/start.png where Robolectric's native graphics run (the build
 * chooses them on x86_64; elsewhere no picture can be drawn).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before the activity is built, so the app reads the server's own URL at start-up.
        System.setProperty("api.baseurl", server.apiUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // buildActivity needs a class, so the launcher's component name is loaded and checked to
        // be an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // 100 rounds of 20 ms looper time, each with a 10 ms real sleep, give 2 s of app time and
        // about 1 s of wall time. This lets network threads answer while the main looper delivers
        // their results.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + screen.getName() + " (" + activity.getTitle() + "); it shows:");
        printTexts(root);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The path is relative to the working directory; FileOutputStream fails if target does
            // not exist there.
            try (FileOutputStream png = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Picture of the screen: target/start.png");
        } else {
            System.out.println("No picture: Robolectric's native graphics don't run on this machine.");
        }
        server.stop();
    }

    /**
     * Walks the view tree depth first. EditText is tested before TextView because it is one: an
     * empty field prints its hint in brackets, a filled one its text, and an empty TextView prints
     * nothing.
     */
    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden view skips its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
