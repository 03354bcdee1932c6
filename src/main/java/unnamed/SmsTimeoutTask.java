/*
 * Timer callback for an SMS send that has run too long: it cancels itself and shows the not-sent
 * screen with a timeout message, checking the sender's busy state through SmsSender.isBusy.
 */
package unnamed;

import core.StereoCam;

import java.util.TimerTask;

final class SmsTimeoutTask extends TimerTask {

    public void run() {
        cancel();
        StereoCam.getInstance().showNotSentScreen("Timeout 3Min");
        System.out.println("Timeout in SMSSender");
        if (SmsSender.isBusy(sender)) {
            StereoCam.getInstance().showNotSentScreen("Timeout 3Min");
        }
        return;
    }

    private final SmsSender sender;

    private SmsTimeoutTask(SmsSender sender, byte accessTag) {
        this.sender = sender;
    }

    SmsTimeoutTask(SmsSender sender) {
        this(sender, (byte) 0);
    }
}
