package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Manages the application settings.
 */
public final class SettingsManager {
    
    /**
     * Name of the RecordStore where all the settings are stored.
     */
    private String rmsName = "Main";

    /**
     * Reference to itself to implement the singleton pattern
     */
    private static SettingsManager instance = null;

    /**
     * The settings in a raw format. Contains whole lines of properties separated
     * with end-of-line characters, i.e. "\n"
     */
    private String settings;

    /**
     * Private constructor
     */
    private SettingsManager() {
        Logger.logInfo("SettingsManager.constructor();");
        // Must run before loadSettings so that record 1 exists and holds at least the default
        // text.
        initRMS();
        settings = loadSettings();
    }

    /**
     * Singleton pattern method
     * @return Reference to the only existing object of the SettingsManager
     * class.
     */
    public static SettingsManager getInstance() {
        Logger.logInfo("SettingsManager.getInstance();");
        if (null == instance) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /**
     * setter for the seriesNum attribute
     * @param seriesNum Series number to store
     */
    public final void setSeriesNum(int seriesNum) {
        setValue("seriesNum", seriesNum+"");
    }

    /**
     * Getter for the seriesNum attribute
     * @return The stored series number
     */
    public final int getSeriesNum() {
        // If the key is missing, getValue returns null and parseInt throws NumberFormatException.
        return Integer.parseInt(getValue("seriesNum"));
    }

    /**
     * setter for the snapName attributes
     * @param index Photo number
     * @param snapName Photo name to store
     */
    public final void setSnapName(int index, String snapName) {
        // Keys are "snapName" followed by the decimal index, for example "snapName3".
        setValue("snapName"+index, snapName);
    }

    /**
     * Getter for the snapName attributes
     * @param index Number of the desired photo
     * @return Photo names
     */
    public final String getSnapName(int index) {
        return getValue("snapName"+index);
    }

    /**
     * setter for the stopFinder attribute: whether Back from the viewfinder stops the camera
     * @param stopFinder The value to store
     */
    public final void setStopFinder(boolean stopFinder) {
        Logger.logInfo("SettingsManager.setDebugToRMS("+stopFinder+");");
        // Stored under the "stopFinder" key, whose default is "true".
        setValue("stopFinder", stopFinder?"true":"false");
    }

    /**
     * Getter for the stopFinder attribute: whether Back from the viewfinder stops the camera
     * @return The stored value
     */
    public final boolean getStopFinder() {
        Logger.logInfo("SettingsManager.getDebugToRMS();");
        return "true".equals(getValue("stopFinder"));
    }

    /**
     * A general setter to be called only from the class itself
     * @param property The unambiguous name of the property
     * @param value The value to be set
     */
    private void setValue(String property, String value) {
        // This changes only the in-memory text. Nothing reaches the record store until
        // saveSettings runs.
        Logger.logInfo("SettingsManager.setValueOfProp("+property+", "+value+");");
        int lineIndex;
        // This is a plain substring search, so the key must not appear earlier as part of another
        // key or value. "snapName1" would match a "snapName10" line placed before it.
        if ((lineIndex=settings.indexOf(property))!=-1) {
            int firstIndex = settings.indexOf("=", lineIndex)+1;
            // Every line must end with "\n". Otherwise indexOf returns -1 and substring throws.
            int secondIndex = settings.indexOf("\n", firstIndex);
            // Keeps everything up to and including the '=' and resumes at the line's "\n".
            // Replacing "EN" in "lang=EN\n" with "DE" gives "lang=DE\n".
            settings = settings.substring(
                    0,
                    firstIndex)+value+settings.substring(secondIndex);
        } else {
            // A new key goes at the end with its own "\n", so later lookups find a terminator.
            settings += property+"="+value+"\n";
        }
    }

    /**
     * A general getter to be called only from within the class
     * @param property The unambiguous name of the property
     * @return Searched property
     */
    private String getValue(String property) {
        Logger.logInfo("SettingsManager.getValueOfProp("+property+");");
        int lineIndex;
        String value = null;
        if ((lineIndex=settings.indexOf(property))!=-1) {
            int firstIndex = settings.indexOf("=", lineIndex)+1;
            int secondIndex = settings.indexOf("\n", firstIndex);
            // For "lang=EN\n" and key "lang": lineIndex 0, firstIndex 5, secondIndex 7, value
            // "EN".
            value = settings.substring(firstIndex, secondIndex);
        }
        return value;
    }

    /**
     * Saves the actual app settings into the RMS
     */
    public final void saveSettings() {
        Logger.logInfo("SettingsManager.saveSettings();");
        Logger.logInfo("SettingsManager.saveSettings("+settings+");");
        // Open the record store.
        RecordStore myStore = null;
        try {
            myStore = RecordStore.openRecordStore(rmsName, true);
            // Convert the settings into a form which can be written to the
            // record store.
            ByteArrayOutputStream baos = null;
            DataOutputStream oas = null;
            // Null or empty settings write nothing, and the stored record is left as it was.
            if ((settings != null) && (settings.length() > 0)) {
                baos = new ByteArrayOutputStream();
                oas = new DataOutputStream(baos);
                // writeUTF prefixes a two-byte length and accepts at most 65535 encoded bytes. A
                // longer text throws, the catch swallows the exception, and nothing is saved.
                oas.writeUTF(settings);
                // If the record store is new, create a new record.
                if (myStore.getNumRecords() == 0) {
                    myStore.addRecord(
                            baos.toByteArray(), 0, baos.toByteArray().length);
                // Update the existing record.
                } else {
                    myStore.setRecord(
                            1,
                            baos.toByteArray(), 0, baos.toByteArray().length);
                }
            }
        /**
         * Ensure that we always close the record store,
         * even if an exception is caught.
         */
        } catch(Exception e) {
            Logger.logException("SettingsManager.saveSettings(): " + e.toString());
        } finally {
            try {
                // If openRecordStore failed, myStore is null. The resulting exception is swallowed
                // here.
                myStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loads config settings from the RMS
     */
    private String loadSettings() {
        Logger.logInfo("SettingsManager.loadSettings();");
        RecordStore myStore = null;
        // Returned unchanged on any failure, so setValue can still append to "".
        String settings = "";
        try {
            // Open the record store.
            myStore = RecordStore.openRecordStore(
                    rmsName, true);
            /**
             * Only need to process the file if there's something
             * stored in the record store.
             */
            if (myStore.getNumRecords() > 0) {
                // setup the file input stream
                ByteArrayInputStream bais = null;
                DataInputStream ois = null;

                // prepare to read the record
                byte[] data = myStore.getRecord(1);
                bais = new
                        ByteArrayInputStream(data);
                ois = new DataInputStream(bais);
                // read the record
                settings = ois.readUTF();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                myStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
        return settings;
    }

    /**
     * Creates the default records when they are missing from the RMS
     */
    private void initRMS() {
        Logger.logInfo("SettingsManager.initRMS();");
        RecordStore myStore = null;
        try {
            // Open the record store.
            myStore = RecordStore.openRecordStore(
                    rmsName, true);
            // Created before the loop, so the closes below have streams even when no record is
            // added.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream oos = new DataOutputStream(baos);
            // Adds only the missing records up to ID 2. An empty store gets 1 and 2, a store with
            // one record gets only 2, and a fuller store gets none.
            for (int i=myStore.getNumRecords()+1; i<=2; ++i) {
                // A one-byte placeholder is added first because setRecord can only overwrite a
                // record that already exists.
                myStore.addRecord(new byte[1], 0, 1);
                if (i==1) {
                    baos = new ByteArrayOutputStream();
                    oos = new DataOutputStream(baos);
                    String s = "remDirOnExit=true\n";
                    s += "remCursorPos=true\n";
                    s += "remDirContent=false\n";
                    s += "lang=EN\n";
                    s += "seriesNum=1\n";
                    s += "snapName0=Parallel - Landscape\n";
                    s += "snapName1=Parallel - Portrait\n";
                    s += "snapName2=Cross - Landscape\n";
                    s += "snapName3=Cross - Portrait\n";
                    s += "snapName4=Anaglyph - Landscape\n";
                    s += "snapName5=Anaglyph - Landscape-2\n";
                    s += "snapName6=Anaglyph - Portrait\n";
                    s += "stopFinder=true\n";
                    // Write the default settings into the first record.
                    oos.writeUTF(s);
                    myStore.setRecord(
                            1,
                            baos.toByteArray(), 0, baos.toByteArray().length);
                } else if (i==2) {
                    baos = new ByteArrayOutputStream();
                    oos = new DataOutputStream(baos);
                    // Record 2 holds an empty UTF string, which is just a two-byte zero length.
                    oos.writeUTF("");
                    myStore.setRecord(
                            2,
                            baos.toByteArray(), 0, baos.toByteArray().length);
                }
            }
            try {
                baos.close();
                oos.close();
            } catch (Exception e) {}
        /**
         * Ensure that we always close the record store,
         * even if an exception is caught.
         */
        } catch(Exception e) {
        } finally {
            try {
                myStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
