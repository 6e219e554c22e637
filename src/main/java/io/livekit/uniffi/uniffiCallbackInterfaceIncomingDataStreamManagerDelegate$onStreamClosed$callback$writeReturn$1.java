/*
 * Return stage of the stream-closed dispatch: a single stateless instance accepts makeCall's
 * result and completes without writing anything to the call status.
 */
package io.livekit.uniffi;

import unnamed.FunctionLambda;
import unnamed.OneArgFunction;
import unnamed.UnitValue;

final class uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed$callback$writeReturn$1 extends FunctionLambda implements OneArgFunction {
    public static final uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed$callback$writeReturn$1 INSTANCE = new uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed$callback$writeReturn$1();

    public uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed$callback$writeReturn$1() {
        super(1);
    }

    @Override
    public Object invoke(Object result) {
        // The cast succeeds because makeCall returns UnitValue.INSTANCE on every normal return; a
        // different type would raise ClassCastException, which the dispatcher's catch reports.
        invoke((UnitValue) result);
        return UnitValue.INSTANCE;
    }

    // A Unit result has nothing to write back.
    public final void invoke(UnitValue it) {
    }
}
