package evvovo;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.garvafen.tools.AdInternalListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASAdView;

public class EvvoVo {
	String LPM_AD_MANAGER_VERSION = "1.0";

	private static EvvoVo instance = null;

	private EvvoVo() {
	}

	public String getVersion() {
		return LPM_AD_MANAGER_VERSION;
	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public static EvvoVo getEvvoVo() {
		if (instance == null) {
			instance = new EvvoVo();
		}

		return instance;
	}

	String LPM_MOPUB_BANNER_AD_UNIT_ID_SMARTPHONE = "YOUR_MOPUB_BANNER_AD_UNIT_ID";

	String LPM_MOPUB_INTERSTITIAL_AD_UNIT_ID_SMARTPHONE = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";

	private MoPubView.BannerAdListener myBannerListener;

	private MoPubInterstitial.InterstitialAdListener myInterstitialListener;

	private MoPubView newAdView;

	private MoPubInterstitial newAdInterstitial;

	/**
	 * Replaces the Smart AdServer ad with a MoPub one. The layout is passed
	 * along to host the secondary banner.
	 */
	public void failoverFromSAStoMoPub(SASAdView adView, LinearLayout myLayout,
			final AdInternalListener listener) {

		// Exact class match, so any other type, including subclasses of SASBannerView, takes the
		// interstitial branch.
		if (adView.getClass() == SASBannerView.class) {
			Log.d("EvvoVo", "Type of the Ad is BANNER");
			MyPassingRunnable myRunnable = new MyPassingRunnable(
					adView.getContext(), myLayout) {

				@Override
				public void run() {

					// Create a secondary AdView with MoPub SDK

					newAdView = new MoPubView(getMyPassingContext());
					newAdView.setAdUnitId(LPM_MOPUB_BANNER_AD_UNIT_ID_SMARTPHONE);

					// Add to the main layout and remove former Smart Ad View
					getMyPassingLayout().removeAllViews();
					getMyPassingLayout().addView(newAdView);

					myBannerListener = new MoPubView.BannerAdListener() {

						@Override
						public void onBannerLoaded(MoPubView banner) {

						}

						@Override
						public void onBannerFailed(MoPubView banner,
								MoPubErrorCode errorCode) {
							//Call the listener
							listener.onFail();
							
						}

						@Override
						public void onBannerExpanded(MoPubView banner) {

						}

						@Override
						public void onBannerCollapsed(MoPubView banner) {

						}

						@Override
						public void onBannerClicked(MoPubView banner) {

						}
					};

					newAdView.setBannerAdListener(myBannerListener);
					newAdView.loadAd();
				}
			};

			// The runnable runs on the UI thread. reset() is called on the current thread without
			// waiting for it.
			adView.executeOnUIThread(myRunnable);
			adView.reset();

		} else { // It is an interstitial Ad
			Log.d("EvvoVo", "Type of the Ad is INTERSTITIAL");

			MyPassingRunnable myRunnable = new MyPassingRunnable(
					adView.getContext(), myLayout) {

				@Override
				public void run() {
					// Create a secondary AdInterstitial with MoPub SDK
					newAdInterstitial = new MoPubInterstitial(
							(Activity) getMyPassingContext(),
							LPM_MOPUB_INTERSTITIAL_AD_UNIT_ID_SMARTPHONE);

					// The field is read when the runnable runs, so it gets whichever listener is
					// assigned by then.
					newAdInterstitial
							.setInterstitialAdListener(myInterstitialListener);

					newAdInterstitial.load();
				}
			};

			// The listener is assigned before the runnable is handed on, which may run it at once.
			myInterstitialListener = new MoPubInterstitial.InterstitialAdListener() {

				@Override
				public void onInterstitialShown(MoPubInterstitial interstitial) {
					
		
				}

				@Override
				public void onInterstitialLoaded(
						MoPubInterstitial interstitial) {

					// The interstitial is shown as soon as loading completes, if it reports ready.
					if (interstitial.isReady())
					{
						interstitial.show();
					}
				}

				@Override
				public void onInterstitialFailed(
						MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
					//Call the listener
					listener.onFail();
				}

				@Override
				public void onInterstitialDismissed(
						MoPubInterstitial interstitial) {
					
				}

				@Override
				public void onInterstitialClicked(
						MoPubInterstitial interstitial) {
					

				}
			};

			adView.executeOnUIThread(myRunnable);
			adView.reset();
		}

	}
	
	/**
	 * Destroys the secondary MoPub banner view, if any.
	 */
	
	public void clearSecondaryBannerView() {
		
		// Only the banner view is destroyed; the interstitial is left as is.
		if (newAdView != null) {newAdView.destroy();}
	}

}
