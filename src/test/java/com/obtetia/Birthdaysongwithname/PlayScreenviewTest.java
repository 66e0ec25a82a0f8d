/*
 * Robolectric tests for Play_Screenview. setUp copies Anna.mp3 into the external-storage folder
 * and opens the screen with the same extras that MainActivity sends. Robolectric does not decode
 * media, so the tests drive the player through ShadowVideoView: they set a duration and call the
 * prepared, completion and error listeners by hand. The tests tell the play icon from the pause
 * icon by the drawable resource that the play button's background was created from, and they check
 * the share intents that each share button builds.
 */
package com.obtetia.Birthdaysongwithname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenviewTest {
    private File song;
    private Play_Screenview activity;
    private VideoView video;
    private ShadowVideoView player;
    private SeekBar bar;

    @Before
    public void setUp() throws Exception {
        song = new File(Environment.getExternalStorageDirectory(), "BirthdaySongwithName/Anna.mp3");
        song.getParentFile().mkdirs();
        // The song must exist before the activity is built, because the screen takes its title and
        // video path from the "audiopath" extra at startup.
        Files.copy(new File("stubs/songsite/songs/Anna.mp3").toPath(), song.toPath());
        // As MainActivity opens the player once the song is saved.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent nextscreen = new Intent(main, Play_Screenview.class);
        nextscreen.putExtra("audiopath", song.toString());
        nextscreen.putExtra("isfrommain", true);
        activity = Robolectric.buildActivity(Play_Screenview.class, nextscreen).setup().get();
        video = (VideoView) activity.findViewById(R.id.vvScreen);
        player = shadowOf(video);
        bar = (SeekBar) activity.findViewById(R.id.sbVideo);
    }

    private int playIcon() {
        // getCreatedFromResId returns the drawable resource id, which the tests compare with
        // R.drawable.video_play or R.drawable.video_pause.
        return shadowOf(activity.findViewById(R.id.btn_PlayVideo_ViewVideo).getBackground()).getCreatedFromResId();
    }

    @Test
    public void playsPausesSeeksAndResetsAtTheEnd() {
        // Opening the screen shows this toast and puts the path in both the title and the video
        // view.
        assertEquals("Your song has been created\nCheck your application folder", ShadowToast.getTextOfLatestToast());
        assertEquals(song.toString(), ((TextView) activity.findViewById(R.id.tvVideoTitle)).getText().toString());
        assertEquals(song.toString(), player.getVideoPath());

        // After a 5000 ms duration is set and onPrepared is called, the seek bar's max must equal
        // that duration.
        player.setDuration(5000);
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(5000, bar.getMax());

        // Playback starts from the bar's position: the bar is set to 1200, and after the click the
        // video is at 1200, the still image is gone and the video view is visible.
        bar.setProgress(1200);
        activity.findViewById(R.id.btn_PlayVideo_ViewVideo).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ivScreen).getVisibility());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(1200, video.getCurrentPosition());
        assertEquals(R.drawable.video_pause, playIcon());

        // Playback stops without a pause tap, as when the app goes to the background.
        video.suspend();
        // The video stops without a pause tap and the main looper then runs for 500 ms, yet the
        // bar must still read 1200.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1200, bar.getProgress());

        // A second click on the same button pauses the video and restores the play icon.
        activity.findViewById(R.id.btn_PlayVideo_ViewVideo).performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(R.drawable.video_play, playIcon());

        bar.setProgress(3000);
        // setProgress alone does not run the touch callbacks, so onStopTrackingTouch is called
        // directly; it seeks the video to the bar's 3000.
        activity.onStopTrackingTouch(bar);
        assertEquals(3000, video.getCurrentPosition());

        // On completion the bar returns to 0, the still image replaces the video and the icon
        // shows play again.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(0, bar.getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivScreen).getVisibility());
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(R.drawable.video_play, playIcon());

        player.getOnErrorListener().onError(null, 1, 0);
        assertEquals("Video Player Not Supproting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheSongPausingItFirst() {
        // These are parallel arrays. Where the package is null, the share intent names no target
        // app and the chooser offers all apps.
        int[] buttons = {R.id.btn_Share_ViewAudio, R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram, R.id.iv_Share_More};
        String[] packages = {null, "com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            // Starting the video before each click lets the PAUSE check show that every share
            // button pauses playback first.
            video.start();
            activity.findViewById(buttons[i]).performClick();
            assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());

            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The first four buttons title the chooser "Share Audio", and only the last button
            // titles it "Share Image using".
            assertEquals(i < 4 ? "Share Audio" : "Share Image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("video/*", share.getType());
            assertEquals(packages[i], share.getPackage());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Glob.app_link));
            assertEquals(Uri.parse("file:///" + song), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void backOpensANewMainScreen() {
        // Back starts a fresh MainActivity and finishes this screen rather than only returning.
        activity.findViewById(R.id.btn_Back_ViewVideo).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
