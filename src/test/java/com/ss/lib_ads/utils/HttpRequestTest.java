/*
 * Runs HttpRequest against a JDK HttpServer on a free loopback port. Each result reaches the
 * ResponseCallback as a tag, a status and a body, and is queued as one string. The test polls that
 * queue with a timeout, because requests complete off the test thread. The server echoes the
 * method and request body, can gzip its reply, and can answer a status taken from the path. A bad
 * URL, a 404 and a 201 must produce no callback.
 */
package com.ss.lib_ads.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private String base;
    private final BlockingQueue<String> responses = new LinkedBlockingQueue<>();
    /**
     * Joins the three arguments, giving lines such as "config 200 GET:".
     */
    private final ResponseCallback callback = (tag, code, body) -> responses.add(tag + " " + code + " " + body);

    /** Answers "METHOD:request body"; /gzip gzips it, /404 or /201 answer that status. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // A GET sends no body, so its echo is "GET:"; the form post below echoes
            // "POST:name=a+b%26c&n=1".
            byte[] body = (ex.getRequestMethod() + ":" + new String(ex.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            if (path.equals("/gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                    out.write(body);
                }
                body = zipped.toByteArray();
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
            }
            // A path of digits only sets the status: "/404" answers 404, while "/" and "/gzip"
            // answer 200.
            ex.sendResponseHeaders(path.matches("/\\d+") ? Integer.parseInt(path.substring(1)) : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostHandTheResponseToTheCallback() throws Exception {
        new HttpRequest(callback, "config").get(base + "/gzip");
        // The body arrives already unzipped, so HttpRequest decodes the gzip Content-Encoding.
        assertEquals("config 200 GET:", responses.poll(10, TimeUnit.SECONDS));

        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b&c");
        params.put("n", "1");
        new HttpRequest(callback, "report").post(base + "/", params, "UTF-8");
        // Parameters are form-encoded in map order: the space becomes "+" and "&" becomes "%26".
        assertEquals("report 200 POST:name=a+b%26c&n=1", responses.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void aBadUrlOrANon200StatusCallsNothing() throws Exception {
        new HttpRequest(callback, "bad").get("not a url");
        new HttpRequest(callback, "bad").post("not a url", new LinkedHashMap<>(), "UTF-8");
        // 404 fails to read; 201 reads but is not 200.
        new HttpRequest(callback, "missing").get(base + "/404");
        new HttpRequest(callback, "created").get(base + "/201");
        // A single two-second poll covers all four requests, since none of them may produce a
        // callback.
        assertNull(responses.poll(2, TimeUnit.SECONDS));
    }
}
