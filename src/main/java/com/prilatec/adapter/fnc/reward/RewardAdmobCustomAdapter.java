/*
 * Plugs into the Google Mobile Ads mediation framework as a custom rewarded adapter.
 * Initialization only keeps the context and reports success at once. Each rewarded load request
 * builds a new RewardCustomPangle from the request configuration and its load callback. That
 * instance is then started with the context taken from the configuration, so the load outcome is
 * handled by it rather than by this class.
 */
package com.prilatec.adapter.fnc.reward;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatec.adapter.fnc.FNCLog;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class RewardAdmobCustomAdapter extends Adapter {

    /**
     * Set by initialize; loadRewardedAd does not read it and takes its context from the request
     * configuration instead.
     */
    private Context mContext;

    @Override
    public void initialize(@NonNull @NotNull Context context, @NonNull @NotNull InitializationCompleteCallback initializationCompleteCallback, @NonNull @NotNull List<MediationConfiguration> list) {
        mContext = context;
        FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter initialize ");
        // Success is reported unconditionally, with no SDK setup done here.
        initializationCompleteCallback.onInitializationSucceeded();
    }

    @NonNull
    @NotNull
    @Override
    public VersionInfo getSDKVersionInfo() {
        return null;
    }

    @NonNull
    @NotNull
    @Override
    public VersionInfo getVersionInfo() {
        return null;
    }

    @Override
    public void loadRewardedAd(@NonNull @NotNull MediationRewardedAdConfiguration mediationRewardedAdConfiguration, @NonNull @NotNull MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {
        RewardCustomPangle pangleAdapter = new RewardCustomPangle(mediationRewardedAdConfiguration, mediationAdLoadCallback);
        FNCLog.write("ce56da00-1a18-11e9-9ed2-02c31b446301", "RewardAdmobCustomAdapter loadRewardedAd");
        pangleAdapter.load(mediationRewardedAdConfiguration.getContext());
    }
}
