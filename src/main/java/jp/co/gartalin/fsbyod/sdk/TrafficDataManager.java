/*
 * Measures data traffic for the SDK helper by snapshotting a device byte counter and a start time,
 * which callers subtract from later readings. startTraffic takes the snapshot and schedules a
 * Handler message for the next local midnight, whose handler calls startTraffic again, so each
 * counting period ends at midnight unless cancelSplitTraffic removes the message first.
 */
package jp.co.gartalin.fsbyod.sdk;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

class TrafficDataManager {
	/**
	 * Fixed at MODE_MOBILE, so only mobile-network bytes are counted.
	 */
	private static final int TRAFFIC_GET_MODE = 1;		// モバイルのみなら MODE_MOBILE/端末全体なら MODE_TOTAL
	private static final int MODE_MOBILE = 1;
	private static final int MODE_TOTAL = 2;
	private static final int MSG_SPLIT_TRAFFIC = 0;
	
	private static TrafficDataManager sInstance = null;
	private Context mContext = null;
	private long mStartTrafficDataCount = 0;
	private Calendar mStartTrafficDate = null;						// カウント開始日時

	/**
	 * Uses the Looper of the thread that creates the first instance, so that thread must have one;
	 * the midnight message is delivered there.
	 */
	Handler mSplitTrafficHadler = new Handler() {
		@Override
		public void handleMessage(Message m){
			int usePacket = (int)(getTrafficStats() - getStartTrafficDataCount());
			Calendar d2 = getStartTrafficDate();

			startTraffic();
		}
	};

	private TrafficDataManager(Context ctx) {
		// Keeps the application context so the singleton does not hold on to an activity.
		mContext = ctx.getApplicationContext();
	}

	public static TrafficDataManager getInstance(Context ctx) {
		if ( sInstance == null ) {
			sInstance = new TrafficDataManager(ctx);
		}

		return sInstance;
	}

	public long getTrafficStats()
	{
		long ret = 0;

		/*
		 * mobileRx + mobileTx + wifiRx + wifiTx = <= getTotalTxBytes()+getTotalRxBytes()つまり mobileRx + mobileTx + wifiRx + wifiTx <=
		 * totalRx + totalTx これが真な為にデータ通信量を取得する場合、mobileなのかtotalなのか決めて取得しない限り正しい値が得られない
		 */
		switch( TRAFFIC_GET_MODE )
		{
			case MODE_MOBILE:
				ret = TrafficStats.getMobileTxBytes() + TrafficStats.getMobileRxBytes();
				break;
			case MODE_TOTAL:
				ret = TrafficStats.getTotalTxBytes() + TrafficStats.getTotalRxBytes();
				break;
			// Any other mode yields 0.
			default:
				break;
		}
		return ret;
	}

	public void startTraffic()
	{

		mSplitTrafficHadler.removeMessages(MSG_SPLIT_TRAFFIC);

		Calendar currDate = Calendar.getInstance();
		Calendar firehour = Calendar.getInstance();

		setStartTrafficDataCount(getTrafficStats());
		setStartTrafficDate(currDate);

		// 翌日0時に計測を区切る
		firehour.clear();
		firehour.setTimeZone(currDate.getTimeZone());
		// Truncated to today's midnight, then moved one day on: at 22:30 the delay is 1.5 hours,
		// or 5,400,000 ms.
		firehour.set(currDate.get(Calendar.YEAR), currDate.get(Calendar.MONTH), currDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		firehour.add(Calendar.DAY_OF_MONTH, 1);

		long delaymillis = firehour.getTimeInMillis() - currDate.getTimeInMillis();

		mSplitTrafficHadler.sendEmptyMessageDelayed(MSG_SPLIT_TRAFFIC, delaymillis);

	}

	public void cancelSplitTraffic() {
		mSplitTrafficHadler.removeMessages(MSG_SPLIT_TRAFFIC);
	}

	public long getStartTrafficDataCount() {
		return mStartTrafficDataCount;
	}

	public void setStartTrafficDataCount(long mStartTrafficDataCount) {
		this.mStartTrafficDataCount = mStartTrafficDataCount;
	}

	public Calendar getStartTrafficDate() {
		return mStartTrafficDate;
	}

	public void setStartTrafficDate(Calendar mStartTrafficDate) {
		this.mStartTrafficDate = mStartTrafficDate;
	}
}
