// Stands in for the platform's IEntity: what the hub keeps and the queue carries.
package com.altaza.base;

public interface IEntity {

    long getSid();

    void prior(byte priority);
}
