/*
 * Plays one video message full-screen with an ExoPlayer and arranges the surrounding screen
 * according to a mode string stored in the profile JSON passed in the launching intent. onCreate
 * reads the video URL and its size, locks orientation, builds a local or remote media source, then
 * calls setupByType, which picks one of four layouts (ME, SAMPLE, ARTIST, SEND) and attaches a
 * bottom-sheet behavior when that layout shows the sheet. In ME mode the public toggle sends the
 * open state to the server and returns the updated JSON as the activity result. In SEND mode the
 * user picks an image or grabs the current frame as a thumbnail, crops it with UCrop, and the
 * result is forwarded to ActVMSendVideo; onActivityResult chains these steps and finishes once the
 * send screen reports success. The player fields (position, windowIndex, playWhenReady) are the
 * shared state that releasePlayer saves and that the play methods seek to.
 */
package com.bratalia.pocketdols.event.videomessage;

import app.layout.JsonUtils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.event.videomessage.artist.ActVMSendVideo;
import com.yalantis.ucrop.UCrop;
import com.zcw.togglebutton.ToggleButton;

import app.ui.recycler.ViewUtils;
import app.layout.DialogHelper;

import app.api.RetrofitClient;
import app.api.ApiConfig;


import network.ApiCallback;



import java.io.File;

import android.graphics.BitmapFactory;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ConcatenatingMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.PlayerView;
import app.layout.AppUtils;
import app.support.MediaLoader;
import com.bratalia.pocketdols.login.LoginPresenter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import kotlin.Unit;

import app.ui.recycler.BaseActivity;



import app.support.PrefStore;

import app.binding.ActVideoMessagePlayerBinding;

public class ActVideoMessagePlayer extends BaseActivity implements View.OnClickListener{

    private View closeButton;
    private ActVideoMessagePlayerBinding binding;

    private ExoPlayer player;
    /**
     * Start-up and saved playback state: the play methods seek to windowIndex/position and apply
     * playWhenReady, and releasePlayer writes the player's current values back here; before any
     * release they are true, 0 and 0, so playback starts at the beginning and plays at once.
     */
    private boolean playWhenReady = true;
    private int windowIndex;
    private long position;
    /**
     * Video to play; a value beginning with "file" is treated as a local file, anything else as a
     * remote URL.
     */
    private String videoUrl;
    /**
     * Raw JSON string from the EXTRA_JSON intent extra; getProfile parses it lazily into profile.
     */
    private String profileJson;
    /**
     * Frame captured from the playing video; non-null means the next button uses it instead of
     * pickedUri.
     */
    private Bitmap thumbBitmap;
    /**
     * Stays null unless setupByType finds the bottom sheet visible, so code reading it must allow
     * for null.
     */
    private BottomSheetBehavior bottomSheet = null;
    /**
     * Image chosen through MediaLoader; used as the thumbnail only when no captured frame is held.
     */
    private Uri pickedUri;

    private ImageView requestButton;
    private ImageView artistProfileView;
    private TextView artistNameView;

    private View sampleLayout;
    private ImageView userProfileView;
    private TextView userNameView;
    private TextView qMsgView;


    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no player screen
     * exists.
     */
    private static ActVideoMessagePlayer instance;

    public static ActVideoMessagePlayer getInstance() {
        return instance;
    }

    // logs player state changes
    private static class PlayerStateListener implements Player.Listener {
        /**
         * Turns the numeric playback state into a readable name for the debug log; values 1 to 4
         * match Player's IDLE, BUFFERING, READY and ENDED constants, and any other value is logged
         * as UNKNOWN_STATE.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String stateString = "UNKNOWN_STATE";
            switch (playbackState) {
                case 1: stateString = "ExoPlayer.STATE_IDLE"; break;
                case 2: stateString = "ExoPlayer.STATE_BUFFERING"; break;
                case 3: stateString = "ExoPlayer.STATE_READY"; break;
                case 4: stateString = "ExoPlayer.STATE_ENDED"; break;
                default: break;
            }
            Log.d("TAG", "changed state to " + stateString + ", playWhenReady: " + playWhenReady );
        }
    }
    private PlayerStateListener stateListener = new PlayerStateListener();

    /**
     * Builds a progressive source over DefaultDataSource, which reads local file and content URIs;
     * used only by playLocal.
     */
    private MediaSource createLocalMediaSource(Uri uri) {
        ProgressiveMediaSource.Factory mediaSourceFactory =
                new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this));
        return mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri));
    }

    //HLS
    private MediaSource createHlsMediaSource(Uri uri) {

        // The HLS path passes the system http.agent value on as is, with no fallback when it is
        // empty.
        String userAgent = System.getProperty("http.agent");
        Log.d("TAG", "UserAgent : " + userAgent );
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(userAgent);

        MediaSource media = new DefaultMediaSourceFactory(httpDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
        // Wraps the single source in a concatenating source, so the player sees a playlist of one
        // item at index 0.
        return new ConcatenatingMediaSource(media);
    }

    // progressive
    private MediaSource createProgressiveMediaSource(Uri uri) {
        String userAgent = System.getProperty("http.agent");
        Log.d("TAG", "UserAgent : " + userAgent );
        // When http.agent is null or empty the fixed string "DefaultHttpDataSourceFactory" is sent
        // as the user agent instead.
        ProgressiveMediaSource.Factory mediaSourceFactory =
                new ProgressiveMediaSource.Factory(new DefaultHttpDataSource.Factory().setUserAgent(TextUtils.isEmpty(userAgent) ? "DefaultHttpDataSourceFactory" : userAgent ));

        return new ConcatenatingMediaSource(mediaSourceFactory.createMediaSource(MediaItem.fromUri(uri)));
    }

    /**
     * Chooses the HLS builder for URLs ending in ".m3u8" and the progressive HTTP builder
     * otherwise, then prepares and attaches the player to the view. An empty URL only logs and
     * leaves player unassigned.
     */
    private void playRemote(String url) {

        if (url.isEmpty()) {
            Log.d("TAG", "url empty");
            return;
        }

        player = new ExoPlayer.Builder(this)
                .setTrackSelector(new DefaultTrackSelector(this))
                .build();
        player.addListener(new PlayerStateListener());

        boolean isStreem = url.endsWith(".m3u8");

        Uri item = Uri.parse(url);
        MediaSource mediaSource = null;

        if (isStreem) {
            mediaSource = createHlsMediaSource(item);
        }
        else {
            mediaSource = createProgressiveMediaSource(item);
        }

        // Passing true resets the position when the source is set, so the seekTo that follows is
        // what restores windowIndex and position.
        player.setMediaSource(mediaSource, true);
        player.prepare();
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(windowIndex, position);
        binding.playerView.setPlayer(player);
    }

    /**
     * Unlike playRemote, seeks first and then sets the source with resetPosition false, so the
     * earlier seek is kept; no state listener is added on this path.
     */
    private void playLocal(String url) {
        player = new ExoPlayer.Builder(this)
                .setTrackSelector(new DefaultTrackSelector(this))
                .build();
        binding.playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(windowIndex, position);

        MediaSource mediaSource = null;
        Uri item = Uri.parse(url);
        mediaSource = createLocalMediaSource(item);
        player.setMediaSource(mediaSource, false);
        player.prepare();
    }

    /**
     * Copies position, item index and playWhenReady into the fields before releasing, then nulls
     * player so a second call does nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            position = player.getCurrentPosition();
            windowIndex = player.getCurrentMediaItemIndex();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(stateListener);
            player.release();
            player = null;
        }
    }

    /**
     * Scales the view so its longer side becomes 175 dp while keeping the aspect ratio, shrinking
     * or enlarging as needed. Example: 1920x1080 with 175 dp equal to 350 px gives rate 1920/350 ≈
     * 5.49, so the view becomes 350x196. The view's layout params must be FrameLayout.LayoutParams
     * or the cast throws.
     */
    private void resizeImageView(ImageView view, int width, int height) {
        float resizevalue = 1.f;

        float value = width;
        if(width < height) value = height;

        final float MAX_SIZE = 175.f;
        float rate = value / ViewUtils.dpToPx(MAX_SIZE);
        resizevalue = resizevalue * rate;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = (int) (width / resizevalue);
        params.height = (int) (height / resizevalue);
        view.setLayoutParams(params);
    }

    /**
     * Keeps the toggle and its Public/Private label in step; every change of the displayed open
     * state goes through here.
     */
    private void setPublicState(boolean pb) {
        if (pb) {
            binding.publicToggle.setToggleOn();
            binding.publicStateText.setText(R.string.str_public);
        }
        else {
            binding.publicToggle.setToggleOff();
            binding.publicStateText.setText(R.string.str_private);
        }
    }

    /**
     * Layout for choosing a thumbnail before sending: the request button, sample area, bottom
     * sheet, profile views and public toggle are hidden, and the thumbnail picker with its three
     * buttons is shown. Only this mode wires pickImageButton, captureFrameButton and nextButton,
     * so their onClick branches run only here.
     */
    private void setupSendState() {
        requestButton.setVisibility(View.GONE);
        binding.thumbSelectLayout.setVisibility(View.VISIBLE);

        binding.pickImageButton.setOnClickListener(this);
        binding.captureFrameButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);

        // Stores true under SHARE_PREF_EVENT_VIDEO_TIP whenever the send layout is set up.
        PrefStore.putBoolean("SHARE_PREF_EVENT_VIDEO_TIP", true);



        sampleLayout.setVisibility(View.GONE);
        binding.bottomSheetLayout.setVisibility(View.GONE);

        artistProfileView.setVisibility(View.GONE);
        artistNameView.setVisibility(View.GONE);
        binding.myProfileImage.setVisibility(View.GONE);
        binding.nickNameText.setVisibility(View.GONE);

        binding.publicToggle.setVisibility(View.GONE);
        binding.publicStateText.setVisibility(View.GONE);

        // main title
        binding.titleText.setText(DlgSlideUpVMPreview.buildPreviewText(this, getProfile(), JsonUtils.getString(getProfile(), "artist_name", ""), false, true), TextView.BufferType.SPANNABLE);

        // main reg date
        binding.regDateText.setText(JsonUtils.getString(getProfile(), "regdate", ""));

        // Content area is half the screen height, e.g. 2400 px tall gives 1200 px.
        Point size = CApp.getScreenSize(this);
        ViewGroup.LayoutParams pv = binding.contentLayout.getLayoutParams();
        pv.height = size.y / 2; // 화면의 1/2
        binding.contentLayout.setLayoutParams(pv);
    }

    /**
     * Same layout as SEND except that the bottom sheet stays visible and no thumbnail controls are
     * shown or wired.
     */
    private void setupArtistState() {
        requestButton.setVisibility(View.GONE);
        sampleLayout.setVisibility(View.GONE);
        binding.bottomSheetLayout.setVisibility(View.VISIBLE);

        artistProfileView.setVisibility(View.GONE);
        artistNameView.setVisibility(View.GONE);
        binding.myProfileImage.setVisibility(View.GONE);
        binding.nickNameText.setVisibility(View.GONE);

        binding.publicToggle.setVisibility(View.GONE);
        binding.publicStateText.setVisibility(View.GONE);

        // main title
        binding.titleText.setText(DlgSlideUpVMPreview.buildPreviewText(this, getProfile(), JsonUtils.getString(getProfile(), "artist_name", ""), false, true), TextView.BufferType.SPANNABLE);

        // main reg date
        binding.regDateText.setText(JsonUtils.getString(getProfile(), "regdate", ""));

        Point size = CApp.getScreenSize(this);
        ViewGroup.LayoutParams pv = binding.contentLayout.getLayoutParams();
        pv.height = size.y / 2; // 화면의 1/2
        binding.contentLayout.setLayoutParams(pv);
    }

    /**
     * Viewer's own message: shows artist and current user's profile images and names, the title,
     * date and the public toggle initialised from open_yn.
     */
    private void setupMeState() {
        sampleLayout.setVisibility(View.GONE);
        binding.bottomSheetLayout.setVisibility(View.VISIBLE);

        // profile
        glide().load(JsonUtils.getString(getProfile(), "artist_img", ""
                )).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(artistProfileView);

        // name
        artistNameView.setText(JsonUtils.getString(getProfile(), "artist_name", ""));
        glide().load(LoginPresenter.UserSession.getUserString(CApp.getContext(), "img","")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(binding.myProfileImage);
        binding.nickNameText.setText(LoginPresenter.UserSession.getUserString(CApp.getContext(), "mb_nick",""));

        // main title
        binding.titleText.setText(DlgSlideUpVMPreview.buildPreviewText(this, getProfile(), JsonUtils.getString(getProfile(), "artist_name", ""), false, false), TextView.BufferType.SPANNABLE);

        // main reg date
        binding.regDateText.setText(JsonUtils.getString(getProfile(), "regdate", ""));

        Point size = CApp.getScreenSize(this);
        ViewGroup.LayoutParams pv = binding.contentLayout.getLayoutParams();
        pv.height = size.y / 2; // 화면의 1/2
        binding.contentLayout.setLayoutParams(pv);

        // public state
        boolean bopen = JsonUtils.getYesNoBoolean(getProfile(), "open_yn", false);
        setPublicState(bopen);
        // The toggle is disabled and its label updated before the request is sent, so it cannot be
        // flipped again until one of the callbacks re-enables it.
        binding.publicToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                binding.publicToggle.setEnabled(false);
                setPublicState(on);

                RetrofitClient.create(ApiConfig.EventApi.class)
                        .setOpenState(LanguageBroadcastReceiver.getLanguage(),
                                JsonUtils.getString(getProfile(), "apply_no", ""), on ? "Y" : "N")
                        .enqueue(new ApiCallback(ActVideoMessagePlayer.this) {
                            // In this callback the toggle is re-enabled, the displayed state set
                            // back to the opposite of on, and the response's msg field shown.
                            @Override
                            protected void onSuccess(JsonObject failData) {
                                binding.publicToggle.setEnabled(true);
                                setPublicState(!on);
                                showMessage(JsonUtils.getString(failData, "msg", ""), "chat_popup");
                            }

                            // In this callback the new open_yn is written into the cached profile
                            // and the whole JSON is returned as the activity result, so the caller
                            // receives the updated state even though this screen stays open.
                            @Override
                            protected void onBody(JsonObject successData) {
                                binding.publicToggle.setEnabled(true);
                                getProfile().addProperty("open_yn", on ? "Y" : "N");
                                Intent data = new Intent();
                                data.putExtra("EXTRA_JSON", getProfile().toString());
                                setResult(RESULT_OK, data);
                            }
                        });
            }
        });
    }

    /**
     * Sample layout: no bottom sheet, so the player's bottom margin is cleared to let the video
     * fill the space; shows artist and user images and names plus the main_comment2 text.
     */
    private void setupSampleState() {
        binding.bottomSheetLayout.setVisibility(View.GONE);

        // remove the player's bottom margin
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) binding.playerView.getLayoutParams();
        param.bottomMargin = 0;
        binding.playerView.setLayoutParams(param);

        sampleLayout.setVisibility(View.VISIBLE);

        // profile
        glide().load(JsonUtils.getString(getProfile(), "artist_img", ""
                )).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(artistProfileView);

        // name
        artistNameView.setText(JsonUtils.getString(getProfile(), "artist_name", ""));

        // user profile
        glide().load(JsonUtils.getString(getProfile(), "user_img", ""
                )).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(userProfileView);

        // user name
        userNameView.setText(JsonUtils.getString(getProfile(), "user_name", ""));

        // qMsg
        qMsgView.setText(JsonUtils.getString(getProfile(), "main_comment2", ""));
    }

    // picks the screen setup from the type stored in the profile json
    private void setupByType() {
        // The mode is read from the profile key "ActVideoMessagePlayer" and compared
        // case-insensitively; an unmatched or missing mode runs no setup and leaves the layout's
        // default visibilities.
        if (getProfile() != null ) {
            if ("ME".equalsIgnoreCase(JsonUtils.getString(getProfile(), "ActVideoMessagePlayer", ""))) {
                setupMeState();
            }
            else if ("SAMPLE".equalsIgnoreCase(JsonUtils.getString(getProfile(), "ActVideoMessagePlayer", ""))) {
                setupSampleState();
            }
            else if ("ARTIST".equalsIgnoreCase(JsonUtils.getString(getProfile(), "ActVideoMessagePlayer", ""))) {
                setupArtistState();
            }
            else if ("SEND".equalsIgnoreCase(JsonUtils.getString(getProfile(), "ActVideoMessagePlayer", ""))) {
                setupSendState();
            }

            // The sheet behavior is created only when the chosen layout left the sheet visible;
            // its callback swaps the arrow icon and hides the collapsed preview while expanded.
            if (binding.bottomSheetLayout.getVisibility() == View.VISIBLE) {
                bottomSheet = BottomSheetBehavior.from(binding.bottomSheetLayout);
                bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {}

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                            binding.arrowImage.setImageResource(R.drawable.ic_arrow_down_circle_black_24dp);
                            binding.collapsedView.setVisibility(View.INVISIBLE);
                        }
                        else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            binding.arrowImage.setImageResource(R.drawable.ic_arrow_up_circle_black_24dp);
                            binding.collapsedView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Parses profileJson once and caches the result in profile; every later call returns the same
     * object, so properties added to it persist for the life of the activity.
     */
    private JsonObject getProfile() {
        if (profile == null) {
            profile = JsonUtils.parseJsonObject(profileJson);
        }

        return profile;
    }

    private JsonObject profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Published before any other setup so getInstance sees this activity during onCreate as
        // well.
        instance = this;
        binding = ActVideoMessagePlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        closeButton = findViewById(R.id.actVideoMessagePlayerCloseBtn);
        requestButton = (ImageView) findViewById(R.id.actVideoMessagePlayerRequestBtn);
        artistProfileView = (ImageView) findViewById(R.id.actVideoMessagePlayerArtistProfile);
        sampleLayout = findViewById(R.id.actVideoMessagePlayerSampleLayout);
        requestButton = (ImageView) findViewById(R.id.actVideoMessagePlayerRequestBtn);
        artistNameView = (TextView) findViewById(R.id.actVideoMessageArtistName);
        userProfileView = (ImageView) findViewById(R.id.actVideoMessagePlayerUserProfile);
        userNameView = (TextView) findViewById(R.id.actVideoMessagePlayerUserName);
        qMsgView = (TextView) findViewById(R.id.actVideoMessagePlayerQMsg);

        View decorView = getWindow().getDecorView();
        // Re-applies the fullscreen flag whenever the system reports it cleared, keeping the
        // status bar hidden.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(final int visibility) {
                if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            }
        });

        if (getIntent() != null ) {
            profileJson = getIntent().getStringExtra("EXTRA_JSON");

            // The profile's video field wins; EXTRA_URL is used only when that field is empty.
            videoUrl = JsonUtils.getString(getProfile(), "video", "");

            if (TextUtils.isEmpty(videoUrl))
                videoUrl = getIntent().getStringExtra("EXTRA_URL");

            int width = 0;
            int height = 0;

            // Local files: width and height come from the file's metadata; for 90 or 270 degree
            // rotation they are swapped, e.g. 1920x1080 at 90 becomes 1080x1920 and the screen is
            // locked to portrait.
            if (videoUrl != null && videoUrl.indexOf("file") == 0)
            {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this, Uri.parse(videoUrl));
                width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                Integer rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)); // 180, 270, 90
                if(rotation == 90 || rotation == 270) {
                    int temp = width;
                    width = height;
                    height = temp;
                }

                //회전을 포함하지 않은 값이기때문에 여기서다시 돌려줌.
                if(width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                try {
                    retriever.release();
                } catch (java.io.IOException ignored) {
                }
            }
            else {
                // Remote videos use video_width and video_height from the profile; when both are
                // missing (0 and 0) width is not greater than height, so portrait is chosen.
                width = JsonUtils.getInt(getProfile(), "video_width", 0);
                height = JsonUtils.getInt(getProfile(), "video_height", 0);

                if(width > height) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        }


        // No video means nothing to show, so the activity closes before any player is built.
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return ;
        }

        binding.playerView.setControllerVisibilityListener((PlayerView.ControllerVisibilityListener) visibility -> {
        });

        // videoUrl is non-empty here, so whichever path runs assigns player before the scaling
        // mode is set on it.
        if (videoUrl.indexOf("file") == 0 ) {
            playLocal(videoUrl);
        }
        else {
            playRemote(videoUrl);
        }

        // scale to fit with cropping
        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        // Runs after the player exists because the SEND layout's frame capture reads the player's
        // position.
        setupByType();

        closeButton.setOnClickListener(this);
        binding.bottomSheetLayout.setOnClickListener(this);
        binding.bottomSheetHandle.setOnClickListener(this);
        requestButton.setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing the activity pauses playback and resuming starts it again, regardless of the
        // playWhenReady value saved earlier.
        binding.playerView.getPlayer().setPlayWhenReady(false);
        binding.playerView.getPlayer().getPlaybackState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.playerView.getPlayer().setPlayWhenReady(true);
        binding.playerView.getPlayer().getPlaybackState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releasing here is the only place the player is freed; the instance reference is cleared
        // afterwards.
        releasePlayer();
        instance = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(resultCode == RESULT_OK){
            // 69 is UCrop's request code, returned after the crop started by the next button; the
            // cropped file is decoded only to check that it is a readable image.
            if(requestCode == 69) {
                Uri resultUri = UCrop.getOutput(data);
                File file = new File(AppUtils.INSTANCE.getRealPathFromUri(getContentResolver(), resultUri));

                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if(bitmap == null){
                    showMessageRes(R.string.error_invalid_image, "invalid_image");
                    return;
                }

                // The video and cropped thumbnail path are added to the profile and the whole JSON
                // is handed to the send screen under request code 2001.
                getProfile().addProperty("video", videoUrl);
                getProfile().addProperty("thumb", file.getPath());

                Intent intent = new Intent(this, ActVMSendVideo.class);
                intent.putExtra("EXTRA_JSON", getProfile().toString());
                startActivityForResult(intent, 2001);
            }
            else if (requestCode == 2001) {
                setResult(RESULT_OK);
                finish();
            }
            else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first collapses an expanded sheet and returns false; in every other case it returns
     * true.
     */
    @Override
    public boolean handleBackPressed() {
        if (bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return false;
        }
        else return true;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
        else if (v == requestButton) {
            Intent intent = new Intent(this, ActVMRequest.class);
            intent.putExtra("EXTRA_JSON", profileJson);
            startActivity(intent);
        }
        else if (v == binding.bottomSheetHandle) {
            if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            else {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        else if (v == binding.pickImageButton) {
            // Only the first picked item is used; an item without a real path shows an error toast
            // and changes nothing.
            new MediaLoader(this).setMode(0).pick(list -> {
                    Uri uri = list.get(0).getContentUrl();

                    Uri realUri = list.get(0).getRealPath();
                    if(realUri == null){
                        Toast.makeText(ActVideoMessagePlayer.this,  R.string.error_invalid_image, Toast.LENGTH_SHORT).show();
                        return Unit.INSTANCE;
                    }
                    pickedUri = realUri;

                    glide().load(pickedUri).listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            // Resizes the thumbnail view to the loaded image's intrinsic size so
                            // the preview keeps its aspect ratio.
                            resizeImageView(binding.thumbImage, resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                    }).into(binding.thumbImage);
                    // Clearing the captured frame makes the picked image the one the next button
                    // uses, so the most recent choice wins.
                    thumbBitmap = null;
                    return Unit.INSTANCE;
            });
        }
        else if (v == binding.captureFrameButton) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this, Uri.parse(videoUrl));
            // Player position is in milliseconds but getFrameAtTime takes microseconds, e.g. 2500
            // ms becomes 2,500,000 µs.
            thumbBitmap = retriever.getFrameAtTime(binding.playerView.getPlayer().getCurrentPosition() * 1000L); //unit in microsecond
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
            }
            // A failed capture leaves thumbBitmap null, so a previously picked image becomes the
            // thumbnail again.
            if (thumbBitmap == null) {
                return;
            }
            resizeImageView(binding.thumbImage, thumbBitmap.getWidth(), thumbBitmap.getHeight());
            binding.thumbImage.setImageBitmap(thumbBitmap);
        }
        else if (v == binding.nextButton) {
            Uri pick = null;
            if (thumbBitmap != null) {
                // A captured frame is written to the cache file "thumb" so UCrop can read it from
                // a file URI; each capture overwrites the previous file.
                File f = new File(getCacheDir(), "thumb");
                AppUtils.INSTANCE.saveBitmap(thumbBitmap, f.getPath());
                pick = Uri.fromFile(f);
            }
            else {
                if (pickedUri != null)
                    pick = pickedUri;
            }

            // With neither a captured frame nor a picked image, a toast asks for a thumbnail and
            // no crop starts.
            if (pick == null) {
                DialogHelper.instance.showToastResource(CApp.getContext(), R.string.event_vm_select_thumb_toast);
                return;
            }
            // Crop is fixed at a 16:10 ratio with output no larger than 600x600 and written to
            // video_thumb_crop in the cache directory; the result comes back through
            // onActivityResult.
            UCrop.of(pick, Uri.fromFile(new File(getCacheDir(), "video_thumb_crop")))
                    .withAspectRatio(16,10)
                    .withMaxResultSize(600,600)
                    .start(ActVideoMessagePlayer.this);

        }
    }
}
