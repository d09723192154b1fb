package com.pelvelin.calculator;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import quoteserver.QuoteServer;

/**
 * Starts the local quote server on a free port for each test and points the app's quote requests at it.
 * Background work runs at once; its onPostExecute waits for the main looper.
 */
public class LocalQuoteServer extends ExternalResource {
    private QuoteServer server;

    @Override
    protected void before() throws Exception {
        server = QuoteServer.start(0);
        System.setProperty("quote.server", server.url());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        System.clearProperty("quote.server");
        server.stop();
    }
}
