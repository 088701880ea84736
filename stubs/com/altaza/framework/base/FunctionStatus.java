// Stands in for the platform's FunctionStatus: the states of a module.
package com.altaza.framework.base;

public enum FunctionStatus {
    START, PAUSE, STOP
}
