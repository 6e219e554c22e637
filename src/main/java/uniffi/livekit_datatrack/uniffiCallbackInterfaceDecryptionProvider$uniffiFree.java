/*
 * Handles freeing for decryption providers: it removes the handle's entry from the shared handle
 * map, dropping the map's reference to that provider.
 */
package uniffi.livekit_datatrack;

public final class uniffiCallbackInterfaceDecryptionProvider$uniffiFree implements UniffiCallbackInterfaceFree {
   public static final uniffiCallbackInterfaceDecryptionProvider$uniffiFree INSTANCE = new uniffiCallbackInterfaceDecryptionProvider$uniffiFree();

   private uniffiCallbackInterfaceDecryptionProvider$uniffiFree() {
   }

   @Override
   public void callback(long handle) {
      DecryptionProviderConverter.handleMap.remove(handle);
   }
}
