/*
 * Maps the eight-variant error type to and from its Rust buffer encoding. read takes a four-byte
 * tag from 1 to 8, then a four-byte length and that many UTF-8 bytes, and builds the matching
 * variant around the message. write goes the other way but puts only the tag, which is why
 * allocationSize is a fixed four bytes. lift hands this converter and the buffer to
 * ConverterHelper.liftFromBuffer. The tag numbers in read and write must stay paired, or an error
 * written on one side comes back as a different variant.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import unnamed.EightVariantError;
import unnamed.Errors;
import unnamed.TextCharsets;
import unnamed.VariantEight;
import unnamed.VariantFive;
import unnamed.VariantFour;
import unnamed.VariantOne;
import unnamed.VariantSeven;
import unnamed.VariantSix;
import unnamed.VariantThree;
import unnamed.VariantTwo;

public final class EightVariantErrorConverter implements FfiConverter {
   public static final EightVariantErrorConverter INSTANCE = new EightVariantErrorConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (EightVariantError) ConverterHelper.liftFromBuffer(this, value);
   }

   @Override
   public final long allocationSize_I7RO_PI(Object value) {
      // The size is fixed because write emits only the four-byte tag and never the message.
      return 4L;
   }

   @Override
   public final Object read(ByteBuffer buf) {
      // Numbering starts at 1, so tag 1 gives VariantOne and tag 8 gives VariantEight, while 0 or
      // 9 falls to the default branch.
      int tag = buf.getInt();
      switch (tag) {
         case 1: {
            // Every case reads the same layout: an int length n, then n bytes decoded as UTF-8.
            // For example, a length of 5 takes the next five bytes as the message.
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            String message = new String(bytes, charset);
            return new VariantOne(message);
         }
         case 2: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            String message = new String(bytes, charset);
            return new VariantTwo(message);
         }
         case 3: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            String message = new String(bytes, charset);
            return new VariantThree(message);
         }
         case 4: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            String message = new String(bytes, charset);
            return new VariantFour(message);
         }
         case 5: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            String message = new String(bytes, charset);
            return new VariantFive(message);
         }
         case 6: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            String message = new String(bytes, charset);
            return new VariantSix(message);
         }
         case 7: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            String message = new String(bytes, charset);
            return new VariantSeven(message);
         }
         case 8: {
            byte[] bytes = new byte[buf.getInt()];
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            String message = new String(bytes, charset);
            return new VariantEight(message);
         }
         // Unknown tags go to Errors.fail, and the null return comes after that call.
         default:
            Errors.fail("invalid error enum value, something is very wrong!!");
            return null;
      }
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      // The instanceof checks run in tag order, and each variant writes the tag that read maps
      // back to the same class.
      EightVariantError error = (EightVariantError) value;
      if (error instanceof VariantOne) {
         buf.putInt(1);
      } else if (error instanceof VariantTwo) {
         buf.putInt(2);
      } else if (error instanceof VariantThree) {
         buf.putInt(3);
      } else if (error instanceof VariantFour) {
         buf.putInt(4);
      } else if (error instanceof VariantFive) {
         buf.putInt(5);
      } else if (error instanceof VariantSix) {
         buf.putInt(6);
      } else if (error instanceof VariantSeven) {
         buf.putInt(7);
      } else if (error instanceof VariantEight) {
         buf.putInt(8);
      } else {
         // Any other subtype reaches Errors.unreachable, and no tag is written.
         Errors.unreachable();
      }
   }
}
