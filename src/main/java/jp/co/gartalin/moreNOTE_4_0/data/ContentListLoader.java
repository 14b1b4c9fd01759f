/*
 * Loads the content list off the UI thread and hands it to a callback. fetchList starts a new
 * ListFetchTask, whose doInBackground runs parseContentList. That method gets the response through
 * requestJson, checks one field of a result object and turns each array element into an
 * ItemListLoader. onPostExecute then passes the list to the callback on the UI thread via
 * deliverResult. The JSON, parse, status and result-code failure paths call cancel(true) and
 * return null; a cancelled AsyncTask runs onCancelled instead of onPostExecute, so the callback is
 * not called for them.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.os.AsyncTask;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentListLoader {
    /**
     * AsyncTask.execute must be called on the UI thread, and a task instance runs only once, so
     * every call builds a new task and issues its own request.
     */
    public void fetchList(ListCallback callback) {
        try {
            new ListFetchTask(callback).execute();
        } catch (ContentTaskException e) {
        }
    }

    public interface ItemFilter {
        boolean accept(ItemListLoader contentItem);
    }

    public interface ListCallback {
        boolean onResult(ArrayList<ItemListLoader> contentItems);
    }

    class ListFetchTask extends AsyncTask<Void, Void, ArrayList<ItemListLoader>> {
        final ListCallback callback;

        public ListFetchTask(ListCallback callback2) {
            this.callback = callback2;
        }

        protected void deliverResult(ArrayList<ItemListLoader> contentItems) {
            try {
                this.callback.onResult(contentItems);
            } catch (ContentTaskException e) {
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ItemListLoader> contentItems) {
            try {
                deliverResult(contentItems);
            } catch (ContentTaskException e) {
            }
        }

        /**
         * Both the result object and the item array are read from the top-level JSON. A missing
         * key or wrong type raises JSONException and cancels the task, just as a ParseException
         * from ItemListLoader.fromJson does.
         */
        protected ArrayList<ItemListLoader> parseContentList(Void... params) {
            JSONObject json = requestJson();
            if (json == null) {
                return null;
            }
            try {
                JSONObject result = json.getJSONObject(StringLookup.endsWith("", 91));
                // A status string equal to the looked-up constant cancels the task before any list
                // is built.
                if (result.getString(StringLookup.endsWith("", 605)).equals(StringLookup.endsWith("", 1))) {
                    cancel(true);
                    return null;
                }
                ArrayList<ItemListLoader> contentItems = new ArrayList<>();
                JSONArray list = json.getJSONArray(StringLookup.endsWith("", 139));
                // Items keep array order; an empty array yields an empty, non-null list that still
                // reaches the callback.
                for (int n = 0; n < list.length(); n++) {
                    contentItems.add(ItemListLoader.fromJson(list.getJSONObject(n).getJSONObject(StringLookup.endsWith("", 399))));
                }
                return contentItems;
            } catch (JSONException e) {
                e.printStackTrace();
                cancel(true);
                return null;
            } catch (ParseException e1) {
                e1.printStackTrace();
                cancel(true);
                return null;
            }
        }

        private final JSONObject requestJson() {
            try {
                MOServerReqItem requestItem = MOServer.getInstance().createRequestItem(StringLookup.endsWith("", 6), null, null, null);
                JSONObject jSONData = null;
                // Listed codes throw, and the catch (Exception) below logs the message, cancels
                // and returns null. For example, 503 ends there, while any code not listed takes
                // default and returns the response JSON.
                switch (requestItem.getResultCode()) {
                    case 301:
                        throw new Exception(StringLookup.endsWith("", 319));
                    case 305:
                        throw new Exception(StringLookup.endsWith("", 6));
                    case 300:
                        throw new Exception(StringLookup.endsWith("", 6));
                    case 504:
                        throw new Exception(StringLookup.endsWith("", 3));
                    case 503:
                        throw new Exception(StringLookup.endsWith("", 29));
                    case 505:
                        throw new Exception(StringLookup.endsWith("", 111));
                    case 500:
                        throw new Exception(StringLookup.endsWith("", -2));
                    case 501:
                        throw new Exception(StringLookup.endsWith("", 95));
                    case 502:
                        throw new Exception(StringLookup.endsWith("", 6));
                    default:
                        jSONData = requestItem.getJson();
                        // If getJson returned null, jSONData.toString() throws here, and the
                        // generic catch turns it into the same cancel-and-null result.
                        Logger.logDebug(StringLookup.endsWith("", 21), StringLookup.endsWith("", 86) + jSONData.toString());
                        break;
                }
                return jSONData;
            } catch (UnsupportedEncodingException e) {
                // The encoding failure is rethrown wrapped rather than cancelled; it is not a
                // ContentTaskException, so doInBackground does not catch it either.
                e.printStackTrace();
                throw new RuntimeException(StringLookup.endsWith("", 83), e);
            } catch (Exception e1) {
                Log.e(StringLookup.endsWith("", 106), e1.getMessage());
                cancel(true);
                return null;
            }
        }

        @Override
        protected ArrayList<ItemListLoader> doInBackground(Void... params) {
            ArrayList<ItemListLoader> contentItems = null;
            try {
                contentItems = parseContentList(params);
            } catch (ContentTaskException e) {
            }
            return contentItems;
        }
    }
}
