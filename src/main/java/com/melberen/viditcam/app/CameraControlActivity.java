/*
 * Shows a live MJPEG preview from the camera session's stream address, sends record and mode
 * commands over the session's connection, and redraws the screen from the session's DeviceInfo.
 * bindCamera gets the session, registers connectionCallback, starts the preview and asks for
 * status, options, settings and mode. refreshStatus then drives the record button, the
 * elapsed-time text, the mode radios and the overlay indicators in that order. recordState and
 * recordTimer track a press on the record button. releaseViews cancels refreshTimer, stops the
 * preview and detaches the listener.
 */
package com.melberen.viditcam.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.camera.CameraCommands;
import com.melberen.camera.DeviceInfo;
import com.melberen.camera.SessionListener;
import com.melberen.common.MjpegBitmap;
import com.melberen.common.ScrollTask;
import com.melberen.common.TimeFormat;
import com.melberen.viditcam.dialog.MessageDialog;

import java.net.InetSocketAddress;

public class CameraControlActivity extends BaseCameraActivity {
	
	/**
	 * Inflated in initViews and attached to previewHolder in findViews; overlay slots 0, 1 and 2
	 * carry the loop, mic and battery indicators.
	 */
	private MjpegBitmap preview;
	/**
	 * Set in bindCamera and nulled by disconnect; bindCamera also nulls it when the session has no
	 * stream address.
	 */
	CCamSession camera;
	private ScrollTask refreshTimer;
	ScrollTask recordTimer;
	
	// the UI
	private FrameLayout previewHolder;
	ViditImageButton videoButton;
	private ViditImageButton recordButton;
	private View modeRadioGroup;
	private RadioButton firstModeRadio;
	private RadioButton secondModeRadio;
	private TextView statusText;
	ViditImageButton setupButton;
	
	// 0: idle, 1: record button pressed, 2: record button held
	int recordState = 0;
	/**
	 * Flipped by toggleControls but applied only while isControlToggleEnabled(); findViews starts
	 * it at true in that case.
	 */
	boolean controlsVisible;

	/**
	 * -1 marks an empty slot, so the preview is only touched when a drawable is actually set.
	 */
	private void clearIndicator(int kind) {
		if (preview.getOverlayId(kind) != -1) {
			preview.setOverlay(kind, -1, null);
		}
	}

	/**
	 * The drawable is loaded only when the slot holds a different id, so repeated refreshStatus
	 * passes reuse the existing overlay.
	 */
	private void setIndicator(int kind, int resDrawable) {
		if (preview.getOverlayId(kind) != resDrawable) {
			Drawable drawable = getResources().getDrawable(resDrawable);
			preview.setOverlay(kind, resDrawable, drawable);
		}
	}

	/**
	 * The id goes in the left position; 0 removes the icon.
	 */
	private void setStatusIcon(int drawableId) {
		statusText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
	}

	/**
	 * Error 0 shows nothing, 1 to 3 get their own messages, and any other value, negatives
	 * included, falls back to the generic record error.
	 */
	void showRecordError(int error) {
		int msgId = 0;
		switch (error) {
		case 0:
			break;
		case 1:
			msgId = R.string.msg_record_error_no_card;
			break;
		case 2:
			msgId = R.string.msg_record_error_card_full;
			break;
		case 3:
			msgId = R.string.msg_record_error_card_error;
			break;
		default:
			msgId = R.string.msg_record_error;
			break;
		}
		if (msgId != 0) {
			MessageDialog dialog = new MessageDialog(this);
			dialog.setMessage(msgId);
			dialog.setButtons(3);
			dialog.show();
		}
	}

	/**
	 * The flag flips even when toggling is disabled; updateRecordButton then reads it again to
	 * decide the record button's visibility.
	 */
	void toggleControls() {
		controlsVisible = !controlsVisible;
		if (isControlToggleEnabled()) {
			if (controlsVisible) {
				videoButton.setVisibility(View.VISIBLE);
				setupButton.setVisibility(View.VISIBLE);
			} else {
				videoButton.setVisibility(View.GONE);
				setupButton.setVisibility(View.GONE);
			}
		}
		updateRecordButton();
	}

	// the long press timer fired while the record button is still down
	void onRecordButtonHeld() {
		// Acts only while the press is still in state 1, so a release that already reset
		// recordState to 0 makes this a no-op.
		if (recordState == 1) {
			if (camera != null) {
				camera.getConnection();
			}
			recordState = 2;
		}
	}

	/**
	 * Mode 3 stops recording; mode 0 with enabled false starts at once. With enabled true the
	 * outcome depends on recordState: 1 resets it and cancels recordTimer, 2 resets it, and 0 does
	 * nothing. Other modes are ignored.
	 */
	void onRecordButtonClicked() {
		DeviceInfo status = CCamSession.statusOf(camera);
		if (status.mode == 3) {
			camera.getConnection().stopRecording();
		} else if (status.mode == 0) {
			if (!status.enabled) {
				camera.getConnection().startRecording();
			} else {
				switch (recordState) {
				case 1:
					recordState = 0;
					camera.getConnection();
					recordTimer.cancel();
					break;
				case 2:
					camera.getConnection();
					recordState = 0;
					break;
				default:
					break;
				}
			}
		}
	}

	void onRecordButtonDown() {
		DeviceInfo status = CCamSession.statusOf(camera);
		// The press is armed only from idle, in mode 0, with enabled true and isHidden();
		// otherwise recordState stays 0 and the click path decides alone.
		if (status.isHidden() && status.enabled && status.mode == 0 && recordState == 0) {
			recordState = 1;
			// recordTimer is started with 300.
			recordTimer.start(300);
		}
	}

	/**
	 * Only in mode 0; it sends setEnabled(false), and onSecondModeSelected sends true. Both then
	 * redraw the radios from the current status.
	 */
	void onFirstModeSelected() {
		if (CCamSession.statusOf(camera).mode == 0) {
			camera.getConnection().setEnabled(false);
			updateModeRadios();
		}
	}

	void onSecondModeSelected() {
		if (CCamSession.statusOf(camera).mode == 0) {
			camera.getConnection().setEnabled(true);
			updateModeRadios();
		}
	}

	static void onPreviewEvent() {
	}
	
	/**
	 * Removing the listener before dropping the reference uses the same connectionCallback
	 * instance that bindCamera added; a second call sees null and does nothing.
	 */
	final void disconnect() {
		if (camera != null) {
			camera.removeListener(connectionCallback);
			camera = null;
		}
	}
	
	/**
	 * Runs only in mode 3. State 0 marks the start time as unknown (status -2, timeUpdated false),
	 * requests options and moves to state 1. State 1 waits for timeUpdated, then moves to 2. Any
	 * other mode resets to 0 and cancels the timer, so the next recording re-synchronises.
	 */
	final void updateTimer() {
		DeviceInfo status = CCamSession.statusOf(camera);
		if (status.mode == 3) {
			if (refreshTimer.state == 0) {
				// start time requested
				status.status = -2;
				status.timeUpdated = false;
				// request another time synchronization
				camera.getConnection().requestOptions();
				// go to regular timer mode
				refreshTimer.state = 1;
			}

			if (refreshTimer.state == 1 && status.timeUpdated) {
				refreshTimer.state = 2;
			}

			if (refreshTimer.state == 2) {
				// status.timestamp is subtracted from uptimeMillis, so it must come from that same
				// clock. Example: status.status 65 and a timestamp 4500 ms old give 65 + 4 = 69
				// seconds.
				long elapsed = SystemClock.uptimeMillis() - status.timestamp;
				int seconds = status.status + (int) (elapsed / 1000);
				String time = TimeFormat.formatSeconds(seconds);
				statusText.setText(time);
			} else {
				// Until the synchronised time arrives, the text shows zero seconds.
				statusText.setText(TimeFormat.formatSeconds(0));
			}

			// Rescheduled on every mode 3 pass, so the text updates about once a second.
			refreshTimer.start(1000);
		} else {
			refreshTimer.state = 0;
			refreshTimer.cancel();
		}
	}

	final void updateRecordButton() {
		// Visible unless toggling is enabled and the controls are hidden.
		int visibily = View.VISIBLE;
		if (isControlToggleEnabled()) {
			if (!controlsVisible) visibily = View.GONE;
		}

		// set visibility
		boolean clickable = false;
		switch (CCamSession.statusOf(camera).mode) {
		// Modes 1, 2 and 4 keep the current drawables and visibility, but clickable stays false,
		// so the button becomes inert.
		case 1:
		case 2:
		case 4:
			// keep the current visibility
			break;
		case 0:
			recordButton.setDrawables(R.drawable.start_record, R.drawable.start_record_pressed);
			recordButton.setVisibility(visibily);
			clickable = true;
			break;
		case 3:
			recordButton.setDrawables(R.drawable.stop_record, R.drawable.stop_record_pressed);
			recordButton.setVisibility(visibily);
			clickable = true;
			break;
		default:
			recordButton.setVisibility(View.GONE);
			break;
		}

		recordButton.setClickable(clickable);
	}
	
	/**
	 * The group is shown only when isHidden() and the mode is 0 or 4. Showing it also clears the
	 * status text.
	 */
	final void updateModeRadios() {
		DeviceInfo status = CCamSession.statusOf(camera);
		if ( status.isHidden() && 
			(status.mode == 0 || status.mode == 4)) {
			modeRadioGroup.setVisibility(View.VISIBLE);
			statusText.setText(""); // clear status text
			// update checked state
			if (status.enabled) {
				secondModeRadio.setChecked(true);
			} else {
				firstModeRadio.setChecked(true);
			}
		} else {
			modeRadioGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Mode 0 clears the text only while no press is pending. Mode 3 sets just the icon, because
	 * updateTimer writes the text. Mode 4 falls into default, which hides the radio group, but
	 * updateModeRadios below can show it again.
	 */
	final void refreshStatus() {
		DeviceInfo status = CCamSession.statusOf(camera);
		switch (status.mode) {
		case 0:
			if (recordState == 0) {
				setStatusIcon(0);
				statusText.setText("");
			}
			break;
		case 1:
			setStatusIcon(0);
			statusText.setText(R.string.info_stop_recording);
			break;
		case 2:
			setStatusIcon(0);
			statusText.setText(R.string.info_start_recording);
			break;
		case 3:
			setStatusIcon(R.drawable.recording);
			break;
		default:
			setStatusIcon(0);
			statusText.setText("");
			modeRadioGroup.setVisibility(View.GONE);
			break;
		}

		// update mjpeg stream
		if (status.mode == 4) {
			// setPendingFrames gets 1000 only in mode 4, otherwise 0.
			preview.setPendingFrames(1000);
		} else {
			preview.setPendingFrames(0);
		}

		// update record button
		updateRecordButton();

		// update timer
		updateTimer();

		// update radios
		updateModeRadios();

		// update indicators
		if (status.balance > 0 && (status.balance & 2) != 0) {
			setIndicator(0, R.drawable.loop);
		} else {
			clearIndicator(0);
		}
		// Only a width of exactly 1 shows the mic_off overlay in slot 1.
		if (status.width > 0 && status.width == 1) {
			setIndicator(1, R.drawable.mic_off);
		} else {
			clearIndicator(1);
		}
		// Buckets step by 25. Example: 60 is not below 50 but is below 75, so battery_50 shows.
		// Values of 0 or less clear the slot, and 100 or more show battery_full.
		if (status.brightness <= 0) {
			clearIndicator(2);
		} else if (status.brightness < 25) {
			setIndicator(2, R.drawable.battery_low);
		} else if (status.brightness < 50) {
			setIndicator(2, R.drawable.battery_25);
		} else if (status.brightness < 75) {
			setIndicator(2, R.drawable.battery_50);
		} else if (status.brightness < 100) {
			setIndicator(2, R.drawable.battery_75);
		} else {
			setIndicator(2, R.drawable.battery_full);
		}
	}
	
	/**
	 * Held in one final field so the instance removed in disconnect is the one added in
	 * bindCamera.
	 */
	private final SessionListener connectionCallback = new CameraControlConnectionListener(this);

	final void exit() {
		finish();
		ThisApp.transitionBack(this, true);
	}
	
	/* UI life cycles */
	
	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_camera_control);
	}

	@Override
	@SuppressLint("InflateParams")
	protected final void initViews() {
		// Inflated with no parent, so layout params are set by hand. FrameLayout.LayoutParams is a
		// MarginLayoutParams, which lets findViews cast it and stretch it to match_parent.
		preview = (MjpegBitmap) getLayoutInflater().inflate(R.layout.group_camera_preview, null);
		preview.setLayoutParams(new FrameLayout.LayoutParams(0, 0));

		// background timers
		refreshTimer = new CameraControlUpdateCallback(this);
		recordTimer = new CameraControlDownloadCallback(this);
	}

	@Override
	protected final void bindCamera() {
		// A null session, or one with no stream address, ends in exit() below.
		camera = this.getCamera();

		if (camera != null) {
			InetSocketAddress address = camera.getStreamAddress();
			if (address == null) {
				camera = null;
			} else {
				// listen connection events
				camera.addListener(connectionCallback);
				// start playback
				preview.start(address, new CameraControlStatusListener(this));
			}

			// Checked again because the branch above may have nulled camera; the four requests go
			// out only after the listener is added and playback started.
			if (camera != null) {
				// request status at the beginning
				CameraCommands commands = camera.getConnection();
				commands.requestStatus();
				commands.requestOptions();
				commands.requestSettings();
				commands.requestMode();
			}
		}

		if (camera == null) {
			exit();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The event is dispatched to the views first, and that result is returned unchanged.
		boolean result = super.dispatchTouchEvent(event);

		switch (event.getAction()) {
		default:
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isControlToggleEnabled()) {
			}
			break;
		}
		return result;
	}

	@Override
	protected final void releaseViews() {
		// The order is: stop the time updates, stop the stream, then detach from the session.
		if (refreshTimer != null) refreshTimer.cancel();
		
		// stop camera
		preview.stop();
		disconnect();
	}

	@Override
	protected final void clearViews() {
		// Removing the preview here lets findViews add it again, since addView throws for a view
		// that already has a parent.
		previewHolder.removeAllViews();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	protected final void findViews() {
		if (isControlToggleEnabled()) {
			controlsVisible = true;
		}

		// 1. init mjpegView

		previewHolder = (FrameLayout) findViewById(R.id.mjpegViewHolder);

		// set size
		View mjView = preview;
		ViewGroup.MarginLayoutParams lp;
		lp = (ViewGroup.MarginLayoutParams) mjView.getLayoutParams();
		lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
		mjView.setLayoutParams(lp);

		// add view
		previewHolder.addView(preview);

		// 2. init controls

		// init video button
		videoButton = (ViditImageButton) findViewById(R.id.btnVideo);
		videoButton.setOnClickListener(new CameraControlVideoClickListener(this));

		// init record button
		recordButton = (ViditImageButton) findViewById(R.id.imageButton1);
		recordButton.setVisibility(View.VISIBLE);
		recordButton.setOnClickListener(new CameraControlRefreshClickListener(this));
		recordButton.setDownListener(new CameraControlPressListener(this));

		// init setup button
		setupButton = (ViditImageButton) findViewById(R.id.btnSetup);
		setupButton.setOnClickListener(new CameraControlSetupClickListener(this));

		View recordState1 = findViewById(R.id.recordState1);
		// init radio group
		modeRadioGroup = findViewById(R.id.radioGroup1);
		firstModeRadio = (RadioButton) findViewById(R.id.radio0);
		secondModeRadio = (RadioButton) findViewById(R.id.radio1);
		// init status text
		statusText = (TextView) recordState1.findViewById(R.id.textView1);
		firstModeRadio.setOnClickListener(new CameraControlActionClickListener(this));
		secondModeRadio.setOnClickListener(new CameraControlOptionClickListener(this));

		// Toggle mode uses zoom 2; otherwise setZoom gets -1.
		if (isControlToggleEnabled()) {
			preview.setZoom(2f);
		} else {
			preview.setZoom(-1f);
		}

		refreshViewsInternal();

		// landscape: align the record button to one side
		Display display = getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) recordButton.getLayoutParams();
		// With toggling enabled, rotation 90 pins the record button right and 270 pins it left,
		// centred on its side above the corner buttons. Other rotations keep the layout's own rules.
		if (isControlToggleEnabled() && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)) {
			// A rule value of 0 removes that rule, so the bottom anchor is dropped before centring
			// vertically.
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}
		switch (rotation) {
		case Surface.ROTATION_90:
			if (isControlToggleEnabled()) {
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				// START and END rules exist from API 17. They are flipped too, so they agree with
				// LEFT and RIGHT.
				if (Build.VERSION.SDK_INT >= 17) {
					lp1.addRule(RelativeLayout.ALIGN_PARENT_START, 0);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
				}
			}
			break;
		case Surface.ROTATION_270:
			if (isControlToggleEnabled()) {
				lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				if (Build.VERSION.SDK_INT >= 17) {
					lp1.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
				}
			}
			break;
		default:
			break;
		}
		// Set again so the changed rules take effect in layout.
		recordButton.setLayoutParams(lp1);
	}
	
	@Override
	protected final void refreshViews() {
		// Offset and background follow isPreviewActive(); offset 3 goes with the previewBackground
		// colour, offset 4 with opaque black.
		if (isPreviewActive()) {
			preview.setOffset(3);
			preview.setBackgroundColor(getResources().getColor(R.color.previewBackground));
		} else {
			preview.setOffset(4);
			preview.setBackgroundColor(0xff000000);
		}
		refreshStatus();
	}
	
	@Override
	public void onBackPressed() {
		exit();
	}
	
	// stop keeping the screen on
	@Override
	public void onPause() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPause();
	}
	
	// keep the screen on
	@Override
	public void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
