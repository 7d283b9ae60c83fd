/*
 * Public-field holder for a diagnosis report: state, time, bound and reply strings, one
 * DiagnosisDto and a list of DetailDto. toString prints only the strings.
 */
package com.my.parent_for_android.dto;

import java.util.ArrayList;

public class DiaReportDto {
	public String state;
	public String time;
	public String bound;
	public String message;
	public String success;
	public DiagnosisDto diaDto;
	public ArrayList<DetailDto> detArrayList;
	@Override
	public String toString() {
		return "DiaReportDto [state=" + state + ", time=" + time + ", bound="
				+ bound + ", message=" + message + ", success=" + success
				+ "]";
	}
	
}
