/*
 * Builds one output track for each closed-caption format and publishes a rebuilt format on each
 * one. The constructor sizes the tracks array from the format list. initialize then walks that
 * array in order: it takes the next id from the TrackIds object, asks the sink for a track, checks
 * the MIME type and writes a trimmed copy of the format. The list must not change size between
 * construction and initialize.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;

import java.util.List;

public final class CaptionTrackBuilder {
    public final List formats;
    public final SampleTrack[] tracks;

    public CaptionTrackBuilder(List formats) {
        this.formats = formats;
        this.tracks = new SampleTrack[formats.size()];
    }

    public final void initialize(TrackSink output, TrackIds debugTrackIndices) {
        int i = 0;
        while (true) {
            SampleTrack[] tracks = this.tracks;
            if (i >= tracks.length) {
                break;
            }

            // The id is advanced before each track is requested, so every format gets its own id
            // from debugTrackIndices.
            debugTrackIndices.advance();
            debugTrackIndices.ensureInitialized();
            SampleTrack trackOutput = output.track(debugTrackIndices.trackId, 3);

            Format originalFormat = (Format) formats.get(i);
            String mimeType = originalFormat.sampleMimeType;

            boolean isValidMime =
                    "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            // Any MIME type other than CEA-608 or CEA-708, including null, throws
            // IllegalArgumentException here. The loop stops and later slots stay null.
            Assertions.checkArgument(isValidMime, "Invalid closed caption MIME type provided: " + mimeType);

            String formatId = originalFormat.id;
            // A format without an id takes the formatId held by debugTrackIndices, which is read
            // only after ensureInitialized.
            if (formatId == null) {
                debugTrackIndices.ensureInitialized();
                formatId = (String) debugTrackIndices.formatId;
            }

            // Only id, MIME type, selection flags, language, accessibility channel and
            // initialization data carry over. Every other field of the original format is dropped.
            Format newFormat = new Format.Builder()
                    .setId(formatId)
                    .setSampleMimeType(mimeType)
                    .setSelectionFlags(originalFormat.selectionFlags)
                    .setLanguage(originalFormat.language)
                    .setAccessibilityChannel(originalFormat.accessibilityChannel)
                    .setInitializationData(originalFormat.initializationData)
                    .build();

            trackOutput.format(newFormat);

            tracks[i] = trackOutput;
            i++;
        }
    }
}
