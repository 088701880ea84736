// Stands in for the management centre, a server that commands other machines: it answers a
// command with the text of the file of that name in its folder.
package com.altaza.framework.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CommandInvoker {

    private String dir;

    public Object exeCmd(String cmd) throws IOException {
        return new String(Files.readAllBytes(new File(dir, cmd).toPath()), StandardCharsets.UTF_8);
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
