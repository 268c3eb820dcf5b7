/*
 * Tests drive the real game through Phone: each test starts a fresh game, sends key codes with
 * press, waits for a state number with await, and reads, sets or calls members by reflection with
 * get, set and call. Each menu test follows one path: open an entry with menu, check state() and
 * some fields after each key, then go back and expect state 11. The key order in each test
 * matters, since each press acts on whatever the previous one left on screen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.call;
import static unnamed.Phone.get;
import static unnamed.Phone.set;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of the menus, each through the real GaldaLio and its game thread. */
public class MenuJobsTest {
    /**
     * Negative key codes as press sends them; LEFT_SOFT and RIGHT_SOFT are -6 and -7, the soft
     * keys the full-screen canvas reads itself.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /** From the title to the menu entry, opened with fire. */
    private static Phone menu(int entry) throws Exception {
        // Fire first leaves the title, then entry DOWN presses step down from entry 0, so menu(6)
        // reaches the last of the seven entries.
        Phone phone = Phone.start();
        phone.press(FIRE);
        for (int i = 0; i < entry; i++) {
            phone.press(DOWN);
        }
        phone.press(FIRE);
        return phone;
    }

    @Test
    public void startShowsTheSplashLoadsAndReachesTheTitle() throws Exception {
        Phone phone = Phone.start();
        Display display = Display.getDisplay((MIDlet) phone.midlet);
        assertEquals("SplashScreen", display.getCurrent().getClass().getSimpleName());
        assertEquals(0, get(phone.type("GameResources"), "currentSoundIndex"));
        assertEquals(15, get(phone.screen, "loadProgress"));
        // Key presses move the splash along; up to 100 tries 20 ms apart (about 2 s) before the
        // assert below fails.
        for (int i = 0; i < 100 && display.getCurrent() != phone.screen; i++) {
            call(display.getCurrent(), "keyPressed", 0);
            Thread.sleep(20);
        }
        assertTrue(display.getCurrent() == phone.screen);
        assertEquals(1, phone.state());
    }

    @Test
    public void mainMenuCyclesItsSevenEntriesAndOpensOne() throws Exception {
        Phone phone = Phone.start();
        phone.press(50);
        phone.await(11);
        // The entries wrap: UP from index 0 gives 6, and three DOWN presses from 6 go 0, 1, 2.
        phone.press(UP);
        assertEquals(6, get(phone.screen, "mainIndex"));
        phone.press(DOWN, DOWN, DOWN);
        assertEquals(2, get(phone.screen, "mainIndex"));
        phone.press(LEFT_SOFT);
        assertEquals(13, phone.state());
    }

    @Test
    public void planeSelectTogglesGoesBackAndStartsStageOne() throws Exception {
        Phone phone = menu(0);
        assertEquals(19, phone.state());
        // LEFT clears soloPlane and starts a slide of 5; the loop waits for slideDone so the soft
        // key is not sent mid-slide.
        phone.press(LEFT);
        assertEquals(false, get(phone.screen, "soloPlane"));
        assertEquals(5, get(phone.screen, "slideTimer"));
        for (int i = 0; i < 100 && !(Boolean) get(phone.screen, "slideDone"); i++) {
            Thread.sleep(20);
        }
        phone.press(RIGHT_SOFT);
        assertEquals(11, phone.state());
        phone.press(FIRE);
        set(phone.screen, "fuel", 40);
        phone.press(FIRE);
        phone.await(22);
        assertEquals(100, get(phone.screen, "fuel"));
        assertEquals(1, get(phone.screen, "stageNumber"));
    }

    @Test
    public void continueWithoutASaveSaysSoAndReturns() throws Exception {
        Phone phone = menu(1);
        assertEquals(16, phone.state());
        phone.await(11);
        phone.press(FIRE);
        assertEquals(16, phone.state());
        phone.press(FIRE);
        assertEquals(11, phone.state());
    }

    @Test
    public void helpTogglesItsTwoPages() throws Exception {
        Phone phone = menu(2);
        assertEquals(13, phone.state());
        phone.press(RIGHT_SOFT);
        assertEquals(1, get(phone.screen.getClass(), "helpPage"));
        phone.press(RIGHT_SOFT);
        assertEquals(0, get(phone.screen.getClass(), "helpPage"));
        phone.press(LEFT_SOFT);
        assertEquals(11, phone.state());
    }

    @Test
    public void settingsConfirmAppliesAndCancelDrops() throws Exception {
        Phone phone = menu(3);
        assertEquals(14, phone.state());
        // Fire, down, fire, down, fire ends with autoFire and soundOn both false and the menu back
        // in state 11.
        phone.press(FIRE, DOWN, FIRE, DOWN, FIRE);
        assertEquals(false, get(phone.screen, "autoFire"));
        assertEquals(false, get(phone.type("GameResources"), "soundOn"));
        assertEquals(11, phone.state());
        // The second pass moves back up, fires, then moves down and presses LEFT before the last
        // fire; autoFire stays false, so nothing from this pass is applied.
        phone.press(FIRE, UP, UP, FIRE, DOWN, DOWN, LEFT, FIRE);
        assertEquals(false, get(phone.screen, "autoFire"));
        assertEquals(11, phone.state());
    }

    @Test
    public void rankingShowsTheDefaultTable() throws Exception {
        Phone phone = menu(4);
        assertEquals(15, phone.state());
        assertEquals(-1, get(phone.screen, "rankIndex"));
        assertEquals(2500, ((int[]) get(phone.screen, "hiScores"))[0]);
        assertArrayEquals("TOP".toCharArray(), ((char[][]) get(phone.screen, "hiNames"))[0]);
        phone.press(LEFT_SOFT);
        assertEquals(11, phone.state());
    }

    @Test
    public void aboutPagesThroughFiveAndBack() throws Exception {
        Phone phone = menu(5);
        assertEquals(17, phone.state());
        // Four presses reach page 4; a fifth wraps to page 0.
        phone.press(RIGHT_SOFT, RIGHT_SOFT, RIGHT_SOFT, RIGHT_SOFT);
        assertEquals(4, get(phone.screen, "aboutPage"));
        phone.press(RIGHT_SOFT);
        assertEquals(0, get(phone.screen, "aboutPage"));
        phone.press(LEFT_SOFT);
        assertEquals(11, phone.state());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone phone = menu(6);
        assertNull(get(phone.midlet, "screen"));
        assertNull(MIDletBridge.getMIDletContext((MIDlet) phone.midlet));
    }

    @Test
    public void noSoundWhileSoundIsOff() throws Exception {
        Phone phone = menu(3);
        Class<?> resources = phone.type("GameResources");
        // The same toggles as in the settings test switch sound off, so playSound(4) leaves
        // currentSound null.
        phone.press(DOWN, FIRE, DOWN, FIRE);
        call(resources, "playSound", 4);
        assertNull(get(resources, "currentSound"));
    }

    @Test
    public void hidingStopsSoundAndTheNextKeyIsConsumed() throws Exception {
        Phone phone = Phone.playing();
        Class<?> resources = phone.type("GameResources");
        call(resources, "playSound", 1);
        // A key is held when the screen hides; afterwards the next key only clears soundBlocked,
        // so the state stays 21 and the engine's keys read 0.
        call(phone.screen, "keyPressed", LEFT);
        call(phone.screen, "hideNotify");
        assertNull(get(resources, "currentSound"));
        assertEquals(true, get(resources, "soundBlocked"));
        call(phone.screen, "keyPressed", LEFT_SOFT);
        assertEquals(21, phone.state());
        assertFalse((Boolean) get(resources, "soundBlocked"));
        assertEquals(0, get(phone.engine(), "keys"));
    }

    @Test
    public void poundOnTheTitleOpensTheInfoScreenThatStartsAStage() throws Exception {
        Phone phone = Phone.start();
        // 35 is the character code of '#'.
        phone.press(35);
        assertEquals(1500, phone.state());
        phone.press(DOWN, -4, FIRE);
        phone.await(22);
        assertEquals(2, get(phone.screen, "stageNumber"));
    }

    @Test
    public void settingsComeBackAfterARestart() throws Exception {
        // Both starts use a file-backed record store, so the second game reads what the first
        // saved; flipping whatever autoFire was keeps the test valid on repeated runs.
        Phone phone = Phone.start("--rms", "file");
        boolean autoFire = (Boolean) get(phone.screen, "autoFire");
        phone.press(FIRE, DOWN, DOWN, DOWN, FIRE, FIRE, DOWN, DOWN, FIRE);
        assertEquals(!autoFire, get(phone.screen, "autoFire"));
        Phone again = Phone.start("--rms", "file");
        assertEquals(!autoFire, get(again.screen, "autoFire"));
    }
}
