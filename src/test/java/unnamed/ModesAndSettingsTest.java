/*
 * Tests renaming a snap mode and the setting that stops the camera on leaving the viewfinder.
 * start writes a red 1.jpg, because Manager's capture player throws when the camera folder holds
 * no JPEG. Key 51 on the edit modes list opens the third mode, index 2, stored as snapName2. An
 * empty name changes neither the label nor the stored settings. The stopFinder test toggles the
 * setting with -5. It checks the stored value and whether UniversalModel still holds a camera
 * after Back from the viewfinder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ModesAndSettingsTest extends MidletHarness {

    @BeforeClass
    public static void start() throws Exception {
        startMidlet(null);
        MakePhotosTest.drawJpeg("1.jpg", java.awt.Color.RED);
    }

    @Test
    public void renameModeKeepsItAndIgnoresEmptyName() throws Exception {
        press(50);
        waitForScreen(EditModesScreen.class);
        press(51);
        waitForScreen(EditorScreen.class);
        assertEquals("Cross - Landscape", ((EditorScreen) current()).getString());
        ((EditorScreen) current()).setString("Cross - Wide");
        command("Ok");
        waitForScreen(EditModesScreen.class);
        assertEquals("Cross - Wide", LocalModel.getMode(2).getLabel());
        // The trailing newline makes the match cover the whole stored value.
        assertTrue(storedSettings().contains("snapName2=Cross - Wide\n"));

        press(51);
        waitForScreen(EditorScreen.class);
        ((EditorScreen) current()).setString("");
        command("Ok");
        waitForScreen(EditModesScreen.class);
        assertEquals("Cross - Wide", LocalModel.getMode(2).getLabel());
        assertTrue(storedSettings().contains("snapName2=Cross - Wide\n"));

        press(49);
        waitForScreen(EditorScreen.class);
        command("Cancel");
        waitForScreen(EditModesScreen.class);
        press(-6);
        waitForScreen(MenuScreen.class);
    }

    /** Make photos, a mode, then Back from the viewfinder. */
    static void openAndLeaveViewFinder() throws Exception {
        press(49);
        waitForScreen(SnapModeScreen.class);
        // A wait message is shown while the camera starts, and the mode key must only come after
        // it is gone.
        waitUntil("the camera", () -> !UniversalScreen.isAlertShown());
        press(49);
        waitForScreen(ViewFinderScreen.class);
        press(-6);
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void stopViewFinderSettingIsSavedAndFollowed() throws Exception {
        press(54);
        waitForScreen(SettingsScreen.class);
        // One press toggles the setting; here it goes from true to false, as the assertion shows.
        press(-5);
        assertTrue(storedSettings().contains("stopFinder=false\n"));
        press(-6);
        waitForScreen(MenuScreen.class);
        openAndLeaveViewFinder();
        // With stopFinder false, the camera object survives leaving the viewfinder.
        assertNotNull(UniversalModel.getCamera());
        // The camera kept running, so Make photos shows no wait message.
        press(49);
        waitForScreen(SnapModeScreen.class);
        assertFalse(UniversalScreen.isAlertShown());
        press(-6);
        waitForScreen(MenuScreen.class);

        press(54);
        waitForScreen(SettingsScreen.class);
        press(-5);
        assertTrue(storedSettings().contains("stopFinder=true\n"));
        press(-6);
        waitForScreen(MenuScreen.class);
        openAndLeaveViewFinder();
        // With stopFinder true, leaving the viewfinder drops the camera.
        assertNull(UniversalModel.getCamera());
    }
}
