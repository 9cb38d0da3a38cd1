/*
 * Runs the game canvas: it sizes the font and overlay images from the screen, paints the world, ad
 * strips, HUD buttons and an overlay for the current mode, and turns keys and touches into player
 * moves, selection changes and pause, resume, restart or menu actions. The static screenMode is
 * the shared state: pause, resume, restart, keyPressed and the pointer handlers set it, and paint
 * picks its overlay from it. The selected array is a cursor over the top edge item (0), the game
 * item (1) and the bottom edge item (lastIndex). Key and touch input both move that cursor before
 * acting on it.
 */
package com.P4.essentials;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameWorld;
import unnamed.ImageUtil;

/**
 * Handles the game screen
 *
 */
public final class GameScreen extends Canvas {
    /**
     * Initial values only; the constructor overwrites both with the full-screen canvas size and
     * writes them back into ImageUtil.
     */
    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;
    public Midlet midlet;
    private static Image pauseImage;
    public static Image gameOverImage;
    private static Image levelUpImage;

    public Font font = Font.getFont(
            Font.FACE_MONOSPACE,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);

    // what screen are we on: 0 paused, 1 playing, 2 help, 3 level up, 4 game over
    public static int screenMode = 2;

    private int dirUp = Canvas.UP;
    /**
     * Only compared with the argument of moveSelection, so it just has to differ from dirUp.
     */
    private int dirDown = 2;

    /**
     * selectItem leaves exactly one entry true and clears all eight slots, while moveSelection
     * only walks indexes 0 to lastIndex; index 1 starts selected.
     */
    private boolean[] selected = {
            false,
            true, // currently selected
            false,
            false,
            false,
            false,
            false,
            false};
    private int cursor = 0;

    /**
     * Highest selectable index; with 2 the cursor cycles over three items: top edge, game, bottom
     * edge.
     */
    private int lastIndex = 2;

    /**
     * Static, so it holds one value for every instance; paint and all input handling do nothing
     * unless it is 1.
     */
    private static int running = 1;

    private int shortSide;
    private int longSide;

    //touch handling variables
    private int pressY;

    private GameWorld world;

    /**
     * Set in the constructor; every key and pointer handler checks it first.
     */
    private boolean ready;

    /**
     * Moves the single true flag one step and wraps at both ends. Up scans upward so a newly set
     * i-1 is never revisited, and down scans downward for the same reason. With lastIndex 2: down
     * from 1 gives 2, down from 2 wraps to 0, up from 0 wraps to 2.
     */
    private void moveSelection(int dir) {
        if (dir == dirUp) {
            for (int i = 0; i <= lastIndex; i++) {
                if (selected[i]) {
                    selected[i] = false;
                    if (i != 0) {
                        selected[i - 1] = true;
                    } else {
                        // Pushing i past the bound ends the scan, so the wrapped flag at lastIndex
                        // is not moved again.
                        i = lastIndex + 1; // exit loop
                        selected[lastIndex] = true;
                    }
                } else {
                    selected[i] = false;
                }
            }
        }
        if (dir == dirDown) {
            for (int i = lastIndex; i >= 0; i--) {
                if (selected[i]) {
                    selected[i] = false;
                    if (i != lastIndex) {
                        selected[i + 1] = true;
                    } else {
                        // Ends the scan so the wrapped flag at 0 is not moved again.
                        i = -1; // exit loop

                        selected[0] = true;
                    }
                } else {
                    selected[i] = false;
                }
            }
        }
    }

    private void selectItem(int index) {
        for (int i = 0; i < selected.length; i++) {
            if (i == index) {
                selected[i] = true;
            } else {
                selected[i] = false;
            }
        }
    }

    /**
     * Full-screen mode is set before the size is read, and ImageUtil's sizes are updated before
     * images are scaled, so later readers of ImageUtil.screenWidth and screenHeight, such as the
     * Coin and Enemy field initializers, see the full-screen size.
     */
    GameScreen(Midlet _midlet) {
        midlet = _midlet;
        setFullScreenMode(true);
        ready = true;

        // get stuff
        screenWidth = getWidth(); // force override
        ImageUtil.screenWidth = screenWidth;
        screenHeight = getHeight(); // force override
        ImageUtil.screenHeight = screenHeight;

        // get small and big sides
        if (screenWidth < screenHeight) {
            shortSide = screenWidth;
            longSide = screenHeight;
        } else {
            shortSide = screenHeight;
            longSide = screenWidth;
        }

        // Screens under 220 pixels tall get the small bold font and taller ones the large bold
        // font, replacing the field's plain default.
        if (ImageUtil.screenHeight < 220) {
            font = Font.getFont(
                    Font.FACE_MONOSPACE,
                    Font.STYLE_BOLD,
                    Font.SIZE_SMALL);
        } else {
            font = Font.getFont(
                    Font.FACE_MONOSPACE,
                    Font.STYLE_BOLD,
                    Font.SIZE_LARGE);
        }

        midlet = _midlet;

        world = new GameWorld(this);

        // load all images
        int imgHeight = (int) (0.3125 * longSide);
        // Overlays are sized from the long and short sides, so they keep one shape in either
        // orientation: on 240x320, longSide 320 gives a height of 100 and shortSide 240 gives a
        // width of 200.
        int imgWidth = (int) (5.0 / 6 * shortSide);

        // Each image loads in its own try, so a failing resource leaves only that field unset and
        // the rest still load.
        try {
            pauseImage = ImageUtil.scaleImage(
                    Image.createImage(
                            "/images/game/pause.png"),
                    imgWidth,
                    imgHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }//end try-catch

        try {
            gameOverImage = ImageUtil.scaleImage(
                    Image.createImage(
                            "/images/game/game_over.png"),
                    imgWidth,
                    imgHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }//end try-catch

        try {
            levelUpImage = ImageUtil.scaleImage(
                    Image.createImage(
                            "/images/game/level_up.png"),
                    imgWidth,
                    imgHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }//end try-catch

    }//end constructor

    //call this method after gameover
    public final void restart() {
        // Puts the game back on the help screen, so the next key press or pointer release switches
        // to play, before calling world.start().
        screenMode = 2;
        running = 1;
        world.start();
    }//end restart()

    protected final void hideNotify() {
        super.hideNotify();
        // A game-over screen stays as it is when the canvas is hidden, any other mode becomes
        // paused, and sound stops in every case.
        if (GameScreen.screenMode != 4) {
            pause();
        }
        midlet.objsound.stopAll();
    }

    /**
     * The game is painted through this method
     *
     * @param g
     */
    protected final void paint(Graphics g) {
        // Nothing is drawn unless running is 1. The world is drawn first, then the ad strips, the
        // highlight for an edge selection and the corner buttons, and the mode overlay last.
        if (running == 1) {
            world.paint(g); // draw world objects

            // ADs
            if (Midlet.adImgV != null) {
                g.drawImage(Midlet.adImgV, screenWidth / 2,
                        Hud.hudMargin, Graphics.HCENTER | Graphics.BOTTOM);
            } else {
                g.drawImage(Hud.adFallbackImage, 0,
                        Hud.hudMargin, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (Midlet.adImgV != null) {
                g.drawImage(Midlet.adImgV, screenWidth / 2,
                        screenHeight - Hud.hudMargin, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(Hud.adFallbackImage, 0,
                        screenHeight - Hud.hudMargin, Graphics.LEFT | Graphics.TOP);
            }
            // The button image appears only over the selected edge strip; with the game item
            // selected, neither strip gets it.
            if (selected[0]) {
                g.drawImage(Hud.facebookButtonImage, 0,
                        Hud.hudMargin, Graphics.LEFT | Graphics.TOP);
            } else if (selected[lastIndex]) {
                g.drawImage(Hud.facebookButtonImage, 0,
                        screenHeight - Hud.hudMargin, Graphics.LEFT | Graphics.BOTTOM);
            }

            g.drawImage(Hud.menuButtonImage, screenWidth, screenHeight - Hud.menuButtonImage.getHeight(),
                    Graphics.RIGHT | Graphics.TOP);

            g.drawImage(Hud.pauseButtonImage, 0, screenHeight - Hud.menuButtonImage.getHeight(),
                    Graphics.LEFT | Graphics.TOP);

            // The help overlay fills the whole screen and covers everything drawn before it.
            if (screenMode == 2)//Help Screen
            {
                //Draw the Background
                g.setColor(ImageUtil.colorYellow);
                g.fillRect(0, 0, ImageUtil.screenWidth, ImageUtil.screenHeight);

                //Draw a boundary
                g.setColor(ImageUtil.colorBlack);
                // The black panel is inset by one twentieth of each side: on 240x320 it starts at
                // (12,16) and measures 216x288.
                g.fillRect(ImageUtil.screenWidth / 20, ImageUtil.screenHeight / 20, ImageUtil.screenWidth - 2 * ImageUtil.screenWidth / 20, ImageUtil.screenHeight - 2 * ImageUtil.screenHeight / 20);

                //Draw Heading
                g.setColor(ImageUtil.colorWhite);
                g.setFont(font);

                g.drawString(" HELP ", ImageUtil.screenWidth / 2 - font.stringWidth("HELP"), ImageUtil.screenHeight / 10, Graphics.LEFT | Graphics.TOP);

                //draw contents of the help screen
                g.setColor(ImageUtil.colorRed);
                g.drawString("1.) Collect Coins..", ImageUtil.screenWidth / 20, ImageUtil.screenHeight / 10 + 2 * font.getHeight(), Graphics.LEFT | Graphics.TOP);

                g.drawString("2.) Beware Of The Enemies..", ImageUtil.screenWidth / 20, ImageUtil.screenHeight / 10 + 3 * font.getHeight(), Graphics.LEFT | Graphics.TOP);

            } else if (screenMode == 0) {
                g.drawImage(pauseImage,
                        screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            } else if (screenMode == 3) {
                g.drawImage(levelUpImage,
                        screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            } else if (screenMode == 4) {
                g.setColor(ImageUtil.colorWhite);

                g.drawImage(gameOverImage,
                        screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so the new frame is drawn when this
     * returns.
     */
    public final void refresh() {
        repaint();
        serviceRepaints();
    }

    private void pause() {
        // Does nothing on the game-over screen, so that screen is never replaced by the pause
        // overlay.
        if (GameScreen.screenMode != 4) {
            GameScreen.screenMode = 0;
            midlet.objsound.stopAll();
        }
    }

    private void resume() {
        // Only the paused and help screens can resume, so level-up and game-over are left alone;
        // resuming moves the cursor back to the game item.
        if (GameScreen.screenMode == 0
                || GameScreen.screenMode == 2) {
            selectItem(1);
            GameScreen.screenMode = 1;
            midlet.objsound.play(2);
        }
    }

    private void pauseOrResume() {
        if (GameScreen.screenMode == 0) {
            resume();
        } else {
            pause();
        }
    }

    public final void keyPressed(int keyCode) {
        if (ready && running == 1) {
            // On the help screen any key only starts play, and the key itself is not acted on.
            if (screenMode == 2) {
                screenMode = 1;
                midlet.objsound.play(2);

            } else {
                switch (keyCode) {
                    // -1 and -2 move the player, -3 and -4 both step the selection down, -5
                    // activates the selected item, -6 toggles pause and -7 opens the menu.
                    case -1:
                        world.player.moveUp();
                        break;
                    case -2:
                        world.player.moveDown();
                        break;
                    case -3:
                    case -4:
                        moveSelection(dirDown);
                        // After the step, an edge item pauses and the game item resumes. With
                        // lastIndex 2: from 1 the cursor goes to 2 and pauses, from 2 it wraps to
                        // 0 and pauses, and from 0 it goes to 1 and resumes.
                        if (selected[0] || selected[lastIndex]) {
                            pause();
                        }
                        if (selected[1]) {
                            resume();
                        }
                        break;
                    case -5:
                        midlet.objsound.play(20);
                        if (selected[0]) // facebook
                        {
                            openFacebookPage();
                            pause();
                        } else if (selected[lastIndex]) // facebook
                        {
                            openFacebookPageAlt();
                            pause();
                        } else if (selected[1]) //resume
                        {
                            // On the game-over screen, activating the game item shows the
                            // billboard and restarts instead of resuming.
                            if (GameScreen.screenMode == 4) {
                                midlet.showMidBillboard();
                                restart(); // restart the game
                            } else {
                                resume();
                            }
                        }
                        break;
                    case -6:
                        pauseOrResume();
                        break;
                    case -7:
                        showMenuScreen();
                        break;
                }//end switch()
            }//end else
        }//end if()
    }//end keyPressed()

    public final void keyReleased(int keyCode) {/* ignore release events */
    }

    private void showMenuScreen() {
        // Marking the game paused before handing over to the menu means the pause overlay is
        // showing when this canvas is displayed again.
        screenMode = 0;
        midlet.showMenu();
        midlet.objsound.stopAll();
    }

    private void openFacebookPage() {
        // Uses the ad banner's action when an ad is ready; otherwise it asks the platform to open
        // a fixed page, and a failed request is only printed.
        if (midlet.vservAdBanner.ready) {
            midlet.vservAdBanner.performAction();
        } else {
            try {
                midlet.platformRequest("https://social.example/pages/studio-page");
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            } // end try-catch
        }
    }

    private void openFacebookPageAlt() {
        if (midlet.vservAdBanner.ready) {
            midlet.vservAdBanner.performAction();
        } else {
            try {
                midlet.platformRequest("https://social.example/pages/studio-page");
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            } // end try-catch
        }
    }

/* touch handling methods */

    public final void pointerPressed(int x, int y) {
        // Hit regions are checked in order: the bottom-right menu area, which acts on release,
        // then the bottom-left pause area, the top strip, the bottom strip and finally the play
        // area. The corner checks come first, so they take precedence over the bottom strip. The
        // click sound plays on every press, even on the help screen.
        if (ready) {
            // click sound
            midlet.objsound.play(20);

            if (running == 1 && screenMode != 2) {
                if (
                        (x > screenWidth - Hud.menuButtonImage.getWidth() && y > screenHeight - Hud.menuButtonImage.getHeight())
                ) {
                    /* do nothing */
                } else if (x < Hud.pauseButtonImage.getWidth()
                        && y > screenHeight - Hud.menuButtonImage.getHeight()) {
                    if (screenMode != 4) {
                        pauseOrResume();
                    }
                } else if (y < Hud.hudMargin) {
                    // A touch on a strip selects that edge item and reuses key -5, so touch and
                    // keys share one activation path.
                    selectItem(0);
                    keyPressed(-5);
                } else if (y >= screenHeight - Hud.hudMargin) {
                    selectItem(lastIndex);
                    keyPressed(-5);
                } else {
                    //game over on touch
                    if (screenMode == 4) {
                        midlet.showMidBillboard();
                        restart(); // restart the game
                    } else {
                        resume();
                        // The press height is kept so that pointerReleased can measure a vertical
                        // swipe from it.
                        pressY = y;
                        selectItem(1);
                    }
                }
            }
        }
    }// end pointerPressed()

    /**
     * Pointer events implemented in this method
     *
     * @param x
     * @param y
     */
    public final void pointerReleased(int x, int y) {
        if (ready) {
            if (running == 1) {
                // A release on the help screen starts play, and the same release can still act as
                // a menu tap or a swipe below.
                if (screenMode == 2) {
                    screenMode = 1;
                    midlet.objsound.play(2);
                }

                if ((x > screenWidth - Hud.menuButtonImage.getWidth()
                        && y > screenHeight - Hud.menuButtonImage.getHeight())

                        ) {
                    showMenuScreen();
                } else if (y > Hud.hudMargin && y < screenHeight - Hud.hudMargin) {
                    if ((y - pressY) > (screenHeight / 8)) {
                        world.player.moveDown();

                    } else if ((y - pressY) < 0) {
                        if (-1 * (y - pressY) > (screenHeight / 8)) {
                            world.player.moveUp();

                        }
                    }
                }//end if- else
            }//end if
        }
    }//end pointerReleased()

    protected final void pointerDragged(int x, int y) {
        // not being used
    }//end pointerDragged
}
