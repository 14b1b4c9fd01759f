/*
 * Polls the clock once a second on a background thread until a widened meeting window is reached
 * and the list control reports its data loaded. onPostExecute then passes the Boolean result to
 * MeetingListViewControll.setOnlineMode. Without waitForEnd, the result is true once the time is
 * inside the window and false if the window has already closed. With waitForEnd, the task waits
 * for the widened end and the result is false. Cancellation and interruption also return false.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.os.AsyncTask;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import jp.co.gartalin.moreNOTE_4_0.data.CacheFailure;

public class MeetingTimeAsyncTask extends AsyncTask<Void, Void, Boolean>{
	private long startTime;
	private long endTime;
	
	private MeetingListViewControll listViewControl;
	
	private boolean waitForEnd;

	private static final long POLL_INTERVAL_MS = 1000;
	
	public MeetingTimeAsyncTask(long startTime, long endTime, MeetingListViewControll viewControll, boolean waitFor) {
		long twoHours = TimeUnit.HOURS.toMillis(2);
		long twelveHours = TimeUnit.HOURS.toMillis(12);
		// The window is widened to start two hours early and end twelve hours late. A 10:00 to
		// 11:00 meeting, in epoch milliseconds, gives a window of 08:00 to 23:00.
		this.startTime = startTime - twoHours;
		this.endTime = twelveHours + endTime;
		this.waitForEnd = waitFor;
		this.listViewControl = viewControll;
	}

	protected Boolean waitForTime(Void... params) {
		
		long currentTime = 0;
		boolean isListExportable = false;
		
		// return the Online Status
		Boolean startStatus = null;

		while(!isListExportable) {
			
			Calendar cal = Calendar.getInstance();
			
			// The end test uses the time from the previous pass, and currentTime starts at 0. A
			// window that has already closed is therefore detected on the second pass, one poll
			// interval later.
			if((isCancelled()) || (!waitForEnd && currentTime >= endTime)) {
				startStatus = false;
				return startStatus;
			}
			
			currentTime = cal.getTime().getTime();
			
			if((!waitForEnd && currentTime >= startTime
					&& currentTime < endTime) 
					|| (waitForEnd && currentTime >= endTime)) {
				isListExportable = true;
			}

			// wait until the list data is loaded
			if(!listViewControl.isDataLoaded()) {
				isListExportable = false;
			}

			if(!isListExportable) {
				try {
					// Waits one second between polls; an interrupt ends the task with false.
					Thread.sleep(POLL_INTERVAL_MS);
				} catch (InterruptedException e) {
					return false;
				}
			}
		}
		
		// Once the loop exits, the result depends only on the mode: true when waiting for the
		// start, false when waiting for the end.
		if(!waitForEnd) {
			startStatus = true;
		}else {
			startStatus = false;
		}
		
		return startStatus;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try{
			return waitForTime(params);
		}catch(CacheFailure ime){
			
		}
		return false;
	}

	/**
	 * Runs from onPostExecute, on the main thread, so setOnlineMode can update the views.
	 */
	protected void deliverResult(Boolean result) {
		try{
			this.listViewControl.setOnlineMode(result);
		}catch(CacheFailure ime){
			
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try{
			deliverResult(result);
		}catch(CacheFailure ime){
			
		}
	}

}
