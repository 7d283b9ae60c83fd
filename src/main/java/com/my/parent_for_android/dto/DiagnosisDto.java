/*
 * Holds three text fields, concept, ability and expand, through plain getters and setters; fields
 * that are never set stay null.
 */
package com.my.parent_for_android.dto;

public class DiagnosisDto {
	private String concept;
	private String ability;
	private String expand;

	public String getConcept() {
		return concept;
	}

	public void setConcept(String concept) {
		this.concept = concept;
	}

	public String getAbility() {
		return ability;
	}

	public void setAbility(String ability) {
		this.ability = ability;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

}
