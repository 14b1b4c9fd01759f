/*
 * Slide-in panel that shows either the terms of use or the online help in a JavaScript-enabled
 * WebView, with an error overlay and a retry button. The host calls showPage to choose the mode
 * and load its page, and slideIn or slideOut to move the panel sideways by the screen width;
 * onAnimationEnd then sets the final visibility from panelOpen. The WebViewClient records load
 * errors in loadFailed and shows the overlay when a page finishes. Retry clears the flag and
 * reloads the page for the current mode. The static accessors give the anonymous listeners access
 * to the private fields.
 */
package jp.co.gartalin.moreNOTE.Activity;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.CacheException3;
import jp.co.gartalin.moreNOTE_4_0.data.DateUtils;
import jp.co.gartalin.moreNOTE_4_0.data.StringLookup;

public class WebViewFragment extends Fragment implements Animation.AnimationListener {

    /**
     * Mode values for showPage and the retry button; MODE_NONE is the initial value, and retry
     * reloads nothing for it.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_TERMS = 1;
    public static final int MODE_ONLINE_HELP = 2;
    private static final int ANIMATION_DURATION_MS = 500;

    /**
     * True from the moment slideIn starts until slideOut starts, so it holds the target state, not
     * what is currently drawn.
     */
    private boolean panelOpen = false;
    private int screenWidth;
    private RelativeLayout fragmentLayout;
    private WebView webView;
    private RelativeLayout errorView;
    private TextView titleView;
    private Button backButton;
    private Button retryButton;
    private ImageButton prevButton;
    private ImageButton nextButton;

    private int mode = MODE_NONE;
    /**
     * Set by onReceivedError and read in onPageFinished; showPage and retry reset it before
     * loading, so an earlier failure does not bring the overlay back.
     */
    private boolean loadFailed = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.webview_fragment, container, false);

        WindowManager wm =
                (WindowManager) inflater.getContext().getSystemService(StringLookup.endsWith("", 106));
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        disp.getSize(size);
        // Display width in pixels, used as the horizontal travel of both slide animations; it is
        // measured once per view creation, so a later rotation keeps this width.
        screenWidth = size.x;

        fragmentLayout =
                (RelativeLayout) view.findViewById(R.id.WebViewFragmentLayout);
        webView = (WebView) view.findViewById(R.id.UseHelpWebView);
        errorView = (RelativeLayout) view.findViewById(R.id.ErrorView);
        titleView = (TextView) view.findViewById(R.id.WebViewTitleTextView);
        backButton = (Button) view.findViewById(R.id.BackSettingButton);
        retryButton = (Button) view.findViewById(R.id.RetryButton);
        prevButton = (ImageButton) view.findViewById(R.id.PrevButton);
        nextButton = (ImageButton) view.findViewById(R.id.NextButton);

        DateUtils.applyTextZoom(getActivity().getApplicationContext(), webView);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    try
                    {
                        // ロードが失敗した場合は、エラー表示を処理する
                        if (hasLoadFailed(WebViewFragment.this) ) {
                            getErrorView(WebViewFragment.this).setVisibility(View.VISIBLE);
                        } else {
                            getErrorView(WebViewFragment.this).setVisibility(View.INVISIBLE);
                        }
                    }
                    catch (CacheException3 e) {
                    }
                }
                @Override
                public void onReceivedError(
                        WebView view, int errorCode, String description,
                        String failingUrl) {
                    try
                    {
                        // ロードが失敗したフラグを設定
                        setLoadFailed(WebViewFragment.this, true);
                    }
                    catch (CacheException3 e) {
                    }
                }
            });
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isPanelOpenFor(WebViewFragment.this)) {
                    slideOut();
                }
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try
                {
                    // The flag is cleared before reloading, so a successful retry hides the
                    // overlay when the page finishes.
                    setLoadFailed(WebViewFragment.this, false);

                    switch (getMode(WebViewFragment.this)) {
                        case MODE_TERMS:
                            getWebView(WebViewFragment.this).loadUrl(StringLookup.endsWith("", -77));
                            break;
                        case MODE_ONLINE_HELP:
                            getWebView(WebViewFragment.this).loadUrl(StringLookup.endsWith("", 1333));
                            break;
                    }
                }
                catch (CacheException3 e) {
                }
            }
        });

        // The panel starts hidden unless it was already open; slideIn makes it visible only when
        // its animation ends.
        if (!panelOpen) {
            fragmentLayout.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Any mode other than MODE_TERMS, including MODE_NONE, shows the online help, but the value
     * passed in is stored unchanged and is what retry switches on.
     */
    public void showPage(int mode) {
        this.mode = mode;
        // The overlay and flag are reset before loading, so a new page starts without the previous
        // error.
        errorView.setVisibility(View.INVISIBLE);
        loadFailed = false;

        switch (mode) {
            case MODE_TERMS:
                titleView.setText(R.string.TEXTID_WORD_TERM_OF_USE);
                prevButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                webView.loadUrl(StringLookup.endsWith("", -92));
                break;

            case MODE_ONLINE_HELP:
            default:
                titleView.setText(R.string.TEXTID_WORD_ONLINE_HELP);
                prevButton.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                webView.loadUrl(StringLookup.endsWith("", 5));
                break;
        }
    }

    public boolean isPanelOpen() {
        return panelOpen;
    }

    /**
     * panelOpen is cleared before the animation starts so that onAnimationEnd hides the layout.
     * For example, on a 1080-pixel-wide screen the panel moves from offset 0 to 1080 over 500 ms.
     * A call while already closed does nothing.
     */
    public void slideOut() {
        try
        {
            if (panelOpen) {
                panelOpen = false;
                TranslateAnimation anim = new TranslateAnimation(
                        0, screenWidth, 0, 0);
                anim.setDuration(ANIMATION_DURATION_MS);
                anim.setFillAfter(false);
                anim.setFillBefore(true);
                anim.setAnimationListener(this);

                fragmentLayout.startAnimation(anim);
            }
        }
        catch (CacheException3 e) {
        }
    }

    public void slideIn() {
        try
        {
            // The layout is kept INVISIBLE with zero padding while it moves from offset
            // screenWidth back to 0; a second call while open is ignored.
            if (!panelOpen) {
                panelOpen = true;
                fragmentLayout.setVisibility(View.INVISIBLE);
                fragmentLayout.setPadding(0, 0, 0, 0);
                TranslateAnimation anim = new TranslateAnimation(
                        screenWidth, 0, 0, 0);
                anim.setDuration(ANIMATION_DURATION_MS);
                anim.setFillAfter(false);
                anim.setFillBefore(true);
                anim.setAnimationListener(this);

                fragmentLayout.startAnimation(anim);
            }
        }
        catch (CacheException3 e) {
        }
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        try
        {
            // panelOpen already holds the target state, so an opening slide ends visible and a
            // closing one ends invisible; with fillAfter false, no translation remains after the
            // animation.
            if (panelOpen) {
                fragmentLayout.setVisibility(View.VISIBLE);
            } else {
                fragmentLayout.setVisibility(View.INVISIBLE);
            }
        }
        catch (CacheException3 e) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    /**
     * Static accessors for the anonymous listeners above; setLoadFailed also returns the value it
     * stored.
     */
    static int getMode(WebViewFragment webViewFragment) {
        return webViewFragment.mode;
    }
    static RelativeLayout getErrorView(WebViewFragment webViewFragment) {
        return webViewFragment.errorView;
    }
    static WebView getWebView(WebViewFragment webViewFragment) {
        return webViewFragment.webView;
    }
    static boolean hasLoadFailed(WebViewFragment webViewFragment) {
        return webViewFragment.loadFailed;
    }
    static boolean isPanelOpenFor(WebViewFragment webViewFragment) {
        return webViewFragment.panelOpen;
    }
    static boolean setLoadFailed(WebViewFragment webViewFragment, boolean value) {
        return webViewFragment.loadFailed = value;
    }

}
