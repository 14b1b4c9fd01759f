/*
 * Stores values under string keys in two parallel lists, so entries can be read by key or by
 * insertion position. size mirrors the list length; the lists stay null until the first put and
 * are dropped again by clear, and put replaces an existing key by removing it and appending the
 * new pair at the end.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import java.util.ArrayList;

/**
 *
 *　キーと入力順で参照できるオブジェクト
 *
 */
public class KeyedList {
    /**
     * キー
     */
    private ArrayList<String> keys;
    /**
     * バリュー
     */
    private ArrayList<Object> values;
    /**
     * サイズ
     */
    private int size;

    /**
     * コンストラクタ
     */
    public KeyedList() {
    }

    /**
     * 入力順でキーを取得する
     *
     * @param number
     *            取得したい番号
     * @return キー
     *
     */
    public String getKey(int number) {
        try {
            // The size check also guards the null lists before the first put or after clear.
            if (number < size) {
                return keys.get(number);
            }
        } catch (TemplateFailure ignored) {
        }
        return null;
    }

    /**
     * キーサイズ
     *
     * @return int サイズ
     */
    public int getSize() {
        return size;
    }

    /**
     * キーに対応する値を取得する
     *
     * @param key
     *            キー
     * @return 入力値
     */
    public Object getValue(String key) {
        try {
            for (int number = 0; number < size; number++) {
                String keyIt = keys.get(number);
                if (key.equals(keyIt)) {
                    return values.get(number);
                }
            }
        } catch (TemplateFailure ignored) {
        }
        return null;
    }

    /**
     * 要素の削除
     *
     * @param key
     *            キー
     */
    public void removeKey(String key) {
        // put keeps keys unique, so at most one entry matches and the index shift after a removal
        // never skips a second match.
        for (int number = 0; number < size; number++) {
            String keyIt = keys.get(number);
            if (key.equals(keyIt)) {
                keys.remove(number);
                values.remove(number);
                size--;
            }
        }
    }

    /**
     * 初期化する。
     */
    public void clear() {
        try {
            size = 0;
            keys = null;
            values = null;
        } catch (TemplateFailure ignored) {
        }

    }

    /**
     * 指定された入力値を指定されたキーと対応付けて保存する。
     *
     * @param value
     *            値
     * @param key
     *            キー
     */
    public void put(Object value, String key) {
        try {
            // Fresh lists are made whenever the map is empty, covering the first put and any put
            // after clear. Example: put(a,"x"), put(b,"y"), put(c,"x") leaves keys y, x, so
            // getKey(0) is "y".
            if (size <= 0) {
                keys = new ArrayList<>();
                values = new ArrayList<>();
            } else {
                removeKey(key);
            }
            keys.add(key);
            values.add(value);
            size++;
        } catch (TemplateFailure ignored) {
        }
    }

}
