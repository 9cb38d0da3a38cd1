/*
 * Starts the game through the emulator, then checks the screen mode, a painted pixel and the
 * shared midlet reference, and that a sprite whose image is unreadable still gets the frame size
 * asked for.
 */
package com.P4.essentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

import unnamed.ImageUtil;

public class StartTest {
    @Test
    public void midletReachesTheGameScreenInHelpMode() throws Exception {
        Emulator.start(); // returns once the game screen is shown
        assertEquals(2, GameScreen.screenMode);
        int[] pixel = new int[1];
        Image shown = Emulator.paint();
        shown.getRGB(pixel, 0, 1, 2, 2, 1, 1); // the help screen's yellow border
        // getRGB gives ARGB, so the mask drops the alpha byte before comparing with the RGB
        // constant.
        assertEquals(ImageUtil.colorYellow, pixel[0] & 0xFFFFFF);
        assertSame(Emulator.midlet, unnamed.AppInfo.midlet);
    }

    @Test
    public void aSpriteWhoseImageCannotBeReadIsBlankOfTheAskedSize() throws Exception {
        Emulator.start();
        // Only the last two arguments are asserted: they must become the sprite's width and
        // height.
        Sprite sprite = ImageUtil.loadSprite("/images/game/missing.png", 1, 8, 16, 12);
        assertEquals(16, sprite.getWidth());
        assertEquals(12, sprite.getHeight());
    }
}
