// Stands in for the platform's IKPI: what a module reports to the platform's KPI view.
package com.altaza.base;

import java.util.Map;

public interface IKPI {

    int getId();

    void init();

    void refresh(int loopInterval);

    Map<String, Object> getKpiMap();

    String getJsonResult();
}
