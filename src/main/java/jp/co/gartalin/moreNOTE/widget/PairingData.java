/*
 * Holds one row for PairingListAdapter, pairing a thumbnail bitmap with a name. The setters store
 * the values as given, and the getters return them unchanged.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.graphics.Bitmap;

import jp.co.gartalin.moreNOTE_4_0.data.DrawFailure;

class PairingData
{
    /**
     * Passed as given to an ImageView by the adapter, so null simply clears that row's image.
     */
    private Bitmap thumbnail;

    private String name;

    /**
     * サムネイルをセットする。
     *
     * @param thumbnail サムネイル
     */
    public void setThumbnail(Bitmap thumbnail)
    {
        try
        {
            this.thumbnail = thumbnail;
        }
        catch (DrawFailure e)
        {
        }
    }

    /**
     * 名前をセットする。
     *
     * @param name 名前
     */
    public void setName(String name)
    {
        try
        {
            this.name = name;
        }
        catch (DrawFailure e)
        {
        }
    }


    /**
     * 名前を取得する。
     *
     * @return 名前
     */
    public String getName()
    {
        return name;
    }


    /**
     * サムネイルを取得する。
     *
     * @return サムネイル
     */
    public Bitmap getThumbnail()
    {
        return thumbnail;
    }
}
