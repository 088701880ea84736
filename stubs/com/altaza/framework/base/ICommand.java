// Stands in for the platform's ICommand: a command the platform runs by its name.
package com.altaza.framework.base;

public interface ICommand<T> {

    T execute(String param) throws Exception;
}
