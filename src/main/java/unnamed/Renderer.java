/*
 * Draws a main image and a sub-image onto a Graphics, either whole or one Bounds region of it.
 * Each draw first sets a clip rectangle, then draws the full image offset so only the wanted part
 * shows. A negative x or y moves the clip start to 0 and shrinks its width or height by the
 * overshoot. The setters cache the image sizes used by the whole-image draws, so the matching
 * setter must run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Renderer {
    public String label;
    private Image image;
    private Image subImage;
    private int imageWidth;
    private int imageHeight;
    private int subWidth;
    private int subHeight;
    /**
     * Scratch values for the current clip; they are static, so every Renderer instance writes the
     * same four fields.
     */
    private static int clipX;
    private static int clipY;
    private static int clipWidth;
    private static int clipHeight;

    /**
     * Caches the width and height that drawImage uses to size its clip.
     */
    public final void setImage(Image image) {
        this.image = image;
        this.imageWidth = this.image.getWidth();
        this.imageHeight = this.image.getHeight();
    }

    public final void setSubImage(Image image) {
        this.subImage = image;
        this.subWidth = this.subImage.getWidth();
        this.subHeight = this.subImage.getHeight();
    }

    // draws the region described by bounds, clipped to the part that lies on screen
    public final void drawImageClipped(Graphics g, int x, int y, Bounds bounds) {
        // Worked example: y = -5 with bounds.height 20 gives clipY 0 and clipHeight 15, which cuts
        // off the 5 rows above the screen.
        if (y < 0) {
            clipY = 0;
            clipHeight = bounds.height + y;
        } else {
            clipY = y;
            clipHeight = bounds.height;
        }

        if (x < 0) {
            clipX = 0;
            clipWidth = bounds.width + x;
        } else {
            clipX = x;
            clipWidth = bounds.width;
        }

        // The clip stays set on g after return, so later drawing with the same Graphics is limited
        // to it unless someone resets it.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        // Shifting by bounds.x and bounds.y puts that region of the image at (x, y), and the clip
        // hides the rest.
        g.drawImage(this.image, x - bounds.x, y - bounds.y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the whole sub-image at (x, y) using the sizes cached by setSubImage; the clip only
     * trims the top and left edges, and only when they are negative.
     */
    public final void drawSubImage(Graphics g, int x, int y) {
        if (y < 0) {
            clipY = 0;
            clipHeight = this.subHeight + y;
        } else {
            clipY = y;
            clipHeight = this.subHeight;
        }

        if (x < 0) {
            clipX = 0;
            clipWidth = this.subWidth + x;
        } else {
            clipX = x;
            clipWidth = this.subWidth;
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.drawImage(this.subImage, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawImage(Graphics g, int x, int y) {
        if (y < 0) {
            clipY = 0;
            clipHeight = this.imageHeight + y;
        } else {
            clipY = y;
            clipHeight = this.imageHeight;
        }

        if (x < 0) {
            clipX = 0;
            clipWidth = this.imageWidth + x;
        } else {
            clipX = x;
            clipWidth = this.imageWidth;
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Same steps as drawImageClipped, but the region is taken from the sub-image.
     */
    public final void drawSubImageClipped(Graphics g, int x, int y, Bounds bounds) {
        if (y < 0) {
            clipY = 0;
            clipHeight = bounds.height + y;
        } else {
            clipY = y;
            clipHeight = bounds.height;
        }

        if (x < 0) {
            clipX = 0;
            clipWidth = bounds.width + x;
        } else {
            clipX = x;
            clipWidth = bounds.width;
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.drawImage(this.subImage, x - bounds.x, y - bounds.y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Clears both images and zeroes the cached sizes, so a draw before the next setter would be
     * given a null image.
     */
    public final void reset() {
        this.image = null;
        this.subImage = null;
        this.imageHeight = 0;
        this.imageWidth = 0;
        this.subHeight = 0;
        this.subWidth = 0;
    }
}
