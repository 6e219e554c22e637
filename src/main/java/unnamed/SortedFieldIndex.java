/*
 * Merges two metadata lists into one keyed view with one slot per distinct key. The constructor
 * gives each entry a combined position, with metadata entries first and value entries after. It
 * packs each slot's position and any repeat flags into one int. size, entrySet and writeTo all
 * read that packed array, and getDescriptor maps a combined position back to the list it came
 * from.
 */
package unnamed;

import java.util.Set;

public final class SortedFieldIndex extends MetadataIndex {
    public final int[] sortedIndices;
    public final MetadataList metadata;
    public final MetadataList values;
    public final int uniqueCount;

    public SortedFieldIndex(MetadataList metadata, MetadataList values) {
        long mask = 0;
        this.metadata = metadata;
        this.values = values;

        int metadataSize = metadata.count() + values.count();

        // At most 28 entries are allowed. A position fits in the low 5 bits, and a repeat at
        // position i sets bit i+4, so i up to 27 still fits within bit 31 of an int.
        if (metadataSize > 28) {
            Checks.fail("metadata size too large");
            throw null;
        }

        this.sortedIndices = new int[metadataSize];
        int uniqueIndex = 0;
        // Each entry keeps a key index in its low 5 bits; a repeatable key also marks every
        // further occurrence as bit (index + 4), a non-repeatable one keeps its latest index.
        for (int i = 0; i < metadataSize; i++) {
            KeyDescriptor descriptor = getDescriptor(i);
            long updatedMask = mask | descriptor.bloomMask;
            // Only a key whose bits are all in the mask already can be a duplicate.
            if (updatedMask == mask) {
                int enumIndex = -1;
                // Linear search over the slots filled so far, comparing the descriptor at each
                // stored position. A mask hit with no match here falls through to a new slot.
                for (int j = 0; j < uniqueIndex; j++) {
                    if (descriptor.equals(getDescriptor(sortedIndices[j] & 0x1F))) {
                        enumIndex = j;
                        break;
                    }
                }

                if (enumIndex != -1) {
                    // Example: a repeatable key at positions 1 and 3 makes the slot 1 | 1<<7 =
                    // 129. A non-repeatable key at positions 1 and 3 makes the slot just 3, so the
                    // later entry wins.
                    sortedIndices[enumIndex] = descriptor.repeatable
                            ? sortedIndices[enumIndex] | (1 << (i + 4))
                            : i;
                    continue;
                }
            }
            // New keys take the next slot in the order they are first seen, and their bits join
            // the mask.
            sortedIndices[uniqueIndex++] = i;
            mask = updatedMask;
        }
        this.uniqueCount = uniqueIndex;
    }

    @Override
    public final int size() {
        return uniqueCount;
    }

    @Override
    public final Set entrySet() {
        return new IndexedSetView(this, 4);
    }

    @Override
    public final void writeTo(StyledAttrs writer, HandlerContext reuse) {
        for (int i = 0; i < uniqueCount; i++) {
            int encoded = sortedIndices[i];
            // The low 5 bits give the key's position. The higher bits are repeat flags, which
            // RepeatedValues reads from encoded.
            int index = encoded & 0x1F;
            KeyDescriptor descriptor = getDescriptor(index);

            if (!descriptor.repeatable) {
                MetadataList field;
                int localIndex;
                int split = metadata.count();
                // A position at or past metadata's count indexes into values after that count is
                // subtracted. For example, with 3 metadata entries, position 4 is values entry 1.
                if (index >= split) {
                    field = values;
                    localIndex = index - split;
                } else {
                    field = metadata;
                    localIndex = index;
                }
                Object value = field.valueAt(localIndex);
                // The cast throws ClassCastException if the stored value does not match the
                // descriptor's value class.
                writer.handle(descriptor, descriptor.valueClass.cast(value), reuse);
            } else {
                writer.handleRepeated(descriptor, new RepeatedValues(this, descriptor, encoded), reuse);
            }
        }
    }

    /**
     * Uses the same split as writeTo: metadata positions come first, then values.
     */
    public final KeyDescriptor getDescriptor(int position) {
        MetadataList metadata = this.metadata;
        int metadataSize = metadata.count();

        if (position >= metadataSize) {
            return values.keyAt(position - metadataSize);
        }

        return metadata.keyAt(position);
    }
}
