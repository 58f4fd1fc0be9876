/*
 * Runs a command with Runtime.exec and returns its standard output as one trimmed string.
 * executeOrNull turns any exception from executeForOutput into null. readOutput returns the first
 * token found with a decoded delimiter, or null when the stream yields no token.
 */
package com.zallador.talsec.security;

import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Scanner;

public class ShellCommand {
    public static String readOutput(InputStream stream) {
        // try-with-resources closes the Scanner, and closing the Scanner also closes the process
        // stream it reads.
        try (Scanner scanner = new Scanner(stream)) {
            return scanner.useDelimiter(StringCipher.decodeString("")).next().trim();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    public static String executeOrNull(String command) {
        try {
            return executeForOutput(command);
        } catch (Exception e) {
            return null;
        }
    }

    public static String executeForOutput(String command) throws IOException {
        InputStream inputStream = startProcess(command);
        return inputStream == null ? null : readOutput(inputStream);
    }

    public static InputStream startProcess(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        return process == null ? null : process.getInputStream();
    }
}
