// Stands in for the platform's IHub: the store every message passes through.
package com.altaza.base;

import com.altaza.base.persist.CoreVisitor;

import java.util.List;

public interface IHub {

    /**
     * @return the entity held under sid, or null
     */
    IEntity read(long sid, boolean lock);

    /**
     * @return 0 when accepted, else refused (e.g. the sid is already held)
     */
    int enter(IEntity entity, boolean persist);

    void save(IEntity entity, CoreVisitor visitor, int level, boolean persist);

    void discard(IEntity entity);

    /**
     * @return what was entered and neither saved nor discarded
     */
    List<IEntity> listUnprocessed();
}
