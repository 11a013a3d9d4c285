/*
 * One mail as the inbox shows it: sender, subject, sent date, body, attachment names and a read
 * flag. Identity is the message id alone, because equals and hashCode use only that id, and the
 * table model relies on this to match and remove rows. A non-multipart mail keeps its body in one
 * string. A multipart mail keeps a map from content type to text, and getMessageContent(type)
 * chooses between them by isMultipart. The class also recognises subjects starting with "VIN",
 * extracts the number through VINNumberParser, and supplies comparators by sent date.
 */
package com.syberex.ui.dial.email;

import com.syberex.util.HTML4Entities;
import com.syberex.util.StringUtil;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.mail.Address;

public class MailDisplayed {
	public static final String CONTENT_TYPE_TEXT = "text/plain";
	public static final String CONTENT_TYPE_HTML = "text/html";
	public static final String MESSAGE_ID_KEY = "Message-Id";
	private String sFrom;
	private String sSubject;
	private String sDisplayDate;
	private String messageId;
	private Date dteMessageDate;
	private Address[] mailFrom;
	private boolean isMultipart;
	private String messageContent;
	private String multiPartcontent;
	private boolean isAttached;
	/**
	 * Attachment names, appended one at a time by setAttachedFile.
	 */
	private Vector<String> attachedFile;
	private int total;
	private int currentCount;
	private boolean hadSeen;
	/**
	 * Body text keyed by content type, for example "text/html". It is read only when isMultipart
	 * is true.
	 */
	private Map<String, String> messageContentMap = new HashMap<String, String>();

	public MailDisplayed(Date oSentDate) {
		// The display string is built at once from the date, so a null date throws
		// NullPointerException here.
		setTimeAndDate(oSentDate);
		setDisplayDate();
		isMultipart = false;
		isAttached = false;
		messageContent = "";
		multiPartcontent = "";
		attachedFile = new Vector<String>();
	}

	private void setTimeAndDate(Date oSentDate) {
		dteMessageDate = oSentDate;
	}

	public void setMessageId(String messageId) {
		// A null or empty id is replaced by a key made of the date, the first sender address and
		// the subject. setMailFrom must therefore already hold at least one address, and a missing
		// subject is appended as "null".
		if (messageId == null || "".equals(messageId)) {
			this.messageId = createKey();
		} else {
			this.messageId = messageId;
		}
	}

	public String getMailDate() {
		return "";
	}

	private String createKey() {
		StringBuffer str = new StringBuffer();
		str.append(dteMessageDate);
		str.append(this.mailFrom[0].toString());
		str.append(this.sSubject);
		return str.toString();
	}

	public String getMessageId() {
		return messageId;
	}

	public String getFrom() {
		return sFrom;
	}

	public void setFrom(String sFrom) {
		this.sFrom = sFrom;
	}

	public String getSubject() {
		return sSubject;
	}

	public void setSubject(String sSubject) {
		this.sSubject = sSubject;
	}

	public String getDisplayDate() {
		return sDisplayDate;
	}

	public void setDisplayDate() {
		// Uses Date.toString. setSentDate does not refresh this string.
		sDisplayDate = dteMessageDate.toString();
	}

	public boolean isMultipart() {
		return isMultipart;
	}

	public void setMultipart(boolean isMultipart) {
		this.isMultipart = isMultipart;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMultiPartcontent() {
		return multiPartcontent;
	}

	public void setMultiPartcontent(String multiPartcontent) {
		this.multiPartcontent = multiPartcontent;
	}

	public boolean isAttached() {
		return isAttached;
	}

	public void setAttached(boolean isAttached) {
		this.isAttached = isAttached;
	}

	public Vector getAttachedFile() {
		return attachedFile;
	}

	/**
	 * Appends to the list rather than replacing it.
	 */
	public void setAttachedFile(String attachedFile) {
		this.attachedFile.add(attachedFile);
	}

	public Date getSentDate() {
		return dteMessageDate;
	}

	public void setSentDate(Date dteMessageDate) {
		this.dteMessageDate = dteMessageDate;
	}

	public Address[] getMailFrom() {
		return mailFrom;
	}

	public void setMailFrom(Address[] mailFrom) {
		this.mailFrom = mailFrom;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the message id, which keeps hashCode consistent with equals.
		result = prime * result + ((messageId == null) ? 0 : messageId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MailDisplayed other = (MailDisplayed) obj;
		if (messageId == null) {
			if (other.messageId != null)
				return false;
		} else if (!messageId.equals(other.messageId))
			return false;
		return true;
	}

	public void setTotal(int count) {
		total = count;
	}

	public int getTotal() {
		return total;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public boolean isVINScannerEmail() {
		// The subject is trimmed first, and the "VIN" prefix is case-sensitive: " VIN 35436"
		// passes, "vin 3" fails.
		String subject = StringUtil.safeTrim(getSubject());
		if (StringUtil.isEmpty(subject)) {
			return false;
		}
		if (!subject.startsWith("VIN")) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the VIN Number from the subject. The subject can be tough to parse, for example:
	 * "VIN: 12512123dfsdfs"
	 * "My VIN>>> B12095932DF"
	 * "VIN 35436"
	 */
	public String getVINNumber() {
		if (!isVINScannerEmail()) {
			return null;
		}
		String answer = null;
		String subject = getSubject();
		// A new parser is created for each call.
		VINNumberParser p = new VINNumberParser();
		answer = p.parse(subject);
		return answer;
	}

	public void setHadSeen(boolean hadSeen) {
		this.hadSeen = hadSeen;
	}

	public boolean isHadSeen() {
		return hadSeen;
	}

	public String debugParam() {
		StringBuilder builder = new StringBuilder();
		builder.append("MailDisplayed [messageId=").append(messageId).append(", sSubject=").append(sSubject).append(", read=").append(hadSeen).append(", sDisplayDate=")
				.append(sDisplayDate).append(", messageContent=").append(messageContent).append(", sFrom=").append(sFrom).append("]");
		return builder.toString();
	}

	/**
	 * @return the messageContentMap
	 */
	public Map<String, String> getMessageContentMap() {
		return messageContentMap;
	}

	/**
	 * @param messageContentMap the messageContentMap to set
	 */
	public void setMessageContentMap(final Map<String, String> messageContentMap) {
		this.messageContentMap = messageContentMap;
	}

	public void setMessageContent(final String contenType, final String messageContent) {
		// Stores the text under its content type. It is returned only while the mail is marked
		// multipart.
		messageContentMap.put(contenType, messageContent);
	}

	public String getMessageContent(final String contentType) {
		// A non-multipart mail ignores contentType and returns the single body string.
		if (!isMultipart()) {
			return messageContent;
		}
		return messageContentMap.get(contentType);
	}

	public String getHTMLContentAsText() {
		String answer = getMessageContent(CONTENT_TYPE_HTML);
		if (StringUtil.isNotEmpty(answer)) {
			// Null or empty content is returned as is; anything else has its HTML removed through
			// HTML4Entities.
			answer = HTML4Entities.getInstance().removeHTML(answer);
		}
		return answer;
	}

	public static class OldestToNewestMailComparator implements Comparator<MailDisplayed> {
		@Override
		public int compare(MailDisplayed o1, MailDisplayed o2) {
			// Orders by ascending sent date. A null sent date on either mail throws
			// NullPointerException.
			return o1.getSentDate().compareTo(o2.getSentDate());
		}
	}

	public static class NewestToOldestMailComparator implements Comparator<MailDisplayed> {
		@Override
		public int compare(MailDisplayed o1, MailDisplayed o2) {
			// Negates the comparison to get newest first. Equal dates still give 0.
			return (-1) * o1.getSentDate().compareTo(o2.getSentDate());
		}
	}
}
