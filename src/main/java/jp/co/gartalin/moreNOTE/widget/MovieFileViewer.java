/*
 * Plays one movie file in a view layered with a menu overlay, a tap overlay and a media
 * controller. playFile first plays a URI built from a looked-up prefix and the package name. That
 * clip's first completion moves state to STATE_PLAYING, attaches the controller and loads the
 * chosen file, whose preparation then shows the controls. Touches on the root view feed a
 * GestureDetector, and once playing, each single tap toggles the overlays. A delayed
 * MSG_HIDE_CONTROLS message, sent after a show or tap and removed by cancelHide, posts
 * hideControls, whose effect depends on fullScreen and menuMode.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.co.gartalin.moreNOTE.Activity.MainActivity;
import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.Logger;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.ExportFailure2;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;
import jp.co.gartalin.moreNOTE_4_0.data.ViewerFailure;

public class MovieFileViewer extends FileViewerBaseView implements GestureDetector.OnGestureListener
{
	private static final String EMPTY_TEXT = "";

	// メンバ変数宣言
	private Context context = null;
	/**
	 * Set only by playFile, and setFullScreen calls setLocked on it, so playFile with a non-null
	 * activity must come before setFullScreen.
	 */
	private MainActivity activity = null;
	private MyVideoView videoView = null;
	private MovieMenuView menuView = null;
	private MovieTapView tapView = null;
	private Handler handler = null;
	private MyMediaController mediaController = null;
	private GestureDetector gestureDetector = null;

	private AlphaAnimation fadeInAnimation = null;
	private AlphaAnimation fadeOutAnimation = null;

	// 定数宣言
	private final static int HIDE_DELAY_MS = 5000;
	/**
	 * This is the what code of the delayed message that hides the overlays; scheduleHide and taps
	 * send it, and cancelHide removes it.
	 */
	private final static int MSG_HIDE_CONTROLS = 2;
	/**
	 * STATE_NONE lasts from playFile until the first completion, and while it holds, single taps
	 * do not toggle the controls.
	 */
	private final static int STATE_NONE = 0;
	private final static int STATE_PLAYING = 1;

	private int state = STATE_NONE;
	private ImageButton sizeButton = null;
	View rootView = null;
	private boolean fullScreen = false;
	/**
	 * When true, each completion after the first seeks to 0 and restarts playback.
	 */
	private boolean looping = false;

	String filePath = null;
	String fileName = null;

	/**
	 * When true, hideControls hides only tapView, and only in full screen, leaving menuView up.
	 */
	private boolean menuMode = false;

	/**
	 * コンストラクタ
	 *
	 * @param context	コンテキスト
	 * @param attrs		属性セット
	 */
	public MovieFileViewer( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		this.context = context;
		// With a non-null root, inflate attaches the layout's children and returns that root, so
		// rootView is this viewer itself.
		rootView = LayoutInflater.from( context ).inflate( R.layout.movie_fileviewer, this );
		initViews( rootView );
	}

	/**
	 * ビューを初期化する。コンストラクタからのみ呼ぶこと
	 */
	private final void initViews( View view )
	{
		try
		{
			gestureDetector = new GestureDetector( this.getContext(), this );

			fadeInAnimation = new AlphaAnimation( 0.0f, 1.0f );
			fadeInAnimation.setDuration( 300 );
			fadeOutAnimation = new AlphaAnimation( 1.0f, 0.0f );
			fadeOutAnimation.setDuration( 500 );

			videoView = (MyVideoView)findViewById( R.id.movieFileView );

			menuView = (MovieMenuView)view.findViewById( R.id.movieMenuView );
			// Both overlays start INVISIBLE and get a back reference to this viewer through
			// setFileViewer.
			menuView.setVisibility( View.INVISIBLE );
			menuView.setFileViewer( this );

			tapView = (MovieTapView)view.findViewById( R.id.movieTapView );
			tapView.setVisibility( View.INVISIBLE );
			tapView.setFileViewer( this );

			sizeButton = (ImageButton)findViewById( R.id.FileViewSizeChengeButton );
			// A click on the size button is forwarded to notifyCallbacksRefresh.
			sizeButton.setOnClickListener(
					new ImageButton.OnClickListener()
					{
						@Override
						public void onClick( View v )
						{
							try
							{
								notifyCallbacksRefresh();
							}
							catch( ExportFailure2 e )
							{
							}
						}
					});

			// Returning true after feeding the detector keeps the events that follow ACTION_DOWN
			// coming to this listener, which GestureDetector needs to report onSingleTapUp even
			// though onDown returns false.
			rootView.setOnTouchListener(
					new OnTouchListener()
					{
						@Override
						public boolean onTouch( View v, MotionEvent event )
						{
							boolean result = false;
							try
							{
								Logger.logDebug(StringLookup.endsWith("", 17), StringLookup.endsWith("", 5));
								gestureDetector.onTouchEvent( event );
								result = true;
							}
							catch( ExportFailure2 e )
							{
							}
							return result;
						}
					});

			handler = new Handler()
			{
				@Override
				public void handleMessage( Message msg )
				{
					try
					{
						switch( msg.what )
						{
						case MSG_HIDE_CONTROLS:
							Logger.logDebug( StringLookup.endsWith("", 189), StringLookup.endsWith("", 37) );
							// The hide is not run inside handleMessage; it is queued as a Runnable
							// on this view and runs afterwards.
							post(
									new Runnable()
									{

										@Override
										public void run()
										{
											try
											{
												hideControls();
											}
											catch( ViewerFailure e )
											{
											}
										}
									});
							break;

						default:
							break;
						}
					}
					catch( ExportFailure2 e )
					{
					}
				}
			};

			looping = false;
			fullScreen = false;
		}
		catch( ExportFailure2 e )
		{
		}
	}

	/**
	 * 動画再生開始
	 *
	 * @param title	表示する動画ファイルのタイトル
	 * @param path	表示する動画ファイルの絶対パス
	 */
	public void playFile( final String title, final String path, final String name, Activity activity )
	{
		// Without an activity nothing is set up: the main activity is refreshed and the method
		// returns early.
		if( null == activity )
		{
			// アクティビティが無い場合はリフレッシュさせる
			refreshMainActivity();
			return;
		}
		this.activity = (MainActivity)activity;

		// 表示タイトルの設定
		TextView contentTitle = (TextView)findViewById( R.id.contentTitle );
		if( null != contentTitle )
			contentTitle.setText( title );

		// reset cancels any pending hide, hides both overlays and releases the previous playback
		// before the new paths are stored.
		reset();

		fileName = name;
		filePath = path;

		try
		{
			videoView.setVisibility( View.VISIBLE );
			videoView.requestFocus();

			// A fresh controller is made on every call but is kept off the video view until the
			// first completion.
			mediaController = new MyMediaController( context );
			mediaController.setFileViewer( this );
			videoView.setMediaController( null );

			// Each new file restarts the two-step sequence, in which the clip from the URI below
			// plays first while state is STATE_NONE.
			state = STATE_NONE;
			videoView.setVideoURI( Uri.parse( StringLookup.endsWith(EMPTY_TEXT, 6) + context.getPackageName() + EMPTY_TEXT ) );

			videoView.setOnPreparedListener(
					new MediaPlayer.OnPreparedListener()
					{
						@Override
						public void onPrepared( MediaPlayer mp )
						{
							Logger.logDebug( StringLookup.endsWith("", 134), StringLookup.endsWith("", 4) );
							// Controls are shown only when the file loaded after the first
							// completion is prepared, though playback starts for both clips.
							if( STATE_PLAYING == state )
							{
								notifyIndexChanged( 3 );
								menuView.setVisibility( View.INVISIBLE );
								tapView.setVisibility( View.INVISIBLE );

								menuView.reset();
								menuView.refresh();

								// menuView was just made INVISIBLE, so toggleControls takes its
								// show branch. Calling cancelHide before scheduleHide leaves a
								// single hide message pending.
								toggleControls( true );
								cancelHide();
								scheduleHide();
							}
							videoView.start2();
						}
					});
			videoView.setOnSeekCompleteListener(
					new MediaPlayer.OnSeekCompleteListener()
					{
						@Override
						public void onSeekComplete( MediaPlayer mp )
						{
							try
							{
								Logger.logDebug( StringLookup.endsWith("", 127), StringLookup.endsWith("", 120) );
							}
							catch( ExportFailure2 e )
							{
							}
						}
					});

			videoView.setCompletionListener(
					new MediaPlayer.OnCompletionListener()
					{
						@Override
						public void onCompletion( MediaPlayer mp )
						{
							Logger.logDebug( StringLookup.endsWith("", 76), StringLookup.endsWith("", 4));
							// The first completion belongs to the initial clip: state becomes
							// STATE_PLAYING, the controller is attached and filePath is loaded.
							if( STATE_NONE == state )
							{
								// 最初の Completion
								state = STATE_PLAYING;
								videoView.setMediaController( mediaController );
								mediaController.setAnchorView( (View)findViewById( R.id.myMediaController ) );
								menuView.setFileInfo( filePath, fileName );
								videoView.setVideoFile( filePath );
							}
							else
							{
								// Later completions restart from 0 only when looping is set;
								// otherwise playback stays at the end.
								if( looping )
								{
									// ループ再生の場合は先頭から再生し直す
									videoView.seekTo2( 0 );
									videoView.start2();
									videoView.showMediaController();
								}
							}
						}
					});
		}
		catch( Exception e )
		{
			// Any exception during setup is logged and the main activity refreshed.
			Logger.logError( StringLookup.endsWith("", 156), e.getMessage() );
			refreshMainActivity();
		}

		// This check sits after the try block, so it runs even when setup failed. When the setting
		// is enabled, the button is left as it was.
		if( !AppSettings2.getInstance().isSizeButtonEnabled() )
		{
			sizeButton.setVisibility( View.INVISIBLE );
		}
	}

	/**
	 * 全画面表示を設定する
	 */
	public void setFullScreen( boolean fullScreen )
	{
		this.fullScreen = fullScreen;
		activity.setLocked( fullScreen );
		// Entering full screen hides the overlays at once, while leaving full screen does not show
		// them.
		if( true == fullScreen )
		{
			hideControls();
		}
		menuView.setFullScreen( fullScreen );
	}

	public boolean isMenuVisible()
	{
		boolean result = false;
		try
		{
			result = menuView.isMenuShown();
		}
		catch( ExportFailure2 e )
		{
		}
		return result;
	}

	/**
	 * サイズ変更ボタンの表示を更新する
	 */
	public void updateSizeButton()
	{
		AppSettings2.DisplayMode mode = AppSettings2.getInstance().getDisplayMode();
		// NORMAL, THUMBNAIL and ZOOM show the button and LIST hides it; any other mode leaves its
		// visibility unchanged.
		if( ( AppSettings2.DisplayMode.NORMAL == mode ) || ( AppSettings2.DisplayMode.THUMBNAIL == mode ) )
		{
			sizeButton.setVisibility( View.VISIBLE );
		}
		else if( AppSettings2.DisplayMode.LIST == mode )
		{
			sizeButton.setVisibility( View.INVISIBLE );
		}
		else if( AppSettings2.DisplayMode.ZOOM == mode )
		{
			sizeButton.setVisibility( View.VISIBLE );
		}
	}

	/**
	 * プレイヤーをリセットする
	 */
	public void reset()
	{
		try
		{
			cancelHide();

			if( null != tapView )
				tapView.setVisibility( View.INVISIBLE );
			if( null != menuView )
				menuView.setVisibility( View.INVISIBLE );

			videoView.release2();
		}
		catch( ExportFailure2 e )
		{
		}
	}

	public void setMenuMode( boolean mode )
	{
		try
		{
			menuMode = mode;
		}
		catch( ExportFailure2 e )
		{
		}
	}

	public void setMenuEnabled( boolean enabled )
	{
		try
		{
			menuView.setMenuEnabled( enabled );
		}
		catch( ExportFailure2 e )
		{
		}
	}

	/**
	 * コントローラを隠す
	 */
	private final void hideControls()
	{
		// Nothing is hidden while the menu reports itself shown, or when both overlays are already
		// INVISIBLE.
		if( isMenuVisible() || ( View.INVISIBLE == tapView.getVisibility() && View.INVISIBLE == menuView.getVisibility() ) )
		{
			// 隠す必要がないので何もしない
		}
		else
		{
			// In menu mode only tapView is faded out, and only in full screen, so menuView stays
			// visible.
			if( true == menuMode )
			{
				if( true == fullScreen )
				{
					if( View.VISIBLE == tapView.getVisibility() )
					{
						setMenuEnabled( true );
						tapView.startAnimation( menuView.fadeOutAnimation );
						tapView.setVisibility( View.INVISIBLE );
					}
				}
			}
			else
			{
				// Outside menu mode, each visible overlay fades out with menuView's
				// fadeOutAnimation and is then set INVISIBLE.
				setMenuEnabled( true );
				if( View.VISIBLE == tapView.getVisibility() )
				{
					tapView.startAnimation( menuView.fadeOutAnimation );
					tapView.setVisibility( View.INVISIBLE );
				}
				if( View.VISIBLE == menuView.getVisibility() )
				{
					menuView.startAnimation( menuView.fadeOutAnimation );
					menuView.setVisibility( View.INVISIBLE );
				}
			}
		}
	}

	/**
	 * コントローラの表示を切り替える
	 */
	private final void toggleControlsDefault()
	{
		try
		{
			toggleControls( false );
		}
		catch( ExportFailure2 e )
		{
		}
	}

	/**
	 * コントローラが表示されていれば隠し、隠れていれば表示する
	 *
	 * @param showMediaController コントローラを表示させる場合はtrue
	 */
	private final void toggleControls( boolean showMediaController )
	{
		try
		{
			// menuView's visibility alone decides the direction: if it is shown, hideControls runs
			// and the pending hide is removed; otherwise overlays are shown.
			if( View.VISIBLE == menuView.getVisibility() )
			{
				hideControls();
				handler.removeMessages( MSG_HIDE_CONTROLS );
			}
			else
			{
				setMenuEnabled( true );
				// The flag matters only outside full screen: true shows tapView and the controller
				// but keeps menuView hidden, while false shows menuView too. In full screen both
				// branches show only menuView.
				if( true == showMediaController )
				{
					if( fullScreen )
					{
						tapView.setVisibility( View.INVISIBLE );
						menuView.startAnimation( menuView.fadeInAnimation );
						menuView.setVisibility( View.VISIBLE );
					}
					else
					{
						tapView.startAnimation( menuView.fadeInAnimation );
						tapView.setVisibility( View.VISIBLE );
						videoView.showMediaController();
						menuView.setVisibility( View.INVISIBLE );
					}
				}
				else
				{
					if( fullScreen )
					{
						tapView.setVisibility( View.INVISIBLE );
						menuView.startAnimation( menuView.fadeInAnimation );
						menuView.setVisibility( View.VISIBLE );
					}
					else
					{
						tapView.startAnimation( menuView.fadeInAnimation );
						tapView.setVisibility( View.VISIBLE );
						videoView.showMediaController();
						menuView.startAnimation( menuView.fadeInAnimation );
						menuView.setVisibility( View.VISIBLE );
					}
				}
			}
		}
		catch( ExportFailure2 e )
		{
		}
	}

	/**
	 * サイズ変更ボタンに縮小用の画像を設定する
	 */
	public void setRecoveryIcon()
	{
		try
		{
			sizeButton.setImageResource( R.drawable.filelist_recovery_button );
		}
		catch( ExportFailure2 e )
		{
		}
	}

	/**
	 * サイズ変更ボタンに全画面用の画像を設定する
	 */
	public void setFullscreenIcon()
	{
		try
		{
			sizeButton.setImageResource( R.drawable.fileview_fullscreen_button );
		}
		catch( ExportFailure2 e )
		{
		}
	}

	/**
	 * サイズ変更ボタンを表示させる
	 */
	public void showSizeButton()
	{
		try
		{
			sizeButton.setVisibility( View.VISIBLE );
		}
		catch( ExportFailure2 e )
		{
		}
	}

	/**
	 * 一定時間後にコントローラを隠す
	 */
	public void scheduleHide()
	{
		try
		{
			// HIDE_DELAY_MS is 5000, so the overlays hide five seconds later unless cancelHide or
			// a tap removes the message first.
			handler.sendMessageDelayed( handler.obtainMessage( MSG_HIDE_CONTROLS ), HIDE_DELAY_MS );
		}
		catch( ExportFailure2 e )
		{
		}
	}

	/**
	 * コントローラを隠すスケジュールを止める
	 */
	public void cancelHide()
	{
		try
		{
			handler.removeMessages( MSG_HIDE_CONTROLS );
		}
		catch( ExportFailure2 e )
		{
		}
	}

	@Override
	public boolean onDown( MotionEvent e )
	{
		try
		{
			Logger.logDebug( StringLookup.endsWith("", 18), StringLookup.endsWith("", 4));
		}
		catch( ExportFailure2 e1 )
		{
		}
		// Returning false does not stop tap detection, because the touch listener consumes the
		// event stream itself.
		return false;
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		try
		{
			Logger.logDebug( StringLookup.endsWith("", 4), StringLookup.endsWith("", 75) );
		}
		catch( ExportFailure2 e )
		{
		}
		return false;
	}

	@Override
	public void onLongPress( MotionEvent e )
	{
		try
		{
			Logger.logDebug( StringLookup.endsWith("", 1475), StringLookup.endsWith("", 6) );
		}
		catch( ExportFailure2 e1 )
		{
		}
	}

	@Override
	public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY )
	{
		try
		{
		    Logger.logDebug(StringLookup.endsWith("", 4), StringLookup.endsWith("", 4));
		}
		catch( ExportFailure2 e )
		{
		}
		return false;
	}

	@Override
	public void onShowPress( MotionEvent e )
	{
		try
		{
			Logger.logDebug( StringLookup.endsWith("", 5), StringLookup.endsWith("", 35) );
		}
		catch( ExportFailure2 e1 )
		{
		}
	}

	@Override
	public boolean onSingleTapUp( MotionEvent e )
	{
		try
		{
			Logger.logDebug( StringLookup.endsWith("", 31), StringLookup.endsWith("", 46));
			// 再生状態の場合はコントローラの表示を切り替える
			if( STATE_NONE != state )
			{
				// The pending hide is removed before toggling and a new one sent afterwards, so
				// the 5000 ms delay restarts at each tap.
				handler.removeMessages( MSG_HIDE_CONTROLS );
				toggleControlsDefault();
				handler.sendMessageDelayed( handler.obtainMessage( MSG_HIDE_CONTROLS ), HIDE_DELAY_MS );
			}
		}
		catch( ExportFailure2 e1 )
		{
		}
		return false;
	}

	/**
	 * メニュービューを返す
	 */
	public MovieMenuView getMenuView()
	{
		return menuView;
	}

	/**
	 * 再生状態を返す
	 */
	public boolean isPlaying()
	{
		boolean result = false;
		try
		{
			// Playing is reported as whether the video size is known, not from the player's own
			// play state.
			result = videoView.isVideoSizeKnown();
		}
		catch( ExportFailure2 e )
		{
		}
		return result;
	}

	/**
	 * 現在の再生位置を返す
	 *
	 * @return currentPostion	現在の再生位置
	 */
	public int getCurrentPosition()
	{
		// The position stays 0 if ExportFailure2 is thrown.
		int currentPostion = 0;
		try
		{
			currentPostion = videoView.getCurrentPosition();
		}
		catch( ExportFailure2 e )
		{
		}
		return currentPostion;
	}

	/**
	 * 再生時間内であれば指定位置から再生する
	 *
	 * @param position	再生位置
	 */
	public void seekTo( int position )
	{
        // Positions up to and including the duration are accepted: with a 60000 ms duration, 60000
        // seeks and 60001 is ignored.
        if( videoView.getDuration() >= position )
		{
			videoView.showMediaController();
			videoView.seekTo2( position );
			videoView.start2();
		}
	}

	/**
	 * ループ再生の設定
	 *
	 * @param looping	ループ再生する場合はtrue
	 */
	public void setLooping( boolean looping )
	{
		try
		{
			// Both the viewer's flag, which is read on completion, and menuView's copy are
			// updated.
			this.looping = looping;
			menuView.setLooping( looping );
		}
		catch( ExportFailure2 e )
		{
		}
	}
}
