/*
 * Checks single rules the play tests lean on, each on a fresh Phone: the record store's round trip
 * and its defaults, the order in which GameResources lets one sound replace another, and the
 * engine's rules for fuel, medals, weapons and the boss. Engine tests place objects straight from
 * the stage's definitions with the local spawn helper and then step single frames, so each effect
 * can be tied to one frame.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.call;
import static unnamed.Phone.get;
import static unnamed.Phone.set;

import org.junit.Test;

/** The rules the jobs rest on: the record store, sound priorities, and the engine's play. */
public class RulesTest {
    @Test
    public void saveRoundTripsAndAMissingStoreGivesTheDefaults() throws Exception {
        Phone phone = Phone.start();
        // Twelve bytes to match the length of saveData, mostly different, so a swapped or dropped
        // byte would show.
        byte[] progress = { 3, 2, 1, 1, 77, 2, 0, 9, 0, 1, 17, 112 };
        set(phone.screen, "saveData", progress.clone());
        ((int[]) get(phone.screen, "hiScores"))[5] = 4321;
        ((char[][]) get(phone.screen, "hiNames"))[5] = "XYZ".toCharArray();
        set(phone.screen, "autoFire", false);
        // After writeSave, the save, a high score, its name and auto fire are all changed, so
        // loadSave has to restore each from the store.
        call(phone.screen, "writeSave");
        set(phone.screen, "saveData", new byte[12]);
        ((int[]) get(phone.screen, "hiScores"))[5] = 0;
        set(phone.screen, "autoFire", true);
        call(phone.screen, "loadSave");
        assertArrayEquals(progress, (byte[]) get(phone.screen, "saveData"));
        assertEquals(4321, ((int[]) get(phone.screen, "hiScores"))[5]);
        assertArrayEquals("XYZ".toCharArray(), ((char[][]) get(phone.screen, "hiNames"))[5]);
        assertEquals(false, get(phone.screen, "autoFire"));

        // With the store deleted, loadSave must fall back to defaults rather than keep the values
        // it loaded just before.
        javax.microedition.rms.RecordStore.deleteRecordStore("tg2_saved");
        call(phone.screen, "loadSave");
        assertEquals(0, ((byte[]) get(phone.screen, "saveData"))[0]);
        assertEquals(600, ((int[]) get(phone.screen, "hiScores"))[5]);
        assertEquals(true, get(phone.screen, "autoFire"));
    }

    @Test
    public void aSoundGivesWayOnlyToOneOfHigherOrEqualPriority() throws Exception {
        Phone phone = Phone.start();
        Class<?> resources = phone.type("GameResources");
        // No sound is current when the checks start.
        call(resources, "stopSound");
        call(resources, "playSound", 2);
        // 6 does not replace 2, while 1 below does: a lower index wins, and replaying the same
        // index keeps the very same object as currentSound.
        call(resources, "playSound", 6);
        assertEquals(2, get(resources, "currentSoundIndex"));
        call(resources, "playSound", 1);
        assertEquals(1, get(resources, "currentSoundIndex"));
        Object sound = get(resources, "currentSound");
        call(resources, "playSound", 1);
        assertTrue(sound == get(resources, "currentSound"));
        // The stub Sound reports a stop to its listener on the calling thread, so
        // currentSoundIndex is -1 by the next line, and then any index, here 9, plays.
        call(sound, "stop");
        assertEquals(-1, get(resources, "currentSoundIndex"));
        call(resources, "playSound", 9);
        assertEquals(9, get(resources, "currentSoundIndex"));
    }

    /** Puts object number index of the stage's definitions into play, centred on (x, y). */
    private static Object spawn(Object engine, int index, int x, int y, int drop) throws Exception {
        // Indices follow MakeResources' numbering: 10 an enemy shot, 16 a stage 1 enemy, 46 to 49
        // stage 1's boss.
        Object level = ((Object[]) get(engine, "definitions"))[index];
        Object size = ((Object[]) get(level, "sprites"))[0];
        // The first sprite's size turns the centre into the top-left corner: for definition 16, 20
        // by 18 px, a centre at (x, y) becomes (x - 10, y - 9). drop goes last; 1 and 2 are the
        // drops the medal test checks.
        return call(engine, "spawn", level, x - (Integer) get(size, "width") / 2, y - (Integer) get(size, "height") / 2, 0, drop);
    }

    private static int fuel(Phone phone) throws Exception {
        return (Integer) get(phone.screen, "fuel");
    }

    @Test
    public void shotsAndCrashesCostFuelButOtherObjectsAndDebugDoNot() throws Exception {
        Phone phone = Phone.playing();
        Object engine = phone.engine();
        int x = (Integer) call(engine, "playerX"), y = (Integer) call(engine, "playerY");
        // An enemy shot 4 px above the player's point hits in the next frame, 100 down to 95.
        spawn(engine, 10, x, y - 4, 0);
        phone.frame();
        assertEquals(95, fuel(phone));
        // A second shot one frame later costs nothing; six frames are then stepped before the
        // crash below.
        spawn(engine, 10, x, y - 4, 0);
        phone.frame();
        assertEquals(95, fuel(phone));
        for (int i = 0; i < 6; i++) {
            phone.frame();
        }
        int score = (Integer) get(phone.screen, "score");
        // Flying into enemy 16 costs 10, 95 down to 85, destroys it and scores.
        Object enemy = spawn(engine, 16, x, y - 4, 0);
        phone.frame();
        assertEquals(85, fuel(phone));
        assertFalse((Boolean) get(enemy, "alive"));
        assertTrue((Integer) get(phone.screen, "score") > score);
        for (int i = 0; i < 6; i++) {
            phone.frame();
        }
        // Definition 46, stage 1's boss body, costs nothing on contact, and neither does a shot
        // once the engine is invincible.
        spawn(engine, 46, x, y - 2, 0);
        phone.frame();
        assertEquals(85, fuel(phone));
        set(engine, "invincible", true);
        spawn(engine, 10, x, y - 4, 0);
        phone.frame();
        assertEquals(85, fuel(phone));
    }

    @Test
    public void medalsCountAndFuelCansRefuelUpToFull() throws Exception {
        Phone phone = Phone.playing();
        Object engine = phone.engine();
        int x = (Integer) call(engine, "playerX"), y = (Integer) call(engine, "playerY");
        int medals = (Integer) get(phone.screen, "medalCount");
        // Damage of 99 destroys the enemy at once; drop 1 gives a medal, counted both overall and
        // for the stage.
        call(engine, "damage", spawn(engine, 16, x, y - 2, 1), 99);
        phone.frame();
        assertEquals(medals + 1, get(phone.screen, "medalCount"));
        assertEquals(1, get(phone.screen, "stageMedalCount"));
        set(engine, "fuel", 50);
        // Drop 2 gives a fuel can worth 20: 50 becomes 70, while 90 stops at 100 instead of 110.
        call(engine, "damage", spawn(engine, 16, x, y - 2, 2), 99);
        phone.frame();
        assertEquals(70, fuel(phone));
        set(engine, "fuel", 90);
        call(engine, "damage", spawn(engine, 16, x, y - 2, 2), 99);
        phone.frame();
        assertEquals(100, fuel(phone));
    }

    @Test
    public void weaponsFireAtTheirPeriodsAndOnlyWhileFireIsHeldWithoutAutoFire() throws Exception {
        Phone phone = Phone.playing();
        Object engine = phone.engine();
        int shots = (Integer) get(phone.screen, "shotCount");
        for (int i = 0; i < 10; i++) {
            phone.frame();
        }
        // level 1 of the solo plane: two guns, one shot each every second frame
        assertEquals(shots + 10, get(phone.screen, "shotCount"));
        set(engine, "autoFire", false);
        shots = (Integer) get(phone.screen, "shotCount");
        for (int i = 0; i < 4; i++) {
            phone.frame();
        }
        // Without auto fire four frames add no shots; with FIRE held for four frames four are
        // added, the same one shot a frame.
        assertEquals(shots, get(phone.screen, "shotCount"));
        call(phone.screen, "keyPressed", -5);
        for (int i = 0; i < 4; i++) {
            phone.frame();
        }
        call(phone.screen, "keyReleased", -5);
        assertEquals(shots + 4, get(phone.screen, "shotCount"));
    }

    @Test
    public void theBossFallsWithItsDestructibleParts() throws Exception {
        Phone phone = Phone.playing();
        Object engine = phone.engine();
        // Stage 1's boss: body 46, gun 47, head 49. The body has 0 hit points in MakeResources;
        // damage of 99 to it and to the gun still leaves the boss alive, and only the head brings
        // the body down.
        Object body = spawn(engine, 46, 88, 110, 0);
        Object gun = spawn(engine, 47, 60, 110, 0);
        Object head = spawn(engine, 49, 88, 50, 0);
        call(engine, "damage", body, 99);
        call(engine, "damage", gun, 99);
        assertTrue((Boolean) get(body, "alive"));
        assertTrue((Boolean) call(engine, "bossAlive"));
        call(engine, "damage", head, 5);
        // A hit that does not destroy the part sets its flash to 3.
        assertEquals(3, get(head, "flash"));
        call(engine, "damage", head, 99);
        assertFalse((Boolean) get(body, "alive"));
        // The fallen boss leads to state 10, whose stepped frame resets the stage and moves on
        // through afterScreen to the result, 31.
        phone.play(10, 30);
        phone.play(31, 1);
    }
}
