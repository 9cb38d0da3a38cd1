/*
 * Draws a full-screen menu of four rows under a title row and turns keys and taps into one
 * selection path. keyPressed only moves the cursor or hands it to selectItem. pointerReleased maps
 * the tap's row to an index with the same rowHeight that paint lays out, then calls selectItem
 * directly. The Sound and Music labels are read from SoundFlags on every paint, so a toggle shows
 * once selectItem repaints.
 */
package com.P4.essentials;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.ImageUtil;
import unnamed.SoundFlags;

/**
 * The menu: Resume, Sound on/off, Music on/off and Exit, chosen with UP/DOWN and FIRE or by a tap
 *
 */
public final class GameCanvas extends Canvas {
    /**
     * Used both for the cursor wrap and for rowHeight's split into ITEMS + 2 rows.
     */
    private static final int ITEMS = 4;
    private Midlet midlet;
    private GameScreen game;
    private int cursor = 0;

    private Font font = Font.getFont(
            Font.FACE_MONOSPACE,
            Font.STYLE_BOLD,
            Font.SIZE_MEDIUM);

    GameCanvas(Midlet _midlet, GameScreen _game) {
        midlet = _midlet;
        game = _game;
        setFullScreenMode(true);
    }//end constructor

    private String itemText(int index) {
        switch (index) {
            case 0:
                return "Resume";
            case 1:
                return SoundFlags.isSoundOn() ? "Sound: On" : "Sound: Off";
            case 2:
                return SoundFlags.isMusicOn() ? "Music: On" : "Music: Off";
            default:
                return "Exit";
        }//end switch()
    }

    // the title takes row 0, item i row i + 1
    private int rowHeight() {
        // Example: a height of 320 gives 53, so item 1 fills rows 106 to 158 and its text starts
        // at 132.
        return getHeight() / (ITEMS + 2);
    }

    protected final void paint(Graphics g) {
        g.setColor(ImageUtil.colorYellow);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(ImageUtil.colorBlack);
        g.fillRect(getWidth() / 20, getHeight() / 20, getWidth() - 2 * getWidth() / 20, getHeight() - 2 * getHeight() / 20);

        g.setFont(font);
        g.setColor(ImageUtil.colorWhite);
        g.drawString("MENU", getWidth() / 2, rowHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < ITEMS; i++) {
            g.setColor(i == cursor ? ImageUtil.colorYellow : ImageUtil.colorRed);
            g.drawString(itemText(i), getWidth() / 2, (i + 1) * rowHeight() + rowHeight() / 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    private void selectItem(int index) {
        cursor = index;
        if (index == 0) {
            Display.getDisplay(midlet).setCurrent(game);
        } else if (index == 1) {
            SoundFlags.toggleSound();
        } else if (index == 2) {
            SoundFlags.toggleMusic();
        } else {
            // destroyApp runs first because notifyDestroyed does not call it; here it stops all
            // sounds.
            midlet.destroyApp(true);
            midlet.notifyDestroyed();
        }
        repaint();
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
                // Adding ITEMS first keeps the left side non-negative, since Java's % keeps the
                // sign: cursor 0 goes to (0 + 3) % 4 = 3, which is Exit.
                cursor = (cursor + ITEMS - 1) % ITEMS;
                break;
            case -2:
                cursor = (cursor + 1) % ITEMS;
                break;
            case -5:
                selectItem(cursor);
                break;
        }//end switch()
        repaint();
    }//end keyPressed()

    public final void pointerReleased(int x, int y) {
        // A tap in the title row gives -1, and a tap below the last item gives 4 or more; the
        // range check drops both.
        int index = y / rowHeight() - 1;
        if (index >= 0 && index < ITEMS) {
            selectItem(index);
        }
    }//end pointerReleased()
}
