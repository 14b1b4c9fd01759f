/*
 * Builds the movie viewer's settings panel. The constructor inflates a layout into this view, and
 * initViews wires a close button that collapses the panel. It also wires two switches that turn
 * looping and full-screen on or off on the MovieFileViewer given through setFileViewer. The
 * panel's content, list and status button go to the base class through bind, and the panel starts
 * locked. Outside code syncs the switches with setRepeatChecked and setDisableScreenChecked, and
 * the viewer must be set before any switch changes, since both listeners dereference it.
 */
package jp.co.gartalin.moreNOTE.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import jp.co.gartalin.moreNOTE_4_0.R;
import jp.co.gartalin.moreNOTE_4_0.data.ControllerException;

public class MovieMenuSetting extends FileviewerMenuItemBaseView {
	private Button compButton;
	private MovieFileViewer fileViewer = null;
	private Switch disableScreenSwitch;
	private Switch repeatSwitch;
	private Context context;

	/**
	 * Lets the anonymous switch listeners read the current viewer; returns null until
	 * setFileViewer has run.
	 */
	static MovieFileViewer getFileViewer(MovieMenuSetting movieMenuSetting) {
		return movieMenuSetting.fileViewer;
	}

	public MovieMenuSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.movie_menu_setting, this);
		this.context = context;
		initViews(view);
	}

	/**
	 * Only a differing value is applied. setChecked then fires the switch listener, so the new
	 * state is also pushed to the file viewer as full-screen on or off.
	 */
	public void setDisableScreenChecked(boolean z) {
		if (this.disableScreenSwitch.isChecked() != z) {
			this.disableScreenSwitch.setChecked(z);
		}
	}

	@Override // jp.co.gartalin.moreNOTE.widget.FileviewerMenuItemBaseView
	protected void bind(LayoutParam layoutParam) {
		try {
			super.bind(layoutParam);
			// P is the pixel size of this dimension resource; the content gets left padding P and
			// right padding -P, e.g. 500 and -500 when P is 500.
			int w250Dp = this.context.getResources().getDimensionPixelSize(R.dimen.morenote_default_250dp);
			layoutParam.content.setPadding(w250Dp, 0, -w250Dp, 0);
		} catch (ControllerException e) {
		}
	}

	@Override // jp.co.gartalin.moreNOTE.widget.FileviewerMenuItemBaseView
	protected int getCollapsedIcon() {
		return R.drawable.setting_button_left;
	}

	@Override // jp.co.gartalin.moreNOTE.widget.FileviewerMenuItemBaseView
	protected int getExpandedIcon() {
		return R.drawable.setting_button_right;
	}

	private final void initViews(View view) {
		LinearLayout content = (LinearLayout) view.findViewById(R.id.movieMenuSettingLayout);
		LinearLayout button = (LinearLayout) view.findViewById(R.id.settingList);
		DrawerImageButton statusView = (DrawerImageButton) view.findViewById(R.id.settingBtn);
		this.compButton = (Button) view.findViewById(R.id.compButton);
		this.compButton.setOnClickListener(new View.OnClickListener() {

			@Override // android.view.View.OnClickListener
			public void onClick(View v) {
				try {
					collapse();
				} catch (ControllerException e) {
				}
			}
		});
		this.repeatSwitch = (Switch) view.findViewById(R.id.repeatSwitch);
		this.disableScreenSwitch = (Switch) view.findViewById(R.id.disableScreenSwitch);
		// Switch offers setThumbResource and setTrackResource only from API 16, so older devices
		// keep the default switch drawables.
		if (Build.VERSION.SDK_INT > 15) {
			this.repeatSwitch.setThumbResource(R.drawable.switch_inner_holo_dark);
			this.repeatSwitch.setTrackResource(R.drawable.switch_track_holo_dark);
			this.disableScreenSwitch.setThumbResource(R.drawable.switch_inner_holo_dark);
			this.disableScreenSwitch.setTrackResource(R.drawable.switch_track_holo_dark);
		}
		this.repeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override // android.widget.CompoundButton.OnCheckedChangeListener
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					MovieMenuSetting.getFileViewer(MovieMenuSetting.this).setLooping(true);
				} else {
					MovieMenuSetting.getFileViewer(MovieMenuSetting.this).setLooping(false);
				}
			}
		});
		this.disableScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override // android.widget.CompoundButton.OnCheckedChangeListener
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				try {
					if (isChecked) {
						MovieMenuSetting.getFileViewer(MovieMenuSetting.this).setFullScreen(true);
					} else {
						MovieMenuSetting.getFileViewer(MovieMenuSetting.this).setFullScreen(false);
					}
				} catch (ControllerException e) {
				}
			}
		});
		// Runs after every view is found, so the base class receives the content, list and status
		// views; the panel is then locked.
		bind(new LayoutParam(content, button, statusView));
		setLocked(true);
	}

	/**
	 * Same rule as setDisableScreenChecked: a changed value fires the listener, which sets looping
	 * on the file viewer.
	 */
	public void setRepeatChecked(boolean z) {
		if (this.repeatSwitch.isChecked() != z) {
			this.repeatSwitch.setChecked(z);
		}
	}

	public void setFileViewer(MovieFileViewer movieFileViewer) {
		try {
			this.fileViewer = movieFileViewer;
		} catch (ControllerException e) {
		}
	}

	@Override // jp.co.gartalin.moreNOTE.widget.FileviewerMenuItemBaseView
	public void reset() {
		super.reset();
	}
}
