/*
 * Checks the promotion flow. On app start the remote config value is fetched and stored, and
 * images are downloaded for promoted apps that are not installed. MainActivity's exit check then
 * shows the next entry promote as a dialog. serveImages starts a loopback HTTP server that answers
 * every path with the same 8x8 PNG and counts the requests in served. config builds JSON whose
 * image URLs point at that server. PromoteUtils.cachedConfig is cleared before and after each
 * test, and the remote value is removed afterwards, so one test's config does not reach the next.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raldeza.booster.volume.loudspeaker.VBApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PromoteConfigTest {
    private final VBApp app = (VBApp) RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * The server's handler thread writes it and the test thread reads it; volatile makes the final
     * count visible across the two threads.
     */
    private volatile int served;

    @Before
    public void serveImages() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port; config reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request gets the same PNG body, so any image name in the config resolves to a
        // valid image.
        server.createContext("/", exchange -> {
            served++;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        PromoteUtils.cachedConfig = null;
    }

    @After
    public void stop() {
        server.stop(0);
        FirebaseRemoteConfig.getInstance().setServerValue(PromoteApplication.getConfigKey(), null);
        PromoteUtils.cachedConfig = null;
    }

    private String config() {
        return config(false);
    }

    /**
     * Index 1 names this app's own package, so it counts as installed; index 2 names another
     * package. Only the looping test sets needLoop to true.
     */
    private String config(boolean needLoop) {
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        return "{\"toPkg\":\"\",\"data_version\":\"7\","
                + "\"promoteEnter\":{\"open\":true,\"enableAd\":false,\"needLoop\":" + needLoop + ",\"promoteInd\":\"1,2\"},"
                + "\"promoteList\":["
                + "{\"index\":1,\"pkg\":\"" + app.getPackageName() + "\",\"fileName\":\"one.png\",\"image\":\"" + base + "one.png\",\"title\":\"Installed\"},"
                + "{\"index\":2,\"pkg\":\"com.example.other\",\"fileName\":\"two.png\",\"image\":\"" + base + "two.png\",\"title\":\"Other app\",\"des\":\"Try it\"}]}";
    }

    @Test
    public void appStartStoresTheRemoteConfigDownloadsImagesAndMainShowsTheNextEnterPromote() throws Exception {
        // The start Robolectric already made had no config; let its loader thread end first.
        Thread.sleep(200);
        String json = config();
        FirebaseRemoteConfig.getInstance().setServerValue(PromoteApplication.getConfigKey(), json);
        app.onCreate();

        String dir = PromoteFiles.getImageDir(app);
        // Polls up to 1000 times at 10 ms, about ten seconds, for the background download of
        // two.png.
        for (int i = 0; i < 1000 && !PromoteFiles.fileExists(dir, "two.png"); i++) {
            Thread.sleep(10);
        }
        assertTrue("image of the app that is not installed", PromoteFiles.fileExists(dir, "two.png"));
        // No image is fetched for one.png because its package is installed.
        assertFalse("no image for an installed app", new File(dir, "one.png").exists());
        assertEquals(json, PromoteSettings.getWholeOnline(app));
        assertEquals("7", PromoteDisplayer.getDataVersion(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The exit check shows index 2, the only promote for an app that is not installed, as an
        // alert with its title, and records "2" as shown.
        AppExitHelper.check(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Other app", shadowOf(dialog).getTitle().toString());
        assertEquals("2", PromoteSettings.getEnterShowedInd(app));

        // Shown once; nothing else is left, and the list does not loop.
        assertNull(PromoteDisplayer.getPromoteDisplay(activity, null, null));
        // A single request reached the server, which was the one for two.png.
        assertEquals(1, served);
    }

    @Test
    public void aPromoteWhoseImageIsMissingKeepsTheShownListWhenLooping() {
        // Index 1 was shown; index 2's image has not been downloaded yet.
        PromoteSettings.setWholeOnline(app, config(true));
        // With needLoop true and index 1 already shown, index 2 would be next, but its image was
        // never downloaded.
        PromoteSettings.setEnterShowedInd(app, "1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(PromoteDisplayer.getPromoteDisplay(activity, null, null));
        // Nothing is shown, and the shown record stays "1" instead of being reset by the loop.
        assertEquals("1", PromoteSettings.getEnterShowedInd(app));
    }

    @Test
    public void withoutNetworkNothingIsFetched() {
        FirebaseRemoteConfig.getInstance().setServerValue(PromoteApplication.getConfigKey(), config());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline, so onCreate stores no online
        // config even though a server value is set.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.onCreate();
        assertNull(PromoteSettings.getWholeOnline(app));
    }
}
