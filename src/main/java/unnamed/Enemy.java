package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Enemy class
 *
 */
public final class Enemy {

    private int screenHeight = ImageUtil.tileHeight;
    private int screenWidth = ImageUtil.tileWidth;

    public int x;
    public int y;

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

    public Enemy(GameWorld level) {
        this.sprite = GameWorld.enemySprite;
        this.sprite.setFrameSequence(frames);
    }//end Enemy()

    public final void update() {
        x = x - GameWorld.scrollSpeed - GameWorld.extraSpeed;

        if (x < -sprite.getWidth() || respawn) {
            int[] positions = new int[GameWorld.spawnPoolSize];
            positions = ImageUtil.fillUniqueRandom(positions, 3 * screenWidth, 4 * screenWidth);
            x = positions[0]; // only 1 used here
            respawn = false; // dead flag
            y = ImageUtil.randomInt(0, 3); // this is updated
        }//end if
    }//end update
}//end  "Enemy class"
