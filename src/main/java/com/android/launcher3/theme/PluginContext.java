/*
 * Context wrapper for views created from a plugin theme. It answers resource requests with the
 * theme's Resources and gives out one LayoutInflater cloned into itself. Every other system
 * service comes from the wrapped context.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

class PluginContext extends ContextWrapper {
	final PluginTheme themeOwner;
	LayoutInflater inflater;

	PluginContext(PluginTheme theme, Context context) {
		super(context);
		this.themeOwner = theme;
	}

	// Hands out an inflater bound to this context so inflated views use the theme's resources.
	@Override
	public Object getSystemService(String name) {
		Object service = null;
		if ("layout_inflater".equals(name)) {
			if (this.inflater == null) {
				// The clone is made once and cached, so later calls return the same inflater.
				this.inflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
				service = this.inflater;
				return service;
			}
			service = this.inflater;
		} else {
			service = getBaseContext().getSystemService(name);
		}
		return service;
	}

	@Override
	public Resources getResources() {
		return this.themeOwner.resources;
	}
}
