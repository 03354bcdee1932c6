/*
 * Stand-in for the phone's SMS radio: takes the place of microemu-jsr-120's empty connection.
 * Each text message sent is appended, address and text on one line, to the outbox file named by
 * the system property "stereocam.sms.outbox".
 */
package org.microemu.cldc.sms;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String address) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("Only text messages are sent: " + type);
        }
        Text message = new Text();
        message.setAddress(address);
        return message;
    }

    /**
     * Always 1 here, while JSR-120 counts the segments the message needs.
     */
    public int numberOfSegments(Message message) {
        return 1;
    }

    /**
     * Throws at once here, while JSR-120's receive blocks until a message arrives.
     */
    public Message receive() throws IOException {
        throw new IOException("Receiving is not served");
    }

    public void send(Message message) throws IOException {
        String outbox = System.getProperty("stereocam.sms.outbox", "outbox.txt");
        Writer writer = new FileWriter(outbox, true);
        try {
            writer.write(message.getAddress() + " " + ((TextMessage) message).getPayloadText() + "\n");
        } finally {
            writer.close();
        }
    }

    public void setMessageListener(MessageListener listener) throws IOException {
        throw new IOException("Receiving is not served");
    }

    public void close() {
    }

    private static final class Text implements TextMessage {

        private String address;
        private String text;
        private final Date timestamp = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
