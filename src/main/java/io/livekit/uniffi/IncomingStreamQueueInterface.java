package io.livekit.uniffi;

import unnamed.Continuation;

/**
 * Declares a queue of incoming streams, in which opened and closed streams are each awaited
 * separately through a Continuation, plus a closeStream call.
 */
public interface IncomingStreamQueueInterface {
  public void closeStream();
  public Object nextOpenedStream(Continuation<? super OpenedStream> $completion);
  public Object nextClosedStream(Continuation<? super ClosedStream> $completion);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
