/*
 * Runs one feedback round end to end against an HTTP server in the test process on a free local
 * port, whose address reaches the code through the fenvaro.feedback.serverUrl system property. The
 * round goes through D3_2 on a FeedbackViewModel with a list of file paths and a message, and
 * returns LiveData that the test polls while idling the main looper. The server records each
 * request body, prefixed by its X-File-Name header when there is one. The test expects the file's
 * upload before the message, and true as the result.
 */
package net.fenvaro.android.xmlparser.feedback;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;

import com.google.common.collect.D3_2;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A feedback round as the feedback screen hands it on (D3_2.apply on its view model), to a local feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Test
    public void aRoundUploadsItsFilesThenSendsTheMessage() throws Exception {
        // Synchronized because the server's handler threads append while the test thread reads.
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                String name = exchange.getRequestHeaders().getFirst("X-File-Name");
                received.add((name == null ? "" : name + ": ") + new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("fenvaro.feedback.serverUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/feedback");
        try {
            File log = File.createTempFile("feedback", ".txt");
            Files.write(log.toPath(), "camera log".getBytes(StandardCharsets.UTF_8));
            @SuppressWarnings("unchecked")
            LiveData<Object> result = (LiveData<Object>) new D3_2(new FeedbackViewModel())
                    .apply(new Pair<>(Arrays.asList(log.getPath()), "The filter is too dark"));
            // Waits at most 200 passes of 25 ms, about five seconds, for the LiveData to hold a
            // value.
            for (int i = 0; i < 200 && result.getValue() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(true, result.getValue());
            assertEquals(Arrays.asList(log.getName() + ": camera log", "The filter is too dark"), received);
        } finally {
            // Cleared in finally, so a failed assertion leaves no property or running server
            // behind for later tests.
            System.clearProperty("fenvaro.feedback.serverUrl");
            server.stop(0);
        }
    }
}
