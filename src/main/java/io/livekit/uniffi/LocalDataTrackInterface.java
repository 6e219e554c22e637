package io.livekit.uniffi;

import unnamed.Continuation;
import unnamed.UnitValue;

/**
 * Declares a local data track: its info, its published state, pushing frames with tryPush,
 * unpublishing, and awaiting unpublication through a Continuation yielding UnitValue.
 */
public interface LocalDataTrackInterface {
  public boolean isPublished();
  public void unpublish();
  public Object waitForUnpublish(Continuation<? super UnitValue> $completion);
  public DataTrackInfo info();
  public void tryPush(DataTrackFrame frame);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
