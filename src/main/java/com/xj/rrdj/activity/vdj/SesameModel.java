/*
 * Data holder for SesameCreditPanel: the user's count, the dial's count range, four text lines and
 * the segment list.
 */
package com.xj.rrdj.activity.vdj;

import java.util.ArrayList;

/**
 * 等级表盘的数据
 */
public class SesameModel {
	private int userTotal;
	private int totalMin;
	private int totalMax;
	/**
	 * The texts and the list start empty, so a fresh model draws no segments and blank text.
	 */
	private String assess = "";
	private String topText = "";
	private String firstText = "";
	private String fourText = "";
	private ArrayList<SesameItemModel> sesameItemModels = new ArrayList<SesameItemModel>();

	public int getUserTotal() {
		return userTotal;
	}

	public void setUserTotal(int userTotal) {
		this.userTotal = userTotal;
	}

	public int getTotalMin() {
		return totalMin;
	}

	public void setTotalMin(int totalMin) {
		this.totalMin = totalMin;
	}

	public int getTotalMax() {
		return totalMax;
	}

	public void setTotalMax(int totalMax) {
		this.totalMax = totalMax;
	}

	public String getAssess() {
		return assess;
	}

	public void setAssess(String assess) {
		this.assess = assess;
	}

	public String getTopText() {
		return topText;
	}

	public void setTopText(String topText) {
		this.topText = topText;
	}

	public String getFirstText() {
		return firstText;
	}

	public void setFirstText(String firstText) {
		this.firstText = firstText;
	}

	public String getFourText() {
		return fourText;
	}

	public void setFourText(String fourText) {
		this.fourText = fourText;
	}

	public ArrayList<SesameItemModel> getSesameItemModels() {
		// Returns the live list, not a copy. Changes show only after the panel redraws.
		return sesameItemModels;
	}

	public void setSesameItemModels(ArrayList<SesameItemModel> sesameItemModels) {
		// Stores the caller's list itself, so later changes to that list affect the model.
		this.sesameItemModels = sesameItemModels;
	}
}
