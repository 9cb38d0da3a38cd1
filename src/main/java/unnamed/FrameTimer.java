package unnamed;

import com.P4.essentials.GameScreen;

import java.util.TimerTask;

final class FrameTimer extends TimerTask
{
    /**
     * Static, so the most recently built timer sets the value for every instance.
     */
    static int phaseLength;
    private GameWorld game;
    private int ticks = 0;
    private int animTicks = 0;
    private int phaseTicks = 0;
    private int eventInterval;
    private int animInterval;
    private int stepInterval;
    private int parity;

    FrameTimer(GameWorld gameWorld)
    {
        game = gameWorld;
        // All periods count run() calls and scale inversely with gameSpeed; e.g. gameSpeed 50
        // gives 4, 30, 30 and 80 ticks.
        eventInterval = (200 / game.timerPeriod);
        animInterval = (1500 / game.timerPeriod);
        stepInterval = (1500 / game.timerPeriod);
        phaseLength = (4000 / game.timerPeriod);
        parity = 0;
    }

    public final void run()
    {
        if (GameScreen.screenMode == 1) game.update();
        if (GameScreen.screenMode != 0)
        {
            ticks++;
            if (ticks >= eventInterval)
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
                // After phaseLength scrolled ticks, player state 2 ends and scrolling stops.
                if (GameWorld.scrollOffset >= phaseLength)
                {
                    GameWorld.scrollOffset = 0;
                    Player.state = 1;
                    GameWorld.scrolling = 0;
                }
            }
        }
        if (GameScreen.screenMode == 3)
        {
            // startPhase runs only once per pass, on the third tick in mode 3, because phaseTicks
            // is reset only after reaching stepInterval.
            if (phaseTicks == 2) game.nextLevel();
            phaseTicks++;
            if (phaseTicks >= stepInterval)
            {
                phaseTicks = 0;
                game.canvas.midlet.showMidBillboard();
            }
        }
        if (GameScreen.screenMode == 4)
        {
            animTicks++;
            if (animTicks >= animInterval) animTicks = 0;
        }
    }
}
