package unnamed;

/**
 * A thread that captures a photo from the camera.
 */
public final class SnapshotThread extends Thread {

    private final Camera camera;

    /**
     * @param camera The Camera object that launches this thread
     */
    public SnapshotThread(Camera camera) {
        this.camera = camera;
    }

    /**
     * Takes a snapshot and passes the photo data to the camera.
     */
    public final void run() {
        // The photo data is cleared before any attempt, so a double failure leaves null rather
        // than the previous photo.
        Camera.setState('b');
        Camera.setPhotoData(null);
        try {
            Camera.setPhotoData(Camera.getCameraControl().getSnapshot(
            "encoding=jpeg&width=320&height=240"
                    ));
        } catch (Throwable t) {
            Logger.logException("Exception in Camera.klats: "+t.toString());
            // We'll try with default settings
            try {
                // The second attempt omits the size, so only the encoding is requested.
                Camera.setPhotoData(Camera.getCameraControl().getSnapshot(
                "encoding=jpeg"
                        ));
            } catch (Throwable t2) {
                Logger.logException("Exception2 in Camera.klats: "+t2.toString());
                // If we failed twice, we failed. Nothing more we can do
            }
        }
        // Reached after both attempts whatever their outcome, so finishPhoto always runs, possibly
        // with null data.
        Camera.setState('e');
        Camera.finishPhoto();
    }
}
