/*
 * Holds five string results for one knowledge point: id, name, concept, ability and expand. All
 * five have setters only, so nothing in this class reads them back.
 */
package com.my.parent_for_android.dto;

/**
 * 诊断报告中一个知识点的结果
 */
public class DetailDto {
	private String id;
	private String knowledgeName;
	private String concept;
	private String ability;
	private String expand;

	public void setId(String id) {
		this.id = id;
	}

	public void setKnowledgeName(String knowledgeName) {
		this.knowledgeName = knowledgeName;
	}

	public void setConcept(String concept) {
		this.concept = concept;
	}

	public void setAbility(String ability) {
		this.ability = ability;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}
}
