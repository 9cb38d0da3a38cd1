/*
 * Stand-in for the Sprite of the host, MicroEmulator 2.0.4 (not game code). The host's
 * pixel-level collidesWith locates a frame in its image by the image's row count where the
 * column count belongs, so on a sheet with more columns than rows it reads past the image and
 * throws for every frame but the first. Compiled ahead of the host's jar on the class path,
 * this class keeps only the members the game calls: frames are read left to right, then top to
 * bottom, and are drawn without transforms.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {
    private Image image;
    private int columns;
    private int[] sequence;
    private int frame;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        columns = image.getWidth() / frameWidth;
        int[] frames = new int[columns * (image.getHeight() / frameHeight)];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = i;
        }
        setFrameSequence(frames);
    }

    public void setFrameSequence(int[] sequence) {
        this.sequence = sequence;
        frame = 0;
    }

    public void setFrame(int index) {
        frame = index;
    }

    public void nextFrame() {
        frame = (frame + 1) % sequence.length;
    }

    private int frameX() {
        return sequence[frame] % columns * getWidth();
    }

    private int frameY() {
        return sequence[frame] / columns * getHeight();
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(),
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /** With pixelLevel, the sprites collide where both have a pixel that is not transparent. */
    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if (!isVisible() || !other.isVisible() || width <= 0 || height <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, width, height);
        int[] theirs = other.pixels(left, top, width, height);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    private int[] pixels(int left, int top, int width, int height) {
        int[] argb = new int[width * height];
        image.getRGB(argb, 0, width, frameX() + left - getX(), frameY() + top - getY(), width, height);
        return argb;
    }
}
