/*
 * Robolectric tests that drive the privacy centre's call-blocking pages through their views and
 * check the results in the database helper, the page lists, ended calls and posted notifications.
 * Before each test, fresh resets the privacy singletons, installs phone data and zeroes the
 * ended-call counter. The tests then unlock the centre, add numbers from the source dialog or by
 * hand, and simulate a ringing phone through the shadow TelephonyManager. The static helpers are
 * public so other tests can reuse them. The controller field keeps the running activity so that a
 * second unlock within a test can tear it down first.
 */
package com.android.launcher3.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.TestApps;
import com.android.launcher3.privacy.data.ContactBean;
import com.android.launcher3.privacy.data.ContactRecord;
import com.android.launcher3.privacy.data.PrivacyDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Call blocking from the privacy centre (password entered): the black list filled from each source
 * and by hand, deletion, the options popup, and a ringing phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CallBlockingTest.EndedCalls.class)
public class CallBlockingTest {

    /** Counts the calls the launcher ends; the shadow's own endCall does nothing. */
    @Implements(TelecomManager.class)
    public static class EndedCalls extends ShadowTelecomManager {
        /**
         * Static, so the shadow instance that Robolectric creates and the tests read one shared
         * counter; fresh sets it back to zero, otherwise calls ended in an earlier test would be
         * counted.
         */
        public static int count;

        @Implementation
        @Override
        public boolean endCall() {
            count++;
            return true;
        }
    }

    /**
     * Null at the start of each test, since JUnit makes a new instance per test; set by unlock so
     * that the next unlock can destroy the old activity before building another.
     */
    private ActivityController<PrivacyActivity> controller;
    /**
     * Filled by each test with contacts, message threads and call log entries before the block
     * calls page is opened, because the pickers read from it.
     */
    private PhoneData phone;

    @Before
    public void fresh() throws Exception {
        // The singletons are reset first, so the manager that listens to the phone belongs to this
        // test.
        freshPrivacy();
        phone = PhoneData.install();
        EndedCalls.count = 0;
    }

    /**
     * The manager and the database are process singletons that outlive a test's application; this
     * makes fresh ones, with one manager listening to the phone.
     */
    public static void freshPrivacy() throws Exception {
        // The TelephonyManager of the current application, which is the service that ring() later
        // drives.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A listener registered by an earlier manager may still be attached; unsubscribing it with
        // LISTEN_NONE stops a stale manager from also reacting when this test rings.
        PhoneStateListener old = shadowOf(telephony).getListener();
        if (old != null) {
            telephony.listen(old, PhoneStateListener.LISTEN_NONE);
        }
        // Clearing each class's private static instance field makes the next getInstance build a
        // new object; this depends on both classes keeping a field named exactly instance.
        for (Class<?> singleton : new Class<?>[]{PrivacyDbHelper.class, PrivacyManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Built right away, so one listening manager is in place before any test rings the phone.
        PrivacyManager.getInstance();
    }

    public static void idle() {
        // Runs the main-looper tasks due within the next 300 ms of fake time; work posted with a
        // longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Starts the privacy centre with the intent and enters the password, set on the first visit. */
    private PrivacyActivity unlock(Intent intent) {
        // Without this, the earlier activity would stay resumed beside the new one.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Read before the activity is built, so the branch reflects whether a password already
        // existed when this visit began.
        boolean first = PrivacyManager.getInstance().digitPassword == null;
        controller = Robolectric.buildActivity(PrivacyActivity.class, intent).setup();
        PrivacyActivity activity = controller.get();
        idle();
        if (first) {
            PrivacyTest.setPassword(activity);
        } else {
            PrivacyTest.type(activity, "1234");
        }
        return activity;
    }

    /** The privacy centre's home page, then its Block calls button. */
    private PrivacyActivity openBlockCalls() {
        PrivacyActivity activity = unlock(null);
        activity.findViewById(R.id.privacy_top_button5).performClick();
        idle();
        return activity;
    }

    /** Picks rows of the add-number source (0 messages, 1 call log, 2 contacts) and saves them. */
    public static void addFrom(PrivacyActivity activity, int source, int... rows) throws InterruptedException {
        // The header button opens a dialog that lists the sources; the row index given to
        // performItemClick picks the source (addByHand uses row 3).
        activity.findViewById(R.id.privacy_header_button).performClick();
        idle();
        ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_list);
        shadowOf(sources).performItemClick(source);
        idle();
        ListView picker = (ListView) activity.findViewById(R.id.list);
        // last is the highest row the caller asked for. For rows 0 and 1 it is 1, so the loop
        // waits until the picker has at least two laid-out children.
        int last = 0;
        for (int row : rows) {
            last = Math.max(last, row);
        }
        // The rows come from a loader thread, so the test sleeps in real time and then idles. The
        // loop stops after 500 rounds, about 10 s; if the rows never appear, getChildAt returns
        // null below and the test fails.
        for (int i = 0; i < 500 && picker.getChildCount() <= last; i++) {
            Thread.sleep(20); // the loader thread, then the list's layout
            idle();
        }
        for (int row : rows) {
            // Each wanted row is selected through its delete_button view; the left button then
            // saves every selected row to the black list.
            picker.getChildAt(row).findViewById(R.id.delete_button).performClick();
        }
        activity.findViewById(R.id.left_button).performClick();
        idle();
    }

    public static void addByHand(PrivacyActivity activity, String name, String number) {
        activity.findViewById(R.id.privacy_header_button).performClick();
        idle();
        // Row 3 of the source dialog opens the manual panel instead of a picker.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_list)).performItemClick(3);
        idle();
        View manual = activity.findViewById(R.id.manual_panel);
        ((TextView) manual.findViewById(R.id.item_title)).setText(name);
        ((TextView) manual.findViewById(R.id.number)).setText(number);
        // Saves the name and number typed into the manual panel; the tests show that an empty name
        // is accepted.
        activity.findViewById(R.id.left_button).performClick();
        idle();
    }

    /** The texts shown in the page's list at the index (0 black list, 1 blocked calls). */
    public static List<String> shown(PrivacyActivity activity, int page) {
        // The tab is switched before reading, so the page's list is filled and laid out by the
        // time it is read.
        activity.findViewById(page == 0 ? R.id.nav_button_block : R.id.nav_button_calllog).performClick();
        idle();
        // The main page fragment is found by its class-name tag, and listViews is indexed by the
        // same page number.
        ListView list = ((PrivacyMainPage) activity.getSupportFragmentManager()
                .findFragmentByTag(PrivacyMainPage.class.getName())).listViews[page];
        List<String> texts = new ArrayList<>();
        // Collects every TextView under the list in order, trimmed, so each row gives its name and
        // then its number, for example Bob then 5550002.
        for (TextView view : TestApps.find(list, TextView.class)) {
            texts.add(view.getText().toString().trim());
        }
        return texts;
    }

    /** Opens the page's options popup and taps its row (0 blocking, 1 notices). */
    private static void option(PrivacyActivity activity, int row) {
        // The left button opens the options popup; the tests show that row 0 turns blocking off
        // and row 1 turns notices off.
        activity.findViewById(R.id.left_button).performClick();
        PrivacyTest.choose(row);
    }

    public static void ring(String number) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Moving to ringing with a number triggers the listener; idle lets its posted work run,
        // and the state then returns to idle so the next ring is again a change from idle.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        idle();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
    }

    public static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void numbersAddedFromContactsAndByHandAreListedAfterARestart() throws Exception {
        // Alice and Bob fill rows 0 and 1 of the contacts picker; only row 1 is picked below, so
        // Alice must not be listed.
        phone.addContact("Alice", "5550001");
        phone.addContact("Bob", "5550002");
        PrivacyActivity activity = openBlockCalls();
        addFrom(activity, 2, 1);
        addByHand(activity, "Carol", "5550099");
        // Back from the block calls page must return to the centre's home page, with the overlay
        // gone.
        activity.onBackPressed();
        idle();
        assertTrue(activity.findViewById(R.id.privacy_top_button).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.overlay).getVisibility());

        // A second openBlockCalls destroys the activity and builds a new one, so the list shown
        // afterwards comes from storage.
        activity = openBlockCalls();
        assertEquals(List.of("Bob", "5550002", "Carol", "5550099"), shown(activity, 0));
    }

    @Test
    public void numbersAreAddedFromMessagesAndTheCallLog() throws Exception {
        phone.addContact("Alice", "5550001");
        // Alice's thread is picked with the stranger's, and the entry saved from her thread must
        // carry her contact name.
        phone.addThread("5550001", "see you", 2000);
        phone.addThread("5550003", "win a prize", 3000);
        phone.addCall("5550004", 3, 1000);
        PrivacyActivity activity = openBlockCalls();
        addFrom(activity, 0, 0, 1);
        addFrom(activity, 1, 0);
        // numbers() sorts, so the order of rows in the pickers does not affect this check.
        assertEquals(List.of("5550001", "5550003", "5550004"), numbers());
        assertEquals("Alice", PrivacyDbHelper.getInstance().findBlackListByNumber("5550001").displayName);
    }

    /** The call log's picker list agrees with its adapter while the rows load, and shows them once handed over. */
    @Test
    public void theCallLogPickerAgreesWithItsAdapterWhileTheRowsLoad() throws Exception {
        phone.addCall("5550004", 3, 1000);
        PrivacyActivity activity = openBlockCalls();
        activity.findViewById(R.id.privacy_header_button).performClick();
        idle();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.view_list)).performItemClick(1);
        // Runs one main-looper task at a time, only until the picker exists with an adapter, so
        // the check below happens before idle could deliver the loaded rows.
        while (activity.findViewById(R.id.list) == null || ((ListView) activity.findViewById(R.id.list)).getAdapter() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Lets the loader thread finish without running the main looper; even then, the list's
        // count must match its adapter's count.
        TestApps.awaitThreads("CallLogLoader");
        ListView picker = (ListView) activity.findViewById(R.id.list);
        assertEquals(picker.getAdapter().getCount(), picker.getCount());
        // Idling now delivers the loaded rows, so the single call log entry appears.
        idle();
        assertEquals(1, picker.getCount());
    }

    @Test
    public void aNumberIsDeletedOnlyWhenConfirmed() {
        PrivacyActivity activity = openBlockCalls();
        addByHand(activity, "Carol", "5550099");
        // Switching to the black list tab lays out row 0 before its delete button is clicked.
        shown(activity, 0);
        ListView list = (ListView) TestApps.find(activity.findViewById(R.id.privacy_pager), ListView.class).get(0);
        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        // Answering no must keep the number; answering yes must delete it, and the idle call lets
        // the page show its empty view.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertEquals(List.of("5550099"), numbers());
        list.getChildAt(0).findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        assertEquals(List.of(), numbers());
        assertTrue(activity.findViewById(R.id.empty_block).isShown());
    }

    @Test
    public void aListedNumberIsNotAddedTwice() throws Exception {
        // The same number arrives three ways: by hand with a name, by hand with an empty name, and
        // from the contacts picker. The list must keep one entry throughout.
        phone.addContact("Carol", "5550099");
        PrivacyActivity activity = openBlockCalls();
        addByHand(activity, "Carol", "5550099");
        addByHand(activity, "", "5550099");
        assertEquals(List.of("Carol", "5550099"), shown(activity, 0));
        addFrom(activity, 2, 0);
        assertEquals(List.of("Carol", "5550099"), shown(activity, 0));
    }

    @Test
    public void aCallFromAListedNumberIsEndedLoggedAndNotified() throws Exception {
        PrivacyActivity activity = openBlockCalls();
        addByHand(activity, "Carol", "5550099");
        // contactId of the logged record holds the time of the blocked call, so the test checks
        // that it falls between before and the moment of the check.
        long before = System.currentTimeMillis();
        ring("5550099");
        assertEquals(1, EndedCalls.count);
        List<ContactRecord> log = PrivacyDbHelper.getInstance().getBlockList();
        assertEquals(1, log.size());
        assertTrue(log.get(0).contactId >= before && log.get(0).contactId <= System.currentTimeMillis());
        assertEquals(1, notifications().size());

        // A number not on the list must not be ended, logged or notified, so every count stays at
        // 1.
        ring("5550123");
        assertEquals(1, EndedCalls.count);
        assertEquals(1, PrivacyDbHelper.getInstance().getBlockList().size());
        assertEquals(1, notifications().size());

        // the notification opens the blocked calls behind the password
        FrameLayout parent = new FrameLayout(activity);
        // The notification's RemoteViews are inflated into a throwaway parent so that their views
        // can be read and clicked.
        View shown = notifications().get(0).contentView.apply(activity, parent);
        assertEquals("5550099", ((TextView) shown.findViewById(R.id.msg_from)).getText().toString());
        shown.findViewById(R.id.notifier_open).performClick();
        // The notification's open button starts an activity; unlock runs that intent through the
        // password screen.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = unlock(open);
        // Page 1 is the blocked calls list, whose first row shows the name and then the number.
        List<String> calls = shown(activity, 1);
        assertEquals("Carol", calls.get(0));
        assertEquals("5550099", calls.get(1));
    }

    @Test
    public void withBlockingOffNothingIsEnded() {
        PrivacyActivity activity = openBlockCalls();
        addByHand(activity, "Carol", "5550099");
        // With blocking off, the number is neither ended nor logged, even though it is on the
        // list.
        option(activity, 0);
        ring("5550099");
        assertEquals(0, EndedCalls.count);
        assertEquals(0, PrivacyDbHelper.getInstance().getBlockList().size());
    }

    @Test
    public void withNoticesOffNothingIsShown() {
        PrivacyActivity activity = openBlockCalls();
        addByHand(activity, "Carol", "5550099");
        // With notices off, the call is still ended, but nothing is posted.
        option(activity, 1);
        ring("5550099");
        assertEquals(1, EndedCalls.count);
        assertEquals(0, notifications().size());
    }

    private static List<String> numbers() {
        List<String> numbers = new ArrayList<>();
        for (ContactBean bean : PrivacyDbHelper.getInstance().getBlackList()) {
            numbers.add(bean.number);
        }
        // Sorted so that the assertions do not depend on the order getBlackList returns.
        java.util.Collections.sort(numbers);
        return numbers;
    }
}
