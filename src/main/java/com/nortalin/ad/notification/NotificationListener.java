package com.nortalin.ad.notification;

import android.app.Notification;

/**
 * Result of a NotificationAdController load.
 */
public interface NotificationListener {

	/**
	 * code is the ad error code, or -1 when a load is already in progress.
	 */
	void onError(int code);

	/**
	 * hasBigContent is true when the notification carries the big image layout.
	 */
	void onSuccess(Notification notification, boolean hasBigContent);
}
