/*
 * Holds one collectible's X position, lane and collected flag; spawn clears the flag, sets X and
 * picks a random lane.
 */
package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**Collectible class where methods and properties are found.
	   */

public final class Coin2 {
    private int screenHeight = ImageUtil.screenHeight;
    private int screenWidth = ImageUtil.screenWidth;
    /** X position. */
    public int positionX;
    /**Platform lane number where the collectible appears. Ranges from 0 to 2*/
    public int lane;
	/** Flag indicating if a collectible has been collected to avoid duplicate. */
	public boolean collected;
    /** Collectible sprite. */
    Sprite sprite;	
	/** Collectible animation. */
    private int[] frames = {0, 1, 2, 3, 4, 5, 6, 7};
	
    public Coin2(GameWorld world) {
        // Every Coin2 uses the same static coinSprite, so GameWorld repositions it before each
        // paint.
        sprite = GameWorld.coinSprite;
        sprite.setFrameSequence(frames);
    }

    final void spawn(int nX) {
    	this.collected = false;
		positionX = nX;
		this.lane = ImageUtil.randomInt(0, 3);
    }

    final void spawnRandom() {
    	// Uses the first value of a new fillUniqueRandom array sized by GameWorld.enemyCount, with
    	// screenWidth and twice that as bounds.
    	spawn(ImageUtil.fillUniqueRandom(new int[GameWorld.enemyCount], screenWidth, screenWidth * 2)[0]);
    }
}
