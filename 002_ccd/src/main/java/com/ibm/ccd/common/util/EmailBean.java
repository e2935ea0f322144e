package com.ibm.ccd.common.util;

import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.docstore.interfaces.IDoc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * An email to send through the SMTP server of the settings (smtp_address, smtp_port), from the
 * address email_from_address (by default the support address). The body is plain text or HTML;
 * documents of the document store go as attachments, read when they are attached.
 */
public class EmailBean implements Serializable {

    private static final Logger logger = Logger.getLogger(EmailBean.class.getName());

    /** Content type of an HTML body. */
    public static final String HTML_TYPE = "text/html; charset=UTF-8";

    private static final String CHARSET = "UTF-8";

    private final ArrayList m_toAddresses = new ArrayList();
    private String m_subject = "";
    private String m_body = "";
    private boolean m_bPlainText = true;
    private final ArrayList m_attachments = new ArrayList();

    /** A document's content, copied when it is attached. */
    private static final class Attachment implements Serializable {
        final String name;
        final String type;
        final byte[] data;

        Attachment(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    public EmailBean() {
    }

    /** A plain text email; tos holds one or more addresses separated by commas, semicolons or blanks. */
    public EmailBean(String tos, String subject, String body) {
        this(tos, subject, body, true);
    }

    /** An email whose body is plain text when bPlainText is set, HTML otherwise. */
    public EmailBean(String tos, String subject, String body, boolean bPlainText) {
        addToAddress(tos);
        setSubject(subject);
        setBody(body);
        m_bPlainText = bPlainText;
    }

    /** Adds one or more recipients (separated by commas, semicolons or blanks). */
    public void addToAddress(String tos) {
        if (tos == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(tos, ",; \t\r\n");
        while (st.hasMoreTokens()) {
            m_toAddresses.add(st.nextToken());
        }
    }

    public void setSubject(String subject) {
        m_subject = subject == null ? "" : subject;
    }

    public void setBody(String body) {
        m_body = body == null ? "" : body;
    }

    /** Attaches the document's current content under the document's name. */
    public void attachDocument(IDoc doc) throws AustinException {
        String name = StringUtils.getNameFromPath(doc.getPath());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        doc.getContent(bos);
        String type = URLConnection.guessContentTypeFromName(name);
        m_attachments.add(new Attachment(name, type == null ? "application/octet-stream" : type, bos.toByteArray()));
    }

    /** Sends the email now; it fails when there is no recipient or the server refuses it. */
    public void send() throws AustinException {
        if (m_toAddresses.isEmpty()) {
            throw new AustinException("Email [" + m_subject + "] has no recipient");
        }
        Properties props = new Properties();
        props.put("mail.smtp.host", Configuration.getValue("smtp_address", "localhost"));
        props.put("mail.smtp.port", Configuration.getValue("smtp_port", "25"));
        Session session = Session.getInstance(props);
        try {
            MimeMessage msg = new MimeMessage(session);
            msg.setFrom(new InternetAddress(Configuration.getValue("email_from_address", Const.SUPPORT_EMAIL_ADDRESS)));
            msg.setRecipients(Message.RecipientType.TO, toAddresses());
            msg.setSubject(m_subject, CHARSET);
            msg.setSentDate(new Date());
            if (m_attachments.isEmpty()) {
                setBody(msg);
            } else {
                MimeMultipart multipart = new MimeMultipart();
                MimeBodyPart bodyPart = new MimeBodyPart();
                setBody(bodyPart);
                multipart.addBodyPart(bodyPart);
                for (int i = 0; i < m_attachments.size(); i++) {
                    Attachment att = (Attachment) m_attachments.get(i);
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDataHandler(new DataHandler(new ByteArrayDataSource(new ByteArrayInputStream(att.data), att.type)));
                    part.setFileName(att.name);
                    multipart.addBodyPart(part);
                }
                msg.setContent(multipart);
            }
            Transport.send(msg);
            if (logger.isDebugEnabled()) {
                logger.debug("Sent email [" + m_subject + "] to " + m_toAddresses);
            }
        } catch (MessagingException e) {
            throw new AustinException("Could not send email [" + m_subject + "] to " + m_toAddresses, e);
        }
    }

    private InternetAddress[] toAddresses() throws AddressException {
        InternetAddress[] res = new InternetAddress[m_toAddresses.size()];
        for (int i = 0; i < res.length; i++) {
            res[i] = new InternetAddress((String) m_toAddresses.get(i));
        }
        return res;
    }

    private void setBody(MimeMessage msg) throws MessagingException {
        if (m_bPlainText) {
            msg.setText(m_body, CHARSET);
        } else {
            msg.setDataHandler(new DataHandler(new ByteArrayDataSource(m_body)));
        }
    }

    private void setBody(MimeBodyPart part) throws MessagingException {
        if (m_bPlainText) {
            part.setText(m_body, CHARSET);
        } else {
            part.setDataHandler(new DataHandler(new ByteArrayDataSource(m_body)));
        }
    }
}
