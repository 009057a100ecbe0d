// Part of the stand-in for the app's HTTP API server, which can't be had.
package apistub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The stand-in for the app's HTTP API server: the JDK's HttpServer on 127.0.0.1 at a port chosen at
 * start, its data in memory from a JSON seed (stubs/server/seed.json, or the file the system
 * property zbk.seed names). On start it sets zbk.api.host (read by ZBCoolApi.getHost()) and
 * zbk.location.url (read by SogouApiImpl).
 */
public final class ApiServer {

    private static ApiServer running;

    private final String baseUrl;
    private Store store;

    private ApiServer() throws IOException {
        store = Store.load(seedPath());
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        Router router = new Router(this);
        AccountApi.register(router);
        UserApi.register(router);
        ArticleApi.register(router);
        BoardApi.register(router);
        ReviewApi.register(router);
        CommonApi.register(router);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "api-stub");
            thread.setDaemon(true);
            return thread;
        }));
        // Started from a daemon thread, so the server's dispatcher thread is a daemon too and does
        // not keep the JVM alive after the tests or the start are done.
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pointAppHere();
    }

    /** The system properties are shared by the JVM's Robolectric sandboxes, each with its own server. */
    private void pointAppHere() {
        System.setProperty("zbk.api.host", baseUrl);
        System.setProperty("zbk.location.url", baseUrl + CommonApi.LOCATION_PATH);
    }

    /** Starts the server once per class loader and returns the running one. */
    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                running = new ApiServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return baseUrl;
    }

    /** Reloads the seed, dropping everything requests made (users, tokens, codes, comments, ...). */
    public synchronized void reset() {
        try {
            store = Store.load(seedPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Each Robolectric sandbox starts its own server: the app asks the one whose test runs.
        pointAppHere();
    }

    /** The data, for tests to read or arrange; change it only inside synchronized (server). */
    public synchronized Store store() {
        return store;
    }

    /** The last code /request_sms_code/ handed out for this phone (no SMS is sent), or null. */
    public synchronized String lastSmsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /** Signs in the user with this phone as /signin/ would and returns the new token. */
    public synchronized String tokenFor(String phone) {
        return AccountApi.newToken(store, store.userByPhone(phone));
    }

    private static Path seedPath() {
        String seed = System.getProperty("zbk.seed");
        if (seed != null) {
            return Path.of(seed);
        }
        File file = new File("stubs/server/seed.json");
        if (!file.exists()) {
            // From target/test-classes (or a build dir) back to the project's stubs/server.
            File classes = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().getPath());
            file = new File(classes.getParentFile().getParentFile(), "stubs/server/seed.json");
        }
        return file.toPath();
    }

    static String uuid() {
        return UUID.randomUUID().toString();
    }
}
