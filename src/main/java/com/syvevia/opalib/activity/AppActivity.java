package com.syvevia.opalib.activity;

import android.os.Bundle;

import com.syvevia.opalib.gameservices.GameServices;
import com.syvevia.opalib.notifications.AlarmNotificationManager;

/**
 * The game's launcher activity. It sets going what needs no values chosen by the game.
 */
public class AppActivity extends OpalibActivity {
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        AlarmNotificationManager.setup();
        GameServices.initialize();
        OpalibActivity.checkTestLabIntent();
    }
}
