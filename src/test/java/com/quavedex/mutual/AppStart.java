/*
 * Starts the app as a user would, under Robolectric, and records what its first screen shows. It
 * starts the stub server, resolves the launcher activity from the package manager and brings it to
 * resumed. After running the main looper for a while, it prints the visible texts and draws the
 * window to a PNG. Native graphics mode makes the drawing real pixels, and the qualifiers fix the
 * screen at 360×640 dp at xhdpi, i.e. 720×1280 px.
 */
package com.quavedex.mutual;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command of the README (not part of the test run): starts the stand-in server,
 * launches the app's launcher activity under Robolectric, prints the texts on the screen and
 * writes a picture of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from the mutual.stub.port system property, or 0 when the property is
        // unset.
        StubServer server = StubServer.start(Integer.getInteger("mutual.stub.port", 0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads whichever class the manifest marks as launcher, so the command follows the
        // manifest rather than a fixed screen.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // 50 rounds of 20 ms give about one second for answers arriving on network threads to be
        // posted and run on the main looper.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + launcher.getSimpleName() + " ===\n" + AppTestBase.texts(decor).trim());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the run's working directory.
        File out = new File("target/start-screen.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("=== picture: " + out.getAbsolutePath());
        server.stop();
    }
}
