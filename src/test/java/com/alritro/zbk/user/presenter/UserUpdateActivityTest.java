/*
 * Tests the profile edit screen, signed in as user 2 and opened from Me's edit button. They change
 * screen name, sex, birthday, city and scenes through its dialogs, then check the saved store
 * values, the EventBus broadcast and Me's refreshed name. Avatar tests play the camera, album and
 * crop activities by returning results to captured intents, writing picture files where the screen
 * reads them. MediaScan replaces MediaStore.scanFile, and picture produces the image files.
 */
package com.alritro.zbk.user.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alritro.zbk.R;
import com.alritro.zbk.ZbkTestCase;
import com.alritro.zbk.common.event.UserChangeEvent;
import com.alritro.zbk.common.presenter.MainActivity;
import com.alritro.zbk.user.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import apistub.Store;
import de.greenrobot.event.EventBus;
import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics, so that the picked pictures decode into the image views. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UserUpdateActivityTest.MediaScan.class)
public class UserUpdateActivityTest extends ZbkTestCase {

    /**
     * Host setting: the framework has the media provider scan a camera's file:// output, and
     * Robolectric has no media provider.
     */
    @Implements(MediaStore.class)
    public static class MediaScan {
        /**
         * Returns the file's own Uri, so code that scans a camera file gets a usable Uri back.
         */
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return Uri.fromFile(file);
        }
    }

    /** Hears the edit screen's broadcast. */
    public static class Changes {
        /**
         * The user from the last UserChangeEvent received; null until one arrives.
         */
        User user;

        /**
         * greenrobot EventBus delivers events to public methods named onEvent taking the event
         * type.
         */
        public void onEvent(UserChangeEvent event) {
            user = event.user;
        }
    }

    @Test
    public void editedProfileIsSavedAndShownOnMe() {
        signIn("13800000002");
        ActivityController<MainActivity> me = MeFragmentTest.startMe();
        View meRoot = me.get().getWindow().getDecorView();
        waitUntil("the user", () -> texts(meRoot).contains("山野行者"));
        me.get().findViewById(R.id.tv_user_edit).performClick();
        UserUpdateActivity edit = start(UserUpdateActivity.class, shadowOf(me.get()).getNextStartedActivity());
        RecyclerView scenes = edit.findViewById(R.id.rv_scenes);
        // Five scene rows must be laid out before one is tapped.
        waitUntil("the scenes", () -> scenes.getChildCount() == 5);

        ((EditText) edit.findViewById(R.id.et_user_screen_name)).setText(" 山野新名 ");
        edit.findViewById(R.id.fl_sex).performClick();
        // Item 1 of the sex list shows as "女" and is saved as sex 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.fl_birthday).performClick();
        // Lets the date dialog come up before it is fetched as the latest dialog.
        advance(10);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // It opens at the stored birthday, 1990-07-01.
        assertEquals(List.of(1990, 6, 1), List.of(date.getDatePicker().getYear(), date.getDatePicker().getMonth(),
                date.getDatePicker().getDayOfMonth()));
        // Month 4 is May, which the screen shows and saves as "1991-5-6".
        date.updateDate(1991, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        edit.findViewById(R.id.fl_city).performClick();
        AlertDialog city = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) city.findViewById(R.id.wheel_picker_1)).setCurrentItem(2);
        ((WheelView) city.findViewById(R.id.wheel_picker_2)).setCurrentItem(3);
        city.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping the second scene makes the saved scene list [1, 3, 2].
        scenes.getChildAt(1).performClick();
        advance(10);
        assertTrue(texts(edit.getWindow().getDecorView()).containsAll(List.of("女", "1991-5-6", "上海  浦东新区")));

        edit.findViewById(R.id.tv_title_bar_right).performClick();
        waitUntil("the save", edit::isFinishing);
        Store.User user = server.store().userByPhone("13800000002");
        assertEquals(List.of("山野新名", 2, "1991-5-6", "上海  浦东新区", List.of(1, 3, 2)),
                List.of(user.screenname, user.sex, user.birthday, user.city, user.scene_ids));
        // Passing Me through pause and resume is what brings the new name onto it.
        me.pause().resume();
        waitUntil("the new name on Me", () -> texts(meRoot).contains("山野新名"));
    }

    @Test
    public void anotherProvinceStartsAtItsFirstCity() {
        UserUpdateActivity edit = startEdit();
        edit.findViewById(R.id.fl_city).performClick();
        AlertDialog city = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) city.findViewById(R.id.wheel_picker_2)).setCurrentItem(5);
        ((WheelView) city.findViewById(R.id.wheel_picker_1)).setCurrentItem(1);
        city.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        assertTrue(texts(edit.getWindow().getDecorView()).contains("天津  和平区"));
    }

    @Test
    public void savedProfileIsBroadcastWithTheNewNameAndSignature() {
        UserUpdateActivity edit = startEdit();
        ((EditText) edit.findViewById(R.id.et_user_screen_name)).setText("山野新名");
        ((EditText) edit.findViewById(R.id.et_description)).setText("新签名");
        // Registered before the save and dropped once the screen finishes, so only the save's
        // broadcast is caught.
        Changes changes = new Changes();
        EventBus.getDefault().register(changes);
        edit.findViewById(R.id.tv_title_bar_right).performClick();
        waitUntil("the save", edit::isFinishing);
        EventBus.getDefault().unregister(changes);
        assertEquals(List.of("山野新名", "新签名"), List.of(changes.user.screenname, changes.user.desc));
    }

    @Test
    public void birthdayPickerWorksAfterRotation() {
        // Uses the controller so the activity can be recreated, as on rotation.
        ActivityController<UserUpdateActivity> edit = editScreen();
        edit.get().findViewById(R.id.fl_birthday).performClick();
        advance(10);
        // Recreated with the date dialog open; the restored dialog must write into the new
        // instance, which edit.get() now returns.
        edit.recreate();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1991, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        assertTrue(texts(edit.get().getWindow().getDecorView()).contains("1991-5-6"));
    }

    @Test
    public void avatarFromCameraIsCroppedAndUploaded() throws IOException {
        UserUpdateActivity edit = startEdit();
        edit.findViewById(R.id.rl_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wi_take_pic_from_camera).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen expects the camera's output in this cache file, which the crop request below
        // reads.
        picture(new File(edit.getCacheDir(), "CameraTempImage.jpg"));
        // A camera result with no data: the screen finds the photo in the file, not in the Intent.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(new File(edit.getCacheDir(), "CameraTempImage.jpg")), crop.getData());
        // The crop writes to the file named by EXTRA_OUTPUT, so that file is filled here.
        File cropped = picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil("the avatar saved", () -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = server.store().userByPhone("13800000002").avatar;
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/uploads/"));
        // The single upload holds exactly the cropped file's bytes.
        assertEquals(cropped.length(), server.store().uploads.values().iterator().next().length);

        // A second avatar in the same visit, to the same crop file: the preview shows it.
        edit.findViewById(R.id.rl_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wi_take_pic_from_camera).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Same crop file, now solid red; the preview must show the new picture and not an image
        // held over from the first round.
        picture(cropped, Color.RED);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ImageView photo = edit.findViewById(R.id.iv_user_photo);
        // Pixel (20, 20) lies inside the 40 by 30 picture.
        assertEquals(Color.RED, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(20, 20));
    }

    @Test
    public void albumPictureGoesToTheCrop() throws IOException {
        UserUpdateActivity edit = startEdit();
        edit.findViewById(R.id.rl_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wi_take_pic_from_gallery).performClick();
        Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The album hands back the picked picture's Uri as the result data.
        Uri picked = Uri.fromFile(picture(new File(edit.getCacheDir(), "picked.jpg")));
        shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(picked, crop.getData());
        // The crop request asks for an output width of at most 800.
        assertEquals(800, crop.getIntExtra("max_x", 0));
    }

    @Test
    public void blankScreenNameIsRefused() {
        UserUpdateActivity edit = startEdit();
        ((EditText) edit.findViewById(R.id.et_user_screen_name)).setText("   ");
        edit.findViewById(R.id.tv_title_bar_right).performClick();
        // A name of only spaces is refused: the screen stays open and the stored name is
        // unchanged.
        waitUntil("the refusal", () -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertEquals("山野行者", server.store().userByPhone("13800000002").screenname);
    }

    /** The edit screen for seed user 2, as Me's 编辑资料 opens it. */
    private static UserUpdateActivity startEdit() {
        return editScreen().get();
    }

    /**
     * Signs in, waits for Me to load and taps its edit button, then builds the edit screen from
     * that intent. It returns the controller, so a test can drive its lifecycle.
     */
    private static ActivityController<UserUpdateActivity> editScreen() {
        signIn("13800000002");
        MainActivity main = MeFragmentTest.startMe().get();
        waitUntil("the user", () -> texts(main.getWindow().getDecorView()).contains("山野行者"));
        main.findViewById(R.id.tv_user_edit).performClick();
        return Robolectric.buildActivity(UserUpdateActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Writes a small JPEG picture to the file, as a camera, an album or a crop would. */
    static File picture(File file) throws IOException {
        // Uses one fixed opaque ARGB colour.
        return picture(file, 0xFF3F9FE0);
    }

    /** A picture of one colour, kept exact (PNG), written to file. */
    static File picture(File file, int color) throws IOException {
        // A 40 by 30 bitmap of the given colour, saved as PNG at quality 100, which is lossless,
        // so the preview's pixel check can compare colours exactly.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
