package com.my.parent_for_android.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pairs a list of message entries with a list of strings. Both stay null until set.
 */
public class TogetherDto implements Serializable {
	private ArrayList<MessageCenterDto> mdto;

	private ArrayList<String> ndto;

	public ArrayList<MessageCenterDto> getMdto() {
		return mdto;
	}

	public void setMdto(ArrayList<MessageCenterDto> mdto) {
		this.mdto = mdto;
	}

	public ArrayList<String> getNdto() {
		return ndto;
	}

	public void setNdto(ArrayList<String> ndto) {
		this.ndto = ndto;
	}

}
