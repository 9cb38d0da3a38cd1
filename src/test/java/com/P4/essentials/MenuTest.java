/*
 * Drives each of the menu's four items on the running MIDlet. Every test opens the menu from a
 * fresh game, by the right soft key or by a tap on the menu button, and checks that opening it
 * pauses the game and stops the music. The methods run in name order, so item4 (Exit) runs last.
 * The menu object and its cursor carry over from one test to the next.
 */
package com.P4.essentials;

import static com.P4.essentials.Emulator.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import org.microemu.MIDletBridge;

import unnamed.SoundFlags;

/** Each menu item, opened from the game screen of the running MIDlet; Exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    private static GameScreen screen;
    private static GameCanvas menu;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
        screen = Emulator.screen();
        menu = (GameCanvas) Emulator.get(Emulator.midlet, "menu");
    }

    /** Opens the menu by the right soft key, or by a tap on the menu button. */
    private static void openMenu(boolean byTap) throws Exception {
        Emulator.newGame();
        assertTrue(Emulator.musicPlays());
        if (byTap) {
            screen.pointerPressed(screen.getWidth() - 1, screen.getHeight() - 1);
            screen.pointerReleased(screen.getWidth() - 1, screen.getHeight() - 1);
        } else {
            screen.keyPressed(-7);
        }
        waitFor(() -> Emulator.current() == menu);
        assertEquals(0, GameScreen.screenMode);
        assertFalse(Emulator.musicPlays());
    }

    /** Taps the row of item 0 to 3. */
    private static void tap(int item) {
        // (item + 1) * height / 6 is the top of the item's row as GameCanvas lays it out, up to
        // rounding, and + 2 steps past that slack. With a height of 320, item 3 gives 215, and 215
        // / 53 - 1 = 3.
        menu.pointerReleased(menu.getWidth() / 2, (item + 1) * menu.getHeight() / 6 + 2);
    }

    @Test
    public void item1ResumeReturnsToThePausedGame() throws Exception {
        openMenu(false);
        menu.keyPressed(-5);
        waitFor(() -> Emulator.current() == screen);
        assertEquals(0, GameScreen.screenMode);
        openMenu(true);
        tap(0);
        waitFor(() -> Emulator.current() == screen);
        // Resume leaves the game paused; the pause key then restarts play.
        screen.keyPressed(-6);
        assertEquals(1, GameScreen.screenMode);
    }

    @Test
    public void item2SoundOffSilencesTheGameAndOnBringsItBack() throws Exception {
        openMenu(false);
        // The previous test's tap(0) left the cursor on Resume, so one step down reaches Sound.
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertFalse(SoundFlags.isSoundOn());
        // Asks for the music directly; with sound off it must not start.
        Emulator.midlet.objsound.play(2);
        assertFalse(Emulator.musicPlays());
        tap(1);
        assertTrue(SoundFlags.isSoundOn());
        Emulator.midlet.objsound.play(2);
        assertTrue(Emulator.musicPlays());
    }

    @Test
    public void item3MusicFlipsItsState() throws Exception {
        openMenu(true);
        // A tap both moves the cursor and selects, so the key steps below start from Music.
        tap(2);
        assertFalse(SoundFlags.isMusicOn());
        menu.keyPressed(-1); // up to Sound, back down to Music
        menu.keyPressed(-2);
        menu.keyPressed(-5);
        assertTrue(SoundFlags.isMusicOn());
    }

    @Test
    public void item4ExitEndsTheMidlet() throws Exception {
        openMenu(false);
        tap(3);
        // Exit ran destroyApp, which stopped every sound.
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != Emulator.midlet);
        assertFalse(Emulator.musicPlays());
    }
}
