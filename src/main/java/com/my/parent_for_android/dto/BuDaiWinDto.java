/*
 * Mutable holder for five string fields of a reply: success, message, status, pcStatus and a rule
 * description. It has getters, setters, an empty and a full constructor, and a toString that
 * prints all five fields.
 */
package com.my.parent_for_android.dto;

public class BuDaiWinDto {
    private String success;
    private String message;
    private String status;
	private String pcStatus;
	/**
	 * RuleDesc is capitalised unlike its parameter, so the constructor and setter can assign it
	 * without using this.
	 */
	private String RuleDesc;
	
   	public BuDaiWinDto() {
		super();
	}

	public BuDaiWinDto(String success, String message, String status,
			String pcStatus, String ruleDesc) {
		super();
		this.success = success;
		this.message = message;
		this.status = status;
		this.pcStatus = pcStatus;
		RuleDesc = ruleDesc;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPcStatus() {
		return pcStatus;
	}

	public void setPcStatus(String pcStatus) {
		this.pcStatus = pcStatus;
	}

	public String getRuleDesc() {
		return RuleDesc;
	}

	public void setRuleDesc(String ruleDesc) {
		RuleDesc = ruleDesc;
	}

	@Override
	public String toString() {
		return "BuDaiWinDto [success=" + success + ", message=" + message
				+ ", status=" + status + ", pcStatus=" + pcStatus
				+ ", RuleDesc=" + RuleDesc + "]";
	}

    
}
