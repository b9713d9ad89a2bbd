package com.melberen.viditcam.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melberen.camera.CCamSession;

/**
 * The base of every screen. Creating runs initLayout, initViews, findViews and bindCamera; a
 * configuration change (the screens handle their own) runs clearViews, initLayout and findViews;
 * destroying runs releaseViews. A screen opened for a camera finds it with getCamera().
 */
public abstract class BaseCameraActivity extends Activity {
	static final String EXTRA_HOST = "com.my.carcam.host";
	static final String EXTRA_ADDRESS = "com.my.carcam.address";

	/** true once the layout has been set up the first time */
	public boolean layoutReady;
	private boolean configChanging;

	protected void initLayout() {
	}

	protected void initViews() {
	}

	protected void findViews() {
	}

	protected void bindCamera() {
	}

	protected void refreshViews() {
	}

	protected void clearViews() {
	}

	protected void releaseViews() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
		findViews();
		layoutReady = true;
		bindCamera();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configChanging = true;
		clearViews();
		initLayout();
		findViews();
		configChanging = false;
	}

	@Override
	protected void onDestroy() {
		releaseViews();
		super.onDestroy();
	}

	/** Refreshes the views that findViews has just set up, on creation as after a change. */
	final void refreshViewsInternal() {
		refreshViews();
	}

	/** The camera that this screen was opened for, while the camera list holds it; else null. */
	CCamSession getCamera() {
		Intent intent = getIntent();
		return ThisApp.getCache().findCamera(intent.getStringExtra(EXTRA_HOST), intent.getStringExtra(EXTRA_ADDRESS));
	}

	private Intent intentFor(CCamSession camera, Class<?> screen) {
		Intent intent = new Intent(this, screen);
		if (camera != null) {
			intent.putExtra(EXTRA_HOST, camera.getHost()).putExtra(EXTRA_ADDRESS, camera.getHostAddress());
		}
		return intent;
	}

	final void openActivity(CCamSession camera, Class<?> screen) {
		startActivity(intentFor(camera, screen));
	}

	final void openActivity(CCamSession camera, Class<?> screen, int requestCode) {
		startActivityForResult(intentFor(camera, screen), requestCode);
	}

	/** A popup as big as its content as measured, closed by a touch outside. */
	public PopupWindow createPopup(View content) {
		int width = content.getMeasuredWidth() > 0 ? content.getMeasuredWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = content.getMeasuredHeight() > 0 ? content.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
		PopupWindow popup = new PopupWindow(content, width, height, true);
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.setOutsideTouchable(true);
		return popup;
	}

	public boolean isPortrait() {
		return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/** In landscape the preview fills the screen, and a tap shows or hides the controls. */
	boolean isControlToggleEnabled() {
		return !isPortrait();
	}

	/** In portrait the preview sits on the screen's background. */
	boolean isPreviewActive() {
		return isPortrait();
	}

	public boolean hasImageBackground() {
		return isPortrait();
	}

	boolean useWideGrid() {
		return !isPortrait();
	}

	boolean useAlternateTabs() {
		return !isPortrait();
	}

	public boolean isConfigChanging() {
		return configChanging;
	}
}
