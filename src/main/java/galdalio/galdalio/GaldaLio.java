/*
 * A MIDlet that builds one GameScreen up front. The first startApp shows either a splash or the
 * game screen and then starts that screen. Later calls only make the screen current again.
 */
package galdalio.galdalio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameResources;
import unnamed.GameScreen;
import unnamed.SplashScreen;

public class GaldaLio extends MIDlet implements Runnable {
    private GameScreen screen;
    private boolean firstStart = true;
    private Thread gameThread;

    public GaldaLio() {
        this.screen = new GameScreen(this);
    }

    public final void startApp() {
        try {
            if (this.firstStart) {
                // When defaultLevel is neither 0 nor 2, the splash runs on its own thread, so
                // screen.start() is called while the splash is still showing; run() switches to
                // the game screen once the splash ends.
                if (GameResources.defaultLevel != 0 && GameResources.defaultLevel != 2) {
                    this.gameThread = new Thread(this);
                    this.gameThread.start();
                } else {
                    Display.getDisplay(this).setCurrent(this.screen);
                    this.screen.showLogo();
                    this.screen.runLoading();
                }

                this.screen.start();
                // An exception earlier in this branch leaves the flag true, so the next startApp
                // repeats the first-start path.
                this.firstStart = false;
            } else {
                Display.getDisplay(this).setCurrent(this.screen);
            }

        } catch (Exception ignored) {
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
        this.screen = null;
        System.gc();
        this.notifyDestroyed();
    }

    public final void run() {
        SplashScreen splashScreen = new SplashScreen();
        Display.getDisplay(this).setCurrent(splashScreen);
        splashScreen.run();
        Display.getDisplay(this).setCurrent(this.screen);
    }
}
