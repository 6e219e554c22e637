/*
 * Writes a value's hashCode() as a hexadecimal number using this writer's options.
 */
package unnamed;

public final class HashCodeHexWriter extends FieldWriter {
    @Override
    public final void write(ValueWriter writer, Object value) {
        writer.writeNumber(value.hashCode(), NumberBase.HEX, (FieldOptions) options);
    }

    public HashCodeHexWriter(FieldOptions options, int tag) {
        super(options, tag);
    }
}
