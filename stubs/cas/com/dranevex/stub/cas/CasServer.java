/*
 * Stand-in for the CAS sign-in server, which is not rebuilt here: a plain HTTP server on loopback
 * (the JDK's com.sun.net.httpserver) that issues service tickets for users and answers the CAS 2.0
 * serviceValidate protocol for the tickets it issued, each ticket once and for its own service.
 */
package com.dranevex.stub.cas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CasServer {

    private final HttpServer server;

    /** ticket -> {service, user, fromNewLogin} */
    private final Map<String, String[]> tickets = new ConcurrentHashMap<String, String[]>();

    /**
     * Starts the server on the loopback port given (0 for a free one); its URL prefix is
     * getUrlPrefix().
     */
    public CasServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cas/serviceValidate", this::serviceValidate);
        server.start();
    }

    public String getUrlPrefix() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cas";
    }

    /**
     * Signs the user in for the service and returns the service ticket; fromNewLogin, when not
     * null, is sent back in the validation response.
     */
    public String issueTicket(String user, String service, Boolean fromNewLogin) {
        String ticket = "ST-" + UUID.randomUUID();
        tickets.put(ticket, new String[] {service, user, fromNewLogin == null ? null : fromNewLogin.toString()});
        return ticket;
    }

    public void stop() {
        server.stop(0);
    }

    private void serviceValidate(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        String ticket = query.get("ticket");
        String[] issued = ticket == null ? null : tickets.remove(ticket);
        StringBuilder xml = new StringBuilder("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>\n");
        // A ticket issued for another service also fails here with INVALID_TICKET, and so does a
        // request missing ticket or service; the CAS protocol answers these with INVALID_SERVICE
        // and INVALID_REQUEST. The renew parameter is never read, whereas a CAS server refuses
        // renew validation of a ticket not issued from a fresh login.
        if (issued == null || !issued[0].equals(query.get("service"))) {
            xml.append("<cas:authenticationFailure code='INVALID_TICKET'>ticket ").append(escape(ticket))
                    .append(" not recognized</cas:authenticationFailure>\n");
        } else {
            xml.append("<cas:authenticationSuccess>\n<cas:user>").append(escape(issued[1])).append("</cas:user>\n");
            if (issued[2] != null) {
                xml.append("<cas:fromNewLogin>").append(issued[2]).append("</cas:fromNewLogin>\n");
            }
            xml.append("</cas:authenticationSuccess>\n");
        }
        byte[] body = xml.append("</cas:serviceResponse>\n").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
