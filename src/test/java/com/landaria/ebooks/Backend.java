/*
 * Static helpers shared by the Robolectric tests. await drives the main looper until a condition
 * holds, and down removes the local server's root handler and later puts it back. post, register
 * and codeFor set up members by talking to that server over HTTP and by reading its static fields.
 * The server class lives in the system class loader, so every access to it goes through
 * reflection.
 */
package com.landaria.ebooks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers around the backend stand-in (stubs/server), which surefire starts before the tests. */
public final class Backend {

    private Backend() {
    }

    /** Idles the main looper, where Volley and the stand-ins deliver, until done or about 10 s pass. */
    public static boolean await(BooleanSupplier done) {
        // 400 rounds with a 25 ms sleep give about 10 s. The looper is idled before the first
        // check, so callbacks already queued run, and a condition that is already met returns on
        // the first round.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** Waits until the dialog the screen showed last is closed, so the user can go on. */
    public static boolean dialogClosed() {
        // The caller must have made the screen show a dialog first, because the check reads the
        // latest dialog on every round.
        return await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Runs the steps while the stand-in server is down: it answers every path with 404, so each request fails.
     * Its classes are reached by reflection, as they are loaded outside Robolectric's sandbox.
     */
    public static void down(Runnable steps) throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        Class<?> httpServer = system.loadClass("com.sun.net.httpserver.HttpServer");
        Class<?> httpHandler = system.loadClass("com.sun.net.httpserver.HttpHandler");
        Object server = state("server");
        // Removing the root context leaves the server with no handler for any path, which produces
        // the 404 replies the steps see.
        httpServer.getMethod("removeContext", String.class).invoke(server, "/");
        try {
            steps.run();
        } finally {
            Method handle = system.loadClass("backend.StandInServer")
                    .getDeclaredMethod("handle", system.loadClass("com.sun.net.httpserver.HttpExchange"));
            handle.setAccessible(true);
            // A dynamic proxy implements HttpHandler from the system loader and forwards each
            // exchange to the server's static handle method, which is why the invoke target is
            // null.
            Object handler = Proxy.newProxyInstance(system, new Class<?>[] {httpHandler},
                    (proxy, method, args) -> handle.invoke(null, args));
            httpServer.getMethod("createContext", String.class, httpHandler).invoke(server, "/", handler);
        }
    }

    /** Posts a form to the stand-in server as the app does, and returns the reply's body. */
    public static String post(String url, String... namesAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments alternate name and value, so an odd count throws
        // ArrayIndexOutOfBoundsException. Only values are URL-encoded: ("otp", "12 34") becomes
        // otp=12+34.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an error status, so a failing reply makes post
        // throw instead of returning a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            in.transferTo(reply);
            return reply.toString("UTF-8");
        }
    }

    /** The code the server printed for this mobile (it stands in for the SMS the member reads). */
    @SuppressWarnings("unchecked")
    public static String codeFor(String mobile) throws Exception {
        // members maps a mobile number to that member's fields. An unregistered mobile gives null
        // here and then a NullPointerException.
        return ((Map<String, Map<String, String>>) state("members")).get(mobile).get("code");
    }

    /** A field of the running server's state (the server is loaded outside Robolectric's sandbox). */
    public static Object state(String name) throws Exception {
        Field field = ClassLoader.getSystemClassLoader().loadClass("backend.StandInServer").getDeclaredField(name);
        // get(null) works only because the field is static. setAccessible allows a private field
        // to be read.
        field.setAccessible(true);
        return field.get(null);
    }

    /** Registers a member through addmember.php and, when asked, verifies it with its code. */
    public static void register(String name, String email, String mobile, String ctype, boolean verified) throws Exception {
        post("https://www.registration.example/skills/addmember.php", "username", name, "mobileno", mobile,
                "email", email, "gender", "Female", "state", "Kerala", "ctype", ctype, "regno", "R1",
                "iticode", "", "desig", "", "trade", "1", "scheme", "CTS");
        // Verifying reads the code through codeFor, so it must follow the registration post that
        // created the member's entry.
        if (verified) {
            post("https://www.portal.example/2019/verifyappotp.php", "otp", codeFor(mobile), "mobile", mobile);
        }
    }
}
