/*
 * Resolves the native library name and turns a Rust call status into Java control flow. On success
 * it returns; on an error it delegates to the given handler and throws the handler's result. On a
 * panic it throws an internal exception that carries the panic message when one is present.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import unnamed.InternalException;
import unnamed.TextCharsets;

public abstract class RustCallSupport {
   /**
    * A system property override takes precedence; otherwise the fixed default name is returned.
    */
   public static final synchronized String libraryName() {
      String libOverride = System.getProperty("uniffi.component.livekit_datatrack.libraryOverride");
      if (libOverride != null) {
         return libOverride;
      }
      return "livekit_uniffi";
   }

   public static final void checkCallStatus(CallStatusErrorHandler errorHandler, UniffiRustCallStatus status) {
      try {
         if (status.isSuccess()) {
            return;
         }
         if (status.isError()) {
            // The error buffer is passed to the handler rather than freed here, and the handler's
            // result is cast to Throwable and thrown.
            throw (Throwable) errorHandler.handleError(status.error_buf);
         }
         // A status that is neither success, error nor panic throws with a message built from the
         // status.
         if (!status.isPanic()) {
            String message = "Unknown rust call status: " + status + ".code";
            throw new InternalException(message, 1);
         }
         // An empty panic buffer carries no message, so the fixed text "Rust panic" is used
         // instead.
         if (status.error_buf.len <= 0L) {
            throw new InternalException("Rust panic", 1);
         }
         // The panic message is carried in the error buffer, which is freed after reading.
         RustBuffer.ByValue errorBuf = status.error_buf;
         String message;
         try {
            byte[] bytes = new byte[(int) errorBuf.len];
            ByteBuffer buf = errorBuf.asByteBuffer();
            buf.getClass();
            buf.get(bytes);
            Charset charset = TextCharsets.UTF_8;
            message = new String(bytes, charset);
         } finally {
            RustBufferOps.freeRustBuffer(errorBuf);
         }
         throw new InternalException(message, 1);
      } catch (Throwable thrown) {
         // Everything thrown above, including checked exceptions made by a handler, is rethrown
         // unwrapped through sneakyThrow, so callers need not declare it.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
