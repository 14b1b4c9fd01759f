package com.privenex.polarisoffice5.word;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.privenex.office.baseframe.EvBaseEditorActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.MemoView;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * Viewer/editor of word documents (.doc, .docx, .dot, .dotx, .hwp): the editor frame plus the
 * memo view and the header/footer options.
 */
public class WordEditorActivity extends EvBaseEditorActivity implements EvListener.WordEditorListener {

    public MemoView mMemo_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The frame looks its views up before super.onCreate, so the content comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.po_main);
        super.onCreate(savedInstanceState);

        mMemo_view = new MemoView(this);
        mMemo_view.init(this);
        mMemo_view.setVisibility(View.GONE);
        ((ViewGroup) findViewById(R.id.docViewLayout)).addView(mMemo_view);
    }

    @Override
    public void setEvListener() {
        mEvInterface.ISetListener(this, this, this, null, null, null);
    }

    /** The document is open; memo editing follows the view/edit mode. */
    @Override
    public void OnLoadComplete(int bBookmarkExist) {
        mMemo_view.setTextEnabled(!IsViewerMode());
    }

    /**
     * Header/footer option ids of the menu: 281 different first page, 288 different odd and even
     * pages, 289 link to previous header, 290 link to previous footer.
     */
    public void OnHeaderFooterOption(int id, boolean checked) {
        EV.HeaderFooterOption option = mEvInterface.IGetHeaderFooterOption();
        switch (id) {
            case 281: option.a_diffFirstPage = checked; break;
            case 288: option.a_diffOddEvenPages = checked; break;
            case 289: option.a_linkToPrevHeader = checked ? 1 : 0; break;
            case 290: option.a_linkToPrevFooter = checked ? 1 : 0; break;
            default: break;
        }
    }

    public void OnHeaderFooterOptionApply() {
        mEvInterface.ISetForceDocumentModified(true);
        mEvInterface.IReDraw();
    }

    /** Starts editing the header of the current page. */
    public void onHeaderFooter() {
        mView.setHedaerFooterEditMode(1);
        mEvInterface.ISetHaderFooterNavigation(0);
    }
}
