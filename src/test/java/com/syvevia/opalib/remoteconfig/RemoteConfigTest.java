/*
 * Exercises RemoteConfig over FirebaseRemoteConfig. Defaults are read from a JSON file, and
 * fetched values come from the file named by SERVER_FILE_PROPERTY. Each test resets the Firebase
 * singleton and the property, sets up defaults, and may point the property at a server file. It
 * then calls requestFetch and checks both the typed getters and the remoteConfigDidFetch line sent
 * to native code. Missing keys read as 0, an empty string or false.
 */
package com.syvevia.opalib.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.syvevia.opalib.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Each test starts as a new process would: no Remote Config state, no server. */
    @Before
    public void freshProcess() throws Exception {
        // Sets the private static instance field to null, so no values from an earlier test
        // survive into this one.
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // With no server file, a fetch has nothing to read until a test sets one.
        System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
    }

    @After
    public void noServer() {
        // Cleared again after the test, so a server file path doesn't outlive its temporary
        // folder.
        System.clearProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY);
    }

    private String file(String name, String json) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Returns the path, which is the form that setup and the property both take.
        return file.getPath();
    }

    private void setupWithDefaults() throws IOException {
        // The defaults hold four keys of four JSON types, so each typed getter has a value to
        // read.
        RemoteConfig.setup(true, file("defaults.json", "{\"coins\": 3, \"title\": \"Hi\", \"ratio\": 0.5, \"music\": true}"));
    }

    private static String lastNativeLine() {
        List<String> lines = TestApp.nativeLines();
        return lines.get(lines.size() - 1);
    }

    @Test
    public void setupWithDefaultsFileGivesTypedValues() throws IOException {
        setupWithDefaults();

        assertEquals(3, RemoteConfig.getLong("coins"));
        // An integer default also reads as a double.
        assertEquals(3.0, RemoteConfig.getDouble("coins"), 0);
        assertEquals(0.5, RemoteConfig.getDouble("ratio"), 0);
        assertEquals("Hi", RemoteConfig.getString("title"));
        assertTrue(RemoteConfig.getBoolean("music"));
        assertTrue(RemoteConfig.hasKey("coins"));
        assertFalse(RemoteConfig.hasKey("nope"));
    }

    @Test
    public void missingDefaultsFileIsLoggedAndLeavesNoValues() {
        // The path points at a file that was never created.
        RemoteConfig.setup(true, new File(folder.getRoot(), "missing.json").getPath());

        assertEquals("Could not load Remote Config default values.", TestApp.logs("RemoteConfig").get(0));
        assertEquals(0, RemoteConfig.getLong("coins"));
        assertEquals("", RemoteConfig.getString("title"));
        assertFalse(RemoteConfig.getBoolean("music"));
        assertFalse(RemoteConfig.hasKey("coins"));
    }

    @Test
    public void fetchedValuesWinOverDefaultsAndTheGameIsTold() throws IOException {
        setupWithDefaults();
        // The server file overrides coins and adds event, while title is left to its default.
        System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, file("server.json", "{\"coins\": 7, \"event\": \"halloween\"}"));

        RemoteConfig.requestFetch();

        // The native line reports true, and the fetched values are readable right after.
        assertEquals("remoteConfigDidFetch true", lastNativeLine());
        assertEquals(7, RemoteConfig.getLong("coins"));
        assertEquals("halloween", RemoteConfig.getString("event"));
        assertEquals("Hi", RemoteConfig.getString("title"));
    }

    @Test
    public void failedFetchTellsTheGameAndChangesNothing() throws IOException {
        setupWithDefaults();
        // The property names a file that doesn't exist, so the fetch fails.
        System.setProperty(FirebaseRemoteConfig.SERVER_FILE_PROPERTY, new File(folder.getRoot(), "unreachable.json").getPath());

        RemoteConfig.requestFetch();

        assertEquals("remoteConfigDidFetch false", lastNativeLine());
        assertEquals(3, RemoteConfig.getLong("coins"));
        // A failed fetch adds no keys and keeps the default coins value of 3.
        assertFalse(RemoteConfig.hasKey("event"));
    }
}
