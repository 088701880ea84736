// Stands in for the platform's hub: keeps the entities in memory, by sid.
package com.altaza.base;

import com.altaza.base.persist.CoreVisitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemoryHub implements IHub {

    private final Map<Long, IEntity> entities = new LinkedHashMap<Long, IEntity>();
    private final Map<Long, CoreVisitor> saved = new LinkedHashMap<Long, CoreVisitor>();

    public IEntity read(long sid, boolean lock) {
        return entities.get(sid);
    }

    public int enter(IEntity entity, boolean persist) {
        if (entities.containsKey(entity.getSid())) {
            return 1;
        }
        entities.put(entity.getSid(), entity);
        return 0;
    }

    public void save(IEntity entity, CoreVisitor visitor, int level, boolean persist) {
        saved.put(entity.getSid(), visitor);
    }

    public void discard(IEntity entity) {
        entities.remove(entity.getSid());
        saved.remove(entity.getSid());
    }

    public List<IEntity> listUnprocessed() {
        List<IEntity> list = new ArrayList<IEntity>();
        for (IEntity entity : entities.values()) {
            if (!saved.containsKey(entity.getSid())) {
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * @return the phase flags and proc the sid was saved with, or null when not saved
     */
    public CoreVisitor getSaved(long sid) {
        return saved.get(sid);
    }
}
