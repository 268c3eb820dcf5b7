package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Full-screen Canvas: the game draws the whole 240x320 screen and reads the soft keys -6 and -7
 * itself.
 */
public abstract class BaseCanvas extends Canvas {
    protected BaseCanvas() {
        this.setFullScreenMode(true);
    }
}
