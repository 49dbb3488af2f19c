import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: starts cMidlet once on MicroEmulator's headless 240x320 device in this process, as
 * the phone would, and reaches GameScreen (loaded by MicroEmulator's MIDlet class loader) by
 * reflection.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    private static Object screen;

    static synchronized Object screen() throws Exception {
        if (screen == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--resizableDevice", "240", "320", "cMidlet"});
            MIDlet midlet = MIDletBridge.getCurrentMIDlet();
            for (int i = 0; i < 100 && screen == null; i++) {
                screen = Display.getDisplay(midlet).getCurrent();
                Thread.sleep(50);
            }
        }
        return screen;
    }

    /** Answers the sound question with "off", skips the intro and waits for the main menu. */
    static void toMenu() throws Exception {
        if (!waitFor("state", 1, 15000)) throw new AssertionError("no sound question");
        key(RIGHT_SOFT);
        if (!waitFor("state", 9, 15000)) throw new AssertionError("no title");
        key(RIGHT_SOFT);
        if (!waitFor("state", 2, 5000)) throw new AssertionError("no menu");
    }

    static Object get(String name) throws Exception {
        return field(name).get(screen());
    }

    static int getInt(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(screen(), value);
    }

    /** Presses and releases a key, as the phone delivers it. */
    static void key(int code) throws Exception {
        call("keyPressed", code);
        call("keyReleased", code);
    }

    /** Waits until the named int field has the value, at most the given time. */
    static boolean waitFor(String name, int value, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (getInt(name) == value) return true;
            Thread.sleep(20);
        }
        return getInt(name) == value;
    }

    /** Waits until the named int field is at least the value, at most the given time. */
    static boolean waitAtLeast(String name, int value, long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; getInt(name) < value && System.currentTimeMillis() < end; ) Thread.sleep(20);
        return getInt(name) >= value;
    }

    private static void call(String method, int code) throws Exception {
        Method m = find(screen().getClass(), method);
        m.setAccessible(true);
        // through a method handle: after 15 reflective calls the JDK would define an accessor class
        // in MicroEmulator's MIDlet class loader, which fails with IllegalAccessError
        try {
            MethodHandles.lookup().unreflect(m).invoke(screen, code);
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    private static Method find(Class<?> c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, int.class);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(String name) throws Exception {
        for (Class<?> c = screen().getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** From the main menu: New game, no tutorial (right soft), and waits for play at level 1. */
    static void play() throws Exception {
        key(FIRE);
        if (!waitFor("state", -2, 3000)) throw new AssertionError("no tutorial question");
        key(RIGHT_SOFT);
        if (!waitFor("state", 4, 20000)) throw new AssertionError("no play");
    }

    /**
     * Starts cMidlet again on the same emulator, as the player would after quitting: a fresh
     * MIDlet class loader (fresh statics), the same record store.
     */
    static synchronized void restart() throws Exception {
        Object old = screen;
        screen = null;
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        for (int i = 0; i < 100 && screen == null; i++) {
            Object s = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
            if (s != old) screen = s;
            Thread.sleep(50);
        }
    }

    /** Holds the keys down together for the given time, then releases them. */
    static void hold(long millis, int... codes) throws Exception {
        for (int code : codes) call("keyPressed", code);
        Thread.sleep(millis);
        for (int code : codes) call("keyReleased", code);
    }
}
