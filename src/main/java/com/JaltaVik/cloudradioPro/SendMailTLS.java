/*
 * Sends HTML email over SMTP with JavaMail: SendMailSignUp mails an account activation link to a
 * new user, and AddNewStation mails given text to the app's own admin mailbox. Each method builds
 * its own Properties and authenticated Session with the same settings, composes one MimeMessage
 * and sends it with Transport.send. That call blocks on the network, so callers must run these
 * methods off the Android main thread. Failures reach the caller as MessagingException, and each
 * log line runs only after a successful send.
 */
package com.JaltaVik.cloudradioPro;

import android.text.TextUtils;
import android.util.Log;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.JaltaVik.cloudradioPro.util.Database;

public class SendMailTLS {

    void SendMailSignUp(final String ConfirmationCode, final String Username, final String Email) throws MessagingException {
        Properties props = new Properties();
        // SMTP login is required, and the connection is upgraded with STARTTLS on port 587.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", "smtp.mailhost.example");
        props.put("mail.smtp.port", "587");

        // The Authenticator supplies the fixed account login whenever the session connects.
        Session session = Session.getInstance(props,
                new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication("admin@mailhost.example", "YOUR_SMTP_PASSWORD");
                    }
                });

        // escape the user-supplied name before putting it into the HTML body
        String safeUsername = Username == null ? null : TextUtils.htmlEncode(Username);

        Message message = new MimeMessage(session);
        message.setFrom(new InternetAddress("admin@mailhost.example"));
        // InternetAddress.parse accepts a comma-separated list and throws AddressException, a kind
        // of MessagingException, when Email is malformed.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(Email));
        message.setSubject("Cloud Radio - Account Activation");
        // The activation link is Database.AcivationUrl plus "?code=" and the confirmation code,
        // shown once as a link and once as plain text; a null username appears as the text null.
        message.setContent("<p align='center'><img src='http://radio.mailhost.example/img/logo.png' alt='cloud_radio'></p>" +
                "<p align='center'><span>Welcome to <b>Cloud Radio</b></span></p>" +
                "Dear <b>" + safeUsername + "</b> Thank you for subscribing to CloudRadio. Kindly verify your account  by clicking on the link below " +
                "<a href=" + Database.AcivationUrl + "?code=" + ConfirmationCode + ">" + "<p><b>Activate my account</b></p></a>" +
                "<p><p>or copy this url in your browser " + Database.AcivationUrl + "?code=" + ConfirmationCode + " </p> " +
                "<br/> If you have any queries please contact me at <b> admin@mailhost.example </b></p>" +
                "<p>Best Regards</p><b>Cloud Radio</b>",

                "text/html; charset=utf-8");
        // Connects, authenticates and sends in one call, throwing before the log line if the
        // server rejects the message.
        Transport.send(message);
        Log.i("SendMailTLS", "SENDMAIL:DONE");

    }

    /**
     * Despite its name, Email is the HTML body of the message; the recipient is always the fixed
     * admin address.
     */
    void AddNewStation(final String Email) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.host", "smtp.mailhost.example");
        props.put("mail.smtp.port", "587");

        Session session = Session.getInstance(props,
                new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication("admin@mailhost.example", "YOUR_SMTP_PASSWORD");
                    }
                });

            Message message = new MimeMessage(session);
            message.setFrom(new InternetAddress("admin@mailhost.example"));
            // Sender and recipient are the same account, so the message lands in the app's own
            // mailbox.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse("admin@mailhost.example"));
            message.setSubject("Adding new station");
            message.setContent(Email,
                    "text/html; charset=utf-8");
            Transport.send(message);
            Log.i("SendMailTLS", "SENDMAIL:DONE");

    }
}
