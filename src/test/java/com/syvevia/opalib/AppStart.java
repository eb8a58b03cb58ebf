package com.syvevia.opalib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Robolectric creates the Application that the manifest names, then the launcher
 * activity from a launcher intent, taken through resume. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        TestApp.launch();
    }
}
