/*
 * Stand-in for the phone's camera: takes the place of MicroEmulator's Manager, whose createPlayer
 * returns null for every locator. A "capture://" locator gives a player whose VideoControl
 * snapshots are the JPEG files of the folder named by the system property "stereocam.camera.dir",
 * one after another in name order, starting again after the last. It shows no live picture.
 */
package javax.microedition.media;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.media.control.VideoControl;

public final class Manager {

    private static int nextSnapshot = 0;

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null || !locator.startsWith("capture://")) {
            throw new MediaException("Only capture:// is served: " + locator);
        }
        return new CapturePlayer();
    }

    /**
     * Always throws here, whereas JSR-135's Manager builds a player from a stream of a supported
     * type.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        throw new MediaException("Only capture:// is served");
    }

    static synchronized byte[] nextSnapshot() throws MediaException {
        File folder = new File(System.getProperty("stereocam.camera.dir", "camera"));
        File[] files = folder.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.jpe?g"));
        if (files == null || files.length == 0) {
            throw new MediaException("No JPEG files in " + folder);
        }
        Arrays.sort(files);
        File file = files[nextSnapshot++ % files.length];
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }

    private static final class CapturePlayer implements Player, VideoControl {

        private int state = UNREALIZED;

        /**
         * These state changes have no checks here, while JSR-135 throws IllegalStateException for
         * a closed player.
         */
        public void realize() {
            state = REALIZED;
        }

        public void prefetch() {
            state = PREFETCHED;
        }

        public void start() {
            state = STARTED;
        }

        public void stop() {
            state = PREFETCHED;
        }

        public void deallocate() {
            state = REALIZED;
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long time) {
            return 0;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return "image/jpeg";
        }

        public void setLoopCount(int count) {
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String type) {
            return type.endsWith("VideoControl") ? this : null;
        }

        public Object initDisplayMode(int mode, Object arg) {
            return null;
        }

        public void setDisplayLocation(int x, int y) {
        }

        public void setDisplaySize(int width, int height) {
        }

        public void setDisplayFullScreen(boolean fullScreen) {
        }

        public void setVisible(boolean visible) {
        }

        /**
         * imageType is ignored here and the file's bytes are returned as they are, while JSR-135
         * takes it as the requested encoding.
         */
        public byte[] getSnapshot(String imageType) throws MediaException {
            return nextSnapshot();
        }
    }
}
