package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for Play Games' saved games and its cloud-save server. It keeps, inside the process,
 * the named snapshots (bytes and last-modified time) of each account. A call made without the
 * signed-in account fails, and so does opening a snapshot that is open and not yet committed or
 * discarded.
 */
public class SnapshotsClient {
    private static final Map<String, Map<String, Snapshot>> savedByAccount = new HashMap<>();
    private static final Set<String> opened = new HashSet<>();

    private final GoogleSignInAccount account;

    SnapshotsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    private Map<String, Snapshot> saved() throws IOException {
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null || signedIn == null || !signedIn.getId().equals(account.getId())) {
            throw new IOException("Not signed in");
        }
        return savedByAccount.computeIfAbsent(account.getId(), id -> new TreeMap<>());
    }

    private String openKey(String title) {
        return account.getId() + "/" + title;
    }

    /**
     * forceReload is ignored in this stub, while Google's client can serve a cached list when it
     * is false.
     */
    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        try {
            ArrayList<SnapshotMetadata> metadata = new ArrayList<>();
            for (Snapshot snapshot : saved().values()) {
                metadata.add(snapshot.getMetadata());
            }
            return Task.forResult(new AnnotatedData<>(new SnapshotMetadataBuffer(metadata)));
        } catch (IOException e) {
            return Task.forException(e);
        }
    }

    public Task<DataOrConflict<Snapshot>> open(SnapshotMetadata metadata) {
        return open(metadata.getTitle(), false);
    }

    /** Gives a copy of the saved snapshot, or a new empty one when create is set. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean create) {
        try {
            Snapshot saved = saved().get(name);
            if (saved == null && !create) {
                throw new IOException("Snapshot not found: " + name);
            }
            if (!opened.add(openKey(name))) {
                throw new IOException("Snapshot already open: " + name);
            }
            byte[] data = saved != null ? saved.getSnapshotContents().readFully() : new byte[0];
            SnapshotMetadata metadata = saved != null ? saved.getMetadata() : new SnapshotMetadata(name, 0);
            return Task.forResult(new DataOrConflict<>(new Snapshot(metadata, new SnapshotContents(data))));
        } catch (IOException e) {
            return Task.forException(e);
        }
    }

    /** Keeps the chosen version and gives it back. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        // The conflictId is ignored here and the snapshot is stored under its title, while
        // Google's client resolves the conflict that the id names.
        try {
            saved().put(snapshot.getMetadata().getTitle(), snapshot);
            return Task.forResult(new DataOrConflict<>(snapshot));
        } catch (IOException e) {
            return Task.forException(e);
        }
    }

    /** Stores the written bytes and stamps the time. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        // The metadata change is ignored in this stub, so any description, cover image or played
        // time it holds is lost; Google's client applies it with the commit.
        try {
            SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata().getTitle(), System.currentTimeMillis());
            saved().put(metadata.getTitle(), new Snapshot(metadata, new SnapshotContents(snapshot.getSnapshotContents().readFully())));
            opened.remove(openKey(metadata.getTitle()));
            return Task.forResult(metadata);
        } catch (IOException e) {
            return Task.forException(e);
        }
    }

    /** Closes the snapshot without storing its changes. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        opened.remove(openKey(snapshot.getMetadata().getTitle()));
        return Task.forResult(null);
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        // title, allowAddButton, allowDelete and maxSnapshots are ignored here, while Google's
        // intent shows the snapshot picker with them; this stub only checks sign-in.
        try {
            saved();
            return Task.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT"));
        } catch (IOException e) {
            return Task.forException(e);
        }
    }

    /** An opened snapshot, or a conflict between two versions of it. */
    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data) {
            this.data = data;
            this.conflict = null;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }

        public T getData() {
            return data;
        }
    }

    /** Two versions of one snapshot. This stand-in keeps one version, so it makes no conflicts. */
    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
