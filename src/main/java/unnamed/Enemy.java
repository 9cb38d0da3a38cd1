/*
 * Moves one enemy left by the world's scroll speed and offset on each update, one pixel slower
 * than a coin. It respawns in a random lane at an x from fillUniqueRandom, with bounds of three
 * and four screen widths, either after passing the left edge or when its respawn flag is set.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Enemy class
 *
 */
public final class Enemy {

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
            5,
            6,
            7
    };

    public Enemy(GameWorld world) {
        this.sprite = GameWorld.nitrousSprite;
        this.sprite.setFrameSequence(frames);
    }//end Enemy()

    public final void update() {
        x = x - GameWorld.scrollSpeed - GameWorld.scrollOffset;

        // The public respawn flag forces a respawn, and reset clears it, so each request fires
        // once.
        if (x < -sprite.getWidth() || respawn) {
            int[] positions = new int[GameWorld.enemyCount];
            positions = ImageUtil.fillUniqueRandom(positions, 3 * screenWidth, 4 * screenWidth);
            reset(positions[0]); // only 1 used here
        }//end if
    }//end update

    final void reset(int newx) {
        respawn = false; // dead flag
        x = newx;
        lane = ImageUtil.randomInt(0, 3);
    }//end reset()
}//end  "Enemy class"
