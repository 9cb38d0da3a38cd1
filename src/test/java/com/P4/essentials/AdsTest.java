/*
 * Runs the started MIDlet against a local Python ad server and checks each ad job end to end: the
 * request order, the banners drawn, tap and key actions, the handshake's corner cases, the
 * fallback on failure and AdTimer's interstitial. loadAd starts a fresh server for each ad,
 * records every line it prints, resets the game and asks the MIDlet for an ad. stopServer ends the
 * server after each test and waits until the port refuses connections. Addresses that the MIDlet
 * hands to the device are collected from the emulator's messages into requests.
 */
package com.P4.essentials;

import static com.P4.essentials.Emulator.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import unnamed.AdTimer;
import unnamed.AppInfo;

/** Each ad job of the running MIDlet against stubs/ad_server.py on the JAD's port, 8899. */
public class AdsTest {
    private static final String LANDING = "http://localhost:8899/landing";
    /** What the device was asked to handle through platformRequest. */
    private static final List<String> requests = new Vector<String>();
    /**
     * Holds every line the server prints, in order, filled by the reader thread. Index 0 is the
     * first line, which loadAd takes as the sign that the server listens, so the requests start at
     * index 1.
     */
    private static final List<String> served = new Vector<String>();
    private static GameScreen screen;
    private Process server;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Keeps only the last word of each emulator message, which is the address the tests
        // compare with an ad's action.
        Message.addListener((level, title, text, error) -> requests.add(text.substring(text.lastIndexOf(' ') + 1)));
        Emulator.start();
        screen = Emulator.screen();
    }

    /** Starts the stand-in with an ad of this kind, action and text, and loads that ad. */
    private void loadAd(String... ad) throws Exception {
        stopServer();
        String[] command = new String[3 + ad.length];
        command[0] = "python3";
        command[1] = "stubs/ad_server.py";
        command[2] = "8899";
        // For example, loadAd("text", LANDING, "Play more") runs python3 with the script, 8899 and
        // those three words.
        System.arraycopy(ad, 0, command, 3, ad.length);
        server = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Cleared before the reader starts, so the indices count from this server's output only.
        served.clear();
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null;) {
                    served.add(line);
                }
            } catch (Exception closed) {
            }
        });
        reader.start();
        waitFor(() -> served.size() > 0); // listening
        Emulator.newGame();
        requests.clear();
        // Cleared so that waits on adImgV != null see the image this load brings, not one left
        // from an earlier test.
        Midlet.adImgV = null;
        Emulator.midlet.VadRequest();
        // Waiting for the second tracking request means the lines the server printed before it are
        // already in served when the tests read them.
        waitFor(() -> Emulator.midlet.vservAdBanner.ready && served.contains("GET /track/2"));
    }

    @After
    public void stopServer() throws Exception {
        // JUnit builds a new instance for each test, so server is null in any test that loads no
        // ad.
        if (server != null) {
            server.destroy();
            server.waitFor();
            // Waits until connections are refused, so the next server can bind 8899 and the
            // server-down test finds nothing listening.
            waitFor(() -> {
                try (Socket socket = new Socket("localhost", 8899)) {
                    return false;
                } catch (Exception refused) {
                    return true;
                }
            });
        }
    }

    private static int pixel(int y) throws Exception {
        int[] rgb = new int[1];
        Image shown = Emulator.paint();
        shown.getRGB(rgb, 0, 1, shown.getWidth() / 2, y, 1, 1);
        // The mask drops the alpha byte, so the value compares with a plain RGB constant.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void anImageAdShowsAsBothBannersAfterTheServerIsTold() throws Exception {
        loadAd("image");
        assertEquals("POST /handshake?app=essentials body=zone=essentials", served.get(1));
        assertEquals("GET /ad.png", served.get(2));
        assertEquals("GET /impression", served.get(3));
        assertEquals("GET /track/1", served.get(4));
        waitFor(() -> Midlet.adImgV != null && Hud.hudMargin == Midlet.adImgV.getHeight());
        // These are the last row of the top band and the first row of the bottom band, both
        // covered by the ad once hudMargin equals its height.
        assertEquals(0xFF00FF, pixel(Hud.hudMargin - 1));
        assertEquals(0xFF00FF, pixel(screen.getHeight() - Hud.hudMargin));
    }

    @Test
    public void aTextAdRunsItsActionOnATapOnABanner() throws Exception {
        loadAd("text", LANDING, "Play more");
        assertEquals("text", Emulator.midlet.vservAdBanner.getAdType());
        assertEquals("Play more", Emulator.midlet.vservAdBanner.getAdContent());
        screen.pointerPressed(screen.getWidth() / 2, 1);
        waitFor(() -> requests.contains(LANDING));
        assertEquals(0, GameScreen.screenMode);
    }

    @Test
    public void eachActionKindReachesTheDeviceWithTheAdsAddress() throws Exception {
        String[][] actions = {{"tel:5550100", "tel:5550100"}, {"https://localhost/landing", "https://localhost/landing"},
                {"wtai://wp/mc;5550101", "tel:5550101"}, {"sms:5550102?body=hello", "sms:5550102?body=hello"}};
        for (int i = 0; i < actions.length; i++) {
            loadAd("image", actions[i][0]);
            screen.keyPressed(-4); // FIRE with the bottom banner selected
            screen.keyPressed(-5);
            screen.keyPressed(-4);
            screen.keyPressed(-4);
            final String expected = actions[i][1];
            waitFor(() -> requests.contains(expected));
        }
    }

    @Test
    public void theHandshakeFollowsARedirectReadsAnAnswerOfNoLengthAndTakesNoAdAsAFailure() throws Exception {
        String handshake = AppInfo.handshakeUrl;
        try {
            AppInfo.handshakeUrl = "http://localhost:8899/moved?zone=essentials";
            loadAd("text", LANDING, "Moved");
            // Index 2, because the request to /moved takes index 1 before it is redirected.
            assertEquals("POST /handshake?app=essentials body=zone=essentials", served.get(2));
            assertEquals("Moved", Emulator.midlet.vservAdBanner.getAdContent());
            AppInfo.handshakeUrl = "http://localhost:8899/unsized?zone=essentials";
            loadAd("image");
            waitFor(() -> Midlet.adImgV != null);
            AppInfo.handshakeUrl = "http://localhost:8899/none?zone=essentials";
            Emulator.midlet.VadRequest();
            // An answer with no ad counts as a failure, and the failure callback clears adImgV.
            waitFor(() -> Midlet.adImgV == null); // told: the fallback banner shows
        } finally {
            AppInfo.handshakeUrl = handshake;
        }
    }

    @Test
    public void withTheServerDownTheFallbackBannerShowsAndOpensTheStudioPage() throws Exception {
        Emulator.newGame();
        requests.clear();
        Emulator.midlet.VadRequest();
        // The fallback image is scaled to margin height, so hudMargin coming back to margin means
        // the fallback banner is drawn.
        waitFor(() -> Midlet.adImgV == null && Hud.hudMargin == Hud.margin);
        assertEquals(0xFFA500, pixel(Hud.hudMargin - 1));
        screen.pointerPressed(screen.getWidth() / 2, screen.getHeight() - 1);
        waitFor(() -> requests.contains("https://social.example/pages/studio-page"));
    }

    @Test
    public void afterItsThresholdAdTimerShowsTheAdAsAnInterstitial() throws Exception {
        loadAd("image");
        // A second AdTimer, run by hand on the test thread, while the MIDlet's own timer keeps
        // running.
        AdTimer timer = new AdTimer(Emulator.midlet, (GameCanvas) Emulator.get(Emulator.midlet, "menu"),
                new Hud(), screen);
        Midlet.AD_STATE = 1;
        for (int run = 0; run < 10000 && Midlet.AD_STATE == 1; run++) {
            timer.run();
        }
        assertEquals(2, Midlet.AD_STATE);
        // With GAME_SPEED at 100 the threshold is 900 runs, well under the loop's cap of 10000.
        assertEquals(90000 / Midlet.GAME_SPEED, Emulator.get(timer, "adThreshold"));
        waitFor(() -> Emulator.current() instanceof Alert);
        assertTrue(((Alert) Emulator.current()).getImage() != Hud.adFallbackImage); // the ad, even if reloaded
        // The alert's 3000 ms timeout hands the display back to the game screen.
        waitFor(() -> Emulator.current() == screen);
    }
}
