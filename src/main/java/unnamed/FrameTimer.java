package unnamed;

import com.P4.essentials.GameScreen;

import java.util.TimerTask;

final class FrameTimer extends TimerTask
{
    /**
     * Static, so the most recently built timer sets the value for every instance.
     */
    static int turboLength;
    private GameWorld game;
    private int ticks = 0;
    private int gameOverTicks = 0;
    private int levelUpTicks = 0;
    private int animateInterval;
    private int gameOverInterval;
    private int levelUpInterval;
    private int parity;

    FrameTimer(GameWorld gameWorld)
    {
        game = gameWorld;
        // All periods count run() calls and scale inversely with timerPeriod; e.g. timerPeriod 50
        // gives 4, 30, 30 and 80 ticks.
        animateInterval = (200 / game.timerPeriod);
        gameOverInterval = (1500 / game.timerPeriod);
        levelUpInterval = (1500 / game.timerPeriod);
        turboLength = (4000 / game.timerPeriod);
        parity = 0;
    }

    public final void run()
    {
        if (GameScreen.screenMode == 1) game.update();
        if (GameScreen.screenMode != 0)
        {
            ticks++;
            if (ticks >= animateInterval)
            {
                ticks = 0;
                game.animate();
            }
            if (Player.state == 2)
            {
                GameWorld.scrolling = 1;
                GameWorld.scrollOffset++;
                parity++;
                // Energy drops once every second tick while in state 2.
                if (parity % 2 == 0)
                {
                    parity = 0;
                    GameWorld.turboBarWidth--;
                }
                // After turboLength scrolled ticks, player state 2 ends and scrolling stops.
                if (GameWorld.scrollOffset >= turboLength)
                {
                    GameWorld.scrollOffset = 0;
                    Player.state = 1;
                    GameWorld.scrolling = 0;
                }
            }
        }
        if (GameScreen.screenMode == 3)
        {
            // nextLevel runs only once per pass, on the third tick in mode 3, because levelUpTicks
            // is reset only after reaching levelUpInterval.
            if (levelUpTicks == 2) game.nextLevel();
            levelUpTicks++;
            if (levelUpTicks >= levelUpInterval)
            {
                levelUpTicks = 0;
                game.canvas.midlet.showMidBillboard();
            }
        }
        if (GameScreen.screenMode == 4)
        {
            gameOverTicks++;
            if (gameOverTicks >= gameOverInterval) gameOverTicks = 0;
        }
    }
}
