package io.livekit.uniffi;

import unnamed.Continuation;

/**
 * Declares a text stream reader that returns its info directly and, through Continuations, either
 * the whole text via readAll or one string at a time via next.
 */
public interface TextStreamReaderInterface {
  public TextStreamInfo info();
  public Object readAll(Continuation<? super String> $completion);
  public Object next(Continuation<? super String> $completion);
  
  public final static Companion COMPANION = Companion.INSTANCE;
  
  public final class Companion {
  	final static Companion INSTANCE = new Companion();
  	private Companion() {}
  }
}
