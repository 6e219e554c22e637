/*
 * Deferred packets-available call: keeps a delegate and one native buffer, and on invoke lifts the
 * buffer to a sequence of byte payloads for onPacketsAvailable.
 */
package io.livekit.uniffi;

import java.util.List;

import unnamed.FunctionLambda;
import unnamed.UnitValue;
import unnamed.ZeroArgFunction;

final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable$callback$makeCall$1 extends FunctionLambda implements ZeroArgFunction {
    final LocalDataTrackManagerDelegate $uniffiObj;
    final RustBuffer.ByValue $packets;

    public uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable$callback$makeCall$1(LocalDataTrackManagerDelegate uniffiObj, RustBuffer.ByValue packets) {
        super(0);
        this.$uniffiObj = uniffiObj;
        this.$packets = packets;
    }

    @Override
    public Object invoke() {
        callDelegate();
        return UnitValue.INSTANCE;
    }

    public final void callDelegate() {
        // The lifted sequence is passed through a raw List cast, which checks only that it is a
        // List and not its element type.
        this.$uniffiObj.onPacketsAvailable((List) FfiConverterSequenceTypeBytes.INSTANCE.lift(this.$packets));
    }
}
