/*
 * Holds one process-wide concurrent queue that any caller can add to or drain without locking.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class PendingQueue {
    public static final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue();
}
