/*
 * Drives the app end to end under Robolectric: each test launches MainActivity through the
 * package's launch intent, then taps rows, clicks buttons and sends back keys as a user would, and
 * checks fragments, back stack, logs, toasts and sounds. FragmentsManager keeps its indices in
 * static fields, so startApp resets them before each launch. The helpers idle the main looper
 * after each input so that posted and delayed work has run before the assertions.
 */
package ru.dalnoto.domofons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ru.dalnoto.domofons.MainActivity;
import ru.dalnoto.domofons.R;
import ru.dalnoto.domofons.utils.MyClass;
import ru.dalnoto.domofons.utils.SoundsManager;
import ru.dalnoto.domofons.utils.Utility;

/**
 * The app's jobs, each through MainActivity started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    /**
     * The controller drives the lifecycle, including the recreate used for rotation; activity is
     * its current instance.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    /** A new process: the fragment registry is static. */
    @Before
    public void startApp()
    {
        // The static indices outlive a test in the same JVM, so without this reset a launch would
        // inherit the previous test's values.
        FragmentsManager.curFragment = FragmentsManager.prevFragment = FragmentsManager.FRM_NONE;
        ShadowLog.clear();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ru.dalnoto.domofons");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start and resume, so the main menu is already showing when a test
        // begins.
        app = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = app.get();
    }

    /**
     * This runs even after a failing test, so a test that turned logging off cannot hide logs from
     * later tests.
     */
    @After
    public void enableLogging() { MyClass.setEnableLogging(true); }

    private RecyclerView list() { return activity.findViewById(R.id.recyclerView); }

    private void touch(int row, int action)
    {
        // The event lands 10 px inside the row's left edge at its vertical middle, so
        // findChildViewUnder resolves to this row; row counts visible children.
        View child = list().getChildAt(row);
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, child.getLeft() + 10, child.getTop() + child.getHeight() / 2f, 0);
        list().dispatchTouchEvent(e);
        e.recycle();
    }

    private boolean logged(String tag, String msg)
    {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    /**
     * DOWN then UP makes the gesture detector report a single tap, and idling one second of clock
     * runs whatever the tap posts.
     */
    private void tap(int row)
    {
        touch(row, MotionEvent.ACTION_DOWN);
        touch(row, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void pressBack()
    {
        // Both halves are sent because the activity acts on the back key when it is released.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    private boolean showsList()
    {
        // The list counts as shown only when the menu is resumed and the description page is not
        // attached at all.
        return FragmentsManager.getFragment(FragmentsManager.FRM_MAINMENU).isResumed()
                && !FragmentsManager.getFragment(FragmentsManager.FRM_DESCRIPTION).isAdded();
    }

    private String text(int id) { return ((TextView) activity.findViewById(id)).getText().toString(); }

    @Test
    public void startListsManufacturersWithIcons()
    {
        // At launch, Utility holds the activity as its context and the first fragment is off the
        // back stack, so there is nothing to pop.
        assertSame(activity, Utility.getCtx());
        assertNotNull(activity.adm);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(FragmentsManager.getFragment(FragmentsManager.FRM_MAINMENU).isResumed());
        RecyclerView rv = list();
        String[] names = {"Vizit", "Cyfral", "Metakom"};
        int[] icons = {R.drawable.ic_vizit, R.drawable.ic_cyfral, R.drawable.empty};
        // The rows keep the list asset's order; the third row has R.drawable.empty as its icon.
        assertEquals(3, rv.getChildCount());
        for (int i = 0; i < 3; i++)
        {
            View row = rv.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtManufacturerName)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.imgDomofon)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tapOpensTheManufacturersPage()
    {
        tap(0);
        assertEquals("Vizit", activity.manufacturer.getName());
        assertEquals("Домофоны \"Vizit\"", text(R.id.txtDescriptionTitle));
        // The description is a Spanned whose image becomes an ImageSpan; its source is the asset
        // path handed to MainActivity.getDrawable.
        Spanned descr = (Spanned) ((TextView) activity.findViewById(R.id.txtDescription)).getText();
        assertTrue(descr.toString().startsWith("Домофоны Vizit: вызывные панели"));
        ImageSpan[] images = descr.getSpans(0, descr.length(), ImageSpan.class);
        assertEquals("images/vizit_panel.png", images[0].getSource());
        // A positive width shows that getDrawable set the bounds from the intrinsic size, since a
        // drawable's bounds start empty.
        assertTrue(images[0].getDrawable().getBounds().width() > 0);
        assertWarningRendered();
        // Going back and opening a second row checks that the page is rebuilt for the new
        // manufacturer.
        pressBack();
        tap(1);
        assertEquals("Домофоны \"Cyfral\"", text(R.id.txtDescriptionTitle));
        assertTrue(text(R.id.txtDescription).startsWith("Домофоны Cyfral"));
        assertWarningRendered();
    }

    @Test
    public void backButtonAndBackKeyReturnToTheList()
    {
        tap(2);
        // The page's back button asks the ad manager for placement onBack and then returns without
        // leaving a back stack entry.
        click(R.id.btnBack);
        assertTrue(logged("ADS_MANAGER", "showInterstitial placement:onBack"));
        assertTrue(showsList());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        tap(0);
        assertEquals("Vizit", activity.manufacturer.getName());
        assertFalse(showsList());
        // A row tap pushes the description as one back stack entry, which the back key then pops
        // without finishing the activity.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        pressBack();
        assertTrue(showsList());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
        // Rotation: the recreated activity is the one that the list and the back key use.
        activity = app.recreate().get();
        // After recreation, this passes only if the row tap and the back key reach the new
        // instance.
        tap(1);
        assertEquals("Cyfral", activity.manufacturer.getName());
        pressBack();
        assertTrue(showsList());
    }

    @Test
    public void backKeyOnTheFirstListQuits()
    {
        // The back key on the root list ends the process with System.exit. A manager that vetoes
        // exit records the status and throws, so the test JVM survives; -1 means no exit was
        // attempted.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(java.security.Permission perm) { }

            @Override
            public void checkExit(int status)
            {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try
        {
            pressBack();
        }
        catch (SecurityException expected) { }
        finally
        {
            // The old manager is restored even when pressBack fails.
            System.setSecurityManager(before);
        }
        assertEquals(0, exitStatus[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listSettingsButtonPlaysToastsAndAsksForAnAd()
    {
        // On the list, settings plays the button sound, shows the toast and logs placement test,
        // without leaving the list.
        click(R.id.btnSettings);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.sfx_button));
        assertToast();
        assertTrue(logged("ADS_MANAGER", "showInterstitial placement:test"));
        assertTrue(showsList());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void pageSettingsButtonOpensTheListAsANewEntry()
    {
        tap(1);
        click(R.id.btnSettings);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.sfx_button));
        assertToast();
        assertTrue(showsList());
        // From the page, settings pushes the list as a second entry, so back returns to the Cyfral
        // page instead of quitting.
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        pressBack();
        assertTrue(FragmentsManager.getFragment(FragmentsManager.FRM_DESCRIPTION).isResumed());
        assertEquals("Домофоны \"Cyfral\"", text(R.id.txtDescriptionTitle));
    }

    private void assertWarningRendered()
    {
        Spanned warning = (Spanned) ((TextView) activity.findViewById(R.id.txtWarning)).getText();
        assertEquals("Внимание! Описание дано для справки.", warning.toString());
        assertEquals(2, warning.getSpans(0, warning.length(), android.text.style.StyleSpan.class).length);
    }

    /**
     * The pool is a private field of SoundsManager, read by reflection so that its shadow can
     * report playbacks.
     */
    private android.media.SoundPool soundPool() { return ReflectionHelpers.getField(activity.sndm, "soundPool"); }

    private void assertToast()
    {
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Show Interstitial", ((TextView) toast.findViewById(R.id.txtToastText)).getText().toString());
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), toast.getBackground().getColorFilter());
    }

    @Test
    public void longPressOnRowOnlyLogsTheName()
    {
        // Only the down event is sent, and idling one second passes the long-press timeout, so
        // onLongPress fires and no tap follows.
        touch(1, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(logged("MAINMENU_FRAGMENT", "call onLongClick Cyfral"));
        // A long press only logs: no manufacturer is chosen and the menu stays current.
        assertNull(activity.manufacturer);
        assertEquals(FragmentsManager.FRM_MAINMENU, FragmentsManager.getCurFragment());
    }

    @Test
    public void soundsPlayAtStreamOrGivenVolumeAndNotWhenDisabledOrUnloaded()
    {
        SoundsManager sndm = activity.sndm;
        ShadowSoundPool pool = shadowOf(soundPool());
        android.media.AudioManager am = activity.getSystemService(android.media.AudioManager.class);
        // Without a volume argument, playSound uses the music stream's level over its maximum; for
        // example, 5 of 15 gives about 0.333.
        float streamVolume = (float) am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC)
                / am.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        assertTrue(sndm.playSound(R.raw.sfx_button) != -1);
        assertTrue(sndm.playSound(R.raw.sfx_button, 0.25f) != -1);
        List<ShadowSoundPool.Playback> played = pool.getResourcePlaybacks(R.raw.sfx_button);
        assertEquals(streamVolume, played.get(0).leftVolume, 0.001f);
        assertEquals(0.25f, played.get(1).rightVolume, 0.001f);
        // A resource never loaded into the pool returns -1, and so does any sound after
        // setEnabled(false).
        assertEquals(-1, sndm.playSound(R.drawable.empty));
        sndm.setEnabled(false);
        assertEquals(-1, sndm.playSound(R.raw.sfx_button));
    }

    @Test
    public void navigationKeepsOneFragmentPerIndexAndToggles()
    {
        MyFragment menu = FragmentsManager.getFragment(FragmentsManager.FRM_MAINMENU);
        // Each index keeps one fragment: repeated lookups return the same object, and an unknown
        // index gives null.
        assertSame(menu, FragmentsManager.getFragment(FragmentsManager.FRM_MAINMENU));
        assertNull(FragmentsManager.getFragment(42));
        assertNull(FragmentsManager.changeContentFragment(42));
        // The manufacturer is set first, as a row tap would set it.
        activity.manufacturer = ru.dalnoto.domofons.utils.CloneFactory.getCloneList().get(0);
        MyFragment descr = FragmentsManager.changeContentFragment(FragmentsManager.FRM_DESCRIPTION);
        ShadowLooper.idleMainLooper();
        assertTrue(descr.isResumed());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        // changeToPreviousFragment swaps current and previous without popping, so the count stays
        // 1 and a second call returns the description.
        assertSame(menu, FragmentsManager.changeToPreviousFragment());
        ShadowLooper.idleMainLooper();
        assertTrue(menu.isResumed());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(descr, FragmentsManager.changeToPreviousFragment());
    }

    @Test
    public void utilityHelpersServeTheScreens() throws Exception
    {
        // The text and JSON helpers read assets; the list array holds the three manufacturers, and
        // the name lookups return the generated R ids.
        assertTrue(Utility.readTextFile("cyfral.json").contains("Домофоны <b>Cyfral</b>"));
        assertEquals("manufacturers.json", activity.getString(R.string.cgf_manufacturers_file));
        assertEquals(3, Utility.readJsonFile("manufacturers.json").getJSONArray("list").length());
        assertEquals(R.id.recyclerView, Utility.getResIdByName("recyclerView"));
        assertEquals(R.layout.mytoast, Utility.getLayoutResIdByName("mytoast"));
        assertEquals(R.drawable.ic_vizit, Utility.getDrawableResourceId("ic_vizit"));
        assertNotNull(Utility.getDrawableByResId(R.drawable.empty));
        assertNotNull(Utility.getDrawableFromAssets("images/vizit_panel.png"));
        assertTrue(Utility.getDisplaySize().x > 0 && Utility.getDisplaySize().y > 0);
        assertTrue(Utility.getStatusBarHeight(activity) >= 0);

        MatrixCursor cursor = new MatrixCursor(new String[]{"name", "file"});
        cursor.addRow(new Object[]{"Vizit", "vizit.json"});
        cursor.moveToFirst();
        assertEquals("vizit.json", Utility.cursorToJSONObject(cursor).getString("file"));

        Utility.showAlert("Title", "Text", true);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Utility.showSnackbar(list(), "Snack", 0xFF00FF00);
        ShadowLooper.idleMainLooper();
        assertEquals("Snack", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        boolean[] ran = {false};
        // The one-second idle lets the 100 ms fade run out so that the callback fires.
        Utility.fadeAnimationView(list(), 100, () -> ran[0] = true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ran[0]);

        android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        mail.activityInfo.packageName = mail.activityInfo.name = "mail";
        // Registering a handler for ACTION_SEND with text/html gives share a target, so it starts
        // an intent carrying the body as EXTRA_TEXT.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), mail);
        Utility.share(activity, "Share", "Subject", "Body");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Body", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void utilityErrorPaths()
    {
        // Failures come back as values: an empty string for a missing text file, null for a
        // missing or non-JSON file or a missing image, and 0 for an unknown name.
        assertEquals("", Utility.readTextFile("missing.json"));
        assertNull(Utility.readJsonFile("missing.json"));
        assertNull(Utility.readJsonFile("images/vizit_panel.png"));
        assertNull(Utility.getDrawableFromAssets("missing.png"));
        assertEquals(0, Utility.getDrawableResourceId("missing"));
        Utility.showSnackbar(new View(activity), "no parent", 0);
        // With no handler registered, share starts nothing and toasts msgShareError.
        Utility.share(activity, "Share", "Subject", "Body");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.msgShareError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingSwitchSilencesEveryMyClassAndMyFragment()
    {
        // With logging off, none of these tags may log during a fresh activity's startup or a file
        // read.
        MyClass.setEnableLogging(false);
        ShadowLog.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        Utility.readTextFile("cyfral.json");
        for (String tag : new String[]{"MY_FRAGMENT", "MAINMENU_FRAGMENT", "SOUNDS_MANAGER", "UTILITY"})
            assertTrue(tag, ShadowLog.getLogsForTag(tag).isEmpty());
        // Turning logging back on makes the same read log under UTILITY, so the flag alone
        // silenced it.
        MyClass.setEnableLogging(true);
        Utility.readTextFile("cyfral.json");
        assertFalse(ShadowLog.getLogsForTag("UTILITY").isEmpty());
    }
}
