package app;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once, headless in MicroEmulator on the large device, and drives it with the
 * key codes the phone sends. A test that ends the MIDlet gets a new one started for the next.
 */
public abstract class GameHarness {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;
    static StartMidlet midlet;

    @Before
    public void startGame() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof StartMidlet)) {
            launch();
            for (int i = 0; i < 100 && midlet.options.currentScreen == null; i++) {
                Thread.sleep(50);
            }
        }
    }

    static void launch() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--device", "org/microemu/device/large/device.xml", "app.StartMidlet"});
        midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** The main menu, as the first screen opens it. */
    static void mainMenu() throws InterruptedException {
        midlet.menu.clear();
        midlet.options.showScreen(0);
        midlet.display.setCurrent(midlet.options);
        settle();
    }

    /** Waits until the phone has handled every screen change asked for so far. */
    static void settle() throws InterruptedException {
        CountDownLatch handled = new CountDownLatch(1);
        midlet.display.callSerially(handled::countDown);
        handled.await(3, TimeUnit.SECONDS);
    }

    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            midlet.options.keyPressed(keys[i]);
        }
    }

    /** Main menu, Play, then the level at the given position (0 Easy, 1 Medium, 2 Hard). */
    static void play(int level) throws InterruptedException {
        mainMenu();
        press(DOWN, FIRE);
        for (int i = 0; i < level; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** From a new board (focus on the back button), moves focus to the given cell. */
    static void moveTo(int cell) {
        press(DOWN, DOWN);
        for (int i = 0; i < cell / 6; i++) {
            press(DOWN);
        }
        for (int i = 0; i < cell % 6; i++) {
            press(RIGHT);
        }
    }

    /** The cell that holds the target on the current board. */
    static int targetCell() throws Exception {
        int[] values = (int[]) get(midlet.gameBoard, "values");
        for (int i = 0; i < values.length; i++) {
            if (values[i] == ((Integer) get(midlet.gameBoard, "target")).intValue()) {
                return ((int[]) get(midlet.gameBoard, "indexes"))[i];
            }
        }
        throw new AssertionError("target not on the board");
    }

    /** Empties the named record store. */
    static void clear(String name) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        while (records.hasNextElement()) {
            store.deleteRecord(records.nextRecordId());
        }
        store.closeRecordStore();
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void waitFor(String screen, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && midlet.options.currentScreen != screen; i++) {
            Thread.sleep(50);
        }
    }

    /** A Graphics that keeps the images and strings drawn on it, in order. */
    static final class Recorder extends Graphics {
        final Vector images = new Vector();
        final Vector strings = new Vector();

        public void drawImage(Image image, int x, int y, int anchor) {
            images.addElement(image);
        }

        public void drawString(String text, int x, int y, int anchor) {
            strings.addElement(text);
        }

        public void setColor(int rgb) {}
        public void setColor(int red, int green, int blue) {}
        public void setFont(Font font) {}
        public void fillRect(int x, int y, int width, int height) {}
        public void drawRect(int x, int y, int width, int height) {}

        /** The digits of the given set drawn, in order. */
        String digits(Image[] set) {
            StringBuffer found = new StringBuffer();
            for (int i = 0; i < images.size(); i++) {
                for (int d = 0; d < set.length; d++) {
                    if (images.elementAt(i) == set[d]) {
                        found.append(d);
                    }
                }
            }
            return found.toString();
        }
    }

    static Recorder numbersDrawn() {
        Recorder recorder = new Recorder();
        midlet.gameBoard.drawNumbers(recorder);
        return recorder;
    }
}
