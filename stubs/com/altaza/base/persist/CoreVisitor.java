// Stands in for the platform's CoreVisitor: what the hub sets on an entity it saves.
package com.altaza.base.persist;

public class CoreVisitor {

    private int[] setFlag;
    private short proc;

    public void setSetFlag(int[] setFlag) {
        this.setFlag = setFlag;
    }

    public int[] getSetFlag() {
        return setFlag;
    }

    public void proc(short proc) {
        this.proc = proc;
    }

    public short getProc() {
        return proc;
    }
}
