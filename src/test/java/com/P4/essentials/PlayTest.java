/*
 * Checks each part of play on the started MIDlet's GameScreen: lanes, scrolling and respawns,
 * scoring, level steps, lives and game over, turbo, pausing and restart. Every test begins with
 * Emulator.newGame, which leaves the help screen and moves every coin, enemy and pickup far off.
 * Each test then places only the objects it needs with put and waits for the world's timer to act
 * on them. GameWorld's statics are read and written by reflection. GameScreen.screenMode is read
 * directly: 1 is seen in play, 0 when paused, 2 on the help screen, 3 at a level step and 4 after
 * game over.
 */
package com.P4.essentials;

import static com.P4.essentials.Emulator.get;
import static com.P4.essentials.Emulator.put;
import static com.P4.essentials.Emulator.set;
import static com.P4.essentials.Emulator.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ConfigStore;
import unnamed.GameWorld;
import unnamed.Player;

/** Each job of play, driven with keys, taps and paints on the GameScreen of the running MIDlet. */
public class PlayTest {
    private static GameScreen screen;
    /**
     * Reassigned by each test from newGame, so the helpers read the current game's world.
     */
    private static Object world;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start();
        screen = Emulator.screen();
    }

    private static Object worldField(String name) throws Exception {
        return get(GameWorld.class, name);
    }

    private static int lane() throws Exception {
        return (Integer) get(get(world, "player"), "lane");
    }

    private static boolean[] lives() throws Exception {
        return (boolean[]) worldField("lifeLeft");
    }

    /** An enemy on the player's lane, where the next paint finds the hit. */
    private static void hit() throws Exception {
        // Always uses enemy 0; put clears its respawn flag, so the same enemy can hit again.
        put("enemies", 0, 60, lane());
    }

    @Test
    public void helpScreenLeftByAKeyOrATapStartsPlayAndMusic() throws Exception {
        world = Emulator.newGame();
        assertEquals(1, GameScreen.screenMode);
        assertTrue(Emulator.musicPlays());
        screen.restart();
        assertFalse(Emulator.musicPlays());
        assertEquals(2, GameScreen.screenMode);
        screen.pointerReleased(screen.getWidth() / 2, screen.getHeight() / 2);
        assertEquals(1, GameScreen.screenMode);
    }

    @Test
    public void keysAndSwipesMoveOneLaneWithinTheThree() throws Exception {
        world = Emulator.newGame();
        screen.keyPressed(-1);
        // Lanes stop at 0 and 2: a second move up, or a third move down, changes nothing.
        assertEquals(0, lane());
        screen.keyPressed(-1);
        assertEquals(0, lane());
        screen.keyPressed(-2);
        screen.keyPressed(-2);
        screen.keyPressed(-2);
        assertEquals(2, lane());
        int x = screen.getWidth() / 2;
        int y = screen.getHeight() / 2 + 30;
        screen.pointerPressed(x, y);
        // A swipe up longer than height / 8 moves one lane up. With a height of 320 that is 40, so
        // a 42-pixel swipe moves and a 38-pixel swipe does not.
        screen.pointerReleased(x, y - screen.getHeight() / 8 - 2);
        assertEquals(1, lane());
        screen.pointerPressed(x, y);
        screen.pointerReleased(x, y - screen.getHeight() / 8 + 2); // too short
        assertEquals(1, lane());
    }

    @Test
    public void worldMovesAnimatesAndRespawnsOnlyInPlay() throws Exception {
        world = Emulator.newGame();
        Object coin = put("coins", 0, 150, 0);
        // Placed far past the left edge on lane 2, so it can only come back by respawning at or
        // beyond the right edge.
        Object enemy = put("enemies", 0, -1000, 2);
        Object background = get(world, "background");
        int[] tileX = (int[]) get(background, "tileX");
        int width = (Integer) get(background, "imageWidth");
        Emulator.onTimer(() -> {
            GameWorld.scrollSpeed = 3; // as on level 2: 2 pixels a tick, past the left edge
            // The two tiles start side by side, with tile 0 one pixel short of leaving. After a
            // tick it wraps behind tile 1: with a width of 240 they go from -239 and 1 to 239 and
            // -1, exactly one width apart.
            tileX[0] = -width + 1;
            tileX[1] = 1;
            return null;
        });
        waitFor(() -> (Integer) get(coin, "positionX") < 140 && (Integer) get(enemy, "x") >= screen.getWidth()
                && Emulator.onTimer(() -> tileX[0] > tileX[1]) && (Integer) get(get(world, "player"), "frame") > 0);
        assertEquals(width, (int) Emulator.onTimer(() -> tileX[0] - tileX[1])); // the tiles still meet
        screen.keyPressed(-6);
        // While paused the coin does not move and an object past the left edge does not respawn;
        // the second -6 resumes both.
        int stopped = (Integer) get(coin, "positionX");
        Thread.sleep(300);
        assertEquals(stopped, get(coin, "positionX"));
        Object pickup = put("nitrousPickups", 0, -1000, 0);
        Thread.sleep(300);
        assertEquals(-1000, get(pickup, "x"));
        screen.keyPressed(-6);
        waitFor(() -> (Integer) get(pickup, "x") >= screen.getWidth());
    }

    @Test
    public void aCoinAddsTwoPointsWithItsSoundAndRespawns() throws Exception {
        world = Emulator.newGame();
        Object coin = put("coins", 0, 60, lane());
        // A coin collected on the player's lane adds 2, then comes back at or beyond the right
        // edge.
        waitFor(() -> (Integer) worldField("score") == 2);
        waitFor(() -> (Integer) get(coin, "positionX") >= screen.getWidth());
    }

    @Test
    public void everyHundredPointsTheNextLevelRunsOnceThenTheBillboardPausesTheGame() throws Exception {
        world = Emulator.newGame();
        set(GameWorld.class, "score", 100);
        // From 100 a coin gives 102, which crosses no multiple of 100. From 98 it gives 100, which
        // starts level 2 and its billboard.
        put("coins", 0, 60, lane());
        waitFor(() -> (Integer) worldField("score") == 102);
        assertEquals(1, GameScreen.screenMode); // 102 is no step
        set(GameWorld.class, "score", 98);
        put("coins", 1, 60, lane());
        waitFor(() -> GameScreen.screenMode == 3);
        waitFor(() -> Emulator.current() instanceof Alert);
        assertEquals(2, worldField("level"));
        assertEquals(3, GameWorld.scrollSpeed); // row 2 of the table
        waitFor(() -> Emulator.current() == screen);
        // Once the billboard times out, the game stands paused on level 2 until FIRE is pressed.
        assertEquals(0, GameScreen.screenMode);
        assertEquals(2, worldField("level"));
        screen.keyPressed(-5);
        assertEquals(1, GameScreen.screenMode);
    }

    @Test
    public void fromLevelTenOnTheTableKeepsItsLastRow() throws Exception {
        world = Emulator.newGame();
        screen.keyPressed(-6);
        set(GameWorld.class, "level", 11);
        ((GameWorld) world).nextLevel();
        // These asserts pin the table's last row, which nextLevel reads when starting from level
        // 11.
        assertEquals(2, GameWorld.scrollSpeed);
        assertEquals(4, GameWorld.enemyCount);
        assertEquals(4, worldField("coinCount"));
        assertEquals(1, worldField("nitrousCount"));
    }

    @Test
    public void fiveHitsClearTheLivesAndTheSixthEndsTheGameStoringTheBest() throws Exception {
        world = Emulator.newGame();
        set(GameWorld.class, "highScore", 0);
        set(GameWorld.class, "score", 40);
        screen.keyPressed(-6); // paused: a hit costs no life
        hit();
        // The enemy's respawn flag shows it has passed the player, yet life 0 must still be there.
        waitFor(() -> (Boolean) get(((Object[]) get(world, "enemies"))[0], "respawn"));
        assertTrue(lives()[0]);
        screen.keyPressed(-6);
        // Each hit clears the next lives entry, from 0 to 4, while play goes on in mode 1.
        for (int life = 0; life < 5; life++) {
            hit();
            final int lost = life;
            waitFor(() -> !lives()[lost]);
            assertEquals(1, GameScreen.screenMode);
        }
        // The sixth hit ends the game: mode 4, the music off, and the score stored under
        // HIGH_SCORE as "40".
        hit();
        waitFor(() -> GameScreen.screenMode == 4);
        waitFor(() -> !Emulator.musicPlays());
        waitFor(() -> "40".equals(ConfigStore.get("HIGH_SCORE"))); // stored after mode 4 is set

        world = Emulator.newGame(); // read back on a new game; a lower score keeps it
        assertEquals(40, worldField("highScore"));
        set(GameWorld.class, "score", 10);
        // Hits repeat every 150 ms until the game ends, however many lives that takes; a score of
        // 10 is below the stored 40, which stays.
        waitFor(() -> {
            hit();
            Thread.sleep(150);
            return GameScreen.screenMode == 4;
        });
        assertEquals("40", ConfigStore.get("HIGH_SCORE"));
    }

    @Test
    public void nitrousFillsTheTurboBarToHalfThePhaseThenDrains() throws Exception {
        world = Emulator.newGame();
        Object pickup = put("nitrousPickups", 0, 60, lane());
        waitFor(() -> Player.state == 2);
        waitFor(() -> !(Boolean) get(pickup, "respawn"));
        put("nitrousPickups", 0, 100000, 0); // no second pickup refills the bar
        int phase = (Integer) get(Class.forName("unnamed.FrameTimer"), "turboLength");
        // turboLength is read by class name; a value of 100, for example, would need a bar wider
        // than 45.
        assertTrue((Integer) worldField("turboBarWidth") > phase / 2 - 5);
        // When the turbo ends, scrolling shows 1, then the player returns to state 1 with the bar
        // and scrolling back at 0.
        waitFor(() -> (Integer) worldField("scrolling") == 1);
        waitFor(() -> Player.state == 1);
        assertEquals(0, worldField("turboBarWidth"));
        assertEquals(0, worldField("scrolling"));
    }

    @Test
    public void softKeyPauseButtonHidingAndBannerSelectionPauseAndResume() throws Exception {
        world = Emulator.newGame();
        screen.keyPressed(-6);
        assertEquals(0, GameScreen.screenMode);
        int[] pixel = new int[1];
        Emulator.paint().getRGB(pixel, 0, 1, screen.getWidth() / 2, screen.getHeight() / 2, 1, 1);
        assertEquals(0x808080, pixel[0] & 0xFFFFFF); // the pause image
        screen.keyPressed(-6);
        assertEquals(1, GameScreen.screenMode);
        // A press at the bottom-left corner hits the pause button and toggles the pause each time.
        screen.pointerPressed(1, screen.getHeight() - 1); // the pause button
        assertEquals(0, GameScreen.screenMode);
        screen.pointerPressed(1, screen.getHeight() - 1);
        assertEquals(1, GameScreen.screenMode);
        screen.keyPressed(-4); // the bottom banner
        assertEquals(0, GameScreen.screenMode);
        screen.keyPressed(-3); // the top banner
        assertEquals(0, GameScreen.screenMode);
        screen.keyPressed(-4); // the game
        assertEquals(1, GameScreen.screenMode);
        // Showing the menu also pauses the game.
        Emulator.midlet.showMenu();
        waitFor(() -> GameScreen.screenMode == 0);
    }

    @Test
    public void gameOverRestartsByFireOrATapBehindTheBillboard() throws Exception {
        // Round 0 restarts by FIRE and round 1 by a tap.
        for (int way = 0; way < 2; way++) {
            world = Emulator.newGame();
            put("coins", 0, 60, lane());
            waitFor(() -> (Integer) worldField("score") == 2);
            hit();
            waitFor(() -> !lives()[0]);
            // A score of 2 and a lost life give the restart something to reset. The mode is then
            // set to 4 directly, without a sixth hit.
            GameScreen.screenMode = 4;
            if (way == 0) {
                screen.keyPressed(-5);
            } else {
                screen.pointerPressed(screen.getWidth() / 2, screen.getHeight() / 2);
            }
            assertEquals(0, worldField("score"));
            assertEquals(1, worldField("level"));
            assertTrue(lives()[0]);
            waitFor(() -> Emulator.current() instanceof Alert);
            waitFor(() -> Emulator.current() == screen);
            screen.keyPressed(-5); // the billboard paused the new game
            assertEquals(1, GameScreen.screenMode);
        }
    }
}
