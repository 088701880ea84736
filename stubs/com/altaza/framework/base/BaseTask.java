// Stands in for the platform's BaseTask: a task the platform initialises and starts.
package com.altaza.framework.base;

public abstract class BaseTask {

    public abstract void init() throws Exception;

    public abstract void start() throws Exception;
}
