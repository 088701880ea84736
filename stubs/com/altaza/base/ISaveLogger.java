// Stands in for the platform's ISaveLogger: its data log.
package com.altaza.base;

import com.altaza.base.persist.Deliver;

public interface ISaveLogger {

    void save(Deliver deliver);
}
