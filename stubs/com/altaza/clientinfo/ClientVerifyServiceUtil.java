// Stands in for the platform's ClientVerifyServiceUtil.
package com.altaza.clientinfo;

import com.altaza.base.persist.Deliver;

public class ClientVerifyServiceUtil {

    private static final ClientVerifyServiceUtil instance = new ClientVerifyServiceUtil();

    public static ClientVerifyServiceUtil getInstance() {
        return instance;
    }

    /**
     * @return whether the client's return level lets the MO go back to it; false without a record
     */
    public boolean isMoToClient(ClientVerifyBase verify, Deliver deliver) {
        return verify != null && verify.getReturnLevel() != 0;
    }
}
