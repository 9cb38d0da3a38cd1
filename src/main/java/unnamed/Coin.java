/*
 * Moves one coin left by the world's scroll speed and offset plus one pixel on each update. Once
 * it is fully off the left edge, it respawns in a random lane at an x from fillUniqueRandom, with
 * bounds of one and three screen widths. Every coin holds the same static GameWorld sprite.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * The Coin class defines behaviour and methods for the Coin Sprite
 *
 */
public final class Coin {

    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;

    public int x;
    public int lane;

    Sprite sprite;

    public boolean respawn;
    private int[] frames = {
            0,
            1,
            2,
            3,
            4,
            5
    };

    public Coin(GameWorld world) {
        this.sprite = GameWorld.enemySprite;
        this.sprite.setFrameSequence(frames);
    }//end Coin()

    final void reset(int newx) {
        respawn = false;
        x = newx;
        lane = ImageUtil.randomInt(0, 3);
    }//end reset()

    public final void update() {
        x = x - GameWorld.scrollSpeed - GameWorld.scrollOffset - 1;
        if (x < -sprite.getWidth()) {
            // Only positions[0] is used; the array size just follows GameWorld.enemyCount.
            int[] positions = new int[GameWorld.enemyCount];
            positions = ImageUtil.fillUniqueRandom(positions, screenWidth, 3 * screenWidth);
            reset(positions[0]);
        }
    }
}//end Coin()
