/*
 * Base class for a popup of camera actions; subclasses supply the handlers through the abstract
 * on* methods, and each button gets its own listener class. The constructor inflates the layout
 * and disables the browse, setup, power-off and reboot buttons when url is null. When there is no
 * session, or the session's mode is -1, it hides the Wi-Fi mode button and its separator. It then
 * measures the view and creates the popup. showAt opens the popup below the anchor, shifted left
 * or moved above when it would run off the screen.
 */
package com.melberen.viditcam.menu;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.common.Dimens;
import com.melberen.viditcam.app.BaseCameraActivity;

public abstract class CameraMenu {

    public String title;
    public String url;

    private final BaseCameraActivity activity;
    private View view;
    final PopupWindow popup;

    protected abstract void onBrowseVideo(CameraMenu menu);

    protected abstract void onWifiMode(CameraMenu menu);

    protected abstract void onSetup(CameraMenu menu);

    protected abstract void onChangePassword(CameraMenu menu);

    protected abstract void onPowerOff(CameraMenu menu);

    protected abstract void onReboot(CameraMenu menu);

    @SuppressLint("InflateParams")
    public CameraMenu(final BaseCameraActivity activity, final CCamSession camera, final String title, final String url) {
        this.activity = activity;
        this.title = title;
        this.url = url;

        // create menu
        this.view = LayoutInflater.from(activity).inflate(R.layout.menu_camera_operations, null);

        // btnBrowseVideo
        final Button btnBrowseVideo = (Button) this.view.findViewById(R.id.btnBrowseVideo);
        btnBrowseVideo.setOnClickListener(new BrowseVideoClickListener(this));
        // A null url disables this button and the setup, power-off and reboot buttons, while the
        // password button stays enabled either way.
        if (this.url == null) {
            btnBrowseVideo.setEnabled(false);
        }

        // btnSetup
        final Button btnSetup = (Button) view.findViewById(R.id.btnSetup);
        btnSetup.setOnClickListener(new SetupClickListener(this));
        if (this.url == null) {
            btnSetup.setEnabled(false);
        }

        // btnChangePassword
        final Button btnChangePassword = (Button) view.findViewById(R.id.btnChangePassword);
        btnChangePassword.setOnClickListener(new ChangePasswordClickListener(this));

        // btnPowerOff
        final Button btnPowerOff = (Button) view.findViewById(R.id.btnPowerOff);
        btnPowerOff.setOnClickListener(new PowerOffClickListener(this));
        if (this.url == null) {
            btnPowerOff.setEnabled(false);
        }

        // btnReboot
        final Button btnReboot = (Button) view.findViewById(R.id.btnReboot);
        btnReboot.setOnClickListener(new RebootClickListener(this));
        if (this.url == null) {
            btnReboot.setEnabled(false);
        }

        // btnWifiMode
        final Button btnWifiMode = (Button) view.findViewById(R.id.btnWifiMode);
        btnWifiMode.setOnClickListener(new WifiModeClickListener(this));
        // The null test comes first, so modeOf is only called with a session.
        if (camera == null || CCamSession.modeOf(camera).mode == -1) {
            btnWifiMode.setVisibility(View.GONE);
            view.findViewById(R.id.separator2).setVisibility(View.GONE);
        }

        // Measuring with 0, 0 (unspecified) gives the view its natural size before the popup is
        // built around it.
        view.measure(0, 0);
        popup = activity.createPopup(view);
    }

    public final void showAt(final View anchor) {
        final int[] location = new int[2];
        anchor.getLocationInWindow(location);

        final int screenWidth = Dimens.getScreenWidth(this.activity);

        final DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenHeight = dm.heightPixels;

        // Margin of 8 dp kept from the right screen edge.
        final int border = (int) Dimens.dpToPx(this.activity, 8);

        int x = location[0];
        int y = location[1] + anchor.getHeight();

        // Example: anchor x 900, popup width 300, border 24, screen width 1080. Since 900+300+24
        // exceeds 1080, x becomes 1080-324 = 756.
        if (x + this.popup.getWidth() + border > screenWidth) {
            x = screenWidth - (this.popup.getWidth() + border);
        }

        // If the popup would pass the bottom of the screen, it opens above the anchor instead, so
        // its bottom meets the anchor's top edge.
        if (y + this.popup.getHeight() > screenHeight) {
            y = location[1] - this.popup.getHeight();
        }

        this.popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

}
