// Stands in for the platform's CacheQueueBase: counts what a queue hands on.
package com.altaza.queuekc;

import java.util.concurrent.atomic.AtomicLong;

public abstract class CacheQueueBase<T> {

    private final AtomicLong receiveAl = new AtomicLong();

    /**
     * @return how many messages the queue has handed on
     */
    public AtomicLong getReceiveAl() {
        return receiveAl;
    }
}
