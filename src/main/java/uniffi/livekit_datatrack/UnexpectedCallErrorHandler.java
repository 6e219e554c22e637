/*
 * Handles a call error for which no typed error is expected. It frees the error buffer without
 * reading it and returns a generic internal exception.
 */
package uniffi.livekit_datatrack;

import unnamed.InternalException;

public final class UnexpectedCallErrorHandler implements CallStatusErrorHandler {
   public static final UnexpectedCallErrorHandler INSTANCE = new UnexpectedCallErrorHandler();

   @Override
   public final Object handleError(RustBuffer.ByValue error_buf) {
      RustBufferOps.freeRustBuffer(error_buf);
      return new InternalException("Unexpected CALL_ERROR", 1);
   }
}
