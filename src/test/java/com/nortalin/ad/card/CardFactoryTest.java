/*
 * Checks which view CardFactory.createCard builds for each CardType and ad channel, the inputs
 * that make it return null, and how the lite flag treats the cover image. It then checks that
 * AdCardLoader.getCard gives a card only while there is an active network and an ad waits in its
 * placement, and that giving one uses that ad up.
 */
package com.nortalin.ad.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.coolermobile.devicecooler.R;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.nortalin.ad.card.AdCardLoader.CardType;
import com.nortalin.ad.singlecard.SingleCardView;
import com.nortalin.ad.view.FullscreenCardView;
import com.nortalin.ad.view.NotificationCardView;
import com.nortalin.ad.view.ResultCardDefaultView;
import com.nortalin.ad.view.ResultCardType4View;
import com.nortalin.ad.view.ResultCardType5View;
import com.nortalin.cpucooler.cooldown.PhoneCoolerApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card view for each type, and the loader's card from its placement's inventory. */
@RunWith(RobolectricTestRunner.class)
public class CardFactoryTest {
    private final PhoneCoolerApp app = PhoneCoolerApp.instance;

    /**
     * The ad has no image urls, and only its channel, the last argument, changes; for result cards
     * the channel picks the view: 4 and 5 get their own types, while 1 falls to the default view.
     */
    private static NativeAd ad(int channel) {
        return new NativeAd("title", "desc", "Open", null, null, "pkg", "src", channel);
    }

    /**
     * Builds with the lite flag off and keeps only the class, so each assertion compares view
     * types.
     */
    private Class<?> card(CardType type, int channel) {
        return CardFactory.createCard(app, type, ad(channel), false).getClass();
    }

    @Test
    public void eachTypeGetsItsViewAndSceneCardOrNoInputNone() {
        assertEquals(ResultCardType4View.class, card(CardType.RESULTCARD, 4));
        assertEquals(ResultCardType5View.class, card(CardType.RESULTCARD, 5));
        assertEquals(ResultCardDefaultView.class, card(CardType.RESULTCARD, 1));
        assertEquals(NotificationCardView.class, card(CardType.NOTIFICATION, 1));
        assertEquals(FullscreenCardView.class, card(CardType.FULLSCREEN, 1));
        assertEquals(SingleCardView.class, card(CardType.RESULTSINGLECARD, 1));
        // Three inputs give null: the scene card type, a null ad and a null context.
        assertNull(CardFactory.createCard(app, CardType.SCENECARD, ad(1), false));
        assertNull(CardFactory.createCard(app, CardType.RESULTCARD, null, false));
        assertNull(CardFactory.createCard(null, CardType.RESULTCARD, ad(1), false));

        // only result cards take the lite creative, which leaves the cover image out
        assertEquals(View.GONE, CardFactory.createCard(app, CardType.RESULTCARD, ad(1), true)
                .findViewById(R.id.ad_image).getVisibility());
        assertEquals(View.VISIBLE, CardFactory.createCard(app, CardType.RESULTSINGLECARD, ad(1), true)
                .findViewById(R.id.ad_image).getVisibility());
    }

    @Test
    public void loaderGivesACardOnlyWithAnAdOnHandAndANetwork() {
        // A placement of its own keeps this test's ad apart from ads that other tests add.
        int placement = 90501;
        AdCardLoader loader = new AdCardLoader(app, placement);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the first check, which runs with
        // none.
        NetworkInfo network = cm.getActiveNetworkInfo();
        DuNativeAd.addAd(placement, ad(1));
        shadowOf(cm).setActiveNetworkInfo(null);
        // Without a network no card is made and the ad stays in the loader, so the count still
        // reads 1.
        assertNull(loader.getCard(CardType.RESULTSINGLECARD));
        assertEquals(1, loader.getAdCount());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the same ad becomes a single card and is used up; the count drops
        // to 0 and the next request gets null.
        assertEquals(SingleCardView.class, loader.getCard(CardType.RESULTSINGLECARD).getClass());
        assertEquals(0, loader.getAdCount());
        assertNull(loader.getCard(CardType.RESULTSINGLECARD));
    }
}
