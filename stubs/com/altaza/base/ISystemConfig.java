// Stands in for the platform's ISystemConfig: a type only, nothing here calls it.
package com.altaza.base;

public interface ISystemConfig {
}
