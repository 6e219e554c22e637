/*
 * Keeps pending timeouts in a singly linked list hanging off a sentinel head, sorted so the
 * soonest expiry comes first. scheduleTimeout inserts a node and starts a daemon watchdog thread
 * on first use; awaitTimeout is what that watchdog calls to wait for and remove an expired head;
 * removeFromQueue unlinks a node early. All three share the head and one condition, so callers
 * must hold the lock that owns that condition.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimeoutQueue {
    /**
     * Removes and returns the node at the head of the queue once it has timed out.
     * Returns the head sentinel if the queue stayed empty for the idle timeout, or null
     * if the caller has to wait again.
     */
    public static TimeoutNode awaitTimeout() throws InterruptedException {
        TimeoutNode head = TimeoutNode.access$getHead$cp();
        TimeoutNode node = TimeoutNode.access$getNext$p(head);
        if (node == null) {
            long startNanos = System.nanoTime();
            TimeoutNode.access$getCondition$cp().await(TimeoutNode.access$getIDLE_TIMEOUT_MILLIS$cp(), TimeUnit.MILLISECONDS);
            TimeoutNode currentHead = TimeoutNode.access$getHead$cp();
            // Both checks are needed: a node may have been queued during the wait, or the wait may
            // have ended early on a signal.
            if (TimeoutNode.access$getNext$p(currentHead) == null && System.nanoTime() - startNanos >= TimeoutNode.access$getIDLE_TIMEOUT_NANOS$cp()) {
                return TimeoutNode.access$getHead$cp();
            }
            return null;
        }
        // Only the first node can expire next, because the list is sorted.
        long waitNanos = TimeoutNode._access$remainingNanos(node, System.nanoTime());
        if (waitNanos > 0L) {
            TimeoutNode.access$getCondition$cp().await(waitNanos, TimeUnit.NANOSECONDS);
            // Returns null after waiting rather than unlinking, since a node may have been added
            // or removed during the wait.
            return null;
        }
        TimeoutNode currentHead = TimeoutNode.access$getHead$cp();
        // Unlinks the expired first node and clears its link so it no longer points into the
        // queue.
        TimeoutNode.access$setNext$p(currentHead, TimeoutNode.access$getNext$p(node));
        TimeoutNode.access$setNext$p(node, null);
        TimeoutNode.access$setState$p(node, 2);
        return node;
    }

    public static void scheduleTimeout(TimeoutNode node, long timeoutNanos, boolean hasDeadline) {
        // The sentinel head and the watchdog are created together on the first schedule call; the
        // thread is a daemon so it does not keep the process alive.
        if (TimeoutNode.access$getHead$cp() == null) {
            TimeoutNode.access$setHead$cp(new TimeoutNode());
            Thread thread = new WatchdogThread("Okio Watchdog");
            thread.setDaemon(true);
            thread.start();
        }
        long now = System.nanoTime();
        // With both a timeout and a deadline the earlier wins, e.g. timeout 5s and deadline 3s
        // away gives now + min(5s, 3s) = now + 3s.
        if (timeoutNanos != 0L && hasDeadline) {
            TimeoutNode.access$setTimeoutAt$p(node, Math.min(timeoutNanos, node.deadlineNanoTime() - now) + now);
        } else if (timeoutNanos != 0L) {
            TimeoutNode.access$setTimeoutAt$p(node, timeoutNanos + now);
        } else {
            // A node with neither a timeout nor a deadline must not be scheduled.
            if (!hasDeadline) {
                Assertions.fail();
                return;
            }
            TimeoutNode.access$setTimeoutAt$p(node, node.deadlineNanoTime());
        }
        long remainingNanos = TimeoutNode._access$remainingNanos(node, now);
        // Keep the queue ordered by remaining time, soonest first.
        TimeoutNode prev = TimeoutNode.access$getHead$cp();
        while (TimeoutNode.access$getNext$p(prev) != null) {
            TimeoutNode nextNode = TimeoutNode.access$getNext$p(prev);
            // The strict comparison puts a node after others with the same remaining time, so
            // equal expiries keep insertion order.
            if (remainingNanos < TimeoutNode._access$remainingNanos(nextNode, now)) {
                break;
            }
            prev = TimeoutNode.access$getNext$p(prev);
        }
        TimeoutNode.access$setNext$p(node, TimeoutNode.access$getNext$p(prev));
        TimeoutNode.access$setNext$p(prev, node);
        // A new first node may expire sooner than the watchdog's current wait, so it is woken to
        // recompute that wait.
        if (prev == TimeoutNode.access$getHead$cp()) {
            TimeoutNode.access$getCondition$cp().signal();
        }
    }

    public static void removeFromQueue(TimeoutNode node) {
        // Finds the predecessor by scanning from the sentinel, so removal costs time in proportion
        // to the queue length.
        for (TimeoutNode mark = TimeoutNode.access$getHead$cp(); mark != null; mark = TimeoutNode.access$getNext$p(mark)) {
            if (TimeoutNode.access$getNext$p(mark) == node) {
                TimeoutNode.access$setNext$p(mark, TimeoutNode.access$getNext$p(node));
                TimeoutNode.access$setNext$p(node, null);
                return;
            }
        }
        // Reached only when the node is not in the queue, for example when awaitTimeout already
        // removed it.
        Errors.illegalState("node was not found in the queue");
    }
}
