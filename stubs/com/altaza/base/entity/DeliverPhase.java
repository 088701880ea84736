// Stands in for the platform's DeliverPhase: the phases of an MO message in the hub.
package com.altaza.base.entity;

public enum DeliverPhase {
    PROCED(2);

    private final int phaseCode;

    DeliverPhase(int phaseCode) {
        this.phaseCode = phaseCode;
    }

    public int getPhaseCode() {
        return phaseCode;
    }
}
