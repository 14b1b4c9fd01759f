/*
 * Shows a file in an embedded WebView, under a title, with two overlay menus that fade in and hide
 * themselves: a tap menu and an OtherMenuView. showFile and showFileWithOptions install a
 * page-load listener, set the title, load the path as a file URI, hide and reset both menus, and
 * restart a 5000 ms hide timer. The WebView's touches are passed to a GestureDetector. A single
 * tap toggles the menus and restarts the timer, and a scroll hides them at once. The timer is a
 * Handler message MSG_HIDE_MENU that posts hideMenu, so showing paths remove or re-send that
 * message to control when the menus vanish.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.FileViewerException;
import jp.co.gartalin.moreNOTE_4_0.data.HandlerException;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class OtherFileViewer extends FileViewerBaseView implements GestureDetector.OnGestureListener
{
	// ------------------------------------------------------------------------
	// プライベート定数

    /**
     * 一時メニューを非表示にするまでの遅延(ミリ秒)
     */
    private static final int HIDE_DELAY_MS = 5000;

    /**
     * メニュー非表示メッセージ
     */
    private static final int MSG_HIDE_MENU = 2;

	private static final String EMPTY_TEXT = "";

	private static final String EMPTY_STRING = "";

	private static final String BLANK_TEXT = "";

	private static final String BLANK_STRING = "";

	private static final String NO_TEXT = "";


	// ------------------------------------------------------------------------
	// プライベートメソッド

    /**
     * メニューを秘匿
     */
    private final void hideMenu()
    {
        // Does nothing while the menu view reports its own menu open (isMenuOpen), or when both
        // layouts are already INVISIBLE. This makes repeated timer messages harmless.
        if (!isMenuShowing() && (View.INVISIBLE != tapMenuLayout.getVisibility() || View.INVISIBLE != otherMenuView.getVisibility()))
        {
            // While locked, the OtherMenuView is left as it is. Only the tap menu is hidden, and
            // only when menuShowing is true.
            if (false != menuLocked)
            {
                if (false != menuShowing && View.VISIBLE == tapMenuLayout.getVisibility())
                {
                    setMenuVisibleFlag(true);
                    // Both layouts use the OtherMenuView's hideAnimation, so the tap menu and the
                    // menu view fade out the same way.
                    tapMenuLayout.startAnimation(otherMenuView.hideAnimation);
                    tapMenuLayout.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                setMenuVisibleFlag(true);

                if (View.VISIBLE == tapMenuLayout.getVisibility())
                {
                    tapMenuLayout.startAnimation(otherMenuView.hideAnimation);
                    tapMenuLayout.setVisibility(View.INVISIBLE);
                }

                if (View.VISIBLE == otherMenuView.getVisibility())
                {
                    otherMenuView.startAnimation(otherMenuView.hideAnimation);
                    otherMenuView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * メニューの表示／秘匿を切り替える（通常表示）
     */
    private final void toggleMenuDefault()
    {
        // Always takes the non-animated branch of toggleMenu, so which layouts appear depends on
        // menuShowing.
        try
        {
            toggleMenu(false);
        }
        catch (FileViewerException ex) {}
    }


    /**
     * メニューの表示／秘匿を切り替える
     * @param animated trueの場合はタップメニューのみを表示する
     */
    private final void toggleMenu(boolean animated)
    {
        try
        {
            // The direction depends only on whether otherMenuView is VISIBLE. If it is, hideMenu
            // runs, still under its own open or locked conditions, and any pending hide message is
            // dropped.
            if (View.VISIBLE == otherMenuView.getVisibility())
            {
                hideMenu();
                messageHandler.removeMessages(MSG_HIDE_MENU);
            }
            else
            {
                setMenuVisibleFlag(true);
                // animated=true shows only the tap menu and forces the menu view INVISIBLE. This
                // is the branch used when a page finishes loading.
                if (false != animated)
                {
                    tapMenuLayout.startAnimation(otherMenuView.showAnimation);
                    tapMenuLayout.setVisibility(View.VISIBLE);
                    otherMenuView.setVisibility(View.INVISIBLE);
                }
                else if (false != menuShowing)
                {
                    tapMenuLayout.setVisibility(View.INVISIBLE);
                    otherMenuView.startAnimation(otherMenuView.showAnimation);
                    otherMenuView.setVisibility(View.VISIBLE);
                }
                else
                {
                    tapMenuLayout.startAnimation(otherMenuView.showAnimation);
                    tapMenuLayout.setVisibility(View.VISIBLE);
                    otherMenuView.startAnimation(otherMenuView.showAnimation);
                    otherMenuView.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (FileViewerException ex) {}
    }


	// ------------------------------------------------------------------------
	// プライベートメンバ

	/** WebView */
	private WebView webView = null;

	/** メニューロック状態フラグ */
	private boolean menuLocked = false;

    /** ハンドラー */
    private Handler messageHandler = null;

    /** フェードイン用アニメーション */
    private AlphaAnimation fadeInAnimation = null;

    /** フェードアウト用アニメーション */
    private AlphaAnimation fadeOutAnimation = null;

	/** メニューの表示状態 */
	private boolean menuShowing;

    /** ジェストゥア―ディテクター */
    private GestureDetector gestureDetector;

    /** メニュービューレイアウト */
    private OtherMenuView otherMenuView;

    /** タップメニューレイアウト */
    private View tapMenuLayout;

	/** サイズ変更ボタン */
	private ImageButton sizeChangeButton;


	// ------------------------------------------------------------------------
	// パブリックメソッド

	/**
	 * コンストラクタ
	 *
	 * @param context コンテキスト
	 * @param attrs 属性セット
	 */
	public OtherFileViewer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Inflates the layout into this view before initViews looks up its children. Other methods
		// dereference the fields that initViews fills, so it must have succeeded first.
		initViews(LayoutInflater.from(context).inflate(R.layout.other_fileviewer, this));
	}


    /**
     * WebViewクライアントを設定
     */
    final private void setupWebViewClient()
	{
		try
		{
			// A new client replaces the previous one each time a file is shown. clearWebView
			// removes it, so its loads never reach onPageFinished.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String webViewUrl)
				{
					// A load whose URL equals the looked-up string is ignored. Any other finished
					// page notifies index 4, shows only the tap menu and arms the hide timer.
					if (!StringLookup.endsWith("", 130).equals(webViewUrl))
					{
						notifyIndexChanged(4);
						toggleMenu(true);
						// No pending message is removed first, so two hide messages can be queued.
						// The extra one only re-runs hideMenu, which stops early once both layouts
						// are invisible.
						messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_HIDE_MENU), HIDE_DELAY_MS); // 遅延メッセージを送信
					}
				}
			});
		}
		catch (FileViewerException ex) {}
	}


	/**
	 * ファイルの表示
	 *
	 * @param contentTitle 表示するコンテンツのタイトル
	 * @param url 表示するファイルのパス
	 * @param activity 親アクティビティ
	 */
	public void showFile(String contentTitle, String url, Activity activity)
	{
		setupWebViewClient();

		webView.setVisibility(View.VISIBLE); // WebViewを表示
		// Replaces whatever the WebView showed before, so the old page is not seen while the new
		// file loads.
		webView.loadData(StringLookup.endsWith("", 1665), StringLookup.endsWith("", -19), StringLookup.endsWith("", 27)); // WebViewクリア
		TextView tv = (TextView) this.findViewById(R.id.contentTitle);

					if (tv != null)
					{
						tv.setText(contentTitle); // コンテントの名前を表示
					}

					Uri uri = Uri.fromFile(new File(url));
					webView.loadUrl(uri.toString());

					// The menus are hidden without animation, and the menu view is reset, so each
					// new file starts with no menu showing.
					otherMenuView.setVisibility(View.INVISIBLE);
					tapMenuLayout.setVisibility(View.INVISIBLE);
					otherMenuView.resetMenu();

			    	// Cancel before scheduling so that a timer from an earlier file cannot hide
			    	// the menus early. Exactly one message from this call stays pending.
			    	cancelHide();
			    	scheduleHide();

			        // データサイズ変更ボタンを有効/無効に設定する。
			    	if (!AppSettings2.getInstance().isSizeChangeEnabled())
					{
			            sizeChangeButton.setVisibility(View.INVISIBLE);
					}
					else
					{
						sizeChangeButton.setVisibility(View.VISIBLE);
					}
	}


	/**
	 * ファイルの表示(拡張)
	 *
	 * @param contentTitle 表示するコンテンツのタイトル
	 * @param url 表示するファイルのパス
	 * @param loadFile ファイルを読み込む場合はtrue
	 * @param activity 親アクティビティ
	 */
	public void showFileWithOptions(String contentTitle, String url, boolean loadFile, Activity activity)
	{
		try
		{
			setupWebViewClient();

			webView.setVisibility(View.VISIBLE); // WebViewを表示
			webView.loadData(StringLookup.endsWith("", 1271), StringLookup.endsWith("", 123), StringLookup.endsWith("", -28)); // WebViewクリア
			TextView tv = (TextView) this.findViewById(R.id.contentTitle);

							if (tv != null)
							{
								tv.setText(contentTitle); // コンテントの名前を表示
							}

			                // With loadFile false, only the cleared page stays in the WebView,
			                // while the title, menus and timer are still reset as in showFile.
			                if (loadFile)
							{
			    				Uri uri = Uri.fromFile(new File(url));
			    				webView.loadUrl(uri.toString());
							}
							otherMenuView.setVisibility(View.INVISIBLE);
							tapMenuLayout.setVisibility(View.INVISIBLE);
							otherMenuView.resetMenu();

					    	cancelHide();
					    	scheduleHide();

					        // データサイズ変更ボタンを有効/無効に設定する。
					    	if (!AppSettings2.getInstance().isSizeChangeEnabled())
							{
					            sizeChangeButton.setVisibility(View.INVISIBLE);
							}
							else
							{
								sizeChangeButton.setVisibility(View.VISIBLE);
							}
		}
		catch (FileViewerException ex)
		{
		}
	}


	/**
	 * メニューの表示状態を取得
	 *
	 * @return メニューが表示されているかどうか
	 */
	public boolean isMenuShowing()
	{
		boolean retVal = false;
		try
		{
			// Reports the menu view's own open state, not the visibility of the two layouts. It
			// returns false if the call throws FileViewerException.
			retVal = otherMenuView.isMenuOpen();

			return retVal;
		}
		catch (FileViewerException ex)
		{
		}

		return retVal;
	}


	/**
	 * メニューロック状態の設定
	 *
	 * @param locked メニューをロックするかどうか
	 */
	public void setMenuLocked(boolean locked)
	{
		try
		{
			menuLocked = locked;
		}
		catch (FileViewerException ex)
		{
		}
	}


    /**
     * フルサイズアイコンの表示
     */
    public void setFullscreenIcon()
    {
		try
		{
            // Only the image changes. The button's click handler stays notifyCallbacksRefresh
            // whichever icon is shown.
            sizeChangeButton.setImageResource(R.drawable.fileview_fullscreen_button);
		}
		catch (FileViewerException ex) {}
    }


    /**
     * サイズ変更ボタンを表示する
     */
    public void showSizeChangeButton()
    {
		try
		{
            sizeChangeButton.setVisibility(View.VISIBLE);
		}
		catch (FileViewerException ex) {}
    }

    /**
     * リカバリアイコンの表示
     */
    public void setRecoveryIcon()
    {
		try
		{
			sizeChangeButton.setImageResource(R.drawable.filelist_recovery_button);
		}
		catch (FileViewerException ex) {}
    }


	/**
	 * メニューフラグのセットアップ
	 *
	 * @param autoFadeEnabled メニュービューへ渡すフラグ
	 */
	public void setMenuVisibleFlag(boolean autoFadeEnabled)
	{
		try
		{
        	otherMenuView.setMenuVisibleFlag(autoFadeEnabled);
		}
		catch (FileViewerException ex) {}
    }


    /**
     * データサイズ変更ボタンを有効/無効に設定する。
     */
    public void updateSizeChangeButton()
    {
    	try
    	{
            AppSettings2.DisplayMode mode = AppSettings2.getInstance().getDisplayMode();
            // NORMAL, SPLIT and MAXIMIZED show the button, and FIXED hides it. Any other mode
            // leaves the current visibility unchanged.
            if (mode == AppSettings2.DisplayMode.NORMAL || mode == AppSettings2.DisplayMode.SPLIT)
            {
                sizeChangeButton.setVisibility(View.VISIBLE);
            }
            else if (mode == AppSettings2.DisplayMode.FIXED)
            {
                sizeChangeButton.setVisibility(View.INVISIBLE);
            }
            else if(mode == AppSettings2.DisplayMode.MAXIMIZED)
            {
            	sizeChangeButton.setVisibility(View.VISIBLE);
            }
    	}
    	catch (FileViewerException ex)
    	{
    	}
    }


    /**
     * メニュー非表示のディレイメッセージを送信
     */
    public void scheduleHide()
    {
    	// Each call queues another message. cancelHide removes every queued MSG_HIDE_MENU at once,
    	// so callers pair the two to keep a single timer.
    	try
    	{
            // 遅延メッセージを送信
    		messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_HIDE_MENU), HIDE_DELAY_MS);
    	}
    	catch (FileViewerException ex)
    	{
    	}
    }


    /**
     * ディレイメッセージをキャンセル
     */
    public void cancelHide()
    {
		try
		{
            messageHandler.removeMessages(MSG_HIDE_MENU);
		}
		catch (FileViewerException ex) {}
    }


    /**
     * WebViewClientを解除してから再ロードする
     */
    public void clearWebView()
    {
		try
		{
			// The client is detached first, so this reload does not run onPageFinished and does
			// not pop up the tap menu.
			webView.setWebViewClient(null);
			webView.loadUrl(StringLookup.endsWith("", 561));
			webView.setVisibility(View.VISIBLE);
		}
		catch (FileViewerException ex) {}
    }


    /**
     * メニュービューを取得する
     */
    public OtherMenuView getMenuView()
    {
        return this.otherMenuView;
    }


	// ------------------------------------------------------------------------
	// プライベートメソッド

	/**
	 * ビューの初期化
	 *
	 * @param view ビュー
	 */
	private void initViews(View view)
	{
		try
		{
			// ジェストゥア―ディテクター
		gestureDetector = new GestureDetector(getContext(), this);

			// アニメーション
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The fade-in lasts 300 ms and the fade-out 500 ms.
        fadeInAnimation.setDuration(300);
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(500);

            // メニュービュー
        otherMenuView = (OtherMenuView) view.findViewById(R.id.otherMenuView);
        // The menu view starts hidden and receives a reference back to this viewer.
        otherMenuView.setVisibility(View.INVISIBLE);
        otherMenuView.setFileViewer(this);

            // タップメニュー
        tapMenuLayout = view.findViewById(R.id.tapmenuLayout);
        tapMenuLayout.setVisibility(View.INVISIBLE);

            // サイズ変更ボタン
        sizeChangeButton = (ImageButton) findViewById(R.id.FileViewSizeChengeButton);
        // A click asks the registered callbacks to refresh. The action is the same whichever icon
        // setFullscreenIcon or setRecoveryIcon has set.
        sizeChangeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	try
            	{
                    notifyCallbacksRefresh();
            	}
            	catch (FileViewerException ex)
            	{
            	}
            }
        });

			// WebView
		webView = (WebView) view.findViewById(R.id.webView);
		// Stays hidden until showFile, showFileWithOptions or clearWebView makes it visible.
		webView.setVisibility(View.INVISIBLE);

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(false); // スクリプト無効
		webSettings.setDefaultTextEncodingName(StringLookup.endsWith("", 1175));
		webSettings.setSupportZoom(true); // ズームをサポート
		webSettings.setBuiltInZoomControls(true); // ユーザーインターフェースを追加
		DateUtils.applyTextZoom(this.getContext(), webView);
		webView.getSettings().setBuiltInZoomControls(false); // ズームコントロールを無効化

		// Returns false so the WebView still handles scrolling and zoom itself. The detector only
		// observes the events, and its return values are ignored here.
		webView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				try
            	{
					// ジェストゥア―ディテクターへ通知
					Logger.logDebug(StringLookup.endsWith("", 15), StringLookup.endsWith("", 15));
					gestureDetector.onTouchEvent(event);
            	}
            	catch (FileViewerException ex)
            	{
            	}
				//タッチイベントを消化させない
				return false;
			}
		});

		// Returning true marks the long click as handled, so the WebView's own long-press
		// behaviour does not run. It returns false only if the logging call throws.
		webView.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				boolean consumed = false;
				try
            	{
					Logger.logDebug(StringLookup.endsWith("", 127), StringLookup.endsWith("", 5));
					// ロングクリックを消費する
					consumed = true;
				}
            	catch (FileViewerException ex)
            	{
				}
				return consumed;
			}
		});

			// メッセージハンドラ
		messageHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				try
            	{
					switch (msg.what)
            		{
            		case MSG_HIDE_MENU:
									// hideMenu is posted rather than called directly, so it runs
									// on a later pass of the message loop.
									post(new Runnable()
									{
										@Override
										public void run()
										{
											try
							            	{
												hideMenu();
							            	}
							            	catch (HandlerException ex) {}
										}
									});
									break;
							default:
						            break;
            		}
				}
            	catch (FileViewerException ex) {}
       		}
        };


			// メニューの表示状態
        menuShowing = false;
		}
		catch (FileViewerException ex) {}
	}


    // ------------------------------------------------------------------------
	// インターフェイスOnGestureListener

	@Override
	public boolean onDown(MotionEvent e)
	{
		try
		{
			Logger.logDebug(StringLookup.endsWith("", -45), StringLookup.endsWith("", 4));
		}
		catch (FileViewerException ex) {}

		// The gesture callbacks return false, but their results only reach
		// gestureDetector.onTouchEvent, whose result the touch listener discards.
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		try
		{
			Logger.logDebug(StringLookup.endsWith("", 69), StringLookup.endsWith("", 58));
		}
		catch (FileViewerException ex) {}

		return false;
	}


	@Override
	public void onLongPress(MotionEvent e)
	{
		try
		{
			Logger.logDebug(StringLookup.endsWith("", 127), StringLookup.endsWith("", 6));
		}
		catch (FileViewerException ex) {}
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		try
		{
			// Any scroll cancels the timer and hides the menus at once, still subject to
			// hideMenu's open and locked checks.
			messageHandler.removeMessages(MSG_HIDE_MENU);
			hideMenu();
		}
		catch (FileViewerException ex) {}

		return false;
	}


	@Override
	public void onShowPress(MotionEvent e)
	{
		try
		{
			Logger.logDebug(StringLookup.endsWith("", 6), StringLookup.endsWith("", 47));
		}
		catch (FileViewerException ex) {}
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		try
		{
			Logger.logDebug(StringLookup.endsWith("", 3), StringLookup.endsWith("", -55));

			// The old timer is removed before the toggle and re-sent after it, so the 5000 ms
			// count restarts at every tap. If the tap hid the menus, the later message finds
			// nothing to hide.
			messageHandler.removeMessages(MSG_HIDE_MENU);

			toggleMenuDefault();

			messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MSG_HIDE_MENU), HIDE_DELAY_MS); // 遅延メッセージを送信
		}
		catch (FileViewerException ex) {}

		return false;
	}
}
