/*
 * Stand-in for the product maker's registration server (the ".../reg.asp" that RegistrationRequest
 * sends install and uninstall details to), which is outside code that nobody serves. It is plain:
 * it listens on localhost only, records the request line, and refuses every request with
 * 403 Forbidden. It stores and forwards nothing.
 *
 * Start:  java -cp target/wordwriter-3.0.4.jar com.zenbelia.wordwriter.stubs.RegistrationServer [port]
 *         (port 8080 when none is given; 0 picks a free one)
 * Then:   java -Dwordwriter.registration.url=http://localhost:8080/UserTracking/reg.asp \
 *              -cp target/wordwriter-3.0.4.jar com.zenbelia.wordwriter.RegistrationRequest
 */
package com.zenbelia.wordwriter.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RegistrationServer
{
    /** The status every request gets. */
    public static final int REFUSAL_STATUS = 403;

    private final HttpServer server;

    private final List<String> refused = new ArrayList<String>();

    private RegistrationServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::refuse);
    }

    /** Starts a server on localhost at the given port (0: a free one). */
    public static RegistrationServer start(int port) throws IOException
    {
        RegistrationServer stub = new RegistrationServer(port);
        stub.server.start();
        return stub;
    }

    public int getPort()
    {
        return server.getAddress().getPort();
    }

    /** The request lines ("GET /path?query") refused so far, oldest first. */
    public synchronized List<String> getRefused()
    {
        return new ArrayList<String>(refused);
    }

    public void stop()
    {
        server.stop(0);
    }

    private void refuse(HttpExchange exchange) throws IOException
    {
        String requestLine = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
        synchronized (this)
        {
            refused.add(requestLine);
        }
        System.out.println("refused (" + REFUSAL_STATUS + "): " + requestLine);
        byte[] body = "Registration refused by the stand-in server.\n".getBytes(StandardCharsets.US_ASCII);
        exchange.sendResponseHeaders(REFUSAL_STATUS, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException
    {
        RegistrationServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in registration server on http://localhost:" + stub.getPort()
                + "/ refuses every request with " + REFUSAL_STATUS + ". Stop it with Ctrl-C.");
    }
}
