/*
 * Linked-list node holding a timestamp, a motion flag and the next node.
 */
package com.ralbelio.lux;

final class SampleNode {
    long timestamp;
    boolean isMotion;
    SampleNode next;
}
