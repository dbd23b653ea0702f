/*
 * Picks the concrete card view for a card type and an ad. Result cards are split further by the
 * ad's channel type: 4 and 5 get their own views, and any other value gets the default view. A
 * null context or ad, or a type with no branch such as SCENECARD, yields null.
 */
package com.nortalin.ad.card;

import android.content.Context;

import com.nortalin.ad.card.AdCardLoader.CardType;
import com.nortalin.ad.singlecard.SingleCardView;
import com.nortalin.ad.view.BaseCardView;
import com.nortalin.ad.view.FullscreenCardView;
import com.nortalin.ad.view.NotificationCardView;
import com.nortalin.ad.view.ResultCardDefaultView;
import com.nortalin.ad.view.ResultCardType4View;
import com.nortalin.ad.view.ResultCardType5View;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;

public class CardFactory {

	public static BaseCardView createCard(Context context, CardType cardType, NativeAd baseAd, boolean liteCreativeEnabled) {
		BaseCardView card = null;
		LogHelper.d("BaseCardView", "createAdCard -> " + cardType);
		if (context != null && baseAd != null) {
			if (cardType == CardType.RESULTCARD) {
				// The liteCreativeEnabled flag reaches only the result-card views; the other views
				// are built from the context and the ad alone.
				if (baseAd.getAdChannelType() == 4) {
					card = new ResultCardType4View(context, baseAd, liteCreativeEnabled);
				} else if (baseAd.getAdChannelType() == 5) {
					card = new ResultCardType5View(context, baseAd, liteCreativeEnabled);
				} else {
					card = new ResultCardDefaultView(context, baseAd, liteCreativeEnabled);
				}
			} else if (cardType == CardType.NOTIFICATION) {
				card = new NotificationCardView(context, baseAd);
			} else if (cardType == CardType.FULLSCREEN) {
				card = new FullscreenCardView(context, baseAd);
			} else if (cardType == CardType.RESULTSINGLECARD) {
				card = new SingleCardView(context, baseAd);
			}
		}
		return card;
	}
}
