/*
 * Runs the MO processing module. pushEntity accepts only Deliver entities and sends them into the
 * cache queue; anything else is logged and dropped. The lifecycle methods bring that queue up or
 * down alongside the base module's state, so the cache queue must be injected before start.
 */
package com.altaza.moprocess;

import com.altaza.base.IEntity;
import com.altaza.base.module.ModuleBase;
import com.altaza.base.persist.Deliver;
import com.altaza.framework.base.FunctionStatus;
import com.altaza.queuekc.CacheQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *描述信息：上行消息处理组件<br>
 */
public class MoProcessModule extends ModuleBase {

    private static final Logger logger = LoggerFactory.getLogger(MoProcessModule.class);
    
    private CacheQueue cacheQueue;

    public boolean cacheNeedData() {
        return true;
    }

    public void pushEntity(IEntity entity) {
        if (entity instanceof Deliver) {
            cacheQueue.send(entity);
        } else {
            if (logger.isWarnEnabled()) {
                logger.warn("MO处理模块接收到了错误的对象,将丢弃: {}", entity);
            }
        }
    }

    public boolean enterEntity(IEntity entity) {
        // The hub answers with an int code, and only 0 counts as accepted; any other value returns
        // false.
        int result = this.getHub().enter(entity, true);
        if (result == 0)
            return true;
        return false;
    }

    public void init() throws Exception {

    }

    public void start() throws Exception {
        cacheQueue.init();
        this.setStatus(FunctionStatus.START);
    }

    @Override
    public void pause() throws Exception {
        super.pause();
        // Pause and stop both destroy the queue, while resume re-inits it and then calls
        // reloadCache.
        cacheQueue.destroy();
    }

    @Override
    public void stop() throws Exception {
        super.stop();
        cacheQueue.destroy();
        this.setStatus(FunctionStatus.STOP);
    }

    @Override
    public void resume() throws Exception {
        super.resume();
        cacheQueue.init();
        this.reloadCache();
    }

    public void setCacheQueue(CacheQueue cacheQueue) {
        this.cacheQueue = cacheQueue;
    }
}
