/*
 * A JUnit rule that gives each test its own local quote server on a port the system picks, and
 * publishes its URL in the quote.server system property for the app's quote requests. It also
 * makes background tasks run at once on the calling thread. A test can call serve to switch to
 * another data file partway through. The property is cleared and the server stopped after each
 * test.
 */
package com.pelvelin.calculator;

import java.io.IOException;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quoteserver.QuoteServer;

/**
 * Starts the local quote server (stubs/quoteserver/quotes.csv) on a free port for each test and
 * points the app's quote requests at it.
 * Background work runs at once; its onPostExecute waits for the main looper.
 */
public class LocalQuoteServer extends ExternalResource {
    private QuoteServer server;

    @Override
    protected void before() throws Exception {
        serve(QuoteServer.DATA);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Points the app at a server of this data file, in place of the one before (if any). */
    public void serve(String dataFile) throws IOException {
        if (server != null) server.stop();
        // Port 0 lets the operating system pick a free port, so tests running at the same time do
        // not clash.
        server = QuoteServer.start(0, dataFile);
        System.setProperty("quote.server", server.url());
    }

    @Override
    protected void after() {
        // The property is cleared first, so no later request is sent to the stopped server's
        // address.
        System.clearProperty("quote.server");
        server.stop();
    }
}
