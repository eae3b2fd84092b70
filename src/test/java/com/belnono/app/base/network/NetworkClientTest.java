/*
 * Runs NetworkClient's calls against a BackendServer listening on the port of the base_url string
 * resource, so requests travel the client's real path. Each call reports through a ResultCallback.
 * Answer records the last values passed to it and runs the paused main looper until the callback
 * has come. The tests cover a successful fetch, a refusal from the server, and a call with no
 * server listening, checking the status flag, the response and the message.
 */
package com.belnono.app.base.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.belnono.app.base.callbacks.ResultCallback;
import com.belnono.app.models.NearMerchant;
import com.belnono.app.models.PreReqData;
import com.belnono.app.noorlifeapp.R;
import com.belnono.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetworkClient against the backend stand-in in stubs/, on the port of the base_url setting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {

    private NetworkClient client;
    private int port;
    private BackendServer server;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        client = new NetworkClient(context);
        // Only the port is taken from base_url; the server has to listen there for the client's
        // requests to reach it.
        port = Uri.parse(context.getString(R.string.base_url)).getPort();
    }

    @After
    public void tearDown() {
        // The no-server test never starts one, so teardown stops a server only when a test created
        // it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void nearMerchantsComeBackWithMerchantsAndPromotions() throws Exception {
        startServer();
        Answer<NearMerchant> answer = new Answer<>();
        client.getNearMerchants(answer);
        answer.await();
        assertTrue(answer.status);
        // The merchant check is a lower bound of three, not an exact count.
        assertTrue(answer.response.getMerchants().size() >= 3);
        assertFalse(answer.response.getPromotion().isEmpty());
    }

    @Test
    public void unknownMerchantAnswersStatusFalseWithMessage() throws Exception {
        startServer();
        Answer<PreReqData> answer = new Answer<>();
        // The server knows no merchant with this id. The failure arrives as status false, a null
        // response and a non-empty message rather than as an exception.
        client.getMerchantData(987654321L, answer);
        answer.await();
        assertFalse(answer.status);
        assertNull(answer.response);
        assertFalse(answer.message.isEmpty());
    }

    @Test
    public void noServerAnswersStatusFalseWithMessage() throws Exception {
        // No server was started, so the connection fails, yet the client still calls back with
        // status false and a message.
        Answer<Object> answer = new Answer<>();
        client.addFavourite("1", answer);
        answer.await();
        assertFalse(answer.status);
        assertFalse(answer.message.isEmpty());
    }

    private void startServer() throws Exception {
        server = new BackendServer();
        server.start(port);
    }

    /** Records the answer; await runs the paused main looper until it has come. */
    private static class Answer<T> implements ResultCallback<T> {
        T response;
        boolean status;
        String message;
        boolean done;

        /**
         * Records one answer. A second call would overwrite the fields, so the test sees only the
         * latest.
         */
        @Override
        public void onResult(T response, boolean status, String message) {
            this.response = response;
            this.status = status;
            this.message = message;
            done = true;
        }

        /**
         * Polls at most 400 times at 25 ms each, about 10 seconds. Each round sleeps to give the
         * network work time, then idles the main looper so a callback posted there runs. The loop
         * ends as soon as done is set; if it never is, the assertion fails the test.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 400 && !done; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer on the main thread", done);
        }
    }
}
