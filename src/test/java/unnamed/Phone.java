package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real GaldaLio in the headless emulator and reaches into it. The emulator loads the
 * MIDlet's classes in a class loader of its own for each start, so each start has fresh statics
 * and everything here goes through reflection.
 */
final class Phone {
    final Object midlet;
    final Object screen;

    private Phone(Object midlet) throws Exception {
        this.midlet = midlet;
        this.screen = get(midlet, "screen");
    }

    /** Starts the MIDlet and waits for the title; extra arguments go to the emulator. */
    static Phone start(String... arguments) throws Exception {
        List<String> all = new ArrayList<>(Arrays.asList(arguments));
        all.addAll(Arrays.asList("--quiet", "--logCallLocation", "false", "--resizableDevice", "240", "320", "galdalio.galdalio.GaldaLio"));
        Headless.main(all.toArray(new String[0]));
        Phone phone = new Phone(MIDletBridge.getCurrentMIDlet());
        phone.await(1);
        return phone;
    }

    int state() throws Exception {
        return (Integer) get(this.screen, "screenState");
    }

    void press(int... keys) throws Exception {
        for (int key : keys) {
            call(this.screen, "keyPressed", key);
            call(this.screen, "keyReleased", key);
        }
    }

    /** Waits up to five seconds for the game thread to reach the state. */
    void await(int state) throws Exception {
        for (int i = 0; i < 500 && state() != state; i++) {
            Thread.sleep(10);
        }
        if (state() != state) {
            throw new AssertionError("state " + state() + ", not " + state);
        }
    }

    /** Puts the game thread to sleep for good after its current frame, so that a test steps frames itself. */
    void freeze() throws Exception {
        set(this.screen, "frameDelay", Integer.MAX_VALUE);
        Thread.sleep(400);
    }

    /** One pass of the game loop, for the states of play. */
    void frame() throws Exception {
        int state = state();
        Object engine = get(this.screen, "engine");
        if (state == 20) {
            call(this.screen, "startStage");
        } else if (state == 22) {
            call(this.screen, "drawIntro");
        } else if (state == 21) {
            call(engine, "beginFrame");
            call(this.screen, "drawGame");
            call(engine, "endFrame");
        } else if (state == 10) {
            call(this.screen, "resetStage");
            set(this.screen, "screenState", get(this.screen, "afterScreen"));
        } else if (state == 31) {
            call(this.screen, "drawStageResult");
        } else if (state == 51) {
            call(this.screen, "drawEnding");
        }
    }

    /** Steps frames until the state is reached; fails after the given count. */
    void play(int state, int frames) throws Exception {
        for (int i = 0; i < frames && state() != state; i++) {
            frame();
        }
        if (state() != state) {
            throw new AssertionError("state " + state() + ", not " + state);
        }
    }

    Object engine() throws Exception {
        return get(this.screen, "engine");
    }

    /** From the title through plane select to the first frame of play of stage 1, the game thread frozen. */
    static Phone playing() throws Exception {
        Phone phone = start();
        phone.press(-5, -5);
        phone.await(19);
        phone.freeze();
        phone.press(-5);
        phone.play(21, 100);
        return phone;
    }

    /** Plays until the boss has come down, then destroys it with special weapons, and steps to the result. */
    void clearStage() throws Exception {
        Object engine = engine();
        set(engine, "invincible", true);
        for (int i = 0; i < 1000 && !(Boolean) call(engine, "bossAlive"); i++) {
            frame();
        }
        for (int i = 0; i < 80; i++) {
            frame();
        }
        for (int i = 0; i < 200 && state() != 31; i++) {
            if ((Boolean) call(engine, "bossAlive")) {
                set(engine, "specials", 1);
                call(engine, "onKeyPressed", 55);
            }
            frame();
        }
        play(31, 0);
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner instanceof Class ? null : owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner instanceof Class ? null : owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object call(Object owner, String name, Object... arguments) throws Exception {
        for (Method method : (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arguments.length) {
                method.setAccessible(true);
                return method.invoke(owner instanceof Class ? null : owner, arguments);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** A class of this start's MIDlet, such as "GameResources". */
    Class<?> type(String name) throws Exception {
        return this.midlet.getClass().getClassLoader().loadClass("unnamed." + name);
    }
}
