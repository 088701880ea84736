// Stands in for the platform's CacheQueue: once set up, hands each entity's sid to its handler,
// at once and on the caller's thread; once destroyed, drops what it is sent.
package com.altaza.queuekc;

import com.altaza.base.IEntity;
import com.techcenter.msgqueue.SimpleMsgDeal;

public class CacheQueue extends CacheQueueBase<IEntity> {

    private SimpleMsgDeal<?> handler;
    private boolean ready;

    public void init() {
        ready = true;
    }

    public void send(IEntity entity) {
        if (ready) {
            handler.onMessage(Long.valueOf(entity.getSid()));
            getReceiveAl().incrementAndGet();
        }
    }

    public void destroy() {
        ready = false;
    }

    public void setHandler(SimpleMsgDeal<?> handler) {
        this.handler = handler;
    }
}
