/*
 * Converts the single-variant decryption error to and from its Rust buffer form. read expects tag
 * 1 followed by a length-prefixed UTF-8 message, while write emits only the tag.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import unnamed.DecryptionError;
import unnamed.Errors;
import unnamed.TextCharsets;

public final class DecryptionErrorConverter implements FfiConverter {
   public static final DecryptionErrorConverter INSTANCE = new DecryptionErrorConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (DecryptionError) ConverterHelper.liftFromBuffer(this, value);
   }

   @Override
   public final long allocationSize_I7RO_PI(Object value) {
      // Four bytes cover the int tag, which is all that write puts.
      return 4L;
   }

   @Override
   public final Object read(ByteBuffer buf) {
      // Any tag other than 1 is passed to Errors.fail with a fixed message.
      if (buf.getInt() == 1) {
         // A four-byte int length comes first, and that many message bytes follow it.
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         Charset charset = TextCharsets.UTF_8;
         String message = new String(bytes, charset);
         return new DecryptionError(message);
      } else {
         Errors.fail("invalid error enum value, something is very wrong!!");
         return null;
      }
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      DecryptionError error = (DecryptionError) value;
      buf.putInt(1);
   }
}
