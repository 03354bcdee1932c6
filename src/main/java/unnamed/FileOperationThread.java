package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Runs one of Files' queued commands: 3 loads the roots, 512 writes the pending pixels as a BMP,
 * 8 lists the folder and 1024 reads the pending BMP for the picture viewer.
 */
final class FileOperationThread implements Runnable
{
    private final Files files;
    private final int   cmdType;

    FileOperationThread(final Files files, final int cmdType)
    {
        this.files = files;
        this.cmdType = cmdType;
    }

    public final void run()
    {
        Logger.logInfo("FileOperationThread.run(" + cmdType + ")");
        try
        {
            if (cmdType == 3)
            {
                Files.loadRoots();
                Files.initRoots();
            }
            if (cmdType == 512)
            {
                files.writeImageFromThread(Files.getPendingPath(), Files.getPendingName(), Files.getPendingPixels(), Files.getPendingWidth(), Files.getPendingHeight());
            }
            if (cmdType == 8)
            {
                // Clears the busy flag itself before it hands the names on.
                Files.loadDirFromThread();
                return;
            }
            if (cmdType == 1024)
            {
                final int[] pix = Files.loadImageFromThread(Files.getPendingName());
                Files.getBusyFlag().setValue(false);
                if (pix != null)
                {
                    LocalModel.pictureLoaded(Image.createRGBImage(pix, Files.getImageWidth(), Files.getImageHeight(), false));
                }
                return;
            }
        }
        catch (final Throwable exc)
        {
            Logger.logException("FileOperationThread.run(): " + exc.toString());
        }
        Files.getBusyFlag().setValue(false);
    }
}
