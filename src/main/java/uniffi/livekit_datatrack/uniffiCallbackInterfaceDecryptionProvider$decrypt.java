/*
 * Serves as the entry point Rust calls to run a registered decryption provider. It looks up the
 * provider by handle, builds a DecryptCall and a DecryptResultSetter, and feeds the call's result
 * into the setter. A DecryptionError is lowered into the status error buffer with code 1. Any
 * other exception becomes its UTF-8 stack trace in a newly allocated Rust buffer with code 2.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DecryptionError;
import unnamed.DecryptionProvider;
import unnamed.InternalException;
import unnamed.StackTraces;
import unnamed.TextCharsets;

public final class uniffiCallbackInterfaceDecryptionProvider$decrypt implements UniffiCallbackInterfaceDecryptionProviderMethod0 {
   public static final uniffiCallbackInterfaceDecryptionProvider$decrypt INSTANCE = new uniffiCallbackInterfaceDecryptionProvider$decrypt();

   private uniffiCallbackInterfaceDecryptionProvider$decrypt() {
   }

   @Override
   public void callback(long uniffiHandle, RustBuffer.ByValue encryptedData, RustBuffer.ByValue contentBuffer, uniffi.livekit_common.RustBuffer resultBuffer, UniffiRustCallStatus uniffiCallStatus) throws CharacterCodingException, InternalException {
      // This is a lookup only, so the handle stays registered, unlike readDecryptionProvider,
      // which removes it.
      Object registered = ((ConcurrentHashMap) DecryptionProviderConverter.handleMap.map).get(uniffiHandle);
      if (registered == null) {
         // An unknown handle throws before the try block, so it is not reported through the call
         // status.
         throw new InternalException("UniffiHandleMap.get: Invalid handle", 1);
      }
      DecryptionProvider uniffiObj = (DecryptionProvider) registered;
      DecryptCall makeCall = new DecryptCall(uniffiObj, encryptedData, contentBuffer);
      DecryptResultSetter writeReturn = new DecryptResultSetter(resultBuffer);

      try {
         // On success the status code is left as passed in; only the catch block sets a code.
         writeReturn.invoke(makeCall.invoke());
         return;
      } catch (Exception e) {
         if (e instanceof DecryptionError) {
            uniffiCallStatus.code = 1;
            DecryptionError error = (DecryptionError) e;
            uniffiCallStatus.error_buf = ConverterHelper.lowerError(DecryptionErrorConverter.INSTANCE, error);
         } else {
            // Unexpected failure: hand the stack trace to Rust as the error message.
            String stackTrace = "";
            // If building the trace throws, the initial empty text is encoded instead.
            try {
               stackTrace = StackTraces.stackTraceString(e);
            } catch (Throwable ignored) {
            }

            uniffiCallStatus.code = 2;
            CharsetEncoder encoder = TextCharsets.UTF_8.newEncoder();
            // Malformed input raises CharacterCodingException, which the callback declares and
            // lets escape.
            encoder.onMalformedInput(CodingErrorAction.REPORT);
            ByteBuffer encodedByteBuffer = encoder.encode(CharBuffer.wrap(stackTrace));
            encodedByteBuffer.getClass();
            // limit() is the encoded byte count, so the Rust buffer is sized exactly to the trace.
            long size = encodedByteBuffer.limit();
            RustBuffer.ByValue errorBuf = RustBufferOps.allocRustBuffer(size);
            ByteBuffer errorBytes = errorBuf.asByteBuffer();
            errorBytes.getClass();
            // The encoded bytes are copied into the Rust buffer before it is placed in the status.
            errorBytes.put(encodedByteBuffer);
            uniffiCallStatus.error_buf = errorBuf;
         }
         return;
      }
   }
}
