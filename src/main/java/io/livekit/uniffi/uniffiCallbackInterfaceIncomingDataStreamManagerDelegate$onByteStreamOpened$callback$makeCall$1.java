/*
 * Deferred byte-stream-opened call: holds a delegate, a native reader handle and an identity
 * buffer until invoke runs, then converts the raw values and hands them to the delegate.
 */
package io.livekit.uniffi;

import unnamed.FunctionLambda;
import unnamed.UnitValue;
import unnamed.ZeroArgFunction;

final class uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onByteStreamOpened$callback$makeCall$1 extends FunctionLambda implements ZeroArgFunction {
    final IncomingDataStreamManagerDelegate $uniffiObj;
    final long $reader;
    final RustBuffer.ByValue $identity;

    public uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onByteStreamOpened$callback$makeCall$1(IncomingDataStreamManagerDelegate uniffiObj, long reader, RustBuffer.ByValue identity) {
        super(0);
        this.$uniffiObj = uniffiObj;
        this.$reader = reader;
        this.$identity = identity;
    }

    @Override
    public Object invoke() {
        callDelegate();
        return UnitValue.INSTANCE;
    }

    /**
     * Both lift calls run before the delegate does, so an exception from either conversion or from
     * the delegate leaves invoke and reaches the dispatcher's catch.
     */
    public final void callDelegate() {
        this.$uniffiObj.onByteStreamOpened(FfiConverterTypeByteStreamReader.INSTANCE.lift(this.$reader), FfiConverterString.INSTANCE.lift(this.$identity));
    }
}
