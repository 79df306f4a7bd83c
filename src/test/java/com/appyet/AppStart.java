/*
 * Runs as a Robolectric test so the app can be opened and shown within one JVM run. System
 * properties choose the module, the forum tab and the credentials; the shown texts then go to
 * standard output and the drawn screen goes to a PNG file.
 */
package com.appyet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.appyet.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start command (see README): MainActivity with the stand-in servers, on the module
 * and forum tab given by -Dmodule and -Dtab, signed in through the Sign in screen when -Duser and
 * -Dpassword are given. Prints the shown texts and saves target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        String user = System.getProperty("user");
        // Long.getLong and Integer.getInteger read system properties; when a property is unset or
        // unparsable they fall back to the forum module and tab 0.
        MainActivity main = startMain(Long.getLong("module", FORUM), Integer.getInteger("tab", 0));
        if (user != null) {
            signInThroughScreen(main, user, System.getProperty("password"));
        }
        System.out.println("SCREEN " + main.getSupportActionBar().getTitle() + ": " + shownTexts(main));
        View root = main.getWindow().getDecorView();
        // @Config sets a 360x640 dp screen at xhdpi (2x), which is 720x1280 pixels; the bitmap
        // takes the decor view's own laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
