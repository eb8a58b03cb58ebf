/*
 * Connects an Android activity to Google Play Games sign-in and saved games (snapshots),
 * delivering results asynchronously through a GameServicesListener. initialize must run first: it
 * keeps the activity, builds the sign-in client and registers onActivityResult with the Cocos2d-x
 * helper so interactive sign-in results return here. signIn tries a cached account, then a silent
 * sign-in, then the account picker, and stores the account that every snapshot request passes to
 * the snapshots client. Loading metadata and saving both record snapshots by title in
 * _idToMetadata, and loadSnapshotContent can open a save only if its title is there; when two
 * copies conflict, a load keeps the newer one.
 */
package com.syvevia.opalib.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.syvevia.opalib.crashanalytics.CrashAnalytics;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GameServicesImplementation {
    /**
     * Request code for the interactive sign-in activity; onActivityResult routes results carrying
     * it to signInResult.
     */
    private final int RC_SIGN_IN = 2030;
    /**
     * Request code for the resolution activity that is launched when a failed sign-in status
     * offers one.
     */
    private final int RC_PROMPT_SIGN_IN = 2031;
    private final String LOG_TAG = "OPGameServices";

    /**
     * Snapshot metadata keyed by title, filled by loadAllSnapshotMetadata and by each successful
     * open in saveSnapshotContent. An entry with a title already present replaces the earlier one.
     */
    private final Map<String, SnapshotMetadata> _idToMetadata = new HashMap<>();
    private Activity _activity;
    private GoogleSignInClient _client;
    /**
     * Set by onSignIn and cleared when sign-out completes; it stays null until then and is passed
     * as-is to every snapshots client request.
     */
    private GoogleSignInAccount _signedInAccount;
    private final GameServicesListener _listener;

    public GameServicesImplementation(GameServicesListener listener) {
        this._listener = listener;
    }

    /**
     * Reads the whole payload into memory and hands it to the listener. An IOException is reported
     * as FAILED_UNKNOWN with null data, so each call produces exactly one onSnapshotContentLoaded.
     * The caller closes the snapshot afterwards.
     */
    private void readSnapshotContents(SnapshotContents snapshotContents) {
        try {
            byte[] data = snapshotContents.readFully();
            _listener.onSnapshotContentLoaded(GameServicesResult.SUCCESS, data);
        } catch (IOException e) {
            e.printStackTrace();
            _listener.onSnapshotContentLoaded(GameServicesResult.FAILED_UNKNOWN, null);
        }
    }

    /**
     * Second stage of a save, run once the snapshot is open. It writes the bytes, then commits
     * with a metadata change copied from the snapshot's current metadata. commitAndClose also
     * closes the snapshot, and its outcome becomes the single onSnapshotContentSaved call for the
     * save.
     */
    private void saveSnapshotContent(final Snapshot snapshot, byte[] data) {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().fromMetadata(snapshot.getMetadata()).build();

        // Commit the operation
        Games.getSnapshotsClient(_activity, _signedInAccount).commitAndClose(snapshot, metadataChange)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        Log.d(LOG_TAG, "Written to snapshot");
                        // broadcast result
                        _listener.onSnapshotContentSaved(GameServicesResult.SUCCESS);
                    } else {
                        Log.d(LOG_TAG, "Failed to write to snapshot");
                        // broadcast result
                        _listener.onSnapshotContentSaved(GameServicesResult.FAILED_UNKNOWN);
                    }
                });
    }

    // Always reports the result as not consumed
    private boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The two request codes are checked independently; results from any other activity match
        // neither check and only return false.
        if (requestCode == RC_SIGN_IN) {
            Log.d(LOG_TAG, "Sign in result code: " + resultCode);
            signInResult(intent);
        }
        if (requestCode == RC_PROMPT_SIGN_IN) {
            onPrompSignIn(intent);
        }
        return false;
    }

    private void onPrompSignIn(Intent data) {

    }

    /**
     * Shared success path for the cached, silent and interactive sign-in routes. It stores the
     * account so that isSignedIn and the snapshot calls can use it, then reports the account's id
     * and display name.
     */
    private void onSignIn(GoogleSignInAccount account) {
        this._signedInAccount = account;
        this._listener.onSignInResult(GameServicesResult.SUCCESS, account.getId(), account.getDisplayName());
    }

    private void signInResult(Intent data) {
        // Parses the Intent returned by the sign-in activity; a null result is reported as
        // FAILED_UNKNOWN with a null id and name.
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result == null) {
            // broadcast result
            Log.d(LOG_TAG, "null result");
            this._listener.onSignInResult(GameServicesResult.FAILED_UNKNOWN, null, null);
            return;
        }
        if (result.isSuccess()) {
            Log.d(LOG_TAG, "SignInResult: Success");
            GoogleSignInAccount signedInAccount = result.getSignInAccount();
            this.onSignIn(signedInAccount);
        } else {
            Status status = result.getStatus();
            // When the status has a resolution, it is launched under RC_PROMPT_SIGN_IN and the
            // listener is not called on this path. Without a resolution, the failure is reported
            // at once.
            if (status.hasResolution()) {
                try {
                    // prompt user to resolve
                    Log.d(LOG_TAG, "Starting resolution");
                    status.startResolutionForResult(
                            _activity,
                            RC_PROMPT_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    Log.d(LOG_TAG, "Exception on starting resolution");
                    e.printStackTrace();
                    CrashAnalytics.recordException(e);
                    // broadcast result
                    this._listener.onSignInResult(GameServicesResult.FAILED_UNKNOWN, null, null);
                }
            } else {
                Log.d(LOG_TAG, "SignInResult: no resolution");
                // broadcast result
                this._listener.onSignInResult(GameServicesResult.FAILED_UNKNOWN, null, null);
            }
        }
    }

    public void initialize(Activity activity) {
        // Adds the app-folder Drive scope to the default games options; saved-game storage uses
        // this scope.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .build();

        _activity = activity;

        _client = GoogleSignIn.getClient(activity, signInOptions);

        // This registration is what lets the RC_SIGN_IN and RC_PROMPT_SIGN_IN results reach
        // onActivityResult. Calling signIn before initialize leaves _client and _activity null.
        Cocos2dxHelper.addOnActivityResultListener((requestCode, resultCode, intent) -> onActivityResult(requestCode, resultCode, intent));
    }

    public boolean isSignedIn() {
        // Returns false both when no account is stored and when the stored account has expired.
        return _signedInAccount != null && !_signedInAccount.isExpired();
    }

    public void loadAllSnapshotMetadata() {
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(_activity, _signedInAccount);
        // Passing true for forceReload asks the service for fresh data rather than a cached list.
        Task<AnnotatedData<SnapshotMetadataBuffer>> task = snapshotsClient.load(true /* forceReload */);

        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                AnnotatedData<SnapshotMetadataBuffer> annotatedData = task1.getResult();
                SnapshotMetadataBuffer buffer = annotatedData.get();

                // A missing buffer is reported as a failed completion, with no per-snapshot
                // callbacks.
                if (buffer == null) {
                    // broadcast no snapshot
                    this._listener.onSnapshotMetadataLoadedComplete(GameServicesResult.FAILED_UNKNOWN);
                    return;
                }

                // Each snapshot produces one onSnapshotMetadataLoaded call with its title and
                // last-modified time, all before the final completion callback. If two snapshots
                // share a title, both reach the listener but only the later one stays in the map.
                for (SnapshotMetadata metadata : buffer) {
                    // A frozen copy stays valid after the buffer is released below.
                    _idToMetadata.put(metadata.getTitle(), metadata.freeze());
                    this._listener.onSnapshotMetadataLoaded(metadata.getTitle(), metadata.getLastModifiedTimestamp());
                }
                buffer.release();

                // broadcast complete
                this._listener.onSnapshotMetadataLoadedComplete(GameServicesResult.SUCCESS);
            } else {
                // broadcast complete
                this._listener.onSnapshotMetadataLoadedComplete(GameServicesResult.FAILED_UNKNOWN);
            }
        });
    }

    public void loadSnapshotContent(String snapshotName) {
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(_activity, _signedInAccount);
        // The lookup is by title, so the name must already have been recorded by
        // loadAllSnapshotMetadata or by a save on this instance. Otherwise
        // FAILED_SNAPSHOT_NAME_NOT_FOUND is reported without contacting the service.
        SnapshotMetadata metadata = _idToMetadata.get(snapshotName);
        if (metadata == null) {
            // broadcast snapshot not found
            this._listener.onSnapshotContentLoaded(GameServicesResult.FAILED_SNAPSHOT_NAME_NOT_FOUND, null);
            return;
        }
        snapshotsClient.open(metadata)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        SnapshotsClient.DataOrConflict<Snapshot> dataOrConflict = task.getResult();

                        if (dataOrConflict.isConflict()) {
                            // This is a conflict, resolve it.
                            // Conflict with 2 snapshots.
                            SnapshotsClient.SnapshotConflict conflict = dataOrConflict.getConflict();

                            final Snapshot snapshot = conflict.getConflictingSnapshot();
                            // Resolve between conflicts by selecting the newest of the conflicting snapshots.
                            Snapshot resolvedSnapshot = conflict.getSnapshot();

                            // The comparison is strict, so the conflicting copy wins only when it
                            // is strictly newer. For example, 1000 against 2000 picks the
                            // conflicting snapshot, while 2000 against 2000 keeps the one from
                            // getSnapshot.
                            if (resolvedSnapshot.getMetadata().getLastModifiedTimestamp() < snapshot.getMetadata().getLastModifiedTimestamp()) {
                                resolvedSnapshot = snapshot;
                            }

                            snapshotsClient.resolveConflict(conflict.getConflictId(), resolvedSnapshot)
                                    .addOnCompleteListener(task2 -> {
                                        if (task2.isSuccessful()) {
                                            SnapshotsClient.DataOrConflict<Snapshot> resultOrConflict = task2.getResult();
                                            // getData is null when the resolution produced another
                                            // conflict; that case is reported as a failure and not
                                            // resolved again.
                                            Snapshot result = resultOrConflict.getData();
                                            if (result == null) {
                                                // another conflict instead of data
                                                this._listener.onSnapshotContentLoaded(GameServicesResult.FAILED_UNKNOWN, null);
                                                return;
                                            }
                                            // The contents are read before discardAndClose, which
                                            // closes the snapshot without committing anything.
                                            this.readSnapshotContents(result.getSnapshotContents());
                                            snapshotsClient.discardAndClose(result);
                                        } else {
                                            // broadcast error on snapshot
                                            this._listener.onSnapshotContentLoaded(GameServicesResult.FAILED_UNKNOWN, null);
                                            return;
                                        }
                                    });
                        }
                        else {
                            // There was no conflict, so return the snapshot.
                            Snapshot snapshot = dataOrConflict.getData();
                            if (snapshot == null) {
                                // broadcast no snapshot
                                this._listener.onSnapshotContentLoaded(GameServicesResult.FAILED_UNKNOWN, null);
                                return;
                            }
                            this.readSnapshotContents(snapshot.getSnapshotContents());
                            snapshotsClient.discardAndClose(snapshot);
                        }

                    } else {
                        // can't open snapshot
                        // broadcast that
                        this._listener.onSnapshotContentLoaded(GameServicesResult.FAILED_UNKNOWN, null);
                        return;
                    }
                });
    }

    public void showSnapshots() {
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(_activity, _signedInAccount);
        // Requests a picker with the given title that allows adding and deleting saves and lists
        // at most 5 snapshots.
        Task<Intent> snapshotIntent = snapshotsClient.getSelectSnapshotIntent("See my saves", true, true, 5);
        snapshotIntent
                .addOnSuccessListener(intent -> {
                    Log.d(LOG_TAG, "Launching snapshots activity");
                    _activity.startActivityForResult(intent, 666);
                })
                .addOnFailureListener(e -> Log.d(LOG_TAG, "Activity failure: " + e.getLocalizedMessage()));
    }

    public void signIn() {
        // The scope check uses the default games options, not the options built in initialize.
        GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(_activity);
        // Sign-in tries three routes in order. A cached account with those scopes signs in at
        // once; otherwise a silent sign-in is tried; only if that fails does the interactive
        // account picker open, and its result returns through onActivityResult.
        if (GoogleSignIn.hasPermissions(account, options.getScopeArray())) {
            // already signed in
            onSignIn(account);
        } else {
            // signInSilently
            _client.silentSignIn().addOnCompleteListener(task -> {
               if (task.isSuccessful()) {
                   // signInSilently successful
                   onSignIn(task.getResult());
               } else {
                   // launch intent, user will need to select account
                   Intent intent = _client.getSignInIntent();
                   _activity.startActivityForResult(intent, RC_SIGN_IN);
               }
            });
        }
    }

    public void signOut() {
        _client.signOut().addOnCompleteListener(task -> {
           // The account is cleared when the sign-out task finishes, whether or not it succeeded;
           // until then isSignedIn can still return true.
           _signedInAccount = null;
        });
    }

    public void saveSnapshotContent(String snapshotName, byte[] data) {
        // Open the snapshot, creating if necessary
        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(_activity, _signedInAccount);
        // Passing true creates the snapshot when no save with this name exists.
        snapshotsClient.open(snapshotName, true)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        // getData is null when the open returned a conflict; a save reports that
                        // case as FAILED_UNKNOWN without resolving it.
                        final Snapshot snapshot = task.getResult().getData();
                        if (snapshot != null) {
                            // update the metadata
                            _idToMetadata.put(snapshot.getMetadata().getTitle(), snapshot.getMetadata());
                            this.saveSnapshotContent(snapshot, data);
                        } else {
                            // broadcast error
                            this._listener.onSnapshotContentSaved(GameServicesResult.FAILED_UNKNOWN);
                        }
                    } else {
                        // broadcast error
                        this._listener.onSnapshotContentSaved(GameServicesResult.FAILED_UNKNOWN);
                    }
                });
    }

}
