/*
 * Publishes the personnel web service once per JVM and returns its address, which every later call
 * reuses.
 */
package com.dranevex.core;

import com.dranevex.stub.personnel.PersonnelService;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Starts the personnel stand-in once per test run on a free loopback port and sets the
 * personnel.address setting that the Spring files read.
 */
public class Personnel {

    private static String address;

    /**
     * synchronized together with the null check, so concurrent callers publish the service only
     * once.
     */
    public static synchronized String start() throws IOException {
        if (address == null) {
            int port;
            // Binding to port 0 makes the operating system pick a free port, which is read and
            // then released for the service.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            address = "http://127.0.0.1:" + port + "/personnel";
            PersonnelService.publish(address);
            // Set after publishing, so any Spring context that reads personnel.address must be
            // created after start returns.
            System.setProperty("personnel.address", address);
        }
        return address;
    }
}
