/*
 * Shows the images /l/0.png to /l/3.png in turn, centred on black, on whatever thread calls run().
 * Each one stays until ticks passes 8. A key press, a pointer press or the canvas being hidden
 * sets ticks to 100, which ends the current wait at its next check.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseCanvas implements Runnable {
    public int imageIndex = 0;
    public Image image;
    public int ticks;

    public SplashScreen() {
        this.ticks = 0;
    }

    public static final void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception ignored) {
        }
    }

    public final void hideNotify() {
        this.ticks = 100;
    }

    public final void keyPressed(int keyCode) {
        this.hideNotify();
    }

    public final void paint(Graphics g) {
        if (this.image != null) {
            g.setColor(0);
            g.fillRect(0, 0, 1000, 1000);
            // Centred across the width; the y offset centres it vertically.
            g.drawImage(this.image, this.getWidth() / 2, (this.getHeight() - this.image.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public final void pointerPressed(int x, int y) {
        this.hideNotify();
    }

    public final void run() {
        do {
            try {
                this.image = Image.createImage(new StringBuffer().append("/l/").append(this.imageIndex++).append(".png").toString());
            } catch (Exception ignored) {
            }

            if (this.image != null) {
                this.repaint();
                this.serviceRepaints();
                // When the file is missing, ticks keeps its old value, which after any earlier
                // pass is already above 8, so that slot costs only one 100 ms sleep.
                this.ticks = 0;
            }

            // each image stays for a few ticks; a key, touch or hiding skips ahead
            do {
                // Starting from ticks 0, this sleeps nine times (ticks becomes 1 through 9), about
                // 900 ms, before the condition fails.
                sleepMillis(100);
            } while (++this.ticks <= 8);

            this.image = null;
        } while (this.imageIndex < 4);

    }
}
