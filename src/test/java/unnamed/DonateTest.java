/*
 * The test starts the midlet with a copy of the JAD whose list address points at a free local
 * port. At first nothing listens there, so the download fails. Then a local HTTP server serves two
 * entries, and the test checks the SMS written to the outbox and the alert that follows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class DonateTest extends MidletHarness {

    static int port;

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 yields a free port. The socket is closed again so the server can bind it
        // later.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        File jad = File.createTempFile("stereocam", ".jad");
        String text = new String(Files.readAllBytes(new File("StereoCam.jad").toPath()), "UTF-8");
        // The regex replaces the whole value of the property line.
        Files.write(jad.toPath(), text.replaceAll("Donate-List-URL: .*",
            "Donate-List-URL: http://127.0.0.1:" + port + "/list.txt").getBytes("UTF-8"));
        startMidlet(jad.getPath());
    }

    static FileSystemScreen openDonate() throws Exception {
        // The test relies on -7 reaching AboutScreen and on -5 from there opening the list, which
        // waitForScreen confirms.
        press(-7);
        waitForScreen(AboutScreen.class);
        press(-5);
        waitForScreen(FileSystemScreen.class);
        return (FileSystemScreen) current();
    }

    @Test
    public void failedDownloadShowsThenChosenEntryIsSent() throws Exception {
        FileSystemScreen list = openDonate();
        // After the failed load, status is set and the list is empty.
        assertNotNull(field(list, "status"));
        assertEquals(0, list.getEntries().size());
        // Select on the empty list must not write to the outbox, and the sleep gives any send time
        // to finish.
        press(-5);
        Thread.sleep(500);
        assertFalse(outbox.exists());
        press(-6);
        waitForScreen(MenuScreen.class);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/list.txt", exchange -> {
            // The body has two lines that each end in a newline, so both become entries.
            byte[] body = "Country A - 1 EUR;1111;DONATE 1\nCountry B - 3 EUR;2222;DONATE 3\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            list = openDonate();
            assertEquals("Country B - 3 EUR", list.getEntries().elementAt(1));
            // -2 moves to the second row, and -5 sends its SMS to 2222 with the text "DONATE 3".
            press(-2, -5);
            waitUntil("the sent message", () -> UniversalScreen.isAlertShown());
            assertEquals("SMS is sent. Thank you!", field(UniversalScreen.alert, "text"));
            assertEquals("sms://2222 DONATE 3\n", new String(Files.readAllBytes(outbox.toPath()), "UTF-8"));
            // -5 closes the confirmation alert.
            press(-5);
            assertFalse(UniversalScreen.isAlertShown());
        } finally {
            // The server is stopped in finally, which frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
