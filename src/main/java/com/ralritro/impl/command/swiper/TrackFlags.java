/*
 * Static helper converting between ReadModel arrays and the one-byte track set used by the swipe
 * requests and replies.
 */
package com.ralritro.impl.command.swiper;

import com.ralritro.swipe.ReadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks on the wire: one byte with bit 1 for the first track, 2 for the second and 4 for the
 * third.
 */
final class TrackFlags {
    private TrackFlags() {
    }

    static byte toFlags(ReadModel[] tracks) {
        byte flags = 0;
        for (ReadModel track : tracks) {
            // The bit is the constant's ordinal, so [first, third] gives 1 | 4 = 5; duplicates
            // change nothing and only ordinals 0 to 7 fit the byte.
            flags = (byte) (flags | (1 << track.ordinal()));
        }
        return flags;
    }

    static ReadModel[] toTracks(byte flags) {
        List<ReadModel> tracks = new ArrayList<ReadModel>();
        // Output follows ReadModel declaration order, not input order, so 5 always yields [first,
        // third].
        for (ReadModel track : ReadModel.values()) {
            if ((flags & (1 << track.ordinal())) != 0) {
                tracks.add(track);
            }
        }
        return tracks.toArray(new ReadModel[0]);
    }
}
