/*
 * Shows the launcher screen. It lays out the view and starts the Tap for Tap, AppLovin and MoPub
 * ad SDKs with a banner. It then reads the stored experience count and picks the progress text and
 * image for the current evolution stage. The activity registers for its own banner's events but
 * does nothing in any of them, and it destroys the banner in onDestroy.
 */
package sk.renrovio.pokefarm;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.tapfortap.Interstitial;
import com.tapfortap.TapForTap;

import java.util.Random;

public class MainActivity extends Activity implements MoPubView.BannerAdListener{
	
    MoPubView mBanner;
	Random r = new Random();
	boolean wasAdd = false;
	SharedPreferences userDetails;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
		// Must follow setContentView, since initAdds looks up the banner view in that layout.
		initAdds();
		userDetails = getSharedPreferences("POKEFARM",  MODE_PRIVATE);
		// Experience is read from key "exp" in the private "POKEFARM" preferences and is 0 when
		// absent.
		int exp = userDetails.getInt("exp", 0);
		// The three ranges do not overlap: 3000 or more, 500 to 2999, and under 500. For example,
		// exp 720 takes only the middle branch.
		if (exp>=3000) {
			TextView t = (TextView)findViewById(R.id.progressTextView);
			t.setText("Your Charizard is in full level!");
			((ImageView)findViewById(R.id.imageView)).setImageResource(R.drawable.glur);
		}
		else if (exp>=500) {
		TextView t = (TextView)findViewById(R.id.progressTextView);
		t.setText("Your Charmeleon has: "+String.valueOf(exp)+"/3000"+" experience points");	
		((ImageView)findViewById(R.id.imageView)).setImageResource(R.drawable.glut);
		}
		if (exp<500) {
			TextView t = (TextView)findViewById(R.id.progressTextView);
			t.setText("Your Charmander has: "+String.valueOf(exp)+"/300"+" experience points");
			((ImageView)findViewById(R.id.imageView)).setImageResource(R.drawable.glumanda);
		}
		
	}
	
	private void initAdds() {
		TapForTap.initialize(this, "YOUR_TAPFORTAP_API_KEY");
		Interstitial.prepare(this);
		
		// The outer flip alone decides the gender, MALE or FEMALE with equal chance; the inner
		// flips give the same value either way.
		if(r.nextBoolean()) {
			if (r.nextBoolean())
			{
				TapForTap.setGender(TapForTap.Gender.MALE);
			} else
			{
				TapForTap.setGender(TapForTap.Gender.MALE);
			}
		}
		else if(r.nextBoolean()) 
		{
			TapForTap.setGender(TapForTap.Gender.FEMALE);
		} 
		else 
		{
			TapForTap.setGender(TapForTap.Gender.FEMALE);
		}
		TapForTap.setYearOfBirth(1992);
		AppLovinSdk.initializeSdk(this);
		// Reports an app open to MoPub on each onCreate, including re-creation.
		MoPubConversionTracker conversionTracker = new MoPubConversionTracker();
        conversionTracker.reportAppOpen(this);
        mBanner = (MoPubView)findViewById(R.id.bannerview);
        mBanner.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        mBanner.setBannerAdListener(this);
        mBanner.loadAd();
	}


	@Override
	protected void onResume(){
		super.onResume();
	}
	
	@Override
	protected void onDestroy(){
		mBanner.destroy();
		super.onDestroy();
	}


	@Override
	public void onBannerClicked(MoPubView banner) {
	}


	@Override
	public void onBannerCollapsed(MoPubView banner) {
	}


	@Override
	public void onBannerExpanded(MoPubView banner) {
	}


	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode cause) {
	}


	@Override
	public void onBannerLoaded(MoPubView banner) {
	}

}
