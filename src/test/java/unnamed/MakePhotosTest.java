/*
 * Tests taking stereo pairs and the files they save. Two solid-colour JPEGs are written to the
 * camera folder, and Manager's capture player serves them as snapshots in name order, over and
 * over. start also keeps each file's bytes and the colour it decodes to at one pixel. JPEG
 * compression can move that colour away from the drawn one, so the checks compare against the
 * decoded value. The single test walks a parallel series, a cancelled snap and an anaglyph series.
 * It reads the saved BMPs back with readBmp and compares sampled pixels with assertColour.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;


import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

public class MakePhotosTest extends MidletHarness {

    /**
     * The files' exact bytes, compared byte for byte with the saved L_ and R_ JPEG copies.
     */
    static byte[] leftBytes, rightBytes;
    // The colours as the photos decode
    static int left, right;

    @BeforeClass
    public static void start() throws Exception {
        startMidlet(null);
        leftBytes = drawJpeg("1.jpg", new Color(220, 30, 60));
        rightBytes = drawJpeg("2.jpg", new Color(20, 180, 90));
        // The mask drops the alpha byte, so only RGB is compared.
        left = ImageIO.read(new File(cameraFolder, "1.jpg")).getRGB(100, 100) & 0xFFFFFF;
        right = ImageIO.read(new File(cameraFolder, "2.jpg")).getRGB(100, 100) & 0xFFFFFF;
    }

    static byte[] drawJpeg(String name, Color color) throws Exception {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 320, 240);
        File file = new File(cameraFolder, name);
        ImageIO.write(image, "jpeg", file);
        return readAll(file);
    }

    /** Main menu item 1, then the mode of this digit, once the camera is up. */
    static void chooseMode(int digit) throws Exception {
        press(49);
        waitForScreen(SnapModeScreen.class);
        waitUntil("the camera", () -> !UniversalScreen.isAlertShown());
        // 48 plus the digit is that digit's key code, so mode 5 presses 53.
        press(48 + digit);
        waitForScreen(ViewFinderScreen.class);
    }

    static void snapPair() throws Exception {
        press(-7);
        // The second press must only come once the first photo is held, or it would not make the
        // pair's second half.
        waitUntil("the first photo", () -> LocalModel.getFirstImageScaled() != null);
        press(-7);
        waitForScreen(PictureEditorScreen.class);
    }

    /**
     * Returns width, height, then the pixels row by row from the top. It reads a 54-byte header,
     * with width at offset 18 and height at 22. The first assertion demands exactly 4 bytes a
     * pixel with no row padding. For 238x640 the file must be 54 + 4*152320 = 609334 bytes, and
     * offset 2 must hold that size too. BMP rows are stored bottom first, so picture row y is read
     * from stored row h-1-y.
     */
    static int[] readBmp(File file) throws Exception {
        ByteBuffer bmp = ByteBuffer.wrap(readAll(file)).order(ByteOrder.LITTLE_ENDIAN);
        int w = bmp.getInt(18), h = bmp.getInt(22);
        assertEquals(54 + 4 * w * h, bmp.capacity());
        assertEquals(bmp.capacity(), bmp.getInt(2));
        int[] result = new int[2 + w * h];
        result[0] = w;
        result[1] = h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                result[2 + y * w + x] = bmp.getInt(54 + 4 * ((h - 1 - y) * w + x)) & 0xFFFFFF;
            }
        }
        return result;
    }

    static byte[] readAll(File file) throws Exception {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    static void assertColour(int expected, int actual) {
        // Comparing hex strings makes a failure show both colours readably.
        assertEquals(Integer.toHexString(expected), Integer.toHexString(actual));
    }

    static void waitForFiles() throws Exception {
        // Saving runs in the background, so files are only checked once the busy flag clears.
        waitUntil("the file writer", () -> !Files.getBusyFlag().getValue());
    }

    @Test
    public void parallelThenAnaglyphPairsAreSavedAndCancelSavesNothing() throws Exception {
        chooseMode(1);
        snapPair();
        File folder = stereoCamFolder();
        assertArrayEquals(leftBytes, readAll(new File(folder, "L_00001_001.jpeg")));
        assertArrayEquals(rightBytes, readAll(new File(folder, "R_00001_001.jpeg")));
        // One step right crops two pixels (factor 20 in tenths) off the saved pair.
        press(-4);
        press(-7);
        waitForScreen(ViewFinderScreen.class);
        waitForFiles();
        // Only after the writer is idle are both pair images held.
        assertEquals(2, LocalModel.getPairImages().size());
        // The viewfinder's scaled thumbnail of the right photo (green over 127) keeps its colour.
        assertColour(right, screenPixels()[140 * 240 + 180] & 0xFFFFFF);
        int[] stacked = readBmp(new File(folder, "SPL_00001_001.bmp"));
        assertEquals(238, stacked[0]);
        assertEquals(640, stacked[1]);
        // The left photo fills the upper half and the right the lower, so rows 100 and 500 sample
        // each.
        assertColour(left, stacked[2 + 100 * 238 + 100]);
        assertColour(right, stacked[2 + 500 * 238 + 100]);

        // A further snap pairs with the series' first photo; Cancel writes no stereo picture.
        press(-7);
        waitForScreen(PictureEditorScreen.class);
        assertArrayEquals(leftBytes, readAll(new File(folder, "L_00001_002.jpeg")));
        // Cancel on the editor returns to the viewfinder.
        press(-6);
        waitForScreen(ViewFinderScreen.class);
        waitForFiles();
        assertFalse(new File(folder, "SPL_00001_002.bmp").exists());

        // The camera cycles through its two files, so this series starts with the right colour.
        press(-6);
        waitForScreen(MenuScreen.class);
        chooseMode(5);
        snapPair();
        press(-7);
        waitForScreen(ViewFinderScreen.class);
        waitForFiles();
        // The new series is numbered 00002, which shows the series counter went on from the first.
        int[] anaglyph = readBmp(new File(folder, "SAL_00002_001.bmp"));
        assertEquals(240, anaglyph[0]);
        assertEquals(320, anaglyph[1]);
        // The expected pixel takes the red byte of right and the green and blue bytes of left.
        // With the drawn colours, 0x14B45A and 0xDC1E3C, that would be 0x141E3C.
        assertColour((right & 0xFF0000) | (left & 0xFFFF), anaglyph[2 + 160 * 240 + 120]);
    }
}
