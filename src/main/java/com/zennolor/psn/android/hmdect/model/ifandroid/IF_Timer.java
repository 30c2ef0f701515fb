/*
 * Runs a java.util.Timer whose ticks are relayed onto one process-wide handler thread, where the
 * listener's sendEndTimer is called with this timer's type. timerStart replaces any running
 * schedule and timerStop tears it down; both lock on the instance, and each tick takes the same
 * lock to check that it still belongs to the current schedule before posting. One-shot types fire
 * once after the delay, and other types repeat at the period after that delay.
 */
package com.zennolor.psn.android.hmdect.model.ifandroid;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 ***********************************************************************
 * @Function Name   IF_Timer
 * @description     タイマー
 * @return  Timerインスタンス
 **********************************************************************/
public class IF_Timer
{
	private Timer mTimer = null;

	private IF_TimerListener mListener = null;

	private TIMER_TYPE mType = null;

	private long mDelay = 0;

	private long mPeriod = 0;

	private TimerTask mTimerTask = null;

	private Handler mHandler = null;
	
	private Looper mLooper = null;

	/**
	 * Shared by every instance, so the callbacks of all timers run one after another on this
	 * single thread.
	 */
	private static HandlerThread mHandlerThread = new HandlerThread("timerThread");

	/**
	 * Keeps the shared thread from being started twice, which Thread.start would reject with
	 * IllegalThreadStateException.
	 */
	private static boolean mHandlerThreadStarted = false;

	/***********************************************************************
	* @Function Name : IF_Timer
	* @descrption    : コンストラクタ
	* @param type    : タイマータイプ
	 **********************************************************************/
	public IF_Timer( TIMER_TYPE type, long delay, long period )
	{
		mType = type;
		mDelay = delay;
		mPeriod = period;
		if ( !mHandlerThreadStarted )
		{
			mHandlerThread.start();
			mHandlerThreadStarted = true;
		}
	}

	/***********************************************************************
	* @Function Name  : timerStart
	* @descrption     : タイマー開始
	* @param listener : リスナ
	 **********************************************************************/
	 synchronized public void timerStart(final IF_TimerListener listener)
	{
		mListener = listener;
		// Restarting cancels the old Timer first, so each instance keeps at most one live
		// schedule.
		if (  mTimer != null )
		{
			timerStop();
		}

		mTimer = new Timer();

		// getLooper waits until the shared thread has prepared its looper, so the Handler is never
		// built without one.
		mLooper = mHandlerThread.getLooper();
		mHandler = new Handler( mLooper );
		// ここではTimerTaskをstaticにすべきかも
		mTimerTask = new TimerTask()
		{
			@Override
			public void run ()
			{
				//タイマースレッドのLooperと同期を取ってメインのRunnableをqueueにpostする
				synchronized ( IF_Timer.this )
				{
				// A tick from a replaced or stopped schedule finds a different or null mTimerTask
				// and posts nothing, which also keeps it away from mHandler after timerStop has
				// nulled it.
				if ( mTimerTask == this )
				mHandler.post( new Runnable()
				{
					/***********************************************************************
					* @Function Name  : run
					* @descrption     : タイムアウト時処理
					 **********************************************************************/
					@Override
					public void run()
					{
						// The listener is read when the Runnable runs, so the one passed to the
						// latest timerStart receives the callback.
						if ( mListener != null )
						{
							mListener.sendEndTimer( mType, true);
						}
					}
				});
				}

			}
		};

		// mDelay and mPeriod are milliseconds, as Timer.schedule takes them; for example, delay
		// 1000 and period 500 fire at 1 s, 1.5 s, 2 s and so on until stopped.
		if ( mType.is1Shot() )
		{
			mTimer.schedule( mTimerTask, mDelay );
		}
		else
		{
			mTimer.schedule( mTimerTask, mDelay, mPeriod );
		}

		Log.d(this.getClass().getSimpleName(), "Start Timer:" + mType );
	}

	/***********************************************************************
	* @Function Name : timerStop
	* @descrption    : タイマー停止
	 **********************************************************************/
	 synchronized public void timerStop()
	{
		if ( mTimer != null )
		{
			// cancel stops future runs, and purge drops the cancelled task from the Timer's queue.
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
			// Runnables already posted to the looper are removed here, so no callback arrives after stop.
			mHandler.removeCallbacksAndMessages( null );
			mHandler = null;

			mTimerTask.cancel();
			mTimerTask = null;

			Log.d(this.getClass().getSimpleName(), "Stop Timer:" + mType );
		}
	}
}
