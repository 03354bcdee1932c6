package unnamed;

import core.StereoCam;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * A thread to send an SMS message.
 */
final class SmsSenderThread extends Thread {

    private final SmsSender sender;
    private Timer timer;
    private SmsTimeoutTask timeoutTask;
    private String destAddress;
    private String msg;

    public SmsSenderThread(SmsSender sender, String destAddress, String msg) {
        this.sender = sender;
        this.destAddress = destAddress;
        this.msg = msg;
    }

    /**
     * Sends the message.
     */
    public final void run() {
        MessageConnection conn = null;
        TextMessage txtmsg = null;
        try {
            // Mark the sender as busy
            SmsSender.setBusy(sender, true);
            // We prepare the timout task
            timer = new Timer();
            timeoutTask = new SmsTimeoutTask(sender);
            // and we start it for 60 seconds
            timer.schedule(timeoutTask, 60000);

            String addr = "sms://" + destAddress;
            // This thread sends on and closes its own connection; the sender only records it.
            conn = (MessageConnection) Connector.open(addr);
            SmsSender.setConnection(sender, conn);
            boolean sent = true;

            // We perform the sending
            try {
                txtmsg = (TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
                txtmsg.setPayloadText(msg);
                System.out.println("Sending SMS...");
                conn.send(txtmsg);
            } catch (IOException ioe) {
                System.out.println("Exception_2 in SMSSender: "+ioe.toString());
                // Clearing sent suppresses the sent screen. The sent screen appears only when both
                // send and close succeed.
                sent = false;
                StereoCam.getInstance().showNotSentScreen("Exception_2 in SMSSender: "+ioe.toString());
            } catch (Exception e) {
                System.out.println("Exception_3 in SMSSender: "+e.toString());
                sent = false;
                StereoCam.getInstance().showNotSentScreen("Exception_3 in SMSSender: "+e.toString());
            }

            if (conn != null) {
                try {
                    // Close the connection
                    conn.close();
                } catch (IOException e) {
                    System.out.println("Closing connection caught 2");
                    sent = false;
                    // A close failure after a successful send is still reported as not sent.
                    StereoCam.getInstance().showNotSentScreen();
                }
            }
            if (sent) {
                StereoCam.getInstance().showSentScreen();
            }
        } catch (Exception e) {
            System.out.println("Exception_1 in SMSSender: "+e.toString());
            StereoCam.getInstance().showNotSentScreen("Exception_1 in SMSSender: "+e.toString());
        }
        // Reached after every Exception path, so the busy flag is cleared and the timer stopped
        // whether or not sending worked.
        SmsSender.setBusy(sender, false);
        // We turn off the timeout detector
        timeoutTask.cancel();
        timer.cancel();
    }
}
