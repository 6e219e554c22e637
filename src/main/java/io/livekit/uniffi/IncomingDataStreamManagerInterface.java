/*
 * Declares operations for handing in received packets with their encryption type, aborting streams
 * per sender identity or all at once, and fetching the open-stream count through a Continuation.
 */
package io.livekit.uniffi;

import unnamed.Continuation;
import unnamed.ULongValue;

public interface IncomingDataStreamManagerInterface {
  public void handlePacketReceived(byte[] packet, EncryptionType encryptionType);
  public void abortStreamsFrom(String destIdentity);
  public void abortAllStreams();
  public Object openStreamCount_I7RO_PI(Continuation<? super ULongValue> $completion);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
