/*
 * Shows a camera's settings as rows of text and sends the choices made in its dialogs back to the
 * camera. bindCamera takes the session from getCamera and subscribes the listener, and
 * refreshStatus fills every row from CCamSession.statusOf(session). A row shows either the raw
 * status number read as a choice (entry) or that number first looked up in a value table (label).
 * The static show*Dialog methods open on that same status and send choices through
 * getCameraSettings. releaseSession clears session, so each menu callback checks it before
 * sending.
 */
package com.melberen.viditcam.app;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.camera.CameraCommands;
import com.melberen.camera.DeviceInfo;
import com.melberen.viditcam.menu.ChoiceMenu;

/**
 * A camera's settings: each row shows a value that the camera reports and opens a dialog that
 * changes it. The screen closes when the camera goes away.
 */
public final class CameraSetupActivity extends BaseCameraActivity {
	/**
	 * Each table lists the raw values a setting takes, in the order of its string array's choices.
	 * A value's position plus one (for the title entry) picks its label, so clip size 5 sits at
	 * position 2 and shows entry 3.
	 */
	static final int[] AUDIO_VALUES = { 0, 1 };
	static final int[] MODE_VALUES = { 0, 2 };
	static final int[] QUALITY_VALUES = { 0, 1, 2 };
	static final int[] SIZE_VALUES = { 1, 3, 5 };

	/**
	 * Package-visible so the static dialog methods can read it; it is null when no camera was
	 * found and after releaseSession.
	 */
	CCamSession session;
	private final CameraSetupListener listener = new CameraSetupListener(this);
	private TextView nameText;
	private TextView bitrateText;
	private TextView frameRateText;
	private TextView lockText;
	private TextView modeText;
	private TextView audioText;
	private TextView qualityText;
	private TextView sizeText;
	private RadioButton videoMode1;
	private RadioButton videoMode2;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_camera_setup);
	}

	@Override
	protected final void findViews() {
		nameText = row(R.id.rowName, R.id.textName, new CameraSetupNameClickListener(this));
		// The time row has no value text, so text id 0 makes row return null and only the click is
		// bound.
		row(R.id.rowTime, 0, new CameraSetupTimeClickListener(this));
		bitrateText = row(R.id.rowBitrate, R.id.textBitrate, new CameraSetupBitrateClickListener(this));
		frameRateText = row(R.id.rowFrameRate, R.id.textFrameRate, new CameraSetupFrameRateClickListener(this));
		lockText = row(R.id.rowLock, R.id.textLock, new CameraSetupLockClickListener(this));
		modeText = row(R.id.rowMode, R.id.textMode, new CameraSetupModeClickListener(this));
		audioText = row(R.id.rowAudio, R.id.textAudio, new CameraSetupAudioClickListener(this));
		qualityText = row(R.id.rowQuality, R.id.textQuality, new CameraSetupQualityClickListener(this));
		sizeText = row(R.id.rowSize, R.id.textSize, new CameraSetupSizeClickListener(this));
		videoMode1 = (RadioButton) findViewById(R.id.radio0);
		videoMode1.setOnClickListener(new CameraSetupOneClickListener(this));
		videoMode2 = (RadioButton) findViewById(R.id.radio1);
		videoMode2.setOnClickListener(new CameraSetupTwoClickListener(this));
		findViewById(R.id.rowOverlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(session, CameraOverlaySetupActivity.class);
			}
		});
	}

	private TextView row(int rowId, int textId, View.OnClickListener listener) {
		findViewById(rowId).setOnClickListener(listener);
		return textId == 0 ? null : (TextView) findViewById(textId);
	}

	@Override
	protected final void bindCamera() {
		session = getCamera();
		// With no camera the screen closes before any listener is added or any row is filled.
		if (session == null) {
			finish();
			return;
		}
		session.addListener(listener);
		refreshStatus();
	}

	@Override
	protected final void refreshViews() {
		refreshStatus();
	}

	@Override
	protected final void releaseViews() {
		releaseSession();
	}

	final CameraCommands getCameraSettings() {
		return session.getConnection();
	}

	final void releaseSession() {
		if (session != null) {
			session.removeListener(listener);
			session = null;
		}
	}

	final void refreshStatus() {
		DeviceInfo status = CCamSession.statusOf(session);
		nameText.setText(status.name);
		updateBitrateView();
		updateQualityView();
		updateLockView();
		// Masking with 2 keeps only bit 1 of status.balance, giving 0 or 2, the two values of
		// MODE_VALUES; for balance 7 the masked value is 2, which shows entry 2 of
		// R.array.record_mode.
		modeText.setText(label(R.array.record_mode, MODE_VALUES, status.balance & 2));
		audioText.setText(label(R.array.audio, AUDIO_VALUES, status.width));
		qualityText.setText(label(R.array.picture_quality, QUALITY_VALUES, status.volume));
		sizeText.setText(label(R.array.clip_size, SIZE_VALUES, status.height));
		videoMode1.setChecked(!status.enabled);
		videoMode2.setChecked(status.enabled);
	}

	final void refreshOptions() {
		refreshStatus();
	}

	final void refreshMode() {
		refreshStatus();
	}

	/**
	 * Unlike the table rows, these three use the raw status number itself as the choice index,
	 * shown as entry index + 1.
	 */
	final void updateBitrateView() {
		bitrateText.setText(entry(R.array.quality, CCamSession.statusOf(session).channel));
	}

	final void updateQualityView() {
		frameRateText.setText(entry(R.array.resolution, CCamSession.statusOf(session).quality));
	}

	final void updateLockView() {
		lockText.setText(entry(R.array.colormode, CCamSession.statusOf(session).lockState));
	}

	/** Entry value + 1 of an array whose entry 0 is its title; empty for a value it lacks. */
	private String entry(int array, int value) {
		String[] list = getResources().getStringArray(array);
		// For a list of a title plus two choices (length 3), value 1 gives list[2]. Value 2 fails
		// 3 < 3 and a negative value fails the first test, so both give an empty label.
		return value >= 0 && value + 1 < list.length ? list[value + 1] : "";
	}

	/**
	 * Finds the value's position in the table and shows that choice: with SIZE_VALUES, 3 is at
	 * position 1 and shows entry 2, while 4 matches nothing and gives an empty label.
	 */
	private String label(int array, int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return entry(array, i);
			}
		}
		return "";
	}

	static void showAudioDialog(final CameraSetupActivity a) {
		final DeviceInfo status = CCamSession.statusOf(a.session);
		// The status is read once, when the menu opens. setRecordSettings takes both values, so
		// the picked audio value goes out with status.height as it was at that moment;
		// showSizeDialog does the same with status.width.
		new ChoiceMenu(a, R.array.audio, AUDIO_VALUES, status.width) {
			@Override
			protected void onItemSelected(int value) {
				if (a.session != null) {
					a.getCameraSettings().setRecordSettings(value, status.height);
				}
			}
		}.show();
	}

	static void showSizeDialog(final CameraSetupActivity a) {
		final DeviceInfo status = CCamSession.statusOf(a.session);
		new ChoiceMenu(a, R.array.clip_size, SIZE_VALUES, status.height) {
			@Override
			protected void onItemSelected(int value) {
				if (a.session != null) {
					a.getCameraSettings().setRecordSettings(status.width, value);
				}
			}
		}.show();
	}

	static void showModeDialog(final CameraSetupActivity a) {
		final DeviceInfo status = CCamSession.statusOf(a.session);
		new ChoiceMenu(a, R.array.record_mode, MODE_VALUES, status.balance & 2) {
			@Override
			protected void onItemSelected(int value) {
				if (a.session != null) {
					// Only bit 1 is replaced; the other bits are kept from the status read when
					// the menu opened. With balance 5, picking 2 sends 7 and picking 0 sends 5.
					a.getCameraSettings().setRecordMode((status.balance & ~2) | value);
				}
			}
		}.show();
	}

	static void showQualityDialog(final CameraSetupActivity a) {
		new ChoiceMenu(a, R.array.picture_quality, QUALITY_VALUES, CCamSession.statusOf(a.session).volume) {
			@Override
			protected void onItemSelected(int value) {
				if (a.session != null) {
					a.getCameraSettings().setVideoQuality(value);
				}
			}
		}.show();
	}

	static void showBitrateDialog(CameraSetupActivity a) {
		new CameraBitrateDialog(a, a, CCamSession.statusOf(a.session)).show();
	}

	static void showFrameRateDialog(CameraSetupActivity a) {
		new CameraFrameRateDialog(a, a, CCamSession.statusOf(a.session)).show();
	}

	static void showLockDialog(CameraSetupActivity a) {
		new CameraQualityDialog(a, a, CCamSession.statusOf(a.session)).show();
	}

	static void showNameDialog(CameraSetupActivity a) {
		new CameraNameInputDialog(a, a, CCamSession.statusOf(a.session).name).show();
	}

	static void showTimeDialog(CameraSetupActivity a) {
		new CameraTimeDialog(a, a).show();
	}

	/** The two video modes are the camera's enabled state off (1) and on (2). */
	static void selectVideoMode(CameraSetupActivity a, int mode) {
		if (a.session != null) {
			a.getCameraSettings().setEnabled(mode == 2);
		}
	}
}
