/*
 * Overlay toolbar for a document viewer: it inflates its own layout, wires click handlers on the
 * page navigation, tool switches (pointer, pen, eraser), pen colour and width pickers and a clear
 * button, and forwards each tool choice to the PDFFileViewer handed in through setViewer. Shared
 * fields menuState, toolMode, penColor, penStyle, overlayShown and animating hold the UI state;
 * every click handler reads them first and ignores taps while an animation runs, and the tool and
 * pen handlers also require the fully shown menu. setMenuState either snaps the views straight to
 * a state through applyMenuState or animates toward it and snaps at the end. setViewer has to be
 * called before any handler or setter that reaches pdfViewer runs.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.AppSettings2;
import jp.co.gartalin.moreNOTE_4_0.data.BusyFlag;
import jp.co.gartalin.moreNOTE_4_0.data.ConfigFailure;
import jp.co.gartalin.moreNOTE_4_0.data.DecodeException2;
import jp.co.gartalin.moreNOTE_4_0.data.DeviceException;

public class TapMenuView extends FrameLayout {
    /**
     * Tool modes kept in toolMode; setToolMode switches on these four values to set the switch
     * icons and tell the viewer which input mode to use.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_POINTER = 1;
    public static final int MODE_PEN = 2;
    public static final int MODE_ERASER = 3;
    /**
     * Pen colour codes; the colour popup lists black, blue, red, green in that order, so a tapped
     * grid position equals these values (0 to 3) and is passed straight to setPenColor.
     */
    public static final int PEN_COLOR_BLUE = 1;
    public static final int PEN_STYLE_THICK = 2;
    /**
     * Pen style codes; the style popup lists thin, medium, thick, so grid positions 0, 1 and 2 map
     * directly onto these values.
     */
    private static final int PEN_STYLE_MEDIUM = 1;
    private static final int PEN_STYLE_THIN = 0;
    private static final int DEFAULT_TOOL_MODE = MODE_NONE;
    /**
     * Menu states for menuState; applyMenuState treats any value other than MENU_SHOWN and
     * MENU_TITLE_ONLY, such as 0, as the collapsed state with the upper bar slid off screen.
     */
    private static final int MENU_TITLE_ONLY = 2;
    private static final int MENU_SHOWN = 1;
    private static final int PEN_COLOR_RED = 2;
    private static final int PEN_COLOR_GREEN = 3;
    public static final int PEN_COLOR_BLACK = 0;
    private static final int MENU_ANIMATION_DURATION_MS = 300;
    /**
     * Popup currently built by createPopupGrid; each picker tap replaces it with a new window, and
     * the item listeners dismiss whichever one this field holds at that moment.
     */
    private PopupWindow penPopup;


    /**
     * Viewer that receives tool, pen and page actions; stays null until setViewer is called.
     */
    private PDFFileViewer pdfViewer;
    private Context context;
    /**
     * One of the MODE_ constants; the constructor starts it at MODE_NONE and only setToolMode
     * changes it.
     */
    private int toolMode;

    /**
     * Current PEN_COLOR_ code; starts at PEN_COLOR_RED and decides which colour value
     * getPenColorValue returns.
     */
    private int penColor;
    /**
     * Current PEN_STYLE_ code; starts at 1 (PEN_STYLE_MEDIUM) and decides the width getPenWidth
     * returns.
     */
    private int penStyle;
    /**
     * Target menu state; setMenuState writes it even while an animation is still running, so it
     * can be ahead of what is on screen.
     */
    private int menuState;
    /**
     * True from the start of an animated menu transition until it ends or is cancelled; click
     * handlers ignore taps while it is set.
     */
    private boolean animating;
    /**
     * Whether the clear button is shown; the clear handler only acts while this is true.
     */
    private boolean overlayShown;

    private ImageButton eraserSwitch;
    private ImageButton pointerSwitch;

    private LinearLayout penParameterMenu;
    private ImageButton nextButton;
    private SeekBar pageSeekBar;
    private ImageButton prevButton;
    private TextView pageIndexText;

    private FrameLayout pointerPenMenu;
    private LinearLayout switches;

    private FrameLayout titleRange;
    private ImageButton penSwitch;
    private ImageButton penClearButton;
    private ImageButton pointerMenuToggle;
    private LinearLayout upperBar;
    private ImageButton penStyleButton;
    private ImageButton penColorButton;



    /**
     * Applies a new pen style: swaps the style button icon and pushes the matching width to the
     * viewer. Nothing happens when the style equals the current one.
     */
    private final void setPenStyle(int style) {
        try {
            if (style != this.penStyle) {
                switch (style) {
                    case PEN_STYLE_THIN:
                        penStyleButton.setImageResource(R.drawable.toolbar_pen_thin_menu);
                        break;
                    case PEN_STYLE_MEDIUM:
                        penStyleButton.setImageResource(R.drawable.toolbar_pen_medium_menu);
                        break;
                    case PEN_STYLE_THICK:
                        penStyleButton.setImageResource(R.drawable.toolbar_pen_thick_menu);
                        break;
                    // A value outside 0 to 2 leaves penStyle, the icon and the viewer untouched.
                    default:
                        return;
                }
                // penStyle must be stored before the call below, because getPenWidth reads the
                // field rather than the argument.
                this.penStyle = style;
                pdfViewer.setPenWidth(getPenWidth(this.toolMode));
            }
        } catch (ConfigFailure e) {
        }
    }

    /**
     * Applies a new pen colour: swaps the colour button icon, stores the code and sends the value
     * from getPenColorValue to the viewer through setPenThickness. Same-colour calls do nothing.
     */
    private final void setPenColor(int color) {
        try {
            if (color != this.penColor) {
                switch (color) {
                    case PEN_COLOR_BLACK:
                        penColorButton.setImageResource(R.drawable.toolbar_pen_black_menu);
                        break;
                    case PEN_COLOR_BLUE:
                        penColorButton.setImageResource(R.drawable.toolbar_pen_blue_menu);
                        break;
                    case PEN_COLOR_RED:
                        penColorButton.setImageResource(R.drawable.toolbar_pen_red_menu);
                        break;
                    case PEN_COLOR_GREEN:
                        penColorButton.setImageResource(R.drawable.toolbar_pen_green_menu);
                        break;
                    // Unknown colour codes return early, so penColor keeps its old value.
                    default:
                        return;
                }
                this.penColor = color;
                // penColor is assigned first, since getPenColorValue reads the field.
                pdfViewer.setPenThickness(getPenColorValue(this.toolMode));
            }
        } catch (ConfigFailure e) {
        }
    }

    /**
     * Shows or hides the clear button from overlayShown: VISIBLE with its button background when
     * shown, INVISIBLE with a transparent background otherwise. The change is posted with
     * runOnUiThread, which requires the view's context to be an Activity or the cast throws.
     */
    private final void updateOverlay() {

        int visibility;
        int background;
        if (this.overlayShown) {
            // 0 is View.VISIBLE.
            visibility = 0;
            background = R.drawable.morenote_transbutton;
        } else {
            // 4 is View.INVISIBLE, so the button keeps its layout space while hidden.
            visibility = 4;
            background = R.color.transparent;
        }
        // Final copies let the anonymous Runnable capture the chosen values.
        final int finalVisibility = visibility;
        final int finalBackground = background;
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    TapMenuView.this.penClearButton.setVisibility(finalVisibility);
                    TapMenuView.this.penClearButton.setBackgroundResource(finalBackground);
                } catch (ConfigFailure e) {
                }
            }
        });
    }

    /**
     * Looks up every child view from the inflated layout and attaches the click handlers; run once
     * from the constructor, so every field it assigns is set before any handler can fire.
     */
    private final void bindViews(View v) {
        try {
            this.prevButton = v.findViewById(R.id.prevImageButton);
            this.pageSeekBar = v.findViewById(R.id.pageSeekBar);
            this.nextButton = v.findViewById(R.id.nextImageButton);
            this.pageIndexText = v.findViewById(R.id.pageIndexTextView);
            this.upperBar = v.findViewById(R.id.UpperBarLayout);
            this.titleRange = v.findViewById(R.id.titleRangeLayout);
            this.pointerPenMenu = v.findViewById(R.id.PointerPenMenu);
            this.pointerMenuToggle = v.findViewById(R.id.PointerPenMenuDispSwitch);
            // The show/hide toggle leaves the state change to the viewer's toggleMenu and restarts
            // its auto-hide timer; it is ignored while a transition is animating.
            this.pointerMenuToggle.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (!TapMenuView.this.animating) {
                            TapMenuView.this.pdfViewer.toggleMenu(true);
                            TapMenuView.this.pdfViewer.restartHideTimer();
                        }
                    } catch (ConfigFailure e) {
                    }
                }
            });
            this.switches = v.findViewById(R.id.Switches);
            this.pointerSwitch = v.findViewById(R.id.PointerSwitch);
            // Pointer switch toggles between pointer mode and no tool; it only reacts when the
            // menu is fully shown and idle.
            this.pointerSwitch.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        // menuState == MENU_SHOWN blocks taps on the switches while they are faded
                        // out or hidden.
                        if (!TapMenuView.this.animating && TapMenuView.this.menuState == MENU_SHOWN) {
                            if (TapMenuView.this.toolMode == MODE_POINTER) {
                                TapMenuView.this.setToolMode(MODE_NONE);
                            } else {
                                TapMenuView.this.setToolMode(MODE_POINTER);
                            }
                        }
                    } catch (ConfigFailure e) {
                    }
                }
            });
            this.penSwitch = v.findViewById(R.id.PenSwitch);
            // Pen switch: a second tap in pen mode returns to MODE_NONE; otherwise it may show an
            // overwrite warning before entering pen mode.
            this.penSwitch.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!TapMenuView.this.animating && TapMenuView.this.menuState == MENU_SHOWN) {
                        if (TapMenuView.this.toolMode == MODE_PEN) {
                            TapMenuView.this.setToolMode(MODE_NONE);
                            return;
                        }
                        AppSettings2 appSettings = AppSettings2.getInstance();
                        // The warning is only considered in the first or second display mode and
                        // only when the pen data has at least one stroke; the negated stroke count
                        // goes to BusyFlag.canOverwrite, e.g. 3 strokes pass -3.
                        if (AppSettings2.DisplayMode.first == appSettings.getDisplayMode() || AppSettings2.DisplayMode.second == appSettings.getDisplayMode()) {
                            int filePage = TapMenuView.this.pdfViewer.getPenData().getStrokeCount();
                            if (filePage > 0 && BusyFlag.canOverwrite(TapMenuView.this.pdfViewer.getPenData(), filePage * -1) && appSettings.shouldShowOverwriteWarning()) {
                                // Toast duration 1 is Toast.LENGTH_LONG. After showing it,
                                // setOverwriteWarningShown(false) is called on the settings.
                                Toast.makeText(TapMenuView.this.context, R.string.TEXTID_WORD_EDITING_OVERWRITE, 1).show();
                                appSettings.setOverwriteWarningShown(false);
                            }
                        }
                        // Pen mode is entered whether or not the warning was shown.
                        TapMenuView.this.setToolMode(MODE_PEN);
                    }
                }
            });
            this.eraserSwitch = v.findViewById(R.id.EraserSwitch);
            // Eraser switch mirrors the pen switch: toggle back to MODE_NONE, same
            // overwrite-warning check, then enter eraser mode.
            this.eraserSwitch.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!TapMenuView.this.animating && TapMenuView.this.menuState == MENU_SHOWN) {
                        if (TapMenuView.this.toolMode == MODE_ERASER) {
                            TapMenuView.this.setToolMode(MODE_NONE);
                            return;
                        }
                        AppSettings2 appSettings = AppSettings2.getInstance();
                        if (AppSettings2.DisplayMode.first == appSettings.getDisplayMode() || AppSettings2.DisplayMode.second == appSettings.getDisplayMode()) {
                            int filePage = TapMenuView.this.pdfViewer.getPenData().getStrokeCount();
                            if (filePage > 0 && BusyFlag.canOverwrite(TapMenuView.this.pdfViewer.getPenData(), filePage * -1) && appSettings.shouldShowOverwriteWarning()) {
                                Toast.makeText(TapMenuView.this.context, R.string.TEXTID_WORD_EDITING_OVERWRITE, 1).show();
                                appSettings.setOverwriteWarningShown(false);
                            }
                        }
                        TapMenuView.this.setToolMode(MODE_ERASER);
                    }
                }
            });
            this.penParameterMenu = v.findViewById(R.id.PenParameterMenu);
            this.penColorButton = v.findViewById(R.id.PenColorBtn);
            // Colour button opens a one-row popup of four colours with the current one drawn in
            // its "on" image; other images use "off".
            this.penColorButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (!TapMenuView.this.animating && TapMenuView.this.menuState == MENU_SHOWN) {
                            ArrayList<Integer> penColorIds = new ArrayList<>();
                            // The list order is fixed at black, blue, red, green for every case;
                            // only which entry uses its "on" image changes, which keeps grid
                            // positions equal to the PEN_COLOR_ codes.
                            switch (TapMenuView.this.penColor) {
                                case PEN_COLOR_BLACK:
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_black_on));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_blue_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_red_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_green_off));
                                    break;
                                case PEN_COLOR_RED:
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_black_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_blue_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_red_on));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_green_off));
                                    break;
                                case PEN_COLOR_GREEN:
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_black_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_blue_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_red_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_green_on));
                                    break;
                                case PEN_COLOR_BLUE:
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_black_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_blue_on));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_red_off));
                                    penColorIds.add(Integer.valueOf(R.drawable.toolbar_pen_green_off));
                                    break;
                                default:
                                    // An unrecognised penColor opens no popup.
                                    return;
                            }
                            // Four items give four columns; createPopupGrid also replaces
                            // penPopup, so it must run before the item listener and showAsDropDown
                            // below use that field.
                            GridView grid = TapMenuView.this.createPopupGrid(v, penColorIds.size());
                            grid.setAdapter(new PenPopupMenuAdapter(TapMenuView.this.context, R.id.PdfPenPopupMenu, penColorIds));
                            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    try {
                                        // Position equals the colour code, e.g. tapping the third
                                        // cell passes 2, PEN_COLOR_RED.
                                        TapMenuView.this.setPenColor(position);
                                        TapMenuView.this.penPopup.dismiss();
                                    } catch (DeviceException e) {
                                    }
                                }
                            });
                            // Drops the popup under the tapped button, shifted down by the 10dp
                            // dimension.
                            TapMenuView.this.penPopup.showAsDropDown(v, 0, TapMenuView.this.context.getResources().getDimensionPixelSize(R.dimen.morenote_default_10dp));
                        }
                    } catch (ConfigFailure e) {
                    }
                }
            });
            this.penStyleButton = v.findViewById(R.id.PenStyleBtn);
            // Style button works like the colour button with three entries in thin, medium, thick
            // order.
            this.penStyleButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        if (!TapMenuView.this.animating && TapMenuView.this.menuState == MENU_SHOWN) {
                            ArrayList<Integer> styleIds = new ArrayList<>();
                            switch (TapMenuView.this.penStyle) {
                                case TapMenuView.PEN_STYLE_THIN /*0*/:
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_thin_on));
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_medium_off));
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_thick_off));
                                    break;
                                case TapMenuView.PEN_STYLE_MEDIUM /*1*/:
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_thin_off));
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_medium_on));
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_thick_off));
                                    break;
                                case TapMenuView.PEN_STYLE_THICK /*2*/:
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_thin_off));
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_medium_off));
                                    styleIds.add(Integer.valueOf(R.drawable.toolbar_pen_thick_on));
                                    break;
                                default:
                                    // An unrecognised penStyle opens no popup.
                                    return;

                            }
                            // Three items give three columns and a width of three cells.
                            GridView gridView = TapMenuView.this.createPopupGrid(v, styleIds.size());
                            gridView.setAdapter(new PenPopupMenuAdapter(TapMenuView.this.context, R.id.PdfPenPopupMenu, styleIds));
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    try {
                                        // Position equals the style code, e.g. the first cell
                                        // passes 0, PEN_STYLE_THIN.
                                        TapMenuView.this.setPenStyle(position);
                                        TapMenuView.this.penPopup.dismiss();
                                    } catch (DecodeException2 e) {
                                    }
                                }
                            });
                            TapMenuView.this.penPopup.showAsDropDown(v, 0, TapMenuView.this.context.getResources().getDimensionPixelSize(R.dimen.morenote_default_10dp));
                        }
                    } catch (ConfigFailure e) {
                    }
                }
            });
            this.penClearButton = v.findViewById(R.id.PenClearBtn);
            // Clear button deletes the pen data of the current page and hides itself; it only
            // works while the overlay is shown and no transition runs.
            this.penClearButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (!TapMenuView.this.animating && TapMenuView.this.overlayShown) {
                        // The viewer's page number minus one is used as the page index, e.g. page
                        // 5 deletes index 4 from both the viewer and the settings.
                        int currentPage = TapMenuView.this.pdfViewer.getCurrentPageNumber() - 1;
                        TapMenuView.this.pdfViewer.deletePenData(currentPage);
                        AppSettings2.getInstance().removePage(currentPage);
                        // Hiding the overlay afterwards keeps a second tap from clearing again.
                        TapMenuView.this.setOverlayShown(false);
                    }
                }
            });
        } catch (ConfigFailure e) {
        }
    }

    /**
     * Builds a new PopupWindow holding a GridView for itemCount images, sized to at most four
     * columns, and stores it in penPopup. The caller fills the grid and shows the popup.
     */
    private final GridView createPopupGrid(View anchor, int itemCount) {
        View popLayout = LayoutInflater.from(this.context).inflate(R.layout.pdf_pen_popupmenu, null);
        GridView gridView = popLayout.findViewById(R.id.PdfPenPopupMenu);
        int colNum = 1;
        int width = 1;
        // Each cell is 40dp plus 20dp wide; with three items the width is 3 × (40dp + 20dp) and
        // there are three columns.
        if (itemCount < 4) {
            colNum = itemCount;
            width = (this.context.getResources().getDimensionPixelSize(R.dimen.morenote_default_40dp) + this.context.getResources().getDimensionPixelSize(R.dimen.morenote_default_20dp)) * itemCount;
        } else {
            // Four or more items are capped at four columns, so more than four would wrap onto
            // further rows of the same width.
            colNum = 4;
            width = (this.context.getResources().getDimensionPixelSize(R.dimen.morenote_default_40dp) + this.context.getResources().getDimensionPixelSize(R.dimen.morenote_default_20dp)) * 4;
        }
        gridView.setNumColumns(colNum);
        // -2 is LayoutParams.WRAP_CONTENT, so the grid's height follows its rows.
        gridView.setLayoutParams(new LayoutParams(width, -2));
        popLayout.setLayoutParams(new LayoutParams(-2, -2));
        this.penPopup = new PopupWindow(anchor);
        this.penPopup.setContentView(popLayout);
        this.penPopup.setWidth(width);
        this.penPopup.setHeight(-2);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        this.penPopup.setFocusable(true);
        this.penPopup.setTouchable(true);
        this.penPopup.setOutsideTouchable(true);
        // A transparent ColorDrawable gives the window a background, which PopupWindow needs for
        // outside touches to dismiss it.
        this.penPopup.setBackgroundDrawable(new ColorDrawable(0));
        return gridView;
    }

    /**
     * Maps penStyle to a PenDrawView width: 0 thin, 1 medium, 2 thick. The argument is not read;
     * the field decides.
     */
    private final PenDrawView.PenWidth getPenWidth(int toolMode) {
        PenDrawView.PenWidth tmpPenWidth = null;
        int tmpPenStyle = 1;
        try {
            PenDrawView.PenWidth penWidth;
            tmpPenStyle = this.penStyle;
            tmpPenWidth = PenDrawView.PenWidth.MEDIUM;
            switch (tmpPenStyle) {
                case PEN_STYLE_THIN /*0*/:
                    penWidth = PenDrawView.PenWidth.THIN;
                    break;
                case PEN_STYLE_MEDIUM /*1*/:
                    penWidth = PenDrawView.PenWidth.MEDIUM;
                    break;
                case PEN_STYLE_THICK /*2*/:
                    penWidth = PenDrawView.PenWidth.THICK;
                    break;
                // Any other penStyle returns MEDIUM.
                default:
                    return tmpPenWidth;
            }
            tmpPenWidth = penWidth;
        } catch (ConfigFailure e) {
            tmpPenWidth = null;
        }
        return tmpPenWidth;
    }

    /**
     * Puts every toolbar view directly into the look of the given state, without animation. It
     * also resets alphas to 1 because the fade animations leave them changed. setMenuState calls
     * it directly or at the end of an animation.
     */
    private final void applyMenuState(int state) {
        if (state == MENU_SHOWN) {
            // Shown state: bar at its resting position and all navigation and tool views visible.
            this.upperBar.setY(0.0f);
            this.titleRange.setAlpha(1.0f);
            this.titleRange.setVisibility(0);
            this.pointerPenMenu.setBackgroundResource(R.color.semi_transblack);
            this.pointerPenMenu.setVisibility(0);
            this.switches.setAlpha(1.0f);
            this.switches.setVisibility(0);
            this.penParameterMenu.setAlpha(1.0f);
            // The pen parameter row is made visible only in pen mode; otherwise its visibility is
            // left as it was.
            if (this.toolMode == MODE_PEN) {
                this.penParameterMenu.setVisibility(0);
            }
            this.prevButton.setAlpha(1.0f);
            this.prevButton.setVisibility(0);
            this.pageSeekBar.setAlpha(1.0f);
            this.pageSeekBar.setVisibility(0);
            this.nextButton.setAlpha(1.0f);
            this.nextButton.setVisibility(0);
            this.pageIndexText.setAlpha(1.0f);
            this.pageIndexText.setVisibility(0);
            this.pointerMenuToggle.setImageResource(R.drawable.toolbar_hide);
        } else if (state == MENU_TITLE_ONLY) {
            this.upperBar.setY(0.0f);
            this.titleRange.setAlpha(1.0f);
            this.titleRange.setVisibility(0);
            this.pointerPenMenu.setBackgroundResource(R.color.semi_transblack);
            this.pointerPenMenu.setVisibility(4);
            this.switches.setAlpha(1.0f);
            this.switches.setVisibility(4);
            this.penParameterMenu.setAlpha(1.0f);
            // Outside pen mode the pen parameter row is hidden; in pen mode it is left alone.
            if (this.toolMode != MODE_PEN) {
                this.penParameterMenu.setVisibility(4);
            }
            this.prevButton.setAlpha(1.0f);
            this.prevButton.setVisibility(4);
            this.pageSeekBar.setAlpha(1.0f);
            this.pageSeekBar.setVisibility(4);
            this.nextButton.setAlpha(1.0f);
            this.nextButton.setVisibility(4);
            this.pageIndexText.setAlpha(1.0f);
            this.pageIndexText.setVisibility(4);
            this.pointerMenuToggle.setImageResource(R.drawable.toolbar_hide);
        } else {
            // Collapsed state: the bar moves up by the title's height, e.g. a 120px title gives y
            // = -120, sliding the title off the top.
            this.upperBar.setY((float) (this.titleRange.getHeight() * -1));
            this.titleRange.setAlpha(1.0f);
            this.titleRange.setVisibility(4);
            this.pointerPenMenu.setBackgroundResource(R.color.transparent);
            // The pointer/pen menu stays visible on a transparent background so its toggle button
            // can still be reached.
            this.pointerPenMenu.setVisibility(0);
            this.switches.setAlpha(1.0f);
            this.switches.setVisibility(4);
            this.penParameterMenu.setAlpha(1.0f);
            if (this.toolMode == MODE_PEN) {
                this.penParameterMenu.setVisibility(4);
            }
            this.prevButton.setAlpha(1.0f);
            // In pen or eraser mode the prev/next buttons stay visible even when collapsed, so
            // pages can still be turned while drawing.
            if (this.toolMode != MODE_PEN && this.toolMode != MODE_ERASER) {
                this.prevButton.setVisibility(4);
            } else {
                this.prevButton.setVisibility(0);
            }
            this.pageSeekBar.setAlpha(1.0f);
            this.pageSeekBar.setVisibility(4);
            this.nextButton.setAlpha(1.0f);
            if (this.toolMode != MODE_PEN && this.toolMode != MODE_ERASER) {
                this.nextButton.setVisibility(4);
            } else {
                this.nextButton.setVisibility(0);
            }
            this.pageIndexText.setAlpha(1.0f);
            this.pageIndexText.setVisibility(4);
            this.pointerMenuToggle.setImageResource(R.drawable.toolbar_show);
        }
        // The clear button is refreshed on every state change.
        updateOverlay();
    }

    /**
     * Returns the colour value for penColor, which setPenColor and setToolMode pass to the viewer
     * through setPenThickness. The argument is not read.
     */
    private final int getPenColorValue(int toolMode) {
        int tmpPenColor = -65536;
        int tmpPenStyle = 1;
        try {
            tmpPenStyle = this.penColor;
            tmpPenColor = -65536;
            // Only black, green and blue have cases; red and any other code keep the initial
            // value.
            switch (tmpPenStyle) {
                case PEN_COLOR_BLACK /*0*/:
                    tmpPenColor = -16777215;
                    break;
                case PEN_COLOR_GREEN /*3*/:
                    tmpPenColor = -16711936;
                    break;
                case PEN_COLOR_BLUE /*1*/:
                    tmpPenColor = -16776961;
                    break;
                default:
                    break;
            }
        } catch (ConfigFailure e) {
            tmpPenColor = 0;
        }
        return tmpPenColor;
    }

    /**
     * Sets the initial state (menu shown, no tool, red, medium, overlay hidden), then inflates the
     * layout into this view and binds its children.
     */
    public TapMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.menuState = MENU_SHOWN;
        this.toolMode = DEFAULT_TOOL_MODE;
        this.penColor = PEN_COLOR_RED;
        this.penStyle = 1;
        this.overlayShown = false;
        // Passing this as root attaches the inflated layout as children and returns this view, so
        // bindViews searches inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.fileviewer_tap, this);
        // context must be set before the handlers run, since the popups and toasts use this field.
        this.context = context;
        bindViews(view);
    }

    /**
     * Moves the toolbar to a new menu state; unchanged states are ignored. Without animation the
     * views snap at once; with animation, fades and a slide run for 300 ms and applyMenuState
     * snaps to the final look when they end.
     */
    public void setMenuState(final int state, boolean animate) {
        ObjectAnimator moveUpperBar;
        AnimatorSet animSet;
        Animator fadeInAnimator;
        if (state != this.menuState) {
            // Non-animated changes apply immediately and then record the state below.
            if (!animate) {
                applyMenuState(state);
            } else {
                // No animated transition into the title-only state
                if (state == MENU_TITLE_ONLY) {
                    // Returns before menuState is written, so an animated request for title-only
                    // changes nothing.
                    return;
                }
                if (state == MENU_SHOWN) {
                    animSet = new AnimatorSet();
                    // Showing slides the bar back to y = 0 and fades in the title, switches, pen
                    // row, seek bar and page index together.
                    moveUpperBar = ObjectAnimator.ofFloat(this.upperBar, "y", new float[]{0.0f});
                    moveUpperBar.setDuration(300);
                    fadeInAnimator = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadein);
                    fadeInAnimator.setTarget(this.titleRange);
                    Animator animatorSwitches = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadein);
                    animatorSwitches.setTarget(this.switches);
                    Animator animatorPenParaMenu = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadein);
                    animatorPenParaMenu.setTarget(this.penParameterMenu);
                    Animator animatorPageSeekBar = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadein);
                    animatorPageSeekBar.setTarget(this.pageSeekBar);
                    Animator animatorPageIndexText = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadein);
                    animatorPageIndexText.setTarget(this.pageIndexText);
                    animSet.playTogether(moveUpperBar, fadeInAnimator, animatorSwitches, animatorPenParaMenu, animatorPageSeekBar, animatorPageIndexText);
                    // Prev/next join the fade only outside pen and eraser modes; in those modes
                    // they are already visible in the collapsed state and should not flicker.
                    if (this.toolMode != MODE_PEN && this.toolMode != MODE_ERASER) {
                        Animator animatorPrevButton = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadein);
                        animatorPrevButton.setTarget(this.prevButton);
                        Animator animatorNextButton = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadein);
                        animatorNextButton.setTarget(this.nextButton);
                        // A second playTogether adds these two to the same set, so they run with
                        // the others.
                        animSet.playTogether(animatorPrevButton, animatorNextButton);
                    }
                } else {
                    animSet = new AnimatorSet();
                    // Hiding slides the bar up by the title's height and fades the same views out;
                    // the variable named fadeInAnimator holds the fade-out here.
                    moveUpperBar = ObjectAnimator.ofFloat(this.upperBar, "y", new float[]{(float) (this.titleRange.getHeight() * -1)});
                    moveUpperBar.setDuration(300);
                    fadeInAnimator = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadeout);
                    fadeInAnimator.setTarget(this.titleRange);
                    Animator animatorSwitches = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadeout);
                    animatorSwitches.setTarget(this.switches);
                    Animator animatorPenParaMenu = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadeout);
                    animatorPenParaMenu.setTarget(this.penParameterMenu);
                    Animator animatorPageSeekBar = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadeout);
                    animatorPageSeekBar.setTarget(this.pageSeekBar);
                    Animator animatorPageIndexText = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadeout);
                    animatorPageIndexText.setTarget(this.pageIndexText);
                    animSet.playTogether(moveUpperBar, fadeInAnimator, animatorSwitches, animatorPenParaMenu, animatorPageSeekBar, animatorPageIndexText);
                    if (this.toolMode != MODE_PEN && this.toolMode != MODE_ERASER) {
                        Animator animatorPrevButton = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadeout);
                        animatorPrevButton.setTarget(this.prevButton);
                        Animator animatorNextButton = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadeout);
                        animatorNextButton.setTarget(this.nextButton);
                        animSet.playTogether(animatorPrevButton, animatorNextButton);
                    }
                }
                // If the pointer/pen menu is not visible, its toggle icon is updated now and the
                // menu fades in after a 150 ms delay.
                if (this.pointerPenMenu.getVisibility() != 0) {
                    if (state == MENU_SHOWN) {
                        this.pointerMenuToggle.setImageResource(R.drawable.toolbar_hide);
                    } else {
                        this.pointerMenuToggle.setImageResource(R.drawable.toolbar_show);
                    }
                    fadeInAnimator = AnimatorInflater.loadAnimator(this.context, R.animator.anim_pdfmenu_fadein);
                    fadeInAnimator.setTarget(this.pointerPenMenu);
                    fadeInAnimator.setStartDelay(150);
                    animSet.playSequentially(fadeInAnimator);
                }
                animSet.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    // menuState has already been set to the new state when this fires, so the
                    // final snap uses the target state, and taps are accepted again.
                    public void onAnimationEnd(Animator animation) {
                        try {
                            TapMenuView.this.applyMenuState(TapMenuView.this.menuState);
                            TapMenuView.this.animating = false;
                        } catch (ConfigFailure e) {
                        }
                    }

                    // A cancelled animation only clears the busy flag; the views stay wherever the
                    // animation stopped until the next state change.
                    public void onAnimationCancel(Animator animation) {
                        try {
                            TapMenuView.this.animating = false;
                        } catch (ConfigFailure e) {
                        }
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // AnimatorSet.setDuration overrides each child's duration, so every part runs for
                // 300 ms.
                animSet.setDuration(300);
                animSet.start();
                // Set after start so the click handlers ignore taps for the whole transition.
                this.animating = true;
            }
            // Written right after starting the animation, before onAnimationEnd reads it.
            this.menuState = state;
        }
    }

    /**
     * Returns the target state, which during an animation may not yet match the screen.
     */
    public int getMenuStateValue() {
        return this.menuState;
    }

    /**
     * Switches the active tool: updates the three switch icons, tells the viewer to enter or leave
     * pointer or pen input, and shows or hides the pen row, title and page controls. Calls with
     * the current mode do nothing.
     */
    public void setToolMode(int mode) {
        try {
            if (mode != this.toolMode) {
                switch (mode) {
                    case MODE_NONE /*0*/:
                        this.pointerSwitch.setImageResource(R.drawable.toolbar_pointer_off);
                        this.penSwitch.setImageResource(R.drawable.toolbar_pen_off);
                        this.eraserSwitch.setImageResource(R.drawable.toolbar_eraser_off);
                        // Which viewer call turns the old tool off depends on the mode being left:
                        // setPenActive for pointer, updatePenMode for pen and eraser.
                        if (this.toolMode == MODE_POINTER) {
                            this.pdfViewer.setPenActive(false);
                        } else if (this.toolMode == MODE_PEN || this.toolMode == MODE_ERASER) {
                            this.pdfViewer.updatePenMode(false);
                        }
                        // 8 is View.GONE, so the pen row takes no space when no tool or the
                        // pointer is active.
                        this.penParameterMenu.setVisibility(8);
                        this.titleRange.setVisibility(0);
                        this.pageSeekBar.setVisibility(0);
                        this.pageIndexText.setVisibility(0);
                        break;
                    case MODE_POINTER /*1*/:
                        this.pointerSwitch.setImageResource(R.drawable.toolbar_pointer_on);
                        this.penSwitch.setImageResource(R.drawable.toolbar_pen_off);
                        this.eraserSwitch.setImageResource(R.drawable.toolbar_eraser_off);
                        this.pdfViewer.setPenActive(true);
                        this.penParameterMenu.setVisibility(8);
                        this.titleRange.setVisibility(0);
                        this.pageSeekBar.setVisibility(0);
                        this.pageIndexText.setVisibility(0);
                        break;
                    case MODE_PEN /*2*/:
                        this.pointerSwitch.setImageResource(R.drawable.toolbar_pointer_off);
                        this.penSwitch.setImageResource(R.drawable.toolbar_pen_on);
                        this.eraserSwitch.setImageResource(R.drawable.toolbar_eraser_off);
                        // Pen mode sends the current colour and width to the viewer so drawing
                        // starts with the chosen settings.
                        this.pdfViewer.updatePenMode(true);
                        this.pdfViewer.setPenThickness(getPenColorValue(mode));
                        this.pdfViewer.setPenWidth(getPenWidth(mode));
                        this.penParameterMenu.setVisibility(0);
                        this.titleRange.setVisibility(8);
                        this.pageSeekBar.setVisibility(4);
                        this.pageIndexText.setVisibility(4);
                        break;
                    case MODE_ERASER /*3*/:
                        this.pointerSwitch.setImageResource(R.drawable.toolbar_pointer_off);
                        this.penSwitch.setImageResource(R.drawable.toolbar_pen_off);
                        this.eraserSwitch.setImageResource(R.drawable.toolbar_eraser_on);
                        this.pdfViewer.updatePenMode(true);
                        // The eraser sends 0 through setPenThickness and then calls
                        // applyZoomToPen.
                        this.pdfViewer.setPenThickness(0);
                        this.pdfViewer.applyZoomToPen();
                        this.penParameterMenu.setVisibility(8);
                        this.titleRange.setVisibility(8);
                        this.pageSeekBar.setVisibility(4);
                        this.pageIndexText.setVisibility(4);
                        break;
                    // An unmatched mode updates no view but is still stored below.
                    default:
                        break;
                }
                // Stored last, because the NONE case above reads the old mode to decide which
                // viewer call to make.
                this.toolMode = mode;
            }
        } catch (ConfigFailure e) {
        }
    }

    /**
     * Gives the toolbar the viewer it drives; it must be set before any tool, pen or clear action.
     */
    public void setViewer(PDFFileViewer viewer) {
        try {
            this.pdfViewer = viewer;
        } catch (ConfigFailure e) {
        }
    }

    /**
     * Hides or shows the page index, prev, seek bar and next buttons together; the title is made
     * visible in both cases.
     */
    public void setNavigationHidden(boolean hidden) {
        try {
            if (hidden) {
                this.titleRange.setVisibility(0);
                this.pageIndexText.setVisibility(4);
                this.prevButton.setVisibility(4);
                this.pageSeekBar.setVisibility(4);
                this.nextButton.setVisibility(4);
            } else {
                this.titleRange.setVisibility(0);
                this.pageIndexText.setVisibility(0);
                this.prevButton.setVisibility(0);
                this.pageSeekBar.setVisibility(0);
                this.nextButton.setVisibility(0);
            }
        } catch (ConfigFailure e) {
        }
    }

    /**
     * Returns every tool setting to its default: no tool, red, medium width, overlay hidden. Each
     * setter skips values that are already current, so on a fresh view the colour and width calls
     * change nothing.
     */
    public void resetTools() {
        try {
            setToolMode(MODE_NONE);
            setPenColor(PEN_COLOR_RED);
            setPenStyle(PEN_STYLE_MEDIUM);
            setOverlayShown(false);
        } catch (ConfigFailure e) {
        }
    }

    /**
     * Shows or hides only the page index text, using INVISIBLE so the layout does not shift.
     */
    public void setPageIndexVisible(boolean visible) {
        if (visible) {
            this.pageIndexText.setVisibility(0);
        } else {
            this.pageIndexText.setVisibility(4);
        }
    }

    /**
     * Stores the new overlay flag and refreshes the clear button; repeated calls with the same
     * value are ignored.
     */
    public void setOverlayShown(boolean visible) {
        try {
            if (visible != this.overlayShown) {
                this.overlayShown = visible;
                updateOverlay();
            }
        } catch (ConfigFailure e) {
        }
    }

    /**
     * Shows or hides the title, page index and seek bar together; prev and next are not touched.
     */
    public void setPageControlsVisible(boolean visible) {
        if (visible) {
            this.titleRange.setVisibility(0);
            this.pageIndexText.setVisibility(0);
            this.pageSeekBar.setVisibility(0);
            return;
        }
        this.titleRange.setVisibility(4);
        this.pageIndexText.setVisibility(4);
        this.pageSeekBar.setVisibility(4);
    }
}
