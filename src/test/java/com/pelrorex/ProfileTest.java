/*
 * Robolectric tests of the profile and settings screens against the test backend. Each test starts
 * with user 1's profile stored as a comma-separated record, whose seventh field is the avatar
 * path. The tests edit the nickname and check it after reopening the screen, upload a picked image
 * as a new avatar and fetch it back from the backend, toggle and clear the settings, call support,
 * handle the update check, show the about text and submit feedback. next reads which activity a
 * tap started.
 */
package com.pelrorex;

import static com.pelrorex.Forms.background;
import static com.pelrorex.Forms.tap;
import static com.pelrorex.Forms.text;
import static com.pelrorex.Forms.type;
import static com.pelrorex.TestSupport.toast;
import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * 个人信息 with its nickname and avatar, 设置, 关于我们 and 意见反馈, for the logged-in user 1 (the
 * avatar: user 2, who has no picture yet).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
		// The profile is written directly to storage instead of through a login, so the screens
		// read user 1 with a head image.
		SetData.setMyMessage(RuntimeEnvironment.getApplication(),
				"1,小明,13800000001,123456,U0001,0,images/head.png");
	}

	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void editedNicknameShowsAfterReopening() throws Exception {
		MyMessageActivity my = Robolectric.setupActivity(MyMessageActivity.class);
		assertEquals("小明", text(my, R.id.ed1));
		assertEquals("13800000001", text(my, R.id.ed2));
		// The edit button switches to 完 成 while editing. Pressing OK in that state is refused, so
		// the edit has to be ended by a second tap before submitting.
		tap(my, R.id.bt_bianji);
		assertEquals("完 成", text(my, R.id.bt_bianji));
		type(my, R.id.ed1, "明明");
		tap(my, R.id.bt_ok);
		assertEquals("亲～ 请点击完成，再进行提交...", toast());
		tap(my, R.id.bt_bianji);
		tap(my, R.id.bt_ok);
		until(() -> "亲～ 提交成功...".equals(toast()));
		// A newly built screen reads the nickname from the stored profile, which shows that the
		// change was kept.
		assertEquals("明明", text(Robolectric.setupActivity(MyMessageActivity.class), R.id.ed1));

		tap(my, R.id.bt4);
		assertEquals(UpPassWordActivity.class.getName(), next(my));
		tap(my, R.id.head);
		assertEquals(UpHeadActivity.class.getName(), next(my));
	}

	@Test
	public void pickedPictureBecomesTheAvatar() throws Exception {
		// A user without a picture ("nil", as every new one) keeps the default head.
		SetData.setMyMessage(RuntimeEnvironment.getApplication(),
				"2,小红,13800000002,654321,U0002,0,nil");
		UpHeadActivity up = Robolectric.setupActivity(UpHeadActivity.class);
		ImageView shown = (ImageView) up.findViewById(R.id.head);
		assertEquals(R.drawable.headimg, shadowOf(shown.getDrawable()).getCreatedFromResId());
		tap(up, R.id.bt_xuanze);
		Intent pick = shadowOf(up).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		byte[] picture = Files.readAllBytes(Paths.get("stubs/images/coach2.png"));
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content resolver is given the image bytes for this uri, so the screen reads the real
		// file when it handles the pick result.
		shadowOf(up.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		shadowOf(up).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		until(() -> "亲～ 上传成功...".equals(toast()));

		// The seventh field of the stored profile is updated to the uploaded path.
		String head = GetData.getMyMessage(up).split(",")[6];
		assertTrue(head.startsWith("uploads/"));
		// The bytes fetched from the backend at that path must equal the picked file exactly.
		assertArrayEquals(picture, new URL(backend.Backend.HOST + head).openStream().readAllBytes());
		ImageView avatar = (ImageView) Robolectric.setupActivity(MyMessageActivity.class)
				.findViewById(R.id.head);
		until(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.headimg);
	}

	@Test
	public void settingsToggleWifiAndPushClearTheCacheCallAndOfferTheNewerVersion()
			throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/x");
		cached.getParentFile().mkdirs();
		// A 3000-byte file in the cache is shown as 2 k, which is consistent with whole kilobytes
		// rounded down (3000 / 1024 is about 2.9).
		new RandomAccessFile(cached, "rw").setLength(3000);
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		assertEquals("2 k", text(set, R.id.bt_tv));
		tap(set, R.id.bt_switch3);
		assertEquals("0 k", text(set, R.id.bt_tv));
		assertFalse(cached.exists());

		tap(set, R.id.bt_switch1);
		assertEquals(R.drawable.off, background(set, R.id.bt_switch1));
		// Switching wifi off stores an empty string, not a false flag.
		assertEquals("", GetData.getWifi(set));
		tap(set, R.id.bt_switch2);
		assertEquals(R.drawable.off, background(set, R.id.bt_switch2));
		assertEquals("", GetData.getTongZhi(set));
		// The push flag is read with a default opposite to the expected value, so each assertion
		// holds only if the value was actually written.
		assertTrue(set.getSharedPreferences("jpush", 0).getBoolean("stopped", false));
		tap(set, R.id.bt_switch2);
		assertEquals("1", GetData.getTongZhi(set));
		assertFalse(set.getSharedPreferences("jpush", 0).getBoolean("stopped", true));

		tap(set, R.id.bt_switch4);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系客服: 020-88880000", shadowOf(call).getMessage());
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dial intent is started only after the main looper has run its pending work, so the
		// looper is idled before reading it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:020-88880000", dial.getDataString());

		assertEquals("当前版本：v1.0", text(set, R.id.bt_switch5));
		tap(set, R.id.bt_switch5);
		until(() -> "更新提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		// The backend offers version 1.1 while the app reports v1.0, so the update dialog appears.
		// Accepting it opens the apk URL on the backend host.
		assertTrue(shadowOf(update).getMessage().toString().startsWith("1.1版"));
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(backend.Backend.HOST + "download/app-1.1.apk",
				shadowOf(set).getNextStartedActivity().getDataString());

		// Raising the installed versionName to 1.1 makes the same check answer that the app is
		// already current.
		shadowOf(set.getPackageManager()).getInternalMutablePackageInfo(set.getPackageName())
				.versionName = "1.1";
		tap(set, R.id.bt_switch5);
		until(() -> "亲～ 当前已是最新版本...".equals(toast()));
	}

	@Test
	public void aboutShowsItsText() throws Exception {
		aboutActivity about = Robolectric.setupActivity(aboutActivity.class);
		until(() -> text(about, R.id.tv1).startsWith("本平台为运动爱好者提供场馆预约"));
	}

	@Test
	public void feedbackIsRefusedEmptyAndStoredWhenWritten() throws Exception {
		feedbackActivity feedback = Robolectric.setupActivity(feedbackActivity.class);
		// Input made only of spaces counts as empty.
		type(feedback, R.id.ed, "  ");
		tap(feedback, R.id.ok);
		assertEquals("亲～ 信息不能为空...", toast());
		type(feedback, R.id.ed, "希望增加游泳馆");
		tap(feedback, R.id.ok);
		until(feedback::isFinishing);
		assertEquals("亲～ 提交成功，感谢您的反馈...", toast());
		// The stored feedback is checked in the backend's data object, reached by reflection, and
		// not only through the toast.
		Object data = ReflectionHelpers.getStaticField(
				ClassLoader.getSystemClassLoader().loadClass("backend.Backend"), "data");
		assertTrue(data.toString().contains(
				"\"feedback\":[{\"IDKEY\":\"1\",\"USERIDKEY\":\"1\",\"CONTENTS\":\"希望增加游泳馆\""));
	}
}
