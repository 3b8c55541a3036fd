/*
 * Launcher activity that installs extension callbacks on itself before the base launcher's own
 * creation runs.
 */
package com.android.launcher3.testing;

import android.os.Bundle;

import com.android.launcher3.Launcher;

public class LauncherExtension extends Launcher {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLauncherCallbacks(new ExtensionCallbacks(this));
		super.onCreate(savedInstanceState);
	}
}
