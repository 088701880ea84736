// Stands in for the platform's ClientVerifyBase: a client's verify record.
package com.altaza.clientinfo;

public class ClientVerifyBase {

    private short moduleId;
    private int returnLevel;

    public short getModuleId() {
        return moduleId;
    }

    public void setModuleId(short moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * @return 0 when no MO may go back to the client
     */
    public int getReturnLevel() {
        return returnLevel;
    }

    public void setReturnLevel(int returnLevel) {
        this.returnLevel = returnLevel;
    }
}
