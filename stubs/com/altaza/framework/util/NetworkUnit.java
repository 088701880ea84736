// Stands in for the platform's network unit: the link to the management centre.
package com.altaza.framework.util;

public class NetworkUnit {

    private CommandInvoker invoker;

    public CommandInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(CommandInvoker invoker) {
        this.invoker = invoker;
    }
}
