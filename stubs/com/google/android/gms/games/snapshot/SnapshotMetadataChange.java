// Stand-in for Google Play Games saved games (not served by any registry): the metadata given with a commit.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    final Long progressValue;

    private SnapshotMetadataChange(Long progressValue) {
        this.progressValue = progressValue;
    }

    public static final class Builder {
        private Long progressValue;

        /** The stand-in keeps no description. */
        public Builder setDescription(String description) {
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            this.progressValue = progressValue;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(progressValue);
        }
    }
}
