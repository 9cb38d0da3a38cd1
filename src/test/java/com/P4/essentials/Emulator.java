package com.P4.essentials;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
        }
        return midlet;
    }

    static GameScreen screen() throws Exception {
        return (GameScreen) get(midlet, "screen");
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
