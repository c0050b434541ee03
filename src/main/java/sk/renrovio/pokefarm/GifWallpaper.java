/*
 * Runs an animated live wallpaper in which one of three creature forms walks toward a target point
 * over a day or night background, eats dropped meat, fights monsters that sometimes appear, and
 * watches a cloud drift past. The service builds the shared creature and monster objects and opens
 * the preferences holding the "exp" counter. Each engine draws a frame roughly every 200 ms
 * through nyan, which advances clocks in tick and paints in nyanNyan. nyanNyan calls getClose to
 * move the shown creature, redirect its target and resolve fights. toShow picks the form and only
 * rises, once exp passes 300 and then 3000; eating meat and winning fights add to exp, which is
 * committed at once.
 */
package sk.renrovio.pokefarm;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

public class GifWallpaper extends WallpaperService {
	/**
	 * Tag for the warning logged when an engine cannot be built.
	 */
	static final String TAG = "NYAN";

	/**
	 * Monster slot shared by every engine of this service; createMonster replaces the whole object
	 * rather than resetting it.
	 */
	Monster monster;
	Glutexor glutexo;
	Glurak glurak;
	Glumanda glumi;
	/**
	 * Selects the form that is ticked, moved and drawn: 0, 1 or 2, raised in nyanNyan from the
	 * stored exp.
	 */
	int toShow = 0;
	SharedPreferences userDetails;

	/**
	 * Position of the projectile animation; kept as float so per-frame steps of toShow + 3.5
	 * accumulate without rounding.
	 */
	float tuzX;
	float tuzY;

	/**
	 * True while a projectile is in flight; a new one is launched only when this is false, so at
	 * most one exists.
	 */
	boolean isTuz = false;

	/**
	 * (-20, -20) parks the meat off screen whenever none has been placed; isMeat says whether it
	 * is drawn and sought.
	 */
	Point meat = new Point(-20, -20);
	boolean isMeat = false;

	/**
	 * One static handler shared by all engines, so each engine removes only its own runnable.
	 */
	static final Handler mNyanHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		// An IOException from any constructor is only printed, and the assignments after it do not
		// run.
		try {
			monster = new Monster(this);
			 // The "exp" counter in these preferences decides which form is shown.
			 userDetails = this.getSharedPreferences( "POKEFARM", MODE_PRIVATE
			 );
			glumi = new Glumanda(this);
			glutexo = new Glutexor(this);
			glurak = new Glurak(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Engine onCreateEngine() {
		// Returns null after asking the service to stop when the animation resource cannot be
		// read.
		NyanEngine engine = null;
		try {
			engine = new NyanEngine();
		} catch (IOException e) {
			Log.w(TAG, "Error creating NyanEngine", e);
			stopSelf();
		}
		return engine;
	}

	class NyanEngine extends Engine {
		/**
		 * Projectile animation decoded from R.raw.f; its duration wraps mWhen in tick.
		 */
		private final Movie tuzgolyo;
		private final int tuzgolyoDuration;
		private final Runnable mNintendoRunnable;

		/**
		 * Cloud image and its left edge; cloudX advances one pixel per frame while isCloud is set.
		 */
		Bitmap clouds;
		int cloudX = 0;
		boolean isCloud = false;
		/**
		 * Animation choice for the creature: 0 to 3 are the walking directions set by changeState,
		 * 4 and 5 the two happy animations.
		 */
		int state = 0;
		int x = 200;
		/**
		 * Target the creature walks toward; taps, meat, monsters and the night return point (150,
		 * 150) all overwrite it.
		 */
		Point pointTo = new Point(500, 500);
		Bitmap bg = null;
		Bitmap dark = null;
		Bitmap cave = null;
		Bitmap hamm = null;

		/**
		 * Refreshed by every isNight call; currentHour also sets how many darkness layers are
		 * drawn.
		 */
		Calendar c = null;
		int currentHour = 0;

		/**
		 * mStart is the uptime of the first tick; mWhen is the millisecond offset into the
		 * projectile animation.
		 */
		long mStart;
		int mWhen;

		float mScaleX;
		float mScaleY;
		/**
		 * Surface size from onSurfaceChanged, used to pick portrait or landscape art and to bound
		 * targets.
		 */
		int mHeight;
		int mWidth;

		NyanEngine() throws IOException {
			super();
			// Wallpaper engines get no touches unless asked; onTouchEvent drops the meat.
			setTouchEventsEnabled(true);

			final InputStream is = getResources().openRawResource(R.raw.f);
			if (is == null) {
				throw new IOException("Unable to open R.raw.nyan");
			}
			// The stream is closed in finally even if decoding throws; the duration is read once
			// here.
			try {
				tuzgolyo = Movie.decodeStream(is);
				tuzgolyoDuration = tuzgolyo.duration();
			} finally {
				is.close();
			}

			// -1 tells tick the clock has not started yet.
			mWhen = -1;
			// Held in a field so the same instance can be removed from the shared handler.
			mNintendoRunnable = new Runnable() {
				@Override
				public void run() {
					nyan();
				}
			};
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Drops any pending frame so the handler never draws for a destroyed engine.
			mNyanHandler.removeCallbacks(mNintendoRunnable);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Showing the wallpaper draws at once and restarts the loop; hiding it cancels the
			// next frame.
			if (visible) {
				nyan();
			} else {
				mNyanHandler.removeCallbacks(mNintendoRunnable);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Ratio of surface to animation size, e.g. a 720-pixel-wide surface over a
			// 240-pixel-wide animation gives 3.0.
			mScaleX = (float) width / (tuzgolyo.width() * 1.0f);
			mScaleY = (float) height / (tuzgolyo.height() * 1.0f);
			mHeight = height;
			mWidth = width;
			// Bitmaps sized for the old surface are recycled and nulled before the new size is
			// decoded.
			if (bg != null) {
				bg.recycle();
			}
			if (cave != null) {
				cave.recycle();
			}
			if (hamm != null) {
				hamm.recycle();
			}
			if (dark != null) {
				dark.recycle();
			}
			if (clouds != null) {
				clouds.recycle();
			}

			bg = null;
			cave = null;
			hamm = null;
			dark = null;
			clouds = null;

			// Taller-than-wide surfaces use the palm art; backgrounds are sampled to the surface,
			// while cave, meat and clouds load at resource size.
			if (mHeight > mWidth) {
				this.bg = Helper.decodeSampledBitmapFromResource(
						getResources(), R.drawable.palmbg, mWidth, mHeight);
				this.dark = Helper.decodeSampledBitmapFromResource(
						getResources(), R.drawable.palmdark, mWidth, mHeight);
			} else {
				this.bg = Helper.decodeSampledBitmapFromResource(
						getResources(), R.drawable.bgg, mWidth, mHeight);
				this.dark = Helper.decodeSampledBitmapFromResource(
						getResources(), R.drawable.dark, mWidth, mHeight);
			}

			this.cave = BitmapFactory.decodeResource(getResources(),
					R.drawable.cave);
			this.hamm = BitmapFactory.decodeResource(getResources(),
					R.drawable.meat);
			this.clouds = BitmapFactory.decodeResource(getResources(),
					R.drawable.clouds);

			// Draws at once so the new size shows without waiting for the next scheduled frame.
			nyan();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
			// Page swipes only trigger a redraw; offsets do not shift anything drawn.
			nyan();
		}

		/**
		 * One frame: advance the clocks, draw if a canvas is available, then reschedule.
		 */
		void nyan() {
			tick();

			final SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				// lockCanvas can return null when the surface is not ready; the frame is then
				// skipped and only a locked canvas is posted.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					nyanNyan(canvas);
				}
			} finally {
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
			}

			// Removing before posting leaves exactly one pending frame even when several callbacks
			// call nyan.
			mNyanHandler.removeCallbacks(mNintendoRunnable);
			if (isVisible()) {
				mNyanHandler.postDelayed(mNintendoRunnable, 200);
			}
		}

		/**
		 * The first call only starts the clock; from then on every call also ticks the monster and
		 * the shown form with the current state.
		 */
		void tick() {
			if (mWhen == -1L) {
				mWhen = 0;
				mStart = SystemClock.uptimeMillis();
			} else {
				final long diff = SystemClock.uptimeMillis() - mStart;
				// e.g. 2500 ms elapsed with a 1000 ms animation gives mWhen 500.
				mWhen = (int) (diff % tuzgolyoDuration);
				monster.tick(0);

				if (toShow == 0)
					glumi.tick(state);
				if (toShow == 1)
					glutexo.tick(state);
				if (toShow == 2)
					glurak.tick(state);
			}
		}

		/**
		 * Maps where pointTo lies relative to the shown creature to a walking state; later
		 * matching tests override earlier ones. Left-above gives 2, right-below 1, left-below 0,
		 * right-above 3; straight above 3, straight below 1, directly left 0, directly right 1.
		 * When pointTo equals the creature position no test matches and state is kept.
		 */
		void changeState() {

			if (toShow == 0) {

				if (pointTo.x < glumi.mX && pointTo.y < glumi.mY)
					state = 2;

				if (pointTo.x > glumi.mX && pointTo.y > glumi.mY)
					state = 1;

				if (pointTo.x < glumi.mX && pointTo.y > glumi.mY)
					state = 0;

				if (pointTo.x > glumi.mX && pointTo.y < glumi.mY)
					state = 3;

				if (pointTo.x == glumi.mX && pointTo.y < glumi.mY)
					state = 3;

				if (pointTo.x == glumi.mX && pointTo.y > glumi.mY)
					state = 1;

				if (pointTo.x < glumi.mX && pointTo.y == glumi.mY)
					state = 0;

				if (pointTo.x > glumi.mX && pointTo.y == glumi.mY)
					state = 1;

				if (pointTo.x == glumi.mX) {
					if (pointTo.y < glumi.mY)
						;
					else
						;
				}
			}

			// Same mapping, measured from glutexo.
			if (toShow == 1) {

				if (pointTo.x < glutexo.mX && pointTo.y < glutexo.mY)
					state = 2;

				if (pointTo.x > glutexo.mX && pointTo.y > glutexo.mY)
					state = 1;

				if (pointTo.x < glutexo.mX && pointTo.y > glutexo.mY)
					state = 0;

				if (pointTo.x > glutexo.mX && pointTo.y < glutexo.mY)
					state = 3;

				if (pointTo.x == glutexo.mX && pointTo.y < glutexo.mY)
					state = 3;

				if (pointTo.x == glutexo.mX && pointTo.y > glutexo.mY)
					state = 1;

				if (pointTo.x < glutexo.mX && pointTo.y == glutexo.mY)
					state = 0;

				if (pointTo.x > glutexo.mX && pointTo.y == glutexo.mY)
					state = 1;

				if (pointTo.x == glutexo.mX) {
					if (pointTo.y < glutexo.mY)
						;
					else
						;
				}
			}

			// Same mapping, measured from glurak.
			if (toShow == 2) {

				if (pointTo.x < glurak.mX && pointTo.y < glurak.mY)
					state = 2;

				if (pointTo.x > glurak.mX && pointTo.y > glurak.mY)
					state = 1;

				if (pointTo.x < glurak.mX && pointTo.y > glurak.mY)
					state = 0;

				if (pointTo.x > glurak.mX && pointTo.y < glurak.mY)
					state = 3;

				if (pointTo.x == glurak.mX && pointTo.y < glurak.mY)
					state = 3;

				if (pointTo.x == glurak.mX && pointTo.y > glurak.mY)
					state = 1;

				if (pointTo.x < glurak.mX && pointTo.y == glurak.mY)
					state = 0;

				if (pointTo.x > glurak.mX && pointTo.y == glurak.mY)
					state = 1;

				if (pointTo.x == glurak.mX) {
					if (pointTo.y < glurak.mY)
						;
					else
						;
				}
			}

		}

		/**
		 * Returns the creature's next position, one step toward pointTo on both axes, and as side
		 * effects advances the cloud, sets state, retargets and runs the fight, possibly writing
		 * exp.
		 */
		Point getClose(int startX, int startY) {
			Point point = new Point();

			// The state is chosen from the target as it stands before this frame's retargeting.
			changeState();

			// Move the cloud across the screen
			if (isCloud) {
				// Once past the right edge the cloud is hidden and parked at -50 until createCloud
				// restarts it.
				cloudX++;
				if (cloudX > mWidth) {
					isCloud = false;
					cloudX = -50;
				}
			}

			// Glumanda
			if (toShow == 0) {

				// Steps 2 pixels per axis, so movement is diagonal; e.g. creature at (100, 100)
				// with target (300, 50) gives (102, 98). Equal coordinates fall to the minus
				// branch.
				if (pointTo.x > startX)
					point.x = glumi.mX + 2;
				else
					point.x = glumi.mX - 2;

				if (pointTo.y > startY)
					point.y = glumi.mY + 2;
				else
					point.y = glumi.mY - 2;

				// Meat becomes the target only once the creature has reached its current target,
				// so a walk in progress finishes first.
				if (isMeat) {
					if (!isClose(pointTo, meat)
							&& isClose(pointTo,
									new Point(glumi.mX, glumi.mY))) {
						pointTo.x = meat.x;
						pointTo.y = meat.y;
					}
				}

				// With no meat, reaching the target sends the creature to (150, 150) at night; by
				// day it switches to the happy state.
				if (!isMeat) {
					if (isClose(pointTo, new Point(glumi.mX, glumi.mY))) {
						if (isNight()) {
							pointTo.x = 150;
							pointTo.y = 150;
						}
						else
							state = 4;
					}

				}

				// A monster overrides other targets: chase it until within 55 pixels on both axes,
				// then stand still and fire; the launch point is offset 12 pixels for this form.
				if (monster.isMonster) {
					if (!isBattleClose(new Point(monster.mX, monster.mY),
							new Point(glumi.mX, glumi.mY))) {

						pointTo.x = monster.mX;
						pointTo.y = monster.mY;

					} else {
						// Fire!
						if (!isTuz) {
							tuzX = glumi.mX + 12;
							tuzY = glumi.mY + 12;
							isTuz = true;
							pointTo.x = glumi.mX;
							pointTo.y = glumi.mY;
						} else {
							pointTo.x = glumi.mX;
							pointTo.y = glumi.mY;
						}

					}
				}

			}
			// Glutexo
			if (toShow == 1) {

				if (pointTo.x > startX)
					point.x = glutexo.mX + 2;
				else
					point.x = glutexo.mX - 2;

				if (pointTo.y > startY)
					point.y = glutexo.mY + 2;
				else
					point.y = glutexo.mY - 2;

				if (isMeat) {

					if (!isClose(pointTo, meat)
							&& isClose(pointTo, new Point(glutexo.mX,
									glutexo.mY))) {

						pointTo.x = meat.x;
						pointTo.y = meat.y;
					}
				}

				// By day this form picks one of its two happy states at random on arrival.
				if (!isMeat) {

					if (isClose(pointTo, new Point(glutexo.mX, glutexo.mY))) {
						if (isNight()) {
							pointTo.x = 150;
							pointTo.y = 150;
						} else if (new Random().nextBoolean())
							state = 4;
						else
							state = 5;

					}

				}

				// Same chase and fire rule as the first form, with a 15-pixel launch offset.
				if (monster.isMonster) {
					if (!isBattleClose(new Point(monster.mX, monster.mY),
							new Point(glutexo.mX, glutexo.mY))) {

						pointTo.x = monster.mX;
						pointTo.y = monster.mY;
					} else {
						// Fire!
						if (!isTuz) {
							tuzX = glutexo.mX + 15;
							tuzY = glutexo.mY + 15;
							isTuz = true;
							pointTo.x = glutexo.mX;
							pointTo.y = glutexo.mY;
						} else {
							pointTo.x = glutexo.mX;
							pointTo.y = glutexo.mY;
						}
					}
				}

			}

			// Glurak
			if (toShow == 2) {

				// This form steps 4 pixels per axis per frame, twice the other forms.
				if (pointTo.x > startX)
					point.x = glurak.mX + 4;
				else
					point.x = glurak.mX - 4;

				if (pointTo.y > startY)
					point.y = glurak.mY + 4;
				else
					point.y = glurak.mY - 4;

				if (isMeat) {
					if (!isClose(pointTo, meat)
							&& isClose(pointTo,
									new Point(glurak.mX, glurak.mY))) {
						pointTo.x = meat.x;
						pointTo.y = meat.y;
					}
				}

				if (!isMeat) {
					if (isClose(pointTo, new Point(glurak.mX, glurak.mY))) {
						if (isNight()) {
							pointTo.x = 150;
							pointTo.y = 150;
						} else if (new Random().nextBoolean())
							state = 4;
						else
							state = 5;

					}

				}

				// Same chase and fire rule, with a 17-pixel launch offset.
				if (monster.isMonster) {
					if (!isBattleClose(new Point(monster.mX, monster.mY),
							new Point(glurak.mX, glurak.mY))) {

						pointTo.x = monster.mX;
						pointTo.y = monster.mY;
					} else {
						// Fire!
						if (!isTuz) {
							tuzX = glurak.mX + 17;
							tuzY = glurak.mY + 17;
							isTuz = true;
							pointTo.x = glurak.mX;
							pointTo.y = glurak.mY;
						} else {
							pointTo.x = glurak.mX;
							pointTo.y = glurak.mY;
						}
					}
				}

			}

			// !!!!!!! FIGHTING LOGIC
			if (monster.isMonster && isTuz)
				if (!isClose(
						new Point(monster.mX + 15, monster.mY + 15),
						new Point((int) tuzX + 6, (int) tuzY + 6))) {

					// The projectile's centre (+6) closes on the monster's centre (+15) by toShow
					// + 3.5 per axis per frame: 3.5, 4.5 or 5.5. Within 10 pixels it hits for 1, 2
					// or 4 life and is cleared.
					if (monster.mX + 15 > tuzX + 6)
						tuzX += toShow + 3.5;
					if (monster.mX + 15 < tuzX + 6)
						tuzX -= toShow + 3.5;

					if (monster.mY + 15 > tuzY + 6)
						tuzY += toShow + 3.5;
					if (monster.mY + 15 < tuzY + 6)
						tuzY -= toShow + 3.5;
				} else {
					if (toShow == 0)
						monster.life--;
					if (toShow == 1)
						monster.life -= 2;
					if (toShow == 2)
						monster.life -= 4;
					isTuz = false;
				}

			// A win adds 3 exp, written synchronously by commit, and ends the fight; life is reset
			// to 22 for the next spawn.
			if (monster.life <= 0) {
				// WIN
				monster.isAlive = false;
				monster.isMonster = false;
				isTuz = false;

				userDetails.edit().putInt("exp", userDetails.getInt("exp", 0) + 3).commit();

				monster.life = 22;
			}

			// A target outside the surface, such as a monster position past an edge, ends any
			// fight and resets that coordinate to 250.
			if (pointTo.x < 0 || pointTo.x > mWidth) {
				monster.isAlive = false;
				monster.isMonster = false;
				isTuz = false;
				pointTo.x = 250;

			}
			if (pointTo.y < 0 || pointTo.y > mHeight) {
				monster.isAlive = false;
				monster.isMonster = false;
				isTuz = false;
				pointTo.y = 250;

			}

			return point;
		}

		/**
		 * Box test rather than a distance: both axis gaps must be under 55 pixels.
		 */
		boolean isBattleClose(Point a, Point b) {
			if (Math.abs(a.x - b.x) < 55 && Math.abs(a.y - b.y) < 55)
				return true;
			else
				return false;
		}

		/**
		 * Same box test with a 10-pixel reach, used for arrival, meat and projectile hits.
		 */
		boolean isClose(Point a, Point b) {
			if (Math.abs(a.x - b.x) < 10 && Math.abs(a.y - b.y) < 10)
				return true;
			else
				return false;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);

			// Every touch event, not only a press, retargets the creature unless a monster is
			// present.
			if (!monster.isMonster){
		
					pointTo.x = (int) event.getX();
					pointTo.y = (int) event.getY();

			

			}

			// The first touch also drops meat there; while meat is out, later touches leave it in
			// place.
			if (!isMeat) {
				meat.x = (int) event.getX();
				meat.y = (int) event.getY();
				isMeat = true;
			}

		}

		/**
		 * Meat counts as eaten within 10 pixels on both axes; it is parked off screen and exp
		 * rises by 1 for the first form, 3 for the others.
		 */
		void checkMeat() {
			// Check if eating meat
			if (toShow == 0)
				if (Math.abs(meat.x - glumi.mX) < 10
						&& Math.abs(meat.y - glumi.mY) < 10) {
					isMeat = false;
					meat.x = -20;
					meat.y = -20;

					 userDetails.edit().putInt("exp", userDetails.getInt("exp", 0)
					 + 1).commit();
			 
				}

			// Check if eating meat
			if (toShow == 1)
				if (Math.abs(meat.x - glutexo.mX) < 10
						&& Math.abs(meat.y - glutexo.mY) < 10) {
					isMeat = false;
					meat.x = -20;
					meat.y = -20;

					 userDetails.edit().putInt("exp", userDetails.getInt("exp", 0)
					 + 3).commit();
			 
				}

			// Check if eating meat
			if (toShow == 2)
				if (Math.abs(meat.x - glurak.mX) < 10
						&& Math.abs(meat.y - glurak.mY) < 10) {
					isMeat = false;
					meat.x = -20;
					meat.y = -20;
					 userDetails.edit().putInt("exp", userDetails.getInt("exp", 0)
					 + 3).commit();
			 
				}
		}

		/**
		 * Chooses backgrounds by orientation as onSurfaceChanged does; clouds are not decoded
		 * here.
		 */
		private void initBitmaps() {
			if (mHeight > mWidth) {
				this.bg = Helper.decodeSampledBitmapFromResource(
						getResources(), R.drawable.palmbg, mWidth, mHeight);
				this.dark = Helper.decodeSampledBitmapFromResource(
						getResources(), R.drawable.palmdark, mWidth, mHeight);
			} else {
				this.bg = Helper.decodeSampledBitmapFromResource(
						getResources(), R.drawable.bgg, mWidth, mHeight);
				this.dark = Helper.decodeSampledBitmapFromResource(
						getResources(), R.drawable.dark, mWidth, mHeight);
			}

			this.cave = BitmapFactory.decodeResource(getResources(),
					R.drawable.cave);
			this.hamm = BitmapFactory.decodeResource(getResources(),
					R.drawable.meat);

		}

		/**
		 * Paints in a fixed order: background, monster, projectile, meat, darkness layers,
		 * creature, cave, cloud; later layers cover earlier ones.
		 */
		void nyanNyan(Canvas canvas) {

			canvas.save();

			boolean isNight = isNight();

			// Both checks run in order, so exp 3500 with toShow 0 goes to 1 and then 2 in the same
			// frame.
			if (toShow == 0)
				if (userDetails.getInt("exp", 0) > 300)
					toShow = 1;

			if (toShow == 1)
				if (userDetails.getInt("exp", 0) > 3000)
					toShow = 2;

			canvas.drawBitmap(bg, new Matrix(), new Paint());

			// Draw monster
			if (monster.isMonster) {

				// Spawn life is 12 or 22, so a monster walks only after losing some. Below 11 it
				// moves one pixel per frame vertically away from the creature's row until its y is
				// at most 100, then horizontally: rightward while at or right of the creature and
				// within width - 20, otherwise leftward.
				if (monster.isAlive) {
					if (monster.life < 11) {

						if (toShow == 0) {

							if (monster.mY > 100) {
								if (monster.mY < glumi.mY) {
									monster.walk_fel.setTime(monster.mWhen);
									monster.mY--;
									monster.walk_fel.draw(canvas, monster.mX,
											monster.mY);
								} else {
									monster.walk_le.setTime(monster.mWhen);
									monster.mY++;
									monster.walk_le.draw(canvas, monster.mX,
											monster.mY);
								}
							} else {
								if (monster.mX <= mWidth - 20
										&& monster.mX >= glumi.mX) {

									monster.walk_jobb.setTime(monster.mWhen);

									monster.mX++;
									monster.walk_jobb.draw(canvas, monster.mX,
											monster.mY);

								} else {

									monster.walk_bal.setTime(monster.mWhen);

									monster.mX--;
									monster.walk_bal.draw(canvas, monster.mX,
											monster.mY);

								}
							}

						}

						if (toShow == 1) {

							if (monster.mY > 100) {
								if (monster.mY < glutexo.mY) {
									monster.walk_fel.setTime(monster.mWhen);
									monster.mY--;
									monster.walk_fel.draw(canvas, monster.mX,
											monster.mY);
								} else {
									monster.walk_le.setTime(monster.mWhen);
									monster.mY++;
									monster.walk_le.draw(canvas, monster.mX,
											monster.mY);
								}
							} else {
								if (monster.mX <= mWidth - 20
										&& monster.mX >= glutexo.mX) {

									monster.walk_jobb.setTime(monster.mWhen);

									monster.mX++;
									monster.walk_jobb.draw(canvas, monster.mX,
											monster.mY);

								} else {

									monster.walk_bal.setTime(monster.mWhen);

									monster.mX--;
									monster.walk_bal.draw(canvas, monster.mX,
											monster.mY);

								}
							}

						}

						if (toShow == 2) {

							if (monster.mY > 100) {
								if (monster.mY < glurak.mY) {
									monster.walk_fel.setTime(monster.mWhen);
									monster.mY--;
									monster.walk_fel.draw(canvas, monster.mX,
											monster.mY);
								} else {
									monster.walk_le.setTime(monster.mWhen);
									monster.mY++;
									monster.walk_le.draw(canvas, monster.mX,
											monster.mY);
								}
							} else {
								if (monster.mX <= mWidth - 20
										&& monster.mX >= glurak.mX) {

									monster.walk_jobb.setTime(monster.mWhen);

									monster.mX++;
									monster.walk_jobb.draw(canvas, monster.mX,
											monster.mY);

								} else {

									monster.walk_bal.setTime(monster.mWhen);

									monster.mX--;
									monster.walk_bal.draw(canvas, monster.mX,
											monster.mY);

								}
							}

						}

					} else {
						// A monster with 11 or more life drifts down one pixel per frame.
						monster.walk_le.setTime(monster.mWhen);
						monster.mY++;
						monster.walk_le.draw(canvas, monster.mX, monster.mY);
					}
				}

			} else {
				// Chance to spawn monster
				if (isNight) {
					// nextInt matches one value of 1500, so a spawn chance per frame; by day 1 in
					// 500, about once per 100 seconds at five frames a second.
					if (new Random().nextInt(1500) == 8)
						createMonster();
				} else {
					if (new Random().nextInt(500) == 8)
						createMonster();

					
					 // Clouds start only by day, only when none is showing, 1 in 2000 per frame.
					 if (isCloud ==false &&			 
							 new Random().nextInt(2000) == 8)
					 createCloud();
				}

			}

			// The projectile shares the engine clock, so its frame follows mWhen.
			if (isTuz) {
				tuzgolyo.setTime(mWhen);
				tuzgolyo.draw(canvas, tuzX, tuzY);
			}

			if (isMeat) {

				Matrix morpheus = new Matrix();
				morpheus.postTranslate(meat.x, meat.y);
				canvas.drawBitmap(hamm, morpheus, new Paint());

				// Eating is checked after drawing, so the meat still shows on the frame it is
				// eaten.
				checkMeat();
			}

			if (isNight) {
				// Stacks one darkness copy per hour past 19 or before 6: 23:00 and 02:00 both give
				// 4, 05:00 gives 1.
				if (currentHour > 19) {
					for (int i = 0; i < currentHour - 19; i++)
						canvas.drawBitmap(dark, new Matrix(), new Paint());
				}

				if (currentHour < 6) {
					for (int i = 0; i < 6 - currentHour; i++)
						canvas.drawBitmap(dark, new Matrix(), new Paint());
				}

			}


			if (toShow == 0) {

				// Moving happens before drawing, so the creature is drawn at its new position.
				Point point = getClose(glumi.mX, glumi.mY);

				glumi.setDirection(point);

				// Near the night point, with x from 149 to 151, y 149 or 150, or y 151 at night,
				// the happy animation is shown whatever the state.
				if (!(glumi.mX == 149 || glumi.mY == 149 || glumi.mX == 150
						|| glumi.mY == 150 || glumi.mX == 151 || (glumi.mY == 151 && isNight))) {
					if (state == 0) {

						glumi.walk_towards.setTime(glumi.mWhen);
						glumi.walk_towards.draw(canvas, glumi.mX, glumi.mY);
					}
					if (state == 1) {

						glumi.walkB_towards.setTime(glumi.mWhen);
						glumi.walkB_towards.draw(canvas, glumi.mX, glumi.mY);
					}
					if (state == 2) {

						glumi.walk_against.setTime(glumi.mWhen);
						glumi.walk_against.draw(canvas, glumi.mX, glumi.mY);
					}
					if (state == 3) {

						glumi.walkB_against.setTime(glumi.mWhen);
						glumi.walkB_against.draw(canvas, glumi.mX, glumi.mY);
					}
					if (state == 4) {

						glumi.happy.setTime(glumi.mWhen);
						glumi.happy.draw(canvas, glumi.mX, glumi.mY);
					}
				} else {
					glumi.happy.setTime(glumi.mWhen);
					glumi.happy.draw(canvas, glumi.mX, glumi.mY);
				}

			}

			// Same flow; this form also has state 5 and uses happyB near the night point.
			if (toShow == 1) {

				Point point = getClose(glutexo.mX, glutexo.mY);

				glutexo.setDirection(point);

				if (!(glutexo.mX == 149 || glutexo.mY == 149 || glutexo.mX == 150
						|| glutexo.mY == 150 || glutexo.mX == 151 || (glutexo.mY == 151 && isNight))) {
					if (state == 0) {

						glutexo.walk_towards.setTime(glutexo.mWhen);
						glutexo.walk_towards.draw(canvas, glutexo.mX, glutexo.mY);
					}
					if (state == 1) {

						glutexo.walkB_towards.setTime(glutexo.mWhen);
						glutexo.walkB_towards.draw(canvas, glutexo.mX, glutexo.mY);
					}
					if (state == 2) {

						glutexo.walk_against.setTime(glutexo.mWhen);
						glutexo.walk_against.draw(canvas, glutexo.mX, glutexo.mY);
					}
					if (state == 3) {

						glutexo.walkB_against.setTime(glutexo.mWhen);
						glutexo.walkB_against.draw(canvas, glutexo.mX, glutexo.mY);
					}
					if (state == 4) {

						glutexo.happy.setTime(glutexo.mWhen);
						glutexo.happy.draw(canvas, glutexo.mX, glutexo.mY);
					}
					
					if (state == 5) {

						glutexo.happyB.setTime(glutexo.mWhen);
						glutexo.happyB.draw(canvas, glutexo.mX, glutexo.mY);
					}
				} else {
					glutexo.happyB.setTime(glutexo.mWhen);
					glutexo.happyB.draw(canvas, glutexo.mX, glutexo.mY);
				}
			}

			
			// Same flow; near the night point this form shows its walk_against animation.
			if (toShow == 2) {

				Point point = getClose(glurak.mX, glurak.mY);

				glurak.setDirection(point);

				if (!(glurak.mX == 149 || glurak.mY == 149 || glurak.mX == 150
						|| glurak.mY == 150 || glurak.mX == 151 || (glurak.mY == 151 && isNight))) {
					if (state == 0) {

						glurak.walk_towards.setTime(glurak.mWhen);
						glurak.walk_towards.draw(canvas, glurak.mX, glurak.mY);
					}
					if (state == 1) {

						glurak.walkB_towards.setTime(glurak.mWhen);
						glurak.walkB_towards.draw(canvas, glurak.mX, glurak.mY);
					}
					if (state == 2) {

						glurak.walk_against.setTime(glurak.mWhen);
						glurak.walk_against.draw(canvas, glurak.mX, glurak.mY);
					}
					if (state == 3) {

						glurak.walkB_against.setTime(glurak.mWhen);
						glurak.walkB_against.draw(canvas, glurak.mX, glurak.mY);
					}
					if (state == 4) {

						glurak.happy.setTime(glurak.mWhen);
						glurak.happy.draw(canvas, glurak.mX, glurak.mY);
					}
					
					if (state == 5) {

						glurak.happyB.setTime(glurak.mWhen);
						glurak.happyB.draw(canvas, glurak.mX, glurak.mY);
					}
				} else {

					glurak.walk_against.setTime(glurak.mWhen);
					glurak.walk_against.draw(canvas, glurak.mX, glurak.mY);
				}

			
			}
			
			// Draw cave
			Matrix neo = new Matrix();
			// The cave is drawn at (135, 135) after the creature, so it covers a creature waiting
			// near (150, 150).
			neo.postTranslate(135, 135);
			canvas.drawBitmap(cave, neo, new Paint());

			if (isCloud) {
				Matrix morpheus = new Matrix();
				// The cloud crosses the vertical middle and is drawn last, over everything else.
				morpheus.postTranslate(cloudX, mHeight / 2);

				if (clouds != null)
					canvas.drawBitmap(clouds, morpheus, new Paint());
			}

			// Matches the save at the start of the frame.
			canvas.restore();
		}

		/**
		 * Night runs from 20:00 through 05:59; each call also refreshes currentHour.
		 */
		private boolean isNight() {
			c = Calendar.getInstance();
			currentHour = c.get(Calendar.HOUR_OF_DAY);

			if (currentHour > 19 || currentHour < 6)
				return true;
			else
				return false;

		}

		private void createCloud() {
			isCloud = true;
			// Starting at -350 lets the cloud slide in from beyond the left edge.
			cloudX = -350;

		}

		/**
		 * Spawns a fresh monster at y 20 with 22 life, or 12 while the first form is shown.
		 */
		private void createMonster() {
			try {
				GifWallpaper.this.monster = null;
				GifWallpaper.this.monster = new Monster(GifWallpaper.this);
				GifWallpaper.this.monster.isMonster = true;
				GifWallpaper.this.monster.isAlive = true;
				GifWallpaper.this.monster.life = 22;

				if (toShow == 0)
					GifWallpaper.this.monster.life = 12;

				// x falls in 50 to mWidth - 21, e.g. 50 to 669 on a 720-pixel surface; nextInt
				// requires mWidth above 70.
				GifWallpaper.this.monster.mX = new Random()
						.nextInt(mWidth - 70) + 50;
				GifWallpaper.this.monster.mY = 20;

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
