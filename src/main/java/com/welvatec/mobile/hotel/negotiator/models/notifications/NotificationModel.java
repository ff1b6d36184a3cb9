/*
 * One notification from the service: its id, message text, creation time, read state, any answer
 * given, and a question type that tells a yes/no question from an information-only one.
 */
package com.welvatec.mobile.hotel.negotiator.models.notifications;

import java.util.Date;

/**
 * isRead is 1 when read. questionTypeId 2 asks a yes/no question, 4 is information only.
 */
public class NotificationModel {

	private int notificationId;
	private String messageText;
	private Date creationDate;
	/**
	 * An int, not a boolean: compare with 1, the documented read value, rather than treating any
	 * non-zero value as read.
	 */
	private int isRead;
	/**
	 * Null on a new instance until an answer is set; type 2 notifications ask for one, while type
	 * 4 need none.
	 */
	private String answer;
	private int questionTypeId;

	public int getNotificationId() {
		return notificationId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getQuestionTypeId() {
		return questionTypeId;
	}

	public void setQuestionTypeId(int questionTypeId) {
		this.questionTypeId = questionTypeId;
	}
}
