/*
 * Takes the byte array returned by a provider's decrypt, lowers it into a Rust buffer and stores
 * that buffer in the result slot Rust passed in.
 */
package uniffi.livekit_datatrack;

import uniffi.livekit_common.ByteArrayConverter;
import unnamed.LambdaBase;
import unnamed.OneArgFunction;
import unnamed.UnitValue;

public final class DecryptResultSetter extends LambdaBase implements OneArgFunction {
   public final uniffi.livekit_common.RustBuffer resultBuffer;

   public DecryptResultSetter(uniffi.livekit_common.RustBuffer resultBuffer) {
      super(1);
      this.resultBuffer = resultBuffer;
   }

   @Override
   public final Object invoke(Object p1) {
      byte[] replacementBytes = (byte[]) p1;
      uniffi.livekit_common.RustBuffer.ByValue rb = ByteArrayConverter.INSTANCE.lower(replacementBytes);
      this.resultBuffer.setValue$livekit_uniffi_android_release(rb);
      // The setter has no result of its own, so it returns the unit value.
      return UnitValue.INSTANCE;
   }
}
