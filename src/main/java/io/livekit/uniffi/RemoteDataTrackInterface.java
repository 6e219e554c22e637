/*
 * Declares a remote data track: its publisher identity, info and published state, and awaiting
 * unpublication. Subscribing, with or without options, yields a DataTrackStream through a
 * Continuation. setPipelineOptions takes its options synchronously.
 */
package io.livekit.uniffi;

import unnamed.Continuation;
import unnamed.UnitValue;

public interface RemoteDataTrackInterface {
  public boolean isPublished();
  public Object waitForUnpublish(Continuation<? super UnitValue> $completion);
  public String publisherIdentity();
  public DataTrackInfo info();
  public Object subscribe(Continuation<? super DataTrackStream> $completion);
  public Object subscribeWithOptions(DataTrackSubscribeOptions options, Continuation<? super DataTrackStream> $completion);
  public void setPipelineOptions(RemoteDataTrackPipelineOptions options);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
