/*
 * Serialises the encrypted record as a length-prefixed nonce, then a length-prefixed ciphertext,
 * then a one-byte key id. read and write use the same field order.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;

import unnamed.EncryptedData;

public final class EncryptedDataConverter implements FfiConverter {
   public static final EncryptedDataConverter INSTANCE = new EncryptedDataConverter();

   @Override
   public final Object lift(RustBuffer.ByValue value) {
      return (EncryptedData) ConverterHelper.liftFromBuffer(this, value);
   }

   @Override
   public final long allocationSize_I7RO_PI(Object value) {
      EncryptedData data = (EncryptedData) value;
      byte[] nonce = data.nonce;
      long size = nonce.length + 4L;
      byte[] ciphertext = data.ciphertext;
      // The size is two four-byte length prefixes plus the key byte. A 12-byte nonce and a
      // 100-byte ciphertext need 16 + 104 + 1 = 121 bytes.
      return ciphertext.length + 4L + size + 1L;
   }

   @Override
   public final Object read(ByteBuffer buf) {
      byte[] nonce = new byte[buf.getInt()];
      buf.get(nonce);
      byte[] ciphertext = new byte[buf.getInt()];
      buf.get(ciphertext);
      // The key id is a single signed byte and is read last, with no length prefix.
      byte keyId = buf.get();
      return new EncryptedData(nonce, ciphertext, keyId);
   }

   @Override
   public final void write(Object value, ByteBuffer buf) {
      EncryptedData data = (EncryptedData) value;
      byte[] nonce = data.nonce;
      buf.putInt(nonce.length);
      buf.put(nonce);
      byte[] ciphertext = data.ciphertext;
      buf.putInt(ciphertext.length);
      buf.put(ciphertext);
      buf.put(data.keyId);
   }
}
