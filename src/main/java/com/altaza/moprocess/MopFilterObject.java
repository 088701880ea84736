/*
 * Wraps one Deliver, fixed at construction, with three result fields that start as false, 0 and 0
 * until a filter sets them.
 */
package com.altaza.moprocess;

import com.altaza.base.persist.Deliver;

/**
 * 描述信息：上行消息在过滤链中传递的对象，过滤器在其上设置处理结果
 */
public class MopFilterObject {

    private Deliver deliver;
    /**
     * Stays false unless a filter calls setSuccess(true), so a reader before the chain runs sees
     * failure.
     */
    private boolean success;
    private int errorCode;
    private short moduleId;

    public MopFilterObject(Deliver deliver) {
        this.deliver = deliver;
    }

    public Deliver getDeliver() {
        return deliver;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public short getModuleId() {
        return moduleId;
    }

    public void setModuleId(short moduleId) {
        this.moduleId = moduleId;
    }
}
