/*
 * Drives whole stretches of play through Phone, reading and setting the private fields of the
 * screen and the engine by reflection. Each test starts the MIDlet in the headless emulator,
 * mostly freezes the game thread, and then presses keys and steps frames itself. It then checks
 * the states the screen passes through, from stage load to play, pause, result, save, shop,
 * ranking, name entry and credits. The helpers cleared and countUpBonus bring a stage 1 to its
 * result screen and to a bonus that has been counted up.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.call;
import static unnamed.Phone.get;
import static unnamed.Phone.set;

import org.junit.Test;

/** The jobs of play, through the real GaldaLio, GameScreen and SceneEngine, frames stepped by the test. */
public class PlayJobsTest {
    /**
     * Key codes handed to the screen's keyPressed and keyReleased; other codes, such as 50, 51 and
     * 55, are passed below as they stand.
     */
    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    /**
     * Unboxes an Integer field of the screen; a field of another type fails the cast, and a
     * missing one throws NoSuchFieldException from Phone's field lookup.
     */
    private static int number(Phone phone, String name) throws Exception {
        return (Integer) get(phone.screen, name);
    }

    /** Stage 1 played and cleared: the result screen. */
    private static Phone cleared() throws Exception {
        // playing leaves the game thread frozen in the first frame of stage 1, so the only frames
        // that run are the ones clearStage steps until state 31.
        Phone phone = Phone.playing();
        phone.clearStage();
        return phone;
    }

    /** Steps the result screen until its bonus has been counted up. */
    private static void countUpBonus(Phone phone) throws Exception {
        // Stops at the first negative bonusDelay or after 200 frames without failing; the callers'
        // checks on bonusShown catch a count that never finishes.
        for (int i = 0; i < 200 && number(phone, "bonusDelay") >= 0; i++) {
            phone.frame();
        }
    }

    @Test
    public void stageLoadsWithItsBarAndIntro() throws Exception {
        // Walks to state 19 by hand rather than through Phone.playing, so that state 20 can be
        // seen before any frame has run.
        Phone phone = Phone.start();
        phone.press(FIRE, FIRE);
        phone.await(19);
        // The freeze comes before the third FIRE; without it the game thread could run the stage
        // start itself and race the state check below.
        phone.freeze();
        phone.press(FIRE);
        assertEquals(20, phone.state());
        // One stepped frame in state 20 runs startStage, which must load everything at once and
        // leave the intro in state 22.
        phone.frame();
        assertEquals(22, phone.state());
        assertEquals(number(phone, "loadTotal"), number(phone, "loadProgress"));
        // targetNames is read from this start's own GameResources class through phone.type,
        // because the emulator's class loader holds the statics that the MIDlet sees.
        assertEquals(((String[]) get(phone.type("GameResources"), "targetNames"))[0], get(phone.screen, "stageTitle"));
        // Stage 1's script in MakeResources brings down four boss parts, objects 46 to 49.
        assertEquals(4, number(phone, "bossPartCount"));
        phone.play(21, 100);
        assertEquals(44, number(phone, "introFrame"));
    }

    @Test
    public void playScrollsMovesFiresAndEndsWithTheBoss() throws Exception {
        // The game thread is frozen in play, so every change below comes from frames the test
        // steps.
        Phone phone = Phone.playing();
        Object engine = phone.engine();
        int scroll = (Integer) get(engine, "scroll");
        int x = (Integer) get(engine, "planeX");
        // LEFT stays held across 21 frames at 6 px each, up to 126 px in all; the check for 0
        // needs the plane to stop at the left edge rather than pass it.
        call(phone.screen, "keyPressed", LEFT);
        phone.frame();
        assertEquals(x - 6, get(engine, "planeX"));
        for (int i = 0; i < 20; i++) {
            phone.frame();
        }
        assertEquals(0, get(engine, "planeX"));
        call(phone.screen, "keyReleased", LEFT);
        // Scroll and shots have only the frames stepped so far to come from; no FIRE is pressed,
        // so the shots come without it.
        assertTrue((Integer) get(engine, "scroll") > scroll);
        assertTrue(number(phone, "shotCount") > 0);
        phone.press(55);
        phone.frame();
        assertEquals(0, number(phone, "specialWeaponCount"));
        boolean warned = false;
        // Sampled on every one of the 300 frames and kept with |=, so a banner that has come and
        // gone still counts; stage 1's script puts its warning event at tick 280.
        for (int i = 0; i < 300; i++) {
            phone.frame();
            warned |= number(phone, "bannerState") >= 0;
        }
        assertTrue(warned);
        assertTrue(number(phone, "score") > 0);
        // clearStage makes the engine invincible and fires specials at the boss, so at least one
        // hit is expected by the result.
        phone.clearStage();
        assertTrue(number(phone, "hitCount") > 0);
    }

    @Test
    public void pauseResumesOpensSettingsAndLeaves() throws Exception {
        // The state checks follow the presses directly, with no frame in between, so key handling
        // must change the state at once.
        Phone phone = Phone.playing();
        phone.press(LEFT_SOFT);
        assertEquals(23, phone.state());
        phone.press(DOWN);
        assertEquals(1, number(phone, "pauseIndex"));
        phone.press(RIGHT_SOFT);
        assertEquals(21, phone.state());
        // The sequence must come back to state 21, and autoFire is read from the engine rather
        // than the screen, so the setting must reach the running engine.
        phone.press(LEFT_SOFT, 50, FIRE, DOWN, DOWN, FIRE);
        assertEquals(21, phone.state());
        assertEquals(false, get(phone.engine(), "autoFire"));
        // Phone.frame acts on state 10 by resetting the stage and copying afterScreen into
        // screenState; within two frames the state must be 11.
        phone.press(LEFT_SOFT, 51);
        phone.play(11, 2);
    }

    @Test
    public void resultCountsTheBonusIntoTheScore() throws Exception {
        // score is read before the count, so the check after FIRE holds whether the bonus is added
        // during the count or on FIRE, but only if it is added exactly once.
        Phone phone = cleared();
        int score = number(phone, "score");
        countUpBonus(phone);
        int bonus = number(phone, "bonusShown");
        assertTrue(bonus > 0);
        phone.press(FIRE);
        assertEquals(score + bonus, number(phone, "score"));
        assertEquals(32, phone.state());
    }

    @Test
    public void aStageClearedWithoutAShotScoresNoHitBonus() throws Exception {
        // autoFire is off on the screen before the stage starts, so shotCount must stay 0 through
        // clearStage.
        Phone phone = Phone.start();
        set(phone.screen, "autoFire", false);
        phone.press(FIRE, FIRE);
        phone.await(19);
        phone.freeze();
        phone.press(FIRE);
        phone.play(21, 100);
        phone.clearStage();
        assertEquals(0, number(phone, "shotCount"));
        set(phone.screen, "fuel", 50);
        set(phone.screen, "stageMedalCount", 1);
        // fuel and stageMedalCount are set after clearing but before the count, so the expected
        // 350 comes from these two values and a shotCount of 0 as counting runs.
        int score = number(phone, "score");
        countUpBonus(phone);
        assertEquals(350, number(phone, "bonusShown"));
        phone.press(FIRE);
        assertEquals(score + 350, number(phone, "score"));
    }

    @Test
    public void aLaterResultCountsItsSmallerBonusUpAgain() throws Exception {
        // The first result is counted at fuel 100; the keys then leave through the result screens
        // and start the next stage.
        Phone phone = cleared();
        set(phone.screen, "fuel", 100);
        countUpBonus(phone);
        phone.press(FIRE, FIRE, FIRE, FIRE, RIGHT_SOFT, FIRE);
        phone.play(21, 100);
        phone.clearStage();
        set(phone.screen, "fuel", 0);
        set(phone.screen, "stageMedalCount", 0);
        // One frame into the second result with fuel and medals at 0: bonusShown must start again
        // from 0 rather than keep the first bonus, with bonusDelay still running.
        phone.frame();
        assertEquals(0, number(phone, "bonusShown"));
        assertTrue(number(phone, "bonusDelay") > 0);
    }

    @Test
    public void savePromptRefuelsAndWritesTheProgress() throws Exception {
        // From fuel 40 the two presses reach state 33 and leave fuel at 58, 18 more.
        Phone phone = cleared();
        set(phone.screen, "fuel", 40);
        phone.press(FIRE, FIRE);
        assertEquals(33, phone.state());
        assertEquals(58, number(phone, "fuel"));
        // A copy is kept and the live array replaced by zeros, so loadSave can only pass if the
        // presses above already wrote the save to the record store.
        byte[] saved = ((byte[]) get(phone.screen, "saveData")).clone();
        set(phone.screen, "saveData", new byte[12]);
        call(phone.screen, "loadSave");
        assertArrayEquals(saved, (byte[]) get(phone.screen, "saveData"));
        assertEquals(1, saved[0]);
        // Index 4 of the save holds the refuelled 58.
        assertEquals(58, saved[4]);
    }

    @Test
    public void shopSellsUndoesAndStartsTheNextStage() throws Exception {
        Phone phone = cleared();
        // Each buy attempt ends in state 43; resultType tells the outcomes apart: 2 the first
        // time, 1 with no medals, and a level up once medals are set to 5.
        phone.press(FIRE, DOWN, FIRE);
        assertEquals(43, phone.state());
        assertEquals(2, number(phone, "resultType"));
        phone.press(FIRE);
        set(phone.screen, "medalCount", 0);
        phone.press(FIRE);
        assertEquals(43, phone.state());
        assertEquals(1, number(phone, "resultType"));
        phone.press(FIRE);
        set(phone.screen, "medalCount", 5);
        phone.press(FIRE);
        assertEquals(2, ((int[]) get(phone.screen, "weaponLevels"))[0]);
        // The buy costs two medals, 5 down to 3, raising weapon 0 from level 1 to 2, which the
        // undo below brings back to 1.
        assertEquals(3, number(phone, "medalCount"));
        phone.press(RIGHT_SOFT, DOWN, DOWN, FIRE);
        // RIGHT_SOFT, DOWN, DOWN, FIRE reaches state 41 and undoes the buy; RIGHT_SOFT, FIRE then
        // starts stage 2 in state 20.
        assertEquals(41, phone.state());
        assertEquals(1, ((int[]) get(phone.screen, "weaponLevels"))[0]);
        phone.press(RIGHT_SOFT, FIRE);
        assertEquals(20, phone.state());
        assertEquals(2, number(phone, "stageNumber"));
    }

    @Test
    public void continueRestoresASavedGame() throws Exception {
        // Four FIREs pass the result and its prompts, by which point the save has been written;
        // the score taken here is what the continued game must bring back.
        Phone phone = cleared();
        phone.press(FIRE, FIRE, FIRE, FIRE);
        int score = number(phone, "score");
        phone.press(RIGHT_SOFT, FIRE);
        phone.play(21, 100);
        phone.press(LEFT_SOFT, 51);
        phone.play(11, 2);
        set(phone.screen, "score", 0);
        // The score was zeroed, so the check below passes only if it comes back from the save;
        // FIRE in state 12 resumes in state 43 at stage 1.
        phone.press(DOWN, FIRE);
        assertEquals(12, phone.state());
        phone.press(FIRE);
        assertEquals(43, phone.state());
        assertEquals(1, number(phone, "stageNumber"));
        assertEquals(score, number(phone, "score"));
    }

    /** Fuel run down to 0 by an enemy shot on the plane. */
    private static void gameOver(Phone phone) throws Exception {
        // The engine's fuel is set to 1, and definition 10, an enemy shot, is spawned 2 px left
        // and 6 px above the player's point so that it lands on the plane in the one frame that
        // follows.
        Object engine = phone.engine();
        set(engine, "fuel", 1);
        call(engine, "spawn", ((Object[]) get(engine, "definitions"))[10], (Integer) call(engine, "playerX") - 2, (Integer) call(engine, "playerY") - 6, 0, 0);
        phone.frame();
    }

    @Test
    public void emptyFuelEndsInTheRanking() throws Exception {
        // At this point the stage 1 score is too low to rank, so rankIndex stays -1 and play ends
        // in 15 rather than 18, the name entry the next test reaches with 1200.
        Phone phone = Phone.playing();
        gameOver(phone);
        assertEquals(true, get(phone.screen, "gameOverShown"));
        // LEFT_SOFT on the game-over screen returns to state 21, from which 40 frames must reach
        // 15.
        phone.press(LEFT_SOFT);
        assertEquals(21, phone.state());
        phone.play(15, 40);
        assertEquals(-1, number(phone, "rankIndex"));
    }

    @Test
    public void nameEntryInsertsTheScore() throws Exception {
        // 1200 puts the score at place 3, where the name entry opens in state 18.
        Phone phone = Phone.playing();
        set(phone.screen, "score", 1200);
        gameOver(phone);
        phone.play(18, 40);
        assertEquals(3, number(phone, "rankIndex"));
        // The keys move between letter places and change letters, and FIRE confirms; the name must
        // be B#A at place 3, with 1000 one place below and stage 1 recorded.
        phone.press(DOWN, RIGHT, UP, RIGHT, RIGHT, LEFT, LEFT, RIGHT, RIGHT, FIRE);
        assertEquals(15, phone.state());
        assertArrayEquals("B#A".toCharArray(), ((char[][]) get(phone.screen, "hiNames"))[3]);
        assertEquals(1200, ((int[]) get(phone.screen, "hiScores"))[3]);
        assertEquals(1000, ((int[]) get(phone.screen, "hiScores"))[4]);
        assertEquals(1, ((int[]) get(phone.screen, "hiStages"))[3]);
    }

    @Test
    public void clearingStageFiveRollsTheCredits() throws Exception {
        // Four FIREs pass the result to the shop; stageNumber is set to 4 just before leaving it,
        // so the stage started next is 5.
        Phone phone = cleared();
        phone.press(FIRE, FIRE, FIRE, FIRE);
        set(phone.screen, "stageNumber", 4);
        phone.press(RIGHT_SOFT, FIRE);
        // After its first frame, stage 5 reports 0 boss parts where stage 1 reports 4.
        phone.frame();
        assertEquals(0, number(phone, "bossPartCount"));
        phone.play(21, 100);
        phone.clearStage();
        // FIRE on stage 5's result leads to the ending in state 51, with stageNumber past the last
        // stage at 6.
        phone.press(FIRE);
        assertEquals(51, phone.state());
        assertEquals(6, number(phone, "stageNumber"));
        phone.press(FIRE);
        // The credits start at scroll 10 and are stepped past 391 in at most 400 frames; the final
        // FIRE leads to 15 or 18, depending on whether the score ranks.
        assertEquals(10, number(phone, "creditsScroll"));
        for (int i = 0; i < 400 && number(phone, "creditsScroll") <= 391; i++) {
            phone.frame();
        }
        phone.press(FIRE);
        assertTrue(phone.state() == 15 || phone.state() == 18);
    }
}
