/*
 * Deferred signal-request call: holds a delegate and the encoded request buffer, and on invoke
 * lifts the buffer to a byte array for onSignalRequest.
 */
package io.livekit.uniffi;

import unnamed.FunctionLambda;
import unnamed.UnitValue;
import unnamed.ZeroArgFunction;

final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest$callback$makeCall$1 extends FunctionLambda implements ZeroArgFunction {
    final LocalDataTrackManagerDelegate $uniffiObj;
    final RustBuffer.ByValue $request;

    public uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest$callback$makeCall$1(LocalDataTrackManagerDelegate uniffiObj, RustBuffer.ByValue request) {
        super(0);
        this.$uniffiObj = uniffiObj;
        this.$request = request;
    }

    @Override
    public Object invoke() {
        callDelegate();
        return UnitValue.INSTANCE;
    }

    public final void callDelegate() {
        // Lifting happens here rather than in the dispatcher, so a decoding failure or a delegate
        // exception leaves invoke and is reported there.
        this.$uniffiObj.onSignalRequest(FfiConverterByteArray.INSTANCE.lift(this.$request));
    }
}
