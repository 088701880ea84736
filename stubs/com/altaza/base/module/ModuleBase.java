// Stands in for the platform's ModuleBase: the base of each module the platform runs.
package com.altaza.base.module;

import com.altaza.base.IEntity;
import com.altaza.base.IHub;
import com.altaza.framework.base.FunctionStatus;

public abstract class ModuleBase {

    private short id;
    private FunctionStatus status;
    private IHub hub;

    /**
     * @return whether reloadCache hands the hub's unprocessed entities to the module again
     */
    public abstract boolean cacheNeedData();

    public abstract void pushEntity(IEntity entity);

    public void pause() throws Exception {
        setStatus(FunctionStatus.PAUSE);
    }

    public void resume() throws Exception {
        setStatus(FunctionStatus.START);
    }

    public void stop() throws Exception {
        setStatus(FunctionStatus.STOP);
    }

    public void reloadCache() {
        if (cacheNeedData()) {
            for (IEntity entity : hub.listUnprocessed()) {
                pushEntity(entity);
            }
        }
    }

    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }

    public FunctionStatus getStatus() {
        return status;
    }

    public void setStatus(FunctionStatus status) {
        this.status = status;
    }

    public IHub getHub() {
        return hub;
    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
