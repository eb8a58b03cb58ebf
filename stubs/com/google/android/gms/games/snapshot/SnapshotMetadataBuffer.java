package com.google.android.gms.games.snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Stand-in for Play Games' buffer of saved-game metadata. */
public class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata> {
    private final List<SnapshotMetadata> metadata;

    public SnapshotMetadataBuffer(List<SnapshotMetadata> metadata) {
        this.metadata = new ArrayList<>(metadata);
    }

    @Override
    public Iterator<SnapshotMetadata> iterator() {
        return metadata.iterator();
    }

    /**
     * Release only empties the list; metadata taken from it stays valid without freeze.
     */
    public void release() {
        metadata.clear();
    }
}
