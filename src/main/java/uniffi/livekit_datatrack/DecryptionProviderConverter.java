package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;

import unnamed.CallbackHolder;
import unnamed.DecryptionProvider;

public abstract class DecryptionProviderConverter implements HandleConverter {
   public static final CallbackHolder handleMap = new CallbackHolder(25);

   public static DecryptionProvider readDecryptionProvider(ByteBuffer buffer) {
      long handle = buffer.getLong();
      // Low bit clear: wrap the handle; low bit set: take the registered implementation out of the map.
      if ((1L & handle) == 0L) {
         return new DecryptionProviderHandle(handle);
      }
      // Reading removes the entry from handleMap, while the callback lookups only get it.
      return (DecryptionProvider) handleMap.remove(handle);
   }
}
