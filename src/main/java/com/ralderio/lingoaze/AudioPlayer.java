/*
 * Plays pronunciation audio for a quiz item through one MediaPlayer, and this object receives that
 * player's prepared and error callbacks. For Irish, play turns the item's text into the name of a
 * bundled asset file and plays it. For other languages it first checks connectivity, then uses
 * Volley to query the Forvo search page, pulls an encoded audio path out of the first matching
 * element, and streams that URL. Both routes reset the player, set a data source and call
 * prepareAsync, and onPrepared then starts playback. When no network is available a dialog is
 * shown and nothing is fetched.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.text.MessageFormat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import app.dialog.MessageDialog;
import app.language.LanguageSelection;
import util.TextUtil;

public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private LgApp activity;
    MediaPlayer player;


    /**
     * The listeners are registered here, before any prepareAudio call, so every onPrepared and
     * onError from this player reaches this object.
     */
    AudioPlayer(LgApp activity) {
        this.activity = activity;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
    }



    private void playPronunciation(QuizItem qi, LanguageSelection.Position which) {

        // The spoken text is URI-encoded, passed through TextCodec.encodeScrambled and given the
        // .mp3 extension. The file is looked up in a folder named after the language code under
        // the audio assets.
        String base = TextCodec.encodeScrambled(Uri.encode(getPronunciationText(qi, which))) + ".mp3";
        String filename = Settings.getLanguageCode() + "/" + base;
        playFile(filename);
    }

    private void playFile(String filename) {
        if (player != null) {
            try {
                // MediaPlayer accepts setDataSource only in its idle state, so the reset is needed
                // after any earlier playback or error.
                player.reset();
                AssetFileDescriptor descriptor = getActivity().getActivityRef().getAssets().openFd("audio/"+filename);
                // The start offset and length limit playback to this asset's region inside the
                // packaged file.
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
            } catch (IOException e) {
                LgApp.getInstance().logInfo(MessageFormat.format("--- Error setting dataSource for audio Asset file: {0} , IOException: {1} ",
                        filename, e.toString()));
            }
        }
        prepareAudio();
    }

    private void playUrl(String url) {

        if (player != null) {
            try {
                player.reset();
                player.setDataSource(url);
            } catch (IOException e) {
                LgApp.getInstance().logInfo(MessageFormat.format("--- Error setting dataSource for audio Url: {0} , IOException: {1} ",
                        url, e.toString()));
            }
        }

        prepareAudio();
    }


    /**
     * Nothing plays when the check fails, because checkNetwork has already shown the no-network
     * dialog.
     */
    private void playOrFetch(QuizItem qi, LanguageSelection.Position which) {
        if (checkNetwork())
            fetchForvoAudio(getPronunciationText(qi, which), which);
    }

    private void fetchForvoAudio(String itemText, LanguageSelection.Position which) {

        // The search URL is /search/<encoded item text>/<language code>, with the code chosen by
        // getLanguageFor(which).
        final String url = "https://forvo.com/search"
                + "/" + Uri.encode(itemText)
                + "/" + getLanguageFor(which);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {
                        Document document = Jsoup.parse(response);
                        // Matches elements that carry an onclick attribute inside article elements
                        // of class search_words; only the first match is used.
                        Elements divs = document.select("article.search_words [onclick]");
                        if (!divs.isEmpty()) {
                            Node first = divs.first();
                            String substr = first.attr("onclick");

                            // The onclick value is split on commas. Fewer than 7 pieces is logged
                            // together with the whole response and the query, and no audio plays.
                            String[] chunks = TextUtil.split(substr, ",");
                            if (chunks.length < 7) {
                                AudioPlayer.this.getActivity().logError("Forvo Web search returned unexpected response: " + response + " for Query: " + url
                                        + " (expected response with 7 comma separtated parts, but got " + chunks.length);
                                return;
                            }
                            // The sixth piece holds a Base64 value in single quotes. The text
                            // between the quotes is decoded and appended to the ogg audio path to
                            // build the stream URL.
                            String base64 = chunks[5]; //6th chunk
                            base64 = TextUtil.extractBetween(base64,"'","'");
                            base64 = TextCodec.decodeBase64(base64);
                            final String url2 = "https://audio00.forvo.com/audios/ogg/"+base64;
                            playUrl(url2);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AudioPlayer.this.getActivity().logError("Forvo Web search failed for Query: " + url + " : " + error);
                    }
                });
        // A new request queue is built for each fetch from the application context. The listeners
        // run later, so play returns before any audio starts.
        Volley.newRequestQueue(LgApp.getInstance().getApplicationRef()).add(stringRequest);
    }


    /**
     * Returns false when there is no activity, no application context, no ConnectivityManager or
     * no active network. A network that is still connecting counts as available.
     */
    private boolean isNetworkAvailable() {
        Context context = getActivity() != null ? getActivity().getApplicationRef() : null;
        if (context == null) return false;
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void prepareAudio() {
        // When audio is disabled the source is still set but never prepared, so nothing plays.
        if (AppConfig.isAudioEnabled() && player != null) {
            try {
                player.prepareAsync(); // prepare async to not block main thread, triggers onPrepared
            } catch (IllegalStateException e) {
                // prepareAsync throws IllegalStateException when the player is in a state that
                // does not allow preparing, such as when no data source was set. That case is only
                // logged.
                LgApp.getInstance().logInfo(MessageFormat.format("--- Error while playing audio: IllegalStateException: {0} ", e.toString()));
            }

        }
    }

    private void showNoNetworkDialog() {
        new MessageDialog(LgApp.getString(R.string.msg_ErrorTitleNoInternet)
                ,LgApp.getString(R.string.msg_ErrorPlayWithoutNetwork)
                ,LgApp.getString(R.string.text_Cancel)
                ,getActivity().getActivityRef())
                .show();
    }


    String getLanguage() {
        // Falls back to "en" when there is no profile.
        return getProfile() != null ? getProfile().getFirstText() : "en";
    }


    /**
     * The top position uses the profile's third text, the bottom position its second text, and any
     * other position falls back to getLanguage. The top and bottom branches need a non-null
     * profile.
     */
    String getLanguageFor(LanguageSelection.Position top) {
        if (top == LanguageSelection.Position.LangTop) {
            return getProfile().getThirdText();
        } else if (top == LanguageSelection.Position.LangBot) {
            return getProfile().getSecondText();
        } else return getLanguage();
    }

    Settings getProfile() {
        return getActivity() != null ? getActivity().getLanguageSettings() : null;
    }

    LgApp getActivity() {
        return this.activity;
    }

    public void play(QuizItem qi, LanguageSelection.Position which) {
        if (Settings.isIrishLanguage()) {
            playPronunciation(qi, which);
        } else {
            playOrFetch(qi, which);
        }
    }

    /**
     * Shows the no-network dialog as a side effect whenever it returns false, so callers should
     * not show one of their own.
     */
    public boolean checkNetwork() {
        if (isNetworkAvailable()) {
            return true;
        } else {
            showNoNetworkDialog();
            return false;
        }
    }




    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LgApp.getInstance().logInfo("--- MediaPlayer onError: what: "+what+" extra: "+extra);
        if (player != null) {
            // Returning the player to idle lets the next play call set a new data source.
            player.reset();
        }
        return true; // error handled by code, don't call completion
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == null) {
            return;
        }
        if (mp.isPlaying()) {
            mp.stop();
        }
        // Starts the source that was just prepared; a null player is ignored.
        mp.start();
    }

    /**
     * The top position speaks the item's spoken text and the bottom position its secondary text.
     * Any other position uses side two when the profile uses the main vocabulary, and side one
     * otherwise. With no profile the result is empty text.
     */
    public String getPronunciationText(QuizItem qi, LanguageSelection.Position which) {

        Settings profile = getProfile();
        if (profile == null) {
            return "";
        }

        String result;
        if (which == LanguageSelection.Position.LangTop) {
            result = qi.getSpokenText();
        } else if (which == LanguageSelection.Position.LangBot) {
            result = qi.getSecondaryText();
        } else {
            if (profile.isUsingMainVocab()) {
                result = qi.getSideTwoText();
            } else {
                result = qi.getSideOneText();
            }
        }
        return result;
    }


}
