package io.livekit.uniffi;

import java.util.List;

import unnamed.Continuation;

/**
 * Declares a queue from which batches of outgoing packets are awaited as lists of byte arrays,
 * plus a closeStream call.
 */
public interface OutgoingPacketQueueInterface {
  public Object nextPackets(Continuation<? super List<byte[]>> $completion);
  public void closeStream();
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
