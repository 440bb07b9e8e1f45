/*
 * Follows the ad calls through their log lines: the application is logged under tag "a" at start,
 * launching logs three "kVyq" lines, and Dot's posted setonlyOne logs the same three again. The
 * exit and application calls leave the activity open.
 */
package com.fenvonix.FiveZi;

import com.calsanix.myinterface.Dot;
import com.calsanix.myinterface.mcinterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class AdInterfaceTest {
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void pastTheSetTimeTheAdSdkStartsAndTheActivityStaysOpen() throws Exception {
        assertEquals(List.of("a com.prilanex.snuzn"), logged("a"));
        FiveZi act = (FiveZi) Launch.launcher().get();
        List<String> started = List.of("ot " + FiveZi.class.getName() + " YOUR_AD_SLOT_ID", "oo 3 60 60", "be");
        assertEquals(started, logged("kVyq"));

        new Dot().setUpdate(act);
        // The set time is past, so Dot posted with zero delay, and idling the looper runs it.
        Launch.later(0);
        assertEquals(6, logged("kVyq").size());
        assertEquals(started, logged("kVyq").subList(3, 6));

        new mcinterface().setmyinterfaceeSexit3(act);
        assertFalse(act.isFinishing());

        // setaplication logs the activity's class under tag "a", after the application line from
        // startup.
        mcinterface.setaplication(act);
        assertEquals(List.of("a com.prilanex.snuzn", "a " + FiveZi.class.getName()), logged("a"));
    }
}
