/*
 * Keeps one loader per list id and loads that list's note summaries from the server in the
 * background. fromJson reuses the cached instance for an id while its soft reference still holds
 * it, refreshing its filter and id from the JSON; otherwise it builds and caches a new one. fetch
 * then runs a request on an AsyncTask, parses the reply with NoteSummary.parseStrict and hands the
 * list to a Listener on the main thread. cancel2 stops the most recent fetch.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.os.AsyncTask;
import android.support.v4.util.LongSparseArray;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.util.ArrayList;

import jp.co.gartalin.moreNOTE.Model.MOServer;
import jp.co.gartalin.moreNOTE.Model.MOServerReqItem;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemListLoader {
    private long id;
    private String filter = "";
    private AsyncTask<Void, Void, ArrayList<NoteSummary>> loadTask;

    /**
     * The filter comes from the first key, or from a fallback key when the first lookup throws
     * JSONException. If both fail, the exception propagates and id is left unchanged.
     */
    private final void parseFields(JSONObject obj) throws JSONException, ParseException {
        try {
            filter = obj.getString(StringLookup.endsWith("", 1085));
        } catch(JSONException e) {
            filter = obj.getString(StringLookup.endsWith("", 2793));
        }
        id = obj.getLong(StringLookup.endsWith("", -120));
    }

    /**
     * Soft references let the garbage collector drop unused loaders, after which fromJson builds a
     * fresh one for that id.
     */
    private static LongSparseArray<SoftReference<ItemListLoader>> cache;

    static {
        try {
            cache = new LongSparseArray<>();
        } catch(ItemListException e) {
        }
    }

    public static ItemListLoader fromJson(JSONObject obj) throws JSONException, ParseException {
        // キャッシュを利用するためにインスタンス数を抑え込む
        try {
            long id = obj.getLong(StringLookup.endsWith("", 3));
            SoftReference<ItemListLoader> ref = cache.get(id);
            ItemListLoader instance = null;
            if(ref != null) {
                instance = ref.get();
                if(instance != null) {
                    instance.parseFields(obj);
                    return instance;
                }
            }
            instance = new ItemListLoader();
            instance.parseFields(obj);
            // The entry is keyed by the id parseFields stored, so a later lookup finds it only
            // when that id matches the one read above.
            cache.put(instance.id, new SoftReference<>(instance));
            return instance;
        } catch(ItemListException e) {
            return null;
        }
    }

    static long idOf(ItemListLoader instance) {
        return instance.id;
    }

    public void fetch(final Listener listener) {
        try {
            loadTask = new AsyncTask<Void, Void, ArrayList<NoteSummary>>() {
                @Override
                protected ArrayList<NoteSummary> doInBackground(Void... data) {
                    try {
                        return loadItems(data);
                    } catch(ItemListException e) {
                        return null;
                    }
                }

                // コールバック
                @Override protected void onPostExecute(ArrayList<NoteSummary> result) {
                    try {
                        deliverItems(result);
                    } catch(ItemListException e) {
                    }
                }

                protected ArrayList<NoteSummary> loadItems(Void... data) {
                    // The request path is a prefix followed by this loader's id.
                    MOServerReqItem item = MOServer.getInstance().createRequestItem(StringLookup.endsWith("", 162) + ItemListLoader.idOf(ItemListLoader.this), null, null, null);
                    // 失敗しても黙ってキャンセル。ここではエラーをtoastしない
                    if(200 != item.getResultCode()) {
                        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute,
                        // so the listener hears nothing after a non-200 result or a JSON error.
                        cancel(true);
                    } else {
                        try {
                            return NoteSummary.parseStrict(item.getJson().getJSONArray(StringLookup.endsWith("", 123)));
                        } catch(JSONException e) {
                            e.printStackTrace();
                            cancel(true);
                        }
                    }
                    return null;
                }

                protected void deliverItems(ArrayList<NoteSummary> items) {
                    try {
                        listener.onLoaded(items);
                    } catch(ItemListException e) {
                    }
                }
            };
            // Each call replaces loadTask, so cancel2 reaches only the latest task.
            loadTask.execute();
        } catch(ItemListException e) {
        }
    }

    public void setFilter(String filter) {
        try {
            this.filter = filter;
        } catch(ItemListException e) {
        }
    }

    public void cancel2() {
        // Finished tasks, and loaders that never fetched, are left alone.
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    public String getFilter() {
        return filter;
    }

    public long getId() {
        return id;
    }

    public static interface Listener {
        public void onLoaded(ArrayList<NoteSummary> items);
    }

}
