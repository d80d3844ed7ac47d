package jalleDor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cardmaster.klondike.solitaire.classic.R;
import com.hawk.android.adsdk.ads.HKNativeAd;

import jalleDor.FreecellNativeAdPosEnum;

/**
 * Builds the view of a loaded native ad for its position type.
 */
public class NativeViewBuild {

    public static View createAdView(Context context, HKNativeAd nativeAd, Object loadedAd, FreecellNativeAdPosEnum type) {
        int layoutId = (type == FreecellNativeAdPosEnum.Banner) ? R.layout.native_ad_banner : R.layout.native_ad_half;
        final View adView = LayoutInflater.from(context).inflate(layoutId, null);
        ((TextView) adView.findViewById(R.id.tv_ad_content)).setText(String.valueOf(loadedAd));
        // A tap on the ad reaches the SDK, which reports it as an ad click.
        nativeAd.registerViewForInteraction(adView);

        // The close button hides the container the ad sits in.
        adView.findViewById(R.id.btn_closeNativeAd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View container = (View) adView.getParent();
                if (container != null) {
                    container.setVisibility(View.GONE);
                }
            }
        });
        return adView;
    }
}
