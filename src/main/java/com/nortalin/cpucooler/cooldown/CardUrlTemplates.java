package com.nortalin.cpucooler.cooldown;

/**
 * Market links of the promoted apps. Each takes two %s: the referrer's source and medium.
 */
public class CardUrlTemplates {

    public static final String boosterUrlTemplate =
            "market://details?id=com.dianxinos.optimizer.duplay&referrer=utm_source%%3D%s%%26utm_medium%%3D%s";

    public static final String batteryUrlTemplate =
            "market://details?id=com.dianxinos.dxbs&referrer=utm_source%%3D%s%%26utm_medium%%3D%s";
}
