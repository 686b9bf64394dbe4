/*
 * Tests SendMessageUtil and MyProgressDialog under Robolectric. Results are read from the shadowed
 * default SmsManager, the toasts raised by the resulting broadcasts, and the latest shown dialog.
 * Constructing SendMessageUtil is expected to register receivers for the sent and delivered
 * actions, which the second test triggers with ordered broadcasts carrying chosen result codes.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendMessageUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void sendsShortTextOnceAndLongTextInParts() {
		SendMessageUtil util = new SendMessageUtil(app, "10086", "hello");
		// run() sends the number and text given to the constructor, and a short text goes out as
		// one message.
		util.run();
		assertEquals("10086", sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hello", sms().getLastSentTextMessageParams().getText());

		// divideMessage asks the device's telephony service: the host's part
		ShadowServiceManager.addBinderService("isms", ISms.class, (IInterface) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null));
		// 200 characters is longer than one SMS, so divideMessage returns several parts.
		String longText = "0123456789".repeat(20);
		ArrayList<String> parts = SmsManager.getDefault().divideMessage(longText);
		assertTrue(parts.size() > 1);
		// Cleared first so that the check below can only see a text sent by sendMessage, whose
		// last part is expected to be the last text recorded.
		sms().clearLastSentTextMessageParams();
		assertTrue(util.sendMessage(app, "10086", longText));
		assertEquals(parts.get(parts.size() - 1), sms().getLastSentTextMessageParams().getText());
	}

	@Test
	public void receiversToastSuccessForOkAndFailureOtherwise() {
		// Only construction is needed here, because it registers the receivers that the broadcasts
		// below reach.
		new SendMessageUtil(app, "10086", "hello");
		assertToast("SENT_SMS_ACTION", Activity.RESULT_OK, "短信发送成功！");
		// Any result code other than RESULT_OK is expected to give the failure toast.
		assertToast("SENT_SMS_ACTION", SmsManager.RESULT_ERROR_GENERIC_FAILURE, "短信发送失败！");
		assertToast("DELIVERED_SMS_ACTION", Activity.RESULT_OK, "对方接收信息成功！");
		assertToast("DELIVERED_SMS_ACTION", Activity.RESULT_CANCELED, "对方接收信息失败！");
	}

	private void assertToast(String action, int resultCode, String text) {
		// The ordered broadcast carries the initial result code that the receiver reads, and
		// idling the main looper delivers it before the toast text is read.
		app.sendOrderedBroadcast(new Intent(action), null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void progressDialogShowsMessageThenDismisses() {
		// A built activity is used as the context because a dialog window needs an activity to be
		// shown.
		Context activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
		MyProgressDialog dialog = new MyProgressDialog(activity);
		dialog.showLoadingProgressDialog("加载中");
		ProgressDialog shown = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals("加载中", shadowOf(shown).getMessage().toString());
		dialog.dismissProgressDialog();
		assertFalse(shown.isShowing());
	}
}
