package com.google.android.gms.games.snapshot;

/**
 * Stand-in for a change to a Play Games saved game's metadata. The stand-in's server keeps only
 * the title and the time, which a commit sets, so a change carries nothing.
 */
public class SnapshotMetadataChange {
    public static final class Builder {
        public Builder fromMetadata(SnapshotMetadata metadata) {
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
