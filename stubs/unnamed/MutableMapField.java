package unnamed;

import java.util.LinkedHashMap;

/** Stand-in for protobuf's map field: a map that can be frozen, and copied to a mutable one. */
public class MutableMapField extends LinkedHashMap<Object, Object> {
    public boolean isMutable = true;

    public MutableMapField mutableCopy() {
        MutableMapField copy = new MutableMapField();
        copy.putAll(this);
        return copy;
    }

    public void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
