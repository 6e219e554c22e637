/*
 * Handles cloning for decryption providers: it looks up the object behind a handle and registers
 * it again, returning a second handle to the same object.
 */
package uniffi.livekit_datatrack;

import java.util.concurrent.ConcurrentHashMap;

import unnamed.CallbackHolder;
import unnamed.InternalException;

public final class uniffiCallbackInterfaceDecryptionProvider$uniffiClone implements UniffiCallbackInterfaceClone {
   public static final uniffiCallbackInterfaceDecryptionProvider$uniffiClone INSTANCE = new uniffiCallbackInterfaceDecryptionProvider$uniffiClone();

   private uniffiCallbackInterfaceDecryptionProvider$uniffiClone() {
   }

   @Override
   public long callback(long uniffiHandle) throws InternalException {
      CallbackHolder handleMap = DecryptionProviderConverter.handleMap;
      Object provider = ((ConcurrentHashMap) handleMap.map).get(uniffiHandle);
      // An unknown handle throws instead of producing a new handle.
      if (provider == null) {
         throw new InternalException("UniffiHandleMap.clone: Invalid handle", 1);
      }
      // The original entry stays in place, so each of the two handles is removed separately.
      return handleMap.insert(provider);
   }
}
