/*
 * Keeps the phone's Wi-Fi scan as rows of a single-choice list. The constructor sets itself as the
 * list's adapter, and refresh pulls results from loadScanResults, keeping only those for which
 * normalizeSsid yields a name. A click marks the row before onResultSelected gets its position.
 * Positions count only the kept results, so getItem(position) is the network of the row shown
 * there.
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

import com.melberen.common.Dimens;

import java.util.ArrayList;
import java.util.List;

/** The Wi-Fi networks that the phone sees, a row each, in a list it fills. */
public abstract class ScanResultListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ListView listView;
	private List<ScanResult> results = new ArrayList<ScanResult>();

	public ScanResultListAdapter(Context context, ListView listView) {
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
		listView.setAdapter(this);
	}

	public abstract List<ScanResult> loadScanResults();

	public abstract void onResultSelected(int position);

	public final void refresh() {
		List<ScanResult> loaded = loadScanResults();
		results = new ArrayList<ScanResult>();
		// A null load leaves the list empty.
		if (loaded != null) {
			for (ScanResult result : loaded) {
				// a hidden network has no name to show
				if (Dimens.normalizeSsid(result.SSID) != null) {
					results.add(result);
				}
			}
		}
		notifyDataSetChanged();
	}

	/** Marks the row and hands it on. */
	public final void handleItemClick(View view, int position) {
		listView.setItemChecked(position, true);
		onResultSelected(position);
	}

	@Override
	public final int getCount() {
		return results.size();
	}

	@Override
	public final ScanResult getItem(int position) {
		return results.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its text changes.
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		view.setText(Dimens.normalizeSsid(results.get(position).SSID));
		return view;
	}
}
