/*
 * Builds a one-message mail from string resources and sends it over SMTP on a new thread. sendCode
 * fills the body with the code on the caller's thread, then send reads host and port from a system
 * property, opens a session with 10-second connect and read timeouts, and sends one UTF-8 text
 * message; a failure is only logged.
 */
package mail;

import android.content.Context;
import android.util.Log;

import com.talrator.spotlight.R;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails the login code over SMTP, on a thread of its own.
 */
public final class MailSender {

    public static void sendCode(String email, String code, Context ctx) {
        String subject = ctx.getString(R.string.mail_code_subject);
        String text = ctx.getString(R.string.mail_code_text, code);
        // sendCode returns before the mail goes out, so the caller never learns whether sending
        // worked.
        new Thread(() -> send(email, subject, text)).start();
    }

    private static void send(String email, String subject, String text) {
        // host:port of the SMTP server
        String[] host = System.getProperty("spotlight.mail.host", "server.example:25").split(":");
        Properties props = new Properties();
        props.put("mail.smtp.host", host[0]);
        // A value with no colon leaves one part, so port 25 is used.
        props.put("mail.smtp.port", host.length > 1 ? host[1] : "25");
        props.put("mail.smtp.connectiontimeout", "10000");
        props.put("mail.smtp.timeout", "10000");
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(props));
            message.setFrom(new InternetAddress("no-reply@server.example"));
            // A malformed address makes parse throw an AddressException, a MessagingException,
            // which is logged below.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email));
            message.setSubject(subject, "UTF-8");
            message.setText(text, "UTF-8");
            Transport.send(message);
        } catch (MessagingException e) {
            Log.e("MailSender", "send code fail", e);
        }
    }
}
