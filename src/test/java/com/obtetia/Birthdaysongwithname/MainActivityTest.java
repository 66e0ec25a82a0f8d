/*
 * Robolectric tests for MainActivity's name-to-song download, run against a local SongSite server
 * on the loopback address. setUp starts the server, points the JVM's HTTP proxy properties at it
 * and only then builds the activity, so the activity's requests reach the server; tearDown undoes
 * both. download types a name and clicks the button, and awaitResult pumps the main looper until a
 * screen opens or a toast appears. Where the name check or the network check should stop the
 * download, the tests assert that site.requests stayed empty.
 */
package com.obtetia.Birthdaysongwithname;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import songsite.SongSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SongSite site;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and site.port() reads back the chosen one for
        // the proxy setting.
        site = new SongSite(new File("stubs/songsite/songs"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.port()));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the properties keeps later tests in the same JVM from sending requests through
        // a proxy port whose server has been stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        site.stop();
    }

    private void download(String name) {
        ((EditText) activity.findViewById(R.id.etname)).setText(name);
        activity.findViewById(R.id.btnDownload).performClick();
    }

    /** Runs the main looper until the player is started or a toast shows, for 30 s at most. */
    private void awaitResult() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // peekNextStartedActivity leaves the started intent in place, so the test can still take
        // it with getNextStartedActivity afterwards.
        while (shadowOf(activity).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null
                && System.currentTimeMillis() < end) {
            // idle runs the work posted to the main thread, and the short sleep gives the download
            // work time to advance between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void startsWithNameFieldButtonAndAdSlot() {
        assertNotNull(activity.findViewById(R.id.etname));
        assertNotNull(activity.findViewById(R.id.btnDownload));
        assertTrue(activity.findViewById(R.id.adView1) instanceof NativeExpressAdView);
    }

    @Test
    public void backIconClosesTheScreen() {
        activity.findViewById(R.id.ivback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesTheNamesSongAndOpensThePlayer() throws Exception {
        download("Anna");
        awaitResult();

        // The expected file is the name plus .mp3 in the BirthdaySongwithName folder of external
        // storage, which is also the path the player must receive as "audiopath".
        File song = new File(Environment.getExternalStorageDirectory(), "BirthdaySongwithName/Anna.mp3");
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Play_Screenview.class.getName(), player.getComponent().getClassName());
        assertEquals(song.toString(), player.getStringExtra("audiopath"));
        // A byte-for-byte comparison with the served file shows the whole song was saved, not just
        // created.
        assertArrayEquals(Files.readAllBytes(new File("stubs/songsite/songs/Anna.mp3").toPath()),
                Files.readAllBytes(song.toPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nameWithNoSongShowsMessageWithoutOpeningThePlayer() throws Exception {
        download("Zed");
        awaitResult();

        assertEquals("Sorry name not found Please enter right name!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unreachableSiteShowsMessage() throws Exception {
        // With the server stopped before the click, the proxy connection fails, and the test
        // expects the same toast as for a name that has no song.
        site.stop();
        download("Anna");
        awaitResult();

        assertEquals("Sorry name not found Please enter right name!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyNameAsksForOneWithoutARequest() {
        // A name of only spaces counts as empty. No awaitResult is needed because the toast is
        // expected straight from the click.
        download("  ");

        assertEquals("Please Type First Name !", ShadowToast.getTextOfLatestToast());
        assertTrue(site.requests.isEmpty());
    }

    @Test
    public void noNetworkSaysSo() {
        // A null active network makes the activity report no connection before any request is
        // sent.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        download("Anna");

        assertEquals("Please Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(site.requests.isEmpty());
    }
}
