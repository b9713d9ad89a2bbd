/*
 * Shows four check boxes for the camera's overlay mask, which is read from the session status's
 * gain field. bindCamera registers a listener with the session and loads the mask. A click sends
 * the camera the mask with that box's bit flipped. With no camera, or after clearOverlay, no box
 * is checked and every box is disabled.
 */
package com.melberen.viditcam.app;

import android.widget.CheckBox;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;

/**
 * What the camera writes over its picture: four overlays, each a bit of a mask (1, 2, 4, 8) that
 * the camera keeps. A camera that goes away leaves the screen cleared.
 */
public final class CameraOverlaySetupActivity extends BaseCameraActivity {
	/**
	 * BITS[i] is the bit of boxes[i], so both arrays must keep the same order.
	 */
	static final int[] BITS = { 1, 2, 4, 8 };

	CCamSession session;
	private final OverlaySetupListener listener = new OverlaySetupListener(this);
	private final CheckBox[] boxes = new CheckBox[4];
	private int overlay;

	@Override
	protected final void initLayout() {
		setContentView(R.layout.activity_camera_overlay_setup);
	}

	@Override
	protected final void findViews() {
		boxes[0] = (CheckBox) findViewById(R.id.overlay1);
		boxes[0].setOnClickListener(new OverlayOneClickListener(this));
		boxes[1] = (CheckBox) findViewById(R.id.overlay2);
		boxes[1].setOnClickListener(new OverlayTwoClickListener(this));
		boxes[2] = (CheckBox) findViewById(R.id.overlay4);
		boxes[2].setOnClickListener(new OverlayFourClickListener(this));
		boxes[3] = (CheckBox) findViewById(R.id.overlay8);
		boxes[3].setOnClickListener(new OverlayEightClickListener(this));
	}

	@Override
	protected final void bindCamera() {
		session = getCamera();
		if (session != null) {
			session.addListener(listener);
			updateOverlayUi();
		} else {
			refreshOverlayUi();
		}
	}

	@Override
	protected final void refreshViews() {
		refreshOverlayUi();
	}

	@Override
	protected final void releaseViews() {
		clearOverlay();
	}

	static void toggleOverlay(CameraOverlaySetupActivity a, int bit) {
		if (a.session != null) {
			// With mask 5 and bit 4, this sends 5 ^ 4 = 1, which turns that overlay off and leaves
			// bit 1 on.
			a.session.getConnection().setOverlay(CCamSession.statusOf(a.session).gain ^ bit);
		}
		// the boxes show the camera's mask until it answers
		a.refreshOverlayUi();
	}

	final void updateOverlayUi() {
		overlay = CCamSession.statusOf(session).gain;
		refreshOverlayUi();
	}

	final void clearOverlay() {
		if (session != null) {
			session.removeListener(listener);
			session = null;
		}
		// A mask of zero unchecks every box on the next refresh.
		overlay = 0;
	}

	final void refreshOverlayUi() {
		for (int i = 0; i < boxes.length; i++) {
			boxes[i].setChecked((overlay & BITS[i]) != 0);
			// The boxes can be changed only while a session is bound.
			boxes[i].setEnabled(session != null);
		}
	}
}
