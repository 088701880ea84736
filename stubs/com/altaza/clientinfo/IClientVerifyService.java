// Stands in for the platform's IClientVerifyService: the clients' verify records.
package com.altaza.clientinfo;

public interface IClientVerifyService {

    /**
     * @return the client's record, or null when it has none
     */
    ClientVerifyBase getVerify(int clientId);
}
