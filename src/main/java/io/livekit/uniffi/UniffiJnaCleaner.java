package io.livekit.uniffi;

import unnamed.JnaCleaner;

/**
 * Implements UniffiCleaner on JnaCleaner.DEFAULT, registering each object with its cleanup task
 * and wrapping the returned handle in UniffiJnaCleanable.
 */
final class UniffiJnaCleaner implements UniffiCleaner {
  private final JnaCleaner cleaner;

  public UniffiJnaCleaner() {
    cleaner = JnaCleaner.DEFAULT;
  }

  @Override
  public Cleanable register(Object value, Runnable cleanUpTask) {
    return new UniffiJnaCleanable(cleaner.register(value, cleanUpTask));
  }
}
