/*
 * Sends one SMS text to one number, usually from a worker thread. The constructor stores the
 * number, the text and the context, and registers a SendReceive and a DeliverReceive on that
 * context for the sent and delivered actions. run(), the Runnable entry point, goes through
 * sendMessage to sendMsg. sendMsg wraps those same actions in broadcast PendingIntents and hands
 * them to the SMS manager with each part, so the receivers hear back about each part.
 */
package com.android.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;
import android.util.Log;

import java.util.ArrayList;

public class SendMessageUtil implements Runnable {
	private PendingIntent sentPI;
	private PendingIntent deliverPI;
	private String phoneNO;
	/**
	 * These action strings must match in the filters registered by the constructor and in the
	 * Intents wrapped by sendMsg, or the receivers never fire.
	 */
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private SendReceive sendMessage;
	private DeliverReceive deliverReceive;
	private String messageStr;
	private Context context;

	public SendMessageUtil(Context context,String phoneNO,String messageStr)
	{
		this.phoneNO=phoneNO;
		this.messageStr=messageStr;
		this.context=context;
		sendMessage = new SendReceive();
		IntentFilter mFilter01 = new IntentFilter();
		mFilter01.addAction(SENT_SMS_ACTION);
		context.registerReceiver(sendMessage, mFilter01);

		deliverReceive = new DeliverReceive();
		IntentFilter mFilter02 = new IntentFilter();
		mFilter02.addAction(DELIVERED_SMS_ACTION);
		context.registerReceiver(deliverReceive, mFilter02);
	}

	public boolean sendMessage(Context context, String phoneNO, String message) {
		return sendMsg(context, phoneNO, message);
	}

	public boolean sendMsg(Context context, String phoneNO, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		// 创建发送回执意图
		sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent(SENT_SMS_ACTION), 0);// 发送
		// 创建接受状态意图
		deliverPI = PendingIntent.getBroadcast(context, 0, new Intent(
				DELIVERED_SMS_ACTION), 0);

		// Texts over 70 characters are split by divideMessage, and each part is sent with the same
		// two PendingIntents, so a long text gives one sent broadcast per part.
		if (message.length() > 70) {

			ArrayList<String> msgs = smsManager.divideMessage(message);

			for (String msg : msgs) {
				smsManager.sendTextMessage(phoneNO, null, msg, sentPI, deliverPI);
				Log.i("sendMsg","I  have been send the msg.");
			}
			return true;
		} else {
			smsManager.sendTextMessage(phoneNO, null, message, sentPI, deliverPI);
			Log.i("sendmsg","I  have been send the msg.");
			return true;
		}
	}

	@Override
	public void run() {
		sendMessage(context, phoneNO, messageStr);
	}
}
