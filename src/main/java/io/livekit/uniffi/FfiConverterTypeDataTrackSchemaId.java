/*
 * Converts DataTrackSchemaId to and from bytes: the name as a string via FfiConverterString, then
 * a 4-byte encoding tag. Tags 1 to 8 select the shared Encoding1 to Encoding8 instances, and tag 9
 * is followed by a length-prefixed UTF-8 string for a CustomEncoding. read and write must agree on
 * this tag table. allocationSize_I7RO_PI gives an upper bound rather than an exact count for
 * custom encodings. Encoding failures in write are rethrown unchecked through sneakyThrow.
 */
package io.livekit.uniffi;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

import unnamed.Charsets;
import unnamed.CustomEncoding;
import unnamed.DataTrackSchemaEncoding;
import unnamed.Encoding1;
import unnamed.Encoding2;
import unnamed.Encoding3;
import unnamed.Encoding4;
import unnamed.Encoding5;
import unnamed.Encoding6;
import unnamed.Encoding7;
import unnamed.Encoding8;
import unnamed.Errors;

public final class FfiConverterTypeDataTrackSchemaId implements FfiConverterRustBuffer<DataTrackSchemaId> {
    private FfiConverterTypeDataTrackSchemaId() {}
    public static final FfiConverterTypeDataTrackSchemaId INSTANCE = new FfiConverterTypeDataTrackSchemaId();

    @Override
    public DataTrackSchemaId read(ByteBuffer buf) {
        String name = FfiConverterString.INSTANCE.read(buf);
        DataTrackSchemaEncoding encoding;
        switch (buf.getInt()) {
        case 1:
            encoding = Encoding1.INSTANCE;
            break;
        case 2:
            encoding = Encoding2.INSTANCE;
            break;
        case 3:
            encoding = Encoding3.INSTANCE;
            break;
        case 4:
            encoding = Encoding4.INSTANCE;
            break;
        case 5:
            encoding = Encoding5.INSTANCE;
            break;
        case 6:
            encoding = Encoding6.INSTANCE;
            break;
        case 7:
            encoding = Encoding7.INSTANCE;
            break;
        case 8:
            encoding = Encoding8.INSTANCE;
            break;
        // The custom value carries its own 4-byte byte-count prefix, then that many bytes decoded
        // as UTF-8. A negative count makes array creation fail, and too few remaining bytes makes
        // get fail.
        case 9: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            encoding = new CustomEncoding(new String(bytes, Charsets.UTF_8));
            break;
        }
        // Tag 0 and tags above 9 end up here. The return lets the method compile, since the
        // compiler cannot tell whether fail returns.
        default:
            Errors.fail("invalid enum value, something is very wrong!!");
            return null;
        }
        return new DataTrackSchemaId(name, encoding);
    }

    @Override
    public void write(DataTrackSchemaId value, ByteBuffer buf) {
        FfiConverterString.INSTANCE.write(value.getName(), buf);
        DataTrackSchemaEncoding encoding = value.getEncoding();
        if (encoding instanceof Encoding1) {
            buf.putInt(1);
        } else if (encoding instanceof Encoding2) {
            buf.putInt(2);
        } else if (encoding instanceof Encoding3) {
            buf.putInt(3);
        } else if (encoding instanceof Encoding4) {
            buf.putInt(4);
        } else if (encoding instanceof Encoding5) {
            buf.putInt(5);
        } else if (encoding instanceof Encoding6) {
            buf.putInt(6);
        } else if (encoding instanceof Encoding7) {
            buf.putInt(7);
        } else if (encoding instanceof Encoding8) {
            buf.putInt(8);
        } else if (encoding instanceof CustomEncoding) {
            buf.putInt(9);
            // The bytes are encoded up front so the prefix can hold the UTF-8 byte count rather
            // than the char count. REPORT makes malformed input such as a lone surrogate raise
            // CharacterCodingException instead of being replaced.
            CharsetEncoder encoder = Charsets.UTF_8.newEncoder();
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encoded;
            try {
                encoded = encoder.encode(CharBuffer.wrap(((CustomEncoding) encoding).value));
            } catch (CharacterCodingException e) {
                throw sneakyThrow(e);
            }
            // encode returns a buffer positioned at 0 with its limit at the byte count, so limit
            // is the length and put copies exactly those bytes. For "é" that is a prefix of 2
            // followed by two bytes.
            buf.putInt(encoded.limit());
            buf.put(encoded);
        } else {
            Errors.unreachable();
        }
    }

    @Override
    public long allocationSize_I7RO_PI(DataTrackSchemaId value) {
        long nameSize = FfiConverterString.INSTANCE.allocationSize_I7RO_PI(value.getName());
        DataTrackSchemaEncoding encoding = value.getEncoding();
        long encodingSize;
        // Fixed encodings cost only their 4-byte tag. The custom figure is an upper bound: for
        // "abc" it gives 3*3+8 = 17, while write uses 4+4+3 = 11. A surrogate pair is two chars,
        // so it budgets 6 bytes for its 4 UTF-8 bytes.
        if (encoding instanceof Encoding1 || encoding instanceof Encoding2 || encoding instanceof Encoding3
                || encoding instanceof Encoding4 || encoding instanceof Encoding5 || encoding instanceof Encoding6
                || encoding instanceof Encoding7 || encoding instanceof Encoding8) {
            encodingSize = 4L;
        } else if (encoding instanceof CustomEncoding) {
            // tag + length prefix + up to three UTF-8 bytes per char
            encodingSize = ((CustomEncoding) encoding).value.length() * 3L + 8L;
        } else {
            // The 0L keeps encodingSize definitely assigned when no encoding class matched.
            Errors.unreachable();
            encodingSize = 0L;
        }
        return (
            nameSize
            + encodingSize
        );
    }

    @Override
    public DataTrackSchemaId lift(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.lift(this, value);
    }

    @Override
    public DataTrackSchemaId liftFromRustBuffer(RustBuffer.ByValue value) {
        return FfiConverterRustBuffer.DefaultImpls.liftFromRustBuffer(this, value);
    }

    @Override
    public RustBuffer.ByValue lower(DataTrackSchemaId value) {
        return FfiConverterRustBuffer.DefaultImpls.lower(this, value);
    }

    @Override
    public RustBuffer.ByValue lowerIntoRustBuffer(DataTrackSchemaId value) {
        return FfiConverterRustBuffer.DefaultImpls.lowerIntoRustBuffer(this, value);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast does nothing at runtime
        // and the original checked exception propagates. The RuntimeException return type only
        // lets callers write throw sneakyThrow(e), so the compiler sees that path end.
        throw (T) thrown;
    }
}
