// Stand-in for the SMTP server the login codes are mailed through: GreenMail on loopback.
package servers;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

/** Receives every mail sent to it and keeps it; {@link #pointAppHere()} sets spotlight.mail.host. */
public final class MailServer {
    public final GreenMail greenMail;

    private MailServer(GreenMail greenMail) {
        this.greenMail = greenMail;
    }

    /** Starts SMTP on 127.0.0.1 at a free port. */
    public static MailServer start() {
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
        mail.start();
        return new MailServer(mail);
    }

    public MailServer pointAppHere() {
        System.setProperty("spotlight.mail.host", "127.0.0.1:" + greenMail.getSmtp().getPort());
        return this;
    }

    /** Waits up to ten seconds for the count-th mail and gives its text. */
    public String awaitText(int count) throws InterruptedException {
        if (!greenMail.waitForIncomingEmail(10_000, count)) {
            throw new AssertionError("no mail " + count + " arrived");
        }
        MimeMessage[] messages = greenMail.getReceivedMessages();
        return GreenMailUtil.getBody(messages[count - 1]);
    }

    public void stop() {
        greenMail.stop();
    }
}
