/*
 * Tests the help screen and the About screen's typed codes against one running MIDlet. Before the
 * tests, the emulator's host object is replaced by a dynamic proxy. The proxy records each
 * platformRequest argument in requests and answers false, so no link is opened. It passes every
 * other call to the original host. Each test starts and ends on MenuScreen, so either can run
 * after the other.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class HelpAboutTest extends MidletHarness {

    /**
     * Holds the arguments of each platformRequest, in call order; the link test reads the last
     * one.
     */
    static Vector requests = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        startMidlet(null);
        // The host's platform request is recorded instead of opening a browser.
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
            new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                if (method.getName().equals("platformRequest")) {
                    // The first argument is the requested URL, as checked against the link in
                    // helpMenuOpensPicturesAndLinks.
                    requests.addElement(args[0]);
                    return Boolean.FALSE;
                }
                return method.invoke(host, args);
            }));
    }

    @Test
    public void helpMenuOpensPicturesAndLinks() throws Exception {
        // Digit key codes equal their characters' codes in MIDP, so 53 is the key '5'.
        press(53);
        waitForScreen(HelpScreen.class);
        press(-7);
        screenPixels();
        press(49);
        waitForScreen(ImageViewerScreen.class);
        press(-6);
        waitForScreen(HelpScreen.class);
        press(-7, 54);
        assertEquals("http://freeview.example/freeview.html", requests.lastElement());
        // Because the proxy swallowed the request, the help screen stays current.
        assertTrue(current() instanceof HelpScreen);
        press(-6);
        waitForScreen(MenuScreen.class);
    }

    static void typeOnAboutPicture(String digits) throws Exception {
        press(-7);
        waitForScreen(AboutScreen.class);
        press(-7);
        waitForScreen(TextViewerScreen.class);
        for (char c : digits.toCharArray()) {
            // The char widens to its code, so '5' presses key 53, the same as KEY_NUM5.
            press(c);
        }
    }

    @Test
    public void codeOpensLogScreenWhereLoggingIsSwitched() throws Exception {
        // A code the About picture does not know leaves the text viewer open.
        typeOnAboutPicture("111111");
        assertTrue(current() instanceof TextViewerScreen);
        press(-6);
        waitForScreen(AboutScreen.class);
        press(-6);
        waitForScreen(MenuScreen.class);

        typeOnAboutPicture("564433");
        waitForScreen(LoggingScreen.class);
        int before = Logger.getEntries().size();
        press(-7, -6);
        waitForScreen(MenuScreen.class);
        press(-2);
        typeOnAboutPicture("564433");
        waitForScreen(LoggingScreen.class);
        Vector entries = Logger.getEntries();
        assertTrue(entries.size() > before);
        boolean menuKeyLogged = false;
        // Starting at before counts only entries added after logging was switched on.
        for (int i = before; i < entries.size(); i++) {
            menuKeyLogged |= ((String) entries.elementAt(i)).contains("MenuScreen.keyPressed(-2);");
        }
        assertTrue(menuKeyLogged);
        press(-6);
        waitForScreen(MenuScreen.class);
    }
}
