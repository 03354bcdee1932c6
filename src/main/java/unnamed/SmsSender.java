package unnamed;

import core.StereoCam;

import javax.wireless.messaging.MessageConnection;

/**
 * Send SMS messages from MIDP application.
 */
public final class SmsSender {

	/**
	 * Read and written through the static helpers below, which take the sender as an argument.
	 */
	private boolean busy;
	// connection for sending data
	private MessageConnection connection;

	/** 
	 * Sending data.
	 * 
	 * @param address phone number
	 * @param message any text
	 */
	public final void send(final String address, final String message) {

		boolean apiAvailable = true;
		try {
			// Probes for the messaging API at run time, so a device without it gets the not-sent
			// screen instead of a class loading error.
			Class.forName("javax.wireless.messaging.MessageConnection");
		} catch (ClassNotFoundException e) {
			apiAvailable = false;
			StereoCam.getInstance().showNotSentScreen();
		}

		// if API avaliable
		if (apiAvailable) {
			// try to send sms in diferent thread
			try {
				// create and start thread for sending sms
				// Sending runs on its own thread, so the caller returns at once.
				new SmsSenderThread(this, address, message).start();
			} catch (Exception e) {
				// txt encoding exception
				System.out.println("Encoding exception in SMSSender: " + e.toString());
				StereoCam.getInstance().showNotSentScreen("Encoding exception in SMSSender: " + e.toString());
			}
		}

	}

	static boolean isBusy(SmsSender sender) {
		return sender.busy;
	}

	static boolean setBusy(SmsSender sender, boolean flag) {
		sender.busy = flag;
		return flag;
	}

	static MessageConnection setConnection(SmsSender sender, MessageConnection connection) {
		sender.connection = connection;
		return connection;
	}

	static MessageConnection getConnection(SmsSender sender) {
		return sender.connection;
	}

}
