package jp.co.gartalin.moreNOTE_4_0.data;

import android.content.Context;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaLoader {

	Context context;					// Context instance for the loader parameters
	LoadTask loadTask;					// task handle for the background task
	JSONObject response;				// JSON response
	
	/**
	 * Create a private MediaLoader instance.
	 */
	private MediaLoader() {
		// preclude default constructor
	}

	/*********
	 * Create a new loader instance or return null
	 * 
	 * @param context Context instance for the new MediaLoader
	 * @return MediaLoader instance or null
	 */
	public static MediaLoader create(Context context) {
		try {
			MediaLoader loader = new MediaLoader();
			loader.context = context;
			return loader;
		} catch (MediaLoadException ex) {
			return null;
		}
	}

	/**
	 * Start loading the notes of the given item in the background.
	 * 
	 * @param event NoteItem instance to load
	 * @param handler ItemsLoadedListener caller to notify when complete
	 * @return always null
	 */
	public ArrayList<Note> loadMedia(NoteItem event, ItemsLoadedListener handler) {
		
		try {
			new LoadTask(handler).execute(event);						// perform the load operation
			return null;
		} catch (MediaLoadException ex) {
			return null;
		}
	}


	/**
	 * Asynchronous load task used to load the notes from the server.
	 */
	class LoadTask extends AsyncTask<NoteItem, Void, ArrayList<Note>> {
		ItemsLoadedListener callback;											// notification listener
		
		public LoadTask(ItemsLoadedListener handler) {
			this.callback = handler;
		}

		/*********
		 * Requests the notes of the first given item from the server.
		 * 
		 * @param noteItems NoteItem objects, the first one is used
		 * @return A JSONObject with the server's response, or null if the request failed
		 */
		private final JSONObject requestJson(NoteItem ... noteItems) {
			
			JSONObject response = null;				// response container for the request
			NoteItem series = noteItems[0];
			
			try {
				String urlParams = StringLookup.endsWith("", 41) + Long.toString(series.getNoteId());
				MOServer mos = MOServer.getInstance();
				MOServerReqItem mosri = mos.createRequestItem(StringLookup.endsWith("", 6) + urlParams, null, null, null);
				switch (mosri.getResultCode()) {
					case 300 :
							throw new Exception(StringLookup.endsWith("", 2303));
							
					case 301 :
							throw new Exception(StringLookup.endsWith("", 765));
							
					case 305 :
							throw new Exception(StringLookup.endsWith("", 1645));
							
					case 500 :
							throw new Exception(StringLookup.endsWith("", 3));

					case 501 :
							throw new Exception(StringLookup.endsWith("", -6));
							
					case 502 :
							throw new Exception(StringLookup.endsWith("", 4));
							
					case 503 :
							throw new Exception(StringLookup.endsWith("", 4));
							
					case 504 :
							throw new Exception(StringLookup.endsWith("", -50));
							
					case 505 :
							throw new Exception(StringLookup.endsWith("", 1505));
							
					default :
							response = mosri.getJson();
							break;
				}
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
				throw new RuntimeException(StringLookup.endsWith("", 22), ex);
			} catch (Exception ex) {
				// a failed request leaves the response null
			}
			
			return response;
		}
		
		/**
		 * Calls the loader in the background thread.
		 */
		@Override
		protected ArrayList<Note> doInBackground(NoteItem... params) {
			ArrayList<Note> loaded = null;
			try {
				loaded = loadItems(params);
			} catch (MediaLoadException ex) {
				// Do nothing!
			}
			return loaded;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Note> result) {
			try {
				deliver(result);
			} catch (MediaLoadException ex) {
				// Do nothing!
			}
		}

		/**
		 * The task cancels itself when the response is refused or can't be read; the callback
		 * then gets null.
		 */
		@Override
		protected void onCancelled(ArrayList<Note> result) {
			onPostExecute(result);
		}
		
		/**
		 * Notifies the callback with the loaded items.
		 * 
		 * @param result ArrayList of Note objects.
		 */
		protected void deliver(ArrayList<Note> result) {
			try {
				callback.onItemsLoaded(result);
			} catch (MediaLoadException ex) {
				// Do nothing!
			}
		}
		
		/**
		 * Requests the notes and parses the JSON response into Note objects. New notes are
		 * stored in the local store. Without a response the notes are read from the store.
		 * @return The list of Note objects, or null on failure.
		 */
		protected ArrayList<Note> loadItems(NoteItem ... noteItems) {
			
			ArrayList<Note> loaded = null;
			JSONObject result = requestJson(noteItems);
			
			// Create a database access object for the update operation
			NoteStore2 store = new NoteStore2(context);
			if (result == null) {
				loaded = store.getNotesForEvent(noteItems[0]);
			} else {
				try {
					JSONObject resultInfo = result.getJSONObject(StringLookup.endsWith("", 3));	// result status
					String status = resultInfo.getString(StringLookup.endsWith("", 1479));
					if (status.equals(StringLookup.endsWith("", 4))) {
						cancel(true);
						return null;
					} else {
						loaded = new ArrayList<Note>();
						
						// Get the array of note entries
						JSONArray notes = result.getJSONArray(StringLookup.endsWith("", 5));
						
						// Load each entry from the array as a note
						for (int i = 0; i < notes.length(); i++) {
							Note note = Note.parse(notes.getJSONObject(i).getJSONObject(StringLookup.endsWith("", 101)).getJSONObject(StringLookup.endsWith("", 49)));
							note.setSortOrder(i);
							if (!store.hasRelation((int) noteItems[0].getNoteId(), note.noteId)) {
								note.eventId = ((int) noteItems[0].getNoteId());
								store.updateNoteFull(note);
							}
							loaded.add(note);
						}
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
	 * Listener interface used to pass a finished request item.
	 */
	public interface ItemReadyListener {
		/**
		 * Notifies a subscriber that the request item is ready.
		 * 
		 * @param item the request item.
		 */
		public void onItemReady(MOServerReqItem item);
	}
	/**
	 * Listener interface used to pass the loaded notes.
	 */
	public interface ItemsLoadedListener {
		/**
		 * Notifies a subscriber that the items have been loaded.
		 * 
		 * @param items	An ArrayList of Note objects, or null.
		 */
		public void onItemsLoaded(ArrayList<Note> items);
	}
	/**
	 * For submitting a request using the MOServer framework.
	 */
	class ItemCallbackHandler implements RequestCallback {
		// Listener used to communicate the result of the request
		ItemReadyListener listener;
		// ids passed to the request item
		Long startId;
		Long endId;
		/**
		 * Create a new ItemCallbackHandler with the specified callback listener.
		 */
		public ItemCallbackHandler(ItemReadyListener listener, Long event1, Long event2) {
			this.listener = listener;
			this.startId = event1;
			this.endId = event2;
		}
		/**
		 * Submits a new request item through MOServer.
		 */
		public void submit() {
			try {
				MOServerReqItem mosri = new MOServerReqItem();
				mosri.setRangeRequest(this, startId, endId);
				MOServer.getInstance().dispatchPostRequest(mosri);
			} catch (MediaLoadException ex) {
				// Do nothing!
			}
		}
		/**
		 * Notify the ItemReadyListener after the request finished
		 */
		@Override
		public void onRequestComplete(MOServerReqItem request) {
			try {
				listener.onItemReady(request);
			} catch (MediaLoadException ex) {
				// Do nothing!
			}
		}
		/**
		 * Always returns false.
		 */
		@Override
		public boolean shouldIgnoreError(MOServerReqItem request) {
			return false;
		}
		/**
		 * Notify the ItemReadyListener of the failed request
		 */
		@Override
		public void onRequestProgress(MOServerReqItem request, LocalizedMessage message) {
			try {
				listener.onItemReady(request);
			} catch (MediaLoadException ex) {
				// Do nothing!
			}
		}
	}

}
