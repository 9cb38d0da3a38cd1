/*
 * Holds shared colour constants and screen size as static fields, random helpers built on
 * randomInt, and sprite loading. loadSprite reads an image, resizes it with scaleImage to fit a
 * grid of frames, and cuts it into a Sprite. scaleImage blends the nearest two source columns and
 * rows, with positions kept in sixteenths of a pixel.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Shared image helpers, colour constants and random helpers; screenWidth and screenHeight
 * default to 0 until assigned.
 */
public final class ImageUtil {
	public static int colorRed;
	public static int colorYellow;
	public static int colorWhite;
	public static int colorBlack;
	public static int screenWidth;
	public static int screenHeight;
	static {
		colorRed = 0xFF0000;
		colorYellow = 0xFFFF00;
		colorWhite = 0xFFFFFF;
		colorBlack = 0x000000;
	}
	
	/**
	 * Values run from min to max - 1, for example 1 to 99 for min 1 and max 100. Equal min and max
	 * make the remainder divide by zero and throw ArithmeticException.
	 */
	public static int randomInt(final int min, final int max) {
		final Random rand;
		int randInt;
		rand = new Random();
		randInt = rand.nextInt() % (max -min);
		if(randInt < 0) {
			randInt = -randInt;
		}
		return min + randInt;
	}
	
	public static boolean rollChance(boolean isRare) {
		int r;
		r = randomInt(1, 100);
		// With r in 1 to 99, only 21 through 49 pass, so 29 of 99 draws return true.
		if(r > 20 && r < 50) {
			return true;
		}
		return false;
	}
	
	public static int[] fillUniqueRandom(int[] array, final int min, final int max) {
		try {
			int count;
			boolean filling;
			boolean hasDup;
			int randInt;
			Vector values;
			count = 0;
			hasDup = false;
			filling = true;
			values = new Vector();
			values.addElement(array);
			
			// The loop ends only once array.length distinct values are stored, so max - min must
			// be at least the array length. A zero-length array throws on its first store, which
			// the catch absorbs.
			while(filling) {
				randInt = randomInt(min, max);
				Integer x = new Integer(randInt);
				// Vector.contains compares with equals, so a value drawn before is not stored and
				// the loop draws again.
				if(values.contains(x)) {
					hasDup = true;
				}
				
				if(hasDup) {
					hasDup = false;
				}
				else {
					array[count] = randInt;
					values.addElement(x);
					count++;
				}
				
				if(count > array.length - 1) {
					filling = false;
				}
			}
		}
		catch(Exception ex) {
		}
		return array;
	}

	public static Image scaleImage(final Image src, final int width,
			final int height) {
		int srcHeight;
		int srcWidth;
		int[] colGrid;
		int[] srcGrid;
		int[] rowSrc;
		int[] rowGrid;
		int[] colWeight;
		int[] rowWeight;
		int[] srcPixels;
		int[] destPixels;
		
		srcPixels = new int[src.getWidth() * src.getHeight()];
		src.getRGB(srcPixels, 0, src.getWidth(), 0, 0, src.getWidth(),
				src.getHeight());
		
		destPixels = new int[width * height];
		srcWidth = src.getWidth();	
		colGrid = new int[width];
		for (int i = 0, srcRight = srcWidth - 1 << 4; i < width; i++) {
			// Each column's centre in source sixteenths is 16 * ((i + 0.5) * srcWidth / width -
			// 0.5), clamped to the image. Halving 4 columns to 2 gives 8 and 40: columns 0 and 2,
			// each with fraction 8/16.
			colGrid[i] = ((i << 1 | 0x01) * srcWidth << 3) / width - 8;
			if (colGrid[i] < 0) {
				colGrid[i] = 0;
			} else if (colGrid[i] > srcRight) {
				colGrid[i] = srcRight;
			}
		}
		
		srcHeight = src.getHeight();
		rowGrid = new int[height];
		for (int i = 0, srcBottom = srcHeight - 1 << 4; i < height; i++) {
			rowGrid[i] = ((i << 1 | 0x01) * srcHeight << 3) / height - 8;
			if (rowGrid[i] < 0) {
				rowGrid[i] = 0;
			} else if (rowGrid[i] > srcBottom) {
				rowGrid[i] = srcBottom;
			}
		}
		srcGrid = new int[2];
		rowSrc = new int[2];
		colWeight = new int[2];
		rowWeight = new int[2];
		
		for (int y = 0; y < height; y++) {
			// A zero fraction reuses the same row, so a row clamped to the bottom never reads past
			// the last row.
			rowSrc[0] = rowGrid[y] >>> 4;
			rowWeight[1] = rowGrid[y] & 0x0F;
			rowWeight[0] = 16 - rowWeight[1];
			rowSrc[1] = (rowWeight[1] == 0) ? rowSrc[0] : rowSrc[0] + 1;

			for (int x = 0; x < width; x++) {
				int destPixel;
				int srcPixel;
				int redSum;
				int blueSum;
				int pixWeight;
				int greenSum;
				int alphaSum;
				int weightSum;
				int averageAlpha;
				
				srcGrid[0] = colGrid[x] >>> 4;
				colWeight[1] = colGrid[x] & 0x0F;
				colWeight[0] = 16 - colWeight[1];
				srcGrid[1] = (colWeight[1] == 0) ? srcGrid[0] : srcGrid[0] + 1;

				weightSum = 0;
				averageAlpha = 0;
				alphaSum = 0;
				redSum = 0;
				greenSum = 0;
				blueSum = 0;

				for (int row = 0; row < 2; row++) {
					for (int col = 0; col < 2; col++) {
						if (rowWeight[row] == 0 || colWeight[col] == 0) {
							continue;
						}
						pixWeight = colWeight[col] * rowWeight[row];
						srcPixel = srcPixels[srcGrid[col]
								+ (rowSrc[row] * src.getWidth())];

						if ((weightSum += pixWeight) != 0) {
							// Colour is weighted by alpha as well as position, so transparent
							// neighbours add to weightSum but lend no colour to the edges.
							if ((averageAlpha = srcPixel >>> 24) != 0) {
								alphaSum += (averageAlpha *= pixWeight);
								redSum += averageAlpha * (srcPixel >> 16 & 0xFF);
								greenSum += averageAlpha * (srcPixel >> 8 & 0xFF);
								blueSum += averageAlpha * (srcPixel & 0xFF);
							}
						}
					}
				}

				// When every neighbour is transparent the result is 0, fully transparent black.
				if ((weightSum == 0) || (alphaSum == 0)) {
					averageAlpha = alphaSum = redSum = greenSum = blueSum = 0;
				}else{
					averageAlpha = alphaSum / weightSum;
					redSum /= alphaSum;
					greenSum /= alphaSum;
					blueSum /= alphaSum;
				}

				// Repacks the channels as 0xAARRGGBB.
				destPixel = redSum << 16 | blueSum;
				destPixel |= averageAlpha << 24 | greenSum << 8;
				destPixels[x + y * width] = destPixel;
			}
		}
		return Image.createRGBImage(destPixels, width, height, true);
	}
	
	public static Sprite loadSprite(final String imagePath, final int rows,
			final int columns, final int width, final int height) {
		Image image;
		Sprite sprite;
		
		image = null;
		try {
			// Scaling to width * columns by height * rows makes each frame exactly width by
			// height.
			image = scaleImage(Image.createImage(imagePath), width
					* columns, height * rows);
		} catch (IOException e) {
			e.printStackTrace();
			// A blank image of the asked size stands in for one that cannot be read.
			image = Image.createImage(width * columns, height * rows);
		}
		// Frame size comes from the image itself, so the blank image keeps the same frame layout.
		sprite = new Sprite(image, image.getWidth() / columns, image
				.getHeight()
				/ rows);
		return sprite;
	}
}
