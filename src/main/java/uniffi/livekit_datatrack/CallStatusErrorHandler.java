/*
 * Defines how a failed Rust call's error buffer is turned into an object that is thrown.
 */
package uniffi.livekit_datatrack;

public interface CallStatusErrorHandler {
   Object handleError(RustBuffer.ByValue error_buf);
}
