/*
 * Launches MainActivity under Robolectric with a chosen exp stored in the POKEFARM preferences and
 * checks the stage it shows: the progress text and the colour at (32, 32) of its image. The last
 * test reads private state of the ad classes and the banner by reflection to check the ads were
 * started, and that the banner loses its listener when the activity is destroyed.
 */
package sk.renrovio.pokefarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubView;
import com.tapfortap.Interstitial;
import com.tapfortap.TapForTap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static final int ORANGE = 0xFFFF9800, BLUE = 0xFF1E88E5, PURPLE = 0xFF8E24AA;

    /**
     * commit writes the exp before the activity is built, so its setup sees the stored value.
     */
    private ActivityController<MainActivity> start(int exp) {
        RuntimeEnvironment.getApplication().getSharedPreferences("POKEFARM", 0).edit()
                .putInt("exp", exp).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void assertStage(MainActivity activity, String text, int colour) {
        assertEquals(text, ((TextView) activity.findViewById(R.id.progressTextView)).getText().toString());
        ImageView image = activity.findViewById(R.id.imageView);
        // The bitmap colour at (32, 32) tells the three stages apart.
        assertEquals(colour, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(32, 32));
    }

    @Test
    public void theLauncherShowsTheFirstStageOnAFirstLaunch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sk.renrovio.pokefarm");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertStage(activity, "Your Charmander has: 0/300 experience points", ORANGE);
    }

    @Test
    public void stageRangesMeetAt500And3000() {
        assertStage(start(499).get(), "Your Charmander has: 499/300 experience points", ORANGE);
        assertStage(start(500).get(), "Your Charmeleon has: 500/3000 experience points", BLUE);
        assertStage(start(2999).get(), "Your Charmeleon has: 2999/3000 experience points", BLUE);
        assertStage(start(3000).get(), "Your Charizard is in full level!", PURPLE);
    }

    @Test
    public void startsTheAdsAndDestroysTheBannerWithTheActivity() {
        ActivityController<MainActivity> controller = start(0);
        MainActivity activity = controller.get();
        // The ad classes expose no getters, so their private statics are read by reflection: a
        // key, a gender, year 1992, a prepared interstitial, a started AppLovin SDK and a reported
        // app open.
        assertEquals("YOUR_TAPFORTAP_API_KEY", ReflectionHelpers.getStaticField(TapForTap.class, "apiKey"));
        assertTrue(ReflectionHelpers.getStaticField(TapForTap.class, "gender") != null);
        assertEquals(1992, (int) ReflectionHelpers.getStaticField(TapForTap.class, "yearOfBirth"));
        assertTrue(Interstitial.isPrepared());
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(AppLovinSdk.class, "initialized"));
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(MoPubConversionTracker.class, "appOpenReported"));

        // The banner must carry its ad unit id, the activity as listener, and a load request.
        MoPubView banner = activity.findViewById(R.id.bannerview);
        assertEquals("YOUR_MOPUB_AD_UNIT_ID", ReflectionHelpers.getField(banner, "adUnitId"));
        assertSame(activity, ReflectionHelpers.getField(banner, "listener"));
        assertTrue(ReflectionHelpers.<Boolean>getField(banner, "loaded"));

        controller.pause().stop().destroy();
        // MoPubView.destroy clears its listener, so a null listener shows the activity's teardown
        // destroyed the banner.
        assertNull(ReflectionHelpers.getField(banner, "listener"));
    }
}
