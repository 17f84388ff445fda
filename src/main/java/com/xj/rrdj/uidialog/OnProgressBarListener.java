package com.xj.rrdj.uidialog;

/**
 * 进度条改变监听器
 *
 */
public interface OnProgressBarListener {
	/**
	 * 
	 * @param currentProgress 当前进度
	 * @param maxProgress 最大进度
	 */
	public void onProgressChange(int currentProgress,int maxProgress);
}
