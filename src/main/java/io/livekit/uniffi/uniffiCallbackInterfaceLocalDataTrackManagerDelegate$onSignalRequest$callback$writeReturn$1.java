/*
 * Return stage of the signal-request dispatch: a single stateless instance accepts makeCall's
 * result and completes without writing to the call status.
 */
package io.livekit.uniffi;

import unnamed.FunctionLambda;
import unnamed.OneArgFunction;
import unnamed.UnitValue;

final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest$callback$writeReturn$1 extends FunctionLambda implements OneArgFunction {
    public static final uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest$callback$writeReturn$1 INSTANCE = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest$callback$writeReturn$1();

    public uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest$callback$writeReturn$1() {
        super(1);
    }

    @Override
    public Object invoke(Object result) {
        // Only UnitValue is expected because makeCall returns UnitValue.INSTANCE on every normal
        // return; anything else fails with ClassCastException inside the dispatcher's try.
        invoke((UnitValue) result);
        return UnitValue.INSTANCE;
    }

    // A Unit result has nothing to write back.
    public final void invoke(UnitValue it) {
    }
}
