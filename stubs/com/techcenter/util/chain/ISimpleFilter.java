// Stands in for the platform's ISimpleFilter: one link of a filter chain.
package com.techcenter.util.chain;

public interface ISimpleFilter {

    /**
     * @return true to go on with the chain, false to stop it
     */
    boolean dealObject(Object object);
}
