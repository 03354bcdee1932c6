/*
 * Tests the picture viewer (menu key 3) and the edit list (menu key 4) over three single-colour
 * BMPs written to the StereoCam folder. A one-byte file with a saved-photo name is also written,
 * and it must not be listed. The tests run in name order because the second deletes S1.bmp and
 * renames S2.bmp, which the first needs. waitForEntries and select work with either list screen.
 * assertShows samples one pixel and maps its name to a colour through the parallel arrays NAMES
 * and COLOURS.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PhotosTest extends MidletHarness {

    static final String[] NAMES = {"S1.bmp", "S2.bmp", "S3.bmp"};
    static final int[] COLOURS = {0xFF0000, 0x00FF00, 0x0000FF};

    @BeforeClass
    public static void start() throws Exception {
        startMidlet(null);
        for (int i = 0; i < NAMES.length; i++) {
            writeBmp(new File(stereoCamFolder(), NAMES[i]), COLOURS[i]);
        }
        java.nio.file.Files.write(new File(stereoCamFolder(), "L_00001_001.jpeg").toPath(), new byte[] {1});
    }

    /** A 40x30 picture of one colour, in the BMP form that Files writes. */
    static void writeBmp(File file, int colour) throws Exception {
        // The header is 'BM', the file size, a reserved zero, the pixel offset 54, header size 40,
        // width 40, height 30, one plane and 32 bits. The other header bytes stay zero from
        // allocate, so 4854 bytes in all.
        ByteBuffer bmp = ByteBuffer.allocate(54 + 4 * 40 * 30).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(54).putInt(40)
            .putInt(40).putInt(30).putShort((short) 1).putShort((short) 32);
        for (int i = 0; i < 40 * 30; i++) {
            // Absolute puts from offset 54 fill all 1200 pixels with one colour, so row order does
            // not matter.
            bmp.putInt(54 + 4 * i, colour);
        }
        java.nio.file.Files.write(file.toPath(), bmp.array());
    }

    static void waitForEntries(final FileSystemScreen2 screen, final int count) throws Exception {
        // Needs both the expected count and an idle file writer before the list is used.
        waitUntil(count + " entries", () -> screen.getEntries() != null && screen.getEntries().size() == count
            && !Files.getBusyFlag().getValue());
        settle();
    }

    static void select(FileSystemScreen2 screen, String name) throws Exception {
        // Presses -2 at most ten times until the name is selected; the assertion fails if it never
        // is.
        for (int i = 0; i < 10 && !name.equals(screen.getSelectedEntry()); i++) {
            press(-2);
        }
        assertEquals(name, screen.getSelectedEntry());
    }

    static void assertShows(String name) throws Exception {
        waitUntil("the picture", () -> !UniversalScreen.isAlertShown());
        // Row 147, column 120 lies near the middle of the 240x320 screen.
        int colour = COLOURS[java.util.Arrays.asList(NAMES).indexOf(name)];
        assertEquals(Integer.toHexString(colour), Integer.toHexString(screenPixels()[147 * 240 + 120] & 0xFFFFFF));
    }

    @Test
    public void pictureViewerListsAndStepsThroughStereoPictures() throws Exception {
        press(51);
        FileSystemScreen2 list = LocalModel.getViewPhotosScreen();
        waitForEntries(list, 3);
        Vector names = list.getEntries();
        assertFalse(names.contains("L_00001_001.jpeg"));
        select(list, "S2.bmp");
        press(-5);
        waitForScreen(PictureViewerScreen.class);
        assertShows("S2.bmp");
        // The listing order may differ from NAMES, so the steps are worked out from the list's own
        // order.
        int index = names.indexOf("S2.bmp");
        press(-4);
        assertShows((String) names.elementAt((index + 1) % 3));
        // Left from the first picture wraps to the last; the wait message takes the keys.
        for (int i = (index + 1) % 3; i >= 0; i--) {
            press(-3);
            waitUntil("the picture", () -> !UniversalScreen.isAlertShown());
        }
        assertShows((String) names.elementAt(2));
        press(-6);
        waitForScreen(FileSystemScreen2.class);
        press(-6);
        waitForScreen(MenuScreen.class);
    }

    @Test
    public void renameAndDeleteInEditList() throws Exception {
        press(52);
        waitForScreen(FileSystemEditScreen.class);
        FileSystemEditScreen list = (FileSystemEditScreen) current();
        waitForEntries(list, 3);
        select(list, "S1.bmp");
        // The delete alert starts on No.
        press(-5, -5);
        assertTrue(new File(stereoCamFolder(), "S1.bmp").exists());
        // Opens the alert, moves to Yes with -3, and confirms.
        press(-5, -3, -5);
        assertFalse(new File(stereoCamFolder(), "S1.bmp").exists());
        waitForEntries(list, 2);

        select(list, "S2.bmp");
        press(-7);
        waitForScreen(EditorScreen.class);
        assertEquals("S2.bmp", ((EditorScreen) current()).getString());
        ((EditorScreen) current()).setString("S3.bmp");
        command("Ok");
        // A name that already exists, S3.bmp, keeps the editor open and renames nothing.
        assertTrue(current() instanceof EditorScreen);
        ((EditorScreen) current()).setString("S9.bmp");
        command("Ok");
        waitForScreen(FileSystemEditScreen.class);
        assertFalse(new File(stereoCamFolder(), "S2.bmp").exists());
        assertTrue(new File(stereoCamFolder(), "S9.bmp").exists());
        assertTrue(new File(stereoCamFolder(), "S3.bmp").exists());
        // The list refreshes in the background, so the new name is waited for.
        waitUntil("the new name listed", () -> list.getEntries().contains("S9.bmp"));

        press(-7);
        waitForScreen(EditorScreen.class);
        command("Cancel");
        waitForScreen(FileSystemEditScreen.class);
    }
}
