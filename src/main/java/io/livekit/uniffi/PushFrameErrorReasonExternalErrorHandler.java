/*
 * Turns the error buffer from a Rust call status into a PushFrameErrorReason by handing its
 * contents to the livekit_datatrack package's TwoVariantErrorConverter. Only the struct fields are
 * copied, so both structs point at the same native data.
 */
package io.livekit.uniffi;

import uniffi.livekit_datatrack.TwoVariantErrorConverter;

import unnamed.PushFrameErrorReason;

public final class PushFrameErrorReasonExternalErrorHandler implements UniffiRustCallStatusErrorHandler<PushFrameErrorReason> {
  public static final PushFrameErrorReasonExternalErrorHandler INSTANCE = new PushFrameErrorReasonExternalErrorHandler();
  
  private PushFrameErrorReasonExternalErrorHandler() {}
  
  @Override
  public PushFrameErrorReason lift(RustBuffer.ByValue errorBuf) {
    int errorCode = PushFrameErrorReason.errorCode;
    
    // Create a new `RustBuffer` using the errorBuf's pointer and call the `livekit_datatrack` version of the `TwoVariantErrorConverter` to lift into the exception.
    uniffi.livekit_datatrack.RustBuffer.ByValue errorBufForLiftingIntoLivekitDataTrackException = new uniffi.livekit_datatrack.RustBuffer.ByValue();
    // The capacity, length and data pointer are copied field by field because the two
    // RustBuffer.ByValue types are distinct classes from different packages.
    errorBufForLiftingIntoLivekitDataTrackException.capacity = errorBuf.capacity;
    errorBufForLiftingIntoLivekitDataTrackException.len = errorBuf.len;
    errorBufForLiftingIntoLivekitDataTrackException.data = errorBuf.data;
    // The cast throws ClassCastException if the converter returns anything other than a
    // PushFrameErrorReason.
    return (PushFrameErrorReason) TwoVariantErrorConverter.INSTANCE.lift(errorBufForLiftingIntoLivekitDataTrackException);
  }
}
