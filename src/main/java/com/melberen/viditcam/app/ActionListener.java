/*
 * Single-method callback with no arguments or result, signalling an action.
 */
package com.melberen.viditcam.app;

public interface ActionListener {

	public void onAction();
}
