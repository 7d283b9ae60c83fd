package com.my.parent_for_android.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable wrapper that pairs a list of MessageCenterDto with a list of unbought course
 * strings, so both lists can be passed around as one object.
 */
public class TogetherDto implements Serializable {
	private ArrayList<MessageCenterDto> messages;

	private ArrayList<String> unboughtCourses;

	public ArrayList<MessageCenterDto> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<MessageCenterDto> messages) {
		this.messages = messages;
	}

	public ArrayList<String> getUnboughtCourses() {
		return unboughtCourses;
	}

	public void setUnboughtCourses(ArrayList<String> unboughtCourses) {
		this.unboughtCourses = unboughtCourses;
	}

}
