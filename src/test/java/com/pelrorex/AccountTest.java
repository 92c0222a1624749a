/*
 * Drives the account screens under Robolectric, against the backend that TestSupport.backend()
 * sets up before each test. Helpers log in and return the stored record or the error toast, read
 * the SMS code the backend recorded for a phone, change the logged-in password, and bring
 * registration to its second step. The tests check toasts, which step is visible, and the stored
 * record. They also check that a code only works for the phone it was sent to.
 */
package com.pelrorex;

import static com.pelrorex.Forms.background;
import static com.pelrorex.Forms.tap;
import static com.pelrorex.Forms.text;
import static com.pelrorex.Forms.type;
import static com.pelrorex.TestSupport.toast;
import static com.pelrorex.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelrorex.getsetDate.GetData;
import com.pelrorex.getsetDate.SetData;

import java.util.Timer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Log in, register with an SMS code, the agreement, a forgotten password, a changed password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void start() throws Exception {
		TestSupport.backend();
	}

	private static String login(String phone, String password) throws Exception {
		// Clears earlier toasts, so the wait below cannot be met by an error toast left from a
		// previous login.
		ShadowToast.reset();
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		type(login, R.id.l_telephone, phone);
		type(login, R.id.l_password, password);
		tap(login, R.id.login_bt);
		// Success finishes the screen, while failure leaves it open with the error toast, so the
		// wait ends either way.
		until(() -> login.isFinishing() || "账号或密码错误".equals(toast()));
		return login.isFinishing() ? GetData.getMyMessage(login) : toast();
	}

	/** Asks for a code on the screen's phone field; answers the code the backend sent the phone. */
	private static String sms(Activity screen, String field) throws Exception {
		tap(screen, R.id.bt_yanzheng);
		// The screen's private field, named by the caller, is set once the code request has been
		// answered.
		until(() -> ReflectionHelpers.getField(screen, field) != null);
		// There is no upper bound: rows are read from the first until one holds the phone in ed1,
		// and that row's CODE is returned.
		for (int i = 0;; i++) {
			JSONObject sent = TestSupport.table("sms").getJSONObject(i);
			if (sent.getString("TELEPHONE").equals(text(screen, R.id.ed1))) {
				return sent.getString("CODE");
			}
		}
	}

	/** Changes the logged-in user's password on its screen. */
	private static void change(String old, String password) throws Exception {
		UpPassWordActivity change = Robolectric.setupActivity(UpPassWordActivity.class);
		type(change, R.id.ed1, old);
		type(change, R.id.ed2, password);
		type(change, R.id.ed3, password);
		tap(change, R.id.ok);
		// The screen finishes only on success, so this waits until the change is saved.
		until(change::isFinishing);
	}

	private static RegisterActivity registerStepTwo(String phone) throws Exception {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.ed1, phone);
		type(reg, R.id.ed2, sms(reg, "verificationCode"));
		// Next reveals the password step. The countdown Timer started by the code request is then
		// cancelled, so it stops ticking for the rest of the test.
		tap(reg, R.id.next);
		((Timer) ReflectionHelpers.getField(reg, "timer")).cancel();
		return reg;
	}

	@Test
	public void registeredUserLogsInChangesThePasswordAndLogsInWithTheNewOne() throws Exception {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		type(reg, R.id.ed1, "13900000009");
		String code = sms(reg, "verificationCode");
		// One second into the countdown, the button reads "  59秒" and stays disabled.
		until(() -> text(reg, R.id.bt_yanzheng).equals("  59秒"));
		assertFalse(reg.findViewById(R.id.bt_yanzheng).isEnabled());
		((Timer) ReflectionHelpers.getField(reg, "timer")).cancel();
		// A code sent to one phone registers no other: step one shows again.
		type(reg, R.id.ed1, "13900000008");
		type(reg, R.id.ed2, code);
		// Next does not check the code against the phone, so step two still shows; the check comes
		// on submit.
		tap(reg, R.id.next);
		assertEquals(View.VISIBLE, reg.findViewById(R.id.l2).getVisibility());
		type(reg, R.id.ed3, "abc123");
		type(reg, R.id.ed4, "abc123");
		type(reg, R.id.ed5, "小刚");
		tap(reg, R.id.tijiao);
		// The backend refuses the code for the other phone, and the screen returns to step one.
		until(() -> "亲～ 该用户已注册或验证码不正确".equals(toast()));
		assertEquals(View.VISIBLE, reg.findViewById(R.id.l1).getVisibility());
		type(reg, R.id.ed1, "13900000009");
		// With the right phone back, next and submit reuse the passwords and nickname already
		// typed.
		tap(reg, R.id.next);
		tap(reg, R.id.tijiao);
		until(reg::isFinishing);
		assertEquals("亲～ 注册成功，请登录", toast());

		// The new user gets id 3 and U0003. The record starts with id, nickname, phone and
		// password.
		assertEquals("3,小刚,13900000009,abc123,U0003,0,nil", login("13900000009", "abc123"));
		change("abc123", "xyz7890");
		assertEquals("亲～ 修改成功", toast());
		// Changing the password also rewrites the stored record with the new one.
		assertEquals("3,小刚,13900000009,xyz7890,U0003,0,nil", GetData.getMyMessage(reg));
		assertEquals("账号或密码错误", login("13900000009", "abc123"));
		assertEquals("3,小刚,13900000009,xyz7890,U0003,0,nil", login("13900000009", "xyz7890"));
	}

	@Test
	public void forgottenPasswordIsReplacedAfterTheSmsCode() throws Exception {
		ForgetActivity forget = Robolectric.setupActivity(ForgetActivity.class);
		type(forget, R.id.ed1, "13800000002");
		type(forget, R.id.yanzhengma, sms(forget, "sms"));
		type(forget, R.id.ed3, "hello88");
		type(forget, R.id.ed4, "hello88");
		// A code sent to one phone resets no other.
		type(forget, R.id.ed1, "13800000001");
		tap(forget, R.id.ok);
		until(() -> "亲～ 查找失败，请重试".equals(toast()));
		// With the phone the code was sent to restored, the same form succeeds and the screen
		// closes.
		type(forget, R.id.ed1, "13800000002");
		tap(forget, R.id.ok);
		until(forget::isFinishing);
		assertEquals("亲～ 密码修改成功...", toast());
		// The new password logs in, and it is the fourth field of the stored record.
		assertEquals("2,小红,13800000002,hello88,U0002,0,nil", login("13800000002", "hello88"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndWrongPasswordsRemembersAndOpensTheOtherScreens()
			throws Exception {
		assertEquals("账号或密码错误", login("13800000001", "1234567"));
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// With both fields empty, the check runs before any request, so the toast is asserted at
		// once.
		tap(login, R.id.login_bt);
		assertEquals("亲～ 你的账号或密码不能为空...", toast());
		tap(login, R.id.bt_zhuce);
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		tap(login, R.id.bt_wangji);
		assertEquals(ForgetActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// Remember-me starts ticked, and one tap unticks it to the weixuanzhong drawable.
		tap(login, R.id.bt_jizhu);
		assertEquals(R.drawable.weixuanzhong, background(login, R.id.bt_jizhu));
		type(login, R.id.l_telephone, "13800000001");
		type(login, R.id.l_password, "123456");
		tap(login, R.id.login_bt);
		until(login::isFinishing);
		assertFalse(GetData.getJiZhu(login));
		// Not remembered: the stored record keeps no password, and changing it still works.
		String record = "1,小明,13800000001,,U0001,0,images/head.png";
		// With remember off, the stored record's password field is empty.
		assertEquals(record, GetData.getMyMessage(login));
		change("123456", "abcdef");
		assertEquals(record, GetData.getMyMessage(login));
		// Nor does the login screen fill a password an earlier record kept.
		SetData.setMyMessage(login, "1,小明,13800000001,abcdef,U0001,0,images/head.png");
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("13800000001", text(again, R.id.l_telephone));
		// The phone is filled from the record, but the password field stays empty while remember
		// is off.
		assertEquals("", text(again, R.id.l_password));
	}

	@Test
	public void registerChecksCodeAgreementPasswordsAndAnAlreadyRegisteredPhone() throws Exception {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		tap(reg, R.id.bt_yanzheng);
		// These checks run before any request, so each toast is asserted without waiting.
		assertEquals("亲～ 手机号不能为空...", toast());
		tap(reg, R.id.next);
		assertEquals("亲～ 信息不能为空...", toast());

		// 13800000001 is already registered, so the form reaches step two but the final submit
		// must fail.
		reg = registerStepTwo("13800000001");
		type(reg, R.id.ed5, "重名");
		// Each case is password, confirmation and expected toast: a five-character password, then
		// a five-character confirmation, then two six-character ones that differ.
		String[][] cases = { { "abc12", "abc123", "亲～ 密码长度字数不正确..." },
				{ "abc123", "abc12", "亲～ 密码长度不正确..." },
				{ "abc123", "abc124", "亲～ 密码不正确..." } };
		for (String[] c : cases) {
			type(reg, R.id.ed3, c[0]);
			type(reg, R.id.ed4, c[1]);
			tap(reg, R.id.tijiao);
			assertEquals(c[2], toast());
		}
		EditText password = (EditText) reg.findViewById(R.id.ed3);
		password.setText("abc12345");
		password.setSelection(8);
		// The password field refuses a ninth character: appending "6" to eight leaves "abc12345"
		// and raises the limit toast.
		password.append("6");
		assertEquals("你输入的字数已经超过了限制！", toast());
		assertEquals("abc12345", password.getText().toString());

		// Unticking the agreement makes submit refuse locally, and a second tap ticks it again.
		tap(reg, R.id.bt_jizhu);
		assertEquals(R.drawable.weixuanzhong, background(reg, R.id.bt_jizhu));
		type(reg, R.id.ed4, "abc12345");
		tap(reg, R.id.tijiao);
		assertEquals("亲～ 您没有同意注册协议...", toast());
		tap(reg, R.id.bt_jizhu);
		assertEquals(R.drawable.xuanzhong, background(reg, R.id.bt_jizhu));
		tap(reg, R.id.tijiao);
		// With every local check passed, the backend still refuses the registered phone.
		until(() -> "亲～ 该用户已注册或验证码不正确".equals(toast()));
	}

	@Test
	public void agreementOpensFromRegisterAndShowsTheText() throws Exception {
		RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
		tap(reg, R.id.xieyi);
		// The agreement link starts ShengMingActivity. Building it from that intent loads the
		// text, which arrives later and is waited for.
		ShengMingActivity agreement = Robolectric.buildActivity(ShengMingActivity.class,
				shadowOf(reg).getNextStartedActivity()).setup().get();
		until(() -> text(agreement, R.id.tv1).startsWith("欢迎注册本平台"));
	}

	@Test
	public void forgetAndChangeCheckCodeOldPasswordLengthsAndMatch() throws Exception {
		ForgetActivity forget = Robolectric.setupActivity(ForgetActivity.class);
		type(forget, R.id.ed1, "13800000099");
		type(forget, R.id.yanzhengma, "123456");
		type(forget, R.id.ed3, "hello88");
		type(forget, R.id.ed4, "hello88");
		// A code typed before any was requested is refused at once.
		tap(forget, R.id.ok);
		assertEquals("亲～ 填写的验证码不正确...", toast());
		type(forget, R.id.yanzhengma, sms(forget, "sms"));
		tap(forget, R.id.ok);
		// A valid code for an unregistered phone passes locally and is refused by the backend.
		until(() -> "亲～ 查找失败，请重试".equals(toast()));

		// The stored record holds 123456 as the password, so 654321 below is a wrong old password
		// and 123456 the right one.
		SetData.setMyMessage(forget, "1,小明,13800000001,123456,U0001,0,images/head.png");
		UpPassWordActivity change = Robolectric.setupActivity(UpPassWordActivity.class);
		// Each case is old password, new password, repeated new password and expected toast: an
		// empty old one, a wrong old one, a five-character new one, a five-character repeat, then
		// two that differ.
		String[][] cases = { { "", "abcdef", "abcdef", "亲～ 信息不能为空..." },
				{ "654321", "abcdef", "abcdef", "亲～ 原始密码不正确..." },
				{ "123456", "abcde", "abcdef", "亲～ 密码长度字数不正确..." },
				{ "123456", "abcdef", "abcde", "亲～ 密码长度不正确..." },
				{ "123456", "abcdef", "abcdeg", "亲～ 新密码不正确..." } };
		for (String[] c : cases) {
			type(change, R.id.ed1, c[0]);
			type(change, R.id.ed2, c[1]);
			type(change, R.id.ed3, c[2]);
			tap(change, R.id.ok);
			assertEquals(c[3], toast());
		}
		// No case made a successful change, so the screen stays open.
		assertTrue(!change.isFinishing());
	}
}
