/*
 * Checks that the manifest's application class and launcher activity start, that the menu view
 * fills the 320 by 480 screen, and that sound and music default to on at volume 20.
 */
package com.fenvonix.FiveZi;

import android.graphics.Color;

import com.prilanex.snuzn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class StartTest {
    @Test
    public void startsThroughTheManifestAndShowsTheMenuWithDefaultSound() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof snuzn);
        FiveZi act = (FiveZi) Launch.launcher().get();
        MainView menu = act.findViewById(R.id.myMain);
        assertEquals(320, menu.getWidth());
        assertEquals(480, menu.getHeight());
        int pixel = Launch.draw(menu).getPixel(160, 100);
        assertEquals(100, Color.green(pixel), 4);
        assertEquals(20, menu.nVol);
        assertEquals(20, menu.nMusic);
        assertTrue(menu.bVol);
        assertTrue(menu.bMusic);
        // Launching has already logged lines under the kVyq tag.
        assertFalse(ShadowLog.getLogsForTag("kVyq").isEmpty());
    }
}
