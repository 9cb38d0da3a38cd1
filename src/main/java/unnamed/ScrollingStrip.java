package unnamed;

import javax.microedition.lcdui.game.Sprite;

import com.P4.essentials.GameScreen;

/**
 * Tiling background scrolling strip.
 */
public final class ScrollingStrip {
	/**
	 * Every slot starts as the same shared GameWorld sprite, so all tiles share its width and
	 * frame.
	 */
	Sprite[] sprites; 							// Tile collection - multiple Sprites that advance across the screen. 
	private int count;
	int[] offsetsX;								// x-Coordinate of Sprites collection.
	int[] offsetsY;
	private int wrapWidth;
	private int stripIndex;
	
	public ScrollingStrip(GameWorld world){
		count = 2;
		wrapWidth = ImageUtil.screenWidth;
		initSprites();
	}
	
	/**
	 * Initializes the background scrollable strip.
	 */
	final void initStrip(int i){
		stripIndex = i;
		count = 2;
		offsetsX = new int[count];
		offsetsY = new int[count];
			
		// Tiles sit end to end from x = 0 using the first sprite's width, e.g. 0 and W for two
		// tiles.
		for(int x = 0, ox = 0; x < count; x++){
			offsetsX[x] = ox;
			ox += sprites[0].getWidth();
			offsetsY[x] = GameWorld.platformY[stripIndex];
		}
	}
	
	/**
	 * Fills the strip with the shared sprite.
	 */
	private void initSprites(){
		sprites = new Sprite[count];
		for(int i = 0; i < count; i++){
			sprites[i] = GameWorld.platformSprite;
		}
	}
	
	/**
	 * Loops backgroundscrolling image.
	 */
	final void scroll(){
		if(GameScreen.screenMode == 1){
			// Scroll sprites at given offset.
			for(int q = 0; q < count; q++){
				// Moves left each frame by the base speed plus the extra step.
				offsetsX[q] -= GameWorld.scrollSpeed + GameWorld.scrollOffset;
			}
			// Reset positions once the first sprite has scrolled past the wrap width.
			if(offsetsX[0] <= -wrapWidth){
				int tempX = 0;	
				for(int q = 0; q < count; q++){
					offsetsX[q] = tempX;
					tempX += sprites[0].getWidth();
					offsetsY[q] = GameWorld.platformY[stripIndex];
			    }
			}
		}
	}
}
