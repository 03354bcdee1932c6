/*
 * Holds the shared state of a stereo camera app and drives its screens. The constructor builds
 * every screen except the viewfinder, derives layout sizes from the log screen's dimensions and
 * fills the snap-mode list, and later calls switch screens through AppController. Taking pictures
 * runs startViewFinder, then snapWithMode, then photoReady for each captured frame. photoReady
 * routes each frame by the viewfinder's fill character to setFirstImage or setSecondImage, which
 * saves the raw JPEGs, rotates and scales the images and opens the picture editor. saveEditedImage
 * then appends the pair to pairImages and queues the rendered collage for writing, while browsing,
 * renaming and deleting saved pictures go through listStereoNames, showImage and the alert and
 * text-editor callbacks.
 */
package unnamed;

import java.util.Vector;

import core.AppController;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VideoControl;

/**
 * All state is static, so the values set by the one constructor call are shared by every static
 * method; those methods rely on the constructor having run, which isReady reports.
 */
public final class LocalModel extends UniversalModel
{
    // Log screen
    private static LoggingScreen loggingScreen;

    private static MenuScreen mainMenu;
    private static SnapModeScreen makePhotosScreen;
    private static FileSystemScreen2 viewPhotosScreen;
    private static FileSystemEditScreen editPhotosScreen;
    private static PictureViewerScreen pictureViewerScreen;
    private static EditModesScreen editModesScreen;
    private static PictureEditorScreen pictureEditorScreen;
    private static ViewFinderScreen viewFinder;
    private static SettingsScreen settingsScreen;
    private static HelpScreen helpScreen;
    private static TextViewerScreen aboutPictureScreen;
    private static AboutScreen aboutScreen;
    private static FileSystemScreen donateScreen;

    private static SettingsManager settingsManager;
    private static StereoRenderer stereoRenderer;
    private static Files files;
    private static ImageManager imageManager;

    private static EditorScreen deviceEditorScreen;

    /**
     * Name of the current pair: formatPairName gives "_series_pair", and setSecondImage then adds
     * mode prefixes in front of it.
     */
    private static String pairName;
    private static String deviceEditorTitle;
    /**
     * Series number read from the settings when each snap session starts; it is used in every pair
     * name of that session.
     */
    private static int seriesNumber;
    /**
     * Either 'v' or 'e', set before a directory load so listStereoNames knows which file list
     * screen receives the names.
     */
    private static char pickerMode;
    /**
     * True once the camera video has been bound to the current viewfinder; stopViewFinder clears
     * it so that a new viewfinder gets bound again.
     */
    private static boolean viewFinderStarted;
    private static boolean ready = false;
    /**
     * Passed to the picture viewer with each loaded picture; showImage resets it to false for
     * every new choice.
     */
    private static boolean flipped;
    /**
     * Set once the kept first image has been rotated, so later pairs in a row-1 mode reuse it
     * instead of turning it again; snapWithMode resets it.
     */
    private static boolean leftEdited;

    private static Image mainImage;
    private static Image firstImage;
    private static Image secondImage;
    private static Image firstImageScaled;
    private static Image secondScaled;
    private static Image firstThumbnail;
    private static Image secondThumbnail;
    /**
     * Raw JPEG bytes of the first photo, kept so that setSecondImage can save them next to each
     * second photo.
     */
    private static byte[] firstPhotoBytes;
    private static byte[] secondPhotoBytes;

    // Images of the current series
    private static Vector pairImages;

    // All images collection.
    private static Vector imageNames;
    /**
     * Subset of imageNames starting with "S", rebuilt by listStereoNames; showImage indexes into
     * it.
     */
    private static Vector stereoNames;

    // Currently selected photo mode
    private static LabelItem currentMode;

    /**
     * The seven snap modes built in the constructor, in snap-name order; indexes from the
     * edit-modes screen map straight to these positions.
     */
    private static Vector modes;

    // Sizes
    private static int screenWidth;
    private static int screenHeight;
    private static int photoWidth;
    private static int photoHeight;
    /**
     * controlHeight and controlWidth are derived from the screen height rather than the width, and
     * they are the target sizes for the rotated thumbnails.
     */
    private static int controlHeight;
    private static int controlWidth;
    private static int stereoWidth;
    private static int stereoHeight;

    /**
     * The given screen must already report its size, because every layout value below is derived
     * from it.
     */
    public LocalModel( LoggingScreen loggingScreen )
    {
        // Remember the log screen
        LocalModel.loggingScreen = loggingScreen;

        screenWidth = loggingScreen.getWidth();
        screenHeight = loggingScreen.getHeight();
        imageManager = ImageManager.getInstance();
        settingsManager = SettingsManager.getInstance();

        pairName = "";
        viewFinderStarted = false;
        // For a 240x320 screen this gives photoWidth 118, photoHeight 94, controlHeight 126,
        // controlWidth 158, stereoWidth 198 and stereoHeight 158; a shift left by one doubles, so
        // ( w << 1 ) / 5 is two fifths of w.
        photoWidth = screenWidth / 2 - 2;
        photoHeight = ( screenWidth << 1 ) / 5 - 2;
        controlHeight = ( screenHeight << 1 ) / 5 - 2;
        controlWidth = screenHeight / 2 - 2;
        stereoWidth = ( screenHeight * 5 ) / 8 - 2;
        stereoHeight = screenHeight / 2 - 2;

        // Create Screens

        // Main menu
        mainMenu = new MenuScreen();

        makePhotosScreen = new SnapModeScreen();
        viewPhotosScreen = new FileSystemScreen2();
        editPhotosScreen = new FileSystemEditScreen();
        pictureViewerScreen = new PictureViewerScreen();
        pictureEditorScreen = new PictureEditorScreen();
        editModesScreen = new EditModesScreen();
        // The viewfinder is created later by startViewFinder; snapWithMode and photoReady use it,
        // so that call has to come first.
        viewFinder = null;
        settingsScreen = new SettingsScreen();
        helpScreen = new HelpScreen();

        // Customized text editor screen
        deviceEditorScreen = new EditorScreen( this );

        aboutPictureScreen = new TextViewerScreen();
        aboutScreen = new AboutScreen();

        // Donation list
        donateScreen = new FileSystemScreen();

        // Each new screen is made to process any pending repaint before the model is marked ready.
        mainMenu.serviceRepaints();
        makePhotosScreen.serviceRepaints();
        viewPhotosScreen.serviceRepaints();
        editPhotosScreen.serviceRepaints();
        pictureViewerScreen.serviceRepaints();
        pictureEditorScreen.serviceRepaints();
        editModesScreen.serviceRepaints();
        settingsScreen.serviceRepaints();
        helpScreen.serviceRepaints();
        aboutPictureScreen.serviceRepaints();
        aboutScreen.serviceRepaints();
        donateScreen.serviceRepaints();

        // Create vector with modes and put it into snap modes screen
        modes = new Vector();
        // Each mode carries layout codes read elsewhere in this class. Width 0, 1 or 2 picks the
        // capture order, naming and collage path; column 2 picks stereo-sized images and stacked
        // video; column 1 doubles the size of saved width-0 previews; row 1 makes the kept first
        // image rotate only once per series.
        LabelItem availableMode;
        availableMode = new LabelItem( settingsManager.getSnapName( 0 ) );
        availableMode.column = 0;
        availableMode.row = 1;
        availableMode.width = 1;
        availableMode.height = 0;
        availableMode.style = 0;
        LabelItem availableMode2;
        availableMode2 = new LabelItem( settingsManager.getSnapName( 1 ) );
        availableMode2.column = 2;
        availableMode2.row = 1;
        availableMode2.width = 1;
        availableMode2.height = 0;
        availableMode2.style = 0;
        LabelItem availableMode3;
        availableMode3 = new LabelItem( settingsManager.getSnapName( 2 ) );
        availableMode3.column = 0;
        availableMode3.row = 1;
        availableMode3.width = 2;
        availableMode3.height = 0;
        availableMode3.style = 0;
        LabelItem availableMode4;
        availableMode4 = new LabelItem( settingsManager.getSnapName( 3 ) );
        availableMode4.column = 2;
        availableMode4.row = 1;
        availableMode4.width = 2;
        availableMode4.height = 0;
        availableMode4.style = 0;
        LabelItem availableMode5;
        availableMode5 = new LabelItem( settingsManager.getSnapName( 4 ) );
        availableMode5.column = 0;
        availableMode5.row = 1;
        availableMode5.width = 0;
        availableMode5.height = 0;
        availableMode5.style = 0;
        LabelItem availableMode6;
        availableMode6 = new LabelItem( settingsManager.getSnapName( 5 ) );
        availableMode6.column = 1;
        availableMode6.row = 1;
        availableMode6.width = 0;
        availableMode6.height = 0;
        availableMode6.style = 0;
        LabelItem availableMode7;
        availableMode7 = new LabelItem( settingsManager.getSnapName( 6 ) );
        availableMode7.column = 2;
        availableMode7.row = 1;
        availableMode7.width = 0;
        availableMode7.height = 0;
        availableMode7.style = 0;

        // The insertion order must match snap-name indexes 0 to 6, because deviceEditorOk renames
        // a mode through getMode with the edit-modes screen's selected index.
        modes.addElement( availableMode );
        modes.addElement( availableMode2 );
        modes.addElement( availableMode3 );
        modes.addElement( availableMode4 );
        modes.addElement( availableMode5 );
        modes.addElement( availableMode6 );
        modes.addElement( availableMode7 );
        makePhotosScreen.setItems( modes );

        // Stereo picture renderer (combiner)
        stereoRenderer = new StereoRenderer();

        // File saver
        files = new Files();
        files.createFolder( "StereoCam" );

        // Images of the current series
        pairImages = new Vector();

        // All images collections.
        imageNames = new Vector();
        stereoNames = new Vector();

        addItem( mainMenu, makePhotosScreen, "1 - Make photos" );
        addItem( mainMenu, editModesScreen, "2 - Edit modes" );
        addItem( mainMenu, viewPhotosScreen, "3 - View photos" );
        addItem( mainMenu, editPhotosScreen, "4 - Edit photos" );
        addItem( mainMenu, helpScreen, "5 - Help" );
        addItem( mainMenu, settingsScreen, "6 - Settings" );

        // After this point MIDlet is ready
        ready = true;

        leftEdited = false;
    }

    /**
     * Tells other code whether the constructor has finished building all screens and modes.
     */
    public static boolean isReady()
    {
        return ready;
    }

    /**
     * An index outside 0 to 6 makes Vector.elementAt throw ArrayIndexOutOfBoundsException.
     */
    public static LabelItem getMode( int index )
    {
        return (LabelItem) modes.elementAt( index );
    }

    public static Vector getModes()
    {
        return modes;
    }

    // Select next item wrapping.
    public final void selectNext()
    {
        // Wraps past the end: with 6 elements, index 5 goes back to 0.
        if ( currentIndex < getElementCount() - 1 )
        {
            currentIndex += 1;
        }
        else
        {
            currentIndex = 0;
        }
    }

    public final void selectPrevious()
    {
        // From 0 it jumps to the last element, so an empty list would leave the index at -1.
        if ( currentIndex == 0 )
        {
            currentIndex = getElementCount() - 1;
        }
        else
        {
            currentIndex -= 1;
        }
    }

    public final void moveUp()
    {
        // Treats the items as a two-column grid where index / 2 is the row and index % 2 the
        // column. From the top row it wraps to the bottom row in the same column: with 6 elements,
        // index 1 becomes 6 - 2 + 1 = 5.
        if ( ( currentIndex / 2 ) == 0 )
        {
            currentIndex = getElementCount() - 2 + ( currentIndex % 2 );
        }
        else
        {
            // Otherwise it moves one row up, e.g. index 3 becomes 1.
            currentIndex -= 2;
        }
    }

    public final void moveDown()
    {
        // Row 2 is treated as the bottom row, so index 4 or 5 wraps to 0 or 1; from any other row
        // it moves two down, e.g. 1 becomes 3.
        if ( ( currentIndex / 2 ) == 2 )
        {
            currentIndex = ( currentIndex % 2 );
        }
        else
        {
            currentIndex += 2;
        }
    }

    public static int getScreenWidth()
    {
        return screenWidth;
    }

    public static int getScreenHeight()
    {
        return screenHeight;
    }

    public static int getPhotoWidth()
    {
        return photoWidth;
    }

    public static int getPhotoHeight()
    {
        return photoHeight;
    }

    public static int getStereoWidth()
    {
        return stereoWidth;
    }

    public static int getStereoHeight()
    {
        return stereoHeight;
    }

    // Start viewfinder with given mode
    public static void snapWithMode( LabelItem mode )
    {
        // Every call starts a new series: the stored series number is taken for naming and the
        // incremented value is saved at once, so even an abandoned session uses up a number.
        Logger.logInfo( "LocalModel.snapWithMode(" + mode.getLabel() + ")" );
        seriesNumber = settingsManager.getSeriesNum();
        settingsManager.setSeriesNum( seriesNumber + 1 );
        settingsManager.saveSettings();
        currentMode = mode;

        // Reset pair name
        pairName = "";

        // Reset snap state
        pairImages.removeAllElements();
        // pairImages was just cleared, which restarts pair numbering at 1, since setSecondImage
        // counts pairs from its size.
        ViewFinderScreen.setSnapMode( mode );

        // When we're in snap mode with 1xN and Nx1 we start with left column
        if ( ( ( currentMode.width == 1 ) ) || ( currentMode.width == 0 ) )
        {
            ViewFinderScreen.setFillChar( 'l' );
        }

        // When we're in snap mode with 2xN we start with right column
        if ( currentMode.width == 2 )
        {
            ViewFinderScreen.setFillChar( 'r' );
        }

        // Reset photos and images
        firstImage = null;
        firstImageScaled = null;
        firstThumbnail = null;
        firstPhotoBytes = null;
        leftEdited = false;
        secondImage = null;
        secondScaled = null;
        secondThumbnail = null;
        secondPhotoBytes = null;

        // Only setup viewfinder if camera is ok
        getCamera();

        // Without a video control the state above is still reset, but the viewfinder is neither
        // bound nor shown.
        if ( Camera.getVideoControl() != null )
        {
            // If viewfinder hasn't been initialized, initialize it.
            if ( !viewFinderStarted )
            {
                viewFinderStarted = true;
                getCamera();
                // viewFinder is passed here as the video container, so startViewFinder must
                // already have created it; the started flag limits this binding to once per
                // viewfinder.
                Camera.getVideoControl().initDisplayMode( VideoControl.USE_DIRECT_VIDEO, viewFinder );
            }

            // Put viewfinder snapshot display to top-left corner for 1xN and
            // Nx1 modes and top-right corner for 2xN mode.
            setControlPosition( ViewFinderScreen.getFillChar() );
            AppController.setCurrent( viewFinder );
        }
    }

    public static LabelItem getCurrentMode()
    {
        return currentMode;
    }

    public static void refreshMainMenu()
    {
        mainMenu.showScreen();
    }

    public static void photoReady( byte[] bytes )
    {
        // bytes must not be null, because its length is read before the try block.
        Logger.logInfo( "LocalModel.photoReady(), size is " + bytes.length );
        try
        {
            // The fill character names the slot being filled: in width 0 and 1 modes 'l' means the
            // first photo, in width 2 modes 'r' does, and the other character sends the frame to
            // setSecondImage. Any error is only logged, and the viewfinder repaints either way.
            if ( ( currentMode.width == 1 ) || ( currentMode.width == 0 ) )
            {
                if ( ViewFinderScreen.getFillChar() == 'l' )
                {
                    setFirstImage( bytes );
                }
                else
                {
                    setSecondImage( bytes );
                }
            }

            if ( currentMode.width == 2 )
            {
                if ( ViewFinderScreen.getFillChar() == 'r' )
                {
                    setFirstImage( bytes );
                }
                else
                {
                    setSecondImage( bytes );
                }
            }
        }
        catch ( Throwable ex )
        {
            Logger.logError( "LocalModel.photoReady(): " + ex.toString() );
        }

        viewFinder.repaint();
    }

    private static String formatPairName( int series, int number )
    {
        // Pads the number to three digits and the series to five, then adds a leading underscore:
        // series 12 and number 3 give "_00012_003". Longer values are kept whole, because a
        // negative count skips the loop.
        String pageStr = "" + number;
        int zeroesCount = 3 - ( "" + number ).length();

        for ( int i = 0; i < zeroesCount; i++ )
        {
            pageStr = "0" + pageStr;

        }

        pageStr = "" + series + "_" + pageStr;
        zeroesCount = 5 - ( "" + series ).length();

        for ( int i = 0; i < zeroesCount; i++ )
        {
            pageStr = "0" + pageStr;
        }

        pageStr = "_" + pageStr;
        return pageStr;
    }

    private static void setFirstImage( byte[] firstPhotoBytes )
    {
        Logger.logInfo( "LocalModel.setFirstImage()" );
        try
        {
            // Kept until the second photo arrives.
            LocalModel.firstPhotoBytes = firstPhotoBytes;

            // Decode bytes into image object
            firstImage = Image.createImage( firstPhotoBytes, 0, firstPhotoBytes.length );

            // Zoom it to snap size.
            if ( currentMode.column == 2 )
            {
                // Column-2 modes stack the two photos vertically and use the stereo size; other
                // modes place them side by side at photo size.
                firstImageScaled = ImageManager.scaleImageBicubic( firstImage, stereoWidth, stereoHeight );
            }
            else
            {
                firstImageScaled = ImageManager.scaleImageBicubic( firstImage, photoWidth, photoHeight );
            }

            // Scaled first photo becomes the main image
            Logger.logInfo( "LocalModel.setMainImage()" );
            // getMainImage returns this scaled photo until the next first photo replaces it.
            mainImage = firstImageScaled;

            // Set next frame to be captured for 1x2 and 2x1 modes
            if ( ( currentMode.width == 1 ) || ( currentMode.width == 0 ) )
            {
                ViewFinderScreen.setFillChar( 'r' );
            }

            // Set next frame to be captured for 2xN modes
            if ( currentMode.width == 2 )
            {
                ViewFinderScreen.setFillChar( 'l' );
            }

            // Set control position
            setControlPosition( ViewFinderScreen.getFillChar() );
        }
        catch ( Throwable ex )
        {
            // If decoding or scaling fails, the fill character stays unchanged, so the next frame
            // is treated as a first photo again.
            Logger.logError( "LocalModel.setFirstImage(): " + ex.toString() );
        }
    }

    public static Image getFirstImageScaled()
    {
        Logger.logInfo( "LocalModel.getFirstImageScaled()" );
        return firstImageScaled;
    }

    private static void setSecondImage( byte[] secondPhotoBytes )
    {
        Logger.logInfo( "LocalModel.setSecondImage()" );

        LocalModel.secondPhotoBytes = secondPhotoBytes;

        // Build the pair name from series and pair number
        if ( currentMode.width == 0 )
        {
            // The pair number counts the pairs already saved in pairImages. Width-0 modes add one
            // image per pair and other modes add two, hence the halving: a width-1 session holding
            // four images names its next pair 3.
            pairName = formatPairName( seriesNumber, pairImages.size() + 1 );
        }
        else
        {
            pairName = formatPairName( seriesNumber, pairImages.size() / 2 + 1 );
        }

        // This decode is outside any try block, so a bad second photo ends the call before
        // anything is saved; photoReady catches and logs the error.
        secondImage = Image.createImage( secondPhotoBytes, 0, secondPhotoBytes.length );

        // The raw JPEG bytes are saved before any rotation or scaling, using the bare
        // "_series_pair" name. setFirstImage runs once per series and every further pair is made
        // with its photo, so firstPhotoBytes is kept until snapWithMode starts a new series.
        files.writeImage( null, "L" + pairName + ".jpeg", firstPhotoBytes );
        files.writeImage( null, "R" + pairName + ".jpeg", secondPhotoBytes );
        secondPhotoBytes = null;

        Logger.logInfo( "LocalModel.addNewPair()" );
        try
        {
            // Non-stereo modes turn the images a quarter clockwise; column-2 modes skip this block
            // and are handled below.
            if ( currentMode.column != 2 )
            {
                Logger.logInfo( "a" );

                // Rotate the first image and make its thumbnail.
                // This action is performed once before first editing.
                if ( ( currentMode.row != 1 ) || ( ( currentMode.row == 1 ) && !leftEdited ) )
                {
                    Logger.logInfo( "b" );
                    // firstImage is kept across the pairs of a series, so without the leftEdited
                    // guard each pair would turn it another quarter.
                    firstImage = ImageManager.rotateClockwise( firstImage );
                    Logger.logInfo( "c" );

                    if ( ( currentMode.width == 1 ) || ( currentMode.width == 2 ) )
                    {
                        // Only widths 1 and 2 use thumbnails; width 0 hands full-size images to
                        // the editor.
                        firstThumbnail = ImageManager.scaleImageBicubic( firstImage, controlHeight, controlWidth );
                    }
                    Logger.logInfo( "d" );
                    leftEdited = true;
                }
                Logger.logInfo( "e" );

                if ( ( currentMode.width == 1 ) || ( currentMode.width == 2 ) )
                {
                    Logger.logInfo( "f" );
                    // secondScaled is made before the rotation, so it keeps the camera orientation
                    // just like firstImageScaled.
                    secondScaled = ImageManager.scaleImageBicubic( secondImage, photoWidth, photoHeight );
                }
                Logger.logInfo( "g" );
                secondImage = ImageManager.rotateClockwise( secondImage );
            }
            Logger.logInfo( "h" );

            if ( currentMode.column == 2 )
            {
                if ( ( currentMode.width == 1 ) || ( currentMode.width == 2 ) )
                {
                    // Column-2 modes never rotated secondImage above, so this copy is at stereo
                    // size in camera orientation.
                    secondScaled = ImageManager.scaleImageBicubic( secondImage, stereoWidth, stereoHeight );
                }

                if ( currentMode.width == 0 )
                {
                    if ( ( currentMode.row != 1 ) || ( ( currentMode.row == 1 ) && !leftEdited ) )
                    {
                        // The width-0 column-2 mode turns both images counter-clockwise instead,
                        // with the same leftEdited guard on the kept first image.
                        firstImage = ImageManager.rotateCounterClockwise( firstImage );
                        leftEdited = true;
                    }
                    secondImage = ImageManager.rotateCounterClockwise( secondImage );
                }
            }

            Logger.logInfo( "1" );

            if ( currentMode.column == 2 )
            {
                // Builds the final name in two steps: the column prefix first, then the width
                // prefix in front of it. For example, column 0 and width 2 give "CL_00012_003".
                // The stereo file becomes "S" + that + ".bmp", and listStereoNames lists only
                // names starting with "S".
                pairName = "P" + pairName;
            }
            else
            {
                pairName = "L" + pairName;
            }

            if ( currentMode.width == 1 )
            {
                pairName = "P" + pairName;
            }

            if ( currentMode.width == 2 )
            {
                pairName = "C" + pairName;
            }

            if ( currentMode.width == 0 )
            {
                pairName = "A" + pairName;
            }

            Logger.logInfo( "2" );
            Logger.logInfo( "3" );
            Logger.logInfo( "4" );
            Logger.logInfo( "5" );
            Logger.logInfo( "6" );

            if ( ( currentMode.width == 1 ) || ( currentMode.width == 2 ) )
            {
                secondThumbnail = ImageManager.scaleImageBicubic( secondImage, controlHeight, controlWidth );
            }
            Logger.logInfo( "7" );

            // Setup picture editor screen before it will be showed by viewFinder
            pictureEditorScreen.setListener( viewFinder );

            Logger.logInfo( "8" );

            // Store images for editing

            Image first = firstThumbnail;
            Image second = secondThumbnail;
            // Later checks override earlier ones: width 0 wins over column 2, so the width-0
            // column-2 mode edits the full rotated images, not the stereo-scaled ones.
            if ( currentMode.column == 2 )
            {
                first = firstImageScaled;
                second = secondScaled;
            }
            if ( currentMode.width == 0 )
            {
                first = firstImage;
                second = secondImage;
            }

            // 2xN modes pass the images in swapped order
            if ( currentMode.width == 2 )
            {
                // In 2xN modes the first photo was taken in the right-hand slot, so the swap hands
                // the editor the images in left-right order.
                pictureEditorScreen.setOriginals( "S" + pairName + ".bmp", second, first );
            }
            else
            {
                pictureEditorScreen.setOriginals( "S" + pairName + ".bmp", first, second );
            }

            pictureEditorScreen.setPreviewing( true );

            Logger.logInfo( "9" );

            // Work done. Show picture editor screen
            pictureEditorScreen.showScreen();
        }
        catch ( Throwable e )
        {
            // A failure after the raw files are written is only logged; the editor is then not
            // shown, and pairName may already carry its prefixes.
            Logger.logError( "Throwable in LocalModel.addNewPair: " + e.toString() );
        }
    }

    public static Vector getPairImages()
    {
        return pairImages;
    }

    public static void saveEditedImage( Image img, String uniqueName, int widthFactor, int heightFactor )
    {
        // Runs after setSecondImage for the same pair, because it reads the current mode and the
        // images that method prepared. Adding to pairImages here also advances the pair number
        // that the next setSecondImage uses.
        Logger.logInfo( "LocalModel.saveEditedImage()" );

        int[] finalPixels;
        int collageWidth, collageHeight;

        // Shared pixel buffer for the final picture
        finalPixels = ImageManager.pixelBuffer;

        // finalPixels is the shared ImageManager array, so for the width-0 path it must hold at
        // least widthFactor times heightFactor pixels or getRGB throws.
        if ( currentMode.width == 0 )
        {
            if ( currentMode.column == 0 )
            {
                // Width 0 stores one preview per pair, sized by column: column 1 doubles the photo
                // size and column 2 uses the stereo size. Each preview is scaled with the two
                // sizes swapped and then turned counter-clockwise.
                pairImages.addElement( ImageManager.rotateCounterClockwise( ImageManager.scaleImageBicubic( img, photoHeight, photoWidth ) ) );
            }

            if ( currentMode.column == 1 )
            {
                pairImages.addElement( ImageManager.rotateCounterClockwise( ImageManager.scaleImageBicubic( img, photoHeight << 1, photoWidth << 1 ) ) );
            }

            if ( currentMode.column == 2 )
            {
                pairImages.addElement( ImageManager.rotateCounterClockwise( ImageManager.scaleImageBicubic( img, stereoHeight, stereoWidth ) ) );
            }

            // Get pixels out of image (edited collage).
            img.getRGB( finalPixels, 0, widthFactor, 0, 0, widthFactor, heightFactor );

            // Save collage to device.
            files.queueImageWrite( null, uniqueName, finalPixels, widthFactor, heightFactor );
        }
        else
        {
            // Other widths store both scaled photos, two entries per pair, which is why
            // setSecondImage halves the count.
            pairImages.addElement( firstImageScaled );
            pairImages.addElement( secondScaled );

            // Overlap passed to the editor's renderer: 15 for stacked column-2 layouts and 20
            // otherwise.
            int overlap = 0;

            if ( currentMode.width != 0 )
            {
                if ( currentMode.column == 2 )
                {
                    overlap = 15;
                }
                else
                {
                    overlap = 20;
                }

                String size = null;

                if ( currentMode.width == 2 )
                {
                    // Width 2 passes the images swapped, matching the order given to the editor in
                    // setSecondImage.
                    size = pictureEditorScreen.renderEditedPixels( finalPixels, secondImage, firstImage, overlap );
                }
                else
                {
                    size = pictureEditorScreen.renderEditedPixels( finalPixels, firstImage, secondImage, overlap );
                }
                // Size comes back as "width height"
                int splitPos = size.indexOf( ' ' );
                // The size comes back as text such as "198 158", giving width 198 and height 158.
                // A string without a space makes substring throw, and this method does not catch
                // it.
                collageWidth = Integer.parseInt( size.substring( 0, splitPos ) );
                // The write then uses twice the returned height, e.g. 316 rows for 158.
                collageHeight = Integer.parseInt( size.substring( splitPos + 1 ) );

                // Save collage to device.
                files.queueImageWrite( null, uniqueName, finalPixels, collageWidth, collageHeight * 2 );
            }
        }
    }

    public static Image getMainImage()
    {
        return mainImage;
    }

    private static void setControlPosition( char orientation )
    {
        // Moves the live video into the slot the next photo fills. Column-2 modes stack the slots:
        // 'l' at the top, 'r' just below half of the screen height less the menu margin. Other
        // modes place them side by side: 'l' at the left, 'r' at x = screenWidth / 2 + 1, which is
        // 121 on a 240-wide screen. Any other character leaves the video where it is.
        Logger.logInfo( "LocalModel.setControlPosition(" + orientation + ")" );

        if ( currentMode.column == 2 )
        {
            if ( orientation == 'l' )
            {
                getCamera();
                setVideoLayout( Camera.getVideoControl(), 1, 1, stereoWidth, stereoHeight );
            }

            if ( orientation == 'r' )
            {
                getCamera();
                setVideoLayout( Camera.getVideoControl(), 1, ( screenHeight - UniversalScreen.menuMargin ) / 2 + 1, stereoWidth, stereoHeight );
            }
        }
        else
        {
            if ( orientation == 'l' )
            {
                getCamera();
                setVideoLayout( Camera.getVideoControl(), 1, 1, photoWidth, photoHeight );
            }

            if ( orientation == 'r' )
            {
                getCamera();
                setVideoLayout( Camera.getVideoControl(), screenWidth / 2 + 1, 1, photoWidth, photoHeight );
            }
        }
    }

    // Methods to manage viewFinder
    public static void startViewFinder()
    {
        // The viewfinder is created only on first use or after stopViewFinder, with a wait alert
        // shown meanwhile; initScreen runs on every call.
        Logger.logInfo( "LocalModel.initViewFinder()" );
        if ( viewFinder == null )
        {
            // Message displayed while viewFinder is not ready.
            makePhotosScreen.showAlert( "Wait please..", null, null, null, null, null, 2 );
            makePhotosScreen.repaint();

            // Instantiate viewFinder.
            viewFinder = new ViewFinderScreen();
        }

        // Show viewFinder screen
        viewFinder.initScreen();
    }

    public static void stopViewFinder()
    {
        Logger.logInfo( "LocalModel.stopViewFinder()" );
        if ( viewFinder != null )
        {
            // Reset its internal state
            ViewFinderScreen.stop();
        }
        // Dropping the instance and the started flag makes the next startViewFinder build a new
        // viewfinder and the next snapWithMode bind video to it.
        viewFinder = null;
        viewFinderStarted = false;
    }

    public static void refreshDisplay()
    {
        // Hides the snap-mode screen's alert, such as the wait message from startViewFinder, and
        // redraws that screen.
        makePhotosScreen.setAlertShown( false );
        makePhotosScreen.repaint();
    }

    public static void setImageNames( Vector imageNames )
    {
        // Replaces the name list with the given vector, which listStereoNames filters afterwards;
        // a null vector fails here when its size is logged.
        Logger.logInfo( "LocalModel.setImageNames(" + imageNames.size() + ")" );
        LocalModel.imageNames = imageNames;
    }

    public static Vector getStereoNames()
    {
        Logger.logInfo( "LocalModel.getStereoNames()" );
        return stereoNames;
    }

    public static SettingsManager getSettingsManager()
    {
        return settingsManager;
    }

    public static FileSystemScreen2 getViewPhotosScreen()
    {
        return viewPhotosScreen;
    }

    public static void showLoggingScreen()
    {
        AppController.setCurrent( loggingScreen );
        loggingScreen.repaint();
    }

    public static void showAboutScreen()
    {
        AppController.setCurrent( aboutScreen );
        aboutScreen.repaint();
    }

    public static void showDonateScreen()
    {
        // The donation list is reloaded on every visit, before it is shown.
        donateScreen.loadList();
        AppController.setCurrent( donateScreen );
        donateScreen.repaint();
    }

    public static void showAboutPicture()
    {
        AppController.setCurrent( aboutPictureScreen );
        aboutPictureScreen.repaint();
    }

    public static void showViewPhotos()
    {
        AppController.setCurrent( viewPhotosScreen );
    }

    public static void showPictureViewer()
    {
        Logger.logInfo( "LocalModel.showPictureViewerScreen()" );
        AppController.setCurrent( pictureViewerScreen );
        pictureViewerScreen.showWaitMessage();
        pictureViewerScreen.repaint();
    }

    public static void pictureViewerChosen()
    {
        Logger.logInfo( "LocalModel.pictureViewerChoosed()" );
        // pickerMode is set before loadDir so that listStereoNames sends the names to the viewer's
        // list.
        pickerMode = 'v';
        files.loadDir();
    }

    public static void pictureEditorChosen()
    {
        Logger.logInfo( "LocalModel.pictureEditorChoosed()" );
        // Same as pictureViewerChosen, except that the names go to the edit screen's list.
        pickerMode = 'e';
        files.loadDir();
    }

    public static void listStereoNames()
    {
        Logger.logInfo( "LocalModel.contViewerChoosed()" );

        // With no names at all, the previous stereoNames and both screens' lists stay as they
        // were.
        if ( imageNames.size() > 0 )
        {
            stereoNames.removeAllElements();
            String fileName = null;
            for ( int i = 0; i < imageNames.size(); i++ )
            {
                fileName = (String) imageNames.elementAt( i );
                if ( fileName.startsWith( "S" ) )
                {
                    stereoNames.addElement( fileName );
                }
            }

            // Add names collection to Photo Viewer
            if ( pickerMode == 'v' )
            {
                // Only the screen matching pickerMode gets the list; both screens would receive
                // the same vector object.
                viewPhotosScreen.setEntries( stereoNames );
            }

            // Add names collection to Photo Editor
            if ( pickerMode == 'e' )
            {
                editPhotosScreen.setEntries( stereoNames );
            }
        }
    }

    // Loads the selected stereo picture; -1 selects the last one.
    public static void showImage( int selectedPhoto, boolean alone )
    {
        Logger.logInfo( "LocalModel.showImage(" + selectedPhoto + ", " + false + ")" );
        // Every newly chosen picture is shown unflipped by pictureLoaded.
        flipped = false;
        // -1 selects the last stereo name; any other out-of-range index makes elementAt throw
        // before the load is queued.
        if ( selectedPhoto == -1 )
        {
            selectedPhoto = stereoNames.size() - 1;
        }
        // The load is queued; the image arrives later through pictureLoaded, which shows it with
        // the flipped flag that was reset above.
        files.queueImageLoad( Files.getBasePath() + stereoNames.elementAt( selectedPhoto ) );
        pictureViewerScreen.setIndex( selectedPhoto );
    }

    public static void pictureLoaded( Image img )
    {
        Logger.logInfo( "LocalModel.contLoadImage()" );
        pictureViewerScreen.setPicture( img, flipped );
    }

    public static void alertPressed( String command )
    {
        Logger.logInfo( "LocalModel.alertPressed(" + command + ")" );
        command.equals( "mainScreen" );

        if ( command.equals( "quit" ) )
        {
            AppController.getMidlet().quit();
        }

        if ( command.equals( FileSystemEditScreen.deleteCommand ) )
        {
            String fileName = editPhotosScreen.getSelectedEntry();
            Files.deleteFile( fileName );
            // The entries are not reloaded before this check, so the list still holds the deleted
            // file. If the last entry was deleted, the selection moves to the new last one, e.g.
            // from 4 to 3 in a five-entry list; with a single entry the index becomes -1.
            if ( ( editPhotosScreen.getSelectedIndex() ) >= editPhotosScreen.getEntries().size() - 1 )
            {
                editPhotosScreen.setSelectedIndex( editPhotosScreen.getEntries().size() - 2 );
            }
            editPhotosScreen.showScreen();
        }

        command.equals( FileSystemEditScreen.cancelDeleteCommand );

        // The alert flag is cleared for every command, including those not matched above.
        UniversalScreen.setAlertShown( false );
    }

    public static void showDeviceEditor( String editorTitle, String editedText )
    {
        Logger.logInfo( "LocalModel.showDeviceEditor()" );
        // The stored title tells deviceEditorOk and deviceEditorCancel what the text is for, so
        // this method must run before either of them.
        deviceEditorTitle = editorTitle;

        deviceEditorScreen.setString( editedText );
        AppController.setCurrent( deviceEditorScreen );
    }

    public static void deviceEditorOk( String enteredText )
    {
        Logger.logInfo( "LocalModel.deviceEditorOk()" );

        // Screen for mode names editing
        if ( deviceEditorTitle.equals( "Mode rename" ) )
        {
            // Empty text keeps the old mode name, but the edit-modes screen is shown again either
            // way.
            if ( !"".equals( enteredText ) )
            {
                // The edit-modes screen's selected index picks both the stored snap name and the
                // LabelItem in modes, so the two stay in step.
                settingsManager.setSnapName( editModesScreen.getSelectedIndex(), enteredText );
                settingsManager.saveSettings();

                // Visually update mode selection screen with new name.
                getMode( editModesScreen.getSelectedIndex() ).setLabel( enteredText );
            }

            // Show edit modes screen again
            AppController.setCurrent( editModesScreen );
            editModesScreen.repaint();
        }

        if ( deviceEditorTitle.equals( FileSystemEditScreen.copyLabel ) )
        {
            // The new name is compared exactly against the current stereo names; on a match
            // nothing is renamed and the screen is not changed.
            boolean fileNameIsUnique = true;
            for ( int i = 0; i < stereoNames.size(); i++ )
            {
                if ( enteredText.equals( stereoNames.elementAt( i ) ) )
                {
                    // Text must be something different
                    // otherwise overwrite can happen.
                    fileNameIsUnique = false;
                    break;
                }
            }

            if ( fileNameIsUnique )
            {
                // Prepare file rename.
                String oldFileUrl = editPhotosScreen.getSelectedEntry();

                // Renames the selected entry to the entered text, then redisplays the edit list.
                Files.renameFile( oldFileUrl, enteredText );
                // Display files list again.
                editPhotosScreen.showScreen();
            }
        }
    }

    public static void deviceEditorCancel()
    {
        // Returns to the screen that opened the editor, chosen by the title stored in
        // showDeviceEditor; with any other title no screen change happens.
        Logger.logInfo( "LocalModel.deviceEditorCancel()" );

        // Return to modes list
        if ( deviceEditorTitle.equals( "Mode rename" ) )
        {
            AppController.setCurrent( editModesScreen );
            editModesScreen.repaint();
        }
        if ( deviceEditorTitle.equals( FileSystemEditScreen.copyLabel ) )
        {
            AppController.setCurrent( editPhotosScreen );
            editPhotosScreen.repaint();
        }
    }
}
