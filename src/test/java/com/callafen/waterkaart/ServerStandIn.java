package com.callafen.waterkaart;

import com.callafen.waterkaart.core.Globals;

import java.io.IOException;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * De stand-in van de server rond een test: gestart op een vrije poort, de wachtrij van de app erheen
 * (Globals.serverOmleiding), en daarna weer gestopt, met de gewone gegevens voor de volgende test.
 */
public class ServerStandIn extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start(0);
        Globals.serverOmleiding = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
        Globals.serverOmleiding = "";
        System.clearProperty("stubserver.data");
    }
}
