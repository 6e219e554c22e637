/*
 * Deferred text-stream-opened call: keeps a delegate, a native text reader handle and an identity
 * buffer, and on invoke converts them and calls onTextStreamOpened.
 */
package io.livekit.uniffi;

import unnamed.FunctionLambda;
import unnamed.UnitValue;
import unnamed.ZeroArgFunction;

final class uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened$callback$makeCall$1 extends FunctionLambda implements ZeroArgFunction {
    final IncomingDataStreamManagerDelegate $uniffiObj;
    final RustBuffer.ByValue $identity;
    final long $reader;

    public uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened$callback$makeCall$1(IncomingDataStreamManagerDelegate uniffiObj, long reader, RustBuffer.ByValue identity) {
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

    public final void callDelegate() {
        // The long is lifted as a TextStreamReader rather than a byte reader; an exception from
        // either lift or from the delegate leaves invoke for the dispatcher to report.
        this.$uniffiObj.onTextStreamOpened(FfiConverterTypeTextStreamReader.INSTANCE.lift(this.$reader), FfiConverterString.INSTANCE.lift(this.$identity));
    }
}
