// Stands in for the platform's GlobleStaticHandler: the platform's shared handles.
package com.altaza.framework.util;

public class GlobleStaticHandler {

    public static NetworkUnit networkUnit;
}
