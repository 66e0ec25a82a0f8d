/*
 * Plays the saved song, whose path arrives in the "audiopath" extra, in a VideoView, and lets the
 * user seek through it and share the file. The play button flips isPlay and starts or stops
 * seekrunnable, which moves the seek bar, while the prepared and completion listeners set the
 * bar's range and reset the screen. Each share button first pauses playback, then sends an
 * ACTION_SEND intent carrying the file as a file URI and a text naming the app and Glob.app_link.
 * Back starts MainActivity before this activity finishes.
 */
package com.obtetia.Birthdaysongwithname;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;

public class Play_Screenview extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    Button btn_Back_ViewVideo;
    Button btn_Share_ViewAudio;
    private static String key;
    Button btn_PlayVideo_ViewVideo;
    VideoView videoview;
    TextView tvVideoName;

    TextView tvStartVideo;
    TextView tvEndVideo;

    SeekBar seekVideo;
    String audioPath = "";
    /**
     * Song length in milliseconds, set once the player is prepared and used as the seek bar's
     * maximum.
     */
    int duration = 0;
    Handler handler = new Handler();
    /**
     * While true, the still image is shown and the video view hidden; the first play tap swaps
     * them and completion swaps them back.
     */
    boolean isFirstPlay = true;
    /**
     * Read from the "fromList" extra and false when that extra is missing; it only decides whether
     * the created-song toast appears.
     */
    boolean isFromlist = false;
    ImageView ivScreen;
    /**
     * Flipped on each play-button tap, so it records what that button last did; completion sets it
     * back to false.
     */
    boolean isPlay = false;

    private String image_path;
    private ImageView iv_whatsapp, iv_facebook, iv_instagram, iv_Share_More;


    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            handler.removeCallbacks(runnable);


        }
    };
    /**
     * Polls the player every 500 ms while it plays to move the seek bar. Once playback stops, it
     * leaves the bar at the player's position and stops polling.
     */
    Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            //Display the current progress of SeekBar
            if (videoview.isPlaying()) {
                seekVideo.setProgress(videoview.getCurrentPosition());

                //Repeat thread after half a second
                handler.postDelayed(seekrunnable, 500);
            } else {
                seekVideo.setProgress(videoview.getCurrentPosition());
                handler.removeCallbacks(seekrunnable);
            }
        }
    };

    /**
     * Looks up the views and wires their listeners; it must run after audioPath is read, because
     * the title at the end is built from that path.
     */
    private void FindbyID() {
        videoview = (VideoView) findViewById(R.id.vvScreen);
        ivScreen = (ImageView) findViewById(R.id.ivScreen);

        btn_Share_ViewAudio = (Button) findViewById(R.id.btn_Share_ViewAudio);

        btn_Share_ViewAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing before sharing also stops the seek-bar polling and resets the play icon,
                // so the bar doesn't drift while the chooser is open.
                if (videoview != null) {
                    if (videoview.isPlaying()) {
                        videoview.pause();
                        btn_PlayVideo_ViewVideo.setBackgroundResource(R.drawable.video_play);
                        handler.removeCallbacks(seekrunnable);

                    }
                }
                Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                shareintent.setType("video/*");
                shareintent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Created By : " + Glob.app_link);
                // The stream is a file URI made by prefixing the raw path, so the receiving app
                // reads the file straight from external storage.
                shareintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + audioPath));
                startActivity(Intent.createChooser(shareintent, "Share Audio"));

            }
        });

        btn_Back_ViewVideo = (Button) findViewById(R.id.btn_Back_ViewVideo);
        btn_Back_ViewVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        seekVideo = (SeekBar) findViewById(R.id.sbVideo);
        seekVideo.setOnSeekBarChangeListener(this);
        btn_PlayVideo_ViewVideo = (Button) findViewById(R.id.btn_PlayVideo_ViewVideo);
        btn_PlayVideo_ViewVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap after opening or after completion swaps the image for the
                // video view.
                if (isFirstPlay) {
                    ivScreen.setVisibility(View.GONE);
                    videoview.setVisibility(View.VISIBLE);
                    isFirstPlay = false;
                }
                // When playing, it pauses and stops polling; otherwise it seeks to the bar's
                // position first, so a bar dragged while paused sets where playback resumes, and
                // after completion the bar is 0 so play starts from the beginning.
                if (isPlay) {
                    videoview.pause();
                    handler.removeCallbacks(seekrunnable);
                    btn_PlayVideo_ViewVideo.setBackgroundResource(R.drawable.video_play);
                } else {
                    videoview.seekTo(seekVideo.getProgress());
                    videoview.start();
                    // The first poll runs 500 ms after start, and seekrunnable reposts itself from
                    // then on.
                    handler.postDelayed(seekrunnable, 500);
                    btn_PlayVideo_ViewVideo.setBackgroundResource(R.drawable.video_pause);
                }
                isPlay = !isPlay;
            }
        });
        tvVideoName = (TextView) findViewById(R.id.tvVideoTitle);
        File finalfile = new File(audioPath);
        // Shows the full path as the title when the file exists, and an empty title otherwise.
        if (finalfile.exists()) {
            tvVideoName.setText(finalfile.toString());

        } else {
            tvVideoName.setText("");
        }
    }




    @SuppressLint({"NewApi", "DefaultLocale"})
    @TargetApi(9)
    private void home_screen() {
        // Starts MainActivity with no flags, so a new instance is pushed; onBackPressed then
        // finishes this screen.
        Intent i = new Intent(Play_Screenview.this, MainActivity.class);
        startActivity(i);

    }

    @Override
    public void onBackPressed() {
        home_screen();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display awake while this screen is shown; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play__screenview);


        Intent in = getIntent();
        audioPath = in.getStringExtra("audiopath");
        iv_whatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
        iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
        iv_instagram = (ImageView) findViewById(R.id.iv_instagram);
        iv_Share_More = (ImageView) findViewById(R.id.iv_Share_More);
        isFromlist = in.getBooleanExtra("fromList", false);
        if (!isFromlist) {
            Toast.makeText(getApplicationContext(), "Your song has been created" +"\n"+ "Check your application folder", Toast.LENGTH_LONG).show();

        }

        // FindbyID comes after audioPath is read and before setVideoPath, because the video view
        // it looks up must exist when the path is set.
        FindbyID();
        isFirstPlay = true;
        videoview.setVideoPath(audioPath);

        //Progress of Seekbar is set to 0
        seekVideo.setProgress(0);

        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_LONG).show();
                // Returning true marks the error as handled, so VideoView shows no dialog of its
                // own.
                return true;
            }
        });

        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // The bar's range equals the length in milliseconds, so its progress values are
                // positions seekTo takes directly: a 95,000 ms song gives max 95000, and a bar at
                // the middle seeks to 47500.
                duration = videoview.getDuration();
                seekVideo.setMax(duration);
            }
        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restores the screen to its first-open state: play icon, bar at 0, polling
                // stopped, isPlay false and the still image shown.
                btn_PlayVideo_ViewVideo.setBackgroundResource(R.drawable.video_play);
                seekVideo.setProgress(0);
                handler.removeCallbacks(seekrunnable);
                isPlay = false;
                ivScreen.setVisibility(View.VISIBLE);
                videoview.setVisibility(View.GONE);
                isFirstPlay = true;
            }
        });

        iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoview != null) {
                    if (videoview.isPlaying()) {
                        videoview.pause();
                        btn_PlayVideo_ViewVideo.setBackgroundResource(R.drawable.video_play);
                        handler.removeCallbacks(seekrunnable);

                    }
                }
                Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                shareintent.setType("video/*");
                shareintent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Created By : " + Glob.app_link);
                shareintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + audioPath));
                // Setting a package limits the chooser to that single app; the other share buttons
                // use the same intent with another package.
                shareintent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(shareintent, "Share Audio"));

            }
        });


        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (videoview != null) {
                    if (videoview.isPlaying()) {
                        videoview.pause();
                        btn_PlayVideo_ViewVideo.setBackgroundResource(R.drawable.video_play);
                        handler.removeCallbacks(seekrunnable);

                    }
                }
                Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                shareintent.setType("video/*");
                shareintent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Created By : " + Glob.app_link);
                shareintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + audioPath));
                shareintent.setPackage("com.facebook.katana");
                startActivity(Intent.createChooser(shareintent, "Share Audio"));

            }
        });


        iv_instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (videoview != null) {
                    if (videoview.isPlaying()) {
                        videoview.pause();
                        btn_PlayVideo_ViewVideo.setBackgroundResource(R.drawable.video_play);
                        handler.removeCallbacks(seekrunnable);

                    }
                }
                Intent shareintent = new Intent(android.content.Intent.ACTION_SEND);
                shareintent.setType("video/*");
                shareintent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Created By : " + Glob.app_link);
                shareintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + audioPath));
                shareintent.setPackage("com.instagram.android");
                startActivity(Intent.createChooser(shareintent, "Share Audio"));

            }
        });

        iv_Share_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoview != null) {
                    if (videoview.isPlaying()) {
                        videoview.pause();
                        btn_PlayVideo_ViewVideo.setBackgroundResource(R.drawable.video_play);
                        handler.removeCallbacks(seekrunnable);


                    }
                }
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Created By : " + Glob.app_link);
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + audioPath));
                // With no package set, any app that accepts the type can receive the file.
                startActivity(Intent.createChooser(sendIntent, "Share Image using"));

            }
        });

    }

    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (videoview != null) {
            // Releases the player's resources as the screen is torn down; the null check covers
            // the case where onCreate never reached FindbyID.
            videoview.suspend();
            videoview.destroyDrawingCache();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks only when the user lets go of the bar; onProgressChanged does nothing, so the
     * setProgress calls from seekrunnable never trigger a seek.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoview.seekTo(seekBar.getProgress());
    }

    @Override
    public void onStart() {

        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
