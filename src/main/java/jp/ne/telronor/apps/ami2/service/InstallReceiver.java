/*
 * Handles the install-referrer broadcast. It reads the "referrer" extra, stores it in preferences
 * under "install_referrer", and logs an analytics select_content event whose content type is
 * INSTALL.
 */
package jp.ne.telronor.apps.ami2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;

import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils;
import jp.ne.telronor.apps.ami2.utils.Functions;

public class InstallReceiver extends BroadcastReceiver {

    CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();

    @Override
    public void onReceive(Context context, Intent intent) {

        String referrer = intent.getExtras().getString("referrer");

        Functions.debuglog("InstallReceiver", "onReceive Referrer is :" + referrer);

        // If the extra is absent, null is passed straight to saveString.
        PreferenceUtils.saveString(context, "install_referrer", referrer);

        Functions.debuglog("IntallReceiver", "CampaignTrackingReceiver.onReceive Referrer is :" + referrer);
        Functions.debuglog("IntallReceiver", "FIREBASE_ANALYTICS setCampaignParamsFromUrl is :" + intent.getExtras().getString("referrer"));
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // The event carries only the content type; the referrer string is not attached to it.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "INSTALL");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

    }
}
