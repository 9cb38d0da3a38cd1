package com.P4.essentials;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

/**
 * Holds the images of the banner bands and buttons drawn over the game, and the bands' heights.
 */
public final class Hud {
    /** Height of the top and bottom bands the game lays its platforms out between. */
    public static int margin;
    /** Height of the banner now drawn in the bands; GameScreen hit-tests the bands with it. */
    public static int hudMargin;
    public static Image adFallbackImage;
    public static Image facebookButtonImage;
    public static Image menuButtonImage;
    public static Image pauseButtonImage;

    Hud() {
        margin = ImageUtil.screenHeight / 10;
        adFallbackImage = loadImage("/images/hud/banner.png", ImageUtil.screenWidth, margin);
        facebookButtonImage = loadImage("/images/hud/facebook.png", margin, margin);
        menuButtonImage = loadImage("/images/hud/menu.png", margin, margin);
        pauseButtonImage = loadImage("/images/hud/pause.png", margin, margin);
        update();
    }

    private static Image loadImage(String path, int width, int height) {
        try {
            return ImageUtil.scaleImage(Image.createImage(path), width, height);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }//end try-catch
    }

    /**
     * Keeps hudMargin at the height of the banner that GameScreen draws: the ad image, else the
     * fallback image.
     */
    public final void update() {
        hudMargin = (Midlet.adImgV != null ? Midlet.adImgV : adFallbackImage).getHeight();
    }
}
