package io.livekit.uniffi;

import java.util.List;

import unnamed.Continuation;
import unnamed.UnitValue;

/**
 * Declares a single callback that receives outgoing packets as a list of byte arrays and completes
 * through a Continuation yielding UnitValue.
 */
public interface OutgoingDataStreamManagerDelegate {
  public Object onPacketsAvailable(List<byte[]> packets, Continuation<? super UnitValue> $completion);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
