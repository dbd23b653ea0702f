// Stand-in for the ad SDK's native ad data: the fields of one served ad.
package com.duapps.ad.entity.strategy;

public class NativeAd {

    private final String title;
    private final String shortDesc;
    private final String callToAction;
    private final String iconUrl;
    private final String imageUrl;
    private final String pkgName;
    private final String adSource;
    private final int channelType;

    public NativeAd(String title, String shortDesc, String callToAction, String iconUrl, String imageUrl,
                    String pkgName, String adSource, int channelType) {
        this.title = title;
        this.shortDesc = shortDesc;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.pkgName = pkgName;
        this.adSource = adSource;
        this.channelType = channelType;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdShortDesc() {
        return shortDesc;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getAdIconUrl() {
        return iconUrl;
    }

    /** The big image. */
    public String getAdCoverImageUrl() {
        return imageUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getAdSource() {
        return adSource;
    }

    public int getAdChannelType() {
        return channelType;
    }
}
