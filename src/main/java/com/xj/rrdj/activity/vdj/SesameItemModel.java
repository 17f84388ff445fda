/*
 * One dial segment: its label and its count range, in the same units as SesameModel's totals,
 * which angleOf turns into an arc.
 */
package com.xj.rrdj.activity.vdj;

/**
 * 等级表盘上的一段：名称和单数范围
 */
public class SesameItemModel {
	private String area;
	private int min;
	private int max;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
