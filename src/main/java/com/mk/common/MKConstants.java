package com.mk.common;

/**
 * The push styles a notification's "to" value selects.
 */
public class MKConstants {
	public static final String PushType_Daily = "toDaily";// 每日礼物
	public static final String PushType_CoinTask = "toCoinTask";// coin任务
	public static final String PushType_CheckIn = "toCheckIn";// 签到
	public static final String PushType_DailyBox = "toDailyBox";// 宝箱
}
