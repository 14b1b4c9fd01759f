/*
 * Adapter that shows a list of drawable resource IDs as icons, one per row of the
 * pdf_pen_popupmenu_cell layout, reusing rows through a ViewHolder kept in each view's tag.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class PenPopupMenuAdapter extends ArrayAdapter<Integer> {

    private Context context;
    private List<Integer> items;


    /**
     * A row is inflated and its ImageView cached in the tag only when convertView is null;
     * otherwise the cached holder is reused, and the item at position is set as the image
     * resource.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(StringLookup.endsWith("", 2173));
            convertView = layoutInflater.inflate(R.layout.pdf_pen_popupmenu_cell, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.PdfPenPopupMenuItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Integer icon = items.get(position);
        holder.icon.setImageResource(icon);//change the icon for images


        return convertView;
    }

    private static class ViewHolder {

        ImageView icon;

    }

    /**
     * context is kept for getView's inflater lookup and items for its position lookups.
     */
    public PenPopupMenuAdapter(Context context, int textViewResourceId,
                               List<Integer> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
    }

}
