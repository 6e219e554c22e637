package io.livekit.uniffi;

import unnamed.Continuation;
import unnamed.UnitValue;

/**
 * Declares a text stream writer whose write, close, close-with-reason and open-state calls all
 * complete through a Continuation, while info returns the stream's TextStreamInfo directly.
 */
public interface TextStreamWriterInterface {
  public TextStreamInfo info();
  public Object write(String value, Continuation<? super UnitValue> $completion);
  public Object closeStream(Continuation<? super UnitValue> $completion);
  public Object closeWithReason(String reason, Continuation<? super UnitValue> $completion);
  public Object isOpen(Continuation<? super Boolean> $completion);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
