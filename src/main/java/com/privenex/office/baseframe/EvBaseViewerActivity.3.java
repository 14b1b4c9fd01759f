package com.privenex.office.baseframe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.privenex.common.baseactivity.BaseActivity;
import com.privenex.common.control.custom.DeleteImageButton;
import com.privenex.common.define.CMDefine;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.util.FileUtils;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.MainActionBar;
import com.privenex.office.baseframe.gestureproc.EvGestureCallback;
import com.privenex.office.baseframe.porting.EvPrintHelper;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice4.api.interfaces.CustomizingAPI;
import com.privenex.polarisoffice4.api.interfaces.IUserCustomizingAPI;
import com.privenex.polarisoffice5.common.EditInputFilter;
import com.privenex.polarisoffice5.common.MultiAdapter;
import com.privenex.polarisoffice5.common.MultiListItem;
import com.privenex.polarisoffice5.common.PasswordActivity;
import com.privenex.polarisoffice5.common.marker.PenDrawOptionsView;
import com.privenex.polarisoffice5.entbiz.R;
import com.privenex.polarisoffice5.panel.DictionaryPanelMain;
import com.privenex.polarisoffice5.ppt.PPTMainActivity;
import com.privenex.polarisoffice5.viewer.PDFViewerActivity;
import java.util.ArrayList;

public abstract class EvBaseViewerActivity extends BaseActivity implements SdCardListener, EvListener.ViewerListener,
        EvGestureCallback, EvPrintHelper.OnPrintListener, EvGestureCallback.msg, E, E.EV_DOCTYPE, E.EV_VIEW_MODE, E.EV_ZOOM_TYPE,
        E.EV_VIEWMODE_TYPE, E.EV_PROTECT_INFO, E.EV_REPLACE_TYPE, E.EV_GUI_EVENT, E.EV_SEARCH_TYPE,
        E.EV_DOCEXTENSION_TYPE, EvBaseE.EV_TABLE_DRAW, E.EV_SHEET_FIND_REPLACE, E.EV_ERROR_CODE,
        EvBaseE.BaseActivityEventType, EvBaseE.PopupDialogEventType, E.EV_EVENT_SET_ERROR_VALUE, E.EV_RES_STRING_ID,
        EvBaseE.EV_ACTIONBAR_EVENT, E.EV_SCROLL_COMMAND_TYPE, E.EV_SCROLL_FACTOR_TYPE, E.EV_KEY_TYPE, E.EV_THUMBNAIL_OPTION_TYPE {


    private boolean isOfficeFocused = false;

    public boolean getIsOfficeFocused() { return isOfficeFocused; }

    public boolean mIsContentSearch = false;

    protected boolean mCheckOriginalKeep;

    public boolean mbInsertFreeformShapeReady = false;

    private boolean mbReflowText = false;

    public EvInterface mEvInterface;

    protected EvBaseView mView;

    protected int mFreeDrawMode;

    public MainActionBar mMainActionBar;

    protected PenDrawOptionsView mPenDrawOption;

    protected DictionaryPanelMain m_DictionaryPanel; // 사전 추가 관련

    protected LinearLayout mFindBar;

    private EditText mFindText;

    private DeleteImageButton mFindDelete;

    private ImageButton mFindPrevBtn;

    private ImageButton mFindNextBtn;

    private ImageButton mFindSetBtn;

    protected LinearLayout mReplaceBar;

    private EditText mReplace_OrgTxt;

    private Button mFindReplaceModeBtn;

    private EditInputFilter  m_oInputFilter;

    protected AlertDialog mMsgPopup = null;
    private int mViewSearchMode;
    private PopupWindow mPopup;

    private boolean mbStartFindText = false;

    View.OnTouchListener mTouchListener;

    View.OnClickListener mClickListener;

    public boolean getCheckOriginalKeep() {
        return mCheckOriginalKeep;
    }

    public MainActionBar getMainActionBar() {
        return mMainActionBar;
    }

    private int mbMatchCase;
    private int mbMatchWhole;

    public int mDocType;

    public int mDocExtensionType;

    private String mRootPath;

    private String mFindReplaceText;

    public DictionaryPanelMain getDictionaryPanelMain() {
        return m_DictionaryPanel;
    } // 사전 추가 관련

    public boolean getReflowText() {
        return mbReflowText;
    }

    /**
     * Toggles reflow. Turning it on switches the engine to web mode, and turning it off returns it
     * to print mode.
     */
    private void onReflowText() {
        if (mbReflowText) {
            mbReflowText = false;

            mEvInterface.ISetPrintMode();
        } else {
            mbReflowText = true;
            mEvInterface.ISetWebMode();
        }
    }

    public View getmView() {
        return mView;
    }

    public PenDrawOptionsView getPenDrawOption() {
        return mPenDrawOption;
    }

    public int getFreeDrawMode() {
        return mFreeDrawMode;
    }

    public boolean isInsertFreeformShapeReady() {
        return mbInsertFreeformShapeReady;
    }

    public EditText getFindEditText() {
        return mFindText;
    }

    /**
     * Opens the password screen with request code 30. The result must be handled under that code.
     * REFAIL tells the screen that an earlier attempt failed.
     */
    protected void OnPassWordActivity(boolean bRefail) {
        Intent intent = new Intent(this, PasswordActivity.class);
        intent.putExtra("REFAIL", bRefail);
        startActivityForResult(intent, 30);
    }

    /**
     * Switches between the find bar and the replace bar, depending on which one is visible. The
     * last saved query is carried over, with the cursor at its end. If neither bar is visible,
     * nothing happens.
     */
    public void changeFindReplaceMode() {
        if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {// find모드일 때,
            initReplaceBar();
            ReplaceBarShow(true);

            if (mFindReplaceText != null) {
                mReplace_OrgTxt.setText(mFindReplaceText);
                mReplace_OrgTxt.setSelection(mReplace_OrgTxt.length());
            }
        } else if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) {// replace모드일 때,
            InitFindBar();
            FindBarShow(true);

            if (mFindReplaceText != null) {
                mFindText.setText(mFindReplaceText);
                mFindText.setSelection(mFindText.length());
            }
        }
    }

    public int getMatchCase() {
        return mbMatchCase;
    }

    public int getMatchWhole() {
        return mbMatchWhole;
    }

    public int getDocExtensionType() {
        return mDocExtensionType;
    }

    public void setMatchCase(int b) {
        mbMatchCase = b;
    }

    public void setMatchWhole(int b) {
        mbMatchWhole = b;
    }

    public int getDocType() {
        return mDocType;
    }

    public final Handler messageHandler;

    public void InitFindBar() {
        mFindBar = (LinearLayout)findViewById(R.id.find_bar);
        mFindSetBtn = (ImageButton)findViewById(R.id.find_match_button);
        mFindSetBtn.setOnClickListener(mClickListener);
        mFindSetBtn.setOnKeyListener(mFindKeyListener);
        mFindSetBtn.setLongClickable(true);
        mFindSetBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Utils.showActionBarToolTip(EvBaseViewerActivity.this, mFindBar, mFindSetBtn, R.string.find_match_button);
                return true;
            }
        });

        mFindPrevBtn = (ImageButton)findViewById(R.id.find_prev_button);
        mFindPrevBtn.setOnClickListener(mClickListener);
        // Prev and next start disabled and non-focusable.
        mFindPrevBtn.setEnabled(false);
        mFindPrevBtn.setFocusable(false);
        mFindPrevBtn.setOnKeyListener(mFindKeyListener);
        mFindPrevBtn.setLongClickable(true);
        mFindPrevBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Utils.showActionBarToolTip(EvBaseViewerActivity.this, mFindBar, mFindPrevBtn, R.string.cm_action_bar_prev_find);
                return true;
            }
        });

        mFindNextBtn = (ImageButton)findViewById(R.id.find_next_button);
        mFindNextBtn.setOnClickListener(mClickListener);
        mFindNextBtn.setEnabled(false);
        mFindNextBtn.setFocusable(false);
        mFindNextBtn.setOnKeyListener(mFindKeyListener);
        mFindNextBtn.setLongClickable(true);
        mFindNextBtn.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                Utils.showActionBarToolTip(EvBaseViewerActivity.this, mFindBar, mFindNextBtn, R.string.cm_action_bar_next_find);
                return true;
            }
        });

        mFindText = (EditText)findViewById(R.id.find_edit);
        mFindText.addTextChangedListener(findWatcher);
        mFindText.setOnKeyListener(mFindKeyListener);

        mFindText.setHint(R.string.dm_replacedlg_find_text);

        m_oInputFilter = new EditInputFilter(getApplicationContext());
        // The find query is capped at 40 characters by the input filter.
        m_oInputFilter.setMaxLength(40);
        mFindText.setFilters(m_oInputFilter.getFilters());

        mFindDelete = (DeleteImageButton)findViewById(R.id.find_delete_button);
        mFindDelete.init(mFindText);

        mFindText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Touching the field hides the dictionary panel. Returning false lets the EditText
                // still handle the touch, for focus and the cursor.
                if (m_DictionaryPanel != null && m_DictionaryPanel.isShown())
                    m_DictionaryPanel.hidePanel();

                return false;
            }
        });

        // set color theme
        CustomizingAPI _customizingAPI = CustomizingAPI.getInstance();

        mFindBar.setBackgroundColor(Color.parseColor(_customizingAPI.getActionbarBackgroundColor()));
        mFindSetBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mFindPrevBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));
        mFindNextBtn.setBackgroundDrawable(_customizingAPI.getCustomButtonBackgroundColorSelector(false));

        // The white icon theme needs its own icon set for contrast. Other themes keep the layout's
        // icons.
        if (_customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
            mFindSetBtn.setImageResource(R.drawable.title_ico_find_normal_whitetheme);
            mFindPrevBtn.setImageResource(R.drawable.find_prev_whitetheme);
            mFindNextBtn.setImageResource(R.drawable.find_next_whitetheme);
        }
    }

    public boolean isFindStarted() {
        return mbStartFindText;
    }

    /**
     * Shows or hides the find bar and keeps the action mode, the find mode and the PPT and PDF
     * state in step with it. setShowSearchBar is called in both cases.
     */
    public void FindBarShow(boolean bShow) {
        if (bShow) {
            // A newly opened bar always starts in the "not yet searched" state.
            mbStartFindText = false;

            mEvInterface.IClearFrameSet();
            OnFindDialog();
            dismissPopupWindow();

            // The replace bar is closed before the find bar is shown, so only one of the two bars
            // is visible.
            ReplaceBarClose();

            mFindBar.setVisibility(View.VISIBLE);

            mView.setActionMode(1);

            if (mDocType == 3) {
                if (this instanceof PPTMainActivity) {
                    ((PPTMainActivity)this).resetSlideManageButtonEnable();
                }

            } else if (mDocType == 5) {
                if (this instanceof PDFViewerActivity) {
                    // In PDF, find mode is entered and the annotation event is fired only if
                    // annotations are shown and find mode is not already on. The hide branch
                    // undoes this under the opposite condition.
                    if (((PDFViewerActivity)this).getAnnotShow() && !((PDFViewerActivity)this).getFindMode()) {
                        ((PDFViewerActivity)this).setFindMode(true);
                        ((PDFViewerActivity)this).OnAnnotationEvent();
                    }
                }
            }
            if (mEvInterface != null) {
                mEvInterface.ISetFindModeChange(1);
            }

            boolean bFocused = mFindText != null ? mFindText.isFocused() : false;

            if (mFindText != null && bFocused == false) {
                mFindText.requestFocus();
            }

            // The soft keyboard is not managed here during a content search.
            if (!mIsContentSearch) {
                FindbarSoftInputManager();
            }
        } else {
            if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {
                mFindBar.setVisibility(View.GONE);
            }
            mView.setActionMode(0);
            hideSoftInputInFindMode();

            if (mDocType == 3) {
                if (this instanceof PPTMainActivity) {
                    ((PPTMainActivity)this).resetSlideManageButtonEnable();
                }
            } else if (mDocType == 5) {
                if (this instanceof PDFViewerActivity) {
                    if (((PDFViewerActivity)this).getAnnotShow() == false && ((PDFViewerActivity)this).getFindMode()) {
                        ((PDFViewerActivity)this).setFindMode(false);
                        ((PDFViewerActivity)this).OnAnnotationEvent();
                    }
                }
            }
        }

        setShowSearchBar(bShow);
    }

    /**
     * Returns true only if the find bar was visible and has now been closed. Popups and dialog 10
     * are dismissed either way.
     */
    public boolean FindBarClose() {
        boolean bResult = false;

        dismissPopupWindow();
        removeDialog(10);

        if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {
            bResult = true;

            FindBarShow(false);

            mEvInterface.ISearchStop();

            mViewSearchMode = 1;
            // The query is saved before the field is cleared, so changeFindReplaceMode can restore
            // it into the other bar.
            mFindReplaceText = mFindText.getText().toString();
            mFindText.setText("");

            // The keyboard is brought back only when the editor reports caret mode 1 and the
            // activity is not in viewer mode.
            int nCaretMode = mEvInterface.IGetCaretInfo_Editor().bCaret;
            if (nCaretMode == 1 &&
                    IsViewerMode() == false) {
                ShowIme();
            }

        }

        return bResult;
    }

    PopupWindowDissmissListener mDismissListener;

    View.OnKeyListener mFindKeyListener;

    TextWatcher findWatcher;

    /**
     * Starts a search for the find-bar text only when mViewSearchMode is 1 or 255. bPrevious is 1
     * to search backwards. Sheet extension types 5, 20 and 38 go through the sheet find/replace
     * call, and all other types go through ISearchStart.
     */
    public void FindText(int bPrevious) {
        dismissPopupWindow();

        String searchStr = mFindText.getText().toString();

        if (searchStr != null && (mViewSearchMode == 1 || mViewSearchMode == 255)) {
            // Excel에서 사용되는 Find options
            if (getDocExtensionType() == 5 ||
                    getDocExtensionType() == 20 ||
                    getDocExtensionType() == 38) {

                // The sheet option bits are 8 for backwards, 2 for match case and 4 for whole
                // match. For example, a backwards, case-sensitive search gives 8 | 2 = 10.
                int findOptions = 0;

                if (bPrevious == 1) findOptions |= 8;
                if (mbMatchCase == 1) findOptions |= 2;
                if (mbMatchWhole == 1) findOptions |= 4;

                // A null replacement string makes this call a plain find.
                mEvInterface.ISheetFindReplace(searchStr, null, findOptions);
            } else {
                mEvInterface.ISearchStart(searchStr, mbMatchWhole, mbMatchCase, bPrevious, 1);
            }
            // Prev and next stay unclickable once a search is issued. Nothing in this method turns
            // them back on.
            mFindPrevBtn.setClickable(false);
            mFindNextBtn.setClickable(false);
        }
    }

    /**
     * Popwindow가 떠있는 경우 PopWindow를 dismiss 시킨다.
     */
    public boolean dismissPopupWindow() {
        if (mMsgPopup != null) {
            mMsgPopup.dismiss();
        }

        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
            // Requests a collection after dropping the popup reference.
            System.gc();
            return true;
        }

        return false;
    }

    /**
     * Converts dp to pixels for the current display. For example, 179 dp at density 2.0 gives 358
     * px.
     */
    public float dipToPx(float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * Builds and shows the search-options popup below the view with id nMainLayout. That view must
     * be an ImageButton, because it is cast and marked as selected.
     */
    public void SearchSetPopupWindow(int nMainLayout) {
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ArrayList<MultiListItem> SrcListItem = new ArrayList<MultiListItem>();
        SrcListItem.add(new MultiListItem(7, getResources().getText(R.string.dm_searchdlg_matchcase).toString(), null, R.drawable.btn_check, -1, -1, getResources().getColor(R.color.actionbar_menu_text_color_normal)));
        MultiListItem item = new MultiListItem(7, getResources().getText(R.string.dm_searchdlg_wholeword).toString(), null, R.drawable.btn_check, -1, -1, getResources().getColor(R.color.actionbar_menu_text_color_normal));
        // Doc types 2 and 38 label the second option "whole cell" instead of "whole word". Index 0
        // is always match case and index 1 is always the whole-match option.
        if (mDocType == 2 || mDocType == 38) {
            item = new MultiListItem(7, getResources().getText(R.string.dm_searchdlg_wholecell).toString(), null, R.drawable.btn_check, -1, -1, getResources().getColor(R.color.actionbar_menu_text_color_normal));
        }

        SrcListItem.get(0).setRightBtnState(mbMatchCase);
        SrcListItem.add(item);
        SrcListItem.get(1).setRightBtnState(mbMatchWhole);

        final MultiAdapter adapter = new MultiAdapter(EvBaseViewerActivity.this, SrcListItem, messageHandler);
        View layout = layoutInflater.inflate(R.layout.search_case_window, null);
        layout.setOnTouchListener(mTouchListener);
        // Extension type 6 gets the short popup, 87.5 dp high, with no find/replace mode button.
        if (6 == mEvInterface.getDocFileExtentionType(mView.mFilePath)) {
            mPopup = new PopupWindow(layout, (int)dipToPx(179), (int)dipToPx(87.5f));
            mFindReplaceModeBtn = (Button)layout.findViewById(R.id.ListSearchOptionButton);
            mFindReplaceModeBtn.setVisibility(View.GONE);
            mPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popover_bg));
        } else {
            mPopup = new PopupWindow(layout, (int)dipToPx(179), (int)dipToPx(134.5f));
            mFindReplaceModeBtn = (Button)layout.findViewById(R.id.ListSearchOptionButton);
            mFindReplaceModeBtn.setVisibility(View.VISIBLE);
            mFindReplaceModeBtn.setOnClickListener(mClickListener);
            // The mode switch is disabled for a protected sheet.
            if (mMainActionBar != null && mMainActionBar.getDocType() == 2 && mMainActionBar.IsSheetProtect()) {
                mFindReplaceModeBtn.setEnabled(false);
                mFindReplaceModeBtn.setFocusable(false);
            }

            if (IsViewerMode() == true) {
                mFindReplaceModeBtn.setVisibility(View.GONE);
                // Viewer mode hides the mode button and removes its 47 dp, so 134.5 - 47 = 87.5
                // dp, the same height as the short popup.
                mPopup.setHeight(mPopup.getHeight() - (int)dipToPx(47));
            }

            // The button label offers the other mode: replace while the find bar is visible, find
            // while the replace bar is visible.
            if (mFindBar != null && mFindBar.getVisibility() == View.VISIBLE) {
                mPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popover_bg));
                mFindReplaceModeBtn.setText(R.string.dm_replace_mode);
            }
            if (mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE) {
                mPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popover_bg));
                mFindReplaceModeBtn.setText(R.string.dm_find_mode);
            }
        }

        ListView listView = (ListView)layout.findViewById(R.id.ListSearchOption);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // toggle the check state; isOn holds the new state
                final int isOn;
                // Flips the tapped option between 0 and 1 and copies the new state into
                // mbMatchCase (position 0) or mbMatchWhole (position 1). Both are ints because
                // they are passed to the engine as ints.
                if (((MultiListItem)SrcListItem.get(position)).getRightBtnState() == 1) {
                    ((MultiListItem)SrcListItem.get(position)).setRightBtnState(0);
                    isOn = 0;
                } else {
                    ((MultiListItem)SrcListItem.get(position)).setRightBtnState(1);
                    isOn = 1;
                }
                if (isOn == 1) {
                    if (position == 0) {
                        mbMatchCase = 1;
                    } else {
                        mbMatchWhole = 1;
                    }
                } else {
                    if (position == 0)
                        mbMatchCase = 0;
                    else
                        mbMatchWhole = 0;
                }

                // The refresh is posted so that it runs after the click handling returns.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        });

        // consume move events so the option list does not react to them
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Move events are consumed so the option list does not scroll. All other events
                // return false, so taps still reach the items.
                boolean ret = false;
                switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_HOVER_MOVE:
                    ret = true;
                    break;
                }
                return ret;
            }

        });

        // A focusable popup with outside touch enabled is dismissed by a tap outside it.
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setOutsideTouchable(true);

        mPopup.setOnDismissListener(mDismissListener);

        ImageButton btn = (ImageButton)findViewById(nMainLayout);
        btn.setSelected(true);
        // The dismiss listener is given the anchor button, which was just marked as selected.
        mDismissListener.setCallerButton(btn);

        mPopup.showAsDropDown(findViewById(nMainLayout), 0, 0);
        mPopup.update();

    }

    protected void makeRootDir() {
        // The root directory is created only for a non-empty configured path. Otherwise mRootPath
        // keeps its previous value.
        if (CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH.length() > 0) {
            mRootPath = FileUtils.makeDirectory(CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH, true, this);
        }
    }
}
