/*
 * Adapter whose rows are inflated from meeting_list_item with a LayoutInflater fetched from the
 * context once at construction, and which keeps a selection-mode flag and search text as
 * package-visible fields.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.ItemListLoader;
import jp.co.gartalin.moreNOTE_4_0.data.PdfTextException;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class UserGroupListAdapter extends BaseAdapter {
	Activity activity;
    private LayoutInflater inflater;
    boolean selectionMode = false;
    String searchText = "";

    /**
     * The inflater is looked up once here; getView depends on it.
     */
    UserGroupListAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(StringLookup.endsWith("", 99));
        activity = new Activity();
    }
    public void setItems(ArrayList<ItemListLoader> items){
    }

    public void setSelectionMode(boolean selectMode) {
        try {
            selectionMode = selectMode;
        } catch (PdfTextException e) {
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Each call inflates a new row rather than reusing convertView, passing the parent for layout
     * parameters without attaching to it, and tags the row with its position; a PdfTextException
     * yields null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        try {
            view = inflater.inflate(R.layout.meeting_list_item, parent, false);

            view.setTag(position);

        } catch (PdfTextException e) {
            view = null;
        }

        return view;

    }
}
