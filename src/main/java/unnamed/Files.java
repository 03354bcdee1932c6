/*
 * Keeps the photo files for the app in a StereoCam folder under the last file-system root the
 * device reports, and reads and writes them as uncompressed 32-bit BMP data. Public entry points
 * that queue work spin until busyFlag is false, store their arguments in the static pending
 * fields, and then call operateFS, which sets busyFlag and starts a FileOperationThread with a
 * numeric command. The worker reads the pending values back through the package-level getters and
 * calls the FromThread methods. The static connection, root list and busy flag are shared by every
 * instance, and loadDirFromThread clears busyFlag once a listing is done.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

public final class Files
{
    /**
     * One shared connection slot for every operation, so the close in each catch block acts on
     * whichever connection was assigned last.
     */
    private static FileConnection    fc;
    private static Enumeration  roots;

    /**
     * Holds root names without their trailing separator; every path here is built from the last
     * element, so initRoots must have filled it before any file call.
     */
    private static Vector       rootList;
    private static Vector       rootNames;
    private static Vector       fileNames;
    private static String       currentName;
    private static String       pendingPath, pendingName;
    private static int          pendingW, pendingH, imgW, imgH;
    /**
     * operateFS sets busyFlag true before starting a worker; the waiting loops spin on it, and
     * loadDirFromThread clears it.
     */
    private static BooleanHolder busyFlag, taskQueue;

    /**
     * Pixels, size and name handed from queueImageWrite or queueImageLoad to the worker thread,
     * read back through the getters at the end of the class.
     */
    private static int[] pendingPix;

    public Files()
    {
        Logger.logDebug("Files.constructor()");

        // The holders and vectors are created before operateFS, because operateFS sets busyFlag
        // and the worker may read these vectors as soon as it starts.
        busyFlag = new BooleanHolder(false);
        taskQueue = new BooleanHolder(false);

        rootList = new Vector();
        rootNames = new Vector();
        fileNames = new Vector();

        operateFS(3, null);
    }

    // Creates a folder under the last root if it does not exist yet
    public static void createFolder(final String folderName)
    {
        Logger.logDebug("Files.createFolder()");
        try
        {
            // Busy-waits until a running worker clears busyFlag; the setValue call only keeps the
            // loop body non-empty.
            while (busyFlag.getValue() == true)
            {
                taskQueue.setValue(taskQueue.getValue());
            }
            Logger.logDebug("Files.createFolder(): FSBusy = " + busyFlag.getValue());
            final String path = "file:///" + rootList.elementAt(rootList.size() - 1) + "/" + folderName + "/";
            Logger.logDebug("Files.createFolder.path = " + path);
            fc = (FileConnection) Connector.open(path);
            if (fc.exists() == false)
            {
                fc.mkdir();
            }
            fc.close();
        }
        catch (final Throwable exc)
        {
            Logger.logException("Files.createFolder(): " + exc.toString());
            try
            {
                fc.close();
            }
            catch (final Throwable exc2)
            {
                Logger.logException("Files.createFolder().exc2: " + exc2.toString());
            }
        }
    }

    // Creates the file in the StereoCam folder if it does not exist yet
    private static void createFile(final String name)
    {
        Logger.logDebug("Files.createFile");
        try
        {
            // Unlike createFolder, the folder name is fixed to StereoCam, so the folder must
            // already exist for create to succeed.
            final String path = "file:///" + rootList.elementAt(rootList.size() - 1) + "/StereoCam/" + name;
            Logger.logDebug("Files.createFile.path = " + path);
            fc = (FileConnection) Connector.open(path);
            if (fc.exists() == false)
            {
                fc.create();
            }
            fc.close();
        }
        catch (final Throwable exc)
        {
            Logger.logException("Files.createFile(): " + exc.toString());
            try
            {
                fc.close();
            }
            catch (final Throwable exc2)
            {
                Logger.logException("Files.createFile().exc2: " + exc2.toString());
            }
        }
    }

    public final void writeImage(final String folderName, final String fileName, final byte[] bitmap)
    {
        Logger.logInfo("Files.writeImage(" + null + ", " + fileName + ")");
        try
        {
            while (busyFlag.getValue() == true)
            {
                taskQueue.setValue(taskQueue.getValue());
            }
        }
        catch (final Throwable exc)
        {
            Logger.logException("Files.writeImage(): " + exc.toString());
        }
        // The file is created first so the data output stream below opens an existing file.
        createFile(fileName);
        final String path = "file:///" + rootList.elementAt(rootList.size() - 1) + "/StereoCam/";
        Logger.logDebug("Files.writeImage.path = " + path);
        try
        {
            final DataOutputStream os = Connector.openDataOutputStream(path + fileName);
            os.write(bitmap, 0, bitmap.length);
            os.close();
        }
        catch (final Exception exc)
        {
            Logger.logException("Files.writeImage(): " + exc.toString());
        }
    }

    /**
     * Shifts a 16-bit value so writeShort emits its bytes low first: 1 becomes 256 and is written
     * as 01 00, 32 becomes 8192 and is written as 20 00.
     */
    private static int swapShort(final int value)
    {
        return (value << 8) + (value >> 8);
    }

    /**
     * Reverses the four bytes so writeInt emits little-endian order: 54 (0x00000036) becomes
     * 0x36000000 and is written as 36 00 00 00.
     */
    private static int swapInt(final int value)
    {
        return (value << 24) + (((value >>> 8) << 24) >>> 8) + (((value << 8) >>> 24) << 8) + (value >>> 24);
    }

    /**
     * Waits for any running operation, records the image in the pending fields with a null path,
     * and starts the worker with command 512.
     */
    public final void queueImageWrite(final String folderName, final String filename, final int[] pixels, final int w, final int h)
    {
        Logger.logInfo("Files.writeImage(" + null + ", " + filename + ", " + w + ", " + h + ")");
        while (busyFlag.getValue() == true)
        {
            taskQueue.setValue(taskQueue.getValue());
        }
        pendingPath = null;
        pendingName = filename;
        pendingPix = pixels;
        pendingW = w;
        pendingH = h;
        operateFS(512, null);
    }

    /**
     * Builds the whole BMP in memory and then writes it in one call; a null path is replaced by
     * the StereoCam folder under the last root after creating the file there.
     */
    public final void writeImageFromThread(String path, final String filename, final int[] pixels, final int w, final int h)
    {
        Logger.logInfo("Files.writeImageFromThread(" + path + ", " + filename + ", " + w + ", " + h + ")");
        if (path == null)
        {
            createFile(filename);
            path = "file:///" + rootList.elementAt(rootList.size() - 1) + "/StereoCam/";
            Logger.logDebug("Files.writeImageFromThread.path = " + path);
        }
        try
        {
            final DataOutputStream fos = Connector.openDataOutputStream(path + filename);
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final DataOutputStream os = new DataOutputStream(bos);
            // BMP file header and info header, little-endian
            os.write("BM".getBytes());
            // Total file size is the 54 header bytes plus 4 bytes per pixel, for example 54 + 4 *
            // 2 * 3 = 78 for a 2 by 3 image.
            os.writeInt(swapInt(54 + 4 * w * h));
            os.writeShort(0);
            os.writeShort(0);
            // The pixel data starts at byte 54, right after the 14-byte file header and the
            // 40-byte info header written next.
            os.writeInt(swapInt(54));
            os.writeInt(swapInt(40));
            os.writeInt(swapInt(w));
            os.writeInt(swapInt(h));
            // One colour plane at 32 bits per pixel, so each row is a multiple of 4 bytes and
            // needs no padding.
            os.writeShort(swapShort(1));
            os.writeShort(swapShort(32));
            // The six zero shorts and three zero ints fill the 24 bytes of compression, image
            // size, resolutions and colour counts, ending the info header at byte 54.
            os.writeShort(0);
            os.writeShort(0);
            os.writeShort(0);
            os.writeShort(0);
            os.writeShort(0);
            os.writeShort(0);
            os.writeInt(0);
            os.writeInt(0);
            os.writeInt(0);
            Logger.logDebug("a1");
            //bgr, rows bottom-up
            for (int y = (h - 1); y >= 0; y--)
            {
                for (int x = 0; x < w; x++)
                {
                    // Alpha is masked off and the bytes reversed, so 0xFF112233 is written as 33
                    // 22 11 00, the blue, green, red, pad order BMP expects.
                    os.writeInt(swapInt(pixels[y * w + x] & 0x00FFFFFF));
                }
            }
            Logger.logDebug("a2");
            final byte[] bm = bos.toByteArray();
            Logger.logDebug("a3");
            fos.write(bm, 0, bm.length);
            Logger.logDebug("a4");
            fos.close();
            os.close();
            bos.close();
        }
        catch (Exception e)
        {
            Logger.logException("Files.writeImage(): " + e.toString());
        }
    }

    /**
     * Reads a bottom-up 32-bit BMP whose pixels start right after a 54-byte header and keeps its
     * size in imgW and imgH for the getters; it returns null if opening or the header fails, and a
     * partly filled array if the pixel data runs short.
     */
    public static int[] loadImageFromThread(final String name)
    {
        Logger.logInfo("Files.loadImageFromThread(" + name + ")");
        int[] pix = null;
        try
        {
            final DataInputStream is = Connector.openDataInputStream(name);
            is.readShort(); // BM
            is.readInt(); //fsize
            is.readInt(); //res
            is.readInt(); //offset
            is.readInt(); //bitmapinfoheader_size
            // Width is assembled from four little-endian bytes, so 40 01 00 00 gives 64 + 256 =
            // 320.
            imgW = is.read() + 256 * is.read() + 65536 * is.read() + 16777216 * is.read();
            imgH = is.read() + 256 * is.read() + 65536 * is.read() + 16777216 * is.read();
            is.readInt(); //planes and bits per pixel
            is.readInt(); //compression
            is.readInt(); //imgsize
            is.readInt(); //hres
            is.readInt(); //vres
            is.readInt(); //colors
            is.readInt(); //important colors

            Logger.logInfo("FILES.W = " + imgW + ", H = " + imgH);

            // The reader skips no row padding and ignores the stored offset and bit depth, which
            // matches the files writeImageFromThread produces.
            pix = new int[imgW * imgH];
            // Rows are stored bottom-up, pixels byte-swapped
            for (int y = imgH - 1; y >= 0; y--)
            {
                for (int x = 0; x < imgW; x++)
                {
                    final int temp = is.readInt();
                    // Same byte reversal as swapInt, so stored bytes 33 22 11 00 come back as
                    // 0x00112233.
                    pix[y * imgW + x] = (temp << 24) + (((temp >>> 8) << 24) >>> 8) + (((temp << 8) >>> 24) << 8) + (temp >>> 24);
                }
            }

            is.close();
        }
        catch (final Exception ex)
        {
            Logger.logException("Files.loadImageFromThread(): " + ex.toString());
        }
        return pix;
    }

    /**
     * Like queueImageWrite, but only the name is passed and the worker is started with command
     * 1024.
     */
    public final void queueImageLoad(final String fileName)
    {
        Logger.logInfo("Files.loadImage(" + fileName + ")");
        Logger.logInfo("" + busyFlag.getValue());
        while (busyFlag.getValue() == true)
        {
            taskQueue.setValue(taskQueue.getValue());
        }
        pendingName = fileName;
        operateFS(1024, null);
    }

    //Load names of roots
    public static void loadRoots()
    {
        // Only fetches the enumeration; initRoots must be called afterwards to turn it into
        // rootList.
        Logger.logInfo("Files.loadRoots()");
        roots = FileSystemRegistry.listRoots();
        Logger.logDebug("Files.loadRoots finished");
    }

    /**
     * Consumes the enumeration from loadRoots, so a second call without a new loadRoots leaves
     * rootList empty; rootNames is not cleared and keeps growing.
     */
    public static void initRoots()
    {
        Logger.logInfo("Files.initRoots()");
        rootList.removeAllElements();
        while (roots.hasMoreElements() == true)
        {
            // Strip the trailing separator from each root name
            currentName = (String) roots.nextElement();
            // Drops the last character, turning a root such as "E:/" into "E:" so paths can add
            // their own "/".
            currentName = currentName.substring(0, currentName.length() - 1);
            rootList.addElement(currentName);
            rootNames.addElement(currentName);
        }
    }

    //Load file names in directory
    public final void loadDir()
    {
        Logger.logInfo("Files.loadDir()");
        try
        {
            while (busyFlag.getValue() == true)
            {
                taskQueue.setValue(taskQueue.getValue());
            }
        }
        catch (final Throwable exc)
        {
            Logger.logException("Files.loadDir(): " + exc.toString());
        }

        // Command 8 asks the worker for a directory listing; busyFlag is set before the thread
        // starts so later callers wait.
        operateFS(8, null);
    }

    /**
     * Replaces fileNames with the StereoCam folder listing, clears busyFlag and then pushes the
     * names to LocalModel; on a failure the list stays empty or partial but the flag is still
     * cleared.
     */
    public static void loadDirFromThread()
    {
        Logger.logInfo("Files.loadDirFromThread()");
        final String path = "file:///" + rootList.elementAt(rootList.size() - 1) + "/StereoCam/";
        fileNames.removeAllElements();
        try
        {
            Logger.logInfo(path);
            fc = (FileConnection) Connector.open(path);
            final Enumeration en = fc.list();
            // The enumeration is already returned by list, so the connection is closed before
            // walking it.
            fc.close();
            while (true)
            {
                if (en.hasMoreElements() == true)
                {
                    currentName = (String) en.nextElement();
                    fileNames.addElement(currentName);
                }
                else
                {
                    break;
                }
            }
        }
        catch (final Throwable exc)
        {
            Logger.logException("Files.loadDirFromThread(): " + exc.toString());
            try
            {
                fc.close();
            }
            catch (final Throwable exc2)
            {
                Logger.logException("Files.loadDirFromThread().exc2: " + exc2.toString());
            }
        }

        Logger.logDebug("Files.loadDirFromThread finished");
        // busyFlag is cleared before LocalModel is updated, so the model callbacks can start new
        // queued operations without waiting.
        busyFlag.setValue(false);
        LocalModel.setImageNames(fileNames);
        LocalModel.listStereoNames();
    }

    /**
     * Same base folder string every file method builds inline, ending with a slash so a file name
     * can be appended.
     */
    public static String getBasePath()
    {
        return "file:///" + rootList.elementAt(rootList.size() - 1) + "/StereoCam/";
    }

    public static void renameFile(final String oldName, final String newName)
    {
        Logger.logInfo("Files.renameFile(" + oldName + ", " + newName + ")");
        // rename receives only the new file name and keeps the file in the same folder.
        final String path = "file:///" + rootList.elementAt(rootList.size() - 1) + "/StereoCam/" + oldName;
        try
        {
            Logger.logInfo(path);
            fc = (FileConnection) Connector.open(path);
            fc.rename(newName);
            fc.close();
        }
        catch (final Exception ex)
        {
            Logger.logException("Files.renameFile(): " + ex.toString());
            try
            {
                fc.close();
            }
            catch (final Throwable exc2)
            {
                Logger.logException("Files.renameFile().exc2: " + exc2.toString());
            }
        }
    }

    public static void deleteFile(final String fileToDelete)
    {
        Logger.logInfo("Files.deleteFile(" + fileToDelete + ")");
        // Like renameFile, the name is taken relative to the StereoCam folder of the last root.
        final String path = "file:///" + rootList.elementAt(rootList.size() - 1) + "/StereoCam/" + fileToDelete;
        try
        {
            Logger.logInfo(path);
            fc = (FileConnection) Connector.open(path);
            fc.delete();
            fc.close();
        }
        catch (final Exception ex)
        {
            Logger.logException("Files.renameFile(): " + ex.toString());
            try
            {
                fc.close();
            }
            catch (final Throwable exc2)
            {
                Logger.logException("Files.deleteFile().exc2: " + exc2.toString());
            }
        }
    }

    // Marks the file system busy and runs the operation on a worker thread
    private void operateFS(final int cmdType, final String item)
    {
        // The flag is set on the calling thread before the worker starts, so a caller that spins
        // right after this cannot slip past it.
        Logger.logInfo("FileSystemPage.operateFS(" + cmdType + ", " + item + ");");
        busyFlag.setValue(true);
        new Thread(new FileOperationThread(this, cmdType)).start();
    }

    // Package-level access to the shared file-system state
    static FileConnection resetConnection(final FileConnection connection)
    {
        // Clears the shared connection slot and returns null; the argument is not used.
        fc = null;
        return null;
    }

    /**
     * Package-level accessors let FileOperationThread read the shared flag and the pending
     * transfer values set by the queue methods.
     */
    static BooleanHolder getBusyFlag()
    {
        return busyFlag;
    }

    static String getPendingPath()
    {
        return pendingPath;
    }

    static String getPendingName()
    {
        return pendingName;
    }

    static int[] getPendingPixels()
    {
        return pendingPix;
    }

    static int getPendingWidth()
    {
        return pendingW;
    }

    static int getPendingHeight()
    {
        return pendingH;
    }

    static int getImageWidth()
    {
        return imgW;
    }

    static int getImageHeight()
    {
        return imgH;
    }
}
