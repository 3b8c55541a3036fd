package com.android.launcher3.theme;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;

import com.android.launcher3.actions.ErrorLogger;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;

/**
 * Theme whose views are built from classes in a plugin package. createView loads a class through
 * the dex class loader and constructs it with a PluginContext, so the view reads the theme's
 * resources.
 */
public class PluginTheme extends DefaultTheme {
	private DexClassLoader classLoader;
	private PackageInfo packageInfo;

	public View createView(String className, Activity activity) {
		View view = null;
		// Without package info or resources, no view is created.
		if ((this.packageInfo == null) || (this.resources == null)) {
			return view;
		}
		try {
			// The class needs a public constructor taking a single Context. A missing class or
			// constructor, or any error it throws, is logged and gives null.
			Constructor<?> constructor = this.classLoader.loadClass(className).getConstructor(new Class[]{Context.class});
			if (constructor != null) {
				view = (View) constructor.newInstance(new PluginContext(this, activity));
				return view;
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
		return null;
	}

	@Override
	public String getTitle() {
		return this.packageName;
	}

	protected PluginTheme() {
		super(null, 0);
	}
}
