/*
 * Drives periodic work from a timer: each run repaints the menu, updates the HUD and refreshes the
 * screen, then advances two counters. One counter issues a VadRequest every tickInterval runs. The
 * other counts only while an ad is loaded, and each time it reaches adThreshold it rolls a chance
 * to show a mid billboard.
 */
package unnamed;

import com.P4.essentials.GameCanvas;
import com.P4.essentials.GameScreen;
import com.P4.essentials.Hud;
import com.P4.essentials.Midlet;

import java.util.TimerTask;

public final class AdTimer extends TimerTask
{
    private GameCanvas menu;
    private GameScreen screen;
    private Hud hud;
    private int adThreshold;
    private int adCounter = 0;
    private int tickInterval;
    private int tickCount = 5;
    private Midlet midlet;

    public AdTimer(Midlet midlet, GameCanvas menu, Hud hud, GameScreen screen)
    {
        this.menu = menu;
        this.hud = hud;
        this.screen = screen;
        this.midlet = midlet;
        // Both limits count run() calls and shrink as GAME_SPEED grows; e.g. GAME_SPEED 50 gives
        // 240 and 500.
        this.tickInterval = (12000 / Midlet.GAME_SPEED);
        adThreshold = (25000 / Midlet.GAME_SPEED);
    }

    /**
     * Responsible for handling the ad counters and states
     */
    public final void run()
    {
        menu.repaint();
        menu.serviceRepaints();
        hud.update();
        screen.refresh();
        // Because tickCount starts at 5, the first request comes tickInterval minus 5 runs after
        // the start.
        tickCount++;
        if (tickInterval == tickCount)
        {
            tickCount = 0;
            midlet.VadRequest();
        }
        if (Midlet.adLoaded)
        {
            adCounter++;
            if (adCounter >= adThreshold && Midlet.AD_STATE == 1)
            {
                // The counter resets before the roll, so after a failed roll the next chance waits
                // a full threshold again.
                adCounter = 0;
                if (ImageUtil.rollChance(true))
                {
                    showAd();
                }
            }
            if (adCounter >= adThreshold && Midlet.AD_STATE == 2)
            {
                adCounter = 0;
                if (ImageUtil.rollChance(true))
                {
                    showAd();
                }
            }
        }
    }

    private void showAd()
    {
        midlet.showMidBillboard();
        Midlet.AD_STATE = 2;
        adThreshold = (90000 / Midlet.GAME_SPEED);
    }
}
