/*
 * Keeps the animated GIF clips for one character sprite, six of them, plus a clock that drives
 * their playback. The constructor decodes six raw resources into Movie fields and records each
 * clip's duration. tick turns the time since its first call into a frame offset mWhen for the clip
 * selected by state. Drawing code reads the public Movie fields and mWhen, so tick must run before
 * each frame; setDirection overwrites the mX, mY position.
 */
package sk.renrovio.pokefarm;

import android.graphics.Movie;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import java.io.IOException;
import java.io.InputStream;

public class Glutexor {
    /**
     * Created when the class is first loaded, so it binds to the Looper of that thread.
     */
    final static Handler mNyanHandler = new Handler();
    
    public Movie walk_towards = null;
    public Movie walk_against = null;
    public Movie walkB_towards = null;
    public Movie walkB_against = null;
    public Movie happy = null;
    public Movie happyB = null;
    public int mX = 200;
    public int mY = 200;
    private int walk_towardsDuration;
    private int walkB_towardsDuration;
    private int walk_againstDuration;
    private int walkB_againstDuration;
    private int happyDuration;
    private int happyBDuration;
    long mStart;
    int mWhen;
    
    public Glutexor(WallpaperService wallpaperService) throws IOException {
        InputStream  happyIs = wallpaperService.getResources().openRawResource(R.raw.orom1);
        InputStream walkT_Is = wallpaperService.getResources().openRawResource(R.raw.walkdownf);
        InputStream walkBT_Is = wallpaperService.getResources().openRawResource(R.raw.walkdown);
        InputStream walkA_Is = wallpaperService.getResources().openRawResource(R.raw.walkupb);
        InputStream walkBA_Is = wallpaperService.getResources().openRawResource(R.raw.walkup);
        InputStream happyIsB = wallpaperService.getResources().openRawResource(R.raw.orom2);
        if (happyIs == null) {
            throw new IOException("Unable to open R.raw.nyan");
        }
        // The finally block closes every one of the six streams even if a decode throws.
        try {
            walk_towards  = Movie.decodeStream(walkT_Is);
            walk_towardsDuration = walk_towards.duration();
            walkB_towards  = Movie.decodeStream(walkBT_Is);
            walkB_towardsDuration = walkB_towards.duration();
            walk_against  = Movie.decodeStream(walkA_Is);
            walk_againstDuration = walk_against.duration();
            walkB_against  = Movie.decodeStream(walkBA_Is);
            walkB_againstDuration = walkB_against.duration();
            happy  = Movie.decodeStream(happyIs);
            happyDuration = happy.duration();
            happyB  = Movie.decodeStream(happyIsB);
            happyBDuration = happyB.duration();
        } finally {
            happyIs.close();
            walkT_Is.close();
            walkBT_Is.close();
            walkA_Is.close();
            walkBA_Is.close();
            happyIsB.close();
        }


        // -1 flags the clock as not started; the first tick clears it.
        mWhen = -1;
    }

    public void setDirection(Point p) {
        mX = p.x;
        mY = p.y;
    }


    /**
     * state picks the animation: 0 walk_towards, 1 walkB_towards, 2 walk_against, 3 walkB_against,
     * 4 happy, 5 happyB. Other values leave mWhen unchanged.
     */
    void tick(int state) {
        // The first call only records the start uptime and shows frame 0. After that every call
        // measures from the same start, so a state change keeps the elapsed time and swaps only
        // the modulus.
        if (mWhen == -1) {
            mWhen = 0;
            mStart = SystemClock.uptimeMillis();
        } else {
            long mDiff = SystemClock.uptimeMillis() - mStart;
            // Example: 1300 ms in with a 600 ms clip gives mWhen = 1300 % 600 = 100. A clip of
            // zero duration makes % throw ArithmeticException.
            if (state == 0){mWhen = (int) (mDiff % walk_towardsDuration);}
            if (state == 1){mWhen = (int) (mDiff % walkB_towardsDuration);}
            if (state == 2){mWhen = (int) (mDiff % walk_againstDuration);}
            if (state == 3){mWhen = (int) (mDiff % walkB_againstDuration);}
            if (state == 4){mWhen = (int) (mDiff % happyDuration);}
            if (state == 5){mWhen = (int) (mDiff % happyBDuration);}
        }
    }
}
