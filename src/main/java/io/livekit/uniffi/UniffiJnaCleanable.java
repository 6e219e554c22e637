package io.livekit.uniffi;

import unnamed.CleanerHandle;
import unnamed.CleanupAction;

/**
 * Adapts a CleanerHandle to UniffiCleaner.Cleanable, running its cleanup on clean by casting the
 * handle to CleanupAction.
 */
final class UniffiJnaCleanable implements UniffiCleaner.Cleanable {
  private final CleanerHandle cleanable;
  public UniffiJnaCleanable(CleanerHandle cleanable) {
    this.cleanable = cleanable;
  }

  @Override
  public void clean() {
    ((CleanupAction) cleanable).clean();
  }
}
