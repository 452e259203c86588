package com.JaltaVik.cloudradioPro;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Store;

/**
 * GreenMail, the SMTP server SendMailTLS sends to (smtp.mailhost.example:587, login
 * admin@mailhost.example): started here when .ci/run or the README's run step has not. Mail is
 * read back over its IMAP port 3143, so both ways work alike.
 */
public final class TestMail {

    static final String HOST = "smtp.mailhost.example";
    static final String ADMIN = "admin@mailhost.example", ADMIN_PASSWORD = "YOUR_SMTP_PASSWORD";

    private static GreenMail greenMail;

    private TestMail() {
    }

    public static synchronized void ensureUp() {
        if (greenMail != null || up()) return;
        greenMail = new GreenMail(new ServerSetup[]{new ServerSetup(587, HOST, "smtp"), new ServerSetup(3143, HOST, "imap")});
        greenMail.setUser(ADMIN, ADMIN, ADMIN_PASSWORD);
        greenMail.start();
    }

    /** Subject and body of each message in the mailbox (GreenMail's own users log in with their address). */
    public static List<String> messages(String address, String password) throws Exception {
        Store store = Session.getInstance(new java.util.Properties()).getStore("imap");
        store.connect(HOST, 3143, address, password);
        try {
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            List<String> out = new ArrayList<>();
            for (Message message : inbox.getMessages()) out.add(message.getSubject() + "\n" + message.getContent());
            inbox.close(false);
            return out;
        } finally {
            store.close();
        }
    }

    private static boolean up() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(HOST, 587), 1000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
