/*
 * Sends one text SMS over a Wireless Messaging API connection and records the outcome in status,
 * which callers read afterwards.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

/**
 * 此类用于一次发送一个短信。
 * 构造时传入手机号码及短信内容，之后可立即执行run()方法，
 * 或使用thread.start()进行异步发送
 */
public final class SmsSender implements Runnable {
    private String phoneNumber = "";
    private String messageText = "";
    private MessageConnection connection;
    public int status; //0-发送中,1-成功,2-失败,3-无权限

    /**
     * 创建一个发送类
     * @param phoneNumber 收信方的手机号码。
     * @param messageText 短信内容
     */
    public SmsSender(String phoneNumber, String messageText) {
        this.phoneNumber = phoneNumber;
        this.messageText = messageText;
    }
    /**
     * Cleared when run finishes; nothing in this class assigns it.
     */
    Thread thread;
    public final void run() {
        try {
            status = 0;
            connection = (MessageConnection) Connector.open("sms://" +
                    phoneNumber);
            // If open returns null, nothing is sent and status stays 0.
            if (connection != null) {
                TextMessage message = (TextMessage) connection.newMessage(
                        "text");
                message.setPayloadText(messageText);
                connection.send(message);
                status = 1;
            }
        } catch (SecurityException ex) {
            status = 3;
        } catch (IllegalArgumentException ex) {
            status = 2;
        } catch (IOException ex) {
            status = 2;
        } finally {
            // The connection is closed whatever the outcome; a close failure is ignored and leaves
            // status unchanged.
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ex) {
                    
                }
            }
            connection = null;
            thread = null;
        }

    }
}
