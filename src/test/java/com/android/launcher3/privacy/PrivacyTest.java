/*
 * Drives PrivacyActivity through Robolectric the way a user would. Each open() tears down the
 * previous activity, so every open() is a new visit against the same stored state. The tests click
 * keypad digits, popup menu rows and pattern cells, then check prompts, views and the
 * PrivacyManager singleton's fields. The helpers that act on the UI idle the main looper
 * afterwards, so posted work has run before an assertion. Visits share state only through that
 * singleton, which the @Before step resets, and through the camera reached via CameraHolder, which
 * @After releases.
 */
package com.android.launcher3.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.TestApps;
import com.android.launcher3.privacy.camera.CameraHolder;
import com.android.launcher3.privacy.ui.LockPatternView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The privacy centre from its lock screen: the password and question set on the first visit,
 * unlocking, intruder photos, forgot-password and the pattern lock. The password is always entered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivacyTest {

    /**
     * Kept so open() can pause, stop and destroy the previous activity before the next visit.
     */
    private ActivityController<PrivacyActivity> controller;

    @Before
    public void freshManager() throws Exception {
        // The manager is a process singleton; each test starts from an empty privacy state.
        CallBlockingTest.freshPrivacy();
    }

    /**
     * CameraHolder is used through static calls, so its camera is released after every test rather
     * than carried into the next one.
     */
    @After
    public void releaseCamera() {
        CameraHolder.release();
    }

    /**
     * Each call is a new visit: the prior activity is taken down first, then a new one is set up
     * and the looper idled, so work it posts while starting has run before the caller looks at it.
     */
    private PrivacyActivity open() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(PrivacyActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // 300 ms of main-looper time runs posted and short delayed work. Longer delays, such as
        // the prompt reset in aMismatchedConfirmationStartsAgain, need their own idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Enters the digits on the password keypad. */
    static void type(PrivacyActivity activity, String digits) {
        // Indexed by digit value: c - '0' turns '7' into 7 and so R.id.digit_seven, which means
        // digits must hold only 0 to 9.
        int[] ids = {R.id.digit_zero, R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four,
                R.id.digit_five, R.id.digit_six, R.id.digit_seven, R.id.digit_eight, R.id.digit_nine};
        for (char c : digits.toCharArray()) {
            activity.findViewById(ids[c - '0']).performClick();
        }
        idle();
    }

    private static String prompt(PrivacyActivity activity) {
        return ((TextView) activity.findViewById(R.id.prompt_text)).getText().toString();
    }

    private static void answer(PrivacyActivity activity, String text) {
        ((TextView) activity.findViewById(R.id.answer_input)).setText(text);
        activity.findViewById(R.id.ok).performClick();
        idle();
    }

    /** The first visit the other privacy tests make: 1234 twice, then the answer pizza. */
    static void setPassword(PrivacyActivity activity) {
        type(activity, "1234");
        type(activity, "1234");
        answer(activity, "pizza");
    }

    private static boolean homeShown(PrivacyActivity activity) {
        View button = activity.findViewById(R.id.privacy_top_button);
        // The null check covers layouts without the button, and isShown also requires every
        // ancestor to be visible.
        return button != null && button.isShown();
    }

    /** Row index of the popup menu shown last. */
    private static View menuRow(int index) {
        // Robolectric records popups on the application's shadow; a menu's rows are the children
        // of its title_bar view, so index 0 is the top row.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((ViewGroup) popup.getContentView().findViewById(R.id.title_bar)).getChildAt(index);
    }

    /** Taps row index of the popup menu shown last. */
    static void choose(int index) {
        menuRow(index).performClick();
        idle();
    }

    /** First visit: a digit password entered twice, then the question's answer. */
    private PrivacyActivity firstVisit(String password, String answerText) {
        PrivacyActivity activity = open();
        // The prompt follows the step: the initial hint before the first entry, the confirm hint
        // after it.
        assertEquals(activity.getString(R.string.password_hint_initial), prompt(activity));
        type(activity, password);
        assertEquals(activity.getString(R.string.password_hint_confirm), prompt(activity));
        type(activity, password);
        answer(activity, answerText);
        return activity;
    }

    /** Draws cells (row * 3 + column) on the pattern view. */
    private static void draw(PrivacyActivity activity, int... cells) {
        LockPatternView view = (LockPatternView) activity.findViewById(R.id.pattern);
        // The 3x3 grid is taken to fill a square of side min(width, height), centred in the view;
        // size is one cell's side.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - size * 3) / 2, top = (view.getHeight() - size * 3) / 2;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Aims at each cell's centre. Cell 5 is column 5 % 3 = 2 and row 5 / 3 = 1, so x =
            // left + 2.5 * size and y = top + 1.5 * size.
            float x = left + size * (cells[i] % 3 + 0.5f), y = top + size * (cells[i] / 3 + 0.5f);
            // The first cell starts the gesture with DOWN and later cells extend it with MOVE; UP
            // at the last cell's point ends it. All events share one timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    @Test
    public void firstVisitSetsPasswordAndQuestionAndALaterVisitNeedsThePassword() {
        PrivacyActivity activity = firstVisit("1234", "pizza");
        assertTrue(homeShown(activity));
        // The password and the answer are read straight from the manager singleton's fields.
        assertEquals("1234", PrivacyManager.getInstance().digitPassword);
        assertEquals("pizza", PrivacyManager.getInstance().question);

        activity = open();
        assertEquals(activity.getString(R.string.password_hint_input), prompt(activity));
        // On a later visit the lock screen asks for the existing password, and the home page stays
        // hidden until it is typed.
        assertTrue(!homeShown(activity));
        type(activity, "1234");
        assertTrue(homeShown(activity));
    }

    @Test
    public void aWrongPasswordTakesAnIntruderPhotoThatTheRecordsPageLists() {
        firstVisit("1234", "pizza");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 keeps the default CameraInfo, which faces back, and camera 1 faces front, so
        // the lock screen has a front camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);

        PrivacyActivity activity = open();
        Camera camera = CameraHolder.getCamera();
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Delivers one preview frame of width * height * 3 / 2 bytes, the NV21 size at 12 bits per
        // pixel, so a frame is at hand when the wrong password comes in.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        type(activity, "9999");
        // One wrong entry gives exactly one snoop record, and it has a file behind it.
        assertEquals(1, PrivacyManager.getInstance().getSnoopFiles().size());
        assertTrue(PrivacyManager.getInstance().getSnoopFiles().get(0).hasFile());

        type(activity, "1234");
        assertTrue(homeShown(activity));
        // the home page shows the new photo once; its button leads to the records page
        assertNotNull(ShadowDialog.getLatestDialog());
        // The dialog's record_view leads to the records page, whose list holds the one photo.
        ShadowDialog.getLatestDialog().findViewById(R.id.record_view).performClick();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());

        // its menu turns the photos off, and clears them
        activity.findViewById(R.id.left_button).performClick();
        // Row 0 of the records menu turns the photos off; row 1 clears them, which empties the
        // adapter of the list already held.
        choose(0);
        assertTrue(!PrivacyManager.getInstance().isSnoopEnabled());
        activity.findViewById(R.id.left_button).performClick();
        choose(1);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void forgotPasswordWithTheRightAnswerOpensTheHomePage() {
        firstVisit("1234", "pizza");
        PrivacyActivity activity = open();
        // root_next opens a popup whose row 0 starts forgot-password, which asks for the
        // question's answer.
        activity.findViewById(R.id.root_next).performClick();
        choose(0);
        answer(activity, "pasta");
        // A wrong answer shows the bad-password toast and keeps the lock screen.
        assertEquals(activity.getString(R.string.privacy_bad_pass), ShadowToast.getTextOfLatestToast());
        assertTrue(!homeShown(activity));

        answer(activity, "pizza");
        assertTrue(homeShown(activity));
    }

    @Test
    public void theMenuSwitchesToAPatternThatThenUnlocks() {
        PrivacyActivity activity = firstVisit("1234", "pizza");
        activity.findViewById(R.id.left_button).performClick();
        // Row 1 of the home menu switches to the pattern lock, which is drawn twice like a new
        // password.
        choose(1);
        assertNotNull(activity.findViewById(R.id.pattern));
        draw(activity, 0, 1, 2, 5);
        assertEquals(activity.getString(R.string.password_hint_reset_confirm), prompt(activity));
        draw(activity, 0, 1, 2, 5);
        // The pattern is stored as its cell indices in order, so 0, 1, 2, 5 becomes "0125", and
        // the digit flag goes false.
        assertEquals("0125", PrivacyManager.getInstance().gesturePassword);
        assertTrue(!PrivacyManager.getInstance().isDigitPass);

        activity = open();
        // On the next visit the keypad's password_box is absent and only the pattern takes input;
        // a pattern that differs only in its last cell is refused.
        assertNull(activity.findViewById(R.id.password_box));
        draw(activity, 0, 1, 2, 4);
        assertTrue(!homeShown(activity));
        draw(activity, 0, 1, 2, 5);
        assertTrue(homeShown(activity));
    }

    @Test
    public void theHomePageEntriesKeepTheirNamesOnceUsedAndTheMenuNamesThePatternLock() {
        firstVisit("1234", "pizza");
        // Indexes 0 to 4 mark as shown the promo of each of the five entries read below.
        for (int i = 0; i < 5; i++) {
            PrivacyHomeFragment.markPromoShown(i);
        }
        PrivacyActivity activity = open();
        type(activity, "1234");
        List<List<String>> entries = new ArrayList<>();
        for (int id : new int[]{R.id.privacy_top_button, R.id.privacy_top_button2, R.id.privacy_top_button3,
                R.id.privacy_top_button4, R.id.privacy_top_button5}) {
            // Each entry's texts are read from its button's parent, so the label and status beside
            // the button are both included.
            entries.add(TestApps.texts((View) activity.findViewById(id).getParent()));
        }
        assertEquals(List.of(List.of("Lock apps", "Modified"), List.of("Hide apps", "Enabled"),
                List.of("Hide photos", "Enabled"), List.of("Hide videos", "Enabled"), List.of("Block calls", "Enabled")), entries);

        activity.findViewById(R.id.left_button).performClick();
        // Row 1 of the home menu reads "Use pattern password", the row
        // theMenuSwitchesToAPatternThatThenUnlocks picks.
        assertEquals(List.of("Use pattern password"), TestApps.texts(menuRow(1)));
        choose(1);
        assertNotNull(activity.findViewById(R.id.pattern));
    }

    @Test
    public void theMenuChangesThePassword() {
        PrivacyActivity activity = firstVisit("1234", "pizza");
        activity.findViewById(R.id.left_button).performClick();
        // Row 0 of the home menu re-enters the password: the new digits typed twice replace the
        // old ones and return to the home page.
        choose(0);
        type(activity, "5555");
        type(activity, "5555");
        assertTrue(homeShown(activity));
        assertEquals("5555", PrivacyManager.getInstance().digitPassword);
    }

    @Test
    public void aMismatchedConfirmationStartsAgain() {
        PrivacyActivity activity = open();
        type(activity, "1234");
        type(activity, "4321");
        // After a mismatch the error prompt is still up after idle()'s 300 ms; two seconds of
        // looper time bring back the initial prompt.
        assertEquals(activity.getString(R.string.password_hint_error), prompt(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.password_hint_initial), prompt(activity));
        type(activity, "4321");
        type(activity, "4321");
        assertNotNull(activity.findViewById(R.id.answer_input));
        // The second matching pair only reaches the question page; no password is saved until the
        // answer is given.
        assertNull(PrivacyManager.getInstance().digitPassword);
    }

    @Test
    public void anAnswerOverTwelveCharactersIsRefused() {
        PrivacyActivity activity = open();
        type(activity, "1234");
        type(activity, "1234");
        // "thirteen char" is 13 characters and is refused with answer_hint2, saving nothing;
        // "twelve chars", exactly 12, goes through.
        answer(activity, "thirteen char");
        TextView error = (TextView) activity.findViewById(R.id.error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.answer_hint2), error.getText().toString());
        assertNull(PrivacyManager.getInstance().digitPassword);
        answer(activity, "twelve chars");
        assertTrue(homeShown(activity));
    }

    @Test
    public void theDisguiseTabKeepsItsSwitch() {
        PrivacyActivity activity = firstVisit("1234", "pizza");
        activity.findViewById(R.id.tab3).performClick();
        idle();
        // The disguise tab's yes button first reads disguise_pause; one click stores
        // sKeyDisguiseEnabled as true and relabels it disguise_enable.
        TextView toggle = (TextView) activity.findViewById(R.id.yes);
        assertEquals(activity.getString(R.string.disguise_pause), toggle.getText().toString());
        toggle.performClick();
        assertTrue(PrivacyManager.getInstance().getPrefs().getBoolean("sKeyDisguiseEnabled", false));
        assertEquals(activity.getString(R.string.disguise_enable), toggle.getText().toString());
    }

    @Test
    public void theMenuChangesTheAnswer() {
        PrivacyActivity activity = firstVisit("1234", "pizza");
        activity.findViewById(R.id.left_button).performClick();
        // Row 2 of the home menu replaces the question's answer and goes straight back to the home
        // page.
        choose(2);
        answer(activity, "sushi");
        assertTrue(homeShown(activity));
        assertEquals("sushi", PrivacyManager.getInstance().question);
    }
}
