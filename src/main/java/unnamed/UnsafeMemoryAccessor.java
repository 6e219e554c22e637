package unnamed;

import sun.misc.Unsafe;

/**
 * Both modes behave the same in every method here, so mode changes nothing in these methods. The 3
 * passed to super is fixed.
 */
public final class UnsafeMemoryAccessor extends UnsafeAccessorBase {
    public final int mode;

    public UnsafeMemoryAccessor(Unsafe unsafe, int mode) {
        super(unsafe, 3);
        this.mode = mode;
    }

    @Override
    public final void putBoolean(Object obj, long j, boolean z) {
        // Booleans go through UnsafeBits helpers chosen by the platform's byte order rather than
        // through Unsafe directly.
        switch (this.mode) {
            case 0:
                if (UnsafeBits.BIG_ENDIAN) {
                    UnsafeBits.putBooleanBigEndian(obj, j, z);
                    return;
                } else {
                    UnsafeBits.putBooleanLittleEndian(obj, j, z);
                    return;
                }
            default:
                if (UnsafeBits.BIG_ENDIAN) {
                    UnsafeBits.putBooleanBigEndian(obj, j, z);
                    return;
                } else {
                    UnsafeBits.putBooleanLittleEndian(obj, j, z);
                    return;
                }
        }
    }

    @Override
    public final boolean getBoolean(long j, Object obj) {
        // Unlike putBoolean, the offset comes before the object here.
        switch (this.mode) {
            case 0:
                if (UnsafeBits.BIG_ENDIAN) {
                    return ((byte) (UnsafeBits.getBooleanBigEndian(j, obj) ? 1 : 0)) != 0;
                } else {
                    return ((byte) (UnsafeBits.getBooleanLittleEndian(j, obj) ? 1 : 0)) != 0;
                }
            default:
                if (UnsafeBits.BIG_ENDIAN) {
                    return ((byte) (UnsafeBits.getBooleanBigEndian(j, obj) ? 1 : 0)) != 0;
                } else {
                    return ((byte) (UnsafeBits.getBooleanLittleEndian(j, obj) ? 1 : 0)) != 0;
                }

        }
    }

    @Override
    public final float getFloat(long j, Object obj) {
        switch (this.mode) {
            case 0:
                // Floats are read as raw int bits, for example 0x3F800000 gives 1.0f.
                return Float.intBitsToFloat(this.unsafe.getInt(obj, j));
            default:
                return Float.intBitsToFloat(this.unsafe.getInt(obj, j));
        }
    }

    @Override
    public final double getDouble(long j, Object obj) {
        switch (this.mode) {
            case 0:
                return Double.longBitsToDouble(this.unsafe.getLong(obj, j));
            default:
                return Double.longBitsToDouble(this.unsafe.getLong(obj, j));
        }
    }

    @Override
    public final void putFloat(Object obj, long j, float f) {
        switch (this.mode) {
            case 0:
                // floatToIntBits turns every NaN into one canonical pattern, so a NaN payload is
                // not kept.
                this.unsafe.putInt(obj, j, Float.floatToIntBits(f));
                break;
            default:
                this.unsafe.putInt(obj, j, Float.floatToIntBits(f));
        }
    }

    @Override
    public final void putDouble(Object obj, long j, double d) {
        switch (this.mode) {
            case 0:
                // 1.0 is stored as 0x3FF0000000000000; doubleToLongBits also makes every NaN the
                // same.
                this.unsafe.putLong(obj, j, Double.doubleToLongBits(d));
                return;
            default:
                this.unsafe.putLong(obj, j, Double.doubleToLongBits(d));
                return;
        }
    }
}
