/*
 * Loads one randomly chosen enemy creature with four directional walk clips and keeps a clock for
 * playing them. The constructor picks the kind with two coin flips and decodes its four raw
 * resources into Movie fields. It keeps one clip's duration for timing, and tick turns elapsed
 * uptime into a frame offset mWhen. Position starts at -1,-1 and setDirection overwrites it;
 * callers read the public fields to draw.
 */
package sk.renrovio.pokefarm;

import android.graphics.Movie;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Monster {
	/**
	 * Created when the class is first loaded, so it binds to the Looper of that thread.
	 */
	final static Handler mNyanHandler = new Handler();
	public Movie walk_jobb = null;
	public Movie walk_bal = null;
	public Movie walk_fel = null;
	public Movie walk_le = null;
	public boolean isMonster = false;
	public int life = 22;
	public boolean isAlive = true;
	int monster = 0;
	public int mX = -1;
	public int mY = -1;
	private int monster_Duration;
	long mStart;
	int mWhen;
    
    public Monster(WallpaperService wallpaperService) throws IOException {
        InputStream  walkT_Is;
        InputStream walkBT_Is;
        InputStream walkA_Is;
        InputStream walkBA_Is;
        // Pick one of four monster kinds at random
        if (new Random().nextBoolean()){
        	
        	// Two independent flips give each of the four kinds a one-in-four chance.
        	if (new Random().nextBoolean()) {
        		walkT_Is = wallpaperService.getResources().openRawResource(R.raw.gombajobb);
            walkBT_Is = wallpaperService.getResources().openRawResource(R.raw.gombafel);
            walkA_Is = wallpaperService.getResources().openRawResource(R.raw.gombabal);
            walkBA_Is = wallpaperService.getResources().openRawResource(R.raw.gombale);
        	} else {
        		walkT_Is = wallpaperService.getResources().openRawResource(R.raw.frogjobb);
                walkBT_Is = wallpaperService.getResources().openRawResource(R.raw.frogfel);
                walkA_Is = wallpaperService.getResources().openRawResource(R.raw.frogbal);
                walkBA_Is = wallpaperService.getResources().openRawResource(R.raw.frogle);
        	}
        }
        else {
        	if (new Random().nextBoolean()) {
        		walkT_Is = wallpaperService.getResources().openRawResource(R.raw.wolfjob);
                walkBT_Is = wallpaperService.getResources().openRawResource(R.raw.wolffel);
                walkA_Is = wallpaperService.getResources().openRawResource(R.raw.wolfbal);
                walkBA_Is = wallpaperService.getResources().openRawResource(R.raw.wolfle);
        	} else {
        		walkT_Is = wallpaperService.getResources().openRawResource(R.raw.wormjobb);
                walkBT_Is = wallpaperService.getResources().openRawResource(R.raw.wormfel);
                walkA_Is = wallpaperService.getResources().openRawResource(R.raw.wormbal);
                walkBA_Is = wallpaperService.getResources().openRawResource(R.raw.wormle);
        	}
        }
        // Only the first stream is checked; all four are closed in the finally block.
        if (walkT_Is == null) {
            throw new IOException("Unable to open R.raw.nyan");
        }
        try {
            // Streams map to fields in this order: first to walk_jobb, second to walk_fel, third
            // to walk_bal, fourth to walk_le, which differs from the stream variable names.
            walk_jobb  = Movie.decodeStream(walkT_Is);
            walk_fel  = Movie.decodeStream(walkBT_Is);
            walk_bal  = Movie.decodeStream(walkA_Is);
            walk_le  = Movie.decodeStream(walkBA_Is);
            // Only walk_le's duration is kept, and tick wraps every clip by it.
            monster_Duration = walk_le.duration();
        } finally {
            walkT_Is.close();
            walkBT_Is.close();
            walkA_Is.close();
            walkBA_Is.close();
        }


        // -1 means the clock has not started; the first tick replaces it.
        mWhen = -1;
    }

    public void setDirection(Point p) {
        mX = p.x;
        mY = p.y;
    }


    /**
     * state is ignored here. The clock starts on the first call, and later calls set mWhen to the
     * elapsed time modulo monster_Duration; for example, 1700 ms with an 800 ms clip gives 100. A
     * zero duration makes % throw ArithmeticException.
     */
    void tick(int state) {
        if (mWhen == -1) {
            mWhen = 0;
            mStart = SystemClock.uptimeMillis();
        } else {
            long mDiff = SystemClock.uptimeMillis() - mStart;
            mWhen = (int) (mDiff % monster_Duration);
            
        }
    }
}
