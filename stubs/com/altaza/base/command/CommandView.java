// Stands in for the platform's CommandView: the keys of the KPI view.
package com.altaza.base.command;

public enum CommandView {
    MODULE_ID("moduleId"),
    MODULE_STATUS("moduleStatus"),
    MODULE_PROCSPEED("moduleProcSpeed"),
    MO_ROUTER_FAIL_COUNT("moRouterFailCount");

    private final String key;

    CommandView(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
