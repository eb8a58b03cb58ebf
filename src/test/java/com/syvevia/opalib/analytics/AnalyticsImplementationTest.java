/*
 * Feeds events through AnalyticsImplementation and compares the lines its two loggers record. The
 * FirebaseAnalytics side keeps values as given, while the AppEvents side turns booleans into 1 or
 * 0 and decimals into whole thousandths. An event is built between beginEvent and endEvent, and
 * each put adds one parameter.
 */
package com.syvevia.opalib.analytics;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.syvevia.opalib.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsImplementationTest {
    private final AnalyticsImplementation analytics = new AnalyticsImplementation(TestApp.launch());

    @Test
    public void eventsReachBothLoggersAndTheRestFirebase() {
        analytics.beginEvent("level_end");
        analytics.putInteger("level", 3);
        analytics.putDouble("score", 1.2345);
        analytics.putBoolean("won", true);
        analytics.putString("mode", "hard");
        analytics.endEvent();
        Bundle params = new Bundle();
        params.putString("item", "sword");
        analytics.sendEvent("purchase", params);
        analytics.setUserProperty("tier", "gold");
        analytics.setCurrentScreen("shop");

        // Parameters come out sorted by key, not in put order. AppEvents gets only the begin/end
        // event, where 1.2345 times 1000 is 1234.5 and rounds to 1235.
        assertEquals(Arrays.asList("event level_end level=3 mode=hard score=1.2345 won=true", "event purchase item=sword",
                "user property tier=gold", "screen shop class=AppActivity"), TestApp.logs("FirebaseAnalytics"));
        assertEquals(Arrays.asList("event level_end level=3 mode=hard score=1235 won=1"), TestApp.logs("AppEvents"));
    }

    @Test
    public void facebookGetsBooleansAsOneOrZeroAndDecimalsTimesAThousand() {
        analytics.beginEvent("e");
        analytics.putBoolean("lost", false);
        analytics.putDouble("ratio", -0.0126);
        analytics.putFloat("speed", 2.5f);
        analytics.endEvent();

        // -0.0126 times 1000 is -12.6, which rounds to -13, and the float 2.5 becomes 2500.
        assertEquals(Arrays.asList("event e lost=0 ratio=-13 speed=2500"), TestApp.logs("AppEvents"));
    }
}
