/*
 * Backs a ListView of cameras from a CameraManager model using one flat index range: connected
 * sessions first, then connecting sessions, then disconnected hosts. getView inflates or reuses a
 * row and caches its views in a CameraItemHolder tag, and bindView fills that holder. The row
 * buttons report back through the abstract callbacks with the position stored in the holder. A
 * CameraModelListener registered in the constructor refreshes or rebinds rows on model events. A
 * shared BlinkTask animates rows whose session status mode is 3. release detaches the listener,
 * shuts the model down, nulls it and cancels the blink; after that the model queries return zero,
 * null or false.
 */
package com.melberen.viditcam.app;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.carcam.R;
import com.melberen.camera.CCamSession;
import com.melberen.camera.CameraInfo;
import com.melberen.camera.CameraManager;
import com.melberen.camera.HostEntry;
import com.melberen.common.OverlayImageView;
import com.melberen.common.ScrollTask;

import java.util.List;

public abstract class CameraListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Package-visible so that BlinkTask and getChildViewAt can map list positions to on-screen row
	 * views.
	 */
	ListView listView;

	/**
	 * Each listener is shared by every row and finds its row through the holder stored as the
	 * clicked button's tag.
	 */
	private final View.OnClickListener firstButtonListener = new ItemPrimaryClickListener(this);
	private final View.OnClickListener secondButtonListener = new ItemSecondaryClickListener(this);

	public CameraListAdapter(Context context, CameraManager model, ListView listView) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.listView = listView;

		this.model = model;
		this.modelListener = new CameraModelListener(this);
		// The registration lasts until release removes it.
		this.model.addListener(this.modelListener);
	}

	@Override
	public int getCount() {
		// Returns zero once release has nulled the model, which empties the list.
		return model == null ? 0 : model.getCount();
	}

	@Override
	public Object getItem(int position) {
		return model == null ? null : model.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	/**
	 * Fills a holder for a flat position. Indexes below the connected count show a session, the
	 * next range shows connecting sessions, and the rest show disconnected hosts. Example: with 2
	 * connected and 1 connecting, position 4 becomes disconnected index 1.
	 */
	void bindView(CameraItemHolder holder, int position) {
		// Becomes true only for the local session, and decides the button visibility applied at
		// the end of the method.
		boolean doHide = false;

		// Stored for the click listeners, which read it back from the button tag.
		holder.position = position;

		if (this.model != null) {
			List<CCamSession> connectedList = this.model.getConnectedCameras();
			List<CCamSession> connectingList = this.model.getConnectingCameras();
			List<HostEntry> disconnectedList = this.model.getDisconnectedHosts();

			if (position >= 0) {
				if (position < connectedList.size()) {
					CCamSession session = connectedList.get(position);
					String name;
					// The local session gets a fixed icon, its label as the title, and hidden row
					// buttons.
					if (session.isLocal()) {
						holder.thumbnail.setImageResource(R.drawable.viditpcc);
						name = session.getLabel();
						holder.titleText.setText(name);
						holder.nameText.setText(session.getHost());
						doHide = true;
					} else {
						holder.thumbnail.setImageResource(R.drawable.camera_active);
						// Mode 3 shows the overlay at full alpha and makes sure one BlinkTask is
						// running. That task stops itself once no visible thumbnail is shown.
						if (CCamSession.statusOf(session).mode == 3) {
							holder.thumbnail.show();
							holder.thumbnail.setOverlayAlpha(255);
							if (this.blinkTask == null) {
								this.blinkTask = new BlinkTask(this);
								this.blinkTask.start(1000);
							}
						} else {
							holder.thumbnail.hide();
						}
						holder.firstButton.setVisibility(View.VISIBLE);
						holder.secondButton.setVisibility(View.VISIBLE);
						name = CCamSession.statusOf(session).name;
						// An empty status name falls back to the no-name string resource.
						if (name.length() == 0) {
							name = context.getResources().getString(R.string.lable_camera_noname);
						}
						holder.titleText.setText(name);
						holder.nameText.setText(session.getHost());
						doHide = false;

						String adaptMode = null;

						// Only mode 0 produces a tag. The tag is prefixed to the host text, so
						// host text h becomes "(AP) h".
						switch(CCamSession.modeOf(session).mode) {
						case 0:
							adaptMode = "AP";
							break;
						}
						if (adaptMode != null) {
							String infoText = "(" + adaptMode + ") " + holder.nameText.getText();
							holder.nameText.setText(infoText);
							doHide = false;
						}
					}
				} else {
					// Clears any compound drawable left on a reused row before it shows a
					// connecting or disconnected entry.
					holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					// Shifts the position into the connecting list's range.
					position -= connectedList.size();
					if (position < connectingList.size()) {
						CCamSession session = connectingList.get(position);
						holder.thumbnail.setImageResource(R.drawable.camera_inactive);
						holder.thumbnail.hide();
						holder.firstButton.setVisibility(View.VISIBLE);
						holder.secondButton.setVisibility(View.GONE);
						holder.titleText.setText(R.string.lable_camera_connecting);
						holder.nameText.setText(session.getHost());
						doHide = false;
					} else {
						// Shifts the position again, into the disconnected list's range.
						position -= connectingList.size();
						if (position < disconnectedList.size()) {
							HostEntry host = disconnectedList.get(position);
							holder.thumbnail.setImageResource(R.drawable.camera_inactive);
							holder.thumbnail.hide();
							holder.firstButton.setVisibility(View.VISIBLE);
							holder.secondButton.setVisibility(View.GONE);
							holder.titleText.setText(R.string.lable_camera_disconnected);
							holder.nameText.setText(host.name);
							doHide = false;
						}
					}
				}
			}
		}
		// Positions past all three lists, and a released adapter, leave doHide false, so both
		// buttons are shown.
		if (doHide) {
			holder.firstButton.setVisibility(View.INVISIBLE);
			holder.secondButton.setVisibility(View.INVISIBLE);
		} else {
			holder.firstButton.setVisibility(View.VISIBLE);
			holder.secondButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		CameraItemHolder holder;
		// A recycled row already carries its holder as its tag, so only fresh rows are inflated
		// and wired.
		if (view != null) {
			holder = (CameraItemHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.item_camera_list, parent, false);
			holder = new CameraItemHolder();

			holder.thumbnail = (OverlayImageView) view.findViewById(R.id.imageView1);
			holder.firstButton = (ViditImageButton) view.findViewById(R.id.imageView2);
			holder.secondButton = (ViditImageButton) view.findViewById(R.id.imageView4);

			// Both buttons carry the holder as their tag so the shared listeners can read the row
			// position.
			holder.firstButton.setTag(holder);
			holder.firstButton.setOnClickListener(firstButtonListener);
			holder.secondButton.setOnClickListener(secondButtonListener);
			holder.secondButton.setTag(holder);
			holder.titleText = (TextView) view.findViewById(R.id.dialogTitle);
			holder.nameText = (TextView) view.findViewById(R.id.textCameraName);
			view.setTag(holder);
		}
		// Binding runs on every call because a recycled row may still show another position's
		// data.
		this.bindView(holder, position);
		return view;
	}

	/**
	 * Converts an adapter position into a child index among the visible rows. Positions outside
	 * the visible window give an index that getChildAt answers with null. Example: with first
	 * visible position 10, position 12 gives child 2.
	 */
	final View getChildViewAt(int position) {
		int i = position - this.listView.getFirstVisiblePosition();
		return this.listView.getChildAt(i);
	}

	private CameraModelListener modelListener;
	CameraManager model;
	/**
	 * Non-null only while a blink cycle runs. bindView creates it on demand, and BlinkTask and
	 * release clear it.
	 */
	ScrollTask blinkTask;

	public final void updateWifiInfo(CameraInfo info) {
		if (this.model != null) {
			this.model.updateWifiInfo(info);
		}
	}

	public final void updateScanResults(List<ScanResult> scanResultList) {
		if (this.model != null) {
			this.model.updateScanResults(scanResultList);
		}
	}

	/** Connected, not only connecting. */
	public final boolean isActive(CCamSession session) {
		return this.model != null && this.model.getConnectedCameras().contains(session);
	}

	public final int getOnlineCount() {
		return this.model == null ? 0 : this.model.getConnectedCameras().size();
	}

	public final CCamSession findCamera(CCamSession session) {
		// Matches through the model on the session's host and host address.
		return this.findCameraByKey(session.getHost(), session.getHostAddress());
	}

	public final CCamSession findCameraByKey(String host, String hostAddress) {
		return this.model == null ? null : this.model.findCamera(host, hostAddress);
	}

	/**
	 * Uses the same flat indexing as bindView but covers only the connected and connecting ranges.
	 * Disconnected positions, negative positions and a released adapter give null.
	 */
	public final CCamSession getCameraAt(int position) {
		CCamSession session = null;
		if (this.model != null) {
			List<CCamSession> connectedList = this.model.getConnectedCameras();
			List<CCamSession> connectingList = this.model.getConnectingCameras();

			if (0 <= position) {
				if (position < connectedList.size()) {
					session = connectedList.get(position);
				} else {
					position -= connectedList.size();
					if (position < connectingList.size()) {
						session = connectingList.get(position);
					}
				}
			}
		}
		return session;
	}

	public final HostEntry getDisconnectedAt(int position) {
		HostEntry host = null;
		if (this.model != null) {
			List<CCamSession> connectedList = this.model.getConnectedCameras();
			List<CCamSession> connectingList = this.model.getConnectingCameras();
			List<HostEntry> disconnectedList = this.model.getDisconnectedHosts();

			// Subtracts both session counts first, so any position inside the session ranges goes
			// negative and yields null. Example: with 2 connected and 1 connecting, position 3
			// gives disconnected index 0.
			position -= connectedList.size();
			position -= connectingList.size();
			if (0 <= position) {
				if (position < disconnectedList.size()) {
					host = disconnectedList.get(position);
				}
			}
		}
		return host;
	}

	public final boolean removeCamera(CCamSession session) {
		// The list is refreshed only when the model's updateCamera reports true, which is also
		// what this method returns.
		if (this.model != null && this.model.updateCamera(session)) {
			notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * Detaches from the model before shutting it down, then nulls it so that later calls see an
	 * empty list. A second call does nothing.
	 */
	public final void release() {
		if (this.model != null) {
			this.model.removeListener(this.modelListener);
			this.model.shutdown();
			this.model = null;
		}
		// With blinkTask null, a tick still delivered to the old task fails BlinkTask's identity
		// check and does nothing.
		if (this.blinkTask != null) {
			this.blinkTask.cancel();
			this.blinkTask = null;
		}
	}

	/**
	 * Called by the first row button with the position stored at the last bind.
	 */
	public abstract void onItemButtonClicked(View v, int position);

	/**
	 * Called by the second row button with the position stored at the last bind.
	 */
	public abstract void onItemStateChanged(int position);

	/**
	 * Called from CameraModelListener.onOpened after the list refresh.
	 */
	public abstract void onDataChanged();

	/**
	 * Called from CameraModelListener.onClosed after the list refresh.
	 */
	public abstract void onDataEmpty();

	/**
	 * Called from CameraModelListener.onConnected after the list refresh.
	 */
	public abstract void onModelDisconnected();
}
