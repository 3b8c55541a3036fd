/*
 * Keeps the launcher's privacy settings in one lazily created singleton that is also a broadcast
 * receiver. The constructor prepares a hidden directory on external storage and loads passwords,
 * the security question, snoop file ids, hidden apps and locked apps from shared preferences,
 * dropping stale entries as it goes. It then registers for screen, Wi-Fi, Bluetooth and package
 * broadcasts, starts the foreground app monitor and listens to phone state. Wi-Fi and Bluetooth
 * locks work through the wifiState and bluetoothState codes: locking records the radio's current
 * state, and a later broadcast that contradicts it opens PrivacyActivity to ask for the password.
 * Most setters write straight through to the same preferences, so the in-memory fields and the
 * stored values stay in step.
 */
package com.android.launcher3.privacy;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherPrefs2;
import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.privacy.data.ContactBean;
import com.android.launcher3.privacy.data.HiddenBean;
import com.android.launcher3.privacy.data.PrivacyDbHelper;
import com.android.launcher3.privacy.data.PrivateFile;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PrivacyManager extends BroadcastReceiver
{
    /**
     * When false, isUsageAccessDenied returns false at once, so startCheckThread no longer skips
     * the monitor for missing usage access.
     */
    public static boolean usageStatsCheckEnabled  = true;

    /**
     * Created once by getInstance under the class lock, and never reset.
     */
    private static PrivacyManager instance = null;

    /**
     * The launcher's shared preferences file, which every getter and setter below reads or writes.
     */
    private SharedPreferences prefs;

    public boolean allowSnoop = true;

    /**
     * Selects which of the two stored passwords is in force; persisted under
     * sKeyPrivacyIsDigitPass and true until something is stored.
     */
    public boolean isDigitPass = true;
    /**
     * Null or empty means no digit password is set; the constructor also clears it when the stored
     * security question is missing or cannot be parsed.
     */
    public String digitPassword = null;

    public String gesturePassword = null;

    //安全问题ID
    public int questionId = 0;
    //安全问题
    public String question = null;

    // 隐藏应用
    public List<String> hiddenApps = new LinkedList<>();

    // 锁定应用
    public Set<String> lockedApps = new HashSet<>();

    // 诧异照片列表
    private List<PrivateFile> snoopFiles = new LinkedList<PrivateFile>();

    /**
     * Final and always unlock, so setDataLockStatus cannot change it and updateDataState always
     * ends with 3.
     */
    private final LockStatus dataLockStatus = LockStatus.unlock;
    /**
     * Loaded from the stored ordinal in the constructor and changed only through
     * setWifiLockStatus.
     */
    private LockStatus wifiLockStatus = LockStatus.unlock;
    private LockStatus bluetoothLockStatus = LockStatus.unlock;

    public int wifiState = -1; // -1: not yet known, 1: should stay disabled, 2: should stay enabled, 3: no need check
    public int bluetoothState = -1; // -1: not yet known, 1: should stay disabled, 2: should stay enabled, 3: no need check
    public int dataState = -1; // -1: not yet known, 1: should stay disabled, 2: should stay enabled, 3: no need check

    /**
     * Background monitor that startCheckThread creates whenever it is null or no longer alive.
     */
    private ForegroundAppMonitor checkThread;

    public final WifiManager wifiManager;
    /**
     * Null on devices without Bluetooth; Bluetooth broadcasts are then ignored, and
     * updateBluetoothState yields 3.
     */
    public final BluetoothAdapter bluetoothAdapter;
    public final TelephonyManager telephonyManager;

    /**
     * Called only from getInstance. The launcher activity sets built early are used later to drop
     * hidden and locked entries whose apps can no longer be launched, and all final manager fields
     * are assigned before the constructor ends.
     */
    private PrivacyManager() {

        File privateDirectory = new File(Environment.getExternalStorageDirectory(), ".alpha_hidden");
        // A plain file with the directory's name would make mkdir fail, so it is removed first.
        if (privateDirectory.isFile()) {
            privateDirectory.delete();
        }
        if (!privateDirectory.exists()) {
            privateDirectory.mkdir();
        }
        // An empty .nomedia file tells the media scanner to skip the directory, keeping its
        // contents out of gallery apps.
        File nomedia = new File(Environment.getExternalStorageDirectory(), ".alpha_hidden/.nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                ErrorLogger.logError(e);
            }
        }

        Context context = LauncherApplication.getAppContext();
        prefs = context.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), Context.MODE_PRIVATE);

        // Collects the package and class names of every launcher-visible activity; they are used
        // only to check the stored hidden and locked lists below.
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> resolveInfos = LauncherApplication.getAppContext().getPackageManager().queryIntentActivities(mainIntent, 0);
        Set<String> allPkg = new HashSet<>();
        Set<String> allAct = new HashSet<>();
        for (ResolveInfo resolveInfo : resolveInfos) {
            allPkg.add(resolveInfo.activityInfo.packageName);
            allAct.add(resolveInfo.activityInfo.name);
        }

        // Lock statuses are stored as enum ordinals; a value outside 0 to length minus one, such
        // as 5 from a corrupt file, falls back to unlock instead of throwing
        // ArrayIndexOutOfBoundsException.
        int wifiLockIndex = prefs.getInt("sKeyWifiLockStatus", LockStatus.unlock.ordinal());
        if (wifiLockIndex < 0 || wifiLockIndex >= LockStatus.values().length) {
            wifiLockIndex = LockStatus.unlock.ordinal();
        }
        wifiLockStatus = LockStatus.values()[wifiLockIndex];

        int dataLockIndex = prefs.getInt("sKeyDataLockStatus", LockStatus.unlock.ordinal());
        if (dataLockIndex < 0 || dataLockIndex >= LockStatus.values().length) {
            dataLockIndex = LockStatus.unlock.ordinal();
        }
        int bluetoothLockIndex = prefs.getInt("sKeyBluetoothLockStatus", LockStatus.unlock.ordinal());
        if (bluetoothLockIndex < 0 || bluetoothLockIndex >= LockStatus.values().length) {
            bluetoothLockIndex = LockStatus.unlock.ordinal();
        }
        bluetoothLockStatus = LockStatus.values()[bluetoothLockIndex];

        wifiManager = (WifiManager) LauncherApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
        // From API 18 the adapter comes from BluetoothManager; older releases use the static
        // default adapter.
        if (android.os.Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetoothManager = (BluetoothManager) LauncherApplication.getAppContext()
                                                                                     .getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        } else {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // When Wi-Fi is already on, wifiState stays -1 and is filled in by the first settled Wi-Fi
        // broadcast in onReceive.
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            updateWifiState();
        }

        if (bluetoothAdapter != null) {
            updateBluetoothState();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        context.registerReceiver(this, intentFilter);
        // The package broadcasts carry a package: uri, which a filter without that scheme never matches.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        context.registerReceiver(this, packageFilter);

        digitPassword = prefs.getString("sKeyPrivacyPassDigit", null);
        gesturePassword = prefs.getString("sKeyPrivacyPassGesture", null);
        isDigitPass = prefs.getBoolean("sKeyPrivacyIsDigitPass", true);

        boolean saveNeeded = false;
        // The security question is checked only when a digit password exists.
        if (!TextUtils.isEmpty(digitPassword)) {
            // 检查密码问题和答案
            String questionAns = prefs.getString("sKeyPrivacyQuestion", null);
            if (questionAns == null) {
                saveNeeded = true;
            } else {
                try {
                    // The stored value is the id, a newline, then the text. For example, "3\nblue"
                    // gives pos 1, questionId 3 and question "blue". With no newline, pos is -1,
                    // substring throws, and the pair is treated as broken.
                    int pos = questionAns.indexOf('\n');
                    questionId = Integer.valueOf(questionAns.substring(0, pos));
                    question = questionAns.substring(pos + 1);
                } catch (Exception e) {
                    saveNeeded = true;
                }
            }
        }

        // A digit password without a readable question cannot be recovered, so both are dropped
        // and must be set up again.
        if (saveNeeded && !TextUtils.isEmpty(digitPassword)) {
            //如果密码和问题不完整，那么应该情空密码和问题的设置
            //重新进行设置
            prefs.edit().remove("sKeyPrivacyPassDigit").apply();
            prefs.edit().remove("sKeyPrivacyQuestion").apply();
            digitPassword = null;
        }

        // Database rows for hidden files whose path is empty, or no longer points at a regular
        // file, are collected and deleted in one call.
        List<HiddenBean> hiddenBeans = PrivacyDbHelper.getInstance().getHiddenFiles();
        List<HiddenBean> deleteBeans = new LinkedList<>();
        for (HiddenBean hideBean : hiddenBeans) {
            if (TextUtils.isEmpty(hideBean.mFilePath)) {
                deleteBeans.add(hideBean);
                continue;
            }
            File hideFile = new File(hideBean.mFilePath);
            if (!hideFile.exists() || !hideFile.isFile()) {
                ErrorLogger.logError(hideBean.mFilePath + " not exist!");
                deleteBeans.add(hideBean);
            }
        }
        PrivacyDbHelper.getInstance().deleteHiddenFiles(deleteBeans);

        // 获取诧异照片列表
        saveNeeded = true;
        // Snoop file ids are stored one per line. Blank lines are skipped and ids whose file is
        // gone are dropped from memory. Only a line that fails to parse clears saveNeeded, which
        // makes the cleaned list get written back.
        String snoopFile = prefs.getString("sKeySnoopFiles", null);
        snoopFiles.clear();

        if (snoopFile != null) {
            String[] lines = snoopFile.split("\n");
            saveNeeded = true;
            for (String fileId : lines) {
                try {
                    fileId = fileId.trim();
                    if (TextUtils.isEmpty(fileId)) {
                        continue;
                    }

                    long id = Long.valueOf(fileId);
                    PrivateFile privateFile = new PrivateFile(id);
                    if (!privateFile.hasFile()) {
                        continue;
                    }

                    snoopFiles.add(privateFile);
                } catch (Exception e) {
                    saveNeeded = false;
                }
            }

            if (!saveNeeded) {
                // 更新诧异照片列表
                setSnoopFiles(snoopFiles);
            }
        }

        // Hidden apps are stored as flattened component names, one per line.
        String privacyHiddens = prefs.getString("sKeyPrivacyHideApp", null);
        hiddenApps.clear();
        if (privacyHiddens != null) {
            saveNeeded = true;
            String[] lines = privacyHiddens.split("\n");
            for (String hiddenApp : lines) {
                try {
                    hiddenApp = hiddenApp.trim();
                    if (TextUtils.isEmpty(hiddenApp)) {
                        continue;
                    }
                    final ComponentName componentName = ComponentName.unflattenFromString(hiddenApp);
                    // An entry is kept only if its package and its class each appear among
                    // launcher activities. Any other entry, or a string that does not unflatten,
                    // marks the list to be rewritten without it.
                    if (allPkg.contains(componentName.getPackageName()) && allAct.contains(componentName.getClassName())) {
                        hiddenApps.add(hiddenApp);
                    } else {
                        saveNeeded = false;
                    }
                } catch (Exception e) {
                    ErrorLogger.logError(e);
                    saveNeeded = false;
                }
            }

            // Source and target are the same list here; saveStringSet copies it before clearing,
            // so the pruned entries survive.
            if (!saveNeeded) {
                saveStringSet(hiddenApps, "sKeyPrivacyHideApp", hiddenApps);
            }
        }

        // Locked apps are plain package names, checked against the launcher package set in the
        // same way.
        String privacyLocks = prefs.getString("sKeyPrivacyLockApp", null);
        lockedApps.clear();
        if (privacyLocks != null) {
            saveNeeded = true;
            String[] lines = privacyLocks.split("\n");
            for (String lockedApp : lines) {
                lockedApp = lockedApp.trim();
                if (TextUtils.isEmpty(lockedApp)) {
                    continue;
                }
                if (allPkg.contains(lockedApp)) {
                    lockedApps.add(lockedApp);
                } else {
                    saveNeeded = false;
                }
            }

            if (!saveNeeded) {
                saveStringSet(lockedApps, "sKeyPrivacyLockApp", lockedApps);
            }
        }

        // Starts or wakes the foreground monitor, unless usage access is denied or protection is
        // switched off.
        startCheckThread(true);

        telephonyManager = (TelephonyManager) LauncherApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            PhoneStateMonitor phoneStateMonitor = new PhoneStateMonitor(this);
            // The monitor is given this instance and receives call state and data connection
            // changes.
            telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers also change what
     * clearSnoopFiles deletes.
     */
    public List<PrivateFile> getSnoopFiles() {
        return snoopFiles;
    }

    /**
     * Clearing removes the key rather than storing false; isSnoopNew reads both cases as false.
     */
    public void setSnoopNew(boolean snoop) {
        if (!snoop) {
            prefs.edit().remove("sKeySnoopNew").apply();
        } else {
            prefs.edit().putBoolean("sKeySnoopNew", true).apply();
        }
    }

    public boolean isSnoopNew() {
        return prefs.getBoolean("sKeySnoopNew", false);
    }

    /**
     * Writes the ids newline-joined, so ids 4 and 9 become "4\n9" after trim, and keeps the given
     * list itself as the current one; null is ignored.
     */
    public void setSnoopFiles(List<PrivateFile> snoopFiles) {
        if (snoopFiles != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (PrivateFile privateFile : snoopFiles) {
                stringBuilder.append(privateFile.id + "\n");
            }
            prefs.edit().putString("sKeySnoopFiles", stringBuilder.toString().trim()).apply();
            this.snoopFiles = snoopFiles;
        }
    }

    /**
     * Deletes each snoop file from storage before forgetting the list and its stored ids.
     */
    public void clearSnoopFiles() {
        for (PrivateFile privateFile : snoopFiles) {
            privateFile.deleteFile();
        }
        snoopFiles.clear();
        prefs.edit().remove("sKeySnoopFiles").apply();
    }

    public void setSnoopEnabled(boolean snoopEnabled) {
        prefs.edit().putBoolean("sKeySnoopEnabled", snoopEnabled).apply();
    }

    /**
     * Like the other switches below, this reads as enabled until a setter stores false.
     */
    public boolean isSnoopEnabled() {
        return prefs.getBoolean("sKeySnoopEnabled", true);
    }

    public boolean isPicGestureOpenEnabled() {
        return prefs.getBoolean("sKeyPicGuetureOpenEnabled", true);
    }

    public void setAppGestureOpenEnabled(boolean enabled) {
        prefs.edit().putBoolean("sKeyAppGuetureOpenEnabled", enabled).apply();
    }

    public boolean isAppGestureOpenEnabled() {
        return prefs.getBoolean("sKeyAppGuetureOpenEnabled", true);
    }

    public void setBlackNotifyEnabled(boolean blackNotifyEnabled) {
        prefs.edit().putBoolean("sKeyBlackNotifyEnabled", blackNotifyEnabled).apply();
    }

    public boolean isBlackNotifyEnabled() {
        return prefs.getBoolean("sKeyBlackNotifyEnabled", true);
    }

    public void setBlackListEnabled(boolean blackListEnabled) {
        prefs.edit().putBoolean("sKeyBlackListEnabled", blackListEnabled).apply();
    }

    public boolean isBlackListEnabled() {
        return prefs.getBoolean("sKeyBlackListEnabled", true);
    }

    /**
     * Returns a fresh set, so duplicates collapse and changes by the caller leave hiddenApps
     * untouched.
     */
    public Set<String> getHiddenApps() {
        Set<String> result  = new HashSet<>();
        result.addAll(hiddenApps);
        return result;
    }

    public Set<String> getPrivateApps() {
        return getHiddenApps();
    }

    public boolean isLockInstall() {
        return prefs.getBoolean("sKeyLockInstall", false);
    }

    /**
     * Writes only when the value really changes.
     */
    public void setLockInstall(boolean value) {
        if (isLockInstall() != value) {
            prefs.edit().putBoolean("sKeyLockInstall", value).apply();
        }
    }

    public LockStatus getWifiLockStatus() {
        return wifiLockStatus;
    }

    public LockStatus getBluetoothLockStatus() {
        return bluetoothLockStatus;
    }

    /**
     * Null and unchanged values are ignored. A change is persisted as its ordinal and
     * bluetoothState is recomputed at once, so locking records the radio's current on or off state
     * as the one to keep.
     */
    public void setBluetoothLockStatus(LockStatus bluetoothLockStatus) {
        if (bluetoothLockStatus != null && bluetoothLockStatus != this.bluetoothLockStatus) {
            this.bluetoothLockStatus = bluetoothLockStatus;
            prefs.edit().putInt("sKeyBluetoothLockStatus", bluetoothLockStatus.ordinal()).apply();
            updateBluetoothState();
        }
    }

    /**
     * Same pattern as the Bluetooth setter: locking while Wi-Fi is on sets wifiState to 2, and
     * unlocking sets 3 so later broadcasts are ignored.
     */
    public void setWifiLockStatus(LockStatus wifiLockStatus) {
        if (wifiLockStatus != null && wifiLockStatus != this.wifiLockStatus) {
            this.wifiLockStatus = wifiLockStatus;
            prefs.edit().putInt("sKeyWifiLockStatus", wifiLockStatus.ordinal()).apply();
            updateWifiState();
        }
    }

    public void setDataLockStatus(LockStatus dataLockStatus) {
        // the data lock status is fixed and cannot be changed
    }

    public LockStatus getDataLockStatus() {
        return dataLockStatus;
    }

    /**
     * Swaps the state to keep between 1 and 2; the values -1 and 3 are left as they are.
     */
    public void toggleWifiState() {
        if (wifiState == 1) {
            wifiState = 2;
        } else if (wifiState == 2) {
            wifiState = 1;
        }
    }

    public void toggleBluetoothState() {
        if (bluetoothState == 1) {
            bluetoothState = 2;
        } else if (bluetoothState == 2) {
            bluetoothState = 1;
        }
    }

    /**
     * The same flip for mobile data, with the branches in the other order.
     */
    public void toggleDataState() {
        if (dataState == 2) {
            dataState = 1;
        } else if (dataState == 1) {
            dataState = 2;
        }
    }

    /**
     * For example, locked with the adapter on gives 2, and locked with it off gives 1; unlocked,
     * or no adapter, gives 3.
     */
    public void updateBluetoothState() {
        if (bluetoothLockStatus == LockStatus.locked && bluetoothAdapter != null) {
            bluetoothState = bluetoothAdapter.isEnabled() ? 2 : 1;
        } else {
            bluetoothState = 3;
        }
    }

    public void updateWifiState() {
        if (wifiManager == null || wifiLockStatus != LockStatus.locked) {
            wifiState = 3;
        } else {
            wifiState = wifiManager.isWifiEnabled() ? 2 : 1;
        }
    }

    public void updateDataState() {
        if (telephonyManager == null || dataLockStatus != LockStatus.locked) {
            dataState = 3;
        } else {
            // DATA_CONNECTED maps to 2; any other data state, such as connecting or suspended,
            // maps to 1.
            dataState = telephonyManager.getDataState() == TelephonyManager.DATA_CONNECTED ? 2 : 1;
        }
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public SharedPreferences getPreferences() {
        return getPrefs();
    }

    /**
     * Does nothing when blacklist notifications are off; any failure while building or posting the
     * notification is logged, not thrown.
     */
    private void showPrivacyNotification(String msg) {
        if (!isBlackNotifyEnabled()) {
            return;
        }
        try {
            Context context = LauncherApplication.getAppContext();
            NotificationManager nm = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true).setWhen(0)
                    .setSmallIcon(R.drawable.ic_launcher_folder_apps)
                    .setOngoing(false);
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                // from API 26 a notification shows only on a channel
                nm.createNotificationChannel(new NotificationChannel("black_list",
                        context.getString(R.string.block_calls), NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("black_list");
            }

            RemoteViews updateView = new RemoteViews(context.getPackageName(),
                    R.layout.black_notifier_message);
            // A null message is shown as empty text in the custom layout.
            if (msg == null) {
                msg = "";
            }
            updateView.setTextViewText(R.id.msg_from, msg);

            Intent intent = new Intent();
            intent.setClass(context, PrivacyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("sKeyFragment",
                    PrivacyMainPage.class.getName());
            // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras, and FLAG_IMMUTABLE keeps other apps from filling in the intent.
            updateView.setOnClickPendingIntent(R.id.notifier_open,
                    PendingIntent.getActivity(context, 100, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            builder.setContent(updateView);
            // The fixed id makes each new message replace the previous notification rather than
            // add another.
            nm.notify(52636365, builder.getNotification());

        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Acts only while the blacklist is on and the phone is ringing, and only for a number found in
     * the blacklist table. It then ends the call, records the block and posts a notification
     * showing the number. Any throwable is passed on through sneakyThrow, so checked exceptions
     * escape this method unchanged.
     */
    void rejectBlacklistedCall(String number) {
        try {
            if (isBlackListEnabled()) {
                TelephonyManager manager = telephonyManager;
                if (manager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                    ContactBean bean = PrivacyDbHelper.getInstance().findBlackListByNumber(number);
                    if (bean != null) {
                        // the SDK's ITelephony has no endCall(): the call is ended through TelecomManager
                        ((TelecomManager) LauncherApplication.getAppContext().getSystemService(Context.TELECOM_SERVICE)).endCall();
                        PrivacyDbHelper.getInstance().addBlockContact(bean);
                        showPrivacyNotification(number);
                    }
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatches on the action; each radio branch compares the live state with the recorded
        // one and asks for the password only when they differ.
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // a newly installed app (not an update) is offered for locking
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                Intent tipIntent = new Intent(context, NewAppTipActivity.class);
                tipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The scheme-specific part of the package: data URI is the installed package name,
                // which is handed to the tip activity.
                tipIntent.putExtra("sKeyLockInstall", intent.getData().getSchemeSpecificPart());
                context.startActivity(tipIntent);
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // State 3 means no lock is in force, so nothing is checked; a null adapter cannot be
            // queried.
            if (bluetoothAdapter == null || bluetoothState == 3) {
                return;
            }
            // The first broadcast after start only records the state, so no prompt is shown for
            // it.
            if (bluetoothState < 0) {
                updateBluetoothState();
                return;
            }
            boolean enabled = bluetoothAdapter.isEnabled();
            // For example, if Bluetooth was locked while on (2) and is then switched off, enabled
            // is false and PrivacyActivity opens with request type 3.
            if (bluetoothState == 2 && !enabled || bluetoothState == 1 && enabled) {
                Intent snoopIntent = new Intent();
                snoopIntent.setClass(LauncherApplication.getAppContext(), PrivacyActivity.class);
                snoopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                snoopIntent.putExtra("sKeyPassReqType", 3);
                LauncherApplication.getAppContext().startActivity(snoopIntent);
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            if (wifiManager == null || wifiState == 3) {
                return;
            }
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // Transitional states such as enabling and disabling are ignored, so the check runs
            // only once the radio has settled.
            if (state != WifiManager.WIFI_STATE_ENABLED &&
                    state != WifiManager.WIFI_STATE_DISABLED) {
                return;
            }
            if (wifiState < 0) {
                updateWifiState();
                return;
            }
            boolean enabled = wifiManager.isWifiEnabled();
            // Same rule as for Bluetooth, with request type 2.
            if (wifiState == 2 && !enabled || wifiState == 1 && enabled) {
                Intent snoopIntent = new Intent();
                snoopIntent.setClass(LauncherApplication.getAppContext(), PrivacyActivity.class);
                snoopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                snoopIntent.putExtra("sKeyPassReqType", 2);
                LauncherApplication.getAppContext().startActivity(snoopIntent);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            onScreenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen on restarts or resumes the monitor in foreground mode, while screen off only
            // pauses it.
            startCheckThread(true);
        }
    }

    public void onScreenOff() {
        if (checkThread != null) {
            checkThread.pauseChecks();
        }
    }

    /**
     * Returns early when usage access is missing or protection is disabled. A dead or absent
     * monitor is replaced and started, then polled up to ten times at 50 ms, about 500 ms at most,
     * for its handler. With a handler it sends message 1 when foreground is true and 3 otherwise;
     * without one it logs and retries through ManagerRefreshTask after 300000 ms, five minutes.
     */
    public void startCheckThread(boolean foreground) {
        if (isUsageAccessDenied() || LauncherPrefs2.getInstance().isPrivacyProtectDisabled()) {
            return;
        }
        if (checkThread == null || !checkThread.isAlive()) {
            checkThread = new ForegroundAppMonitor();
            checkThread.start();

            // wait up to 10 * 50 ms for the thread's handler to be ready
            int cnt = 10;
            while (cnt-- > 0 && checkThread.getHandler() == null) {
                try {
                    // An interrupt only cuts this sleep short; the loop keeps polling until the
                    // count runs out.
                    Thread.sleep(50l);
                } catch (InterruptedException e) {
                }
            }
        }

        Handler handler = checkThread.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(!foreground ? 3 : 1);
        } else {
            ErrorLogger.logWarning("Cant start CheckThread!");
            new Handler(LauncherApplication.getAppContext().getMainLooper()).postDelayed(new ManagerRefreshTask(this), 300000);
        }
    }

    /**
     * Lazy and synchronized, so concurrent first calls build only one instance; the first caller
     * runs all of the constructor's disk, preference and database work on its own thread.
     */
    public static synchronized PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager();
        }
        return instance;
    }

    /**
     * Returns false when the check is switched off or below API 21. Otherwise it asks
     * AppOpsManager about the usage stats op for this app's own uid. Any mode other than
     * MODE_ALLOWED, MODE_DEFAULT included, counts as denied, and so does a failed package lookup.
     */
    public static boolean isUsageAccessDenied() {
        if (!usageStatsCheckEnabled || android.os.Build.VERSION.SDK_INT < 21) {
            return false;
        }
        Context context = LauncherApplication.getAppContext();
        boolean usageStatsFailed;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int usageStatsStatus = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            usageStatsFailed = (usageStatsStatus != AppOpsManager.MODE_ALLOWED);
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.logError(e);
            usageStatsFailed = true;
        }
        return usageStatsFailed;
    }

    /**
     * Replaces the contents of storeCollection with those of collection and persists them
     * newline-joined under key, so ["a","b"] is stored as "a\nb"; a null or empty source removes
     * the key instead.
     */
    private void saveStringSet(Collection<String> collection, String key,
            Collection<String> storeCollection) {
        // When source and target are one object, the clear below would empty the source too, so it
        // is copied first.
        if (collection == storeCollection) {
            collection = new LinkedList<>();
            collection.addAll(storeCollection);
        }
        storeCollection.clear();
        if (collection == null || collection.isEmpty()) {
            prefs.edit().remove(key).apply();
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            for (String value : collection) {
                stringBuffer.append(value);
                stringBuffer.append('\n');
                storeCollection.add(value);
            }
            prefs.edit().putString(key,
                    stringBuffer.toString().trim()).apply();
        }
    }

    public void setLockedApps(Set<String> apps) {
        saveStringSet(apps, "sKeyPrivacyLockApp", lockedApps);
    }

    /**
     * After saving, it sends a broadcast with action sActionHideAppChanged so receivers can
     * refresh.
     */
    public void setHiddenApps(List<String> apps) {
        saveStringSet(apps, "sKeyPrivacyHideApp", hiddenApps);
        Intent intent = new Intent("sActionHideAppChanged");
        LauncherApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Stores "id\nanswer", the format the constructor parses back; the question field receives the
     * answer text.
     */
    public void setQuestion(int questionId, String answer) {
        StringBuilder value = new StringBuilder();
        value.append("" + questionId + "\n");
        value.append(answer);
        prefs.edit().putString("sKeyPrivacyQuestion", value.toString()).apply();

        this.questionId = questionId;
        this.question = answer;
    }

    /**
     * Persists only on a real change; the stored passwords are left alone, so switching back
     * brings the other one into force again.
     */
    public void setDigitPass(boolean isDigitPass) {
        if (isDigitPass == this.isDigitPass) {
            return;
        }
        this.isDigitPass = isDigitPass;
        prefs.edit().putBoolean("sKeyPrivacyIsDigitPass", this.isDigitPass).apply();
    }

    /**
     * A null password is ignored, and so is the same password in the same mode. Otherwise the mode
     * is switched, only that mode's password is replaced and the mode is persisted; the other
     * mode's password stays stored.
     */
    public void setPassword(boolean isDigitPass, String password) {
        if (password == null) {
            return;
        }
        if (isDigitPass == this.isDigitPass) {
            if (isDigitPass && password.equals(digitPassword)) {
                return;
            } else if (!isDigitPass && password.equals(gesturePassword)) {
                return;
            }
        }
        this.isDigitPass = isDigitPass;
        if (isDigitPass) {
            prefs.edit().putString("sKeyPrivacyPassDigit", password).apply();
            digitPassword = password;
        } else {
            prefs.edit().putString("sKeyPrivacyPassGesture", password).apply();
            gesturePassword = password;
        }
        prefs.edit().putBoolean("sKeyPrivacyIsDigitPass", this.isDigitPass).apply();
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates as is; the RuntimeException return type lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }

    /**
     * Stored by ordinal under the lock status keys, so the order of the constants must not change.
     */
    public enum LockStatus {
        unlock, locked
    }
}
