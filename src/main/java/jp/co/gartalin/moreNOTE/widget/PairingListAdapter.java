/*
 * Adapts a list of PairingData to rows. Each row inflates layout_pairing, or reuses a recycled
 * row, shows the item's thumbnail in its image view and shows the name in a FitFontTextView.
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

public class PairingListAdapter extends ArrayAdapter<PairingData>
{
    private LayoutInflater inflater;

    public PairingListAdapter(Context context, int textViewResourceId,
            List<PairingData> objects)
    {
        // textViewResourceId goes only to ArrayAdapter. This getView builds rows from
        // layout_pairing, so that id is not used for them.
        super(context, textViewResourceId, objects);
        // The inflater comes from getSystemService with a looked-up service name.
        inflater = (LayoutInflater) context.getSystemService(StringLookup.endsWith("", 69));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PairingData item = getItem(position);

        // A recycled row is reused as it is. Both fields are overwritten below, so no value from a
        // previous item remains.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.layout_pairing, null);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // A null thumbnail leaves the image view empty for that row.
        image.setImageBitmap(item.getThumbnail());

        FitFontTextView view = (FitFontTextView) convertView.findViewById(R.id.text);
        view.setText(item.getName());

        return convertView;
    }
}
