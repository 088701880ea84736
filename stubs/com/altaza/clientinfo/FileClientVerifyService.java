// Stands in for the platform's client-info service: reads the clients' records from a properties
// file, one line a client: <clientId>=<moduleId>,<returnLevel>.
package com.altaza.clientinfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FileClientVerifyService implements IClientVerifyService {

    private final Map<Integer, ClientVerifyBase> verifies = new HashMap<Integer, ClientVerifyBase>();
    private String path;

    public void init() throws IOException {
        Properties properties = new Properties();
        InputStream is = new FileInputStream(path);
        try {
            properties.load(is);
        } finally {
            is.close();
        }
        for (String clientId : properties.stringPropertyNames()) {
            String[] values = properties.getProperty(clientId).split(",");
            ClientVerifyBase verify = new ClientVerifyBase();
            verify.setModuleId(Short.parseShort(values[0].trim()));
            verify.setReturnLevel(Integer.parseInt(values[1].trim()));
            verifies.put(Integer.valueOf(clientId.trim()), verify);
        }
    }

    public ClientVerifyBase getVerify(int clientId) {
        return verifies.get(clientId);
    }

    public void setPath(String path) {
        this.path = path;
    }
}
