package com.ralnoro.framework.webapp.util;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Utility code for sending emails
 */
public class Email {
	
	private Email(){
		//Not instantiatable.
	}

	/**
	 * Sends an email to a comma-separated list of receivers
	 * @param receivers list of comma-separated email addresses to send to
	 * @param subject Subject text
	 * @param message Message body
	 * @throws RuntimeException wrapping the appropriate MessagingException or NamingException
	 */
	public static void sendEmail(String receivers, String subject, String message) {
		
		try{
			// Initialize JNDI context
			Context initCtx = new InitialContext();
			// Needs a container-configured mail session under java:comp/env. If it is missing, the
			// NamingException is wrapped in a RuntimeException.
			Context envCtx = (Context) initCtx.lookup("java:comp/env");
			// Lookup Session for sending emails
			Session session = (Session) envCtx.lookup("mail/Session");

			// Create email message for the provided parameters
			Message msg = new MimeMessage(session);
			// Parses the comma-separated list. A malformed address throws AddressException, a
			// MessagingException, before anything is sent.
			InternetAddress[] address = InternetAddress.parse(receivers);
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(subject);
			msg.setContent(message,"text/plain");
			
			// Send email
			Transport.send(msg);
		}catch(NamingException ne){
			throw new RuntimeException(ne.getMessage(), ne);
		}catch(MessagingException me){
			throw new RuntimeException(me.getMessage(), me);
		}
	}
}
