/*
 * Drives the launcher activity's menu view by taps. The start, settings and help areas each react
 * after a short delay, and a tap outside them does nothing. The settings dialog's choices are
 * checked in the shared preferences and in a freshly created menu.
 */
package com.fenvonix.FiveZi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.SoundPool;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class MenuTest {
    private FiveZi act;
    private MainView menu;

    @Before
    public void start() throws Exception {
        act = (FiveZi) Launch.launcher().get();
        menu = act.findViewById(R.id.myMain);
    }

    private SharedPreferences prefs() {
        return act.getSharedPreferences("com.fenvonix.FiveZi", Context.MODE_PRIVATE);
    }

    @Test
    public void startAreaOpensTheGameAfterItsHighlightAndOtherTapsDoNothing() {
        // A tap at (20,100) lies in no area, so even a second later no activity has started.
        Launch.tap(menu, 20, 100);
        Launch.later(1000);
        assertNull(shadowOf(act).getNextStartedActivity());

        Launch.tap(menu, 160, 240);
        // The start area plays the menu sound at once but opens the game only after 250 ms. At 249
        // ms nothing has started yet, and the area is drawn highlighted, bluer than it is green.
        assertTrue(shadowOf((SoundPool) getField(menu, "mySound")).wasResourcePlayed(R.raw.menu));
        Launch.later(249);
        assertNull(shadowOf(act).getNextStartedActivity());
        int highlight = Launch.draw(menu).getPixel(160, 240);
        assertTrue(Color.blue(highlight) > Color.green(highlight));
        // One more millisecond reaches 250 ms, and the game activity starts.
        Launch.later(1);
        Intent game = shadowOf(act).getNextStartedActivity();
        assertEquals(FiveZiGame.class.getName(), game.getComponent().getClassName());
    }

    @Test
    public void settingsOkStoresTheValuesForTheNextStartAndCancelStoresNothing() {
        Launch.tap(menu, 160, 310);
        // The settings area opens its dialog after the same 250 ms delay.
        Launch.later(250);
        Dialog dlg = ShadowDialog.getLatestDialog();
        CheckBox vol = dlg.findViewById(R.id.chkVol);
        SeekBar volume = dlg.findViewById(R.id.sekVol);
        // The defaults are both switches on and both volumes at 20.
        assertTrue(vol.isChecked());
        assertTrue(((CheckBox) dlg.findViewById(R.id.chkMusic)).isChecked());
        assertEquals(20, volume.getProgress());
        assertEquals(20, ((SeekBar) dlg.findViewById(R.id.sekMusic)).getProgress());
        vol.setChecked(false);
        volume.setProgress(55);
        ((CheckBox) dlg.findViewById(R.id.chkMusic)).setChecked(false);
        ((SeekBar) dlg.findViewById(R.id.sekMusic)).setProgress(70);
        // OK stores all four values, and a new menu activity reads them back.
        dlg.findViewById(R.id.btnok).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(55, prefs().getInt("nVol", 0));

        MainView next = Robolectric.buildActivity(FiveZi.class).setup().get().findViewById(R.id.myMain);
        assertFalse(next.bVol);
        assertFalse(next.bMusic);
        assertEquals(55, next.nVol);
        assertEquals(70, next.nMusic);

        Launch.tap(menu, 160, 310);
        Launch.later(250);
        dlg = ShadowDialog.getLatestDialog();
        ((SeekBar) dlg.findViewById(R.id.sekVol)).setProgress(90);
        ((CheckBox) dlg.findViewById(R.id.chkVol)).setChecked(true);
        // Cancel stores nothing: the volume stays 55 and sound stays off.
        dlg.findViewById(R.id.btncancel).performClick();
        assertFalse(dlg.isShowing());
        assertEquals(55, prefs().getInt("nVol", 0));
        assertFalse(prefs().getBoolean("bVol", true));
    }

    @Test
    public void helpAreaOpensTheRules() {
        // The help area starts the help activity, whose text contains the words for game help and
        // a count of five.
        Launch.tap(menu, 160, 380);
        Launch.later(250);
        Intent help = shadowOf(act).getNextStartedActivity();
        assertEquals(FiveZiHelp.class.getName(), help.getComponent().getClassName());
        FiveZiHelp shown = Robolectric.buildActivity(FiveZiHelp.class, help).setup().get();
        String text = ((TextView) shown.findViewById(R.id.myHelp)).getText().toString();
        assertTrue(text.contains("游戏帮助"));
        assertTrue(text.contains("5个"));
    }
}
