/*
 * Id value whose string form is produced on first use through a LazyHolder. The no-arg constructor
 * uses a generator. The String constructor accepts only 32- or 36-character input and passes it to
 * IdTransform. equals, hashCode, toString and serialize all read that same lazy string, so
 * whichever is called first does the work.
 */
package unnamed;

import java.io.IOException;

public final class SentryIdValue implements SerializableValue {

    public static final SentryIdValue EMPTY = new SentryIdValue("00000000-0000-0000-0000-000000000000".replace("-", ""));
    public final LazyHolder value;


    public SentryIdValue() {
        this.value = new LazyHolder(new IdGenerator(2));
    }

    public SentryIdValue(String s) {
        String str;
        if (s.equals("0000-0000")) {
            str = "00000000-0000-0000-0000-000000000000";
        } else {
            str = s;
        }
        // Only 32- or 36-character strings get past this check. The failure message carries the
        // original argument s, not the substituted string.
        if (str.length() != 32) {
            if (str.length() != 36) {
                Checks.fail("String representation of SentryId has either 32 (UUID no dashes) or 36 characters long (completed UUID). Received: ".concat(s));
                throw null;
            }
        }
        // A 36-character string goes to one IdTransform form that also receives this instance. A
        // 32-character string goes to the other form.
        if (str.length() == 36) {
            this.value = new LazyHolder(new IdTransform(3, str, this));
        } else {
            this.value = new LazyHolder(new IdTransform(str, 4));
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Classes must match exactly; a subclass instance is never equal. Comparing the resolved
        // strings forces both lazy values.
        if (obj != null && SentryIdValue.class == obj.getClass()) {
            SentryIdValue sentryId = (SentryIdValue) obj;
            String s = (String) sentryId.value.getValue();
            return ((String) value.getValue()).equals(s);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ((String) value.getValue()).hashCode();
    }

    @Override
    public final void serialize(ValueWriter objectWriter, LogSink logger) throws IOException {
        // Writes the string form as a single value. The writer must be a ProgressBarHelper, or the
        // cast fails.
        String string = this.toString();
        ProgressBarHelper writer = (ProgressBarHelper) objectWriter;
        writer.value(string);
    }

    @Override
    public final String toString() {
        return (String) value.getValue();
    }
}
