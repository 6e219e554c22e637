/*
 * Turns the error buffer from a Rust call status into a PublishException by handing its contents
 * to the livekit_datatrack package's EightVariantErrorConverter. Only the struct fields are
 * copied, so both structs point at the same native data.
 */
package io.livekit.uniffi;

import uniffi.livekit_datatrack.EightVariantErrorConverter;

import unnamed.PublishException;

public final class PublishExceptionExternalErrorHandler implements UniffiRustCallStatusErrorHandler<PublishException> {
  public static final PublishExceptionExternalErrorHandler INSTANCE = new PublishExceptionExternalErrorHandler();
  
  private PublishExceptionExternalErrorHandler() {}
  
  @Override
  public PublishException lift(RustBuffer.ByValue errorBuf) {
    int errorCode = PublishException.errorCode;
    
    // Create a new `RustBuffer` using the errorBuf's pointer and call the `livekit_datatrack` version of the `EightVariantErrorConverter` to lift into the exception.
    uniffi.livekit_datatrack.RustBuffer.ByValue errorBufForLiftingIntoLivekitDataTrackException = new uniffi.livekit_datatrack.RustBuffer.ByValue();
    // The capacity, length and data pointer are copied field by field because the two
    // RustBuffer.ByValue types are distinct classes from different packages.
    errorBufForLiftingIntoLivekitDataTrackException.capacity = errorBuf.capacity;
    errorBufForLiftingIntoLivekitDataTrackException.len = errorBuf.len;
    errorBufForLiftingIntoLivekitDataTrackException.data = errorBuf.data;
    // The cast throws ClassCastException if the converter returns anything other than a
    // PublishException.
    return (PublishException) EightVariantErrorConverter.INSTANCE.lift(errorBufForLiftingIntoLivekitDataTrackException);
  }
}
