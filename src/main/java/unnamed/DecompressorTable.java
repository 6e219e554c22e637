/*
 * Builds an immutable table of codecs keyed by encoding name, each marked as advertised or not,
 * and precomputes the advertised names as a comma-joined ASCII byte string. Each table is made
 * from a base table plus one codec, so a table grows by layering.
 */
package unnamed;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DecompressorTable {
    public static final Joiner COMMA_JOINER = Joiner.on(',');
    public static final DecompressorTable DEFAULT_ENCODING;
    public final Map<String, DecompressorEntry> entries;
    public final byte[] encodedNames;

    static {
        // DEFAULT_ENCODING is three layers: empty, then the codec built with 1 (advertised), then
        // IDENTITY (not advertised).
        DecompressorTable empty = new DecompressorTable();
        CompressionCodec codec = new CompressionCodec(1);
        DecompressorTable withCodec = new DecompressorTable(codec, true, empty);
        DEFAULT_ENCODING = new DecompressorTable(CompressionCodec.IDENTITY, false, withCodec);
    }

    public DecompressorTable(CompressionCodec codec, boolean advertised, DecompressorTable base) {
        String newName = codec.encodingName();
        // Names are later joined with commas, so a comma inside a name would make the joined list
        // ambiguous.
        Preconditions.checkArgument(
                newName.contains(",") == false,
                "Comma is currently not allowed in message encoding");
        // Sizes the map exactly: one more than the base unless the codec's name replaces an
        // existing entry.
        int capacity;
        if (!base.entries.containsKey(codec.encodingName())) {
            capacity = base.entries.size() + 1;
        } else {
            capacity = base.entries.size();
        }

        LinkedHashMap newEntries = new LinkedHashMap(capacity);
        Iterator values = base.entries.values().iterator();

        // Copies base entries except one with the same name, so the new codec replaces it and
        // moves to the end of the insertion order.
        while (values.hasNext()) {
            DecompressorEntry existing = (DecompressorEntry) values.next();
            String name = existing.codec.encodingName();
            if (!name.equals(newName)) {
                newEntries.put(name,
                        new DecompressorEntry(existing.codec, existing.advertised));
            }
        }

        newEntries.put(newName, new DecompressorEntry(codec, advertised));
        this.entries = Collections.unmodifiableMap(newEntries);
        // Example: base {a: advertised, b: not} plus c advertised gives entries a, b, c and
        // encodedNames "a,c" in HashSet order, which is not guaranteed to follow insertion order.
        HashSet advertisedNames = new HashSet(this.entries.size());
        Iterator entryIterator = this.entries.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            if (((DecompressorEntry) entry.getValue()).advertised) {
                advertisedNames.add((String) entry.getKey());
            }
        }

        String joined = COMMA_JOINER.join(Collections.unmodifiableSet(advertisedNames));
        this.encodedNames = joined.getBytes(Charset.forName("US-ASCII"));
    }

    public DecompressorTable() {
        this.entries = new LinkedHashMap(0);
        this.encodedNames = new byte[0];
    }
}
