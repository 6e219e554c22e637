package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;

import unnamed.CallbackHolder;
import unnamed.EncryptionProvider;

public abstract class EncryptionProviderConverter implements HandleConverter {
   public static final CallbackHolder handleMap = new CallbackHolder(25);

   public static EncryptionProvider readEncryptionProvider(ByteBuffer buffer) {
      long handle = buffer.getLong();
      // Low bit clear: wrap the handle; low bit set: take the registered implementation out of the map.
      if ((1L & handle) == 0L) {
         return new EncryptionProviderHandle(handle);
      }
      // Reading removes the entry from handleMap, while the callback lookups only get it.
      return (EncryptionProvider) handleMap.remove(handle);
   }
}
