/*
 * Overrides the Unsafe-based accessor's boolean, float and double access: floats and doubles
 * travel as their raw int and long bit patterns through the base class's Unsafe, while booleans go
 * to the UnsafeBits helper matching the byte-order flag UnsafeBits.BIG_ENDIAN. Offsets are raw
 * Unsafe offsets that the caller must compute for the given target.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends UnsafeAccessorBase {
    public final int mode;

    public UnsafeMemoryAccessor(Unsafe unsafe, int mode) {
        super(unsafe, 3);
        this.mode = mode;
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        switch (this.mode) {
            case 0:
                if (UnsafeBits.BIG_ENDIAN) {
                    UnsafeBits.putBooleanBigEndian(target, offset, value);
                    return;
                } else {
                    UnsafeBits.putBooleanLittleEndian(target, offset, value);
                    return;
                }
            default:
                if (UnsafeBits.BIG_ENDIAN) {
                    UnsafeBits.putBooleanBigEndian(target, offset, value);
                    return;
                } else {
                    UnsafeBits.putBooleanLittleEndian(target, offset, value);
                    return;
                }
        }
    }

    /**
     * Takes the offset before the target, the reverse of the put methods; the helper's boolean
     * becomes byte 1 or 0 and is compared with 0, which returns the same boolean.
     */
    @Override
    public final boolean getBoolean(long offset, Object target) {
        switch (this.mode) {
            case 0:
                if (UnsafeBits.BIG_ENDIAN) {
                    return ((byte) (UnsafeBits.getBooleanBigEndian(offset, target) ? 1 : 0)) != 0;
                } else {
                    return ((byte) (UnsafeBits.getBooleanLittleEndian(offset, target) ? 1 : 0)) != 0;
                }
            default:
                if (UnsafeBits.BIG_ENDIAN) {
                    return ((byte) (UnsafeBits.getBooleanBigEndian(offset, target) ? 1 : 0)) != 0;
                } else {
                    return ((byte) (UnsafeBits.getBooleanLittleEndian(offset, target) ? 1 : 0)) != 0;
                }

        }
    }

    @Override
    public final float getFloat(long offset, Object target) {
        switch (this.mode) {
            case 0:
                // Reads four bytes as an int and reinterprets them, so a value written by putFloat
                // comes back bit for bit, e.g. 1.0f is stored as 0x3F800000.
                return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
            default:
                return Float.intBitsToFloat(this.unsafe.getInt(target, offset));
        }
    }

    @Override
    public final double getDouble(long offset, Object target) {
        switch (this.mode) {
            case 0:
                // Same for eight bytes: 1.0 is stored as 0x3FF0000000000000.
                return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
            default:
                return Double.longBitsToDouble(this.unsafe.getLong(target, offset));
        }
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        switch (this.mode) {
            case 0:
                // Float.floatToIntBits maps every NaN to the one canonical NaN pattern, so NaN
                // payload bits are not kept.
                this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
                break;
            default:
                this.unsafe.putInt(target, offset, Float.floatToIntBits(value));
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        switch (this.mode) {
            case 0:
                // Double.doubleToLongBits likewise stores every NaN as the canonical pattern.
                this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
                return;
            default:
                this.unsafe.putLong(target, offset, Double.doubleToLongBits(value));
                return;
        }
    }
}
