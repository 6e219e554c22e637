/*
 * Deferred stream-closed call: stores a delegate and two native string buffers, one for the stream
 * id and one for the identity, and on invoke lifts both to Strings for the delegate.
 */
package io.livekit.uniffi;

import unnamed.FunctionLambda;
import unnamed.UnitValue;
import unnamed.ZeroArgFunction;

final class uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed$callback$makeCall$1 extends FunctionLambda implements ZeroArgFunction {
    final IncomingDataStreamManagerDelegate $uniffiObj;
    final RustBuffer.ByValue $identity;
    final RustBuffer.ByValue $streamId;

    /**
     * Parameters arrive in streamId, identity order, the reverse of the field declarations, so
     * callers must pass them in this order.
     */
    public uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed$callback$makeCall$1(IncomingDataStreamManagerDelegate uniffiObj, RustBuffer.ByValue streamId, RustBuffer.ByValue identity) {
        super(0);
        this.$uniffiObj = uniffiObj;
        this.$streamId = streamId;
        this.$identity = identity;
    }

    @Override
    public Object invoke() {
        callDelegate();
        return UnitValue.INSTANCE;
    }

    public final void callDelegate() {
        // An exception from either lift or from the delegate leaves invoke unhandled here and is
        // reported by the dispatcher.
        this.$uniffiObj.onStreamClosed(FfiConverterString.INSTANCE.lift(this.$streamId), FfiConverterString.INSTANCE.lift(this.$identity));
    }
}
