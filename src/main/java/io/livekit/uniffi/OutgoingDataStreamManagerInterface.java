package io.livekit.uniffi;

import unnamed.Continuation;

/**
 * Declares outgoing stream operations for text and bytes, each completing through a Continuation.
 * streamText and streamBytes yield a writer. sendText, sendBytes and sendFile instead take the
 * whole payload, or a file path, and yield the stream's info.
 */
public interface OutgoingDataStreamManagerInterface {
  public Object streamText(StreamTextOptions options, Continuation<? super TextStreamWriter> $completion);
  public Object sendText(String text, StreamTextOptions options, Continuation<? super TextStreamInfo> $completion);
  public Object streamBytes(StreamByteOptions options, Continuation<? super ByteStreamWriter> $completion);
  public Object sendBytes(byte[] data, StreamByteOptions options, Continuation<? super ByteStreamInfo> $completion);
  public Object sendFile(String path, StreamByteOptions options, Continuation<? super ByteStreamInfo> $completion);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
