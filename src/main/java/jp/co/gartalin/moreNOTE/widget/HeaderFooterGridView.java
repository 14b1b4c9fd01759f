/*
 * Lets a GridView show full-width header and footer views above and below its items. Each header
 * or footer is kept as a FixedViewInfo in one of two lists. If setAdapter finds at least one of
 * them, it wraps the given adapter in HeaderFooterViewGridAdapter. The wrapper holds the same two
 * lists, not copies. It lays out each fixed view as a row of numColumns cells: the view's
 * container goes in the first cell and invisible placeholders fill the rest. After the wrapped
 * items, invisible padding cells fill the last row so footers start on a new row. After each
 * measure pass, onMeasure passes the current column count to the wrapper through setColumns.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.gartalin.moreNOTE_4_0.data.StateException2;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

/**
 * GridViewにヘッダーとフッターをつけるクラス
 */
public class HeaderFooterGridView extends GridView {

  /**
   * 内部クラス
   *
   */
  private static class FixedViewInfo {
    /* スクロール状態などに影響されない、固定表示情報 */
    public View view;
    /**
     * The FullWidthFixedViewLayout that holds view; getView returns it for the first cell of this
     * view's row.
     */
    public ViewGroup container;
    /**
     * Returned by getItem for the first cell of this view's row.
     */
    public Object data;
    /**
     * isEnabled uses this for the first cell of the row; the placeholder cells beside it are
     * always disabled.
     */
    public boolean selectable;
  }

  /**
   * ヘッダーの固定ビュー情報配列
   */
  private ArrayList<FixedViewInfo> headerViews = new ArrayList<FixedViewInfo>();;

  /**
   * フッターの固定ビュー情報配列
   */
  private ArrayList<FixedViewInfo> footerViews = new ArrayList<FixedViewInfo>();;
  /**
   * Column count that getNumColumns reports below Honeycomb; onMeasure copies it from
   * requestedColumns and keeps it at 1 or more.
   */
  private int fallbackColumns = 1;
  /**
   * Last value given to setNumColumns, starting at 0; onMeasure does not copy -1, which is
   * GridView.AUTO_FIT.
   */
  private int requestedColumns;

  /**
   * グリッドの幅いっぱいに広がるレイアウトクラス
   *
   */
  private class FullWidthFixedViewLayout extends FrameLayout {

    public FullWidthFixedViewLayout(Context context) {
      super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      try {
        // Target width is the grid's measured width minus its left and right padding, e.g. 720 -
        // 16 - 16 = 688, so the container spans every column instead of one cell. The incoming
        // measure mode is kept.
        int targetWidth = HeaderFooterGridView.this.getMeasuredWidth()
          - HeaderFooterGridView.this.getPaddingLeft()
          - HeaderFooterGridView.this.getPaddingRight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, widthMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } catch (StateException2 e) {
        // nop
      }
    }
  }

  /**
   * グリッドビューにヘッダーとフッターをつけるアダプタークラス
   *
   */
  private static class HeaderFooterViewGridAdapter implements WrapperListAdapter, Filterable {
    private final ListAdapter wrappedAdapter;
    private final boolean wrappedFilterable;
    /**
     * Observers registered with the wrapper are notified here when fixed views are removed or the
     * column count changes. The same observers are also registered with the wrapped adapter, so
     * item changes reach them as well.
     */
    private final DataSetObservable changeObservable = new DataSetObservable();
    ArrayList<FixedViewInfo> headerInfos;
    ArrayList<FixedViewInfo> footerInfos;
    /**
     * True only if every header and footer is selectable; set in the constructor and again after
     * each removal, and read by areAllItemsEnabled.
     */
    boolean fixedViewsSelectable;
    /**
     * Cells per row, starting at 1. Only setColumns changes it, and it rejects values below 1, so
     * the modulo and division below never use zero.
     */
    private int numColumns = 1;

    // ヘッダーとフッターの情報を保持してアダプターをラップする
    public HeaderFooterViewGridAdapter(ArrayList<FixedViewInfo> headerViewInfos,
      ArrayList<FixedViewInfo> footerViewInfos, ListAdapter adapter) {
      wrappedAdapter = adapter;
      wrappedFilterable = adapter instanceof Filterable;

      // Null lists are rejected. A null adapter is allowed and is treated as having no items
      // throughout.
      if (headerViewInfos == null) {
        throw new IllegalArgumentException(StringLookup.endsWith("", 33));
      }
      if (footerViewInfos == null) {
        throw new IllegalArgumentException(StringLookup.endsWith("", -25));
      }

      headerInfos = headerViewInfos;
      footerInfos = footerViewInfos;
      fixedViewsSelectable = allSelectable(headerInfos) && allSelectable(footerInfos);
    }

    /**
     * Stops at the first entry whose selectable is false; a null or empty list counts as all
     * selectable.
     */
    private final boolean allSelectable(ArrayList<FixedViewInfo> infos) {
      if (infos != null) {
        Iterator<FixedViewInfo> i = infos.iterator();
        while (i.hasNext()) {
          if (!i.next().selectable) return false;
        }
      }
      return true;
    }

    public boolean areAllItemsEnabled() {
      try {
        // With no wrapped adapter this is true whatever the fixed views' selectable flags are.
        if (wrappedAdapter != null) return fixedViewsSelectable && wrappedAdapter.areAllItemsEnabled();
        return true;
      } catch (StateException2 e) {
        // nop
      }
      return false;
    }

    /**
     * フッターの数を返す
     * 
     * @return フッター数
     */
    public int getFooterCount() {
      int res = 0;
      try {
        res = footerInfos.size();
      } catch (StateException2 e) {
        // nop
      }
      return res;
    }

    public void notifyChanged() {
      try {
        changeObservable.notifyChanged();
      } catch (StateException2 e) {
        // nop
      }
    }

    /**
     * 指定されたヘッダー画面を削除する
     *
     * @param v
     *            ヘッダー画面
     * @return 成功時<code>true</code>
     */
    public boolean removeHeaderView(View v) {
      boolean res = false;
      for (int i = 0; i < headerInfos.size(); i++) {
        if (headerInfos.get(i).view == v) {
          headerInfos.remove(i);
          this.fixedViewsSelectable = allSelectable(headerInfos) && allSelectable(footerInfos);
          changeObservable.notifyChanged();
          res = true;
          break;
        }
      }
      return res;
    }

    /**
     * ヘッダー、項目、フッターを含む全体の数を返す
     * 
     * @return 全体の数
     */
    public int getCount() {
      int res = 0;
      try {
        if (wrappedAdapter != null) {
          // Each header and footer takes a whole row, and the middle term pads the items to a full
          // row. Example: 2 headers, 3 columns, 7 items and 1 footer give 6 + 7 + (3 - 1) % 3 = 2,
          // plus 3, so 18. With 6 items the padding is (3 - 0) % 3 = 0.
          res = (getHeaderCount() * numColumns)
            + wrappedAdapter.getCount()
            + ((numColumns - wrappedAdapter.getCount() % numColumns) % numColumns)
            + (getFooterCount() * numColumns);
        } else {
          res = (getHeaderCount() * numColumns) + (getFooterCount() * numColumns);
        }
      } catch (StateException2 e) {
        // nop
      }
      return res;
    }

    /**
     * フィルタオブジェクトを返す
     * 
     * @return フィルタオブジェクト
     */
    @Override
    public Filter getFilter() {
      Filter res = null;
      try {
        res = wrappedFilterable ? ((Filterable) wrappedAdapter).getFilter() : null;
      } catch (StateException2 e) {
        // nop
      }
      return res;
    }

    /**
     * 指定された位置にある項目データを返す
     *
     * @param position
     *            位置
     * @return データ。見つからなかった時は<code>null</code>
     */
    public Object getItem(int position) {
      Object res = null;
      final int offsetposition = getHeaderCount() * numColumns;
      // a null adapter has no items, as in getCount()
      final int count = (wrappedAdapter != null) ? wrappedAdapter.getCount() : 0;
      if (position < offsetposition) {
        // Only the first cell of a header row has data; the placeholder cells beside it return
        // null.
        if (position % numColumns == 0) res = headerInfos.get(position / numColumns).data;
      } else if (position < offsetposition + count) {
        // Converts to an index into the wrapped adapter by removing the header rows.
        position -= offsetposition;
        if (position < wrappedAdapter.getCount()) res = wrappedAdapter.getItem(position);
      } else if (position < offsetposition + count + ((numColumns - count % numColumns) % numColumns)) {
        // nop
      } else if ((position < offsetposition + count + ((numColumns - count % numColumns) % numColumns)
        + (getFooterCount() * numColumns)) && (position % numColumns == 0)) {
        // Removes everything before the footer region. In the 18-cell example above, position 15
        // becomes 0, which is footer 0.
        position -= offsetposition + count + ((numColumns - count % numColumns) % numColumns);
        res = footerInfos.get(position / numColumns).data;
      } else {
        throw new ArrayIndexOutOfBoundsException(position);
      }
      return res;
    }

    /**
     * 指定された位置にある項目データからIDを取得する
     *
     * @param position
     *            位置
     * @return ID
     */
    public long getItemId(int position) {
      // Only item cells map to the wrapped adapter's ids; header, padding and footer cells return
      // -1.
      final int offsetposition = getHeaderCount() * numColumns;
      if (wrappedAdapter != null) {
        if (position >= offsetposition && position < offsetposition + wrappedAdapter.getCount()) {
          position -= offsetposition;
          if (position < wrappedAdapter.getCount()) return wrappedAdapter.getItemId(position);
        }
      }

      return -1;
    }

    /**
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
      int res;
      final int columnListHeader = getHeaderCount() * numColumns;
      final boolean adapterisvalidity = (wrappedAdapter != null);
      // Placeholder cells beside a header get the extra type index equal to the wrapped adapter's
      // type count, which getViewTypeCount reserves by adding one. Without an adapter that index
      // is 1.
      if ((position < columnListHeader) && ((position % numColumns) != 0)) {
        res = (adapterisvalidity) ? wrappedAdapter.getViewTypeCount() : 1;
      } else if ((!adapterisvalidity) || (position < columnListHeader)
        || (position >= (columnListHeader + wrappedAdapter.getCount()))) {
        // header and footer containers and the padding cells after the last item are not recycled;
        // only the placeholders beside a footer share the placeholder type
        if ((!adapterisvalidity) || ((position % numColumns) == 0)
          || (position < (columnListHeader + wrappedAdapter.getCount() + ((numColumns - wrappedAdapter.getCount() % numColumns) % numColumns)))) {
          res = ListView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        } else {
          res = wrappedAdapter.getViewTypeCount();
        }
      } else {
        // Item cells keep the wrapped adapter's own type, looked up with the header rows removed
        // from the position.
        return wrappedAdapter.getItemViewType(position - columnListHeader);
      }

      return res;
    }

    public View getView(int position, View view, ViewGroup parent) {
      View res = null;
      try {
        final int columnListHeader = getHeaderCount() * numColumns;
        final int count = (wrappedAdapter != null) ? wrappedAdapter.getCount() : 0;
        if (position < columnListHeader) {
          // The row index is position / numColumns, e.g. position 4 with 3 columns is header 1.
          res = headerInfos.get(position / numColumns).container;
          if ((position % numColumns) != 0) {
            final View invisibleview = new View(parent.getContext());
            invisibleview.setVisibility(View.INVISIBLE);
            // The placeholder takes the container's current height so the header row does not
            // shrink to zero height in the cells beside it.
            invisibleview.setMinimumHeight(res.getHeight());
            res = invisibleview;
          }
        } else if (position < columnListHeader + count) {
          position -= columnListHeader;
          if (position < wrappedAdapter.getCount()) return wrappedAdapter.getView(position, view, parent);
        } else if (position < columnListHeader + count
          + ((numColumns - (count % numColumns)) % numColumns)) {
          // Padding cells reuse the last real item's view made invisible, so they take the size of
          // a normal cell. Padding exists only when count % numColumns is not 0, so count is at
          // least 1 and this index is never negative.
          final int adopterposition = wrappedAdapter.getCount() - 1;
          res = wrappedAdapter.getView(adopterposition, view, parent);
          res.setVisibility(View.INVISIBLE);
        } else if (position < columnListHeader + count + ((numColumns - count % numColumns) % numColumns)
          + (getFooterCount() * numColumns)) {
          // Offset inside the footer region; in the 18-cell example, position 16 gives 1, so it is
          // footer 0. 16 % 3 is not 0, so a placeholder is returned.
          final int footerposition = position
            - (columnListHeader + count + ((numColumns - count % numColumns) % numColumns));
          res = footerInfos.get(footerposition / numColumns).container;
          // The absolute position can be tested here because the footer region starts at a
          // multiple of numColumns.
          if ((position % numColumns) != 0) {
            final View invisibleview = new View(parent.getContext());
            invisibleview.setVisibility(View.INVISIBLE);
            invisibleview.setMinimumHeight(res.getHeight());
            res = invisibleview;
          }
        } else {
          throw new ArrayIndexOutOfBoundsException(position);
        }
      } catch (StateException2 e) {
        res = null;
      }
      return res;
    }

    public int getViewTypeCount() {
      int res = 0;
      try {
        // Let the adapter keep ITEM_VIEW_TYPE_HEADER_OR_FOOTER as a reserved type,
        // by offsetting the types by +1.
        if (wrappedAdapter != null) {
          res = wrappedAdapter.getViewTypeCount() + 1;
        } else {
          // Without an adapter, getItemViewType still uses type 1 for header placeholders, so two
          // types are reported.
          res = 2;
        }
      } catch (StateException2 e) {
        // nop
      }
      return res;
    }

    public ListAdapter getWrappedAdapter() {
      return wrappedAdapter;
    }

    public boolean hasStableIds() {
      boolean res = false;
      try {
        if (wrappedAdapter != null) res = wrappedAdapter.hasStableIds();
      } catch (StateException2 e) {
        // nop
      }
      return res;
    }

    public boolean isEmpty() {
      // Empty only when there are no items and also no headers or footers.
      return ((wrappedAdapter == null) || wrappedAdapter.isEmpty()) && (getHeaderCount() == 0)
        && (getFooterCount() == 0);
    }

    public boolean isEnabled(int position) {
      boolean res = false;
      try {
        final int columnListHeader = getHeaderCount() * numColumns;
        final int count = (wrappedAdapter != null) ? wrappedAdapter.getCount() : 0;
        if (position < columnListHeader) {
          // Only the first cell of a header row can be enabled, and only if that header is
          // selectable. Padding cells fall through and stay disabled.
          res = ((position % numColumns) == 0) ? headerInfos.get(position / numColumns).selectable : false;
        } else if (position < columnListHeader + count) {
          position -= columnListHeader;
          if (position < wrappedAdapter.getCount()) return wrappedAdapter.isEnabled(position);
        } else if (position < columnListHeader + count + ((numColumns - count % numColumns) % numColumns)) {
          // nop
        } else if (position < columnListHeader + count + ((numColumns - count % numColumns) % numColumns)
          + (getFooterCount() * numColumns)) {
          final int footerposition = position
            - (columnListHeader + count + ((numColumns - count % numColumns) % numColumns));
          res = ((position % numColumns) == 0) ? footerInfos.get(footerposition / numColumns).selectable : false;
        } else {
          throw new ArrayIndexOutOfBoundsException(position);
        }
      } catch (StateException2 e) {
        // nop
      }
      return res;
    }

    /**
     * 指定されたフッター画面を削除する
     *
     * @param v
     *            フッター画面
     * @return 成功時<code>true</code>
     */
    public boolean removeFooterView(View v) {
      boolean res = false;
      for (int i = 0; i < footerInfos.size(); i++) {
        if (footerInfos.get(i).view == v) {
          footerInfos.remove(i);
          this.fixedViewsSelectable = allSelectable(headerInfos) && allSelectable(footerInfos);
          changeObservable.notifyChanged();
          res = true;
          break;
        }
      }
      return res;
    }

    public void setColumns(int columns) {
      try {
        // Rejects counts below 1. Notifies only on an actual change, so a measure pass that keeps
        // the same count does not cause another data-set change.
        if ((columns < 1)) {
          throw new IllegalArgumentException(StringLookup.endsWith("", 100));
        } else if (this.numColumns != columns) {
          this.numColumns = columns;
          notifyChanged();
        }
      } catch (StateException2 e) {
        // nop
      }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
      // Each observer is added to both observables: fixed-view changes come from the wrapper and
      // item changes from the wrapped adapter.
      changeObservable.registerObserver(observer);
      if (wrappedAdapter != null) wrappedAdapter.registerDataSetObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
      changeObservable.unregisterObserver(observer);
      if (wrappedAdapter != null) wrappedAdapter.unregisterDataSetObserver(observer);
    }

    /**
     * ヘッダーの数を返す
     * 
     * @see #getFooterCount()
     * @return ヘッダー数
     */
    public int getHeaderCount() {
      int res = 0;
      try {
        res = headerInfos.size();
      } catch (StateException2 e) {
        // nop
      }
      return res;
    }
  }

  public HeaderFooterGridView(Context context) {
    super(context);
    init();
  }

  public HeaderFooterGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HeaderFooterGridView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * 子要素のビューがジオメトリのバウンドに縛られない事を指定し、グリッドビューの初期化処理をする
   * 
   */
  private final void init() {
    try {
      // Calls the superclass directly because this class overrides setClipChildren to do nothing.
      // This lets children such as the full-width containers draw outside their cell bounds.
      super.setClipChildren(false);
    } catch (StateException2 e) {
      // nop
    }
  }

  /**
   * 引数で指定されたビューを配列から削除する
   *
   * @param v
   *            削除するビュー
   * @param where
   *            削除対象の配列
   */
  private final void removeFixedView(View v, ArrayList<FixedViewInfo> where) {
    // Compares by reference and removes only the first entry holding this exact view.
    final int landmark = where.size();
    int location = 0;
    while (location < landmark) {
      if (where.get(location).view == v) {
        where.remove(location);
        break;
      }
      location++;
    }
  }

  /**
   * フッターの数を返す
   * 
   * @see #getHeaderViewCount()
   *
   * @return フッター数
   */
  public int getFooterViewCount() {
    int res = 0;
    try {
      res = footerViews.size();
    } catch (StateException2 e) {
      // nop
    }
    return res;
  }

  /**
   * カラム数。SDKバージョンによって取得方法が異なる<br>
   * SDKバージョンの処理分け
   * @see android.widget.GridView#getNumColumns()
   *
   * @return カラム数
   */
  @SuppressWarnings("deprecation")
  @Override
  public int getNumColumns() {
    int res = 0;
    try {
      // From Honeycomb on, GridView reports the count it computed while measuring; below that,
      // fallbackColumns, which onMeasure keeps in step, is used.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        res = super.getNumColumns();
      } else {
        res = fallbackColumns;
      }
    } catch (StateException2 e) {
      // nop
    }
    return res;
  }

  public void addHeaderView(View v, Object data, boolean isSelectable) {
    try {
      final ListAdapter adapter = getAdapter();
      // Adding is allowed only with no adapter or when the adapter is already the wrapper. The
      // wrapper holds this same list, so adding the entry below is enough for it to see the new
      // header once notified.
      if (adapter != null && !(adapter instanceof HeaderFooterViewGridAdapter)) {
        throw new IllegalStateException(StringLookup.endsWith("", 4));
      }
      FixedViewInfo info = new FixedViewInfo();
      // v is placed in a full-width container. v must not already have a parent, because
      // FrameLayout.addView throws IllegalStateException for a child that has one.
      FrameLayout fl = new FullWidthFixedViewLayout(getContext());
      fl.addView(v);
      info.view = v;
      info.container = fl;
      info.data = data;
      info.selectable = isSelectable;
      headerViews.add(info);
      // 既存のアダプターに変更を通知する
      if (adapter != null) {
        ((HeaderFooterViewGridAdapter) adapter).notifyChanged();
      }
    } catch (StateException2 e) {
      // nop
    }
  }

  public void addHeaderView(View v) {
    try {
      // Default: no data and selectable.
      addHeaderView(v, null, true);
    } catch (StateException2 e) {
      // nop
    }
  }

  public void addFooterView(View v, Object data, boolean isSelectable) {
    final ListAdapter adapter = getAdapter();
    if (adapter != null && !(adapter instanceof HeaderFooterViewGridAdapter)) {
      throw new IllegalStateException(StringLookup.endsWith("", 6));
    }

    FixedViewInfo info = new FixedViewInfo();
    FrameLayout fl = new FullWidthFixedViewLayout(getContext());
    fl.addView(v);
    info.view = v;
    info.container = fl;
    info.data = data;
    info.selectable = isSelectable;
    footerViews.add(info);
    if (adapter != null) {
      ((HeaderFooterViewGridAdapter) adapter).notifyChanged();
    }
  }

  /**
   * @see GridView#onMeasure(int, int)
   * 計測時にカラム数をアダプターへ反映する<br>
   * @param widthMeasureSpec 計測幅
   * @param heightMeasureSpec 計測高さ
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    try {
      // Runs the GridView measurement first, so getNumColumns below returns the count computed in
      // this pass.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // 指定されたカラム数を反映する
      if (requestedColumns != -1) {
        // Keeps the requested count for pre-Honeycomb getNumColumns; -1 is skipped and the
        // previous value is kept.
        fallbackColumns = requestedColumns;
      }

      if (fallbackColumns <= 0) {
        fallbackColumns = 1;
      }
      ListAdapter adapter = getAdapter();
      // setColumns notifies observers only when the count differs, so repeated measure passes do
      // not keep refreshing the grid.
      if (adapter != null && adapter instanceof HeaderFooterViewGridAdapter) ((HeaderFooterViewGridAdapter) adapter).setColumns(getNumColumns());
    } catch (StateException2 e) {
      // nop
    }
  }

  public boolean removeHeaderView(View v) {
    boolean res = false;
    try {
      if (headerViews.size() > 0) {
        final ListAdapter adapter = getAdapter();
        // The cast assumes that any adapter set while headers exist is the wrapper. The result is
        // true only if the wrapper removed the view.
        res = (adapter != null) && ((HeaderFooterViewGridAdapter) adapter).removeHeaderView(v);
        // Also removes the entry from the grid's own list, which is the only removal done when no
        // adapter is set; the return value still reflects only the adapter's removal.
        removeFixedView(v, headerViews);
      }
    } catch (StateException2 e) {
      // nop
    }
    return res;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // With no fixed views the adapter is used directly; any later add call then throws
    // IllegalStateException.
    if ((headerViews.size() <= 0) && (footerViews.size() <= 0)) {
      super.setAdapter(adapter);
      return;
    }
    HeaderFooterViewGridAdapter altered = new HeaderFooterViewGridAdapter(headerViews, footerViews, adapter);
    // The wrapper starts at 1 column, so it is updated here only for larger counts; onMeasure
    // updates it again later.
    final int currentwidth = getNumColumns();
    if (currentwidth > 1) {
      altered.setColumns(currentwidth);
    }
    super.setAdapter(altered);
  }

  /**
   * @see GridView#setClipChildren(boolean)
   *
   *  子要素のビューがジオメトリのバウンド外に表示されるかどうかを指定（このメソッドは機能しない）<br>
   * @param clips 【無効】
   */
  @Override
  public void setClipChildren(boolean clips) {
    // nop
  }

  /**
   * @see android.widget.GridView#setNumColumns(int)
   *
   * カラム数を設定する
   * 
   * @param columns カラム数
   */
  @Override
  public void setNumColumns(int columns) {
    try {
      super.setNumColumns(columns);
      // Recorded so onMeasure can carry the count into fallbackColumns for older platform
      // versions.
      requestedColumns = columns;
    } catch (StateException2 e) {
      // nop
    }
  }

  public void addFooterView(View v) {
    try {
      addFooterView(v, null, true);
    } catch (StateException2 e) {
      // nop
    }
  }

  /**
   * ヘッダーの数を返す
   * 
   * @see #getFooterViewCount()
   *
   * @return ヘッダー数
   */
  public int getHeaderViewCount() {
    int res = 0;
    try {
      res = headerViews.size();
    } catch (StateException2 e) {
      // nop
    }
    return res;
  }

  public boolean removeFooterView(View v) {
    boolean res = false;
    if (footerViews.size() > 0) {
      final ListAdapter adapter = getAdapter();
      // Same as removeHeaderView: the result reflects only the wrapper's removal, and the grid's
      // own list is updated in any case.
      if ((adapter != null) && ((HeaderFooterViewGridAdapter) adapter).removeFooterView(v)) res = true;
      removeFixedView(v, footerViews);
    }
    return res;
  }
}
