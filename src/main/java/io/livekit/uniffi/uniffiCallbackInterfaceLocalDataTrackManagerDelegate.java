/*
 * Bridges native calls into a Java LocalDataTrackManagerDelegate through a four-entry table
 * registered with the native library. Delegates are kept in the handle map of
 * FfiConverterTypeLocalDataTrackManagerDelegate and reached by long handles, which the free and
 * clone entries remove or duplicate. Each of the two method entries fetches the delegate, runs a
 * makeCall object that lifts the raw buffer and calls the delegate, passes the Unit result to
 * writeReturn, and turns any Exception into an error status. The static vtable is shared state, so
 * a replacement set through the setter takes effect only in a later register call.
 */
package io.livekit.uniffi;

import com.sun.jna.Pointer;

import unnamed.OneArgFunction;
import unnamed.ThrowableText;
import unnamed.ZeroArgFunction;

public final class uniffiCallbackInterfaceLocalDataTrackManagerDelegate {
    public static final uniffiCallbackInterfaceLocalDataTrackManagerDelegate INSTANCE;
    private static UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate.UniffiByValue vtable;

    private uniffiCallbackInterfaceLocalDataTrackManagerDelegate() {
    }

    static {
        uniffiCallbackInterfaceLocalDataTrackManagerDelegate instance = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate();
        INSTANCE = instance;
        // Positional order is free, clone, onSignalRequest, onPacketsAvailable; onSignalRequest
        // fills the Method0 slot and onPacketsAvailable the Method1 slot.
        vtable = new UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate.UniffiByValue(uniffiFree.INSTANCE, uniffiClone.INSTANCE, onSignalRequest.INSTANCE, onPacketsAvailable.INSTANCE);
    }

    public final UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate.UniffiByValue getVtable$livekit_uniffi_android_release() {
        return vtable;
    }

    public final void setVtable$livekit_uniffi_android_release(UniffiVTableCallbackInterfaceLocalDataTrackManagerDelegate.UniffiByValue uniffiByValue) {
        vtable = uniffiByValue;
    }

    public final void register$livekit_uniffi_android_release(UniffiLib uniffiLib) {
        // Passes the table as it stands at call time to the native init function for this
        // interface.
        uniffiLib.uniffi_livekit_uniffi_fn_init_callback_vtable_localdatatrackmanagerdelegate(vtable);
    }

    public static final class uniffiFree implements UniffiCallbackInterfaceFree {
        public static final uniffiFree INSTANCE = new uniffiFree();

        private uniffiFree() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceFree
        public void callback(long handle) {
            // Drops the handle from the shared map once the native side releases it.
            FfiConverterTypeLocalDataTrackManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().remove(handle);
        }
    }

    public static final class uniffiClone implements UniffiCallbackInterfaceClone {
        public static final uniffiClone INSTANCE = new uniffiClone();

        private uniffiClone() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceClone
        public long callback(long handle) throws InternalException {
            // Returns a second handle for the same delegate, so each native copy can be freed on
            // its own.
            return FfiConverterTypeLocalDataTrackManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().clone(handle);
        }
    }

    /**
     * Method0 slot: carries one encoded request buffer, which makeCall lifts to a byte array.
     */
    public static final class onSignalRequest implements UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0 {
        public static final onSignalRequest INSTANCE = new onSignalRequest();

        private onSignalRequest() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod0
        public void callback(long uniffiHandle, RustBuffer.ByValue request, Pointer uniffiCallStatusPtr, UniffiRustCallStatus uniffiCallStatus) {
            // The lookup precedes the try, so only lifting, delegate or writeReturn failures are
            // reported through the call status.
            LocalDataTrackManagerDelegate delegate = (LocalDataTrackManagerDelegate) FfiConverterTypeLocalDataTrackManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().get(uniffiHandle);
            ZeroArgFunction makeCall = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest$callback$makeCall$1(delegate, request);
            OneArgFunction writeReturn = uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onSignalRequest$callback$writeReturn$1.INSTANCE;
            try {
                writeReturn.invoke(makeCall.invoke());
            } catch (Exception e) {
                String message;
                try {
                    // A failure while formatting falls back to an empty message so the status code
                    // is still set.
                    message = ThrowableText.format(e);
                } catch (Throwable ignored) {
                    message = "";
                }
                // 2 marks an unexpected error for the Rust side
                uniffiCallStatus.code = 2;
                // For example, an exception thrown by onSignalRequest leaves the status with code
                // 2 and the formatted text lowered into error_buf.
                uniffiCallStatus.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    /**
     * Method1 slot: the buffer holds a sequence of byte payloads, which makeCall lifts to a list.
     */
    public static final class onPacketsAvailable implements UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1 {
        public static final onPacketsAvailable INSTANCE = new onPacketsAvailable();

        private onPacketsAvailable() {
        }

        @Override // io.livekit.uniffi.UniffiCallbackInterfaceLocalDataTrackManagerDelegateMethod1
        public void callback(long uniffiHandle, RustBuffer.ByValue packets, Pointer uniffiCallStatusPtr, UniffiRustCallStatus uniffiCallStatus) {
            LocalDataTrackManagerDelegate delegate = (LocalDataTrackManagerDelegate) FfiConverterTypeLocalDataTrackManagerDelegate.INSTANCE.getHandleMap$livekit_uniffi_android_release().get(uniffiHandle);
            // Only the raw buffer is captured; decoding waits until makeCall runs inside the try.
            ZeroArgFunction makeCall = new uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable$callback$makeCall$1(delegate, packets);
            OneArgFunction writeReturn = uniffiCallbackInterfaceLocalDataTrackManagerDelegate$onPacketsAvailable$callback$writeReturn$1.INSTANCE;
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
