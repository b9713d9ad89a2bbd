/*
 * Base class for a popup over the lower half of the screen that lists audio files, previews one
 * when it is tapped and confirms it through onSelect. The constructor wires the list and buttons
 * to separate listener classes, which share this object's package-private state: playingIndex,
 * player, adapter, popup and scanTask. show sizes and places the popup and starts a new
 * MediaScanTask whose results fill the adapter. Dismissing the popup cancels that scan and stops
 * the player.
 */
package com.melberen.viditcam.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.my.carcam.R;
import com.melberen.common.MediaQuery;
import com.melberen.viditcam.app.BaseCameraActivity;

public abstract class AudioSelectMenu {

    int playingIndex;
    MediaPlayer player;
    private final Activity activity;
    private ListView listView;
    private Button stopButton;
    AudioListAdapter adapter;
    PopupWindow popup;
    private View contentView;
    MediaQuery scanTask;

    public abstract void onSelect(String audioPath);

    @SuppressLint("InflateParams")
    public AudioSelectMenu(final BaseCameraActivity activity) {
        // -1 means no row is playing; updateButtons and the click listeners test for values below
        // 0.
        this.playingIndex = -1;

        final LayoutInflater inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.contentView = inflater.inflate(R.layout.menu_select_audio, null);

        this.popup = activity.createPopup(this.contentView);
        this.popup.setOnDismissListener(new DismissListener(this));

        this.listView = (ListView) this.contentView.findViewById(R.id.listView1);
        final Resources resources = activity.getResources();
        this.adapter = new AudioListAdapter(resources.getColor(R.color.menuSelBackground), inflater, listView);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new ItemClickListener(this));

        final Button cancelButton = (Button) this.contentView.findViewById(R.id.button1);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        stopButton = (Button) this.contentView.findViewById(R.id.button2);
        stopButton.setOnClickListener(new ApplyClickListener(this));

        updateButtons();
    }

    final void updateButtons() {
        // The second button, wired to ApplyClickListener, is enabled only while a row is playing.
        this.stopButton.setEnabled(this.playingIndex >= 0);
    }

    final void stopPlayer() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            // After release the MediaPlayer cannot be reused, so the field is cleared and
            // ItemClickListener makes a new one on the next tap.
            this.player = null;
        }
    }

    public final void show(final View anchor) {

        final Activity activity = this.activity;
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        popup.setWidth(dm.widthPixels);
        // Half the screen height: on a 1920-pixel display the popup is 960 tall and placed at y
        // 960, which fills the lower half.
        popup.setHeight(dm.heightPixels / 2);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, dm.heightPixels / 2);

        // A new task is made on each show because the dismiss listener cancels the old one and
        // clears the field.
        this.scanTask = new MediaScanTask(this, this.activity.getContentResolver());
        this.scanTask.start();
    }

}
