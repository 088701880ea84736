// Stands in for the platform's CommandUtil.
package com.altaza.base.command;

public class CommandUtil {

    /**
     * @return the configured command as it is sent: without surrounding blanks
     */
    public static String parseCommand(String command) {
        return command == null ? null : command.trim();
    }
}
