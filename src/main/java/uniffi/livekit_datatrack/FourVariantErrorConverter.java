/*
 * Maps the four-variant error type to and from its Rust buffer encoding. read takes a four-byte
 * tag from 1 to 4, then a four-byte length and a UTF-8 message, and builds the matching class.
 * write puts only the tag, so allocationSize is a fixed four bytes. The tag assignments in read
 * and write must match each other.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import unnamed.Errors;
import unnamed.FourVariantError;
import unnamed.FourVariantFour;
import unnamed.FourVariantOne;
import unnamed.FourVariantTwo;
import unnamed.MessageException;
import unnamed.TextCharsets;

public final class FourVariantErrorConverter implements FfiConverter {
   public static final FourVariantErrorConverter INSTANCE = new FourVariantErrorConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (FourVariantError) ConverterHelper.liftFromBuffer(this, value);
   }

   @Override
   public final long allocationSize_I7RO_PI(Object value) {
      return 4L;
   }

   @Override
   public final Object read(ByteBuffer buf) {
      // Tags start at 1; a value of 0 or above 4 falls to the default branch.
      int tag = buf.getInt();
      switch (tag) {
      case 1: {
         // The message is an int length n followed by n bytes decoded as UTF-8.
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         Charset charset = TextCharsets.UTF_8;
         String message = new String(bytes, charset);
         return new FourVariantOne(message);
      }
      case 2: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         Charset charset = TextCharsets.UTF_8;
         String message = new String(bytes, charset);
         return new FourVariantTwo(message);
      }
      // Tag 3 builds MessageException rather than a FourVariant class, and write maps
      // MessageException back to 3.
      case 3: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         Charset charset = TextCharsets.UTF_8;
         String message = new String(bytes, charset);
         return new MessageException(message);
      }
      case 4: {
         byte[] bytes = new byte[buf.getInt()];
         buf.get(bytes);
         Charset charset = TextCharsets.UTF_8;
         String message = new String(bytes, charset);
         return new FourVariantFour(message);
      }
      // Unknown tags go to Errors.fail, and the null return comes after that call.
      default:
         Errors.fail("invalid error enum value, something is very wrong!!");
         return null;
      }
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      FourVariantError error = (FourVariantError) value;
      if (error instanceof FourVariantOne) {
         buf.putInt(1);
      } else if (error instanceof FourVariantTwo) {
         buf.putInt(2);
      } else if (error instanceof MessageException) {
         buf.putInt(3);
      } else if (error instanceof FourVariantFour) {
         buf.putInt(4);
      } else {
         // Any other subtype reaches Errors.unreachable, and no tag is written.
         Errors.unreachable();
      }
   }
}
