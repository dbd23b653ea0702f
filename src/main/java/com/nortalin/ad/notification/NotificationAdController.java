/*
 * Loads one native ad for a placement and turns it into a system notification, which it hands to a
 * listener. load() registers callbacks and starts the ad request. When the ad arrives, its icon is
 * fetched, and its banner image too if big images are enabled; each finished fetch calls
 * showNotification(), which builds the notification only once both flags are set. The ready flag
 * serialises requests: it is cleared at the start of load() and set again on an ad error or after
 * the notification is built. One shared instance is kept, so the placement id from the first
 * getInstance call is the one used.
 */
package com.nortalin.ad.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.nortalin.ad.card.AdCardLoader.CardType;
import com.nortalin.ad.card.CardFactory;
import com.nortalin.ad.floatad.FloatAdImageLoader;
import com.nortalin.ad.view.BaseCardView;
import com.nortalin.cpucooler.cooldown.CoolerConfig;
import com.coolermobile.devicecooler.R;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NotificationAdController {

	private static final String TAG = NotificationAdController.class.getSimpleName();

	/**
	 * Created on the first getInstance call; later calls return it unchanged and ignore their
	 * context and placement id.
	 */
	private static NotificationAdController instance;

	private Context context;

	/**
	 * True when no request is in flight; a load() while it is false is refused with error code -1.
	 */
	private volatile boolean ready = true;

	private NotificationListener listener;

	private DuNativeAd nativeAd;
	private DisplayImageOptions imageOptions;

	private Bitmap iconBitmap;
	private Bitmap imageBitmap;

	/**
	 * Each flag is set once its image fetch ends in any way (success, failure or cancel);
	 * showNotification waits until both are true.
	 */
	private volatile boolean iconLoaded;
	private volatile boolean imageLoaded;

	/**
	 * Read at the start of each load(), so one request uses the same setting for fetching and for
	 * building the layout.
	 */
	private boolean bigImageEnabled;

	private NotificationAdController(Context context, int placementId) {
		this.context = context;
		// Images are decoded as RGB_565 and cached on disk but not in memory; the loaded bitmaps
		// are kept in the fields below.
		this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
		nativeAd = new DuNativeAd(context, placementId, 1);
	}

	public static NotificationAdController getInstance(Context context, int placementId) {
		synchronized (NotificationAdController.class) {
			if (instance == null) {
				// The application context is stored so the singleton does not keep an activity
				// alive.
				instance = new NotificationAdController(context.getApplicationContext(), placementId);
			}
		}
		return instance;
	}

	public void setListener(NotificationListener l) {
		listener = l;
	}

	public void load() {

		if (!ready) {
			// 暂时不能进行预加载
			if (listener != null) {
				// -1 marks a refusal because a request is still pending, as distinct from the SDK
				// error codes passed on in onError.
				listener.onError(-1);
			}
			return;
		}

		// Cleared before the request starts, so a second load() arriving meanwhile is rejected.
		ready = false;

		bigImageEnabled = CoolerConfig.isBigImageEnabled();

		nativeAd.setMobulaAdListener(new DuAdListener() {

			@Override
			public void onError(DuNativeAd ad, AdError error) {
				ready = true;
				if (listener != null) {
					listener.onError(error.getErrorCode());
				}
			}

			@Override
			public void onClick(DuNativeAd ad) {

			}

			@Override
			public void onAdLoaded(DuNativeAd ad) {

				LogHelper.d(TAG, "ADCardController DuNativeAd onAdLoaded");

				// With no big image to fetch, the image is marked done up front so that the icon
				// callback alone can complete the notification.
				if (!bigImageEnabled) {
					imageBitmap = null;
					imageLoaded = true;
				}

				FloatAdImageLoader.getInstance(context).loadImage(ad.getIconUrl(), imageOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Clearing the flag stops a finishing banner fetch from building the
						// notification before the icon is in.
						iconBitmap = null;
						iconLoaded = false;
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// A failed icon still counts as finished; showNotification then falls back
						// to the default icon drawable.
						iconLoaded = true;
						showNotification();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						iconLoaded = true;
						iconBitmap = loadedImage;
						showNotification();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						iconLoaded = true;
						showNotification();
					}
				});

				if (bigImageEnabled) {
					// The banner is requested at full screen width, with its height taken from the
					// notification_big_image_height dimension.
					int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
					int defaultHeight = context.getResources().getDimensionPixelOffset(R.dimen.notification_big_image_height);
					ImageSize imageSize = new ImageSize(screenWidth, defaultHeight);
					FloatAdImageLoader.getInstance(context).loadImage(ad.getImageUrl(), imageSize, imageOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							imageBitmap = null;
							imageLoaded = false;
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							imageLoaded = true;
							showNotification();
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							imageLoaded = true;
							imageBitmap = loadedImage;
							showNotification();
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							imageLoaded = true;
							showNotification();
						}
					});
				}
			}
		});
		nativeAd.load();
	}

	private void showNotification() {
		LogHelper.d(TAG, "returnNotification isIconComplete : " + iconLoaded + ", isImageComplete : " + imageLoaded);

		// Both fetch callbacks call this method, so whichever finishes second builds the
		// notification; for example, if the icon is done and the image is pending, the first call
		// returns here.
		if (!iconLoaded || !imageLoaded) {
			// wait until both the icon and the image have finished loading
			return;
		}

		// Without a big image, or before Jelly Bean, this bare Notification is the one filled in
		// below.
		Notification notification = new Notification();
		notification.tickerText = nativeAd.getTitle();

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setPriority(Notification.PRIORITY_MAX);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.ad_notification);
		remoteViews.setTextViewText(R.id.ad_title, nativeAd.getTitle());
		remoteViews.setTextViewText(R.id.ad_desc, nativeAd.getShortDesc());
		if (iconBitmap != null) {
			remoteViews.setImageViewBitmap(R.id.ad_icon, iconBitmap);
		} else {
			remoteViews.setImageViewBitmap(R.id.ad_icon, ((BitmapDrawable) context.getResources().getDrawable(R.drawable.defualt_notification_icon)).getBitmap());
		}

		boolean hasBigContent = false;
		// Expanded big content views need API 16 (Jelly Bean), so older devices get only the
		// compact layout.
		if (bigImageEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			RemoteViews remoteViewsBig = new RemoteViews(context.getPackageName(), R.layout.ad_notification_big_image);
			remoteViewsBig.setTextViewText(R.id.ad_title, nativeAd.getTitle());
			remoteViewsBig.setTextViewText(R.id.ad_dl, nativeAd.getCallToAction());
			if (iconBitmap != null) {
				remoteViewsBig.setImageViewBitmap(R.id.ad_icon, iconBitmap);
			} else {
				remoteViewsBig.setImageViewBitmap(R.id.ad_icon, ((BitmapDrawable) context.getResources().getDrawable(R.drawable.defualt_notification_icon)).getBitmap());
			}
			if (imageBitmap != null) {
				remoteViewsBig.setImageViewBitmap(R.id.ad_image, imageBitmap);
			}

			// The builder's result replaces the bare Notification so that the maximum priority set
			// above applies; its content fields are then overwritten below.
			notification = builder.build();

			LogHelper.d(TAG, "notification.bigContentView = remoteViewsBig");
			notification.bigContentView = remoteViewsBig;
			hasBigContent = true;
		}

		// contentView, icon, flags and vibrate are set on whichever notification object was chosen
		// above.
		notification.contentView = remoteViews;
		notification.icon = R.drawable.ad_notify_small;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
		notification.vibrate = new long[] { 0, 100, 200, 300 };

		// The controller is reopened before the listener runs, so the listener may start another
		// load() right away.
		ready = true;

		if (listener != null) {
			LogHelper.d(TAG, "mListener.onSuccess(notification1)");
			listener.onSuccess(notification, hasBigContent);
		}
	}

	/**
	 * 获取已经加载好的数据
	 */
	public BaseCardView getNotificationCard() {

		BaseCardView cardView = null;
		// Reads the ad already fetched by load() instead of requesting a new one; null if none has
		// arrived.
		NativeAd adData = nativeAd.getDuAdData();
		if (adData != null) {
			// The lite-creative flag is passed here, but CardFactory uses it only for result
			// cards, so it has no effect for this type.
			cardView = CardFactory.createCard(context, CardType.NOTIFICATION, adData, true);
		}

		return cardView;
	}

	public void reset() {
		// Dropping the listener means later callbacks report to nobody, and clearing ready allows
		// a fresh load() even while one is still in flight.
		listener = null;
		ready = true;
	}
}
