/*
 * Bridges native-side calls into a Java IncomingDataStreamManagerDelegate by building a table of
 * five callback objects and handing it to the native library. Delegates live in the handle map
 * held by FfiConverterTypeIncomingDataStreamManagerDelegate, and the native side refers to them
 * only by long handles, which the free and clone entries remove or duplicate. Each method entry
 * looks up the delegate by handle, wraps the real call in a makeCall object, passes its result to
 * a writeReturn object, and reports any Exception through the call-status structure instead of
 * throwing it. The static vtable is shared state read at registration time.
 */
package io.livekit.uniffi;

import com.sun.jna.Pointer;

import unnamed.OneArgFunction;
import unnamed.ThrowableText;
import unnamed.ZeroArgFunction;

public final class uniffiCallbackInterfaceIncomingDataStreamManagerDelegate {
    public static final uniffiCallbackInterfaceIncomingDataStreamManagerDelegate INSTANCE;
    /**
     * Shared mutable table read by the getter and by register; register passes whatever this field
     * holds when it runs, so a replacement must be set before registering.
     */
    private static UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate.UniffiByValue vtable;

    private uniffiCallbackInterfaceIncomingDataStreamManagerDelegate() {
    }

    static {
        uniffiCallbackInterfaceIncomingDataStreamManagerDelegate instance = new uniffiCallbackInterfaceIncomingDataStreamManagerDelegate();
        INSTANCE = instance;
        // Entries are positional: free, clone, then onByteStreamOpened, onTextStreamOpened and
        // onStreamClosed, which implement Method0, Method1 and Method2 in that order.
        vtable = new UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate.UniffiByValue(uniffiFree.INSTANCE, uniffiClone.INSTANCE, onByteStreamOpened.INSTANCE, onTextStreamOpened.INSTANCE, onStreamClosed.INSTANCE);
    }

    public final UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate.UniffiByValue getVtable$livekit_uniffi_android_release() {
        return vtable;
    }

    public final void setVtable$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceIncomingDataStreamManagerDelegate.UniffiByValue uniffiByValue) {
        vtable = uniffiByValue;
    }

    /**
     * Hands the current table to the native init function; the entries in it are the only route
     * shown here from native calls to a delegate.
     */
    public final void register$livekit_uniffi_android_release(UniffiLib uniffiLib) {
        uniffiLib.uniffi_livekit_uniffi_fn_init_callback_vtable_incomingdatastreammanagerdelegate(vtable);
    }

    public static final class uniffiFree implements UniffiCallbackInterfaceFree {
        public static final uniffiFree INSTANCE = new uniffiFree();

        private uniffiFree() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceFree
        public void callback(long handle) {
            // Removing the handle from the shared map releases this map's hold on the delegate
            // stored under that handle.
            FfiConverterTypeIncomingDataStreamManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().remove(handle);
        }
    }

    public static final class uniffiClone implements UniffiCallbackInterfaceClone {
        public static final uniffiClone INSTANCE = new uniffiClone();

        private uniffiClone() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceClone
        public long callback(long handle) throws InternalException {
            // Stores the same delegate under another handle, so the native side can keep two
            // references and free each separately; the returned value is that new handle.
            return FfiConverterTypeIncomingDataStreamManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().clone(handle);
        }
    }

    /**
     * Method0 slot: carries a byte stream's native reader handle and a participant identity buffer
     * to the delegate.
     */
    public static final class onByteStreamOpened implements UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0 {
        public static final onByteStreamOpened INSTANCE = new onByteStreamOpened();

        private onByteStreamOpened() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod0
        public void callback(long uniffiHandle, long payloadDataLive, RustBuffer.ByValue participantIdentifier, Pointer uniffiCallStatusPtr, UniffiRustCallStatus uniffiCallStatus) {
            // The lookup runs before the try, so only failures from lifting arguments, from the
            // delegate itself or from writeReturn are reported through the call status.
            IncomingDataStreamManagerDelegate delegate = (IncomingDataStreamManagerDelegate) FfiConverterTypeIncomingDataStreamManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().get(uniffiHandle);
            // Arguments stay raw here; makeCall converts them when invoked, which keeps conversion
            // errors inside the try.
            ZeroArgFunction makeCall = new uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onByteStreamOpened$callback$makeCall$1(delegate, payloadDataLive, participantIdentifier);
            OneArgFunction writeReturn = uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onByteStreamOpened$callback$writeReturn$1.INSTANCE;
            try {
                // On success the call status is left unchanged.
                writeReturn.invoke(makeCall.invoke());
            } catch (Exception e) {
                String message;
                try {
                    // Formatting the exception text can itself fail; any Throwable there falls
                    // back to an empty message so the error is still reported.
                    message = ThrowableText.format(e);
                } catch (Throwable ignored) {
                    message = "";
                }
                // 2 marks an unexpected error for the Rust side
                uniffiCallStatus.code = 2;
                // For example, a RuntimeException thrown by the delegate arrives on the native
                // side as code 2, with its formatted text lowered into a RustBuffer in error_buf.
                uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    /**
     * Method1 slot: same flow as onByteStreamOpened, except the long is lifted as a text stream
     * reader.
     */
    public static final class onTextStreamOpened implements UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1 {
        public static final onTextStreamOpened INSTANCE = new onTextStreamOpened();

        private onTextStreamOpened() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod1
        public void callback(long uniffiHandle, long payloadTextLive, RustBuffer.ByValue participantIdentifier, Pointer uniffiCallStatusPtr, UniffiRustCallStatus uniffiCallStatus) {
            IncomingDataStreamManagerDelegate delegate = (IncomingDataStreamManagerDelegate) FfiConverterTypeIncomingDataStreamManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().get(uniffiHandle);
            ZeroArgFunction makeCall = new uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened$callback$makeCall$1(delegate, payloadTextLive, participantIdentifier);
            OneArgFunction writeReturn = uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onTextStreamOpened$callback$writeReturn$1.INSTANCE;
            try {
                writeReturn.invoke(makeCall.invoke());
            } catch (Exception e) {
                String message;
                try {
                    message = ThrowableText.format(e);
                } catch (Throwable ignored) {
                    message = "";
                }
                // 2 marks an unexpected error for the Rust side
                uniffiCallStatus.code = 2;
                uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    /**
     * Method2 slot: both arguments are string buffers, passed to makeCall as streamId then
     * identity, the order its constructor expects.
     */
    public static final class onStreamClosed implements UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2 {
        public static final onStreamClosed INSTANCE = new onStreamClosed();

        private onStreamClosed() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceIncomingDataStreamManagerDelegateMethod2
        public void callback(long uniffiHandle, RustBuffer.ByValue streamId, RustBuffer.ByValue identity, Pointer uniffiCallStatusPtr, UniffiRustCallStatus uniffiCallStatus) {
            IncomingDataStreamManagerDelegate delegate = (IncomingDataStreamManagerDelegate) FfiConverterTypeIncomingDataStreamManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().get(uniffiHandle);
            ZeroArgFunction makeCall = new uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed$callback$makeCall$1(delegate, streamId, identity);
            OneArgFunction writeReturn = uniffiCallbackInterfaceIncomingDataStreamManagerDelegate$onStreamClosed$callback$writeReturn$1.INSTANCE;
            try {
                writeReturn.invoke(makeCall.invoke());
            } catch (Exception e) {
                String message;
                try {
                    message = ThrowableText.format(e);
                } catch (Throwable ignored) {
                    message = "";
                }
                // 2 marks an unexpected error for the Rust side
                uniffiCallStatus.code = 2;
                uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }
}
