package com.google.android.gms.games.snapshot;

/** Stand-in for a Play Games saved game's metadata: its title and last-modified time. */
public class SnapshotMetadata {
    private final String title;
    private final long lastModifiedTimestamp;

    public SnapshotMetadata(String title, long lastModifiedTimestamp) {
        this.title = title;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getTitle() {
        return title;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    /** A copy that stays valid after its buffer is released. */
    public SnapshotMetadata freeze() {
        return new SnapshotMetadata(title, lastModifiedTimestamp);
    }
}
