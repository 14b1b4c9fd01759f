/*
 * A LinearLayout panel that inflates one of several button-grid layouts, listens for clicks on its
 * buttons and reports each click to a Handler as a Message. After construction, one initialize
 * method must run before the selection methods are used, because the button lists start out null.
 * That method inflates a layout, sets mLayerType and m_nButtonCount, fills one of three button
 * lists (plain Buttons, ImageButtons or LinearLayout containers) and loads labels or icons from
 * resource arrays. mLayerType then decides which list setSelection, isSelected, getSelection,
 * clearSelection and setAllEnable work on, over indices 0 to m_nButtonCount-1. A click clears the
 * selection, marks the clicked view, maps its id to a 1-based number and passes it to
 * onSendMessage. onLocaleChanged registers the listeners again and reloads texts, icons, direction
 * labels and the title for the current mode.
 */
package com.privenex.polarisoffice5.panel.kit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.util.CMLog;
import com.privenex.common.util.Utils;
import com.privenex.polarisoffice5.common.LocaleChangeListener;
import com.privenex.polarisoffice5.entbiz.R;

import java.util.ArrayList;

/**
 * The panel is its own click listener for every managed button. As a LocaleChangeListener it is
 * told when to reload its locale-dependent resources.
 */
public class PanelList extends LinearLayout implements LocaleChangeListener, View.OnClickListener {

    /**
     * Mode values stored in mLayerType. IMAGE routes the selection methods to mImageBtnList.
     * LAYER_LEFT, LAYER_LEFT_RIGHT, LAYER_FONT_FACE and TEXT_STYLE route them to mLayerBtnList.
     * TEXT, and any other value, routes them to mTextBtnList.
     */
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int LAYER_FONT_FACE = 2;
    public static final int TEXT_STYLE = 3;
    public static final int LAYER_LEFT = 4;
    public static final int LAYER_LEFT_RIGHT = 5;

    /**
     * Number of active buttons. It is the upper bound of every loop and index check in the
     * selection methods, so whichever list the mode selects must hold at least this many entries.
     */
    private int m_nButtonCount;
    /**
     * Resource array ids kept so onLocaleChanged can reload texts or icons. A value of 0, the
     * field default, means no array was given, and that reload is skipped.
     */
    private int m_nTextArray;
    private int m_nImageArray;
    private int m_nLayerArray;
    /**
     * mLayerType holds one of the mode constants above. mHandlerId becomes Message.what for every
     * click message.
     */
    private int mLayerType;
    private int mHandlerId;

    /**
     * Stays null until addHandler runs; while it is null, clicks still change selection but send
     * nothing.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * When -1, onLocaleChanged leaves the title alone. It is set by initializeFontface and by the
     * three-argument initializeImageArray.
     */
    private int mTitleResId;
    /**
     * isTextStyle makes initializeTextRes style the sixth and seventh labels. isBidi makes
     * onLocaleChanged relabel the two direction buttons.
     */
    private boolean isTextStyle = false;
    private boolean isBidi = false;

    /**
     * Each mode fills only the lists it needs. The others stay null, which onLocaleChanged checks
     * for and the getters may return.
     */
    private ArrayList<Button> mTextBtnList;
    private ArrayList<ImageButton> mImageBtnList;
    private ArrayList<LinearLayout> mLayerBtnList;

    /**
     * Only stores the context for inflation and resource lookups. No child views exist until an
     * initialize method inflates one.
     */
    public PanelList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Inflates the fixed font-style layout and sets TEXT_STYLE mode with nCount buttons, labelled
     * from the string array nArrayId. addEventTextStyle collects the containers only when nCount
     * is 7, so the count must match that layout.
     */
    public void initializeTextStyleArray(int nCount, int nArrayId) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_list_font_style, this, true);
        isTextStyle = true;
        mLayerType = PanelList.TEXT_STYLE;
        m_nButtonCount = nCount;
        m_nTextArray = nArrayId;
        // Must come before initializeTextRes, because addEventTextStyle creates mTextBtnList and
        // initializeTextRes writes labels into it.
        addEventTextStyle();
        initializeTextRes(m_nTextArray);
    }
    /**
     * Inflates the layout nResId and sets TEXT mode. That layout must provide Buttons with ids
     * button_01 up to the requested count, and addEventText handles counts 2 to 9.
     */
    public void initializeTextArray(int nResId, int nCount, int nArrayId) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(nResId, this, true);
        mLayerType = PanelList.TEXT;
        m_nButtonCount = nCount;
        m_nTextArray = nArrayId;
        // addEventText builds mTextBtnList before initializeTextRes fills it; swapping the two
        // calls would dereference a null list.
        addEventText();
        initializeTextRes(m_nTextArray);
    }

    /**
     * Same as the three-argument form, using the default text-list layout.
     */
    public void initializeTextArray(int nCount, int nArrayId) {
        initializeTextArray(R.layout.panel_list_text, nCount, nArrayId);
    }
    /**
     * Same wiring as initializeTextArray, but labels come from initializeSheetCellFormatTextRes,
     * which never applies text-style formatting. The mode is TEXT, so a locale change reloads the
     * labels through initializeTextRes.
     */
    public void initializeSheetCellFormatArray(int nResId, int nCount, int nArrayId) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(nResId, this, true);
        mLayerType = PanelList.TEXT;
        m_nButtonCount = nCount;
        m_nTextArray = nArrayId;
        addEventText();
        initializeSheetCellFormatTextRes(m_nTextArray);
    }

    /**
     * Inflates nResId and collects the LinearLayout containers b1 to b12 that the layout provides.
     * Clicks are wired on the first nCount of them, and the mode is set to LAYER_LEFT_RIGHT.
     */
    public void initializeLayerImageArrayLineType(int nResId, int nCount) {
        m_nButtonCount = nCount;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(nResId, this, true);
        mLayerBtnList = new ArrayList<LinearLayout>(m_nButtonCount);

        // Ids missing from the layout are skipped rather than added as null. List positions
        // therefore follow the order in which ids are found, and the list holds only the
        // containers that exist.
        LinearLayout btnLayout = null;
        btnLayout = (LinearLayout)findViewById(R.id.b1);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b2);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b3);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b4);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b5);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b6);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b7);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b8);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b9);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b10);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b11);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        btnLayout = (LinearLayout)findViewById(R.id.b12);
        if (null != btnLayout) {
            mLayerBtnList.add(btnLayout);
        }

        // nCount must not exceed the number of containers found, since get(i) is called for every
        // i below nCount.
        int i =0;
        for (i = 0; i < m_nButtonCount; i++) {
            mLayerBtnList.get(i).setOnClickListener(this);
        }

        // LAYER_LEFT_RIGHT makes the selection methods work on mLayerBtnList, the list filled
        // above.
        mLayerType = PanelList.LAYER_LEFT_RIGHT;
    }

    /**
     * Inflates the image-list layout and sets IMAGE mode. addEventImage wires nCount of its eight
     * ImageButtons, and initializeImageRes sets their icons from the typed array nArrayId.
     */
    public void initializeImageArray(int nCount, int nArrayId) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_list_image, this, true);
        mLayerType = PanelList.IMAGE;
        m_nButtonCount = nCount;
        m_nImageArray = nArrayId;
        addEventImage();
        initializeImageRes(m_nImageArray);
    }



    /**
     * Inflates the font layout in LAYER_FONT_FACE mode with eight containers and no title.
     */
    public void initializeFontface() {
        m_nImageArray = R.array.fontfacelist;

        // When the reported locale type is 1, the _ko font-face array id is stored instead of the
        // default one.
        int nLocale = Utils.getCurrentLocaleType(mContext.getResources());

        if(nLocale == 1){
            m_nImageArray = R.array.fontfacelist_ko;
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_list_font, this, true);
        mLayerType = PanelList.LAYER_FONT_FACE;
        // Fixed at 8, which addEvenLayer matches with its case for button_01 to button_08.
        m_nButtonCount = 8;
        // -1 tells onLocaleChanged that this panel has no title to refresh.
        mTitleResId = -1;
        addEvenLayer();

        // Runs after inflation, because updateFontResource looks up the sixth to eighth centre
        // Buttons in the inflated layout.
        updateFontResource();
    }

    /**
     * Same as the no-argument form, but it also shows the title view with title_resid and keeps
     * that id for locale refreshes.
     */
    public void initializeFontface(int title_resid) {
        m_nImageArray = R.array.fontfacelist;

        int nLocale = Utils.getCurrentLocaleType(mContext.getResources());

        if(nLocale == 1){
            m_nImageArray = R.array.fontfacelist_ko;
        }

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_list_font, this, true);
        mLayerType = PanelList.LAYER_FONT_FACE;
        m_nButtonCount = 8;
        mTitleResId = title_resid;

        // Runs only after inflation, since setTitle looks up the title view in the inflated
        // layout.
        setTitle();
        addEvenLayer();

        updateFontResource();
    }

    /**
     * Two-container LAYER_LEFT_RIGHT panel from the number layout. isBidi stays false, so a locale
     * change does not relabel its buttons.
     */
    public void initializeNumber() {
        m_nTextArray = R.array.text_direction_str;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_list_text_number, this, true);
        mLayerType = PanelList.LAYER_LEFT_RIGHT;
        m_nButtonCount = 2;

        addEvenLayer();
    }

    /**
     * Two-container LAYER_LEFT_RIGHT panel from the text-direction layout. isBidi makes
     * onLocaleChanged reset the LTR and RTL labels.
     */
    public void initializeBidi() {
        m_nTextArray = R.array.text_direction_str;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_list_text_dir, this, true);
        mLayerType = PanelList.LAYER_LEFT_RIGHT;
        m_nButtonCount = 2;
        isBidi = true;

        addEvenLayer();
    }


    /**
     * Same as initializeImageArray(nCount, nArrayId), except that it also shows and keeps the
     * title from title_resid.
     */
    public void initializeImageArray(int nCount, int nArrayId, int title_resid) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.panel_list_image, this, true);
        mLayerType = PanelList.IMAGE;
        m_nButtonCount = nCount;
        m_nImageArray = nArrayId;
        mTitleResId = title_resid;
        setTitle();
        addEventImage();
        initializeImageRes(m_nImageArray);
    }

    /**
     * The title view is optional. If the inflated layout has none, nothing happens and the id
     * stays stored.
     */
    private void setTitle() {
        TextView tv = (TextView) findViewById(R.id.title);
        if(tv != null){
            tv.setVisibility(View.VISIBLE);
            tv.setText(mTitleResId);
        }
    }

    /**
     * Would look up the eight centre Buttons if mTextBtnList is null, then set entry i of the
     * typed array as the left drawable of button i. setCompoundDrawablesWithIntrinsicBounds sizes
     * each drawable itself, and id 0 means no drawable.
     */
    @SuppressWarnings("unused")
    private void initializeLayerRes(int nArrayId) {
        if (mTextBtnList == null) {
            mTextBtnList = new ArrayList<Button>(m_nButtonCount);
            mTextBtnList.add((Button)findViewById(R.id.button01center));
            mTextBtnList.add((Button)findViewById(R.id.button02center));
            mTextBtnList.add((Button)findViewById(R.id.button03center));
            mTextBtnList.add((Button)findViewById(R.id.button04center));
            mTextBtnList.add((Button)findViewById(R.id.button05center));
            mTextBtnList.add((Button)findViewById(R.id.button06center));
            mTextBtnList.add((Button)findViewById(R.id.button07center));
            mTextBtnList.add((Button)findViewById(R.id.button08center));
        }

        TypedArray imgArray = mContext.getResources().obtainTypedArray(nArrayId);

        // Iterates over the typed array's length, so the array must not hold more entries than the
        // list has Buttons.
        for(int i = 0; i < imgArray.length(); i++){
            int id1 = imgArray.getResourceId(i, 0);
            mTextBtnList.get(i).setCompoundDrawablesWithIntrinsicBounds(id1, 0, 0, 0);
         }
        // TypedArray must be recycled after use so the framework can reuse it.
        imgArray.recycle();
    }

    /**
     * Copies the strings of nArrayId onto mTextBtnList in order. The loop runs to the string
     * count, not m_nButtonCount, so the array must not be longer than the list.
     */
    private void initializeTextRes(int nArrayId) {
        String mButtonText[] = mContext.getResources().getStringArray(nArrayId);
        // Logs both counts so a mismatch between the button count and the array length shows up in
        // the log.
        CMLog.d("#####","m_nButtonCount:"+m_nButtonCount+","+mButtonText.length);
        int i =0;
        for (i = 0; i < mButtonText.length; i++) {
            mTextBtnList.get(i).setText(mButtonText[i]);
        }

        // The wrap reads the text that the loop above has just set, so each call starts again from
        // the plain string. A second call after a locale change does not stack tags, for example
        // around <i><b>label</b></i>.
        if(isTextStyle){
            // italic and underline buttons show their label in their own style
            mTextBtnList.get(5).setText(Html.fromHtml("<i><b>"+mTextBtnList.get(5).getText() + "</b></i>"));
            mTextBtnList.get(6).setText(Html.fromHtml("<u><b>"+mTextBtnList.get(6).getText()+ "</b></u>"));
        }
    }

    /**
     * Same copy as initializeTextRes without the style step. The array length must not exceed the
     * list size here either.
     */
    private void initializeSheetCellFormatTextRes(int nArrayId) {
        String mButtonText[] = mContext.getResources().getStringArray(nArrayId);
        CMLog.d("#####","m_nButtonCount:"+m_nButtonCount+","+mButtonText.length);
        int i =0;
        for (i = 0; i < mButtonText.length; i++) {
            mTextBtnList.get(i).setText(mButtonText[i]);
        }
    }

    /**
     * Sets entry i of the typed array nArrayId as the image of ImageButton i. A missing entry
     * reads as 0 through getResourceId's default.
     */
    private void initializeImageRes(int nArrayId) {
        TypedArray imgArray = mContext.getResources().obtainTypedArray(nArrayId);
        for(int i = 0; i < imgArray.length(); i++){
            int id = imgArray.getResourceId(i, 0);
            mImageBtnList.get(i).setImageResource(id);
         }
        imgArray.recycle();
    }

    /**
     * Looks up eight fixed ImageButtons, keeps and wires the first m_nButtonCount of them and
     * hides the rest. m_nButtonCount must be between 0 and 8, because button[i] and button[j]
     * index an array of eight.
     */
    private void addEventImage() {
        mImageBtnList = new ArrayList<ImageButton>(m_nButtonCount);
        int i =0;

        ImageButton[] button = new ImageButton[8];
        button[0] = (ImageButton)findViewById(R.id.button_01);
        button[1] = (ImageButton)findViewById(R.id.button_02);
        button[2] = (ImageButton)findViewById(R.id.button_03);
        button[3] = (ImageButton)findViewById(R.id.button_04);
        button[4] = (ImageButton)findViewById(R.id.button_05);
        button[5] = (ImageButton)findViewById(R.id.button_06);
        button[6] = (ImageButton)findViewById(R.id.button_07);
        button[7] = (ImageButton)findViewById(R.id.button_08);

        // After this loop i equals m_nButtonCount, which is where the hiding loop starts. For
        // example, a count of 5 keeps button_01 to button_05 and sets button_06 to button_08 to
        // GONE.
        for (i = 0; i < m_nButtonCount; i++) {
            mImageBtnList.add(button[i]);
        }
        // hide the buttons that are not used
        for(int j=i; j<8; j++){
            button[j].setVisibility(GONE);
        }
        for (i = 0; i < m_nButtonCount; i++) {
            mImageBtnList.get(i).setOnClickListener(this);
        }
    }

    /**
     * Builds two parallel lists for TEXT_STYLE mode. mLayerBtnList holds the clickable containers
     * used for selection, and mTextBtnList holds the centre Buttons whose labels initializeTextRes
     * sets.
     */
    private void addEventTextStyle() {
        mLayerBtnList = new ArrayList<LinearLayout>(m_nButtonCount);

        // Containers are collected only for a count of 7. Any other count leaves mLayerBtnList
        // empty before the listener loop indexes it.
        if(m_nButtonCount ==7){
            LinearLayout button_01 = (LinearLayout)findViewById(R.id.button_01);
            LinearLayout button_02 = (LinearLayout)findViewById(R.id.button_02);
            LinearLayout button_03 = (LinearLayout)findViewById(R.id.button_03);
            LinearLayout button_04 = (LinearLayout)findViewById(R.id.button_04);
            LinearLayout button_05 = (LinearLayout)findViewById(R.id.button_05);
            LinearLayout button_06 = (LinearLayout)findViewById(R.id.button_06);
            LinearLayout button_07 = (LinearLayout)findViewById(R.id.button_07);
            mLayerBtnList.add(button_01);
            mLayerBtnList.add(button_02);
            mLayerBtnList.add(button_03);
            mLayerBtnList.add(button_04);
            mLayerBtnList.add(button_05);
            mLayerBtnList.add(button_06);
            mLayerBtnList.add(button_07);
         }

        int i =0;
        for (i = 0; i < m_nButtonCount; i++) {
            mLayerBtnList.get(i).setOnClickListener(this);
        }

        // Always built with seven centre Buttons, whatever the count, because initializeTextRes
        // styles entries 5 and 6.
        mTextBtnList = new ArrayList<Button>(m_nButtonCount);
        mTextBtnList.add((Button)findViewById(R.id.button01center));
        mTextBtnList.add((Button)findViewById(R.id.button02center));
        mTextBtnList.add((Button)findViewById(R.id.button03center));
        mTextBtnList.add((Button)findViewById(R.id.button04center));
        mTextBtnList.add((Button)findViewById(R.id.button05center));
        mTextBtnList.add((Button)findViewById(R.id.button06center));
        mTextBtnList.add((Button)findViewById(R.id.button07center));
    }


    /**
     * Fills mLayerBtnList with button_01 up to button_N for N from 2 to 8, then makes the panel
     * their click listener. For any other count the list stays empty.
     */
    private void addEvenLayer() {
        mLayerBtnList = new ArrayList<LinearLayout>(m_nButtonCount);

        switch(m_nButtonCount) {
            case 2:
                LinearLayout button_01 = (LinearLayout)findViewById(R.id.button_01);
                LinearLayout button_02 = (LinearLayout)findViewById(R.id.button_02);
                mLayerBtnList.add(button_01);
                mLayerBtnList.add(button_02);
                break;
            case 3:
                button_01 = (LinearLayout)findViewById(R.id.button_01);
                button_02 = (LinearLayout)findViewById(R.id.button_02);
                LinearLayout button_03 = (LinearLayout)findViewById(R.id.button_03);
                mLayerBtnList.add(button_01);
                mLayerBtnList.add(button_02);
                mLayerBtnList.add(button_03);
                break;
            case 4:
                button_01 = (LinearLayout)findViewById(R.id.button_01);
                button_02 = (LinearLayout)findViewById(R.id.button_02);
                button_03 = (LinearLayout)findViewById(R.id.button_03);
                LinearLayout button_04 = (LinearLayout)findViewById(R.id.button_04);
                mLayerBtnList.add(button_01);
                mLayerBtnList.add(button_02);
                mLayerBtnList.add(button_03);
                mLayerBtnList.add(button_04);
                break;
            case 5:
                button_01 = (LinearLayout)findViewById(R.id.button_01);
                button_02 = (LinearLayout)findViewById(R.id.button_02);
                button_03 = (LinearLayout)findViewById(R.id.button_03);
                button_04 = (LinearLayout)findViewById(R.id.button_04);
                LinearLayout button_05 = (LinearLayout)findViewById(R.id.button_05);
                mLayerBtnList.add(button_01);
                mLayerBtnList.add(button_02);
                mLayerBtnList.add(button_03);
                mLayerBtnList.add(button_04);
                mLayerBtnList.add(button_05);
                break;
            case 6:
                button_01 = (LinearLayout)findViewById(R.id.button_01);
                button_02 = (LinearLayout)findViewById(R.id.button_02);
                button_03 = (LinearLayout)findViewById(R.id.button_03);
                button_04 = (LinearLayout)findViewById(R.id.button_04);
                button_05 = (LinearLayout)findViewById(R.id.button_05);
                LinearLayout button_06 = (LinearLayout)findViewById(R.id.button_06);
                mLayerBtnList.add(button_01);
                mLayerBtnList.add(button_02);
                mLayerBtnList.add(button_03);
                mLayerBtnList.add(button_04);
                mLayerBtnList.add(button_05);
                mLayerBtnList.add(button_06);
                break;
            case 7:
                button_01 = (LinearLayout)findViewById(R.id.button_01);
                button_02 = (LinearLayout)findViewById(R.id.button_02);
                button_03 = (LinearLayout)findViewById(R.id.button_03);
                button_04 = (LinearLayout)findViewById(R.id.button_04);
                button_05 = (LinearLayout)findViewById(R.id.button_05);
                button_06 = (LinearLayout)findViewById(R.id.button_06);
                LinearLayout button_07 = (LinearLayout)findViewById(R.id.button_07);
                mLayerBtnList.add(button_01);
                mLayerBtnList.add(button_02);
                mLayerBtnList.add(button_03);
                mLayerBtnList.add(button_04);
                mLayerBtnList.add(button_05);
                mLayerBtnList.add(button_06);
                mLayerBtnList.add(button_07);
                break;

            case 8:
                button_01 = (LinearLayout)findViewById(R.id.button_01);
                button_02 = (LinearLayout)findViewById(R.id.button_02);
                button_03 = (LinearLayout)findViewById(R.id.button_03);
                button_04 = (LinearLayout)findViewById(R.id.button_04);
                button_05 = (LinearLayout)findViewById(R.id.button_05);
                button_06 = (LinearLayout)findViewById(R.id.button_06);
                button_07 = (LinearLayout)findViewById(R.id.button_07);
                LinearLayout button_08 = (LinearLayout)findViewById(R.id.button_08);
                mLayerBtnList.add(button_01);
                mLayerBtnList.add(button_02);
                mLayerBtnList.add(button_03);
                mLayerBtnList.add(button_04);
                mLayerBtnList.add(button_05);
                mLayerBtnList.add(button_06);
                mLayerBtnList.add(button_07);
                mLayerBtnList.add(button_08);
                break;
        }

        // The listener loop runs over m_nButtonCount, so it relies on the switch having added
        // exactly that many containers.
        int i =0;
        for (i = 0; i < m_nButtonCount; i++) {
            mLayerBtnList.get(i).setOnClickListener(this);
        }
    }

    /**
     * Marked unused. If mTextBtnList is null, it collects Buttons button_01 up to button_N for N
     * from 2 to 9, then sets each one's left drawable from the typed array nArrayId.
     */
    @SuppressWarnings("unused")
    private void addEventLayerButton(int nArrayId) {
        if (mTextBtnList == null) {
        mTextBtnList = new ArrayList<Button>(m_nButtonCount);
            switch(m_nButtonCount) {
                case 2:
                    mTextBtnList.add((Button)findViewById(R.id.button_01));
                    mTextBtnList.add((Button)findViewById(R.id.button_02));
                    break;
                case 3:
                    mTextBtnList.add((Button)findViewById(R.id.button_01));
                    mTextBtnList.add((Button)findViewById(R.id.button_02));
                    mTextBtnList.add((Button)findViewById(R.id.button_03));
                    break;
                case 4:
                    mTextBtnList.add((Button)findViewById(R.id.button_01));
                    mTextBtnList.add((Button)findViewById(R.id.button_02));
                    mTextBtnList.add((Button)findViewById(R.id.button_03));
                    mTextBtnList.add((Button)findViewById(R.id.button_04));
                    break;
                case 5:
                    mTextBtnList.add((Button)findViewById(R.id.button_01));
                    mTextBtnList.add((Button)findViewById(R.id.button_02));
                    mTextBtnList.add((Button)findViewById(R.id.button_03));
                    mTextBtnList.add((Button)findViewById(R.id.button_04));
                    mTextBtnList.add((Button)findViewById(R.id.button_05));
                    break;

                case 6:
                    mTextBtnList.add((Button)findViewById(R.id.button_01));
                    mTextBtnList.add((Button)findViewById(R.id.button_02));
                    mTextBtnList.add((Button)findViewById(R.id.button_03));
                    mTextBtnList.add((Button)findViewById(R.id.button_04));
                    mTextBtnList.add((Button)findViewById(R.id.button_05));
                    mTextBtnList.add((Button)findViewById(R.id.button_06));
                    break;
                case 7:
                    mTextBtnList.add((Button)findViewById(R.id.button_01));
                    mTextBtnList.add((Button)findViewById(R.id.button_02));
                    mTextBtnList.add((Button)findViewById(R.id.button_03));
                    mTextBtnList.add((Button)findViewById(R.id.button_04));
                    mTextBtnList.add((Button)findViewById(R.id.button_05));
                    mTextBtnList.add((Button)findViewById(R.id.button_06));
                    mTextBtnList.add((Button)findViewById(R.id.button_07));
                    break;
                case 8:
                    mTextBtnList.add((Button)findViewById(R.id.button_01));
                    mTextBtnList.add((Button)findViewById(R.id.button_02));
                    mTextBtnList.add((Button)findViewById(R.id.button_03));
                    mTextBtnList.add((Button)findViewById(R.id.button_04));
                    mTextBtnList.add((Button)findViewById(R.id.button_05));
                    mTextBtnList.add((Button)findViewById(R.id.button_06));
                    mTextBtnList.add((Button)findViewById(R.id.button_07));
                    mTextBtnList.add((Button)findViewById(R.id.button_08));
                    break;
                case 9:
                    mTextBtnList.add((Button)findViewById(R.id.button_01));
                    mTextBtnList.add((Button)findViewById(R.id.button_02));
                    mTextBtnList.add((Button)findViewById(R.id.button_03));
                    mTextBtnList.add((Button)findViewById(R.id.button_04));
                    mTextBtnList.add((Button)findViewById(R.id.button_05));
                    mTextBtnList.add((Button)findViewById(R.id.button_06));
                    mTextBtnList.add((Button)findViewById(R.id.button_07));
                    mTextBtnList.add((Button)findViewById(R.id.button_08));
                    mTextBtnList.add((Button)findViewById(R.id.button_09));
                    break;
            }
        }
        TypedArray imgArray = mContext.getResources().obtainTypedArray(nArrayId);
        // Returns before touching the list if no typed array is obtained.
        if(imgArray == null)
            return;

        for(int i = 0; i < imgArray.length(); i++){
            int id = imgArray.getResourceId(i, 0);
            // setCompoundDrawables uses the drawable's current bounds, unlike the
            // WithIntrinsicBounds variant used elsewhere.
            mTextBtnList.get(i).setCompoundDrawables(mContext.getResources().getDrawable(id), null, null, null);
         }
        imgArray.recycle();
    }

    /**
     * Collects Buttons button_01 up to button_N for N from 2 to 9 into mTextBtnList and wires
     * their clicks. Other counts leave the list empty.
     */
    private void addEventText() {
        mTextBtnList = new ArrayList<Button>(m_nButtonCount);
        switch(m_nButtonCount) {
            case 2:
                mTextBtnList.add((Button)findViewById(R.id.button_01));
                mTextBtnList.add((Button)findViewById(R.id.button_02));
                break;
            case 3:
                mTextBtnList.add((Button)findViewById(R.id.button_01));
                mTextBtnList.add((Button)findViewById(R.id.button_02));
                mTextBtnList.add((Button)findViewById(R.id.button_03));
                break;
            case 4:
                mTextBtnList.add((Button)findViewById(R.id.button_01));
                mTextBtnList.add((Button)findViewById(R.id.button_02));
                mTextBtnList.add((Button)findViewById(R.id.button_03));
                mTextBtnList.add((Button)findViewById(R.id.button_04));
                break;
            case 5:
                mTextBtnList.add((Button)findViewById(R.id.button_01));
                mTextBtnList.add((Button)findViewById(R.id.button_02));
                mTextBtnList.add((Button)findViewById(R.id.button_03));
                mTextBtnList.add((Button)findViewById(R.id.button_04));
                mTextBtnList.add((Button)findViewById(R.id.button_05));
                break;

            case 6:
                mTextBtnList.add((Button)findViewById(R.id.button_01));
                mTextBtnList.add((Button)findViewById(R.id.button_02));
                mTextBtnList.add((Button)findViewById(R.id.button_03));
                mTextBtnList.add((Button)findViewById(R.id.button_04));
                mTextBtnList.add((Button)findViewById(R.id.button_05));
                mTextBtnList.add((Button)findViewById(R.id.button_06));
                break;

            case 7:
                mTextBtnList.add((Button)findViewById(R.id.button_01));
                mTextBtnList.add((Button)findViewById(R.id.button_02));
                mTextBtnList.add((Button)findViewById(R.id.button_03));
                mTextBtnList.add((Button)findViewById(R.id.button_04));
                mTextBtnList.add((Button)findViewById(R.id.button_05));
                mTextBtnList.add((Button)findViewById(R.id.button_06));
                mTextBtnList.add((Button)findViewById(R.id.button_07));
                break;
            case 8:
                mTextBtnList.add((Button)findViewById(R.id.button_01));
                mTextBtnList.add((Button)findViewById(R.id.button_02));
                mTextBtnList.add((Button)findViewById(R.id.button_03));
                mTextBtnList.add((Button)findViewById(R.id.button_04));
                mTextBtnList.add((Button)findViewById(R.id.button_05));
                mTextBtnList.add((Button)findViewById(R.id.button_06));
                mTextBtnList.add((Button)findViewById(R.id.button_07));
                mTextBtnList.add((Button)findViewById(R.id.button_08));
                break;
            case 9:
                mTextBtnList.add((Button)findViewById(R.id.button_01));
                mTextBtnList.add((Button)findViewById(R.id.button_02));
                mTextBtnList.add((Button)findViewById(R.id.button_03));
                mTextBtnList.add((Button)findViewById(R.id.button_04));
                mTextBtnList.add((Button)findViewById(R.id.button_05));
                mTextBtnList.add((Button)findViewById(R.id.button_06));
                mTextBtnList.add((Button)findViewById(R.id.button_07));
                mTextBtnList.add((Button)findViewById(R.id.button_08));
                mTextBtnList.add((Button)findViewById(R.id.button_09));
                break;
        }

        int i =0;
        for (i = 0; i < m_nButtonCount; i++) {
            mTextBtnList.get(i).setOnClickListener(this);
        }
    }

    /**
     * Turns a click on any managed view into a 1-based number. The selection is cleared first,
     * then the clicked view's selected flag is flipped, and the number and the new state are
     * reported.
     */
    @Override
    public void onClick(View v) {
        int nID = 0;

        // Clearing first keeps at most one button selected in the list the mode routes to, before
        // the clicked view is flipped below.
        clearSelection();

        // The three id families (button_0N, bN and button0Ncenter) share one number. For example,
        // button_03, b3 and button03center all give 3. An id not listed keeps nID at 0.
        switch(v.getId()){
        case R.id.button_01:
        case R.id.b1:
        case R.id.button01center:
            nID = 1;
            break;
        case R.id.button_02:
        case R.id.b2:
        case R.id.button02center:
            nID = 2;
            break;
        case R.id.button_03:
        case R.id.b3:
        case R.id.button03center:
            nID = 3;
            break;
        case R.id.button_04:
        case R.id.b4:
        case R.id.button04center:
            nID = 4;
            break;
        case R.id.button_05:
        case R.id.b5:
        case R.id.button05center:
            nID = 5;
            break;
        case R.id.button_06:
        case R.id.b6:
        case R.id.button06center:
            nID = 6;
            break;
        case R.id.button_07:
        case R.id.b7:
        case R.id.button07center:
            nID = 7;
            break;
        case R.id.button_08:
        case R.id.b8:
        case R.id.button08center:
            nID = 8;
            break;
        // button_09 and b9 give 9; b10 to b12 come only from the line-type layout, and no centre
        // id exists beyond 08.
        case R.id.button_09:
        case R.id.b9:
            nID = 9;
            break;
        case R.id.b10:
            nID = 10;
            break;
        case R.id.b11:
            nID = 11;
            break;
        case R.id.b12:
            nID = 12;
            break;
        }

        // For a view held in the list that clearSelection walks, the flag has just been cleared,
        // so the view ends up selected.
        if(v.isSelected())
            v.setSelected(false);
        else
            v.setSelected(true);

        // Sent after the flag changes, so arg2 in the message reflects the new state.
        onSendMessage(nID);
    }

    /**
     * Makes nIdx (0-based) the only selected button in the list chosen by mLayerType. An index
     * outside 0 to m_nButtonCount-1 is ignored, but only after the selection has already been
     * cleared.
     */
    public void setSelection(int nIdx) {
        clearSelection();

        if (nIdx < 0 || nIdx >= m_nButtonCount)
            return;

        // Same three-way routing on mLayerType as in the other selection methods, so each method
        // reads and writes the same list.
        if (mLayerType == PanelList.IMAGE) {
            mImageBtnList.get(nIdx).setSelected(true);
        } else if (mLayerType == PanelList.LAYER_LEFT || mLayerType == PanelList.LAYER_LEFT_RIGHT || mLayerType == PanelList.LAYER_FONT_FACE || mLayerType == PanelList.TEXT_STYLE) {
            mLayerBtnList.get(nIdx).setSelected(true);
        } else {
            mTextBtnList.get(nIdx).setSelected(true);
        }
    }

    /**
     * Returns the selected flag of button nIdx, or false for an index outside 0 to
     * m_nButtonCount-1.
     */
    public boolean isSelected(int nIdx) {
        if (nIdx < 0 || nIdx >= m_nButtonCount)
            return false;

        if (mLayerType == PanelList.IMAGE) {
            return mImageBtnList.get(nIdx).isSelected();
        } else if (mLayerType == PanelList.LAYER_LEFT || mLayerType == PanelList.LAYER_LEFT_RIGHT || mLayerType == PanelList.LAYER_FONT_FACE || mLayerType == PanelList.TEXT_STYLE) {
            return mLayerBtnList.get(nIdx).isSelected();
        } else {
            return mTextBtnList.get(nIdx).isSelected();
        }
    }

    /**
     * Returns the index of the first selected button in the mode's list, or -1 if none is selected
     * or the list is empty. The emptiness checks stop an empty list from being indexed.
     */
    public int getSelection() {
        if (mLayerType == PanelList.IMAGE) {
            for (int i = 0; i < m_nButtonCount; i++) {
                if(mImageBtnList.size() == 0)
                    return -1;

                if (mImageBtnList.get(i).isSelected()) {
                    return i;
                }
            }
        } else if (mLayerType == PanelList.LAYER_LEFT || mLayerType == PanelList.LAYER_LEFT_RIGHT || mLayerType == PanelList.LAYER_FONT_FACE || mLayerType == PanelList.TEXT_STYLE) {
            if (mLayerBtnList.size() == 0)
                return -1;
            for (int i = 0; i < m_nButtonCount; i++)
                if (mLayerBtnList.get(i).isSelected())
                    return i;
        } else {
            for (int i = 0; i < m_nButtonCount; i++) {
                if (mTextBtnList.size() == 0)
                    return -1;

                if (mTextBtnList.get(i).isSelected()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Clears the selected flag on the first m_nButtonCount entries of the mode's list; it is also
     * called at the start of every click and every setSelection.
     */
    public void clearSelection() {
        if (mLayerType == PanelList.IMAGE) {
            for (int i = 0; i < m_nButtonCount; i++) {
                mImageBtnList.get(i).setSelected(false);
            }
        } else if (mLayerType == PanelList.LAYER_LEFT || mLayerType == PanelList.LAYER_LEFT_RIGHT || mLayerType == PanelList.LAYER_FONT_FACE || mLayerType == PanelList.TEXT_STYLE) {
            for (int i = 0; i < m_nButtonCount; i++) {
                mLayerBtnList.get(i).setSelected(false);
            }
        } else {
            for (int i = 0; i < m_nButtonCount; i++) {
                mTextBtnList.get(i).setSelected(false);
            }
        }
    }

    /**
     * Clears one button's flag. Only negative indices are ignored, so callers must keep nIdx below
     * the list size.
     */
    public void clearSelection(int nIdx) {
        if (nIdx < 0)
            return;

        if (mLayerType == PanelList.IMAGE) {
            mImageBtnList.get(nIdx).setSelected(false);
        } else if (mLayerType == PanelList.LAYER_LEFT || mLayerType == PanelList.LAYER_LEFT_RIGHT || mLayerType == PanelList.LAYER_FONT_FACE || mLayerType == PanelList.TEXT_STYLE) {
            mLayerBtnList.get(nIdx).setSelected(false);
        } else {
            mTextBtnList.get(nIdx).setSelected(false);
        }
    }

    /**
     * Enables or disables the first m_nButtonCount entries of the mode's list together.
     */
    public void setAllEnable(boolean flag) {
        if (mLayerType == PanelList.IMAGE) {
            for (int i = 0; i < m_nButtonCount; i++) {
                mImageBtnList.get(i).setEnabled(flag);
            }
        } else if (mLayerType == PanelList.LAYER_LEFT || mLayerType == PanelList.LAYER_LEFT_RIGHT || mLayerType == PanelList.LAYER_FONT_FACE || mLayerType == PanelList.TEXT_STYLE) {
            for (int i = 0; i < m_nButtonCount; i++) {
                mLayerBtnList.get(i).setEnabled(flag);
            }
        } else {
            for (int i = 0; i < m_nButtonCount; i++) {
                mTextBtnList.get(i).setEnabled(flag);
            }
        }
    }

    /**
     * Stores the handler and the what value for later click messages. A later call replaces both.
     */
    public void addHandler(Handler oHandler, int nMessageId) {
        mHandler = oHandler;
        mHandlerId = nMessageId;
    }

    /**
     * Does nothing without a handler. Otherwise it sends what = mHandlerId, arg1 = nID (1-based)
     * and arg2 = 1 if button nID-1 is selected, else 0. A click on button_02 in its selected
     * state, for example, sends arg1 2 and arg2 1.
     */
    public void onSendMessage(int nID) {
        if (mHandler != null) {
            // Message.obtain takes a Message from the framework pool instead of allocating a new
            // one.
            Message oMessage = Message.obtain();
            oMessage.what = mHandlerId;
            oMessage.arg1 = nID;
            // nID 0, from an unmapped id, becomes index -1, which isSelected rejects, so arg2 is
            // 0.
            if (isSelected(nID-1))
                oMessage.arg2 = 1;
            else
                oMessage.arg2 = 0;
            mHandler.sendMessage(oMessage);
        }
    }

    /**
     * Called on a locale change. It registers this panel as listener again on every active button
     * and reloads the mode's locale-dependent content, then the title if one was set.
     */
    @Override
    public void onLocaleChanged() {
        int i =0;
        // Each non-null list is indexed up to m_nButtonCount, so every list that exists must hold
        // at least that many entries.
        for (i = 0; i < m_nButtonCount; i++) {
            if (mTextBtnList != null) {
                mTextBtnList.get(i).setOnClickListener(this);
            }
            if (mLayerBtnList != null) {
                mLayerBtnList.get(i).setOnClickListener(this);
            }
        }

        switch(mLayerType) {
        case TEXT:
            // TEXT and TEXT_STYLE reload labels only when an array id was stored. TEXT_STYLE also
            // redoes the bold italic and underline styling, because isTextStyle is still set.
            if (m_nTextArray > 0)
                initializeTextRes(m_nTextArray);
            break;
        case IMAGE:
            if (m_nImageArray > 0)
                initializeImageRes(m_nImageArray);
            break;
        case LAYER_FONT_FACE:
            // The id is reset to the default font array without the locale check done at
            // initialization. updateFontResource then picks the icons for the current locale type.
            m_nImageArray = R.array.fontfacelist;
            updateFontResource();
            break;
        case TEXT_STYLE:
            if (m_nTextArray > 0)
                initializeTextRes(m_nTextArray);
            break;
        case LAYER_LEFT_RIGHT:
            // Only the direction panel relabels. It looks up the button_01_center and
            // button_02_center Buttons by id, and they must exist in that layout.
            if (isBidi) {
                Button btn = (Button) findViewById(R.id.button_01_center);
                btn.setText(R.string.dm_direction_ltr);
                btn = (Button) findViewById(R.id.button_02_center);
                btn.setText(R.string.dm_direction_rtl);
            }
            break;
        }

        // Refreshes the title text from the stored id unless the id is -1. A layout without a
        // title view is skipped.
        if (-1 != mTitleResId) {
            TextView tv = (TextView) findViewById(R.id.title);
            if(tv != null)
                tv.setText(mTitleResId);
        }
    }

    /**
     * Each getter returns the panel's own list object, so changes made through it affect the
     * panel. It is null if the current mode never built that list.
     */
    public ArrayList<Button> getTextBtnList() {
        return this.mTextBtnList;
    }

    public ArrayList<ImageButton> getImageBtnList() {
        return this.mImageBtnList;
    }

    public ArrayList<LinearLayout> getLinearBtnList() {
        return this.mLayerBtnList;
    }

    /**
     * Sets the left icon of the sixth, seventh and eighth centre Buttons to either the hangul or
     * the default font selectors, depending on whether the locale type is 1.
     */
    private void updateFontResource(){
        if(Utils.getCurrentLocaleType(mContext.getResources()) == 1){
            Drawable newLoacaleImage = mContext.getResources().getDrawable(R.drawable.panel_icon_font_text_hangul_gulim_selector);
            // setCompoundDrawables draws within the drawable's bounds, so each icon is given its
            // intrinsic size first; with empty bounds it would not be visible.
            newLoacaleImage.setBounds(0, 0, newLoacaleImage.getIntrinsicWidth(), newLoacaleImage.getIntrinsicHeight());
            ((Button)findViewById(R.id.button06center)).setCompoundDrawables(newLoacaleImage, null, null, null);
            newLoacaleImage = mContext.getResources().getDrawable(R.drawable.panel_icon_font_text_hangul_dotum_selector);
            newLoacaleImage.setBounds(0, 0, newLoacaleImage.getIntrinsicWidth(), newLoacaleImage.getIntrinsicHeight());
            ((Button)findViewById(R.id.button07center)).setCompoundDrawables(newLoacaleImage, null, null, null);
            newLoacaleImage = mContext.getResources().getDrawable(R.drawable.panel_icon_font_text_hangul_batang_selector);
            newLoacaleImage.setBounds(0, 0, newLoacaleImage.getIntrinsicWidth(), newLoacaleImage.getIntrinsicHeight());
            ((Button)findViewById(R.id.button08center)).setCompoundDrawables(newLoacaleImage, null, null, null);
        } else {
            Drawable newLoacaleImage = mContext.getResources().getDrawable(R.drawable.panel_icon_font_text_gulim_selector);
            newLoacaleImage.setBounds(0, 0, newLoacaleImage.getIntrinsicWidth(), newLoacaleImage.getIntrinsicHeight());
            ((Button)findViewById(R.id.button06center)).setCompoundDrawables(newLoacaleImage, null, null, null);
            newLoacaleImage = mContext.getResources().getDrawable(R.drawable.panel_icon_font_text_dotum_selector);
            newLoacaleImage.setBounds(0, 0, newLoacaleImage.getIntrinsicWidth(), newLoacaleImage.getIntrinsicHeight());
            ((Button)findViewById(R.id.button07center)).setCompoundDrawables(newLoacaleImage, null, null, null);
            newLoacaleImage = mContext.getResources().getDrawable(R.drawable.panel_icon_font_text_batang_selector);
            newLoacaleImage.setBounds(0, 0, newLoacaleImage.getIntrinsicWidth(), newLoacaleImage.getIntrinsicHeight());
            ((Button)findViewById(R.id.button08center)).setCompoundDrawables(newLoacaleImage, null, null, null);
        }
    }
}
