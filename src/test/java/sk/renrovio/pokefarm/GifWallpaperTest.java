/*
 * Drives the live wallpaper's engine one frame at a time under Robolectric and checks what it
 * draws and decides. Each frame() runs tick and then draws onto the 480x800 screen bitmap, so
 * assertions read sampled pixels, engine and service fields, and the exp stored in the POKEFARM
 * preferences. Waiting loops stop after BUDGET frames, and the local hour is set by moving the
 * default time zone, which is restored after each test.
 */
package sk.renrovio.pokefarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class GifWallpaperTest {

    /**
     * Expected pixel colours: the two backgrounds, the cave, and the sprite of each of the three
     * forms in order.
     */
    static final int PALM = 0xFF8BC34A, SKY = 0xFF4FC3F7, CAVE = 0xFF4E342E;
    static final int ORANGE = 0xFFFF9800, BLUE = 0xFF1E88E5, PURPLE = 0xFF8E24AA;
    /**
     * Cap on frames for a waiting loop, so a behaviour that never comes ends in a failed assertion
     * rather than a hang.
     */
    static final int BUDGET = 20000;

    /**
     * Read when the test object is made, before start() moves the zone, so restoreZone can put it
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private GifWallpaper service;
    private GifWallpaper.NyanEngine engine;
    private SharedPreferences prefs;
    private final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

    @Before
    public void start() {
        // Noon is set before the service is made, so every test begins by day unless it moves the
        // hour itself.
        atHour(12);
        service = Robolectric.setupService(GifWallpaper.class);
        engine = (GifWallpaper.NyanEngine) service.onCreateEngine();
        prefs = service.getSharedPreferences("POKEFARM", 0);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local hour is the given one. */
    private static void atHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // floorMod keeps the difference in 0..23 and the next line folds it into -11..12; e.g. UTC
        // hour 3 and wanted hour 22 give 19, hence GMT-5.
        int offset = Math.floorMod(hour - utc, 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
    }

    private void frame() {
        engine.tick();
        engine.nyanNyan(new Canvas(screen));
    }

    private int exp() {
        return prefs.getInt("exp", 0);
    }

    @Test
    public void runsAsARegisteredWallpaperAndDrawsFrames() {
        ResolveInfo info = service.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA).get(0);
        assertEquals(GifWallpaper.class.getName(), info.serviceInfo.name);
        assertEquals(R.xml.nintendo, info.serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));

        for (Movie movie : new Movie[] {service.monster.walk_le, service.glumi.happy,
                service.glutexo.happyB, service.glurak.walk_towards}) {
            assertTrue(movie.duration() > 0);
        }

        // Portrait gets the palm background at the surface width and a dark layer of alpha 0x40
        // whose colour differs from landscape's, which is plain black at that alpha.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 240, 400);
        assertEquals(PALM, engine.bg.getPixel(0, 0));
        assertEquals(240, engine.bg.getWidth());
        int palmDark = engine.dark.getPixel(0, 0);
        assertEquals(0x40, palmDark >>> 24);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);
        assertEquals(SKY, engine.bg.getPixel(0, 0));
        assertEquals(0x40000000, engine.dark.getPixel(0, 0));
        assertNotEquals(palmDark, engine.dark.getPixel(0, 0));
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);

        frame();
        assertEquals(PALM, screen.getPixel(0, 0));
        assertEquals(ORANGE, screen.getPixel(service.glumi.mX + 12, service.glumi.mY + 12));
        // At noon the frame shows the background at the corner, the first form's sprite 12 px
        // inside its position, and the cave colour at (140, 140).
        assertEquals(CAVE, screen.getPixel(140, 140));

        // Nothing here attaches the engine to a window, so the framework field behind isVisible()
        // is set by hand.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        engine.onVisibilityChanged(true);
        // While visible, the next frame is queued on the main looper 200 ms ahead; hiding and
        // destroying each leave nothing queued.
        assertEquals(Duration.ofMillis(200), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .minusMillis(SystemClock.uptimeMillis()));
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void aTouchDropsMeatThatTheCreatureWalksToAndEats() {
        assertEquals(0, ReflectionHelpers.<Integer>getField(engine, "mWindowFlags")
                & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 260, 260, 0));
        assertEquals(new Point(260, 260), engine.pointTo);
        assertEquals(new Point(260, 260), service.meat);
        frame();
        // The target lies down and to the right, so state 1; one frame puts the creature at (202,
        // 202) on the way.
        assertEquals(1, engine.state);
        assertEquals(new Point(202, 202), new Point(service.glumi.mX, service.glumi.mY));
        // Runs frames until the meat is gone; the frame that eats it must add exactly 1 exp, the
        // first form's meat value.
        for (int i = 0; i < BUDGET && service.isMeat; i++) {
            int before = exp();
            frame();
            if (!service.isMeat) {
                assertEquals(before + 1, exp());
            }
        }
        assertFalse(service.isMeat);

        // With a monster out a touch only drops meat, and only where none lies.
        service.monster.isMonster = true;
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertNotEquals(new Point(100, 100), engine.pointTo);
        assertEquals(new Point(100, 100), service.meat);
    }

    @Test
    public void monstersAppearAtTheTopAndAreShotUntilKilled() {
        // A monster may flee off the screen, which ends its battle with no exp; the next one comes.
        for (int i = 0; i < BUDGET && exp() == 0; i++) {
            // out and firing hold the state before this frame, so the checks below run only on the
            // frame a monster appears or a shot starts.
            boolean out = service.monster.isMonster;
            boolean firing = service.isTuz;
            frame();
            Monster monster = service.monster;
            if (!out && monster.isMonster) {
                assertEquals(20, monster.mY);
                assertEquals(12, monster.life);
            }
            // A shot must start with its position, less 12 on each axis, within battle distance of
            // the monster.
            if (!firing && service.isTuz) {
                assertTrue(engine.isBattleClose(new Point(monster.mX, monster.mY),
                        new Point((int) service.tuzX - 12, (int) service.tuzY - 12)));
            }
        }
        // A kill gives 3 exp and a fled monster none, so the loop ends on the first kill.
        assertEquals(3, exp());
        assertFalse(service.monster.isMonster);
    }

    @Test
    public void evolvesPast300And3000AndNeverBack() {
        // {exp, form shown, sprite colour}: 300 still shows the first form, 301 the second, 3001
        // the third, and dropping exp to 0 keeps the third.
        int[][] steps = {{300, 0, ORANGE}, {301, 1, BLUE}, {3001, 2, PURPLE}, {0, 2, PURPLE}};
        for (int[] step : steps) {
            prefs.edit().putInt("exp", step[0]).commit();
            frame();
            assertEquals(step[1], service.toShow);
            Point at = step[1] == 0 ? new Point(service.glumi.mX, service.glumi.mY)
                    : step[1] == 1 ? new Point(service.glutexo.mX, service.glutexo.mY)
                    : new Point(service.glurak.mX, service.glurak.mY);
            assertEquals(step[2], screen.getPixel(at.x + 12, at.y + 12));
        }
    }

    @Test
    public void nightDarkensHourByHourAndSendsTheIdleCreatureToTheCave() {
        // {local hour, dark layers}: 22:00 lays three dark layers over the background and 02:00
        // four.
        int[][] layers = {{22, 3}, {2, 4}};
        for (int[] hour : layers) {
            atHour(hour[0]);
            frame();
            Bitmap expected = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(expected);
            canvas.drawBitmap(engine.bg, 0, 0, null);
            for (int i = 0; i < hour[1]; i++) {
                canvas.drawBitmap(engine.dark, 0, 0, null);
            }
            assertEquals(expected.getPixel(0, 0), screen.getPixel(0, 0));
        }
        // At 02:00 the creature must in time head for (150, 150), beside the cave drawn at (140,
        // 140).
        for (int i = 0; i < BUDGET && !engine.pointTo.equals(150, 150); i++) {
            frame();
        }
        assertEquals(new Point(150, 150), engine.pointTo);
    }

    @Test
    public void byDayTheIdleCreatureRests() {
        for (int i = 0; i < BUDGET && engine.state != 4; i++) {
            frame();
        }
        assertEquals(4, engine.state);
        assertTrue(engine.isClose(engine.pointTo, new Point(service.glumi.mX, service.glumi.mY)));
    }

    @Test
    public void changeStatePicksTheWalkOfTheTargetsDirection() {
        // dx, dy of the target from the creature, and the state it gives.
        int[][] cases = {{-1, -1, 2}, {1, 1, 1}, {-1, 1, 0}, {1, -1, 3}, {0, -1, 3}, {0, 1, 1},
                {-1, 0, 0}, {1, 0, 1}};
        for (int form = 0; form < 3; form++) {
            service.toShow = form;
            for (int[] c : cases) {
                engine.pointTo = new Point(200 + 50 * c[0], 200 + 50 * c[1]);
                engine.changeState();
                assertEquals(c[2], engine.state);
            }
            // State 5 is kept when the target sits on the creature.
            engine.state = 5;
            engine.pointTo = new Point(200, 200);
            engine.changeState();
            assertEquals(5, engine.state);
        }
    }

    @Test
    public void meatHitsAndKillsGoByForm() {
        // Per form: exp for eating meat, and life each shot takes off a monster.
        int[] meatExp = {1, 3, 3};
        int[] hit = {1, 2, 4};
        Monster monster = service.monster;
        for (int form = 0; form < 3; form++) {
            service.toShow = form;
            prefs.edit().putInt("exp", 0).commit();
            // A single checkMeat eats meat at (205, 195) and parks it off screen at (-20, -20).
            service.meat.set(205, 195);
            service.isMeat = true;
            engine.checkMeat();
            assertEquals(meatExp[form], exp());
            assertEquals(new Point(-20, -20), service.meat);

            monster.isMonster = true;
            monster.mX = 200;
            monster.mY = 200;
            // The first shot takes hit[form] off 22; the second lands on exactly hit[form] life
            // and kills, adding 3 exp, clearing the monster and resetting life to 22, e.g. the
            // third form takes 22 to 18, then a shot at life 4 kills.
            for (int life : new int[] {22, hit[form]}) {
                monster.life = life;
                service.isTuz = true;
                service.tuzX = 209;
                service.tuzY = 209;
                engine.getClose(200, 200);
                assertFalse(service.isTuz);
                if (life == 22) {
                    assertEquals(22 - hit[form], monster.life);
                }
            }
            assertEquals(meatExp[form] + 3, exp());
            assertFalse(monster.isMonster);
            assertEquals(22, monster.life);
        }
    }

    @Test
    public void aTargetOffTheScreenEndsTheBattle() {
        Monster monster = service.monster;
        // x -30 lies left of the screen and y 900 below its 800 px height; either ends the battle,
        // drops the shot and gives a target with 250 on one axis.
        for (Point away : new Point[] {new Point(-30, 200), new Point(200, 900)}) {
            monster.isMonster = true;
            monster.mX = away.x;
            monster.mY = away.y;
            service.isTuz = true;
            engine.getClose(200, 200);
            assertFalse(monster.isMonster);
            assertFalse(service.isTuz);
            assertTrue(engine.pointTo.x == 250 || engine.pointTo.y == 250);
        }
    }

    /**
     * Each byState entry is the movie of that state index: after a reset to -1 one tick restarts
     * the clock at 0, and after sleeping 1930 ms on Robolectric's clock it must wrap over that
     * movie, e.g. 330 for an 800 ms GIF.
     */
    private static void assertClock(Object creature, Movie... byState) {
        for (int state = 0; state < byState.length; state++) {
            ReflectionHelpers.setField(creature, "mWhen", -1);
            ReflectionHelpers.callInstanceMethod(creature, "tick", ClassParameter.from(int.class, state));
            assertEquals(0, (int) ReflectionHelpers.getField(creature, "mWhen"));
            SystemClock.sleep(1930);
            ReflectionHelpers.callInstanceMethod(creature, "tick", ClassParameter.from(int.class, state));
            assertEquals(1930 % byState[state].duration(), (int) ReflectionHelpers.getField(creature, "mWhen"));
        }
    }

    @Test
    public void animationClocksLoopOverTheChosenAnimation() {
        // The monster has one animation; the first form five states, ending in happy, and the
        // later forms six, adding happyB.
        assertClock(service.monster, service.monster.walk_le);
        Glumanda g = service.glumi;
        assertClock(g, g.walk_towards, g.walkB_towards, g.walk_against, g.walkB_against, g.happy);
        Glutexor t = service.glutexo;
        assertClock(t, t.walk_towards, t.walkB_towards, t.walk_against, t.walkB_against, t.happy, t.happyB);
        Glurak r = service.glurak;
        assertClock(r, r.walk_towards, r.walkB_towards, r.walk_against, r.walkB_against, r.happy, r.happyB);
    }
}
