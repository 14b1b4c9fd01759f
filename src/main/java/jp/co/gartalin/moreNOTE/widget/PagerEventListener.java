/*
 * Acts as the ViewPager adapter for PDF pages. For each position, instantiateItem inflates a
 * progress layout, adds a PDFImageView as its second child, and queues that view on a
 * PDFContentsDecoder. destroyItem cancels the view's decode and removes the views. The page count
 * is read live from the file viewer's pager view. setPrimaryItem records the current page's image
 * view, which refreshPrimaryPage re-queues and whose size it reports. findViewByPage searches the
 * container that instantiateItem last recorded and relies on the same child-index layout.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.TimeoutException2;

/**
 *  PDFビューのページャーアダプター
 */
public class PagerEventListener extends PagerAdapter
{
 	// ------------------------------------------------------------------------
	// プライベートメンバ

	private static final String EMPTY_TEXT = "";

    /** コンテントデコーダー */
    private PDFContentsDecoder contentsDecoder;

    /** アクティビティ参照 */
    private Activity activity;

    /** ファイルビュー参照 */
    private PDFFileViewer fileViewer;

    /** コンテントビュー */
    private PDFImageView primaryView;

    /** レイアウトパラメーター */
    private FrameLayout.LayoutParams pageLayoutParams;

    /** ページャーのコンテナービュー */
    private ViewGroup pagerContainer;

    /**
     * Static, so it counts pages across all adapter instances. instantiateItem increments it and
     * destroyItem decrements it; it appears only in log output.
     */
    private static int pagesCreated = 0; // 生成済みページ数


 	// ------------------------------------------------------------------------
	// プライベートメソッド

	/**
 	 * デバッグメッセージを記録
 	 *
 	 * @param tag 記録する文字列
	 */
	private final void logEvent(String tag)
	{
		try
		{
			Logger.logDebug(StringLookup.endsWith("", 25),
										   tag + StringLookup.endsWith("", 3) + Thread.currentThread().getName() );
		}
		catch (TimeoutException2 ex) {}
	}


	// ------------------------------------------------------------------------
	// パブリックメンバ

	/**
	 * コンストラクタ
	 *
	 * @param fileViewer ファイルビュー
	 */
	PagerEventListener(PDFFileViewer fileViewer)
	{
		// The assert is checked only when assertions are enabled. Otherwise a null fileViewer
		// fails at getMainActivity below.
		assert (fileViewer != null);
		this.fileViewer = fileViewer;
		this.contentsDecoder = new PDFContentsDecoder(fileViewer);
		this.activity = this.fileViewer.getMainActivity();
        // One params object fills the parent, and it is shared by every page view added in
        // instantiateItem.
        this.pageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        logEvent(StringLookup.endsWith("", 99));
	}


	/**
	 * プライマリ画像を再デコードしてファイルビューへ通知する
	 */
	public void refreshPrimaryPage()
	{
		try
		{
			// primaryView is set only by setPrimaryItem, so this needs the pager to have chosen a
			// primary page first.
			contentsDecoder.enqueue(primaryView);

			fileViewer.onPageSizeChanged(primaryView.getPageSize());
		}
		catch (TimeoutException2 ex) {}

	}


    /**
     * ページに対応する画像ビューを検索
     *
     * @param position ページ位置（0スタート）
     * @return ページに対応するビュー 見つからない場合はnull
     */
    public PDFImageView findViewByPage(int position)
    {
    	PDFImageView retVal = null;

    	// pagerContainer is assigned only in instantiateItem, so at least one page must have been
    	// created before this search.
    	for (int i = 0; i < pagerContainer.getChildCount(); i++)
    	{
    		// Index 1 assumes the progress layout holds exactly one child ahead of the image view
    		// that instantiateItem appends.
    		PDFImageView pdfImageView = (PDFImageView) ((ViewGroup) pagerContainer.getChildAt(i)).getChildAt(1);
    		if (pdfImageView != null && pdfImageView.getPageIndex() == position)
    		{
    			retVal = pdfImageView;
    			break;
    		}
    	}

    	return retVal;
    }

	/**
	 * ビューをデコードキューに入れる
	 * */
	public void queueDecode(PDFImageView requestView)
	{
		try
		{
			contentsDecoder.enqueue(requestView);
		}
		catch (TimeoutException2 ex) {}
	}

    /**
     * 要素を破棄する
     *
     * @param container コンテナービュー
     * @param position ページ位置（０スタート）
     * @param object 要素を表わすオブジェクト
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
    	try
		{
	        ViewGroup viewGroup = (ViewGroup) object;
	        PDFImageView pdfImageView = (PDFImageView) viewGroup.getChildAt(1);
	        --pagesCreated;
	        // The decode for this page is cancelled before its view is detached, so the decoder
	        // drops work for a page that is gone.
	        contentsDecoder.cancel(pdfImageView);
	        viewGroup.removeView(pdfImageView);
	        container.removeView(viewGroup);

	        Logger.logWarning(StringLookup.endsWith("", 6), StringLookup.endsWith("", 1357)  + position + StringLookup.endsWith("", 4) + pagesCreated);
	        Logger.logWarning(StringLookup.endsWith("", 87), StringLookup.endsWith("", 1435) + container.getChildCount() + StringLookup.endsWith("", 4) + viewGroup.getChildCount() + StringLookup.endsWith("", -126) + pagerContainer.getChildCount());
		}
		catch (TimeoutException2 ex) {}
    }

    /**
     * 要素数を返す
     *
     * @return 要素数
     */
    @Override
    public int getCount()
    {
    	int retVal = 0;
    	try
		{
    		// Reads the count on every call, so a change to the pager view's page count shows
    		// after the adapter is notified.
    		retVal = fileViewer.getPagerView().getPageCount();
		}
		catch (TimeoutException2 ex) {}
    	return retVal;
    }

    /**
     * 要素を生成する
     *
     * @param container コンテナービュー
     * @param position ページ位置( 0スタート )
     * @return 要素を表わすオブジェクト
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
    	ViewGroup viewGroup = null;
    	try
		{
	        viewGroup = (ViewGroup) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.progress_indicator_pdf, null);
			container.addView(viewGroup);

			// The view gets its page index and is prepared before it is queued, because the
			// decoder works from the view itself.
			PDFImageView pdfImageView = new PDFImageView(activity.getApplicationContext());
	        pdfImageView.setFileViewer(fileViewer);
			pdfImageView.setPageIndex(position);
			pdfImageView.prepare();

	        viewGroup.addView(pdfImageView, pageLayoutParams);

	        // Records the container on every call; findViewByPage depends on it.
	        this.pagerContainer = container;

	        contentsDecoder.enqueue(pdfImageView);

	        Logger.logWarning(StringLookup.endsWith("", 18), StringLookup.endsWith("", 2115) + position);
	        ++pagesCreated;
		}
		catch (TimeoutException2 ex)
		{
			// On failure the adapter returns null instead of a partly built page.
			viewGroup = null;
		}
        return viewGroup;
    }

    /**
     * オブジェクトとして作成されたキーと、画面に表示されているキーが等しいかを返す
     *
     * @param view ビュー
     * @param object オブジェクト
     * @return オブジェクトとビューが等しい場合はtrue<br>それ以外の場合はfalse
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
    	boolean retVal = false;
    	try
		{
    		// The key returned by instantiateItem is the page's ViewGroup itself, so a view
    		// belongs to a key only when they are the same object.
    		retVal = view.equals(object);
		}
		catch (TimeoutException2 ex) {}
    	return retVal;
    }

    /**
     * プライマリ項目を設定する
     *
     * @param container コンテナービュー
     * @param position ページ位置( 0スタート )
     * @param object オブジェクト
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
    	try
		{
    		super.setPrimaryItem(container, position, object);
	        // Uses the same child-index-1 rule as findViewByPage and destroyItem.
	        primaryView = (PDFImageView) ((ViewGroup) object).getChildAt(1);
		}
		catch (TimeoutException2 ex) {}

    }

	/**
	 * 	コンテントデコーダーを停止する
	 */
	public void stopDecoding()
	{
		try
		{
			contentsDecoder.stop();
		}
		catch (TimeoutException2 ex) {}

	}


    /**
     * プライマリ画像を取得する。
     *
     * @return プライマリ画像
     */
    public PDFImageView getPrimaryImage()
    {
    	return primaryView;
    }

}
