// Stands in for the platform's SimpleMsgDeal: a queue handler with a filter chain.
package com.techcenter.msgqueue;

import com.techcenter.util.chain.ISimpleFilter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleMsgDeal<T> {

    private List<ISimpleFilter> filters = new ArrayList<ISimpleFilter>();

    public abstract void onMessage(Object msg);

    /**
     * Runs the filters in order, stopping at the first that returns false.
     */
    protected void chainExecute(T object) {
        for (ISimpleFilter filter : filters) {
            if (!filter.dealObject(object)) {
                return;
            }
        }
    }

    public void setFilters(List<ISimpleFilter> filters) {
        this.filters = filters;
    }
}
