/*
 * Takes a typed name, sends a POST to a page whose address ends in that name, pulls the audio
 * element's source out of the returned HTML, downloads that file to external storage, and opens
 * the player screen on it. A tap on the download button checks connectivity and the text field,
 * then runs CreateVideo, whose Volley response callback starts DownloadFileFromURL. The two tasks
 * share the activity's SongName, pDialog and finalfile fields. A failed request or a failed
 * download sends message 97 to handle_link_download, which shows a toast. A Facebook interstitial
 * and a Google native ad load in onCreate, and the interstitial is shown just before the activity
 * finishes after a download.
 */
package com.obtetia.Birthdaysongwithname;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MainActivity extends AppCompatActivity {


    public Button button;
    public EditText BirthDayName;
    /**
     * First set to the output folder during the download, then to the saved mp3 file, whose path
     * DownloadFileFromURL.onPostExecute and AdCallbacks.onAdClosed pass to the player.
     */
    public File finalfile;
    private ImageView btn_Back_ViewVideo;
    /**
     * Created in CreateVideo.onPreExecute; DownloadFileFromURL.onPreExecute shows this same
     * instance again, so a download task needs a CreateVideo run before it.
     */
    private SweetAlertDialog pDialog;
    public String SongName = "";
    /**
     * Built while SongName is still empty; CreateVideo.doInBackground rebuilds it from the typed
     * name, so requests use the rebuilt value.
     */
    public String SongURL = "http://birthdaysongswithnames.com/person-names/" + SongName +"/";
    public static final int progress_bar_type = 0;


    /**
     * Replaced by a fresh ad object each time LoadFBInterestial runs.
     */
    InterstitialAd interstitialAd;
    RequestQueue queue;

    /**
     * Creates a new interstitial from the placement id in resources and starts an asynchronous
     * load; the listener callbacks are empty, so readiness is checked later through isAdLoaded.
     */
    private void LoadFBInterestial() {

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only once it has finished loading, then loads a replacement into the field, so
     * the next call works on a new ad; with no loaded ad nothing happens.
     */
    private void showFBInterestial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            LoadFBInterestial();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LoadFBInterestial();
        ShowGoogleNative();

        btn_Back_ViewVideo = (ImageView) findViewById(R.id.ivback);

        btn_Back_ViewVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BirthDayName = (EditText) findViewById(R.id.etname);
        button = (Button) findViewById(R.id.btnDownload);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (isOnline()) {
                        // SongName is set before validation, so even a rejected tap overwrites it;
                        // the text is used as typed, with no trimming, for both the URL and the
                        // file name.
                        SongName = BirthDayName.getText().toString();
                        if (checkValidation()) {
                            new CreateVideo().execute();
                        } else
                            Toast.makeText(getApplicationContext(), "Please Type First Name !", Toast.LENGTH_SHORT).show();

                    } else
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.toString();
                }
            }
        });

    }

    /**
     * Loads a default ad request into the native ad view from the layout.
     */
    private void ShowGoogleNative() {
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView1);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    private boolean checkValidation() {

        return RegexValiations.hasText(BirthDayName);
    }


    /**
     * Returns false at once when there is no active network, because the null check short-circuits
     * before the later calls; otherwise the network must report connecting-or-connected, available
     * and connected.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Only message code 97 is handled, by showing the not-found toast; other codes are ignored.
     * Both senders run in callbacks on the main thread.
     */
    private Handler handle_link_download = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 97:
                    Toast.makeText(getApplicationContext(), "Sorry name not found Please enter right name!!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Streams the URL in its first argument to BirthdaySongwithName/<SongName>.mp3 under external
     * storage, returning the URL on success and null on any exception.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog.show();
        }


        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                // The connection here is opened and its content length read, but that length is
                // not kept; the bytes come from the separate stream opened below.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                File sdcard = Environment.getExternalStorageDirectory();
                // The result of mkdir is not checked: when the folder already exists it returns
                // false and the write below still works, and when it can't be made the
                // FileOutputStream throws and the task returns null.
                finalfile = new File(sdcard + "/BirthdaySongwithName");
                finalfile.mkdir();


                // For the name Anna this writes BirthdaySongwithName/Anna.mp3; a second download
                // of the same name replaces that file, since the stream opens in overwrite mode.
                OutputStream output = new FileOutputStream(sdcard + "/BirthdaySongwithName/" + SongName + ".mp3");

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream;
                // each chunk calls publishProgress, whose handler does nothing.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(new String[1]);

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // The value is the source URL, not a path; onPostExecute checks only whether it is
                // null.
                return f_url[0];

            } catch (Exception e) {
                // Any failure in opening, creating the folder or file, reading or writing lands
                // here; String.valueOf logs the text "null" when the exception has no message.
                Log.e("Error: ", String.valueOf(e.getMessage()));
            }


            // Returns null only when the download failed. onPostExecute rebuilds the path from
            // SongName.
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }


        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed on both outcomes, before the null check.
            pDialog.dismiss();
            // No player opens on a missing or partial file.
            if (file_url == null) {
                handle_link_download.sendMessage(handle_link_download.obtainMessage(97));
                return;
            }

            File sdcard = Environment.getExternalStorageDirectory();
            // Rebuilt with the same folder and SongName as the write in doInBackground, so it
            // points at the file just saved.
            finalfile = new File(sdcard + "/BirthdaySongwithName/" + SongName + ".mp3");
            Intent nextscreen = new Intent(MainActivity.this, Play_Screenview.class);
            nextscreen.putExtra("audiopath", finalfile.toString());
            nextscreen.putExtra("isfrommain", true);
            // NEW_TASK with CLEAR_TOP starts the player and removes activities above an existing
            // instance of it in the task.
            nextscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nextscreen);
            // Called after the player is started and before finish, so an ad that is ready appears
            // over the player screen; when none is ready, the screen change happens without it.
            showFBInterestial();
            finish();


        }

    }

    /**
     * Builds and enqueues the page request; doInBackground only queues it, Volley delivers the
     * reply to the listeners on the main thread, and onPostExecute runs before that reply arrives.
     */
    private class CreateVideo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made on each run and replaces the field, so the download task later
            // shows this run's dialog.
            pDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
            pDialog.setTitleText("Downloading Song...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The name is appended as the last path segment as typed, with no encoding, followed
            // by a slash.
            SongURL = "http://birthdaysongswithnames.com/person-names/" + SongName +"/";

            StringRequest postRequest = new StringRequest(Request.Method.POST, SongURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed here and shown again by the download task's onPreExecute,
                            // so the dialog stays up across both stages.
                            pDialog.dismiss();
                            Document doc = Jsoup.parse(response);
                            // Takes the src attribute of the first audio element with id player2;
                            // when no element matches, the result is empty, the download's URL
                            // constructor throws, and the user sees the 97 toast.
                            String link = doc.select("audio#player2").attr("src");

                            new DownloadFileFromURL().execute(link);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            pDialog.dismiss();
                            // The toast is sent for every kind of error, before the response body
                            // is looked at.
                            handle_link_download.sendMessage(handle_link_download.obtainMessage(97));
                            NetworkResponse response = error.networkResponse;
                            if (error instanceof ServerError && response != null) {
                                try {
                                    // The body is decoded with the charset named in the response
                                    // headers and parsed as JSON; decoding or parse failures are
                                    // only printed.
                                    String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                                    JSONObject obj = new JSONObject(res);
                                } catch (UnsupportedEncodingException e1) {
                                    // Couldn't properly decode data to string
                                    e1.printStackTrace();
                                } catch (JSONException e2) {
                                    // returned data is not JSONObject?
                                    e2.printStackTrace();
                                }
                            }

                        }
                    }) {
            };
            // The request queue is created on the first tap and reused by later ones.
            if (queue == null) queue = Volley.newRequestQueue(getApplicationContext());
            queue.add(postRequest);
            // Each attempt gets a one-minute timeout, with Volley's default retry count and
            // backoff multiplier.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(TimeUtils.MilliSeconds.ONE_MINUTE, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            // Returns right after enqueueing, without waiting for the network.
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);


        }





        /**
         * Only onAdClosed acts: it opens the player on finalfile with the same extras and flags as
         * DownloadFileFromURL.onPostExecute, and it needs finalfile to be set by a completed
         * download before it runs.
         */
        class AdCallbacks  {

            public void onAdLoaded() {

            }

            public void onAdFailedToLoad(int errorCode) {

            }

            public void onAdClosed() {

                Intent nextscreen = new Intent(MainActivity.this, Play_Screenview.class);
                nextscreen.putExtra("audiopath", finalfile.toString());
                nextscreen.putExtra("isfrommain", true);
                nextscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextscreen);
                finish();
            }
        }


    }
}
