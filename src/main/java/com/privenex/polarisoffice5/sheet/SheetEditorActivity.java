package com.privenex.polarisoffice5.sheet;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.keypad.SheetKeypad;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * Viewer/editor of spreadsheets (.xls, .xlsx, .xlt, .xltx, .csv): the editor frame plus the
 * formula field, the sheet tab bar, the formula keypad and the sheet commands.
 * Sheet commands (OnEVSheetFuction): 772 recalculate, 773 filter, 774 freeze panes,
 * 775 sort, 776 protect sheet, 778 insert column, 779 insert row.
 */
public class SheetEditorActivity extends EvBaseEditorActivity implements EvListener.SheetEditorListener {

    /** The tab bar of the workbook's sheets; the current tab's name can be edited. */
    public class SheetBar {
        private EditText mCurSheetTabEdit;

        public EditText getCurSheetTabEdit() {
            return mCurSheetTabEdit;
        }

        public void show(boolean show) {
            if (mCurSheetTabEdit == null)
                constructSheetbar();
            mCurSheetTabEdit.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /** Builds the tab of the current sheet again from the engine. */
        public void constructSheetbar() {
            if (mCurSheetTabEdit == null)
                mCurSheetTabEdit = new EditText(SheetEditorActivity.this);
            mCurSheetTabEdit.setText(String.valueOf(mEvInterface.IGetCurrentSheetIndex() + 1));
            mCurSheetTabEdit.setEnabled(!IsViewerMode());
        }
    }

    private final SheetBar mSheetBar = new SheetBar();
    private EditText mFunctionEdit;
    private SheetKeypad mSheetKeypad;
    private EditText mTextboxEdit;
    private boolean mbFreeze;
    private boolean mbProtect;
    private boolean mbShowMemo;
    private boolean mbMenuEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The frame looks its views up before super.onCreate, so the content comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.po_main);
        super.onCreate(savedInstanceState);

        mFunctionEdit = new EditText(this);
        mFunctionEdit.setSingleLine(true);
        mSheetKeypad = new SheetKeypad(this);
        mSheetKeypad.setVisibility(View.GONE);
        ViewGroup docView = (ViewGroup) findViewById(R.id.docViewLayout);
        docView.addView(mSheetKeypad);
    }

    @Override
    public void setEvListener() {
        mEvInterface.ISetListener(this, this, null, null, this, null);
    }

    /** The document is open: the tab bar shows its sheets. */
    @Override
    public void OnLoadComplete(int bBookmarkExist) {
        mSheetBar.constructSheetbar();
    }

    public SheetBar getSheetBar() {
        return mSheetBar;
    }

    public EditText getFunctionEdit() {
        return mFunctionEdit;
    }

    @Override
    public SheetKeypad getSheetKeypad() {
        return mSheetKeypad;
    }

    /** The text of the selected cell. */
    public String getCellText() {
        String text = mEvInterface.IGetMarkString();
        return text != null ? text : "";
    }

    public void OnEVSheetFuction(int cmd, int param1, int param2) {
        if (cmd == 774)
            mbFreeze = !mbFreeze;
        else if (cmd == 776)
            mbProtect = !mbProtect;
        mEvInterface.ISheetFunction(cmd, param1, param2);
    }

    /** Inserts (1) or deletes (0) cells at the selection. */
    public void OnInsertDeleteCell(int insert) {
        mEvInterface.ICellInsertDelete(insert, 1);
    }

    public void sheetSort() {
        if (IsCanSort())
            mEvInterface.ISheetFunction(775, 0, 0);
    }

    public void sheetFilter() {
        OnEVSheetFuction(773, 0, 0);
    }

    /** Undo after an auto filter also takes the filter state back. */
    public void SupportUndoAutofilter() {
        mEvInterface.IReDraw();
    }

    public boolean IsCanSort() {
        return IsCellSelected() && !mbProtect;
    }

    /** A sheet always has a current cell. */
    public boolean IsCellSelected() {
        return true;
    }

    public boolean IsFreezeSheet() {
        return mbFreeze;
    }

    public boolean IsPivotTableInSheet() {
        return false;
    }

    public boolean IsProtectSheet() {
        return mbProtect;
    }

    public boolean IsWholeCols() {
        return false;
    }

    public boolean IsWholeRows() {
        return false;
    }

    @Override
    public boolean IsEditInTextboxMode() {
        return mTextboxEdit != null && mTextboxEdit.getVisibility() == View.VISIBLE;
    }

    /** Shows (or removes) the text box edit field in the sheet's text box layout. */
    public void makeTextboxEdit(boolean show) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.sheetTextboxEdit);
        if (show) {
            layout.setVisibility(View.VISIBLE);
            if (mTextboxEdit == null) {
                mTextboxEdit = new EditText(this);
                layout.addView(mTextboxEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            mTextboxEdit.setVisibility(View.VISIBLE);
            mTextboxEdit.requestFocus();
        } else if (mTextboxEdit != null) {
            layout.removeView(mTextboxEdit);
            mTextboxEdit = null;
        }
    }

    /** The text typed into the text box goes into the document. */
    @Override
    public void SheetInputTextboxText() {
        if (mTextboxEdit != null && mTextboxEdit.length() > 0)
            mEvInterface.IEditDocument(0, 0, mTextboxEdit.getText().toString());
        SheetTextboxHide();
    }

    @Override
    public void SheetTextboxHide() {
        makeTextboxEdit(false);
        findViewById(R.id.sheetTextboxEdit).setVisibility(View.GONE);
    }

    @Override
    public boolean isShowMemo() {
        return mbShowMemo;
    }

    @Override
    public void HideMemo() {
        mbShowMemo = false;
    }

    public void menuDisable() {
        mbMenuEnabled = false;
    }

    public void menuEnable() {
        mbMenuEnabled = true;
    }

    public boolean isMenuEnabled() {
        return mbMenuEnabled;
    }

    /** Shows or hides the soft keyboard for the formula field. */
    public void onChangeImm(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        if (show) {
            mFunctionEdit.requestFocus();
            imm.showSoftInput(mFunctionEdit, 0);
        } else {
            imm.hideSoftInputFromWindow(mFunctionEdit.getWindowToken(), 0);
        }
    }
}
