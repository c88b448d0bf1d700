/*
 * Drives the account screens against the test backend: logging in, registering in two steps,
 * recovering a forgotten password and changing a known one. Each test builds its activities with
 * Robolectric, types into their fields and clicks, then waits for a toast or for the screen to
 * finish, because the server's answer comes after the click. The login helper doubles as the proof
 * that a new or changed password took effect. Its results are read back from
 * SharedManager.userConfig, which a successful login fills.
 */
package cn.com.norbero.cbw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.TextView;

import cn.com.norbero.cbw.BackendTest;
import cn.com.norbero.cbw.R;
import cn.com.norbero.cbw.framework.util.Code;
import cn.com.norbero.cbw.framework.util.SharedManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends BackendTest {

	/** Logs in through LoginActivity; true when the screen closes on success. */
	private boolean login(String phone, String passwd) throws Exception {
		// Clearing the last toast lets the wait below see this attempt's answer instead of one
		// left by an earlier login in the same test.
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.username, phone);
		type(login, R.id.password, passwd);
		// Every login goes through the eye icon check, so a broken toggle fails each login test;
		// the tap changes only how the password is shown.
		assertTrue(showsPassword(login, R.id.show_pwd, R.id.password));
		click(login, R.id.loginbtn);
		// Success, a server refusal and the empty-phone check all end in a toast, so waiting for
		// any toast covers each case.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// Read after the toast, so true means the screen closed itself once the credentials were
		// accepted.
		return login.isFinishing();
	}

	/** Taps a screen's eye icon: its first tap shows the password as plain text. */
	private static boolean showsPassword(Activity activity, int icon, int field) {
		click(activity, icon);
		// HideReturnsTransformationMethod is the one Android uses to show a password field
		// unmasked; a masked field would hold a PasswordTransformationMethod instead.
		return ((TextView) activity.findViewById(field)).getTransformationMethod() instanceof HideReturnsTransformationMethod;
	}

	/** Asks for an SMS code and waits until the countdown shows that it came. */
	private String smsCode(Activity activity, String phone) throws Exception {
		TextView button = (TextView) activity.findViewById(R.id.get_validate_button);
		click(activity, R.id.get_validate_button);
		// The button's text ends in 秒结束 only while the countdown runs, and the screen starts the
		// countdown only after requesting a code, so the backend has recorded the code by the time
		// the wait ends.
		await(() -> button.getText().toString().endsWith("秒结束"));
		return backend.sms.get(phone);
	}

	@Test
	public void logsInAndStoresTheUser() throws Exception {
		assertTrue(login("13800000001", "123456"));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// A successful login stores the user under these keys in userConfig, and they must match
		// the seeded account.
		assertEquals("U0001", SharedManager.userConfig.getString("id", null));
		assertEquals("张三", SharedManager.userConfig.getString("nickname", null));
		assertEquals("1", SharedManager.userConfig.getString("status", null));
		assertEquals("13800000001", SharedManager.userConfig.getString("telphone", null));
	}

	@Test
	public void refusesAWrongPasswordWithTheServersMessage() throws Exception {
		assertFalse(login("13800000001", "000000"));
		assertEquals("手机号码或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login stores nothing, so the lookup falls back to its null default.
		assertNull(SharedManager.userConfig.getString("id", null));
	}

	@Test
	public void anEmptyPhoneSendsNothing() throws Exception {
		assertFalse(login("", "123456"));
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registersANewUserWhoCanThenLogIn() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.phone_number, "13700000009");
		String code = smsCode(register, "13700000009");
		type(register, R.id.phone_validate_edit, code);
		type(register, R.id.validate, Code.getInstance().getCode());
		type(register, R.id.invitationcode, "ZS2016");
		click(register, R.id.next_button);
		// The first step only passes its data on: the invitation code reaches the next screen as
		// an intent extra.
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals("ZS2016", next.getStringExtra("invitationcode"));

		// Built with the captured intent, as the system would start it, so the second step sees
		// the same extras.
		FinishRegisterActivity finish = Robolectric.buildActivity(FinishRegisterActivity.class, next).setup().get();
		type(finish, R.id.nick_name, "王五");
		type(finish, R.id.password, "abcdef");
		type(finish, R.id.confirm_password, "abcdef");
		assertTrue(showsPassword(finish, R.id.show_pwd1, R.id.confirm_password));
		click(finish, R.id.register_button);
		await(finish::isFinishing);
		// On success the final step finishes itself and opens LoginActivity; the login that
		// follows shows the chosen password works.
		assertEquals(LoginActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login("13700000009", "abcdef"));
	}

	@Test
	public void aWrongSmsCodeStopsRegistration() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.phone_number, "13700000009");
		smsCode(register, "13700000009");
		type(register, R.id.phone_validate_edit, "000000");
		type(register, R.id.validate, Code.getInstance().getCode());
		click(register, R.id.next_button);
		assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
		// The wrong code is refused with a toast, and no next screen was started, so no intent was
		// recorded.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void aTakenPhoneIsRefused() throws Exception {
		// Only the stored phone is set, and it already belongs to the seeded user, so the server
		// refuses it and the screen must stay open.
		SharedManager.userConfig.edit().putString("telphone", "13800000001").commit();
		FinishRegisterActivity finish = Robolectric.buildActivity(FinishRegisterActivity.class,
				new Intent().putExtra("invitationcode", "0")).setup().get();
		type(finish, R.id.nick_name, "张三");
		type(finish, R.id.password, "abcdef");
		type(finish, R.id.confirm_password, "abcdef");
		click(finish, R.id.register_button);
		await(() -> "该手机号码已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(finish.isFinishing());
	}

	@Test
	public void recoversAForgottenPassword() throws Exception {
		// the device still holds another user's phone from an earlier login
		SharedManager.userConfig.edit().putString("telphone", "13900000002").commit();
		ActivityController<PasswordFindBackActivity> screen = Robolectric.buildActivity(PasswordFindBackActivity.class).setup();
		PasswordFindBackActivity findBack = screen.get();
		type(findBack, R.id.password_findback_phone_number, "13800000001");
		// The code is fetched first, so the countdown is already running when the screen is paused
		// below.
		type(findBack, R.id.password_findback_phone_validate_edit, smsCode(findBack, "13800000001"));
		// the countdown goes on while the screen is left, and then offers a new code
		screen.pause().resume();
		// Moving the main looper's clock 61 seconds forward runs every countdown tick; afterwards
		// the button must read 重新获取 and accept clicks again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", text(findBack, R.id.get_validate_button));
		assertTrue(findBack.findViewById(R.id.get_validate_button).isClickable());
		click(findBack, R.id.password_findback_next_button);
		// This intent carries the typed phone to the update screen, which shows it below.
		Intent next = shadowOf(findBack).getNextStartedActivity();

		UpdatePassWordActivity update = Robolectric.buildActivity(UpdatePassWordActivity.class, next).setup().get();
		assertEquals("13800000001", text(update, R.id.update_pass_phone));
		type(update, R.id.first_password, "newpass");
		type(update, R.id.second_password, "newpass");
		assertTrue(showsPassword(update, R.id.update_pass_show_pwd, R.id.second_password));
		click(update, R.id.update_pass_confirm_button);
		await(update::isFinishing);
		// The other user's password still works, so the update used the typed phone and not the
		// one stored on the device; the old password must then fail and the new one succeed.
		assertTrue(login("13900000002", "654321"));
		assertFalse(login("13800000001", "123456"));
		assertTrue(login("13800000001", "newpass"));
	}

	@Test
	public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
		// MyUpdatePass takes the current user from userConfig, so it is set here as a login would
		// leave it.
		SharedManager.userConfig.edit().putString("id", "U0001").putString("telphone", "13800000001").commit();
		MyUpdatePass change = Robolectric.buildActivity(MyUpdatePass.class).setup().get();
		type(change, R.id.old_password, "000000");
		assertTrue(showsPassword(change, R.id.update_oldpass_show_pwd, R.id.old_password));
		type(change, R.id.first_password, "newpass");
		type(change, R.id.second_password, "newpass");
		click(change, R.id.update_pass_confirm_button);
		// A wrong old password brings the server's toast and keeps the screen open for another
		// try.
		await(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		// Only the old password is typed again; the new ones from the first attempt are sent again
		// unchanged.
		type(change, R.id.old_password, "123456");
		click(change, R.id.update_pass_confirm_button);
		await(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(login("13800000001", "newpass"));
	}
}
