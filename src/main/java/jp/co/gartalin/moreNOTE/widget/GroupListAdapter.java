/*
 * Adapter that shows each ItemListLoader by its getFilter text, with an optional checkbox. Check
 * state is kept per group id in checkedStates, separately from list positions. Because of this,
 * marks survive view recycling and setGroups replacing the shown list. getCheckedIds reads that
 * map, not the current rows.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.GroupException;
import jp.co.gartalin.moreNOTE_4_0.data.ItemListLoader;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * グループ一覧を示すリストビューアダプタ
 * 
 * 
 */
public class GroupListAdapter extends BaseAdapter {

	/**
	 * リスト項目のレイアウトを保持するビューホルダー
	 */
	private static class ViewHolder {
		TextView nameView;
		CheckBox checkBox;
	}

	/**
	 * setGroups replaces this with a shallow clone, so later changes to the caller's list do not
	 * alter the rows.
	 */
	private ArrayList<ItemListLoader> groups = new ArrayList<ItemListLoader>();

	private Context context;

	private boolean selectable = false;

	private LayoutInflater inflater;

	/**
	 * Group id mapped to its last check state; entries remain after the group leaves the shown
	 * list.
	 */
	private LongSparseArray<Boolean> checkedStates = new LongSparseArray<Boolean>();

	public GroupListAdapter(final Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(StringLookup.endsWith(" ,7 %%\r::3:6,<(", -20));
	}

	/**
	 * ユーザーが選択したグループのIDを取得する
	 * 
	 * @return チェックされたグループのID一覧
	 */
	public final ArrayList<Long> getCheckedIds() {
		// LongSparseArray keeps keys sorted, so ids come out in ascending order with only true
		// entries: {5: true, 9: false, 12: true} gives [5, 12].
		ArrayList<Long> ids = null;
		try {
			int length = checkedStates.size();
			ids = new ArrayList<Long>();
			for (int i = 0; i < length; i++) {
				if (checkedStates.valueAt(i)) {
					ids.add(checkedStates.keyAt(i));
				}
			}
		} catch (GroupException ex) {
			ids = null;
		}
		return ids;

	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			count = groups.size();
		} catch (GroupException ex) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			item = groups.get(position);
		} catch (GroupException ex) {
		}
		return item;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		// The position is used as the id; group ids are carried in the checkbox tags instead.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Inflates the cell and caches its two views in a tag only for a new row; recycled rows
		// reuse the holder.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.group_list_cell, parent,
					false);

			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.groupName);

			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.groupSelection);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(groups.get(position).getFilter());

		// When not selectable, the checkbox is left as the inflated layout sets it.
		if (selectable) {
			holder.checkBox.setVisibility(CheckBox.VISIBLE);
			holder.checkBox.setTag(groups.get(position).getId());
			holder.checkBox.setOnClickListener(checkListener);
			// A recycled checkbox keeps its old state, so a missing entry must explicitly uncheck
			// it.
			Boolean state = checkedStates.get(groups.get(position).getId());
			if (state != null) {
				holder.checkBox.setChecked(state);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		return convertView;
	}

	/**
	 * 指定したグループのIDにチェックを入れる
	 * 
	 * @param list
	 *            チェックを入れるグループの一覧
	 */
	public void checkAll(ArrayList<ItemListLoader> list) {
		try {
			for (ItemListLoader ld : list) {
				// Marks each given id true, overwriting any existing entry; ids that are not in
				// the list keep their current state.
				checkedStates.append(ld.getId(), true);
			}

		} catch (GroupException ex) {
		}
	}

	/**
	 * リスト項目選択を許可する。
	 * 
	 * @param selectable
	 *            選択を許可する場合はtrue
	 */
	public void setSelectable(boolean selectable) {
		try {
			this.selectable = selectable;

		} catch (GroupException ex) {
		}
	}

	/**
	 * 項目を表示するグループの一覧を設定する。
	 * 
	 * @param groups
	 *            表示するグループ一覧
	 */
	public void setGroups(final ArrayList<ItemListLoader> groups) {
		try {
			this.groups = (ArrayList<ItemListLoader>) groups.clone();

		} catch (GroupException ex) {
		}
	}

	private final View.OnClickListener checkListener = new View.OnClickListener() {

		public void onClick(View v) {
			try {
				CheckBox cb = (CheckBox) v;
				// Reads isChecked after the click has toggled it, keyed by the group id stored in
				// the tag.
				checkedStates.put((Long) cb.getTag(), cb.isChecked());

			} catch (GroupException ex) {
			}
		}
	};

}
