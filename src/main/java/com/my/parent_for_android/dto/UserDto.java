package com.my.parent_for_android.dto;

/**
 * Public-field holder for login data: ids, name, password, device, reply strings and a Boolean
 * haslogin that may be null. toString prints every field except haslogin.
 */
public class UserDto {
	public String uid;
	public String sid;
	public String message;
	public String success;
	public String name;
	public String password;
	public String device;
	public Boolean haslogin;
	@Override
	public String toString() {
		return "UserDto [uid=" + uid + ", sid=" + sid
				+ ",name = " + name
				+ ", password = " + password
				+ ", message=" + message + ", success=" + success 
				+ "device=" + device+"]";
	}
}
