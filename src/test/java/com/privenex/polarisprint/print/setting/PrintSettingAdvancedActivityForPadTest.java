/*
 * Checks that PrintSettingAdvancedActivityForPad stores its choices in the PrintSetting singleton
 * when paused. It also checks that a duplex direction enabled for 2-up is disabled and stored back
 * as 0 once 1-up is chosen, and that the default button resets the stored values and the
 * both-sides box.
 */
package com.privenex.polarisprint.print.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.privenex.polarisprint.common.CommonImageButton;
import com.privenex.polarisoffice5.entbiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrintSettingAdvancedActivityForPadTest {

	@Test
	public void settingsAreKeptAndResetToDefault() {
		ActivityController<PrintSettingAdvancedActivityForPad> c = Robolectric.buildActivity(PrintSettingAdvancedActivityForPad.class).setup();
		PrintSettingAdvancedActivityForPad a = c.get();
		PrintSetting s = PrintSetting.getInstance();

		// 2-up (second count), duplex on, then the fourth duplex direction, which 2-up allows.
		((ViewGroup) a.findViewById(R.id.ctb_nup_count)).getChildAt(1).performClick();
		((CheckBox) a.findViewById(R.id.cb_print_both_side)).setChecked(true);
		// The looper is idled so the checkbox change takes effect before the duplex buttons are
		// touched.
		shadowOf(Looper.getMainLooper()).idle();
		CommonImageButton duplex = (CommonImageButton) a.findViewById(R.id.cib_duplex_mode);
		((ViewGroup) duplex.getChildAt(0)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Preferences are read only after pause, when the screen is expected to store them. resume
		// brings the screen back for the next step.
		c.pause();
		// -1 is returned when nothing was stored, so a missing write fails the assertion instead
		// of passing as 0.
		assertEquals(1, s.getIntPreference(a, 2008, -1));
		assertEquals(1, s.getIntPreference(a, 2010, -1));
		assertEquals(3, s.getIntPreference(a, 2011, -1));

		// Back on screen with 1-up, the direction falls back to the first one.
		c.resume();
		((ViewGroup) a.findViewById(R.id.ctb_nup_count)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// isEnabled(3) checks the fourth direction button specifically, the one chosen earlier.
		assertFalse(duplex.isEnabled(3));
		c.pause();
		assertEquals(0, s.getIntPreference(a, 2011, -1));

		c.resume();
		a.findViewById(R.id.btn_set_default).performClick();
		c.pause();
		assertEquals(0, s.getIntPreference(a, 2008, -1));
		assertEquals(0, s.getIntPreference(a, 2010, -1));
		assertFalse(((CheckBox) a.findViewById(R.id.cb_print_both_side)).isChecked());
	}
}
