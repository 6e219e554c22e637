/*
 * Wraps one decrypt request as a zero-argument call. When invoked, it lifts the encrypted record
 * from its Rust buffer, decodes the content buffer as UTF-8 text and frees that buffer, then
 * passes both to the provider's decrypt method.
 */
package uniffi.livekit_datatrack;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import unnamed.DecryptionProvider;
import unnamed.EncryptedData;
import unnamed.LambdaBase;
import unnamed.TextCharsets;
import unnamed.ZeroArgFunction;

public final class DecryptCall extends LambdaBase implements ZeroArgFunction {
   public final DecryptionProvider provider;
   public final RustBuffer.ByValue encryptedData;
   public final RustBuffer.ByValue contentBuffer;

   public DecryptCall(DecryptionProvider provider, RustBuffer.ByValue encryptedData, RustBuffer.ByValue contentBuffer) {
      super(0);
      this.provider = provider;
      this.encryptedData = encryptedData;
      this.contentBuffer = contentBuffer;
   }

   @Override
   public final Object invoke() {
      // The encrypted record is lifted before the content buffer is read and freed.
      EncryptedData encrypted = (EncryptedData) EncryptedDataConverter.INSTANCE.lift(this.encryptedData);
      RustBuffer.ByValue it = this.contentBuffer;

      String content;
      try {
         byte[] bytes = new byte[(int) it.len];
         ByteBuffer buf = it.asByteBuffer();
         // getClass() throws NullPointerException here if asByteBuffer returned null, before any
         // bytes are read.
         buf.getClass();
         buf.get(bytes);
         Charset charset = TextCharsets.UTF_8;
         content = new String(bytes, charset);
      } finally {
         // Freeing in finally releases the content buffer whether or not the copy or the decoding
         // throws.
         RustBufferOps.freeRustBuffer(it);
      }

      // The provider's return value is passed back unchanged as this call's result.
      return this.provider.decrypt(encrypted, content);
   }
}
