/*
 * Runs Google sign-in and saved games through GameServices' static calls and checks each result as
 * the native line it produces. Every test starts signed out, so the first signIn opens the account
 * picker, which answerPicker resolves with a chosen result and account extras; later calls see the
 * signed-in account and answer at once. Saved game calls report a status number first: 0 when the
 * call works here, and 1 once the account is signed out. The last test uses
 * GameServicesImplementation directly, with a listener that ignores every call.
 */
package com.syvevia.opalib.gameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.syvevia.opalib.TestApp;
import com.syvevia.opalib.activity.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private AppActivity activity;

    @Before
    public void launchSignedOut() {
        activity = TestApp.launch();
        // Signing out right after launch means the first signIn in every test has to go through
        // the picker.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    }

    private static String lastNativeLine() {
        List<String> lines = TestApp.nativeLines();
        return lines.get(lines.size() - 1);
    }

    /** Answers the account picker that signIn() started. */
    private void answerPicker(int resultCode, Intent data) {
        // Fails at once if signIn didn't start the picker with request code 2030 and the
        // pick-account action.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2030, picker.requestCode);
        assertEquals(GoogleSignInClient.ACTION_PICK_ACCOUNT, picker.intent.getAction());
        // Hands the result back to the activity, which passes it on to the sign-in code.
        shadowOf(activity).receiveResult(picker.intent, resultCode, data);
    }

    private void signIn() {
        GameServices.signIn();
        // The account id and name travel as extras; the native line prints them after the status.
        answerPicker(Activity.RESULT_OK, new Intent().putExtra("account_id", "p1").putExtra("account_name", "Player One"));
    }

    @Test
    public void signInThroughThePickerThenAtOnce() {
        signIn();
        assertEquals("cppOnSignInResult 0 p1 Player One", lastNativeLine());

        int lines = TestApp.nativeLines().size();
        GameServices.signIn();
        // The player is already signed in, so no picker starts and exactly one native line is
        // added.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(lines + 1, TestApp.nativeLines().size());
        assertEquals("cppOnSignInResult 0 p1 Player One", lastNativeLine());
    }

    @Test
    public void pickerWithoutAnAccountFails() {
        GameServices.signIn();
        answerPicker(Activity.RESULT_CANCELED, new Intent());
        // Cancelling with no extras gives status 1 and null for both the id and the name.
        assertEquals("cppOnSignInResult 1 null null", lastNativeLine());
    }

    @Test
    public void savedGamesSaveListAndLoad() {
        signIn();
        long before = System.currentTimeMillis();
        GameServices.saveSnapshotContent("slot1", "hello".getBytes(StandardCharsets.UTF_8));
        assertEquals("cppOnSnapshotContentSaved 0", lastNativeLine());

        GameServices.loadSnapshotMetadata();
        List<String> lines = TestApp.nativeLines();
        // Metadata arrives as one line per saved game before the completion line. The last field
        // is a time in milliseconds, at or after the moment taken before saving.
        String slot1 = lines.stream().filter(line -> line.startsWith("cppOnSnapshotMetadataLoaded slot1 ")).findFirst().get();
        assertTrue(Long.parseLong(slot1.substring(slot1.lastIndexOf(' ') + 1)) >= before);
        assertEquals("cppOnSnapshotMetadataLoadedComplete 0", lastNativeLine());

        for (int load = 0; load < 2; load++) {
            // Loading twice checks that reading a saved game leaves it readable with the same
            // content.
            GameServices.loadSnapshotContent("slot1");
            assertEquals("cppOnSnapshotContentLoaded 0 hello", lastNativeLine());
        }
        GameServices.loadSnapshotContent("never-seen");
        // An unknown name gives status 6 and no content.
        assertEquals("cppOnSnapshotContentLoaded 6 null", lastNativeLine());
    }

    @Test
    public void savedGamesFailWithNobodySignedIn() {
        signIn();
        GameServices.saveSnapshotContent("slot2", new byte[] {1});
        // Signs out through the client, behind GameServices, after slot2 exists, so the failures
        // below come from the missing account and not from a missing game.
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();

        GameServices.saveSnapshotContent("slot2", new byte[] {2});
        assertEquals("cppOnSnapshotContentSaved 1", lastNativeLine());
        GameServices.loadSnapshotContent("slot2");
        assertEquals("cppOnSnapshotContentLoaded 1 null", lastNativeLine());
        GameServices.loadSnapshotMetadata();
        assertEquals("cppOnSnapshotMetadataLoadedComplete 1", lastNativeLine());
    }

    @Test
    public void signOutAndTheSavedGamesScreen() {
        signIn();
        GameServicesImplementation services = new GameServicesImplementation((GameServicesListener) Proxy.newProxyInstance(
                GameServicesListener.class.getClassLoader(), new Class<?>[] {GameServicesListener.class}, (proxy, method, args) -> null));
        services.initialize(activity);
        services.signIn();
        assertTrue(services.isSignedIn());

        services.showSnapshots();
        // The saved-games screen is started with request code 666.
        assertEquals(666, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        services.signOut();
        assertFalse(services.isSignedIn());
    }
}
