/*
 * Runs JsonParserAsyncTask against an HttpServer started on a free local port for each test, with
 * a gallery for category 0 as the task's activity. A JSON body whose "url" field names a page
 * makes the task start a view Intent for that page. A 404 path or a non-JSON body starts nothing.
 * The last test routes all connections through a proxy pointing at the same server, so the
 * download menu's request to the wallpapers host is answered locally. That request's Host header
 * and path are recorded.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.Screens;
import com.Lanvitix.walppapersheroescharge.pefe.activities.CategoryPathTest;
import com.Lanvitix.walppapersheroescharge.pefe.activities.GalleryActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download menu's fetch, against a server of the test's own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserAsyncTaskTest {
    private HttpServer server;
    /**
     * Host header plus path of each request, in arrival order. Only the proxy test checks it.
     */
    private final List<String> requests = new ArrayList<>();
    private String base;
    private GalleryActivity gallery;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for base. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/wp.json", "{\"url\": \"http://wallpapers.example/more.html\"}");
        serve("/bad.json", "<html>not json</html>");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        gallery = CategoryPathTest.openCategory(0);
    }

    private void serve(String path, String body) {
        // Only registered paths have a handler, so /missing.json gets the server's own 404 reply.
        server.createContext(path, exchange -> {
            // The Host header keeps the name the client asked for, which is how the proxied
            // request records wallpapers.example and not 127.0.0.1.
            requests.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sending the exact length gives the client a complete body of known size.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        // Stops at once without waiting for exchanges still open.
        server.stop(0);
    }

    private Intent run(String url) throws Exception {
        JsonParserAsyncTask task = new JsonParserAsyncTask(gallery);
        task.execute(url);
        // The status becomes FINISHED only after onPostExecute has run, so any Intent the task
        // starts is already recorded.
        Screens.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // Takes and removes the next started Intent, giving null when none was started, so each
        // run sees only its own result.
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void urlOfTheJsonIsOpened() throws Exception {
        Intent intent = run(base + "/wp.json");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://wallpapers.example/more.html", intent.getDataString());
    }

    @Test
    public void failedFetchOrBadJsonOpensNothing() throws Exception {
        // A 404 reply and an HTML body both fail quietly, with no activity started.
        assertNull(run(base + "/missing.json"));
        assertNull(run(base + "/bad.json"));
    }

    @Test
    public void downloadMenuFetchesTheWallpapersServer() throws Exception {
        ProxySelector system = ProxySelector.getDefault();
        // Every connection now goes to the local server, whatever host the menu's code names. The
        // original selector is restored in finally so later tests connect directly.
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));
        try {
            shadowOf(gallery).clickMenuItem(R.id.download_wp);
            // Peeks without removing, so the same Intent is still there for the assertion below.
            Screens.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        } finally {
            ProxySelector.setDefault(system);
        }
        // The menu made exactly one request, for /wp.json on wallpapers.example.
        assertEquals("[wallpapers.example/wp.json]", requests.toString());
        assertEquals("http://wallpapers.example/more.html", shadowOf(gallery).getNextStartedActivity().getDataString());
    }
}
