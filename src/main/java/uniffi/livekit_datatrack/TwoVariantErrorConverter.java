/*
 * Maps the two-variant error type to and from its Rust buffer encoding. read takes tag 1 or 2,
 * then a length-prefixed UTF-8 message, and builds the matching class. write puts only the tag,
 * which matches the fixed four-byte allocationSize.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import unnamed.Errors;
import unnamed.TextCharsets;
import unnamed.TwoVariantError;
import unnamed.TwoVariantOne;
import unnamed.TwoVariantTwo;

public final class TwoVariantErrorConverter implements FfiConverter {
   public static final TwoVariantErrorConverter INSTANCE = new TwoVariantErrorConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (TwoVariantError) ConverterHelper.liftFromBuffer(this, value);
   }

   @Override
   public final long allocationSize_I7RO_PI(Object value) {
      return 4L;
   }

   @Override
   public final Object read(ByteBuffer buf) {
      // Tag 1 gives TwoVariantOne and tag 2 gives TwoVariantTwo; any other value reaches the
      // default branch.
      int tag = buf.getInt();
      switch (tag) {
      case 1: {
         // The message is an int length n followed by n bytes decoded as UTF-8.
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         Charset charset = TextCharsets.UTF_8;
         String message = new String(bytes, charset);
         return new TwoVariantOne(message);
      }
      case 2: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         Charset charset = TextCharsets.UTF_8;
         String message = new String(bytes, charset);
         return new TwoVariantTwo(message);
      }
      // Unknown tags go to Errors.fail, and the null return comes after that call.
      default:
         Errors.fail("invalid error enum value, something is very wrong!!");
         return null;
      }
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      TwoVariantError error = (TwoVariantError) value;
      // The written tags mirror the cases in read, so a written value reads back as the same
      // class.
      if (error instanceof TwoVariantOne) {
         buf.putInt(1);
      } else if (error instanceof TwoVariantTwo) {
         buf.putInt(2);
      } else {
         // Any other subtype reaches Errors.unreachable, and no tag is written.
         Errors.unreachable();
      }
   }
}
