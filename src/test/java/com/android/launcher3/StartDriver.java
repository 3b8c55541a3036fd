package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start: a device with some apps starts the launcher; prints what the home screen, its
 * folder and the all-apps drawer show and writes target/launcher.png, folder.png and all_apps.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {

    private static final String[] APPS = {"Phone", "Messages", "Camera", "Browser", "Clock", "Calendar",
            "Gallery", "Settings", "Maps", "Music", "Mail", "Calculator", "Contacts", "Notes", "Weather",
            "Files", "Photos", "Store", "Radio", "Recorder", "Compass", "Translate", "News", "Video"};

    private static final String[] CATEGORIES = {"", Intent.CATEGORY_APP_MESSAGING, "", Intent.CATEGORY_APP_BROWSER,
            "", Intent.CATEGORY_APP_CALENDAR, Intent.CATEGORY_APP_GALLERY, "", Intent.CATEGORY_APP_MAPS, "",
            Intent.CATEGORY_APP_EMAIL, Intent.CATEGORY_APP_CALCULATOR, Intent.CATEGORY_APP_CONTACTS, "", "", "", "",
            "", "", "", "", "", "", ""};

    @Test
    public void start() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        System.out.println("Home screen shows: " + TestApps.titles(root));
        write(root, "target/launcher.png");
        TestApps.icon(root, "Tools").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Folder Tools shows: " + TestApps.titles(launcher.findViewById(R.id.folder_container)));
        write(root, "target/folder.png");
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        launcher.findViewById(R.id.all_apps_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("All-apps drawer shows: " + TestApps.titles(launcher.findViewById(R.id.apps_view)));
        write(root, "target/all_apps.png");
    }

    private static void write(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }

    /**
     * The privacy centre as the settings' entry opens it: the first visit sets a digit password and
     * the question; the next visit needs the password, and a wrong try is photographed by the front
     * camera (Robolectric's camera shadow) and listed on the records page; the home page's menu
     * switches to a pattern lock. Writes target/privacy_lock.png, privacy_home.png,
     * privacy_records.png and privacy_pattern.png.
     */
    @Test
    public void privacy() throws Exception {
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent open = new Intent(launcher, com.android.launcher3.privacy.PrivacyActivity.class);

        android.app.Activity privacy = Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("First visit, lock screen says: " + text(privacy, R.id.prompt_text));
        digits(privacy, "1234");
        System.out.println("After 1234: " + text(privacy, R.id.prompt_text));
        digits(privacy, "1234");
        System.out.println("After 1234 again, question: " + text(privacy, R.id.question_text_view));
        ((android.widget.TextView) privacy.findViewById(R.id.answer_input)).setText("pizza");
        privacy.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Answer pizza, OK: page " + text(privacy, R.id.title) + " shows " + texts(privacy.findViewById(R.id.content)));
        write(privacy.getWindow().getDecorView(), "target/privacy_home.png");
        privacy.finish();

        privacy = Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Next visit, lock screen says: " + text(privacy, R.id.prompt_text));
        android.hardware.Camera camera = com.android.launcher3.privacy.camera.CameraHolder.getCamera();
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (i % size.width * 255 / size.width);
        }
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        digits(privacy, "9999");
        System.out.println("After 9999: " + text(privacy, R.id.prompt_text) + "; intruder photos: "
                + com.android.launcher3.privacy.PrivacyManager.getInstance().getSnoopFiles().size());
        write(privacy.getWindow().getDecorView(), "target/privacy_lock.png");
        digits(privacy, "1234");
        android.app.Dialog photo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("After 1234: the home page shows the photo: " + texts(photo.getWindow().getDecorView()));
        photo.findViewById(R.id.record_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        android.widget.ListView records = (android.widget.ListView) privacy.findViewById(R.id.list);
        System.out.println("Records page " + text(privacy, R.id.title) + " lists " + records.getAdapter().getCount() + " photo(s)");
        write(privacy.getWindow().getDecorView(), "target/privacy_records.png");

        privacy.findViewById(R.id.tab1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        privacy.findViewById(R.id.left_button).performClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(launcher.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.title_bar);
        System.out.println("Home menu: " + texts(menu));
        menu.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        pattern(privacy, 0, 3, 6, 7, 8);
        System.out.println("Pattern drawn: " + text(privacy, R.id.prompt_text));
        pattern(privacy, 0, 3, 6, 7, 8);
        privacy.finish();

        privacy = Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Next visit, lock screen says: " + text(privacy, R.id.prompt_text));
        write(privacy.getWindow().getDecorView(), "target/privacy_pattern.png");
        pattern(privacy, 0, 3, 6, 7, 8);
        System.out.println("Pattern drawn: page " + text(privacy, R.id.title) + " shows " + texts(privacy.findViewById(R.id.content)));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static java.util.List<String> texts(View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.widget.TextView view : TestApps.find(root, android.widget.TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void digits(android.app.Activity activity, String digits) {
        int[] ids = {R.id.digit_zero, R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four,
                R.id.digit_five, R.id.digit_six, R.id.digit_seven, R.id.digit_eight, R.id.digit_nine};
        for (char c : digits.toCharArray()) {
            activity.findViewById(ids[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Draws the cells (row * 3 + column) across the pattern view with one finger. */
    private static void pattern(android.app.Activity activity, int... cells) {
        View view = activity.findViewById(R.id.pattern);
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - size * 3) / 2, top = (view.getHeight() - size * 3) / 2;
        for (int i = 0; i < cells.length; i++) {
            float x = left + size * (cells[i] % 3 + 0.5f), y = top + size * (cells[i] / 3 + 0.5f);
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, i == 0 ? 0 : 2, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
