package com.zalrodor;

import com.zalrodor.server.PaymentServer;

import org.junit.After;
import org.junit.Before;

/** Each payment test runs against a fresh payment server stand-in, with a host app to launch from. */
public abstract class HostedTest {
    protected PaymentServer server;
    protected Host host;

    @Before
    public void setUp() throws Exception {
        server = PaymentServer.start("Stand-in Shop", 900);
        host = new Host();
    }

    @After
    public void tearDown() {
        host.close();
        server.shutdown();
    }
}
