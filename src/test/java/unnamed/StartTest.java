/*
 * Checks the state just after start, then the quit alert. Name order runs the menu test first,
 * because the quit test ends the MIDlet. The menu test checks the six items, the stored default
 * settings, the StereoCam folder, and wrapping in the two-column grid, setting currentIndex
 * directly and pressing keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import core.StereoCam;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends MidletHarness {

    @BeforeClass
    public static void start() throws Exception {
        startMidlet(null);
    }

    @Test
    public void menuAfterStartWithSettingsAndFolder() throws Exception {
        assertTrue(current() instanceof MenuScreen);
        // The menu model holds six items, numbered 1 to 6.
        assertEquals(6, UniversalScreen.model.getElementCount());
        assertEquals("1 - Make photos", UniversalScreen.model.getElementName(0));
        assertEquals("6 - Settings", UniversalScreen.model.getElementName(5));
        String settings = storedSettings();
        assertTrue(settings, settings.contains("snapName2=Cross - Landscape\n"));
        assertTrue(settings, settings.contains("stopFinder=true\n"));
        assertTrue(stereoCamFolder().isDirectory());
        // The screens were made with the screen's size, whether or not the splash was painted.
        assertEquals(240, LocalModel.getViewPhotosScreen().screenWidth);
        // The grid of two columns and three rows wraps at its edges.
        UniversalScreen.model.currentIndex = 0;
        // From 0, -2 steps a row of two down each time: 0 → 2 → 4, then wraps to 0. -1 from 0
        // wraps back to 4. -4 goes 4 → 5 → 0, and -3 from 0 wraps to 5.
        press(-2, -2);
        assertEquals(4, UniversalScreen.model.currentIndex);
        press(-2);
        assertEquals(0, UniversalScreen.model.currentIndex);
        press(-1);
        assertEquals(4, UniversalScreen.model.currentIndex);
        press(-4, -4);
        assertEquals(0, UniversalScreen.model.currentIndex);
        press(-3);
        assertEquals(5, UniversalScreen.model.currentIndex);
    }

    @Test
    public void quitAlertNoStaysYesEnds() throws Exception {
        press(-6);
        assertTrue(UniversalScreen.isAlertShown());
        // -4 then -5 picks No, so the menu stays and the MIDlet keeps running.
        press(-4, -5);
        assertTrue(!UniversalScreen.isAlertShown());
        assertTrue(current() instanceof MenuScreen);
        assertSame(StereoCam.getInstance(), MIDletBridge.getCurrentMIDlet());
        // -6 reopens the alert and -3 moves to Yes.
        press(-6, -3);
        // Ending the MIDlet stops its display's events, so this key is not waited for.
        displayAccess.keyPressed(-5);
        waitUntil("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != StereoCam.getInstance());
        assertNotSame(StereoCam.getInstance(), MIDletBridge.getCurrentMIDlet());
    }
}
