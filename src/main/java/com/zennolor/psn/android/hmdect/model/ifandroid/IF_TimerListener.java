/*
 * Callback that IF_Timer calls on its shared handler thread, always passing true for finish.
 */
package com.zennolor.psn.android.hmdect.model.ifandroid;

/**
 ***********************************************************************
 * @Function Name   IF_TimerListener
 * @description     タイマークラスリスナー
 **********************************************************************/
public interface IF_TimerListener
{
	 public void sendEndTimer( TIMER_TYPE type, boolean finish );
}
