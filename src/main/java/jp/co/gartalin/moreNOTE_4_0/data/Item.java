package jp.co.gartalin.moreNOTE_4_0.data;

/**
 * 項目-個数クラス.
 */
public class Item {

    /** 項目名 */
    private String label;
    /** 個数 */
    private int count;

    /**
     * コンストラクタ.
     *
     * @param count
     *            個数
     */
    public Item(int count) {
        this.count = count;
    }

    /**
     * 項目名を返します。<br>
     *
     * @return 項目名
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * 個数を返します。<br>
     *
     * @return 個数
     */
    public int getCount() {
        return this.count;
    }

    /**
     * 項目名を設定します。<br>
     *
     * @param label
     *            項目名
     */
    public void setLabel(String label) {
        try {
            this.label = label;
        } catch (PageFailure ignored) {
        }
    }

}
