/*
 * Return stage of the packets-available dispatch: one stateless shared instance takes makeCall's
 * result and leaves the call status as it was.
 */
package io.livekit.uniffi;

import unnamed.FunctionLambda;
import unnamed.OneArgFunction;
import unnamed.UnitValue;

final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable$callback$writeReturn$1 extends FunctionLambda implements OneArgFunction {
    public static final uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable$callback$writeReturn$1 INSTANCE = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable$callback$writeReturn$1();

    public uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable$callback$writeReturn$1() {
        super(1);
    }

    @Override
    public Object invoke(Object result) {
        // The cast holds since makeCall returns UnitValue.INSTANCE whenever it returns normally;
        // another type would throw ClassCastException, caught by the dispatcher's try.
        invoke((UnitValue) result);
        return UnitValue.INSTANCE;
    }

    // A Unit result has nothing to write back.
    public final void invoke(UnitValue it) {
    }
}
