/*
 * Starts the manifest's launcher activity the way Android would, runs its queued main-thread work,
 * then saves the drawn window to target/screen.png and prints where it went.
 */
package com.fenvonix.FiveZi;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command (see README): starts FiveZi and saves what the screen shows as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class FiveZiRun {
    @Test
    public void start() throws Exception {
        Activity act = Launch.launcher().get();
        // Runs what startup posted to the main looper before the window is drawn.
        Launch.later(0);
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            Launch.draw(act.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(act.getClass().getSimpleName() + " shown: " + png);
    }
}
