/*
 * Checks that the API service sends its requests to the address held in ZzyApi.BASE_URL_PROPERTY,
 * using a local HttpServer on a free port. The first test records each request's path and
 * Authorization header: with a stored token it expects "Bearer t0ken", and once the preferences
 * are cleared it expects no header. The second test answers every request with 404, starts
 * MainActivity and checks that its version request came in and the login was kept. Each test must
 * create the server, because tearDown stops it and clears the property afterwards.
 */
package com.sellelin.zzy.myreader.net_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sellelin.zzy.myreader.AppTestSupport;
import com.sellelin.zzy.myreader.MainActivity;
import com.sellelin.zzy.myreader.base.BasicResponse;
import com.sellelin.zzy.myreader.logic_part.updateapp.VersionBean;
import com.sellelin.zzy.myreader.utils.SPConst;
import com.sellelin.zzy.myreader.utils.SPUtility;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ZzyApiTest {

    private HttpServer server;

    @After
    public void tearDown() {
        // The property is cleared so that a later test never reaches the port of a server that has
        // already stopped.
        System.clearProperty(ZzyApi.BASE_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void requestsReachTheConfiguredServerWithTheStoredToken() throws Exception {
        // The server's handler runs on its own threads while the test thread reads, so a
        // thread-safe list is used.
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request without the header makes getFirst return null, so it is recorded as
            // "/version null".
            seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"status_code\":200,\"message\":\"ok\",\"data\":{\"version_code\":3,\"desc\":\"new\",\"app_path\":\"a.apk\"}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length equals the body's byte count, so the client reads the whole
            // JSON.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The port is known only after the server is bound, which is why the address is built
        // here.
        System.setProperty(ZzyApi.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Context context = RuntimeEnvironment.getApplication();

        SPUtility.setString(context, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN, "t0ken");
        // blockingFirst waits for the answer, so the request has finished before the data is
        // checked.
        BasicResponse<VersionBean> response = ZzyApi.getApiService(context).getServerVersion().blockingFirst();
        assertEquals(3, response.getData().getVersion_code());
        assertEquals("a.apk", response.getData().getApp_path());

        // Clearing the preferences removes the token, so the second request must go out without
        // it.
        SPUtility.clear(context);
        ZzyApi.getApiService(context).getServerVersion().blockingFirst();

        // The entries follow request order, because each call blocks until it is answered.
        assertEquals("/version Bearer t0ken", seen.get(0));
        assertEquals("/version null", seen.get(1));
    }

    @Test
    public void aNotFoundAnswerKeepsTheLogin() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty(ZzyApi.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Context context = RuntimeEnvironment.getApplication();
        SPUtility.setString(context, SPConst.NAME_LOGIN_BEAN, SPConst.KEY_LOGIN_BEAN_TOKEN, "t0ken");

        // setup runs the activity through create, start and resume, and the test expects it to ask
        // for /version by itself.
        Robolectric.buildActivity(MainActivity.class).setup();

        // The request is made asynchronously, so the test waits for it, then settles so the 404
        // has been handled before the login is checked.
        assertTrue(AppTestSupport.waitFor(() -> seen.contains("/version")));
        AppTestSupport.settle();
        assertTrue(SPUtility.isLogin(context));
    }
}
