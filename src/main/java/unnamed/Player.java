/*
 * Holds the player's sprite, lane and animation frame. reset puts the player at x 10 in the middle
 * of three lanes. moveUp and moveDown step between lanes 0 and 2, playing a sound on each move.
 * paint draws the current frame at the ground y of the current lane. The static state is read and
 * set by other classes as well.
 */
package unnamed;

import com.P4.essentials.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class Player
{
    /**
     * The smaller of the screen's two sides sets the sprite size.
     */
    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;
    private int spriteSize;
    private int frame;
    private int xPos;
    private int lane;
    public Sprite sprite;
    private GameWorld game;
    public static int state = 1;

    public Player(GameWorld gameWorld)
    {
        game = gameWorld;
        if (screenWidth < screenHeight)
            spriteSize = screenWidth;
        else
            spriteSize = screenHeight;
        // Frames are 5/12 by 5/24 of the smaller screen side; e.g. a 240 by 320 screen gives
        // frames of 100 by 50.
        sprite = ImageUtil.loadSprite("/images/game/player.png", 2, 6,
                (int) (spriteSize * (5.0 / 12)), (int) (spriteSize * (5.0 / 24)));
    }

    public final void reset()
    {
        xPos = 10;
        lane = 1;
        frame = 0;
        state = 1;
    }

    public final void paint(Graphics g)
    {
        sprite.setFrame(frame);
        sprite.setPosition(xPos, GameWorld.groundY[lane]);
        sprite.paint(g);
    }

    public final void moveUp()
    {
        if (lane != 0)
        {
            lane--;
            game.canvas.midlet.objsound.play(7);
        }
    }

    public final void moveDown()
    {
        if (lane != 2)
        {
            lane++;
            game.canvas.midlet.objsound.play(7);
        }
    }

    public final void animate()
    {
        if (GameScreen.screenMode == 1)
        {
            frame++;
            if (frame > 3)
            {
                frame = 0;
            }
        }
        // Game-over mode loops frames 4 to 7, while play mode loops frames 0 to 3.
        if (GameScreen.screenMode == 4)
        {
            frame++;
            if (frame > 7)
            {
                frame = 4;
            }
        }
    }
}
