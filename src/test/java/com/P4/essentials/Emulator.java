package com.P4.essentials;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: starts the game's MIDlet in MicroEmulator's Headless host, once per test JVM. */
final class Emulator {
    static Midlet midlet;

    static synchronized Midlet start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "--propertiesjad", "essentials.jad", Midlet.class.getName()});
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Midlet);
            midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
            waitFor(() -> current() == screen());
        }
        return midlet;
    }

    static GameScreen screen() throws Exception {
        return (GameScreen) get(midlet, "screen");
    }

    static Object world() throws Exception {
        return get(screen(), "world");
    }

    /** Restarts the game through GameScreen, leaves the help screen and moves every object far off. */
    static Object newGame() throws Exception {
        if (current() != screen()) {
            Display.getDisplay(midlet).setCurrent(screen());
            waitFor(() -> current() == screen());
        }
        screen().restart();
        screen().keyPressed(-5);
        for (String array : new String[] {"coins", "enemies", "nitrousPickups"}) {
            for (int i = 0; i < Array.getLength(get(world(), array)); i++) {
                put(array, i, 100000, 0);
            }
        }
        return world();
    }

    /**
     * Puts coins[i], enemies[i] or nitrousPickups[i] at x on a lane, not yet collected or hit. It
     * is written on the world's timer thread, between two moves, so that no move overwrites it.
     */
    static Object put(String array, int i, int x, int lane) throws Exception {
        Object item = Array.get(get(world(), array), i);
        boolean coin = array.equals("coins");
        return onTimer(() -> {
            set(item, coin ? "collected" : "respawn", false);
            set(item, "lane", lane);
            set(item, coin ? "positionX" : "x", x);
            return item;
        });
    }

    /** Runs job on the world's timer thread, between two moves, and returns its result. */
    static <T> T onTimer(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<T>(job);
        ((Timer) get(world(), "timer")).schedule(new TimerTask() {
            public void run() {
                task.run();
            }
        }, 0);
        return task.get();
    }

    /** Whether SoundManager's music (sound 2) plays. */
    static boolean musicPlays() throws Exception {
        return ((Player) get(midlet.objsound, "musicPlayer")).getState() == Player.STARTED;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Paints the game screen the way the phone does, into an image of the screen's size. */
    static Image paint() throws Exception {
        GameScreen screen = screen();
        Image image = Image.createImage(screen.getWidth(), screen.getHeight());
        Graphics g = image.getGraphics();
        screen.paint(g);
        return image;
    }

    static Object get(Object target, String name) throws Exception {
        Field field = find(target, name);
        return field.get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        find(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field find(Object target, String name) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 15 s");
            }
            Thread.sleep(20);
        }
    }
}
