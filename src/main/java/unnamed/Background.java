/*
 * Draws a scrolling backdrop from one screen-sized image. Two sprites share the scaled image, and
 * two x offsets place copies side by side, starting at 0. In play mode each scroll call moves both
 * offsets left. A copy that has gone fully past the left edge is moved to just right of the other,
 * so the pair keeps covering the screen.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.P4.essentials.GameScreen;

public final class Background
{
    Sprite[] tiles;
    private Image backgroundImage;
    int[] tileX;
    int[] tileY;
    private int tileCount = 2;
    private int imageHeight = ImageUtil.screenHeight;
    private int imageWidth = ImageUtil.screenWidth;

    public Background(GameWorld world)
    {
        try
        {
            backgroundImage = ImageUtil.scaleImage(Image.createImage("/images/game/g_background.png"), imageWidth, imageHeight);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A blank image of the tile's size stands in for one that cannot be read.
            backgroundImage = Image.createImage(imageWidth, imageHeight);
        }
        createSprites();
        layoutTiles();
    }

    private void createSprites()
    {
        tiles = new Sprite[tileCount];
        for (int i = 0; i < tileCount; i++)
        {
            tiles[i] = new Sprite(backgroundImage, backgroundImage.getWidth(), backgroundImage.getHeight());
        }
    }

    private void layoutTiles()
    {
        tileCount = 2;
        tileX = new int[tileCount];
        tileY = new int[tileCount];
        int x = 0;
        for (int i = 0; i < tileCount; i++)
        {
            tileX[i] = x;
            x += backgroundImage.getWidth();
            tileY[i] = 0;
        }
    }

    final void scroll()
    {
        if (GameScreen.screenMode == 1)
        {
            // Each call shifts the offsets left by scrollSpeed plus scrolling minus 1; e.g. speed
            // 3 with scrolling 1 moves them 3 pixels.
            tileX[0] = tileX[0] - GameWorld.scrollSpeed - GameWorld.scrolling + 1;
            tileX[1] = tileX[1] - GameWorld.scrollSpeed - GameWorld.scrolling + 1;
            tileX[0] = (tileX[0] <= -imageWidth) ? tileX[1] + imageWidth : tileX[0];
            // This uses tileX[0] after it was wrapped above, so the two copies stay one image
            // width apart.
            tileX[1] = (tileX[1] <= -imageWidth) ? tileX[0] + imageWidth : tileX[1];
        }
    }
}
