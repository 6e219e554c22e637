/*
 * Allocates and frees Rust-owned buffers through the native library. Each call's status is checked
 * with the handler that turns any error into an unexpected-call exception.
 */
package uniffi.livekit_datatrack;

import unnamed.Errors;
import unnamed.LongFormat;
import unnamed.StringConcat;

public final class RustBufferOps {
   public static RustBuffer.ByValue allocRustBuffer(long size) {
      UniffiRustCallStatus status = new UniffiRustCallStatus();
      RustBuffer.ByValue buffer = UniffiLib.INSTANCE.ffi_livekit_datatrack_rustbuffer_alloc(size, status);
      // The status is checked before the returned buffer is inspected.
      RustCallSupport.checkCallStatus(UnexpectedCallErrorHandler.INSTANCE, status);
      // A null data pointer after a successful status is reported with the requested size
      // formatted as an unsigned decimal.
      if (buffer.data == null) {
         Errors.fail(StringConcat.concat("RustBuffer.alloc() returned null data pointer (size=", LongFormat.unsignedString(size), ")"));
         return null;
      }

      return buffer;
   }

   public static void freeRustBuffer(RustBuffer.ByValue buf) {
      UniffiRustCallStatus status = new UniffiRustCallStatus();
      UniffiLib.INSTANCE.ffi_livekit_datatrack_rustbuffer_free(buf, status);
      RustCallSupport.checkCallStatus(UnexpectedCallErrorHandler.INSTANCE, status);
   }
}
