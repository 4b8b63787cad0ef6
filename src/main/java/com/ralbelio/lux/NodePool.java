package com.ralbelio.lux;

/**
 * A small object pool for SampleNodes that avoids allocation while running.
 */
final class NodePool {

    /**
     * Top of a singly linked free list threaded through the nodes' next fields; null when the pool
     * is empty.
     */
    private SampleNode head;

    /**
     * Obtains a SampleNode from the pool.
     */
    final SampleNode obtain() {
        // An empty pool allocates a fresh node, so obtain never returns null and the pool never
        // caps its size.
        return (head == null) ? new SampleNode() : reuseExistingNode();
    }

    private SampleNode reuseExistingNode() {
        SampleNode node = head;
        head = node.next;
        return node;
    }

    /**
     * Recycles a node, returning it to the pool.
     */
    final void recycle(SampleNode recycle) {
        // The node is pushed onto the free list, so the caller must stop using it.
        recycle.next = head;
        head = recycle;
    }
}
