/*
 * Starts the StereoCam MIDlet in MicroEmulator's Headless runner within the test JVM. It gives the
 * test classes helpers to press keys, fire commands, wait for screens and read the screen, record
 * store and files. startMidlet must run first: it points user.home and the camera and outbox
 * properties at a fresh temporary folder, then fills displayAccess. Each press or command ends
 * with settle, which waits until the MIDlet's display has handled the event. That way the next
 * check sees its result.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import core.StereoCam;

/**
 * Runs the MIDlet in MicroEmulator Headless inside the test JVM, with a temporary user.home, and
 * presses keys on its current screen. The application's state is static: one start a JVM.
 */
public abstract class MidletHarness {

    /**
     * Set by startMidlet. The camera folder and the outbox file are handed to the MIDlet's camera
     * and SMS classes through the two system properties.
     */
    static File home;
    static File cameraFolder;
    static File outbox;
    static DisplayAccess displayAccess;

    static void startMidlet(String jad) throws Exception {
        home = Files.createTempDirectory("stereocam").toFile();
        cameraFolder = new File(home, "camera");
        cameraFolder.mkdirs();
        outbox = new File(home, "outbox.txt");
        // Set before Headless starts, since the emulator's file system is looked for under
        // user.home (see stereoCamFolder).
        System.setProperty("user.home", home.getPath());
        System.setProperty("java.awt.headless", "true");
        System.setProperty("stereocam.camera.dir", cameraFolder.getPath());
        System.setProperty("stereocam.sms.outbox", outbox.getPath());
        // A null argument uses StereoCam.jad in the working directory.
        File jadFile = new File(jad == null ? "StereoCam.jad" : jad);
        // A 240x320 device matches the sizes screenPixels and the tests assume. The system class
        // loader lets the tests read the same static application state, such as LocalModel, that
        // the MIDlet uses.
        org.microemu.app.Headless.main(new String[] {"--resizableDevice", "240", "320",
            "--impl", "org.microemu.cldc.file.FileSystem", "--propertiesjad", jadFile.getPath(),
            "--rms", "memory", "--appclassloader", "system", "core.StereoCam"});
        // The display access can only be fetched once both the instance and its MIDlet access
        // exist.
        waitUntil("the MIDlet", () -> StereoCam.getInstance() != null
            && MIDletBridge.getMIDletAccess(StereoCam.getInstance()) != null);
        displayAccess = MIDletBridge.getMIDletAccess(StereoCam.getInstance()).getDisplayAccess();
        waitForScreen(MenuScreen.class);
    }

    static File stereoCamFolder() {
        return new File(home, ".microemulator/filesystem/e/StereoCam");
    }

    static Displayable current() {
        return Display.getDisplay(StereoCam.getInstance()).getCurrent();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls every 50 ms and fails the test after 20 seconds. A condition that already holds
     * returns at once without sleeping.
     */
    static void waitUntil(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static void waitForScreen(final Class type) throws Exception {
        waitUntil(type.getName(), new Condition() {
            public boolean holds() {
                return StereoCam.getInstance() != null && type.isInstance(current());
            }
        });
        // The screen paints without an error.
        screenPixels();
    }

    /**
     * Waits until the events queued before this call have been handled.
     */
    static void settle() throws Exception {
        // callSerially runs the runnable after the events already queued, so its running marks the
        // queue as drained. The flag lives in an array because the anonymous class can only
        // capture finals. The loop rechecks it to survive spurious wakeups and a run that finished
        // before the wait began. Unlike waitUntil, a 20-second timeout here returns quietly.
        final Object done = new Object();
        final boolean[] ran = new boolean[1];
        Display.getDisplay(StereoCam.getInstance()).callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 20000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }

    /**
     * Each code is pressed, released and settled before the next, so press(-7, 54) is two separate
     * presses.
     */
    static void press(int... codes) throws Exception {
        for (int code : codes) {
            displayAccess.keyPressed(code);
            displayAccess.keyReleased(code);
            settle();
        }
    }

    /**
     * Fires the command with this label of the current screen, as the host does.
     */
    static void command(String label) throws Exception {
        Displayable screen = current();
        // getCommands is not public MIDP API, so it is reached by reflection on Displayable's
        // declared method.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(screen);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            // The first command with a matching label fires; none gives an AssertionError.
            if (c.getLabel().equals(label)) {
                displayAccess.commandAction(c, screen);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    /** The settings text that SettingsManager keeps in the record store. */
    static String storedSettings() throws Exception {
        // Record 1 of the "Main" store holds one UTF string. false stops the store from being
        // created, so it must already exist.
        RecordStore store = RecordStore.openRecordStore("Main", false);
        String settings = new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readUTF();
        store.closeRecordStore();
        return settings;
    }

    /** A private field of the application's, for what the screen shows as text. */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The current screen as the user sees it.
     */
    static int[] screenPixels() throws Exception {
        settle();
        Image image = Image.createImage(240, 320);
        // The screen's own paint, so that an error in it is not swallowed.
        if (current() instanceof Canvas) {
            try {
                current().getClass().getMethod("paint", Graphics.class).invoke(current(), image.getGraphics());
            } catch (InvocationTargetException e) {
                // The reflective wrapper is removed so the paint's own exception reaches the test.
                throw (Exception) e.getCause();
            }
        }
        int[] pixels = new int[240 * 320];
        // With a scan length of 240, pixel (x, y) sits at y * 240 + x.
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        return pixels;
    }
}
