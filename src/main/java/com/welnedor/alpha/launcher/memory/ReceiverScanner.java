/*
 * Fills static lists with the components that answer a fixed set of system intents, and with the
 * process names those components run in. Every scanReceivers call replaces all five lists, and
 * GET_DISABLED_COMPONENTS brings in disabled components too. Results live only in the static
 * fields, so readers see whatever the latest scan wrote, with no locking between threads.
 */
package com.welnedor.alpha.launcher.memory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ReceiverScanner {
	
	/**
	 * Receivers for time zone, time, tick and date changes; they are also merged into
	 * widgetReceivers.
	 */
	public static List<ResolveInfo> timeReceivers;
	public static List<ResolveInfo> launcherReceivers;
	public static List<ResolveInfo> widgetReceivers;
	public static List<String> launcherProcessNames;
	public static List<String> widgetProcessNames;
	
	public static void scanReceivers(Context context) {
		PackageManager pm = context.getApplicationContext().getPackageManager();
		Intent timeIntent = new Intent(Intent.ACTION_TIMEZONE_CHANGED);
		timeReceivers = new ArrayList<ResolveInfo>();
		// Later queries append to the list returned here.
		timeReceivers =pm.queryBroadcastReceivers(timeIntent, PackageManager.GET_DISABLED_COMPONENTS);
		
		timeIntent = new Intent(Intent.ACTION_TIME_CHANGED);
		timeReceivers.addAll(pm.queryBroadcastReceivers(timeIntent, PackageManager.GET_DISABLED_COMPONENTS));
		
		timeIntent = new Intent(Intent.ACTION_TIME_TICK);
		timeReceivers.addAll(pm.queryBroadcastReceivers(timeIntent, PackageManager.GET_DISABLED_COMPONENTS));
		
		// This action was already queried above, so each of its receivers is listed twice in
		// timeReceivers and again in widgetReceivers.
		timeIntent = new Intent(Intent.ACTION_TIME_CHANGED);
		timeReceivers.addAll(pm.queryBroadcastReceivers(timeIntent, PackageManager.GET_DISABLED_COMPONENTS));
		
		timeIntent = new Intent(Intent.ACTION_DATE_CHANGED);
		timeReceivers.addAll(pm.queryBroadcastReceivers(timeIntent, PackageManager.GET_DISABLED_COMPONENTS));
		
		launcherReceivers  = new ArrayList<ResolveInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The launcher list starts with receivers matching MAIN with the LAUNCHER category and
		// then gathers receivers for many other system and app actions.
		launcherReceivers = pm.queryBroadcastReceivers(mainIntent, PackageManager.GET_DISABLED_COMPONENTS);
		
		mainIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.provider.Telephony.SMS_RECEIVED");

		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.NEW_OUTGOING_CALL");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.WALLPAPER_CHANGED");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.ACTION_POWER_CONNECTED");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.PROVIDER_CHANGED");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.ACTION_SHUTDOWN");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.GTALK_CONNECTED");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));

		mainIntent = new Intent("android.intent.action.SCREEN_OFF");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.INPUT_METHOD_CHANGED");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.PACKAGE_DATA_CLEARED");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.REBOOT");
		launcherReceivers.addAll(pm.queryBroadcastReceivers(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		mainIntent = new Intent("android.intent.action.CALL");
		// This query asks for activities, not receivers, so the list mixes both; each result
		// carries an activityInfo, so the name loop below treats them alike.
		launcherReceivers.addAll(pm.queryIntentActivities(mainIntent,PackageManager.GET_DISABLED_COMPONENTS));
		
		widgetReceivers = new ArrayList<ResolveInfo>();
		Intent widgetIntent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
		widgetReceivers = pm.queryBroadcastReceivers(widgetIntent, PackageManager.GET_DISABLED_COMPONENTS);
		// The widget list is the APPWIDGET_UPDATE receivers followed by every time receiver.
		widgetReceivers.addAll(timeReceivers);
		
		launcherProcessNames = new ArrayList<String>();
		widgetProcessNames = new ArrayList<String>();
		// Process names follow the order of their results, and duplicates are kept.
		for(int i=0;i<launcherReceivers.size();i++) {
			launcherProcessNames.add(launcherReceivers.get(i).activityInfo.processName);
		}
		for (int i=0;i<widgetReceivers.size();i++) {
			widgetProcessNames.add(widgetReceivers.get(i).activityInfo.processName);
		}
	}
}
