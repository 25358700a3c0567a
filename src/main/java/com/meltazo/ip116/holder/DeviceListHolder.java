package com.meltazo.ip116.holder;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.VideoView;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.module.IOTC_Method;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.meltazo.ip116.utils.ImageFetcher;
import com.meltazo.ip116.utils.ToastUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One camera page of the device list: its name, thumbnail, loading mark and video surface, and
 * the play, listen, talk (hold) and snapshot controls that start VideoView's jobs. VideoView calls
 * back from its worker threads, so views are reached through the list's handler (what 12 sets
 * obj's visibility to arg1, what 6 toasts string arg1) or by posting to it.
 */
public class DeviceListHolder {

    private static final int SAMPLE_RATE = 8000;

    private final Handler handler;
    private final ImageFetcher imageFetcher;
    private final TextView tvName;
    private final SurfaceView surfaceView;
    private final ImageView ivThumb;
    private final View loading;
    private final View btnPlay, btnAudio, btnTalk, btnSnap;
    private Camera camera;
    /** Play was pressed and not stopped; shown: its first frame has come. */
    private volatile boolean playing, shown;
    private volatile boolean listening, fullScreen;
    private AudioTrack audioTrack;
    private AudioRecord audioRecord;

    public DeviceListHolder(View view, Handler handler, ImageFetcher imageFetcher) {
        this.handler = handler;
        this.imageFetcher = imageFetcher;
        tvName = (TextView) view.findViewById(R.id.tv_device_name);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface);
        ivThumb = (ImageView) view.findViewById(R.id.iv_device_thumb);
        loading = view.findViewById(R.id.iv_loading_play);
        btnPlay = view.findViewById(R.id.btn_play);
        btnAudio = view.findViewById(R.id.btn_audio);
        btnTalk = view.findViewById(R.id.btn_talk);
        btnSnap = view.findViewById(R.id.btn_snap);

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlay();
            }
        });
        btnAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchListen();
            }
        });
        btnSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapshot();
            }
        });
        btnTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startTalk();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopTalk();
                }
                return true;
            }
        });
        // Zoom on the video: a double tap steps the zoom, a drag moves the zoomed picture.
        final GestureDetector gestureDetector = new GestureDetector(view.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        VideoView.getInstance().onClick(e);
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        return VideoView.getInstance().onDrag(e2);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        VideoView.getInstance().onDoubleClick(e);
                        return true;
                    }
                });
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // VideoView's zoom works on the picture of this page only once it is shown.
                return shown && gestureDetector.onTouchEvent(event);
            }
        });
    }

    /** Shows camera on this page; a page taken over by another camera starts stopped. */
    public void bind(Camera c) {
        if (camera != c) {
            camera = c;
            playing = false;
            shown = false;
            listening = false;
        }
        String name = camera.getDeviceName();
        tvName.setText(name == null || name.length() == 0 ? camera.getDeviceId() : name);
        showThumbnail();
        ivThumb.setVisibility(shown ? View.GONE : View.VISIBLE);
        loading.setVisibility(playing && !shown ? View.VISIBLE : View.GONE);
        btnPlay.setBackgroundResource(playing ? R.drawable.play_video_pause_small : R.drawable.play_video_start_small);
        btnAudio.setBackgroundResource(listening ? R.drawable.btn_audio_click : R.drawable.btn_audio_default);
    }

    private void showThumbnail() {
        File thumb = FileUtils.getThumbnail(camera);
        if (thumb != null) {
            imageFetcher.loadImage(thumb, ivThumb, Constant.screenWidth);
        } else {
            ivThumb.setTag(null);
            ivThumb.setImageResource(R.drawable.device_back_default);
        }
    }

    private void setVisible(View view, int visibility) {
        handler.sendMessage(handler.obtainMessage(12, visibility, 0, view));
    }

    private void toast(int resId) {
        handler.sendMessage(handler.obtainMessage(6, resId, 0));
    }

    /** Play starts the camera's video on this page; pressing again stops it. */
    private void switchPlay() {
        if (!playing) {
            playing = true;
            shown = false;
            btnPlay.setBackgroundResource(R.drawable.play_video_pause_small);
            loading.setVisibility(View.VISIBLE);
            VideoView.getInstance().initVideo(camera, surfaceView, handler);
            VideoView.getInstance().startPlayMedia(this, camera);
        } else {
            stopAll();
        }
    }

    /** Stops talk, sound and video of this page and shows its thumbnail again. */
    public void stopAll() {
        stopTalk();
        if (listening) {
            stopListen();
        }
        if (playing) {
            playing = false;
            VideoView.getInstance().stopPlayMedia();
        }
        shown = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    btnPlay.setBackgroundResource(R.drawable.play_video_start_small);
                    loading.setVisibility(View.GONE);
                    showThumbnail();
                    ivThumb.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Listen plays the camera's sound while the video plays; pressing again stops it. */
    public void switchListen() {
        if (listening) {
            stopListen();
            return;
        }
        if (!playing)
            return;
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size * 2,
                AudioTrack.MODE_STREAM);
        track.play();
        audioTrack = track;
        listening = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (VideoView.getInstance().startLiveAudio(camera, track)) {
                    VideoView.getInstance().startCheckFirstAudio();
                } else {
                    stopListen();
                    toast(R.string.operate_failed);
                }
            }
        }).start();
    }

    private void stopListen() {
        listening = false;
        VideoView.getInstance().stopAudioThread();
        camera.setAudioState(112);
        AVAPIs.avSendIOCtrl(camera.getAvChannel(), AVIOCTRLDEFs.CMD_AUDIO_STOP, new byte[8], 8);
        AudioTrack track = audioTrack;
        audioTrack = null;
        if (track != null) {
            track.stop();
            track.release();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                btnAudio.setBackgroundResource(R.drawable.btn_audio_default);
            }
        });
    }

    /** Talk, while held: the phone's microphone goes to the camera while the video plays. */
    public void startTalk() {
        if (!playing || audioRecord != null)
            return;
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
        audioRecord = record;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!VideoView.getInstance().startLiveTalk(camera, record)) {
                    talkStartFail();
                }
            }
        }).start();
    }

    public void stopTalk() {
        AudioRecord record = audioRecord;
        if (record == null)
            return;
        audioRecord = null;
        VideoView.getInstance().stopTalkThread();
        record.stop();
        record.release();
        handler.post(new Runnable() {
            @Override
            public void run() {
                btnTalk.setBackgroundResource(R.drawable.btn_talk_default);
            }
        });
    }

    /** Saves the video's last picture in My folder; it becomes this camera's thumbnail. */
    private void snapshot() {
        Bitmap bitmap = VideoView.getInstance().getBitmap();
        if (!shown || bitmap == null)
            return;
        File file = FileUtils.newSnapshotFile(camera);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtil.showToast(R.string.operate_failed);
            return;
        }
        ToastUtil.showToast(R.string.snap_ok);
        imageFetcher.loadImage(file, ivThumb, Constant.screenWidth);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isListening() {
        return listening;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** Set by MainActivity while this page's video is shown full screen. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    // Callbacks from VideoView, on its worker threads.

    /** The video is back on this page (refreshPosition): the controls show its state. */
    public void setUI() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                btnAudio.setBackgroundResource(listening ? R.drawable.btn_audio_click : R.drawable.btn_audio_default);
                btnTalk.setBackgroundResource(R.drawable.btn_talk_default);
            }
        });
    }

    /** The first frame is drawn: the video replaces the thumbnail and takes its picture's size. */
    public void deviceShow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playing)
                    return;
                shown = true;
                camera.setVideoState(111);
                ivThumb.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                surfaceView.setVisibility(View.VISIBLE);
                if (!fullScreen) {
                    VideoView.getInstance().refreshPosition(surfaceView);
                }
            }
        });
    }

    /** The start of the video ended without a picture. */
    public void deviceThumbAniEnd() {
        setVisible(loading, View.GONE);
    }

    /** The video could not be started: the page shows its thumbnail and the failure. */
    public void reconnectFail(Camera camera) {
        playing = false;
        shown = false;
        toast(R.string.play_video_error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing)
                    return;
                btnPlay.setBackgroundResource(R.drawable.play_video_start_small);
                ivThumb.setVisibility(View.VISIBLE);
                // VideoView's last command is the failed start; a stop makes the next press a
                // start again.
                VideoView.getInstance().stopPlayMedia();
            }
        });
    }

    /** The camera dropped the link while playing: connect it again and restart its video. */
    public void reconnectCamera(final Camera camera) {
        setVisible(loading, View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOTC_Method.getInstance().connectDevice(camera);
                // Constant.VIDEO_TIME_OUT is set, so this restarts the video.
                VideoView.getInstance().startPlayMedia(DeviceListHolder.this, camera);
            }
        }).start();
    }

    public void talkStartSuccess() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (audioRecord != null) {
                    btnTalk.setBackgroundResource(R.drawable.btn_talk_click);
                }
            }
        });
    }

    public void talkStartFail() {
        stopTalk();
        toast(R.string.operate_failed);
    }

    /** The camera's sound has come. */
    public void audioCome() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening) {
                    btnAudio.setBackgroundResource(R.drawable.btn_audio_click);
                }
            }
        });
    }
}
