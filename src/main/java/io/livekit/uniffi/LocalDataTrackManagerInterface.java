package io.livekit.uniffi;

import java.util.List;

import unnamed.Continuation;

/**
 * Declares the manager for local data tracks. Publishing a track from options yields a
 * LocalDataTrack through a Continuation. SFU publish and request responses are handed in as raw
 * bytes, and publish responses for sync state come back as a list of byte arrays.
 */
public interface LocalDataTrackManagerInterface {
  public Object publishTrack(DataTrackOptions options, Continuation<? super LocalDataTrack> $completion);
  public Object publishResponsesForSyncState(Continuation<? super List<byte[]>> $completion);
  public void handleSfuPublishResponse(byte[] response);
  public void republishTracks();
  public void handleSfuRequestResponse(byte[] response);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
