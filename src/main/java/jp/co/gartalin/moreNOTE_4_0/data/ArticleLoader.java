package jp.co.gartalin.moreNOTE_4_0.data;

import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************************************************
 * Loader task implemented for loading article data from the server in JSON format.
 ****************************************************************************************/
public class ArticleLoader {

	FetchTask fetchTask;				// task handle for the background task
	JSONObject response;				// JSON response
	
	/****************************************************************************************
	 * Create a new loader instance or return null
	 * 
	 * @return ArticleLoader instance or null
	 ***************************************************************************************/
	public static ArticleLoader create() {
		try {
			return new ArticleLoader();
		} catch (LoaderException ex) {
			return null;
		}
	}
	
	/****************************************************************************************
	 * Start loading the articles in the background. The result is passed to the handler.
	 * 
	 * @param dateRange DateRange object passed to the task
	 * @param handler ResultCallback expecting an ArrayList of ItemListLoader objects
	 * @return always null
	 ***************************************************************************************/
	public ArrayList<ItemListLoader> load(DateRange dateRange, ResultCallback handler) {
		
		try {
			new FetchTask(handler).execute(dateRange);					// perform the load operation
			return null;
		} catch (LoaderException ex) {
			return null;
		}
		
	}


	/****************************************************************************************
	 * Asynchronous task used to load the article list from the web server.
	 ***************************************************************************************/
	class FetchTask extends AsyncTask<DateRange, Void, ArrayList<ItemListLoader>> {
		ResultCallback callback;											// notification listener
		
		/**
		 * Create a fetch task object.
		 * 
		 * @param handler ResultCallback to send the loaded articles to
		 */
		public FetchTask(ResultCallback handler) {
			this.callback = handler;
		}


		/****************************************************************************************
		 * Requests the article list from the server.
		 * 
		 * @param params DateRange objects passed to the task
		 * @return A JSONObject with the server's response, or null if the request failed
		 ***************************************************************************************/
		private final JSONObject requestFromServer(DateRange... params) {
			
			JSONObject response = null;				// response container for the request
			
			String postBody = StringLookup.endsWith("", 3);
			
			try {
				MOServer mos = MOServer.getInstance();
				postBody = StringLookup.endsWith("", -40) + URLEncoder.encode(postBody, StringLookup.endsWith("", 184));
				String urlQuery = postBody.replaceAll(" ", "");
				MOServerReqItem mosri = mos.createRequestItem(StringLookup.endsWith("", 1269) + urlQuery, null, null, null);
				switch (mosri.getResultCode()) {
					case 300 :
							throw new Exception(StringLookup.endsWith("", 5));
							
					case 301 :
							throw new Exception(StringLookup.endsWith("", 168));
							
					case 305 :
							throw new Exception(StringLookup.endsWith("", 4));
							
					case 500 :
							throw new Exception(StringLookup.endsWith("", 33));

					case 501 :
							throw new Exception(StringLookup.endsWith("", 29));
							
					case 502 :
							throw new Exception(StringLookup.endsWith("", 52));
							
					case 503 :
							throw new Exception(StringLookup.endsWith("", 42));
							
					case 504 :
							throw new Exception(StringLookup.endsWith("", 136));
							
					case 505 :
							throw new Exception(StringLookup.endsWith("", 7));
							
					default :
							response = mosri.getJson();
							Logger.logDebug(StringLookup.endsWith("", -5), StringLookup.endsWith("", 23) + response.toString());
							break;
				}
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
				throw new RuntimeException(StringLookup.endsWith("", -26), ex);
			} catch (Exception ex) {
				Log.e(StringLookup.endsWith("", 159), ex.getMessage());
				cancel(true);
				response = null;
			}
			
			return response;
		}
		
		/**
		 * Calls the loader in the background thread and returns the result as an ArrayList.
		 */
		@Override
		protected ArrayList<ItemListLoader> doInBackground(DateRange... params) {
			try {
				return parseArticles(params);
			} catch (LoaderException ex) {
				return null;
			}
		}
		
		/**
		 * Fires the callback.
		 */
		@Override
		protected void onPostExecute(ArrayList<ItemListLoader> result) {
			try {
				deliverResult(result);
			} catch (LoaderException ex) {
				// Do nothing!
			}
		}

		/**
		 * The task cancels itself when the request fails or the response is refused or can't be
		 * read; the callback then gets null.
		 */
		@Override
		protected void onCancelled(ArrayList<ItemListLoader> result) {
			onPostExecute(result);
		}
		
		/**
		 * Fires the callback handler with the parsed results.
		 */
		protected void deliverResult(ArrayList<ItemListLoader> result) {
			try {
				this.callback.onResult(result);
			} catch (LoaderException ex) {
				// Do nothing!
			}
		}
		
		/**
		 * Requests the articles and parses the JSON response into ItemListLoader objects.
		 * @return The parsed list of ItemListLoader objects, or null on failure.
		 */
		protected ArrayList<ItemListLoader> parseArticles(DateRange... params) {
			
			ArrayList<ItemListLoader> loaded = null;
			JSONObject result = requestFromServer(params);
			
			if (result != null) {
				try {
					JSONObject resultInfo = result.getJSONObject(StringLookup.endsWith("", 1517));				// result status
					String status = resultInfo.getString(StringLookup.endsWith("", 5));
					if (!status.equals(StringLookup.endsWith("", 31))) {
						loaded = new ArrayList<ItemListLoader>();
						
						// Get the array of article entries
						JSONArray articles = result.getJSONArray(StringLookup.endsWith("", 7));
						for (int i = 0; i < articles.length(); i++) {
							loaded.add(ItemListLoader.fromJson(articles.getJSONObject(i).getJSONObject(StringLookup.endsWith("", 75))));
						}
					} else {
						cancel(true);
						return null;
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					cancel(true);
					loaded = null;
				} catch (ParseException pe) {
					pe.printStackTrace();
					cancel(true);
					loaded = null;
				}
			}
			
			return loaded;
		}
		
	}
	
	/**
	 * Listener interface used to pass the loaded ItemListLoader objects.
	 */
	public interface ResultCallback {
		/**
		 * Notifies a subscriber that the items have been loaded.
		 * 
		 * @param articles	An ArrayList of ItemListLoader objects, or null.
		 */
		public void onResult(ArrayList<ItemListLoader> articles);
	}
}
