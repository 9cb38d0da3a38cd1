package com.P4.essentials;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.AdTimer;
import unnamed.AppInfo;
import unnamed.SoundManager;

/**
 * The MIDlet the phone starts: it builds the screens, starts a game and runs the ads
 *
 */
public final class Midlet extends MIDlet implements AdListener {
    /** Period of AdTimer in ms; AdTimer counts its periods in runs of this length. */
    public static int GAME_SPEED = 100;
    /** Set once an ad has arrived, so that AdTimer shows interstitials. */
    public static boolean adLoaded = false;
    /** 1 until the first interstitial, then 2. */
    public static int AD_STATE = 1;
    /** The image ad drawn as the top and bottom banners, or null for the fallback image. */
    public static Image adImgV;

    public SoundManager objsound;
    public AdLoader vservAdBanner;
    private GameScreen screen;
    private GameCanvas menu;

    protected final void startApp() {
        if (screen == null) {
            AppInfo.midlet = this;
            AppInfo.handshakeUrl = getAppProperty("Ad-Handshake-URL");
            AppInfo.adQuery = getAppProperty("Ad-Query");
            objsound = new SoundManager(this);
            screen = new GameScreen(this);
            Hud hud = new Hud();
            menu = new GameCanvas(this, screen);
            vservAdBanner = new AdLoader(this);
            screen.restart();
            Display.getDisplay(this).setCurrent(screen);
            new Timer().schedule(new AdTimer(this, menu, hud, screen), GAME_SPEED, GAME_SPEED);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        objsound.stopAll();
    }

    /**
     * Shows the loaded ad, or the fallback image, for a few seconds, then the screen shown before.
     */
    public final void showMidBillboard() {
        Alert billboard = new Alert(null, null, adImgV != null ? adImgV : Hud.adFallbackImage, null);
        if (vservAdBanner.ready && "text".equals(vservAdBanner.getAdType())) {
            billboard.setString((String) vservAdBanner.getAdContent());
        }
        billboard.setTimeout(3000);
        Display.getDisplay(this).setCurrent(billboard); // hides, then gives back, the screen shown now
    }

    public final void showMenu() {
        Display.getDisplay(this).setCurrent(menu);
    }

    /** Starts loading a new ad. */
    public final void VadRequest() {
        vservAdBanner.start();
    }

    public final void vservAdReceived(AdLoader loader) {
        if ("image".equals(loader.getAdType())) {
            adImgV = (Image) loader.getAdContent();
        }
        adLoaded = true;
    }

    public final void vservAdFailed(AdLoader loader) {
        adImgV = null;
    }
}
