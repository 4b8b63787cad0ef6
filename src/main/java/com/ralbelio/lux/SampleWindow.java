package com.ralbelio.lux;

/**
 * A queue of timestamped samples.
 * Tracks changes that happened in recent history.
 */
final class SampleWindow {

    private SampleNode head;
    private SampleNode tail;
    private int count;

    /**
     * The number of samples whose flag is set.
     */
    private int recentCount;
    private final NodePool pool = new NodePool();

    /**
     * Adds a sample to the window and removes samples that are too old.
     */
    final void addSample(long timestamp, boolean motionDetected) {
        // Samples more than one second (1e9 ns if timestamps are nanoseconds) older than the new
        // one are dropped before it is added.
        removeOldSamples(timestamp - 1000000000L);
        SampleNode sample = pool.obtain();
        sample.timestamp = timestamp;
        sample.isMotion = motionDetected;
        // A pooled node still carries its old link, so next is cleared before it becomes the tail.
        sample.next = null;
        if (tail != null) {
            tail.next = sample;
        }
        tail = sample;
        if (head == null) {
            head = sample;
        }
        count++;
        if (motionDetected) {
            recentCount++;
        }
    }

    private void removeOldSamples(long relevantHistoryStart) {
        // At least four samples are always kept regardless of age. The difference is compared
        // against zero so the check stays correct across long overflow.
        while (count >= 4
               && head != null
               && relevantHistoryStart - head.timestamp > 0L) {
            SampleNode node = head;
            if (node.isMotion) {
                recentCount--;
            }
            count--;
            head = node.next;
            if (head == null) {
                tail = null;
            }
            pool.recycle(node);
        }
    }

    /**
     * Clears the window and recycles all nodes.
     */
    final void clear() {
        while (head != null) {
            SampleNode node = head;
            head = head.next;
            pool.recycle(node);
        }
        tail = null;
        count = 0;
        recentCount = 0;
    }

    /**
     * Returns true when the window spans at least half a second and at least
     * three quarters of the samples are flagged.
     */
    final boolean isStable() {
        // A window spanning 0.5 s is needed. With count 10, the threshold is 5 + 2 = 7 flagged
        // samples, which is slightly under three quarters because of the shifts.
        return tail != null
                && head != null
                && tail.timestamp - head.timestamp >= 500000000L
                && recentCount >= (count >> 1) + (count >> 2);
    }
}
