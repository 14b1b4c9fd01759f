/*
 * Lets the user choose the transition effect, effect option and advance settings for one slide,
 * writes each choice to the engine at once and previews it on two stacked surfaces. The engine's
 * settings for the current page are read into a group of int fields. The effect, option and radio
 * buttons are highlighted from those fields, and every click writes the fields back with
 * ISetSlideShowEffect and then re-reads them. Effects are numbered 0 to 34 by their position in
 * EFFECT_BUTTONS, with 35 meaning no button matched; option codes are engine values that two
 * switch statements map to and from buttons for each effect. The preview plays on the GL surface,
 * and the normal surface above it is shown when an effect ends. Renderer callbacks drive the
 * engine under a shared lock and post messages to a handler that refreshes the buttons and the
 * page label.
 */
package com.privenex.polarisoffice5.ppt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.common.baseactivity.BaseSwitchableActivity;
import com.privenex.common.util.Utils;
import com.privenex.office.actionbar.ActionTitleBar;
import com.privenex.office.baseframe.EvBaseE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice5.common.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice5.entbiz.R;

/**
 * Implements the engine listener interfaces so it can be registered through ISetListener. Among
 * those callbacks, OnDrawBitmap, GetBitmap and OnPptSlideShowEffectEnd act on the preview, and
 * many of the others have empty bodies or return null.
 */
public class SlideTransitionActivity extends BaseSwitchableActivity implements EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.BaseActivityEventType, EvListener.ViewerListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE{
	/**
	 * Equals the page number 0 that onChecked passes to ISetSlideShowEffect for the apply-to-all
	 * button, in place of a real page number.
	 */
	static final int	ALL_EFFECT				= 0;
	/**
	 * Handler message codes. MSG_NORMAL_VIEW_MODE and MSG_GL_VIEW_MODE call setViewMode with false
	 * and true, and MSG_START_SLIDE_SHOW only makes the normal surface visible.
	 */
	public static final int	MSG_NORMAL_VIEW_MODE	= 1;
	public static final int	MSG_GL_VIEW_MODE 		= 2;
	public static final int	MSG_START_SLIDE_SHOW	= 3;
	public static final int	MSG_PLAY_SLIDE_SHOW     = 4;
	/**
	 * Also passed as the play type to the renderer's onPlaySlideShow and to the engine. Its value
	 * 5 is the play type that the renderer listener's onPlay acts on. As a handler message it
	 * reloads the engine settings and then continues into the page-label cases.
	 */
	public static final int	MSG_CHANGE_SET          = 5;
	/**
	 * MSG_PAGE_SET repositions the page label and rewrites it, while MSG_PAGE_NEXT only rewrites
	 * its text.
	 */
	public static final int	MSG_PAGE_SET            = 6;
	public static final int	MSG_PAGE_NEXT           = 7;
	


	/**
	 * Lists the option panel of every effect family that has options, 31 panels in all. onClicks
	 * and setSelectFromEngine mark the first child of each panel as selected, so setOptionLayout
	 * finds that child as the default option of a newly shown panel. Each layout needs at least
	 * one child, because getChildAt(0) returns null on an empty ViewGroup and the setSelected call
	 * would then fail.
	 */
	static final int[] OPTION_LAYOUT =
		{
			R.id.ico_ani_option_fade_layout,
			R.id.ico_ani_option_push_layout,
			R.id.ico_ani_option_wipe_layout,
			R.id.ico_ani_option_split_layout,
			R.id.ico_ani_option_reveal_layout,
			R.id.ico_ani_option_randombar_layout,
			R.id.ico_ani_option_shape_layout,
			R.id.ico_ani_option_uncover_layout,
			R.id.ico_ani_option_cover_layout,
			R.id.ico_ani_option_checkerboard_layout,
			R.id.ico_ani_option_blinds_layout,
			R.id.ico_ani_option_clock_layout,
			R.id.ico_ani_option_ripple_layout,
			R.id.ico_ani_option_glitter_layout,
			R.id.ico_ani_option_vortex_layout,
			R.id.ico_ani_option_shred_layout,
			R.id.ico_ani_option_switch_layout,
			R.id.ico_ani_option_flip_layout,
			R.id.ico_ani_option_gallery_layout,
			R.id.ico_ani_option_cut_layout,
			R.id.ico_ani_option_cube_layout,
			R.id.ico_ani_option_doors_layout,
			R.id.ico_ani_option_box_layout,
			R.id.ico_ani_option_zoom_layout,
			R.id.ico_ani_option_pan_layout,
			R.id.ico_ani_option_ferriswheel_layout,
			R.id.ico_ani_option_conveyor_layout,
			R.id.ico_ani_option_rotate_layout,
			R.id.ico_ani_option_window_layout,
			R.id.ico_ani_option_orbit_layout,
			R.id.ico_ani_option_flythrough_layout
		};
	
	/**
	 * Effect buttons in effect-number order: subtle buttons are 0–11, exciting 12–27 and dynamic
	 * 28–34, 35 entries in all. setEffect and setOptionLayout index this array by nEffectType, and
	 * setEffectType assigns the same numbers through its own switch. The three must be kept in
	 * step, or a button would stand for a different engine effect in each place.
	 */
	static final int[] EFFECT_BUTTONS =
		{
			R.id.ico_slide_subtle_01,
			R.id.ico_slide_subtle_02,
			R.id.ico_slide_subtle_03,
			R.id.ico_slide_subtle_04,
			R.id.ico_slide_subtle_05,
			R.id.ico_slide_subtle_06,
			R.id.ico_slide_subtle_07,
			R.id.ico_slide_subtle_08,
			R.id.ico_slide_subtle_09,
			R.id.ico_slide_subtle_10,
			R.id.ico_slide_subtle_11,
			R.id.ico_slide_subtle_12,
			R.id.ico_slide_exciting_01,
			R.id.ico_slide_exciting_02,
			R.id.ico_slide_exciting_03,
			R.id.ico_slide_exciting_04,
			R.id.ico_slide_exciting_05,
			R.id.ico_slide_exciting_06,
			R.id.ico_slide_exciting_07,
			R.id.ico_slide_exciting_08,
			R.id.ico_slide_exciting_09,
			R.id.ico_slide_exciting_10,
			R.id.ico_slide_exciting_11,
			R.id.ico_slide_exciting_12,
			R.id.ico_slide_exciting_13,
			R.id.ico_slide_exciting_14,
			R.id.ico_slide_exciting_15,
			R.id.ico_slide_exciting_16,
			R.id.ico_slide_dynamic_01,
			R.id.ico_slide_dynamic_02,
			R.id.ico_slide_dynamic_03,
			R.id.ico_slide_dynamic_04,
			R.id.ico_slide_dynamic_05,
			R.id.ico_slide_dynamic_06,
			R.id.ico_slide_dynamic_07,
		};
	/**
	 * Option button ids grouped by family in panel order, for example push_01 to push_04. The
	 * engine code of each button is not its position here but the value that setOptionType assigns
	 * to it.
	 */
	static final int[] OPTION_BUTTONS =
		{
			R.id.ico_ani_option_cut_01,
			R.id.ico_ani_option_cut_02,
			R.id.ico_ani_option_fade_01,
			R.id.ico_ani_option_fade_02,
			R.id.ico_ani_option_push_01,
			R.id.ico_ani_option_push_02,
			R.id.ico_ani_option_push_03,
			R.id.ico_ani_option_push_04,
			R.id.ico_ani_option_wipe_01,
			R.id.ico_ani_option_wipe_02,
			R.id.ico_ani_option_wipe_03,
			R.id.ico_ani_option_wipe_04,
			R.id.ico_ani_option_wipe_05,
			R.id.ico_ani_option_wipe_06,
			R.id.ico_ani_option_wipe_07,
			R.id.ico_ani_option_wipe_08,
			R.id.ico_ani_option_spilt_01,
			R.id.ico_ani_option_spilt_02,
			R.id.ico_ani_option_spilt_03,
			R.id.ico_ani_option_spilt_04,
			R.id.ico_ani_option_reveal_01,
			R.id.ico_ani_option_reveal_02,
			R.id.ico_ani_option_reveal_03,
			R.id.ico_ani_option_reveal_04,
			R.id.ico_ani_option_randombar_01,
			R.id.ico_ani_option_randombar_02,
			R.id.ico_ani_option_shape_01,
			R.id.ico_ani_option_shape_02,
			R.id.ico_ani_option_shape_03,
			R.id.ico_ani_option_shape_04,
			R.id.ico_ani_option_shape_05,
			R.id.ico_ani_option_uncover_01,
			R.id.ico_ani_option_uncover_02,
			R.id.ico_ani_option_uncover_03,
			R.id.ico_ani_option_uncover_04,
			R.id.ico_ani_option_uncover_05,
			R.id.ico_ani_option_uncover_06,
			R.id.ico_ani_option_uncover_07,
			R.id.ico_ani_option_uncover_08,
			R.id.ico_ani_option_cover_01,
			R.id.ico_ani_option_cover_02,
			R.id.ico_ani_option_cover_03,
			R.id.ico_ani_option_cover_04,
			R.id.ico_ani_option_cover_05,
			R.id.ico_ani_option_cover_06,
			R.id.ico_ani_option_cover_07,
			R.id.ico_ani_option_cover_08,
			R.id.ico_ani_option_checkerboard_01,
			R.id.ico_ani_option_checkerboard_02,
			R.id.ico_ani_option_blinds_01,
			R.id.ico_ani_option_blinds_02,
			R.id.ico_ani_option_clock_01,
			R.id.ico_ani_option_clock_02,
			R.id.ico_ani_option_clock_03,
			R.id.ico_ani_option_ripple_01,
			R.id.ico_ani_option_ripple_02,
			R.id.ico_ani_option_ripple_03,
			R.id.ico_ani_option_ripple_04,
			R.id.ico_ani_option_ripple_05,
			R.id.ico_ani_option_glitter_01,
			R.id.ico_ani_option_glitter_02,
			R.id.ico_ani_option_glitter_03,
			R.id.ico_ani_option_glitter_04,
			R.id.ico_ani_option_glitter_05,
			R.id.ico_ani_option_glitter_06,
			R.id.ico_ani_option_glitter_07,
			R.id.ico_ani_option_glitter_08,
			R.id.ico_ani_option_vortex_01,
			R.id.ico_ani_option_vortex_02,
			R.id.ico_ani_option_vortex_03,
			R.id.ico_ani_option_vortex_04,
			R.id.ico_ani_option_shred_01,
			R.id.ico_ani_option_shred_02,
			R.id.ico_ani_option_shred_03,
			R.id.ico_ani_option_shred_04,
			R.id.ico_ani_option_switch_01,
			R.id.ico_ani_option_switch_02,
			R.id.ico_ani_option_flip_01,
			R.id.ico_ani_option_flip_02,
			R.id.ico_ani_option_gallery_01,
			R.id.ico_ani_option_gallery_02,
			R.id.ico_ani_option_cube_01,
			R.id.ico_ani_option_cube_02,
			R.id.ico_ani_option_cube_03,
			R.id.ico_ani_option_cube_04,
			R.id.ico_ani_option_doors_01,
			R.id.ico_ani_option_doors_02,
			R.id.ico_ani_option_box_01,
			R.id.ico_ani_option_box_02,
			R.id.ico_ani_option_box_03,
			R.id.ico_ani_option_box_04,
			R.id.ico_ani_option_zoom_01,
			R.id.ico_ani_option_zoom_02,
			R.id.ico_ani_option_pan_01,
			R.id.ico_ani_option_pan_02,
			R.id.ico_ani_option_pan_03,
			R.id.ico_ani_option_pan_04,
			R.id.ico_ani_option_ferriswheel_01,
			R.id.ico_ani_option_ferriswheel_02,
			R.id.ico_ani_option_conveyor_01,
			R.id.ico_ani_option_conveyor_02,
			R.id.ico_ani_option_rotate_01,
			R.id.ico_ani_option_rotate_02,
			R.id.ico_ani_option_rotate_03,
			R.id.ico_ani_option_rotate_04,
			R.id.ico_ani_option_window_01,
			R.id.ico_ani_option_window_02,
			R.id.ico_ani_option_orbit_01,
			R.id.ico_ani_option_orbit_02,
			R.id.ico_ani_option_orbit_03,
			R.id.ico_ani_option_orbit_04,
			R.id.ico_ani_option_flythrough_01,
			R.id.ico_ani_option_flythrough_02,
			R.id.ico_ani_option_flythrough_03,
			R.id.ico_ani_option_flythrough_04,
		};
	/**
	 * Label views for the 35 effect buttons, followed by one title label, 36 entries in all.
	 * onLocaleChange pairs entry i with OPTION_TEXT_STR[i].
	 */
	static final int[] OPTION_TEXT =
			{
				R.id.ico_slide_subtle_01_txt,
				R.id.ico_slide_subtle_02_txt,
				R.id.ico_slide_subtle_03_txt,
				R.id.ico_slide_subtle_04_txt,
				R.id.ico_slide_subtle_05_txt,
				R.id.ico_slide_subtle_06_txt,
				R.id.ico_slide_subtle_07_txt,
				R.id.ico_slide_subtle_08_txt,
				R.id.ico_slide_subtle_09_txt,
				R.id.ico_slide_subtle_10_txt,
				R.id.ico_slide_subtle_11_txt,
				R.id.ico_slide_subtle_12_txt,
				R.id.ico_slide_exciting_01_txt,
				R.id.ico_slide_exciting_02_txt,
				R.id.ico_slide_exciting_03_txt,
				R.id.ico_slide_exciting_04_txt,
				R.id.ico_slide_exciting_05_txt,
				R.id.ico_slide_exciting_06_txt,
				R.id.ico_slide_exciting_07_txt,
				R.id.ico_slide_exciting_08_txt,
				R.id.ico_slide_exciting_09_txt,
				R.id.ico_slide_exciting_10_txt,
				R.id.ico_slide_exciting_11_txt,
				R.id.ico_slide_exciting_12_txt,
				R.id.ico_slide_exciting_13_txt,
				R.id.ico_slide_exciting_14_txt,
				R.id.ico_slide_exciting_15_txt,
				R.id.ico_slide_exciting_16_txt,
				R.id.ico_slide_dynamic_01_txt,
				R.id.ico_slide_dynamic_02_txt,
				R.id.ico_slide_dynamic_03_txt,
				R.id.ico_slide_dynamic_04_txt,
				R.id.ico_slide_dynamic_05_txt,
				R.id.ico_slide_dynamic_06_txt,
				R.id.ico_slide_dynamic_07_txt,
				R.id.ico_slide_transition_title_txt4
			};
	
	/**
	 * Strings for OPTION_TEXT in the same order, with the last one for the title label. It must
	 * have at least as many entries as OPTION_TEXT, or onLocaleChange throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static final int[] OPTION_TEXT_STR =
		{
			R.string.slide_show_transition_subtle_txt1,
			R.string.slide_show_transition_subtle_txt2,
			R.string.slide_show_transition_subtle_txt3,
			R.string.slide_show_transition_subtle_txt4,
			R.string.slide_show_transition_subtle_txt5,
			R.string.slide_show_transition_subtle_txt6,
			R.string.slide_show_transition_subtle_txt7,
			R.string.slide_show_transition_subtle_txt8,
			R.string.slide_show_transition_subtle_txt9,
			R.string.slide_show_transition_subtle_txt10,
			R.string.slide_show_transition_subtle_txt11,
			R.string.slide_show_transition_subtle_txt12,
			R.string.slide_show_transition_exciting_txt1,
			R.string.slide_show_transition_exciting_txt2,
			R.string.slide_show_transition_exciting_txt3,
			R.string.slide_show_transition_exciting_txt4,
			R.string.slide_show_transition_exciting_txt5,
			R.string.slide_show_transition_exciting_txt6,
			R.string.slide_show_transition_exciting_txt7,
			R.string.slide_show_transition_exciting_txt8,
			R.string.slide_show_transition_exciting_txt9,
			R.string.slide_show_transition_exciting_txt10,
			R.string.slide_show_transition_exciting_txt11,
			R.string.slide_show_transition_exciting_txt12,
			R.string.slide_show_transition_exciting_txt13,
			R.string.slide_show_transition_exciting_txt14,
			R.string.slide_show_transition_exciting_txt15,
			R.string.slide_show_transition_exciting_txt16,
			R.string.slide_show_transition_dynamic_txt1,
			R.string.slide_show_transition_dynamic_txt2,
			R.string.slide_show_transition_dynamic_txt3,
			R.string.slide_show_transition_dynamic_txt4,
			R.string.slide_show_transition_dynamic_txt5,
			R.string.slide_show_transition_dynamic_txt6,
			R.string.slide_show_transition_dynamic_txt7,
			R.string.slide_show_transition_title4
		};
	/**
	 * Radio buttons that mirror bAdvClick and bAdvTime. onChecked sets their checked state by
	 * hand, so a tap can also clear them.
	 */
	private RadioButton mClick= null;
	private RadioButton mDelay= null;
	/**
	 * Button whose click in onChecked applies the current settings with page 0 instead of the
	 * current page.
	 */
	private Button mAlleffct= null;
	
	/**
	 * Engine interface fetched in InitLayer. Every read and write of transition settings goes
	 * through it, so it must be set before any click handler runs.
	 */
	private EvInterface m_oEvInterface                              = null;
	/**
	 * Effect buttons, held so setEffect can clear the selection of all 35 before marking one. They
	 * are the same views that EFFECT_BUTTONS lists.
	 */
	private ImageButton subtle_01 = null;
	private ImageButton subtle_02 = null;
	private ImageButton subtle_03 = null;
	private ImageButton subtle_04 = null;
	private ImageButton subtle_05 = null;
	private ImageButton subtle_06 = null;
	private ImageButton subtle_07 = null;
	private ImageButton subtle_08 = null;
	private ImageButton subtle_09 = null;
	private ImageButton subtle_10 = null;
	private ImageButton subtle_11 = null;
	private ImageButton subtle_12 = null;
	private ImageButton exciting_01 = null;
	private ImageButton exciting_02 = null;
	private ImageButton exciting_03 = null;
	private ImageButton exciting_04 = null;
	private ImageButton exciting_05 = null;
	private ImageButton exciting_06 = null;
	private ImageButton exciting_07 = null;
	private ImageButton exciting_08 = null;
	private ImageButton exciting_09 = null;
	private ImageButton exciting_10 = null;
	private ImageButton exciting_11 = null;
	private ImageButton exciting_12 = null;
	private ImageButton exciting_13 = null;
	private ImageButton exciting_14 = null;
	private ImageButton exciting_15 = null;
	private ImageButton exciting_16 = null;
	private ImageButton dynamic_01 = null;
	private ImageButton dynamic_02 = null;
	private ImageButton dynamic_03 = null;
	private ImageButton dynamic_04 = null;
	private ImageButton dynamic_05 = null;
	private ImageButton dynamic_06 = null;
	private ImageButton dynamic_07 = null;

	/**
	 * Option buttons, held so setOption can clear every one of them before a single button is
	 * selected again.
	 */
	private ImageButton cut_01 = null;
	private ImageButton cut_02 = null;
	private ImageButton fade_01 = null;
	private ImageButton fade_02 = null;
	private ImageButton push_01 = null;
	private ImageButton push_02 = null;
	private ImageButton push_03 = null;
	private ImageButton push_04 = null;
	private ImageButton wipe_01 = null;
	private ImageButton wipe_02 = null;
	private ImageButton wipe_03 = null;
	private ImageButton wipe_04 = null;
	private ImageButton wipe_05 = null;
	private ImageButton wipe_06 = null;
	private ImageButton wipe_07 = null;
	private ImageButton wipe_08 = null;
	private ImageButton spilt_01 = null;
	private ImageButton spilt_02 = null;
	private ImageButton spilt_03 = null;
	private ImageButton spilt_04 = null;
	private ImageButton reveal_01 = null;
	private ImageButton reveal_02 = null;
	private ImageButton reveal_03 = null;
	private ImageButton reveal_04 = null;
	private ImageButton randombar_01 = null;
	private ImageButton randombar_02 = null;
	private ImageButton shape_01 = null;
	private ImageButton shape_02 = null;
	private ImageButton shape_03 = null;
	private ImageButton shape_04 = null;
	private ImageButton shape_05 = null;
	private ImageButton uncover_01 = null;
	private ImageButton uncover_02 = null;
	private ImageButton uncover_03 = null;
	private ImageButton uncover_04 = null;
	private ImageButton uncover_05 = null;
	private ImageButton uncover_06 = null;
	private ImageButton uncover_07 = null;
	private ImageButton uncover_08 = null;
	private ImageButton cover_01 = null;
	private ImageButton cover_02 = null;
	private ImageButton cover_03 = null;
	private ImageButton cover_04 = null;
	private ImageButton cover_05 = null;
	private ImageButton cover_06 = null;
	private ImageButton cover_07 = null;
	private ImageButton cover_08 = null;
	private ImageButton checkerboard_01 = null;
	private ImageButton checkerboard_02 = null;
	private ImageButton blinds_01 = null;
	private ImageButton blinds_02 = null;
	private ImageButton clock_01 = null;
	private ImageButton clock_02 = null;
	private ImageButton clock_03 = null;
	private ImageButton ripple_01 = null;
	private ImageButton ripple_02 = null;
	private ImageButton ripple_03 = null;
	private ImageButton ripple_04 = null;
	private ImageButton ripple_05 = null;
	private ImageButton glitter_01 = null;
	private ImageButton glitter_02 = null;
	private ImageButton glitter_03 = null;
	private ImageButton glitter_04 = null;
	private ImageButton glitter_05 = null;
	private ImageButton glitter_06 = null;
	private ImageButton glitter_07 = null;
	private ImageButton glitter_08 = null;
	private ImageButton vortex_01 = null;
	private ImageButton vortex_02 = null;
	private ImageButton vortex_03 = null;
	private ImageButton vortex_04 = null;
	private ImageButton shred_01 = null;
	private ImageButton shred_02 = null;
	private ImageButton shred_03 = null;
	private ImageButton shred_04= null;
	private ImageButton switch_01 = null;
	private ImageButton switch_02 = null;
	private ImageButton flip_01 = null;
	private ImageButton flip_02 = null;
	private ImageButton gallery_01 = null;
	private ImageButton gallery_02 = null;
	private ImageButton cube_01 = null;
	private ImageButton cube_02 = null;
	private ImageButton cube_03 = null;
	private ImageButton cube_04 = null;
	private ImageButton doors_01 = null;
	private ImageButton doors_02 = null;
	private ImageButton box_01 = null;
	private ImageButton box_02 = null;
	private ImageButton box_03 = null;
	private ImageButton box_04 = null;
	private ImageButton zoom_01 = null;
	private ImageButton zoom_02 = null;
	private ImageButton pan_01 = null;
	private ImageButton pan_02 = null;
	private ImageButton pan_03 = null;
	private ImageButton pan_04 = null;
	private ImageButton ferriswheel_01 = null;
	private ImageButton ferriswheel_02 = null;
	private ImageButton conveyor_01 = null;
	private ImageButton conveyor_02 = null;
	private ImageButton rotate_01 = null;
	private ImageButton rotate_02 = null;
	private ImageButton rotate_03 = null;
	private ImageButton rotate_04 = null;
	private ImageButton window_01 = null;
	private ImageButton window_02 = null;
	private ImageButton orbit_01 = null;
	private ImageButton orbit_02 = null;
	private ImageButton orbit_03 = null;
	private ImageButton orbit_04 = null;
	private ImageButton flythrough_01 = null;
	private ImageButton flythrough_02 = null;
	private ImageButton flythrough_03 = null;
	private ImageButton flythrough_04 = null;
	
	/**
	 * Page navigation buttons. Previous is hidden on page 1 and next on the last page.
	 */
	private ImageButton mNextbtn = null;
	private ImageButton mPrebtn = null;
	
	/**
	 * Page number label drawn next to the slide area. It stays invisible until redrawPageNumText
	 * first runs.
	 */
	private TextView mPageNum = null;
	
	/**
	 * Tab buttons for the three effect groups and the panels they reveal. onTabclck and
	 * setSelectFromEngine leave exactly one panel visible and one tab selected.
	 */
	private Button mSubtle = null;
	private Button mExciting = null;
	private Button mDynamic = null;
	private LinearLayout mSubtlelayout = null; 
	private LinearLayout mExcitinglayout = null; 
	private LinearLayout mDynamiclayout = null; 
	
	/**
	 * Container for all option panels. It is hidden when the effect has no options or belongs to
	 * another tab than the one shown.
	 */
	private LinearLayout mOptionlaout = null;
	/**
	 * One panel per effect family with options. setOptionLayout hides them all and then shows the
	 * one that matches the chosen effect.
	 */
	private LinearLayout mCutlayout = null;
	private LinearLayout mFadelayout = null;
	private LinearLayout mPushlayout = null;
	private LinearLayout mWipelayout = null;
	private LinearLayout mSplitlayout = null;
	private LinearLayout mReveallayout = null;
	private LinearLayout mRandombarlayout = null;
	private LinearLayout mShapelayout = null;
	private LinearLayout mUncoverlayout = null;
	private LinearLayout mCoverlayout = null;
	private LinearLayout mCheckerboardlayout = null;
	private LinearLayout mBlindsayout = null;
	private LinearLayout mClocklayout = null;
	private LinearLayout mRipplelayout = null;
	private LinearLayout mGlitterlayout = null;
	private LinearLayout mVortexlayout = null;
	private LinearLayout mShredlayout = null;
	private LinearLayout mSwitchlayout = null;
	private LinearLayout mFliplayout = null;
	private LinearLayout mGallerylayout = null;
	private LinearLayout mCubelayout = null;
	private LinearLayout mDoorslayout = null;
	private LinearLayout mBoxlayout = null;
	private LinearLayout mZoomlayout = null;
	private LinearLayout mPanlayout = null;
	private LinearLayout mFerriswheellayout = null;
	private LinearLayout mConveyorlayout = null;
	private LinearLayout mRotatelayout = null;
	private LinearLayout mWindowlayout = null;
	private LinearLayout mOrbitlayout = null;
	private LinearLayout mFlythroughlayout = null;
	
	
	/**
	 * Effect number of the current page: 0–34 for positions in EFFECT_BUTTONS, or 35 when
	 * setEffectType met an unknown view. The ranges 0–11, 12–27 and 28–34 decide the tab in
	 * onTabclck and setSelectFromEngine.
	 */
	private int nEffectType = 0;
	/**
	 * Engine option code, not a button position. The same code means different buttons for
	 * different effects: 3 selects push_03 for effect 3 but wipe_01 for effect 4.
	 */
	private int nOptionType= 0;
	/**
	 * Copied from the engine by getTranstionInfo and passed back unchanged on every write; no
	 * control here changes it.
	 */
	private int nDuration= 0;
	/**
	 * 0/1 flags for advancing on click and after a delay. nAdvTime is set to 5000 when the delay
	 * flag turns on and to 0 when it turns off.
	 */
	private int bAdvClick= 0;
	private int bAdvTime = 0;
	private int nAdvTime = 0;
	/**
	 * Page whose transition is edited and previewed. It starts at the engine's current page and
	 * pageClicks keeps it between 1 and nTotalPages.
	 */
	private int mSlideShowStartPage = 0;
	/**
	 * Selected child found in the shown option panel by setOptionLayout, which onClicks turns into
	 * nOptionType. It keeps its earlier value when no panel is shown or no child there is
	 * selected.
	 */
	private View nCurrent = null;
	/**
	 * Slide area fetched once, by the first renderer onStart; null means it has not been fetched
	 * yet. redrawPageNumText places the page label from it, so it must be set before that method
	 * runs.
	 */
	private Rect a_info = null;
	/**
	 * Static lock shared by every instance of this class. The renderer callbacks hold it around
	 * ISlideShow, ISlideShowPlay and ISlideShowContinue.
	 */
	private static Object mEvLock = new Object();
	/**
	 * Normal preview surface placed above the GL surface. Its visibility is what pageClicks and
	 * onRestart test to tell which preview is shown.
	 */
	private SlideShowSurfaceView	mSlideImage		= null;
	private SlideShowGLSurfaceView	mSlideGLImage	= null;
	/**
	 * True while the GL surface is the visible preview. It starts true to match mSlideImage being
	 * hidden in InitLayer.
	 */
	private boolean m_bIsUseGLES = true;
	/**
	 * Set by the renderer's onStart. Until then OnDrawBitmap draws nothing and GetBitmap returns
	 * null.
	 */
	private boolean mbSlideShow = false;
	/**
	 * Set just before finishing. The renderer callbacks return at once when it is true, so no new
	 * engine slide show call starts while the screen closes.
	 */
	private boolean mbFinish = false;
	private boolean mRestart = false;
	
	/**
	 * Command id from the INTCMD extra, or -1 when the extra is absent. CloseActionReceiver
	 * finishes this activity only for a close broadcast that carries the same id.
	 */
	protected int 				mInternalCmdType 				= 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait. redrawPageNumText still branches on the current
		// orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.slide_show_transition);
		
		Intent intent = this.getIntent();
		mInternalCmdType = intent.getIntExtra( "INTCMD", -1 );
		
		// The receiver is registered here and unregistered in onDestroy, so the two calls stay
		// paired over the lifecycle.
		m_oCloseReceiver = new CloseActionReceiver();
		m_oCloseFilter = new IntentFilter();
		m_oCloseFilter.addAction( "com.privenex.polarisoffice5.entbiz.CLOSE" );
		registerReceiver( m_oCloseReceiver, m_oCloseFilter );
		
		// InitLayer must run first: it fetches the engine interface and looks up the views that
		// the next calls use.
		InitLayer();
		
		// Reads the page's settings, then selects the matching tab, effect, option and radio
		// buttons. setSelectFromEngine and setChecked only read the fields, so getTranstionInfo
		// has to come before them.
		getTranstionInfo();
		setSelectFromEngine();
		setChecked();
			// If the engine reports a running slide show, ISlideShow is called with zero size,
			// page 0 and false as the last argument, where the renderer's onStart passes true.
			if(m_oEvInterface.IIsSlideShowing())
				m_oEvInterface.ISlideShow(0, 0, 0, 0, 0,false);
	}
	 //Slide Layout Select.
	 public void onTabclck(View view) {
		 // Switches the visible effect group. All three panels and tabs are cleared first, so
		 // exactly one ends up shown. The option panel stays visible only when the current effect
		 // belongs to the chosen tab: with nEffectType 15, the exciting tab calls setOptionLayout
		 // while subtle and dynamic hide the panel.
		 mSubtlelayout.setVisibility(View.GONE);
		 mExcitinglayout.setVisibility(View.GONE);
		 mDynamiclayout.setVisibility(View.GONE);
		 mSubtle.setSelected(false);
		 mExciting.setSelected(false);
		 mDynamic.setSelected(false);
		 
		 switch (view.getId()) {
			case R.id.slide_transition_subtle:
				// Subtle effects are 0–11. The value 35 is above 11, so with no effect the option
				// panel is hidden here.
				if(nEffectType>11)
				mOptionlaout.setVisibility(View.GONE);
				else
				setOptionLayout();	
				mSubtlelayout.setVisibility(View.VISIBLE);	
				mSubtle.setSelected(true);
				break;
			case R.id.slide_transition_exciting:
				// Exciting effects are 12–27. Anything outside that range hides the option panel.
				if (nEffectType > 27 || nEffectType <= 11)
					mOptionlaout.setVisibility(View.GONE);
				else
				setOptionLayout();
				mExcitinglayout.setVisibility(View.VISIBLE);
				mExciting.setSelected(true);
				break;
			case R.id.slide_transition_dynamic:
				// Dynamic covers everything above 27, so 35 reaches setOptionLayout, which hides
				// the panel itself because 35 is not an index into EFFECT_BUTTONS.
				if(nEffectType<=27)
				mOptionlaout.setVisibility(View.GONE);
				else
				setOptionLayout();	
				mDynamiclayout.setVisibility(View.VISIBLE);
				mDynamic.setSelected(true);
				break;
			default:
				break;
			}
	}
	 
	 //Slide Effect Setting.
	 public void onClicks(View view) {
		 // Handles a tap on an effect button: stores its effect number, highlights only that
		 // button and clears every option button.
		 setEffectType(view);
		 setEffect();
		 setOption();

		 // Marks the first option of every panel, so the panel about to be shown offers its first
		 // option as the default for the new effect.
		 for (int nTemplayout : OPTION_LAYOUT) {
				LinearLayout nTempLayout = (LinearLayout) findViewById(nTemplayout);
				nTempLayout.getChildAt(0).setSelected(true);
			}
		 // Shows the panel for the new effect and stores its selected child, here the first one,
		 // in nCurrent.
		 setOptionLayout();
		 // The option code comes from that child, for example 6 when the push panel is shown and
		 // push_01 is its first child. setOption then clears the option buttons again, and the
		 // clicked effect button is marked selected once more.
		 if(nCurrent != null){
			 setOptionType(nCurrent);
			 setOption();
			 ImageButton button = (ImageButton) findViewById(view.getId());
		     button.setSelected(true);
		 }
		 
		 // Writes every setting for the current page, then re-reads them so the fields hold what
		 // the engine keeps. After that the page is replayed through the GL renderer with play
		 // type MSG_CHANGE_SET.
		 m_oEvInterface.ISetSlideShowEffect(mSlideShowStartPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
		 getTranstionInfo();
		 mSlideGLImage.myRenderer.onPlaySlideShow(MSG_CHANGE_SET, mSlideShowStartPage);
		 
		 // Hides the normal surface so the GL preview is seen, then asks for a frame.
		 setViewMode(true);
		 mSlideGLImage.requestRender();
	 }
	 
	//Effect Type.
	 public void setEffectType(View view) {
		 // Maps an effect button to its position in EFFECT_BUTTONS: ico_slide_exciting_01 gives 12
		 // and ico_slide_dynamic_07 gives 34. Any other view gives 35, which the other methods
		 // treat as no selected effect.
		 switch (view.getId()) {
			case R.id.ico_slide_subtle_01:
				nEffectType = 0;
				break;
			case R.id.ico_slide_subtle_02:
				 nEffectType = 1;
				 break;
			case R.id.ico_slide_subtle_03:
				 nEffectType = 2;
				 break;
			case R.id.ico_slide_subtle_04:
				nEffectType = 3;
				 break;
			case R.id.ico_slide_subtle_05:
				 nEffectType = 4;
				 break;
			case R.id.ico_slide_subtle_06:
				nEffectType= 5;
				 break;
			case R.id.ico_slide_subtle_07:
				nEffectType = 6;
				 break;
			case R.id.ico_slide_subtle_08:
				nEffectType = 7;
				 break;
			case R.id.ico_slide_subtle_09:
				nEffectType = 8;
				break;
			case R.id.ico_slide_subtle_10:
				nEffectType = 9;
				break;
			case R.id.ico_slide_subtle_11:
				nEffectType = 10;
				break;
			case R.id.ico_slide_subtle_12:
				nEffectType= 11;
				break;
			case R.id.ico_slide_exciting_01:
				nEffectType= 12;
				break;
			case R.id.ico_slide_exciting_02:
				nEffectType = 13;
				 break;
			case R.id.ico_slide_exciting_03:
				nEffectType = 14;
				break;
			case R.id.ico_slide_exciting_04:
				nEffectType = 15;
				 break;
			case R.id.ico_slide_exciting_05:
				nEffectType = 16;
				 break;
			case R.id.ico_slide_exciting_06:
				nEffectType = 17;
				 break;
			case R.id.ico_slide_exciting_07:
				nEffectType = 18;
				 break;
			case R.id.ico_slide_exciting_08:
				 nEffectType = 19;
				 break;
			case R.id.ico_slide_exciting_09:
				nEffectType = 20;
				 break;
			case R.id.ico_slide_exciting_10:
				nEffectType = 21;
				break;
			case R.id.ico_slide_exciting_11:
				nEffectType = 22;
				 break;
			case R.id.ico_slide_exciting_12:
				nEffectType = 23;
				 break;
			case R.id.ico_slide_exciting_13:
				nEffectType = 24;
				break;
			case R.id.ico_slide_exciting_14:
				nEffectType = 25;
				 break;
			case R.id.ico_slide_exciting_15:
				nEffectType= 26;
				 break;
			case R.id.ico_slide_exciting_16:
				nEffectType= 27;
				 break;
			case R.id.ico_slide_dynamic_01:
				nEffectType= 28;
				 break;
			case R.id.ico_slide_dynamic_02:
				nEffectType= 29;
				 break;
			case R.id.ico_slide_dynamic_03:
				nEffectType = 30;
				break;
			case R.id.ico_slide_dynamic_04:
				nEffectType = 31;
				 break;
			case R.id.ico_slide_dynamic_05:
				 nEffectType = 32;
				 break;
			case R.id.ico_slide_dynamic_06:
				 nEffectType= 33;
				 break;
			case R.id.ico_slide_dynamic_07:
				 nEffectType = 34;
				 break;
			default:
				nEffectType= 35;
				 break;
			}
	 }
	 
	//Button Selected
		public void setEffect() {
			// Clears the selection of every effect button, so at most one stays marked after this
			// method.
			subtle_01.setSelected(false);
			subtle_02.setSelected(false);
			subtle_03.setSelected(false);
			subtle_04.setSelected(false);
			subtle_05.setSelected(false);
			subtle_06.setSelected(false);
			subtle_07.setSelected(false);
			subtle_08.setSelected(false);
			subtle_09.setSelected(false);
			subtle_10.setSelected(false);
			subtle_11.setSelected(false);
			subtle_12.setSelected(false);
			exciting_01.setSelected(false);
			exciting_02.setSelected(false);
			exciting_03.setSelected(false);
			exciting_04.setSelected(false);
			exciting_05.setSelected(false);
			exciting_06.setSelected(false);
			exciting_07.setSelected(false);
			exciting_08.setSelected(false);
			exciting_09.setSelected(false);
			exciting_10.setSelected(false);
			exciting_11.setSelected(false);
			exciting_12.setSelected(false);
			exciting_13.setSelected(false);
			exciting_14.setSelected(false);
			exciting_15.setSelected(false);
			exciting_16.setSelected(false);
			dynamic_01.setSelected(false);
			dynamic_02.setSelected(false);
			dynamic_03.setSelected(false);
			dynamic_04.setSelected(false);
			dynamic_05.setSelected(false);
			dynamic_06.setSelected(false);
			dynamic_07.setSelected(false);

			// EFFECT_BUTTONS has 35 entries indexed 0–34, so the check on 35 keeps the lookup in
			// range; with 35 no effect button stays selected.
			if (nEffectType != 35) {
				ImageButton button = (ImageButton) findViewById(EFFECT_BUTTONS[nEffectType]);
				button.setSelected(true);
			}
		}

		public void setOptionType(View view) {
			// Turns an option button into the engine's option code. Codes repeat across families
			// and do not follow panel order: push_01 gives 6 but wipe_01 gives 3. With no default
			// case, an unknown view leaves nOptionType as it was. Each pair must match the inverse
			// mapping in setOptionFromEngine, or a saved option would show a different button when
			// reloaded.
			switch (view.getId()) {
			case R.id.ico_ani_option_cut_01:
				nOptionType= 0;
				break;
			// cut_02 and fade_02 both store code 2; which family it belongs to is decided by
			// nEffectType.
			case R.id.ico_ani_option_cut_02:
				 nOptionType= 2;
				 break;
			case R.id.ico_ani_option_fade_01:
				 nOptionType= 1;
				 break;
			case R.id.ico_ani_option_fade_02:
				nOptionType= 2;
				 break;
			case R.id.ico_ani_option_push_01:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_push_02:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_push_03:
				nOptionType= 3;
				 break;
			case R.id.ico_ani_option_push_04:
				nOptionType = 4;
				 break;
			case R.id.ico_ani_option_wipe_01:
				nOptionType = 3;
				 break;
			case R.id.ico_ani_option_wipe_02:
				nOptionType = 4;
				 break;
			case R.id.ico_ani_option_wipe_03:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_wipe_04:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_wipe_05:
				 nOptionType= 7;
				 break;
			case R.id.ico_ani_option_wipe_06:
				 nOptionType= 8;
				 break;
			case R.id.ico_ani_option_wipe_07:
				 nOptionType= 9;
				 break;
			case R.id.ico_ani_option_wipe_08:
				 nOptionType= 10;
				 break;
			case R.id.ico_ani_option_spilt_01:
				 // The split buttons do not use codes in panel order: spilt_01 to spilt_03 give
				 // 29–31 and spilt_04 gives 28.
				 nOptionType= 29;
				 break;
			case R.id.ico_ani_option_spilt_02:
				 nOptionType= 30;
				 break;
			case R.id.ico_ani_option_spilt_03:
				 nOptionType= 31;
				 break;
			case R.id.ico_ani_option_spilt_04:
				 nOptionType= 28;
				 break;
			case R.id.ico_ani_option_reveal_01:
				 nOptionType= 14;
				 break;
			case R.id.ico_ani_option_reveal_02:
				 nOptionType= 15;
				 break;
			case R.id.ico_ani_option_reveal_03:
				 nOptionType= 16;
				 break;
			case R.id.ico_ani_option_reveal_04:
				 nOptionType= 17;
				 break;
			case R.id.ico_ani_option_randombar_01:
				 nOptionType= 26;
				 break;
			case R.id.ico_ani_option_randombar_02:
				 nOptionType= 27;
				 break;
			case R.id.ico_ani_option_shape_01:
				 nOptionType= 40;
				 break;
			case R.id.ico_ani_option_shape_02:
				 nOptionType= 41;
				 break;
			case R.id.ico_ani_option_shape_03:
				 nOptionType= 42;
				 break;
			case R.id.ico_ani_option_shape_04:
				 nOptionType= 36;
				 break;
			case R.id.ico_ani_option_shape_05:
				 nOptionType= 37;
				 break;
			case R.id.ico_ani_option_uncover_01:
				 nOptionType= 3;
				 break;
			case R.id.ico_ani_option_uncover_02:
				 nOptionType= 4;
				 break;
			case R.id.ico_ani_option_uncover_03:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_uncover_04:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_uncover_05:
				 nOptionType= 7;
				 break;
			case R.id.ico_ani_option_uncover_06:
				 nOptionType= 8;
				 break;
			case R.id.ico_ani_option_uncover_07:
				 nOptionType= 9;
				 break;
			case R.id.ico_ani_option_uncover_08:
				 nOptionType= 10;
				 break;
			case R.id.ico_ani_option_cover_01:
				 nOptionType= 3;
				 break;
			case R.id.ico_ani_option_cover_02:
				 nOptionType= 4;
				 break;
			case R.id.ico_ani_option_cover_03:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_cover_04:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_cover_05:
				 nOptionType= 7;
				 break;
			case R.id.ico_ani_option_cover_06:
				 nOptionType= 8;
				 break;
			case R.id.ico_ani_option_cover_07:
				 nOptionType= 9;
				 break;
			case R.id.ico_ani_option_cover_08:
				 nOptionType= 10;
				 break;
			case R.id.ico_ani_option_checkerboard_01:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_checkerboard_02:
				 nOptionType= 4;
				 break;
			case R.id.ico_ani_option_blinds_01:
				 nOptionType= 26;
				 break;
			case R.id.ico_ani_option_blinds_02:
				 nOptionType= 27;
				 break;
			case R.id.ico_ani_option_clock_01:
				 nOptionType= 43;
				 break;
			case R.id.ico_ani_option_clock_02:
				 nOptionType= 44;
				 break;
			case R.id.ico_ani_option_clock_03:
				 nOptionType= 45;
				 break;
			case R.id.ico_ani_option_ripple_01:
				 // The ripple buttons run backwards through the codes: ripple_01 gives 11 and
				 // ripple_02 gives 10.
				 nOptionType= 11;
				 break;
			case R.id.ico_ani_option_ripple_02:
				 nOptionType= 10;
				 break;
			case R.id.ico_ani_option_ripple_03:
				 nOptionType= 8;
				 break;
			case R.id.ico_ani_option_ripple_04:
				 nOptionType= 7;
				 break;
			case R.id.ico_ani_option_ripple_05:
				 nOptionType= 9;
				 break;
			case R.id.ico_ani_option_glitter_01:
				 nOptionType= 21;
				 break;
			case R.id.ico_ani_option_glitter_02:
				 nOptionType= 19;
				 break;
			case R.id.ico_ani_option_glitter_03:
				 nOptionType= 18;
				 break;
			case R.id.ico_ani_option_glitter_04:
				 nOptionType= 20;
				 break;
			case R.id.ico_ani_option_glitter_05:
				 nOptionType= 25;
				 break;
			case R.id.ico_ani_option_glitter_06:
				 nOptionType= 23;
				 break;
			case R.id.ico_ani_option_glitter_07:
				 nOptionType= 22;
				 break;
			case R.id.ico_ani_option_glitter_08:
				 nOptionType= 24;
				 break;
			case R.id.ico_ani_option_vortex_01:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_vortex_02:
				 nOptionType= 4;
				 break;
			case R.id.ico_ani_option_vortex_03:
				 nOptionType= 3;
				 break;
			case R.id.ico_ani_option_vortex_04:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_shred_01:
				 nOptionType= 32;
				 break;
			case R.id.ico_ani_option_shred_02:
				 nOptionType= 33;
				 break;
			case R.id.ico_ani_option_shred_03:
				 nOptionType= 34;
				 break;
			case R.id.ico_ani_option_shred_04:
				 nOptionType= 35;
				 break;
			case R.id.ico_ani_option_switch_01:
				 nOptionType= 12;
				 break;
			case R.id.ico_ani_option_switch_02:
				 nOptionType= 13;
				 break;
			case R.id.ico_ani_option_flip_01:
				 nOptionType= 12;
				 break;
			case R.id.ico_ani_option_flip_02:
				 nOptionType= 13;
				 break;
			case R.id.ico_ani_option_gallery_01:
				 nOptionType= 3;
				 break;
			case R.id.ico_ani_option_gallery_02:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_cube_01:
				 nOptionType= 3;
				 break;
			case R.id.ico_ani_option_cube_02:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_cube_03:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_cube_04:
				 nOptionType= 4;
				 break;
			case R.id.ico_ani_option_doors_01:
				 nOptionType= 26;
				 break;
			case R.id.ico_ani_option_doors_02:
				 nOptionType= 27;
				 break;
			case R.id.ico_ani_option_box_01:
				 nOptionType= 3;
				 break;
			case R.id.ico_ani_option_box_02:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_box_03:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_box_04:
				 nOptionType= 4;
				 break;
			case R.id.ico_ani_option_zoom_01:
				 nOptionType= 36;
				 break;
			case R.id.ico_ani_option_zoom_02:
				 nOptionType= 37;
				 break;
			case R.id.ico_ani_option_pan_01:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_pan_02:
				 nOptionType= 5;
				 break;
			case R.id.ico_ani_option_pan_03:
				 nOptionType= 3;
				 break;
			case R.id.ico_ani_option_pan_04:
				 nOptionType= 4;
				 break;
			case R.id.ico_ani_option_ferriswheel_01:
				 nOptionType= 3;
				 break;
			case R.id.ico_ani_option_ferriswheel_02:
				 nOptionType = 5;
				 break;
			case R.id.ico_ani_option_conveyor_01:
				 nOptionType = 3;
				 break;
			case R.id.ico_ani_option_conveyor_02:
				 nOptionType = 5;
				 break;
			case R.id.ico_ani_option_rotate_01:
				 nOptionType = 3;
				 break;
			case R.id.ico_ani_option_rotate_02:
				 nOptionType= 6;
				 break;
			case R.id.ico_ani_option_rotate_03:
				 nOptionType = 5;
				 break;
			case R.id.ico_ani_option_rotate_04:
				 nOptionType = 4;
				 break;
			case R.id.ico_ani_option_window_01:
				 nOptionType = 26;
				 break;
			case R.id.ico_ani_option_window_02:
				 nOptionType = 27;
				 break;
			case R.id.ico_ani_option_orbit_01:
				 nOptionType = 3;
				 break;
			case R.id.ico_ani_option_orbit_02:
				 nOptionType = 6;
				 break;
			case R.id.ico_ani_option_orbit_03:
				 nOptionType = 5;
				 break;
			case R.id.ico_ani_option_orbit_04:
				 nOptionType = 4;
				 break;
			case R.id.ico_ani_option_flythrough_01:
				 nOptionType = 36;
				 break;
			case R.id.ico_ani_option_flythrough_02:
				 nOptionType = 37;
				 break;
			case R.id.ico_ani_option_flythrough_03:
				 nOptionType = 38;
				 break;
			case R.id.ico_ani_option_flythrough_04:
				 nOptionType = 39;
				 break;
			}
		}

		public void setOption() {
			// Deselects every option button. Callers select one afterwards, either the tapped
			// button or the one setOptionFromEngine finds.
			cut_01.setSelected(false);
			cut_02.setSelected(false);
			fade_01.setSelected(false);
			fade_02.setSelected(false);
			push_01.setSelected(false);
			push_02.setSelected(false);
			push_03.setSelected(false);
			push_04.setSelected(false);
			wipe_01.setSelected(false);
			wipe_02.setSelected(false);
			wipe_03.setSelected(false);
			wipe_04.setSelected(false);
			wipe_05.setSelected(false);
			wipe_06.setSelected(false);
			wipe_07.setSelected(false);
			wipe_08.setSelected(false);
			spilt_01.setSelected(false);
			spilt_02.setSelected(false);
			spilt_03.setSelected(false);
			spilt_04.setSelected(false);
			reveal_01.setSelected(false);
			reveal_02.setSelected(false);
			reveal_03.setSelected(false);
			reveal_04.setSelected(false);
			randombar_01.setSelected(false);
			randombar_02.setSelected(false);
			shape_01.setSelected(false);
			shape_02.setSelected(false);
			shape_03.setSelected(false);
			shape_04.setSelected(false);
			shape_05.setSelected(false);
			uncover_01.setSelected(false);
			uncover_02.setSelected(false);
			uncover_03.setSelected(false);
			uncover_04.setSelected(false);
			uncover_05.setSelected(false);
			uncover_06.setSelected(false);
			uncover_07.setSelected(false);
			uncover_08.setSelected(false);
			cover_01.setSelected(false);
			cover_02.setSelected(false);
			cover_03.setSelected(false);
			cover_04.setSelected(false);
			cover_05.setSelected(false);
			cover_06.setSelected(false);
			cover_07.setSelected(false);
			cover_08.setSelected(false);
			checkerboard_01.setSelected(false);
			checkerboard_02.setSelected(false);
			blinds_01.setSelected(false);
			blinds_02.setSelected(false);
			clock_01.setSelected(false);
			clock_02.setSelected(false);
			clock_03.setSelected(false);
			ripple_01.setSelected(false);
			ripple_02.setSelected(false);
			ripple_03.setSelected(false);
			ripple_04.setSelected(false);
			ripple_05.setSelected(false);
			glitter_01.setSelected(false);
			glitter_02.setSelected(false);
			glitter_03.setSelected(false);
			glitter_04.setSelected(false);
			glitter_05.setSelected(false);
			glitter_06.setSelected(false);
			glitter_07.setSelected(false);
			glitter_08.setSelected(false);
			vortex_01.setSelected(false);
			vortex_02.setSelected(false);
			vortex_03.setSelected(false);
			vortex_04.setSelected(false);
			shred_01.setSelected(false);
			shred_02.setSelected(false);
			shred_03.setSelected(false);
			shred_04.setSelected(false);
			switch_01.setSelected(false);
			switch_02.setSelected(false);
			flip_01.setSelected(false);
			flip_02.setSelected(false);
			gallery_01.setSelected(false);
			gallery_02.setSelected(false);
			cube_01.setSelected(false);
			cube_02.setSelected(false);
			cube_03.setSelected(false);
			cube_04.setSelected(false);
			doors_01.setSelected(false);
			doors_02.setSelected(false);
			box_01.setSelected(false);
			box_02.setSelected(false);
			box_03.setSelected(false);
			box_04.setSelected(false);
			zoom_01.setSelected(false);
			zoom_02.setSelected(false);
			pan_01.setSelected(false);
			pan_02.setSelected(false);
			pan_03.setSelected(false);
			pan_04.setSelected(false);
			ferriswheel_01.setSelected(false);
			ferriswheel_02.setSelected(false);
			conveyor_01.setSelected(false);
			conveyor_02.setSelected(false);
			rotate_01.setSelected(false);
			rotate_02.setSelected(false);
			rotate_03.setSelected(false);
			rotate_04.setSelected(false);
			window_01.setSelected(false);
			window_02.setSelected(false);
			orbit_01.setSelected(false);
			orbit_02.setSelected(false);
			orbit_03.setSelected(false);
			orbit_04.setSelected(false);
			flythrough_01.setSelected(false);
			flythrough_02.setSelected(false);
			flythrough_03.setSelected(false);
			flythrough_04.setSelected(false);

		}
		
		//Page Clicks.
		public void pageClicks(View view){
			// While the normal surface is hidden the GL preview is active, and a page tap only
			// stops the running effect without changing the page.
			if(mSlideImage.getVisibility() != View.VISIBLE){
				m_oEvInterface.IStopSlideEffect();
			}
			else{
		     switch (view.getId())
		     {
		     	case R.id.slide_previous_btn:
					// Page numbers run from 1 to nTotalPages, and the checks keep the page in that
					// range: next on page 5 of 5 leaves it at 5.
					if (mSlideShowStartPage != 1) {
						mSlideShowStartPage--;
					}
					break;

				case R.id.slide_next_btn:

					if (mSlideShowStartPage != m_oEvInterface.IGetConfig().nTotalPages) {
						mSlideShowStartPage++;
					}
					break;
		     }
			 // Shows the navigation buttons only where there is a page to move to: on page 1
			 // previous is hidden, and on the last page next is hidden.
			 if(mSlideShowStartPage == 1){
				 mNextbtn.setVisibility(View.VISIBLE);
				 mPrebtn.setVisibility(View.GONE);
			 }
			 else if(mSlideShowStartPage == m_oEvInterface.IGetConfig().nTotalPages){
				 mNextbtn.setVisibility(View.GONE);
				 mPrebtn.setVisibility(View.VISIBLE);
			 }
			 else{
				 mPrebtn.setVisibility(View.VISIBLE);
				 mNextbtn.setVisibility(View.VISIBLE);
			 }
			// For a page the engine reports as having no effect, the engine plays it directly and
			// two messages are queued in order: MSG_PAGE_NEXT rewrites the label, then
			// MSG_CHANGE_SET loads that page's settings into the buttons. Any other page is played
			// in the GL preview.
			if ( m_oEvInterface.IIsNoneEffect( MSG_CHANGE_SET, mSlideShowStartPage ) ) {
				m_oEvInterface.ISlideShowPlay(MSG_CHANGE_SET, mSlideShowStartPage,-1);
				mHandler.sendEmptyMessage(MSG_PAGE_NEXT);
				mHandler.sendEmptyMessage(MSG_CHANGE_SET);
			}
			else{
				mSlideGLImage.myRenderer.onPlaySlideShow(MSG_CHANGE_SET, mSlideShowStartPage);
				setViewMode(true);
				mSlideGLImage.requestRender();
			}
		}
		}
		
		//Option Clicks.
		public void OptionClicks(View view){
			 // Handles a tap on an option button: stores its code, leaves only that button
			 // selected, writes the settings for the current page, re-reads them and replays the
			 // preview in GL mode. nEffectType is not changed here.
			 setOptionType(view);
			 setOption();
			 ImageButton button = (ImageButton) findViewById(view.getId());
		     button.setSelected(true);
		     
			 m_oEvInterface.ISetSlideShowEffect(mSlideShowStartPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
			 getTranstionInfo();
		     mSlideGLImage.myRenderer.onPlaySlideShow(MSG_CHANGE_SET, mSlideShowStartPage);
		     setViewMode(true);
		     mSlideGLImage.requestRender();
		}
		
		//Select From Engine.
		public void setSelectFromEngine(){
			 // Rebuilds the whole selection from the fields read by getTranstionInfo, starting
			 // with all tabs and panels cleared.
			 mSubtlelayout.setVisibility(View.GONE);
			 mExcitinglayout.setVisibility(View.GONE);
			 mDynamiclayout.setVisibility(View.GONE);
			 mSubtle.setSelected(false);
			 mExciting.setSelected(false);
			 mDynamic.setSelected(false);
			 // Picks the tab from the effect range: 0–11 and the no-effect value 35 open subtle,
			 // 12–27 open exciting, and the rest open dynamic. For example, 30 opens the dynamic
			 // panel.
			 if(nEffectType <= 11 || nEffectType == 35){ 
				 mSubtlelayout.setVisibility(View.VISIBLE);
				 mSubtle.setSelected(true);
			 }
			 else if(nEffectType <= 27){
				 mExcitinglayout.setVisibility(View.VISIBLE);
				 mExciting.setSelected(true);
			 }
			 else{
				 mDynamiclayout.setVisibility(View.VISIBLE);
				 mDynamic.setSelected(true);
			 }
			 
			 setEffect();
			 // The order matters: the first option of every panel is marked, setOptionLayout
			 // stores that in nCurrent, setOption clears all option buttons, and
			 // setOptionFromEngine marks the one the engine reports. If the engine's code has no
			 // button for this effect, no option stays selected.
			 for (int nTemplayout : OPTION_LAYOUT) {
					LinearLayout nTempLayout = (LinearLayout) findViewById(nTemplayout);
					nTempLayout.getChildAt(0).setSelected(true);
			 }
			setOptionLayout();
			setOption();
			setOptionFromEngine();
		}
		
		//Select From Engine(Option).
		public void setOptionLayout(){
			// Shows the option container and hides every panel, then shows the panel for the
			// current effect. check becomes 1 when the effect has no options, which skips the
			// child search while ntemp is still null.
			int check = 0;
			LinearLayout ntemp = null;
			mOptionlaout.setVisibility(View.VISIBLE);
			
			mCutlayout.setVisibility(View.GONE);
			mFadelayout.setVisibility(View.GONE);
			mPushlayout.setVisibility(View.GONE);
			mWipelayout.setVisibility(View.GONE);
			mSplitlayout.setVisibility(View.GONE);
			mReveallayout.setVisibility(View.GONE);
			mRandombarlayout.setVisibility(View.GONE);
			mShapelayout.setVisibility(View.GONE);
			mUncoverlayout.setVisibility(View.GONE);
			mCoverlayout.setVisibility(View.GONE);
			mCheckerboardlayout.setVisibility(View.GONE);
			mBlindsayout.setVisibility(View.GONE);
			mClocklayout.setVisibility(View.GONE);
			mRipplelayout.setVisibility(View.GONE);
			mGlitterlayout.setVisibility(View.GONE);
			mVortexlayout.setVisibility(View.GONE);
			mShredlayout.setVisibility(View.GONE);
			mSwitchlayout.setVisibility(View.GONE);
			mFliplayout.setVisibility(View.GONE);
			mGallerylayout.setVisibility(View.GONE);
			mCubelayout.setVisibility(View.GONE);
			mDoorslayout.setVisibility(View.GONE);
			mBoxlayout.setVisibility(View.GONE);
			mZoomlayout.setVisibility(View.GONE);
			mPanlayout.setVisibility(View.GONE);
			mFerriswheellayout.setVisibility(View.GONE);
			mConveyorlayout.setVisibility(View.GONE);
			mRotatelayout.setVisibility(View.GONE);
			mWindowlayout.setVisibility(View.GONE);
			mOrbitlayout.setVisibility(View.GONE);
			mFlythroughlayout.setVisibility(View.GONE);
			
			if(nEffectType != 35 ){
				// The effect is matched by its button id. Effects 0, 11, 12 and 17 (subtle_01,
				// subtle_12, exciting_01 and exciting_06) have no panel and reach the final else.
				int buttonnum = EFFECT_BUTTONS[nEffectType];
			 if(buttonnum == R.id.ico_slide_subtle_02){
				 mCutlayout.setVisibility(View.VISIBLE);
				 ntemp = mCutlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_03){
				 mFadelayout.setVisibility(View.VISIBLE);
				 ntemp = mFadelayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_04){
				 mPushlayout.setVisibility(View.VISIBLE);
				 ntemp = mPushlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_05){
				 mWipelayout.setVisibility(View.VISIBLE);
				 ntemp = mWipelayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_06){
				 mSplitlayout.setVisibility(View.VISIBLE);
				 ntemp = mSplitlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_07){
				 mReveallayout.setVisibility(View.VISIBLE);
				 ntemp = mReveallayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_08){
				 mRandombarlayout.setVisibility(View.VISIBLE);
				 ntemp = mRandombarlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_09){
				 mShapelayout.setVisibility(View.VISIBLE);
				 ntemp = mShapelayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_10){
				 mUncoverlayout.setVisibility(View.VISIBLE);
				 ntemp = mUncoverlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_subtle_11){
				 mCoverlayout.setVisibility(View.VISIBLE);
				 ntemp = mCoverlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_02){
				 mCheckerboardlayout.setVisibility(View.VISIBLE);
				 ntemp = mCheckerboardlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_03){
				 mBlindsayout.setVisibility(View.VISIBLE);
				 ntemp = mBlindsayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_04){
				 mClocklayout.setVisibility(View.VISIBLE);
				 ntemp = mClocklayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_05){
				 mRipplelayout.setVisibility(View.VISIBLE);
				 ntemp = mRipplelayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_07){
				 mGlitterlayout.setVisibility(View.VISIBLE);
				 ntemp = mGlitterlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_08){
				 mVortexlayout.setVisibility(View.VISIBLE);
				 ntemp = mVortexlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_09){
				 mShredlayout.setVisibility(View.VISIBLE);
				 ntemp = mShredlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_10){
				 mSwitchlayout.setVisibility(View.VISIBLE);
				 ntemp = mSwitchlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_11){
				 mFliplayout.setVisibility(View.VISIBLE);
				 ntemp = mFliplayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_12){
				 mGallerylayout.setVisibility(View.VISIBLE);
				 ntemp = mGallerylayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_13){
				 mCubelayout.setVisibility(View.VISIBLE);
				 ntemp = mCubelayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_14){
				 mDoorslayout.setVisibility(View.VISIBLE);
				 ntemp = mDoorslayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_15){
				 mBoxlayout.setVisibility(View.VISIBLE);
				 ntemp = mBoxlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_exciting_16){
				 mZoomlayout.setVisibility(View.VISIBLE);
				 ntemp = mZoomlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_dynamic_01){
				 mPanlayout.setVisibility(View.VISIBLE);
				 ntemp = mPanlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_dynamic_02){
				 mFerriswheellayout.setVisibility(View.VISIBLE);
				 ntemp = mFerriswheellayout;
			 }
			 else if(buttonnum == R.id.ico_slide_dynamic_03){
				 mConveyorlayout.setVisibility(View.VISIBLE);
				 ntemp = mConveyorlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_dynamic_04){
				 mRotatelayout.setVisibility(View.VISIBLE);
				 ntemp = mRotatelayout;
			 }
			 else if(buttonnum == R.id.ico_slide_dynamic_05){
				 mWindowlayout.setVisibility(View.VISIBLE);
				 ntemp = mWindowlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_dynamic_06){
				 mOrbitlayout.setVisibility(View.VISIBLE);
				 ntemp = mOrbitlayout;
			 }
			 else if(buttonnum == R.id.ico_slide_dynamic_07){
				 mFlythroughlayout.setVisibility(View.VISIBLE);
				 ntemp = mFlythroughlayout;
			 }
			 else
			 {
				 mOptionlaout.setVisibility(View.GONE);
				 check = 1;
			 }
			if (check == 0){
			// nCurrent becomes the first selected child of the shown panel. If none is selected,
			// it keeps its earlier value.
			for (int i = 0; i < ntemp.getChildCount(); i++) {
				if (ntemp.getChildAt(i).isSelected()) {
					nCurrent = ntemp.getChildAt(i);
					break;
				}
			}
		 }
	}
		else{
			// 35 has no entry in EFFECT_BUTTONS, so the whole option area is hidden.
			mOptionlaout.setVisibility(View.GONE);
		}
	}
		
		private void setOptionFromEngine(){
			// Inverse of setOptionType for the current effect: it finds the button in that
			// effect's family whose code equals nOptionType. For example, effect 3 with code 6
			// gives push_01. buttonnum stays 0 when the effect has no case or the code has no
			// button, and then nothing is selected.
			int buttonnum = 0;
			switch (nEffectType)
			{
			case 1:
				switch (nOptionType)
				{
				case 0:
					buttonnum =R.id.ico_ani_option_cut_01;
					break;
				// Code 2 is the second cut button here, while for effect 2 the same code is
				// fade_02.
				case 2:
					buttonnum =R.id.ico_ani_option_cut_02 ;
					break;
					
				}
				break;
			case 2:
				switch (nOptionType)
				{
				case 1:
					buttonnum =R.id.ico_ani_option_fade_01 ;
					break;
				case 2:
					buttonnum =R.id.ico_ani_option_fade_02 ;
					break;
					
				}
				break;
			case 3:
				switch (nOptionType)
				{
				// Push codes run backwards through the panel: 3 and 4 are push_03 and push_04,
				// while 5 and 6 are push_02 and push_01.
				case 3:
					buttonnum =R.id.ico_ani_option_push_03;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_push_04;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_push_02 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_push_01 ;
					break;
					
				}
				break;
			case 4:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_wipe_01 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_wipe_02 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_wipe_03 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_wipe_04 ;
					break;
				case 7:
					buttonnum =R.id.ico_ani_option_wipe_05 ;
					break;
				case 8:
					buttonnum =R.id.ico_ani_option_wipe_06 ;
					break;
				case 9:
					buttonnum =R.id.ico_ani_option_wipe_07 ;
					break;
				case 10:
					buttonnum =R.id.ico_ani_option_wipe_08 ;
					break;
					
				}
				break;
			case 5:
				switch (nOptionType)
				{
				// Code 28 is the fourth split button and 29–31 are the first three, as in
				// setOptionType.
				case 28:
					buttonnum =R.id.ico_ani_option_spilt_04 ;
					break;
				case 29:
					buttonnum =R.id.ico_ani_option_spilt_01 ;
					break;
				case 30:
					buttonnum =R.id.ico_ani_option_spilt_02 ;
					break;
				case 31:
					buttonnum =R.id.ico_ani_option_spilt_03 ;
					break;
					
				}
				break;
			case 6:
				switch (nOptionType)
				{
				case 14:
					buttonnum =R.id.ico_ani_option_reveal_01 ;
					break;
				case 15:
					buttonnum =R.id.ico_ani_option_reveal_02 ;
					break;
				case 16:
					buttonnum =R.id.ico_ani_option_reveal_03 ;
					break;
				case 17:
					buttonnum =R.id.ico_ani_option_reveal_04 ;
					break;
					
				}
				break;
			case 7:
				switch (nOptionType)
				{
				case 27:
					buttonnum =R.id.ico_ani_option_randombar_02 ;
					break;
				case 26:
					buttonnum =R.id.ico_ani_option_randombar_01 ;
					break;
					
				}
				break;
			case 8:
				switch (nOptionType)
				{
				case 40:
					buttonnum =R.id.ico_ani_option_shape_01 ;
					break;
				case 41:
					buttonnum =R.id.ico_ani_option_shape_02 ;
					break;
				case 42:
					buttonnum =R.id.ico_ani_option_shape_03 ;
					break;
				case 36:
					buttonnum = R.id.ico_ani_option_shape_04;
					break;
				case 37:
					buttonnum =R.id.ico_ani_option_shape_05 ;
					break;
					
				}
				break;
			case 9:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_uncover_01 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_uncover_02 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_uncover_03 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_uncover_04 ;
					break;
				case 7:
					buttonnum =R.id.ico_ani_option_uncover_05 ;
					break;
				case 8:
					buttonnum =R.id.ico_ani_option_uncover_06 ;
					break;
				case 9:
					buttonnum =R.id.ico_ani_option_uncover_07 ;
					break;
				case 10:
					buttonnum =R.id.ico_ani_option_uncover_08 ;
					break;
					
				}
				break;
			case 10:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_cover_01 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_cover_02 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_cover_03 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_cover_04 ;
					break;
				case 7:
					buttonnum =R.id.ico_ani_option_cover_05 ;
					break;
				case 8:
					buttonnum =R.id.ico_ani_option_cover_06 ;
					break;
				case 9:
					buttonnum =R.id.ico_ani_option_cover_07 ;
					break;
				case 10:
					buttonnum =R.id.ico_ani_option_cover_08 ;
					break;
					
				}
				break;
			// The effects without an option panel, 0, 11, 12 and 17, have no case and leave
			// buttonnum at 0.
			case 13:
				switch (nOptionType)
				{
				case 4:
					buttonnum =R.id.ico_ani_option_checkerboard_02 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_checkerboard_01 ;
					break;
					
				}
				break;
			case 14:
				switch (nOptionType)
				{
				case 26:
					buttonnum =R.id.ico_ani_option_blinds_01 ;
					break;
				case 27:
					buttonnum =R.id.ico_ani_option_blinds_02 ;
					break;
					
				}
				// falls through: the clock options are checked for this effect too
			case 15:
				// For effect 15 only the clock codes 43–45 select a button; other codes leave
				// buttonnum unchanged.
				switch (nOptionType)
				{
				case 43:
					buttonnum =R.id.ico_ani_option_clock_01 ;
					break;
				case 44:
					buttonnum =R.id.ico_ani_option_clock_02 ;
					break;
				case 45:
					buttonnum =R.id.ico_ani_option_clock_03 ;
					break;
					
				}
				break;
			case 16:
				switch (nOptionType)
				{
				case 7:
					buttonnum =R.id.ico_ani_option_ripple_04 ;
					break;
				case 8:
					buttonnum =R.id.ico_ani_option_ripple_03 ;
					break;
				case 9:
					buttonnum =R.id.ico_ani_option_ripple_05 ;
					break;
				case 10:
					buttonnum =R.id.ico_ani_option_ripple_02 ;
					break;
				case 11:
					buttonnum =R.id.ico_ani_option_ripple_01 ;
					break;
					
				}
				break;
			case 18:
				switch (nOptionType)
				{
				// Glitter codes 18–25 map to the buttons out of panel order, matching the pairs in
				// setOptionType: 21 is glitter_01 and 18 is glitter_03.
				case 18:
					buttonnum =R.id.ico_ani_option_glitter_03 ;
					break;
				case 19:
					buttonnum =R.id.ico_ani_option_glitter_02 ;
					break;
				case 20:
					buttonnum =R.id.ico_ani_option_glitter_04 ;
					break;
				case 21:
					buttonnum =R.id.ico_ani_option_glitter_01 ;
					break;
				case 22:
					buttonnum =R.id.ico_ani_option_glitter_07 ;
					break;
				case 23:
					buttonnum =R.id.ico_ani_option_glitter_06 ;
					break;
				case 24:
					buttonnum =R.id.ico_ani_option_glitter_08 ;
					break;
				case 25:
					buttonnum =R.id.ico_ani_option_glitter_05 ;
					break;
					
				}
				break;
			case 19:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_vortex_03 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_vortex_02 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_vortex_01 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_vortex_04 ;
					break;
					
				}
				break;
			case 20:
				switch (nOptionType)
				{
				case 32:
					buttonnum =R.id.ico_ani_option_shred_01 ;
					break;
				case 33:
					buttonnum =R.id.ico_ani_option_shred_02 ;
					break;
				case 34:
					buttonnum =R.id.ico_ani_option_shred_03 ;
					break;
				case 35:
					buttonnum =R.id.ico_ani_option_shred_04 ;
					break;
					
				}
				break;
			case 21:
				switch (nOptionType)
				{
				case 12:
					buttonnum =R.id.ico_ani_option_switch_01 ;
					break;
				case 13:
					buttonnum =R.id.ico_ani_option_switch_02 ;
					break;
					
				}
				break;
			case 22:
				switch (nOptionType)
				{
				case 12:
					buttonnum =R.id.ico_ani_option_flip_01 ;
					break;
				case 13:
					buttonnum =R.id.ico_ani_option_flip_02 ;
					break;
					
				}
				break;
			case 23:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_gallery_01 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_gallery_02 ;
					break;
					
				}
				break;
			case 24:
				switch (nOptionType)
				{
				// Cube, box, rotate and orbit share one pattern: 3 is the first button, 6 the
				// second, 5 the third and 4 the fourth.
				case 3:
					buttonnum =R.id.ico_ani_option_cube_01 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_cube_04 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_cube_03 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_cube_02 ;
					break;
					
				}
				break;
			case 25:
				switch (nOptionType)
				{
				case 26:
					buttonnum =R.id.ico_ani_option_doors_01 ;
					break;
				case 27:
					buttonnum =R.id.ico_ani_option_doors_02 ;
					break;
					
				}
				break;
			case 26:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_box_01 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_box_04 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_box_03 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_box_02 ;
					break;
					
				}
				break;
			case 27:
				switch (nOptionType)
				{
				case 36:
					buttonnum =R.id.ico_ani_option_zoom_01 ;
					break;
				case 37:
					buttonnum =R.id.ico_ani_option_zoom_02 ;
					break;
					
				}
				break;
			case 28:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_pan_03 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_pan_04 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_pan_02 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_pan_01 ;
					break;
					
				}
				break;
			case 29:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_ferriswheel_01 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_ferriswheel_02 ;
					break;
					
				}
				break;
			case 30:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_conveyor_01 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_conveyor_02 ;
					break;
					
				}
				break;
			case 31:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_rotate_01 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_rotate_04 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_rotate_03 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_rotate_02 ;
					break;
					
				}
				break;
			case 32:
				switch (nOptionType)
				{
				case 26:
					buttonnum =R.id.ico_ani_option_window_01 ;
					break;
				case 27:
					buttonnum =R.id.ico_ani_option_window_02 ;
					break;
					
				}
				break;
			case 33:
				switch (nOptionType)
				{
				case 3:
					buttonnum =R.id.ico_ani_option_orbit_01 ;
					break;
				case 4:
					buttonnum =R.id.ico_ani_option_orbit_04 ;
					break;
				case 5:
					buttonnum =R.id.ico_ani_option_orbit_03 ;
					break;
				case 6:
					buttonnum =R.id.ico_ani_option_orbit_02 ;
					break;
					
				}
				break;
			case 34:
				switch (nOptionType)
				{
				case 36:
					buttonnum =R.id.ico_ani_option_flythrough_01 ;
					break;
				case 37:
					buttonnum =R.id.ico_ani_option_flythrough_02 ;
					break;
				case 38:
					buttonnum =R.id.ico_ani_option_flythrough_03 ;
					break;
				case 39:
					buttonnum =R.id.ico_ani_option_flythrough_04 ;
					break;
					
				}
				break;
					
			}
			// Generated R.id values are nonzero, so 0 can stand for no match here.
			if(buttonnum != 0){
				ImageButton button = (ImageButton) findViewById(buttonnum);
			    button.setSelected(true);
			}
		}
	
		//View Init.
	 	private void InitLayer(){
	 		
	 		// Builds and shows the action title bar before any view lookups; everything after this
	 		// assumes the fields it sets are non-null.
	 		mActionTitleBar = new ActionTitleBar(this, R.id.actiontitlebar_layout, 2, 149);
			mActionTitleBar.setTitle(R.string.dm_page_animation);
			mActionTitleBar.changeActionTitleBarHeight();
			mActionTitleBar.show();
	 		
			// Registers this activity for engine callbacks. onResume and onWindowFocusChanged
			// repeat the same call.
			m_oEvInterface = EvInterface.getInterface();
			m_oEvInterface.ISetListener(this, null, null, this, null, null);
	 		
	 		// The preview starts on the page the engine currently shows.
	 		mSlideShowStartPage =  m_oEvInterface.IGetConfig().nCurPage;
	 		
	 		mSubtle = (Button)findViewById(R.id.slide_transition_subtle);
			mExciting = (Button)findViewById(R.id.slide_transition_exciting);
			mDynamic = (Button)findViewById(R.id.slide_transition_dynamic);
			
	 		subtle_01 = (ImageButton) findViewById(R.id.ico_slide_subtle_01);
	 		subtle_02 = (ImageButton) findViewById(R.id.ico_slide_subtle_02);
	 		subtle_03 = (ImageButton) findViewById(R.id.ico_slide_subtle_03);
	 		subtle_04 = (ImageButton) findViewById(R.id.ico_slide_subtle_04);
	 		subtle_05 = (ImageButton) findViewById(R.id.ico_slide_subtle_05);
	 		subtle_06 = (ImageButton) findViewById(R.id.ico_slide_subtle_06);
	 		subtle_07 = (ImageButton) findViewById(R.id.ico_slide_subtle_07);
	 		subtle_08 = (ImageButton) findViewById(R.id.ico_slide_subtle_08);
	 		subtle_09 = (ImageButton) findViewById(R.id.ico_slide_subtle_09);
	 		subtle_10 = (ImageButton) findViewById(R.id.ico_slide_subtle_10);
	 		subtle_11 = (ImageButton) findViewById(R.id.ico_slide_subtle_11);
	 		subtle_12 = (ImageButton) findViewById(R.id.ico_slide_subtle_12);
	 		exciting_01 = (ImageButton) findViewById(R.id.ico_slide_exciting_01);
	 		exciting_02 = (ImageButton) findViewById(R.id.ico_slide_exciting_02);
	 		exciting_03 = (ImageButton) findViewById(R.id.ico_slide_exciting_03);
	 		exciting_04 = (ImageButton) findViewById(R.id.ico_slide_exciting_04);
	 		exciting_05 = (ImageButton) findViewById(R.id.ico_slide_exciting_05);
	 		exciting_06 = (ImageButton) findViewById(R.id.ico_slide_exciting_06);
	 		exciting_07 = (ImageButton) findViewById(R.id.ico_slide_exciting_07);
	 		exciting_08 = (ImageButton) findViewById(R.id.ico_slide_exciting_08);
	 		exciting_09 = (ImageButton) findViewById(R.id.ico_slide_exciting_09);
	 		exciting_10 = (ImageButton) findViewById(R.id.ico_slide_exciting_10);
	 		exciting_11 = (ImageButton) findViewById(R.id.ico_slide_exciting_11);
	 		exciting_12 = (ImageButton) findViewById(R.id.ico_slide_exciting_12);
	 		exciting_13 = (ImageButton) findViewById(R.id.ico_slide_exciting_13);
	 		exciting_14 = (ImageButton) findViewById(R.id.ico_slide_exciting_14);
	 		exciting_15 = (ImageButton) findViewById(R.id.ico_slide_exciting_15);
	 		exciting_16 = (ImageButton) findViewById(R.id.ico_slide_exciting_16);
	 		dynamic_01 = (ImageButton) findViewById(R.id.ico_slide_dynamic_01);
	 		dynamic_02 = (ImageButton) findViewById(R.id.ico_slide_dynamic_02);
	 		dynamic_03 = (ImageButton) findViewById(R.id.ico_slide_dynamic_03);
	 		dynamic_04 = (ImageButton) findViewById(R.id.ico_slide_dynamic_04);
	 		dynamic_05 = (ImageButton) findViewById(R.id.ico_slide_dynamic_05);
	 		dynamic_06 = (ImageButton) findViewById(R.id.ico_slide_dynamic_06);
	 		dynamic_07 = (ImageButton) findViewById(R.id.ico_slide_dynamic_07);
	 		
	 		
	 		cut_01 = (ImageButton) findViewById(R.id.ico_ani_option_cut_01);
	 		cut_02 = (ImageButton) findViewById(R.id.ico_ani_option_cut_02);
	 		fade_01 = (ImageButton) findViewById(R.id.ico_ani_option_fade_01);
	 		fade_02 = (ImageButton) findViewById(R.id.ico_ani_option_fade_02);
	 		push_01 = (ImageButton) findViewById(R.id.ico_ani_option_push_01);
	 		push_02 = (ImageButton) findViewById(R.id.ico_ani_option_push_02);
	 		push_03 = (ImageButton) findViewById(R.id.ico_ani_option_push_03);
	 		push_04 = (ImageButton) findViewById(R.id.ico_ani_option_push_04);
	 		wipe_01 = (ImageButton) findViewById(R.id.ico_ani_option_wipe_01);
	 		wipe_02 = (ImageButton) findViewById(R.id.ico_ani_option_wipe_02);
	 		wipe_03 = (ImageButton) findViewById(R.id.ico_ani_option_wipe_03);
	 		wipe_04 = (ImageButton) findViewById(R.id.ico_ani_option_wipe_04);
	 		wipe_05 = (ImageButton) findViewById(R.id.ico_ani_option_wipe_05);
	 		wipe_06 = (ImageButton) findViewById(R.id.ico_ani_option_wipe_06);
	 		wipe_07 = (ImageButton) findViewById(R.id.ico_ani_option_wipe_07);
	 		wipe_08 = (ImageButton) findViewById(R.id.ico_ani_option_wipe_08);
	 		spilt_01 = (ImageButton) findViewById(R.id.ico_ani_option_spilt_01);
	 		spilt_02 = (ImageButton) findViewById(R.id.ico_ani_option_spilt_02);
	 		spilt_03 = (ImageButton) findViewById(R.id.ico_ani_option_spilt_03);
	 		spilt_04 = (ImageButton) findViewById(R.id.ico_ani_option_spilt_04);
	 		reveal_01 = (ImageButton) findViewById(R.id.ico_ani_option_reveal_01);
	 		reveal_02 = (ImageButton) findViewById(R.id.ico_ani_option_reveal_02);
	 		reveal_03 = (ImageButton) findViewById(R.id.ico_ani_option_reveal_03);
	 		reveal_04 = (ImageButton) findViewById(R.id.ico_ani_option_reveal_04);
	 		randombar_01 = (ImageButton) findViewById(R.id.ico_ani_option_randombar_01);
	 		randombar_02 = (ImageButton) findViewById(R.id.ico_ani_option_randombar_02);
	 		shape_01 = (ImageButton) findViewById(R.id.ico_ani_option_shape_01);
	 		shape_02 = (ImageButton) findViewById(R.id.ico_ani_option_shape_02);
	 		shape_03 = (ImageButton) findViewById(R.id.ico_ani_option_shape_03);
	 		shape_04 = (ImageButton) findViewById(R.id.ico_ani_option_shape_04);
	 		shape_05 = (ImageButton) findViewById(R.id.ico_ani_option_shape_05);
	 		uncover_01 = (ImageButton) findViewById(R.id.ico_ani_option_uncover_01);
	 		uncover_02 = (ImageButton) findViewById(R.id.ico_ani_option_uncover_02);
	 		uncover_03 = (ImageButton) findViewById(R.id.ico_ani_option_uncover_03);
	 		uncover_04 = (ImageButton) findViewById(R.id.ico_ani_option_uncover_04);
	 		uncover_05 = (ImageButton) findViewById(R.id.ico_ani_option_uncover_05);
	 		uncover_06 = (ImageButton) findViewById(R.id.ico_ani_option_uncover_06);
	 		uncover_07 = (ImageButton) findViewById(R.id.ico_ani_option_uncover_07);
	 		uncover_08 = (ImageButton) findViewById(R.id.ico_ani_option_uncover_08);
	 		cover_01 = (ImageButton) findViewById(R.id.ico_ani_option_cover_01);
	 		cover_02 = (ImageButton) findViewById(R.id.ico_ani_option_cover_02);
	 		cover_03 = (ImageButton) findViewById(R.id.ico_ani_option_cover_03);
	 		cover_04 = (ImageButton) findViewById(R.id.ico_ani_option_cover_04);
	 		cover_05 = (ImageButton) findViewById(R.id.ico_ani_option_cover_05);
	 		cover_06 = (ImageButton) findViewById(R.id.ico_ani_option_cover_06);
	 		cover_07 = (ImageButton) findViewById(R.id.ico_ani_option_cover_07);
	 		cover_08 = (ImageButton) findViewById(R.id.ico_ani_option_cover_08);
	 		checkerboard_01 = (ImageButton) findViewById(R.id.ico_ani_option_checkerboard_01);
	 		checkerboard_02 = (ImageButton) findViewById(R.id.ico_ani_option_checkerboard_02);
	 		blinds_01 = (ImageButton) findViewById(R.id.ico_ani_option_blinds_01);
	 		blinds_02 = (ImageButton) findViewById(R.id.ico_ani_option_blinds_02);
	 		clock_01 = (ImageButton) findViewById(R.id.ico_ani_option_clock_01);
	 		clock_02 = (ImageButton) findViewById(R.id.ico_ani_option_clock_02);
	 		clock_03 = (ImageButton) findViewById(R.id.ico_ani_option_clock_03);
	 		ripple_01 = (ImageButton) findViewById(R.id.ico_ani_option_ripple_01);
	 		ripple_02 = (ImageButton) findViewById(R.id.ico_ani_option_ripple_02);
	 		ripple_03 = (ImageButton) findViewById(R.id.ico_ani_option_ripple_03);
	 		ripple_04 = (ImageButton) findViewById(R.id.ico_ani_option_ripple_04);
	 		ripple_05 = (ImageButton) findViewById(R.id.ico_ani_option_ripple_05);
	 		glitter_01 = (ImageButton) findViewById(R.id.ico_ani_option_glitter_01);
	 		glitter_02 = (ImageButton) findViewById(R.id.ico_ani_option_glitter_02);
	 		glitter_03 = (ImageButton) findViewById(R.id.ico_ani_option_glitter_03);
	 		glitter_04 = (ImageButton) findViewById(R.id.ico_ani_option_glitter_04);
	 		glitter_05 = (ImageButton) findViewById(R.id.ico_ani_option_glitter_05);
	 		glitter_06 = (ImageButton) findViewById(R.id.ico_ani_option_glitter_06);
	 		glitter_07 = (ImageButton) findViewById(R.id.ico_ani_option_glitter_07);
	 		glitter_08 = (ImageButton) findViewById(R.id.ico_ani_option_glitter_08);
	 		vortex_01 = (ImageButton) findViewById(R.id.ico_ani_option_vortex_01);
	 		vortex_02 = (ImageButton) findViewById(R.id.ico_ani_option_vortex_02);
	 		vortex_03 = (ImageButton) findViewById(R.id.ico_ani_option_vortex_03);
	 		vortex_04 = (ImageButton) findViewById(R.id.ico_ani_option_vortex_04);
	 		shred_01 = (ImageButton) findViewById(R.id.ico_ani_option_shred_01);
	 		shred_02 = (ImageButton) findViewById(R.id.ico_ani_option_shred_02);
	 		shred_03 = (ImageButton) findViewById(R.id.ico_ani_option_shred_03);
	 		shred_04 = (ImageButton) findViewById(R.id.ico_ani_option_shred_04);
	 		switch_01 = (ImageButton) findViewById(R.id.ico_ani_option_switch_01);
	 		switch_02 = (ImageButton) findViewById(R.id.ico_ani_option_switch_02);
	 		flip_01 = (ImageButton) findViewById(R.id.ico_ani_option_flip_01);
	 		flip_02 = (ImageButton) findViewById(R.id.ico_ani_option_flip_02);
	 		gallery_01 = (ImageButton) findViewById(R.id.ico_ani_option_gallery_01);
	 		gallery_02 = (ImageButton) findViewById(R.id.ico_ani_option_gallery_02);
	 		cube_01 = (ImageButton) findViewById(R.id.ico_ani_option_cube_01);
	 		cube_02 = (ImageButton) findViewById(R.id.ico_ani_option_cube_02);
	 		cube_03 = (ImageButton) findViewById(R.id.ico_ani_option_cube_03);
	 		cube_04 = (ImageButton) findViewById(R.id.ico_ani_option_cube_04);
	 		doors_01 = (ImageButton) findViewById(R.id.ico_ani_option_doors_01);
	 		doors_02 = (ImageButton) findViewById(R.id.ico_ani_option_doors_02);
	 		box_01 = (ImageButton) findViewById(R.id.ico_ani_option_box_01);
	 		box_02 = (ImageButton) findViewById(R.id.ico_ani_option_box_02);
	 		box_03 = (ImageButton) findViewById(R.id.ico_ani_option_box_03);
	 		box_04 = (ImageButton) findViewById(R.id.ico_ani_option_box_04);
	 		zoom_01 = (ImageButton) findViewById(R.id.ico_ani_option_zoom_01);
	 		zoom_02 = (ImageButton) findViewById(R.id.ico_ani_option_zoom_02);
	 		pan_01 = (ImageButton) findViewById(R.id.ico_ani_option_pan_01);
	 		pan_02 = (ImageButton) findViewById(R.id.ico_ani_option_pan_02);
	 		pan_03 = (ImageButton) findViewById(R.id.ico_ani_option_pan_03);
	 		pan_04 = (ImageButton) findViewById(R.id.ico_ani_option_pan_04);
	 		ferriswheel_01 = (ImageButton) findViewById(R.id.ico_ani_option_ferriswheel_01);
	 		ferriswheel_02 = (ImageButton) findViewById(R.id.ico_ani_option_ferriswheel_02);
	 		conveyor_01 = (ImageButton) findViewById(R.id.ico_ani_option_conveyor_01);
	 		conveyor_02 = (ImageButton) findViewById(R.id.ico_ani_option_conveyor_02);
	 		rotate_01 = (ImageButton) findViewById(R.id.ico_ani_option_rotate_01);
	 		rotate_02 = (ImageButton) findViewById(R.id.ico_ani_option_rotate_02);
	 		rotate_03 = (ImageButton) findViewById(R.id.ico_ani_option_rotate_03);
	 		rotate_04 = (ImageButton) findViewById(R.id.ico_ani_option_rotate_04);
	 		window_01 = (ImageButton) findViewById(R.id.ico_ani_option_window_01);
	 		window_02 = (ImageButton) findViewById(R.id.ico_ani_option_window_02);
	 		orbit_01 = (ImageButton) findViewById(R.id.ico_ani_option_orbit_01);
	 		orbit_02 = (ImageButton) findViewById(R.id.ico_ani_option_orbit_02);
	 		orbit_03 = (ImageButton) findViewById(R.id.ico_ani_option_orbit_03);
	 		orbit_04 = (ImageButton) findViewById(R.id.ico_ani_option_orbit_04);
	 		flythrough_01 = (ImageButton) findViewById(R.id.ico_ani_option_flythrough_01);
	 		flythrough_02 = (ImageButton) findViewById(R.id.ico_ani_option_flythrough_02);
	 		flythrough_03 = (ImageButton) findViewById(R.id.ico_ani_option_flythrough_03);
	 		flythrough_04 = (ImageButton) findViewById(R.id.ico_ani_option_flythrough_04);
	 		
	 		mNextbtn = (ImageButton) findViewById(R.id.slide_next_btn);
	 		mPrebtn = (ImageButton) findViewById(R.id.slide_previous_btn);
	 		
	 		mPageNum = (TextView) findViewById(R.id.slide_preview_pagenum);
	 		// Hides any navigation button with no page to go to. With a single page both buttons
	 		// are hidden.
	 		if(mSlideShowStartPage==1)
	 			mPrebtn.setVisibility(View.GONE);
	 		if(mSlideShowStartPage==m_oEvInterface.IGetConfig().nTotalPages)
	 			mNextbtn.setVisibility(View.GONE);

	 		mClick = (RadioButton) findViewById(R.id.slide_transition_effec1);
	 		mDelay = (RadioButton) findViewById(R.id.slide_transition_effec2);
	 		mAlleffct = (Button) findViewById(R.id.slide_transition_effec_all);
	 		
	 		mSubtle = (Button)findViewById(R.id.slide_transition_subtle);
			mExciting = (Button)findViewById(R.id.slide_transition_exciting);
			mDynamic = (Button)findViewById(R.id.slide_transition_dynamic);
			
			mSubtlelayout = (LinearLayout)findViewById(R.id.slide_subtle_layout);
			mExcitinglayout = (LinearLayout)findViewById(R.id.slide_exciting_layout);
			mDynamiclayout = (LinearLayout)findViewById(R.id.slide_dynamic_layout);
			
			mOptionlaout = (LinearLayout)findViewById(R.id.slide_transition_option_layout);
			
			mCutlayout = (LinearLayout)findViewById(R.id.ico_ani_option_cut_layout);
			mFadelayout = (LinearLayout)findViewById(R.id.ico_ani_option_fade_layout);
			mPushlayout = (LinearLayout)findViewById(R.id.ico_ani_option_push_layout);
			mWipelayout = (LinearLayout)findViewById(R.id.ico_ani_option_wipe_layout);
			mSplitlayout = (LinearLayout)findViewById(R.id.ico_ani_option_split_layout);
			mReveallayout = (LinearLayout)findViewById(R.id.ico_ani_option_reveal_layout);
			mRandombarlayout = (LinearLayout)findViewById(R.id.ico_ani_option_randombar_layout);
			mShapelayout = (LinearLayout)findViewById(R.id.ico_ani_option_shape_layout);
			mUncoverlayout = (LinearLayout)findViewById(R.id.ico_ani_option_uncover_layout);
			mCoverlayout= (LinearLayout)findViewById(R.id.ico_ani_option_cover_layout);
			mCheckerboardlayout = (LinearLayout)findViewById(R.id.ico_ani_option_checkerboard_layout);
			mBlindsayout = (LinearLayout)findViewById(R.id.ico_ani_option_blinds_layout);
			mClocklayout = (LinearLayout)findViewById(R.id.ico_ani_option_clock_layout);
			mRipplelayout = (LinearLayout)findViewById(R.id.ico_ani_option_ripple_layout);
			mGlitterlayout = (LinearLayout)findViewById(R.id.ico_ani_option_glitter_layout);
			mVortexlayout = (LinearLayout)findViewById(R.id.ico_ani_option_vortex_layout);
			mShredlayout = (LinearLayout)findViewById(R.id.ico_ani_option_shred_layout);
			mSwitchlayout = (LinearLayout)findViewById(R.id.ico_ani_option_switch_layout);
			mFliplayout = (LinearLayout)findViewById(R.id.ico_ani_option_flip_layout);
			mGallerylayout = (LinearLayout)findViewById(R.id.ico_ani_option_gallery_layout);
			mCubelayout = (LinearLayout)findViewById(R.id.ico_ani_option_cube_layout);
			mDoorslayout = (LinearLayout)findViewById(R.id.ico_ani_option_doors_layout);
			mBoxlayout = (LinearLayout)findViewById(R.id.ico_ani_option_box_layout);
			mZoomlayout = (LinearLayout)findViewById(R.id.ico_ani_option_zoom_layout);
			mPanlayout = (LinearLayout)findViewById(R.id.ico_ani_option_pan_layout);
			mFerriswheellayout = (LinearLayout)findViewById(R.id.ico_ani_option_ferriswheel_layout);
			mConveyorlayout = (LinearLayout)findViewById(R.id.ico_ani_option_conveyor_layout);
			mRotatelayout = (LinearLayout)findViewById(R.id.ico_ani_option_rotate_layout);
			mWindowlayout = (LinearLayout)findViewById(R.id.ico_ani_option_window_layout);
			mOrbitlayout = (LinearLayout)findViewById(R.id.ico_ani_option_orbit_layout);
			mFlythroughlayout = (LinearLayout)findViewById(R.id.ico_ani_option_flythrough_layout);
			
			
			
			// The normal surface is put above the GL surface with setZOrderMediaOverlay and starts
			// invisible, so the GL surface shows first, which matches m_bIsUseGLES starting true.
			mSlideGLImage = (SlideShowGLSurfaceView) findViewById(R.id.slide_preview_gl_image);
			mSlideImage = (SlideShowSurfaceView) findViewById(R.id.slide_preview_image);
			mSlideImage.setZOrderMediaOverlay(true);
			mSlideImage.setVisibility(View.INVISIBLE);
			// Both surfaces get the engine interface and a listener. The GL renderer's listener is
			// what drives the engine's slide show calls.
			mSlideGLImage.setEvInterface(m_oEvInterface);
			mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
			mSlideImage.setEvInterface(m_oEvInterface);
			mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
			mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);
			mPageNum.setVisibility(View.INVISIBLE);
	 	}
	 	
	 	//Get Transition Engine Info.
	 	public int getTranstionInfo(){
	 		// Copies the page's transition settings from the engine into the fields and returns
	 		// nOptionType. Each click handler calls it right after writing, so the UI state
	 		// follows what the engine holds.
	 		EV.SLIDE_TRANSITION_INFO data = m_oEvInterface.IGetSlideShowEffect(mSlideShowStartPage);
	 		nEffectType = data.nEffectType;
	 		nOptionType = data.nOptionType;
	 		bAdvClick = data.bAdvClick;
	 		nDuration = data.nDuration;
	 		nAdvTime = data.nAdvTime;
	 		bAdvTime = data.bAdvTime;
				return nOptionType;
	 	}
	 	
	 	//Actiontitle Btn: apply the effect and open the preview.
		public void actionTitleBarButtonClick() {
			
			// Saves the current settings, then opens the preview screen at this page. Request code
			// 45 is the value onActivityResult checks.
			m_oEvInterface.ISetSlideShowEffect(mSlideShowStartPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
			
			Intent intent = new Intent(this, SlidePreviewActivity.class);
			intent.putExtra("START_PAGE_NUM", mSlideShowStartPage);
			intent.putExtra("ORIENTATION", getOrientation());
			
			startActivityForResult(intent, 45);
		}

		public void actionTitleBarConfirmButtonClick() {
			
			// Stops a running effect and returns to the normal surface before closing. mbFinish
			// then makes later renderer callbacks return at once, and RESULT_OK is reported with
			// an empty intent.
			if( mSlideGLImage.getVisibility() == View.VISIBLE ) {
				m_oEvInterface.IStopSlideEffect();
				setViewMode(false);
			}
			mbFinish = true;
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK,intent);
			finish();
		}
		//Preview Activity Finish
		@Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any return from the preview, whatever its result code, closes this screen as well
			// with RESULT_OK.
			if(requestCode == 45){
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
		}
		//Radio Button Setting.
		public void setChecked(){
			// Both radios are cleared first and then set from the flags: a flag equal to 1 checks
			// its radio, and any other value leaves it clear.
			mClick.setChecked(false);
			mDelay.setChecked(false);
			if(bAdvClick == 1)
				mClick.setChecked(true);
			if(bAdvTime == 1)
				mDelay.setChecked(true);
		}
		
		//Back key: stop the effect and finish.
		@Override
		public void onBackPressed() {
			// Same closing steps as the confirm button. The base onBackPressed runs after finish
			// has already been requested.
			if( mSlideGLImage.getVisibility() == View.VISIBLE ) {
				m_oEvInterface.IStopSlideEffect();
				setViewMode(false);
			}
			mbFinish = true;
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK,intent);
			finish();
			super.onBackPressed();
		}
		
		//Radio Button.
		public void onChecked(View view){
			
			// Stops any running GL preview and shows the normal surface before the advance
			// settings change.
			if( mSlideGLImage.getVisibility() == View.VISIBLE ) {
				m_oEvInterface.IStopSlideEffect();
				setViewMode(false);
			}
			switch (view.getId()) {
			case R.id.slide_transition_effec1:
				// A RadioButton does not uncheck on a second tap, so the code flips the flag
				// itself and sets the checked state from it. Each change is written to the engine
				// for the current page at once.
				if(bAdvClick == 1){
					mClick.setChecked(false);
					bAdvClick =0;
				}
				else{
				  mClick.setChecked(true);
				  bAdvClick =1;
				}
				m_oEvInterface.ISetSlideShowEffect(mSlideShowStartPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
				break;
			case R.id.slide_transition_effec2:
				// Turning the delay on sets nAdvTime to 5000, and turning it off sets both
				// bAdvTime and nAdvTime back to 0.
				if(bAdvTime == 1){
					mDelay.setChecked(false);
					bAdvTime = 0;
					nAdvTime = 0;
				}
				else{
				    mDelay.setChecked(true);
				    bAdvTime = 1;
				    nAdvTime = 5000;
					}
				m_oEvInterface.ISetSlideShowEffect(mSlideShowStartPage, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
				break;
			case R.id.slide_transition_effec_all:
				// Writes the current settings with page 0, the value of ALL_EFFECT, instead of
				// mSlideShowStartPage.
				m_oEvInterface.ISetSlideShowEffect(0, nEffectType, nOptionType, nDuration, bAdvClick, bAdvTime, nAdvTime);
				break;
			}
		}
		
		//Localization.
		@Override
		public void onLocaleChange(int nLocaleID) {

			// Reapplies every label from resources. nTxtID walks OPTION_TEXT and OPTION_TEXT_STR
			// together, so entry i of one is paired with entry i of the other.
			int nTxtID = 0;
			for (int nTemplayout : OPTION_TEXT) {
				TextView mEditText = (TextView) findViewById(nTemplayout);
				mEditText.setText(OPTION_TEXT_STR[nTxtID]);
				nTxtID++;
			}
			
			mSubtle.setText(R.string.slide_show_transition_title);
			mExciting.setText(R.string.slide_show_transition_title2);
	 		mDynamic.setText(R.string.slide_show_transition_title3);	
	 		mClick.setText(R.string.slide_show_transition_effect_1);
	 		mDelay.setText(R.string.slide_show_transition_effect_2);
	 		mAlleffct.setText(R.string.slide_show_transition_effect_all);
	 		TextView mTitileText = (TextView) findViewById(R.id.ico_slide_transition_title_txt);
	 		// findViewById returns null when the layout lacks that view, so the title text is set
	 		// only when the view is present.
	 		if(mTitileText != null)
			mTitileText.setText(R.string.slide_show_transition_option);
			
			super.onLocaleChange(nLocaleID);
		}
		//Orientation Change.
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			// Repositions the page label for the new configuration, which redrawPageNumText does
			// from a_info and the current orientation.
			redrawPageNumText();
			CommonNumberInputPopupWindow.configurationChanged();
			super.onConfigurationChanged(newConfig);
		}
		
		protected void setViewMode(boolean bIsUseGLES) {
			// Switches which preview is visible. GL mode hides the normal surface that sits above
			// the GL one, while normal mode shows it and has it redraw all contents. A call with
			// the current mode returns early, so no redraw happens twice.
			if (m_bIsUseGLES == bIsUseGLES) {
				return;
			}
			m_bIsUseGLES = bIsUseGLES;
			if (m_bIsUseGLES) {
				mSlideImage.setVisibility(View.INVISIBLE);
			} else {
				mSlideImage.setVisibility(View.VISIBLE);
				mSlideImage.drawAllContents();
			}	
			
		}

		@Override
		protected void onDestroy() {
			
			// Releases the drawables of the whole view tree, reached through the root view of a
			// tab button.
			if( null != mSubtle )
				Utils.unbindDrawables(mSubtle.getRootView());
			
			// Drops queued and delayed messages, so no view-mode or page message reaches the views
			// of a destroyed activity.
			if (mHandler != null)
				mHandler.removeCallbacksAndMessages(null);

			// Pairs with registerReceiver in onCreate.
			if(m_oCloseReceiver != null) unregisterReceiver(m_oCloseReceiver);
			
			super.onDestroy();
			
		}

		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
		protected void onStart() {
			super.onStart();
		}

		@Override
		protected void onStop() {
			super.onStop();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Registers this activity as the engine listener again each time it returns to the
			// foreground.
			m_oEvInterface.ISetListener(this, null, null, this, null, null);
		}
		@Override
		public void onWindowFocusChanged( boolean hasFocus ) {
			super.onWindowFocusChanged(hasFocus);
			// Also repeats the registration on each focus gain, guarded by a null check on the
			// interface.
			if( hasFocus ) {
				if( m_oEvInterface != null ) 
					m_oEvInterface.ISetListener(this, null, null, this, null, null);
			}
		}
		
		@Override
		protected void onRestart() {
			// On coming back to this screen the running effect is stopped. If the normal surface
			// is visible, setViewMode(false) redraws it when GL mode was still recorded. Otherwise
			// effect 0 shows the normal surface 500 ms later through MSG_START_SLIDE_SHOW, and any
			// other effect is replayed in the GL preview.
			m_oEvInterface.IStopSlideEffect();
			if( mSlideImage.getVisibility() == View.VISIBLE )
				setViewMode(false);
			else {
				if (nEffectType == 0)
					mHandler.sendEmptyMessageDelayed(MSG_START_SLIDE_SHOW, 500);
				else {
					mSlideGLImage.myRenderer.onPlaySlideShow(MSG_CHANGE_SET, mSlideShowStartPage);
						setViewMode(true);
						mSlideGLImage.requestRender(); 
				}
			}
					
			super.onRestart();
		}
		
		/**
		 * Created during construction, so it handles messages on the thread that built the
		 * activity. Renderer callbacks and other methods post UI changes here as messages.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_NORMAL_VIEW_MODE: 
					setViewMode(false); 
					break;
				case MSG_GL_VIEW_MODE: 
					setViewMode(true); 
					break;
				// Shows the normal surface without changing m_bIsUseGLES.
				case MSG_START_SLIDE_SHOW: 
					mSlideImage.setVisibility(View.VISIBLE);
					break;	
				case MSG_PLAY_SLIDE_SHOW: 
					mSlideGLImage.myRenderer.onPlaySlideShow(MSG_CHANGE_SET, mSlideShowStartPage);
					setViewMode(true);
					mSlideGLImage.requestRender();  
					break;	
				// No break: after the settings are reloaded and the buttons reselected, control
				// continues into MSG_PAGE_SET and MSG_PAGE_NEXT, so the label is also repositioned
				// and rewritten. MSG_PAGE_SET likewise continues into MSG_PAGE_NEXT.
				case MSG_CHANGE_SET:
					getTranstionInfo();
					setSelectFromEngine();
					setChecked();
				case MSG_PAGE_SET:
					redrawPageNumText();
				case MSG_PAGE_NEXT:
					// Writes the page number at once; redrawPageNumText writes it again when its
					// posted runnable runs.
					mPageNum.setText(Integer.toString(mSlideShowStartPage));
					break;
				}
			}
		};

		/**
		 * Listener for the normal surface: on a size change the engine gets the new width and
		 * height through IChangeScreen with 1 as the first argument.
		 */
		private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {

			@Override
			public void onSurfaceCreated(int nWidth, int nHeight) {
				
			}

			@Override
			public void onSurfaceChanged(int nWidth, int nHeight) {

				m_oEvInterface.IChangeScreen(1, nWidth, nHeight);
			}
			
		};
		
		/**
		 * Listener for the GL surface: on creation it sets the engine's screen size, starts the
		 * renderer's slide show at that size and requests a frame.
		 */
		private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener() {
			
			@Override
			public void onSurfaceCreated(int nWidth, int nHeight) {

				m_oEvInterface.IChangeScreen(1, nWidth, nHeight);
				mSlideGLImage.myRenderer.onStartSlideShow(nWidth, nHeight);
				mSlideGLImage.requestRender();
			}

			@Override
			public void onSurfaceChanged(int nWidth, int nHeight) {
			}

			@Override
			public void onSurfaceDestroyed() {
			}
		};
		
		/**
		 * Renderer callbacks that drive the engine's slide show. Each returns at once once
		 * mbFinish is set, and makes its engine call while holding mEvLock.
		 */
		private SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener() {

			@Override
			public void onStart(int nWidth, int nHeight) {
				if ( null == SlideTransitionActivity.this || mbFinish )
					return;
				// From here on OnDrawBitmap and GetBitmap serve the preview.
				mbSlideShow = true;
				
				synchronized (mEvLock) {
					m_oEvInterface.ISlideShow(nWidth, nHeight, mSlideShowStartPage, 0, 0, true);
				}
				
				// The slide area is fetched only on the first start, and MSG_PAGE_SET then
				// positions the label from it. Later starts only rewrite the label text.
				if ( a_info == null ) {
					a_info = new Rect();
					m_oEvInterface.IGetSlideAreaForSlideShow(a_info);
					mHandler.sendEmptyMessage(MSG_PAGE_SET);
				}
				else
					mHandler.sendEmptyMessage(MSG_PAGE_NEXT);
			}

			@Override
			public void onPlay(int nPlayType, int nCurPage) {
				if ( null == SlideTransitionActivity.this || mbFinish )
					return;
				
				// Only play type 5, the value of MSG_CHANGE_SET, is handled: the engine plays that
				// page, and the handler then reloads the settings and the page label.
				if ( nPlayType == 5 ) {

						synchronized (mEvLock) {
							m_oEvInterface.ISlideShowPlay(nPlayType, nCurPage, -1);
						}
					mHandler.sendEmptyMessage(MSG_CHANGE_SET);
				}
			}

			@Override
			public void onContinue() {
				if( null == SlideTransitionActivity.this || mbFinish )
					return;
				// Lets the engine continue the slide show under the same lock as the other slide
				// show calls.
				synchronized (mEvLock) {
					m_oEvInterface.ISlideShowContinue();
				}
			}

			@Override
			public void onUpdateSeekBar() {
			}

		};

		/**
		 * These editor callbacks are required by the listener interface; the empty ones ignore the
		 * event, and the bitmap getters below return null, so the engine gets no image from them.
		 */
		@Override
		public void OnPptSlidenoteStart() {
		}

		@Override
		public void OnPptSlideexInsert() {
		}

		@Override
		public void OnPptSlideMovePrev() {
		}

		@Override
		public void OnPptSlideMoveNext() {
		}

		@Override
		public void OnPptSlideDelete() {
		}

		@Override
		public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum,
				int nWidth, int nHeight, boolean isHideSlide,
				String strSlideTitle) {
			return null;
		}

		@Override
		public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight) {
			return null;
		}

		@Override
		public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight) {
			return null;
		}

		@Override
		public void OnPptSlideShowDrawBitmap() {
		}

		@Override
		public void OnPptOnDrawSlidenote(int nPageNum) {
		}

		@Override
		public void OnLoadComplete(int bBookmarkExsit) {
		}

		@Override
		public void OnTotalLoadComplete() {
		}

		@Override
		public void OnLoadFail(int EEV_ERROR_CODE) {
		}

		@Override
		public void OnCloseDoc() {
		}

		@Override
		public void OnProgressStart(int EV_PROGRESS_TYPE) {
		}

		@Override
		public void OnProgress(int EV_PROGRESS_TYPE, int nProgressValue) {
		}

		@Override
		public void OnTerminate() {
		}

		@Override
		public void OnSearchMode(int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount) {
		}

	
		@Override
		public Bitmap GetThumbnailBitmap(int nCallId, int nWidth, int nHeight) {
			return null;
		}

		@Override
		public Bitmap GetPageThumbnailBitmap(int nPageNum, int nWidth, int nHeight) {
			return null;
		}

		
		@Override
		public void OnDrawBitmap( final int nCallId, final int bShowAutomap ) {
			// Ignored until the slide show has started. After that, the surface that matches
			// m_bIsUseGLES redraws.
			if ( mbSlideShow ) {
				if( m_bIsUseGLES )
					mSlideGLImage.drawAllContents();
				else
					mSlideImage.drawAllContents();
			}
				
		}

		@Override
		public Bitmap GetBitmap(int nWidth, int nHeight, boolean thumbnail) {
			// Gives the engine a bitmap of the requested size from the normal surface once the
			// slide show has started, and null before.
			return mbSlideShow ? mSlideImage.getBitmap(nWidth, nHeight) : null;
		}
		
		private void redrawPageNumText() {
			// Posted to the label, so it runs on the UI thread after any pending layout. It shows
			// the label, writes the page number and places the label next to the slide area in
			// a_info.
			mPageNum.post(new Runnable() {
				@Override
				public void run() {
					if ( mPageNum.getVisibility() == View.INVISIBLE )
						mPageNum.setVisibility(View.VISIBLE);
					mPageNum.setText(Integer.toString(mSlideShowStartPage));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Portrait places the label left of the slide area. measure(0, 0) measures it
					// with an unspecified size so its width is known before layout, and leftMargin
					// = left − width − 6dp. With left 100 px, a 30 px label and 6dp converting to
					// 12 px, leftMargin is 58. topMargin is 4dp below the area's top.
					if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
						mPageNum.measure(0, 0);
						params.leftMargin = a_info.left - mPageNum.getMeasuredWidth() - Utils.dipToPixel(getBaseContext(), 6);
						params.topMargin = a_info.top + Utils.dipToPixel(getBaseContext(), 4);
						mPageNum.setLayoutParams(params);
					}
					else {
						// Otherwise the label sits 11dp right of the area's left edge and above
						// the area: top − label height − 3.5dp. getHeight returns the laid-out
						// height, which is 0 before the label's first layout.
						params.leftMargin = a_info.left + Utils.dipToPixel(getBaseContext(), 11);
						params.topMargin = a_info.top - mPageNum.getHeight() - Utils.dipToPixel(getBaseContext(), 3.5f);
						mPageNum.setLayoutParams(params);
					}
				}
			});
			
		}

		@Override
		public void OnPptSlideShowEffectEnd( int nEndEffectType ) {
			// When the engine reports end type 0, the preview switches to the normal surface. For
			// effect 0 this waits 500 ms; for any other effect the message is queued at once.
			if ( nEndEffectType == 0 ) {
				if ( nEffectType == 0 )
					mHandler.sendEmptyMessageDelayed(MSG_NORMAL_VIEW_MODE, 500);
				else
					mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
			}
		}

		@Override
		public void OnPrintMode(String strPrintFile) {
		}

		@Override
		public void OnPrintedCount(int nTotalCount) {
		}

		@Override
		public void OnTextToSpeachString(String strTTS) {
		}

		@Override
		public String OnGetResID(int nStrID) {
			return "";
		}
		
		@Override
		public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue) {
			
		}

		@Override
		public Bitmap GetPrintBitmap(int nWidth, int nHeight) {
			return null;
		}

		@Override
		public void OnPrintCompleted(int zoomScale) {
		}

		@Override
		public void OnBFinalDrawBitmap(int nReserved) {
		}

		@Override
		public void OnEditCopyCut(int caller, int nType, int nResult, String text, String data, int nMode) {
		}

		@Override
		public void OnPptDrawSlidesBitmap(int nPageNum) {
		}

		@Override
		public void OnDrawThumbnailBitmap(final int nPageNum) {
		}

		@Override
		public void OnDrawGetPageThumbnail(int nPageNum) {
		}

		@Override
		public void OnPageMove(int nOldPage, int nNewPage, int nEvent) {
		}

		@Override
		public Bitmap GetChartThumbnailBitmap(int nIndex, int nWidth, int nHeight) {
			return null;
		}

		@Override
		public void OnDrawGetChartThumbnail(int nPageNum) {
		}

		@Override
		public void OnSaveDoc(int bOk) {
		}

		/**
		 * Created and registered in onCreate; onDestroy unregisters it when it is non-null.
		 */
		private CloseActionReceiver m_oCloseReceiver = null;
		private IntentFilter        m_oCloseFilter   = null;
		
		/**
		 * Closes this activity on the close broadcast registered in onCreate, but only when its
		 * INTCMD extra equals mInternalCmdType. Both sides default to -1, so a broadcast without
		 * the extra also closes an activity started without one.
		 */
		public class CloseActionReceiver extends BroadcastReceiver
		{
			@Override
			public void onReceive(Context context, Intent intent) {
				// A broadcast with a null action is skipped before the action is compared.
				String action = intent.getAction();
				if( action != null && action.equals( "com.privenex.polarisoffice5.entbiz.CLOSE" ) )
				{
					// close only when the broadcast targets this activity's command id
					int nInternalCmd = intent.getIntExtra( "INTCMD", -1 );
					if( nInternalCmd == mInternalCmdType ) {
						
						SlideTransitionActivity.this.finish();
						
					}
					
				}
			}
		}
	}
