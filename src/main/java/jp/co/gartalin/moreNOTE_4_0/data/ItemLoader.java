/*
 * Fetches the notes for a date range from the server on a background task and hands them to a
 * listener. load starts a LoadTask, whose doInBackground formats the range's start and end, builds
 * a URL-encoded query, sends it through the MOServer singleton and parses the JSON reply into Note
 * objects. The list reaches the ResultListener from onPostExecute, or from onCancelled when the
 * task cancels itself, in which case the listener gets null. Callers must take the notes from the
 * callback, since load itself returns nothing useful.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * @FileName: ItemLoader.java
 * バックグランドで、ノートの一覧を取得します。
 */
public class ItemLoader {

	JSONObject json;
	LoadTask loadTask;
	Context context;
	public ItemLoader() {
	}
	/**
	 * Factory that attaches the context to a new loader, and returns null if construction throws
	 * TagFailure.
	 */
	public static ItemLoader create(Context context) {
		ItemLoader loader = null;
		try {
			loader = new ItemLoader();
			loader.context = context;
		} catch (TagFailure e) {
			loader = null;
		}
		return loader;
	}
	/**
	 * Starts the task and returns null at once; the notes arrive later through listener.onResult.
	 */
	public ArrayList<NoteItem> load(DateRange range, ResultListener listener) {
		try {
			new LoadTask(listener).execute(new DateRange[]{ range });
		} catch (TagFailure e) {}
		return null;
	}
	class LoadTask extends AsyncTask<DateRange, Void, ArrayList<Note>> {
		ResultListener listener;


		public LoadTask(ResultListener l) {

			listener = l;
		}

		/**
		 * Sends the query for the first range in params and returns the reply JSON. Any failure
		 * turns into null, except an encoding error, which is rethrown unchecked.
		 */
		private final JSONObject buildRequest(DateRange... params) {
			Calendar start = params[0].getStart();
			Calendar end = params[0].getEnd();
			// Start and end use the same pattern and Japanese locale, so both ends of the range
			// are formatted alike.
			SimpleDateFormat format = new SimpleDateFormat(StringLookup.endsWith("", 1053), Locale.JAPAN);
			String beg = format.format(start.getTime());
			String fin = format.format(end.getTime());
			JSONObject json = null;
			try {
				StringBuffer sb = new StringBuffer();
				sb = sb.append(StringLookup.endsWith("", 48)
						+ URLEncoder.encode(beg, StringLookup.endsWith("", 2065)) + StringLookup.endsWith("", 126)
						+ URLEncoder.encode(fin, StringLookup.endsWith("", -31)
				));
				String xx = sb.toString();
				// Spaces left in the encoded query are removed before it is joined to the base
				// URL.
				if (xx.contains(" ")) {
					xx = xx.replaceAll(" ", "");
				}
				String url = StringLookup.endsWith("", 1173)
						+ xx;
				MOServer server = MOServer.getInstance();
				MOServerReqItem item = server.createRequestItem(url, null, null, null);
				int resultcode = item.getResultCode();
				// Each listed 3xx and 5xx result code throws, and the catch below turns it into a
				// null reply; any other code goes on to read the JSON.
				switch (resultcode) {
					case 501:
						throw new Exception(StringLookup.endsWith("", 12));
					case 502:
						throw new Exception(StringLookup.endsWith("", 1425));
					case 503:
						throw new Exception(StringLookup.endsWith("", 1683));
					case 500:
						throw new Exception(StringLookup.endsWith("", 1085));
					case 504:
						throw new Exception(StringLookup.endsWith("", 2623));
					case 505:
						throw new Exception(StringLookup.endsWith("", 1705));
					case 305:
						throw new Exception(StringLookup.endsWith("", 6));
					case 300:
						throw new Exception(StringLookup.endsWith("", 589));
					case 301:
						throw new Exception(StringLookup.endsWith("", 279));
				}
				json = item.getJson(); // レスポンス
				if (json == null) {
				} else {
					Logger.logDebug(StringLookup.endsWith("", -38), StringLookup.endsWith("", 210) + json
							.toString());
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new RuntimeException(StringLookup.endsWith("", 5), e);
			} catch (Exception e) {
				json = null;
			}
			return json;
		}

		/**
		 * Runs on the background thread. A null reply, a refusal status, or a JSON or date parse
		 * error cancels the task and returns null.
		 */
		protected ArrayList<Note> parseItems(DateRange... params) { // サーバーからノート情報を取得する
			JSONObject json = buildRequest(params);
			if (json == null) { // 取得失敗時
				cancel(true);
				return null;
			}
			try {
				JSONObject jason = json.getJSONObject(StringLookup.endsWith("", 11));
				String status = jason.getString(StringLookup.endsWith("", 5));
				// The status sits in a nested object; one status value means refusal and stops
				// before the list is read.
				if(status.equals(StringLookup.endsWith("", 101))){
					cancel(true);
					return null;
				}
				ArrayList<Note> notes = new ArrayList<Note>();
				JSONArray items = json.getJSONArray(StringLookup.endsWith("", 975));
				// Each element wraps its note under a fixed key. A single bad element sends the
				// whole list to the catch below, so no partial list is returned.
				for (int i = 0; i < items.length(); i++) { // 複数のノートの処理
					JSONObject x = items.getJSONObject(i);
					JSONObject y = x.getJSONObject(StringLookup.endsWith("", 142));
					Note note = Note.parse(y);
					notes.add(note);
				}
				return notes;
			} catch (JSONException e) {
				e.printStackTrace();
				cancel(true);
			} catch (ParseException e) {
				e.printStackTrace();
				cancel(true);
			}
			return null;
		}

		/**
		 * Hands the list, which may be null, to the listener; AsyncTask calls this path on the
		 * main thread.
		 */
		protected void deliverResult(ArrayList<Note> notes) {
			try {
				listener.onResult(notes);
			} catch (TagFailure e) {
			}
		}

		@Override
		protected ArrayList<Note> doInBackground(DateRange... params) {
			ArrayList<Note> notes = null;
			try {
				notes = parseItems(params);
			} catch (TagFailure e) {
			}
			return notes;
		}

		/**
		 * The task cancels itself when the request fails or the answer is refused or can't be
		 * read; the listener then gets null.
		 */
		@Override
		protected void onCancelled(ArrayList<Note> notes) {
			onPostExecute(notes);
		}

		@Override
		protected void onPostExecute(ArrayList<Note> notes) {
			try {
				deliverResult(notes);
			} catch (TagFailure e) {
			}
		}
	}

	public interface ItemListener {
		public void onItems(ArrayList<ItemListLoader> list);
	}

	public interface ResultListener {
		public void onResult(ArrayList<Note> list);
	}
}
