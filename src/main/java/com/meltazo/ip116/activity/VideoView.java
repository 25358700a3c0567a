/*
 * VideoView is a lazily created singleton that receives live video and audio from a camera
 * channel, feeds them to a native decoder port and draws each decoded frame onto a SurfaceView,
 * with double-tap zoom and drag panning. Start and stop requests become tasks in a list that one
 * worker thread, built by initThread, takes and runs in order. startPlayMedia and stopPlayMedia
 * rewrite that list under the worker's monitor and then interrupt the worker. A start task opens
 * the stream and spawns a receive thread, and the native decoder calls back onDecFrame, which
 * fills a bitmap and draws it. Timers poll flags that the stream threads set, to report the first
 * frame and first audio. initThread must run before any start or stop request, because those lock
 * on the thread object, and initVideo supplies the decoder port and currentCamera that the stream
 * threads use.
 */
package com.meltazo.ip116.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.JALLib.JALLibNative;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.module.AV_Method;
import com.meltazo.ip116.module.g711;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.LogUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoView {
    private static VideoView videoView;
    /**
     * Period in milliseconds for both the first-frame and the first-audio polling timers.
     */
    private int checkFrameTime = 200;
    private Camera currentCamera;
    private Context context;
    /**
     * Loop flag for VideoThread; startLiveVideo sets it, and stopVideoThread or a
     * dropped-connection code clears it.
     */
    public boolean startThread = true;
    private Thread videoThread, audioThread, talkThread;
    private Handler handler;
    private Bitmap bitmap;
    private ByteBuffer byteBuffer;
    private boolean mIsDestroy = false;
    /**
     * Port handle returned by JALLibNative.StartPort in initVideo; video and audio frames are both
     * pushed to it, and it stays -1 until then.
     */
    private static int decPort = -1;
    /**
     * Destination area on the surface; sourceRect is the zoom window in picture pixels and is used
     * for drawing only while isZoomIn is true.
     */
    private RectF targetRect = new RectF();
    private Rect sourceRect = new Rect();
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Width of the last decoded frame, written by putStream; refreshPosition picks the portrait
     * layout from it.
     */
    public int widthPic;
    private int picWidth;
    private int picHeight;
    /**
     * Double-tap state: 0 means the whole picture, 0.6 the first zoom step, 2 the second;
     * onDoubleClick moves through them in that order.
     */
    private float zoom;
    private PointF lastDownPoint;
    private boolean isZoomIn;

    /**
     * Set by putStream when a frame with a real size has been decoded, and polled by the
     * first-frame timer.
     */
    private boolean alreadyShow;
    private boolean alreadyHaveAudio;

    public boolean audioStartThread;
    public boolean recordStartThread;

    private Timer checkFrame, checkAudio;
    private TimerTask checkFrameTask, checkAudioTask;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private DeviceListHolder listHolder;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static VideoView getInstance() {
        if (videoView == null) {
            videoView = new VideoView();
        }
        return videoView;
    }

    /**
     * Stores the camera, handler and surface, clears alreadyShow, lays out the portrait view and
     * registers this object with the native decoder, passing the name of onDecFrame as the
     * callback that receives decoded frames.
     */
    public void initVideo(Camera camera, SurfaceView sv, Handler h) {
        currentCamera = camera;
        handler = h;
        holder = sv.getHolder();
        surfaceView = sv;

        alreadyShow = false;
        refreshPosition(sv);
        decPort = JALLibNative.StartPort(this, "onDecFrame", 0);

    }

    private MainActivity activity;

    /**
     * Portrait layout: the target width is the screen width, and the height follows from widthPic:
     * 320 or 640 give 3/4 of the width and 1280 gives 9/16. For a 1080 px wide screen that is 810
     * or 607 (integer division of 9720/16). Any other widthPic keeps the previous target height
     * and sourceRect.
     */
    public void refreshPosition(SurfaceView sv) {
        surfaceView = sv;
        holder = surfaceView.getHolder();
        targetRect.right = Constant.screenWidth;
        if (widthPic == 320) {
            Constant.HIGHVIDEO = false;
            targetRect.bottom = Constant.screenWidth * 3 / 4;
            sourceRect = new Rect(0, 0, 320, 240);
        } else if (widthPic == 640) {
            Constant.HIGHVIDEO = false;
            targetRect.bottom = Constant.screenWidth * 3 / 4;
            sourceRect = new Rect(0, 0, 640, 480);
        } else if (widthPic == 1280) {
            Constant.HIGHVIDEO = true;
            targetRect.bottom = Constant.screenWidth * 9 / 16;
            sourceRect = new Rect(0, 0, 1280, 720);
        }

        LogUtil.d("iii", "widthPic-->   " + widthPic);
        LogUtil.d("iii", "targetRect.bottom-->   " + targetRect.bottom);
        if (sourceRect != null)
            LogUtil.d("iii", "sourceRect.right-->   " + sourceRect.right + "   sourceRect.bottom--> " + sourceRect.bottom);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.width = (int) targetRect.right;
        layoutParam.height = (int) targetRect.bottom;
        // Layout params are applied to the view only while the camera's video state is 111.
        if (currentCamera.getVideoState() == 111) {
            sv.setLayoutParams(layoutParam);
        }

        // Surface and picture sizes are set equal to the target, so refreshScreen takes its
        // equal-ratio branch and leaves targetRect at (0, 0, width, height).
        surfaceWidth = (int) targetRect.right;
        surfaceHeight = (int) targetRect.bottom;
        picWidth = (int) targetRect.right;
        picHeight = (int) targetRect.bottom;
        refreshScreen();

        if (listHolder != null)
            listHolder.setUI();
        isAcrossScreen = false;
    }

    /**
     * True after acrossScreen and false after refreshPosition; TalkThread and the first-audio
     * timer use it to choose between the activity and the list holder for callbacks.
     */
    private boolean isAcrossScreen = false;

    /**
     * Landscape layout; context must be a MainActivity because of the cast. The target is
     * screenHeight wide and screenWidth tall, and sourceRect is chosen from picHeight: 240, 480,
     * 800, 720 or 1080 give the listed windows, and other heights keep the old one.
     */
    public void acrossScreen(Context context, SurfaceView sv) {
        isH = true;
        activity = (MainActivity) context;
        surfaceView = sv;
        holder = surfaceView.getHolder();
        targetRect.right = Constant.screenHeight;
        if (picHeight == 240) {
            Constant.HIGHVIDEO = false;
            targetRect.bottom = Constant.screenWidth;
            sourceRect = new Rect(0, 0, 320, 240);
        } else if (picHeight == 480) {
            Constant.HIGHVIDEO = false;
            targetRect.bottom = Constant.screenWidth;
            sourceRect = new Rect(0, 0, 480, 320);
        } else if (picHeight == 800) {
            Constant.HIGHVIDEO = false;
            targetRect.bottom = Constant.screenWidth;
            sourceRect = new Rect(0, 0, 800, 480);
        } else if (picHeight == 720) {
            Constant.HIGHVIDEO = true;
            targetRect.bottom = Constant.screenWidth;
            sourceRect = new Rect(0, 0, 1280, 720);
        } else if (picHeight == 1080) {
            Constant.HIGHVIDEO = true;
            targetRect.bottom = Constant.screenWidth;
            sourceRect = new Rect(0, 0, 1920, 1080);
        }

        LogUtil.d("iii", "picHeight-->   " + picHeight);
        LogUtil.d("iii", "targetRect.bottom-->   " + targetRect.bottom);
        if (sourceRect != null)
            LogUtil.d("iii", "sourceRect.right-->   " + sourceRect.right + "   sourceRect.bottom--> " + sourceRect.bottom);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        System.out.println("ipwidth" + targetRect.bottom + "--------height" + targetRect.right);
        targetRect.bottom = Constant.screenWidth;
        layoutParam.width = (int) targetRect.right;
        layoutParam.height = (int) targetRect.bottom;
        surfaceView.setLayoutParams(layoutParam);
        surfaceWidth = surfaceView.getWidth();
        // With surfaceHeight at 0, the refreshScreen call below returns at once, so the target
        // stays at the full landscape size set here.
        surfaceHeight = 0;
        activity.setUI(layoutParam.width);
        refreshScreen();
        isAcrossScreen = true;
    }

    /**
     * Set on each startPlayMedia; the video thread clears it on the first decoder return of 10000,
     * so the first-frame timer is started once per request.
     */
    private boolean isPlayBuff = true;

    /**
     * Builds the next task list from the last task taken. If there was none or it was a stop, a
     * start is queued, or a stop when VIDEO_TIME_OUT is set. If a start for another device is
     * current, it queues a stop of that device and then a start of this one. For the same device,
     * a set VIDEO_TIME_OUT is cleared and a restart is queued; otherwise a stop is queued, so a
     * repeated call toggles playback.
     */
    public void startPlayMedia(DeviceListHolder deviceListHolder, Camera camera) {
        listHolder = deviceListHolder;

        isPlayBuff = true;
        synchronized (thread) {
            if (nowTask == null || nowTask instanceof StopTaskRunnable) {
                taskList.clear();
                LogUtil.d("iii", "Start TaskRunnable--0->  ");

                if (!Constant.VIDEO_TIME_OUT)
                    taskList.add(new StartTaskRunnable(camera));
                else
                    taskList.add(new StopTaskRunnable(camera));
            } else if (nowTask instanceof StartTaskRunnable) {
                if (!nowTask.camera.getDeviceId().equals(camera.getDeviceId())) {
                    taskList.clear();
                    taskList.add(new StopTaskRunnable(nowTask.camera));
                    LogUtil.d("iii", "StopTask StartTask--0->  ");
                    taskList.add(new StartTaskRunnable(camera));
                } else {
                    taskList.clear();
                    LogUtil.d("iii", "Start TaskRunnable Constant.VIDEO_TIME_OUT- 00>  " + Constant.VIDEO_TIME_OUT);
                    if (Constant.VIDEO_TIME_OUT) {
                        Constant.VIDEO_TIME_OUT = false;
                        LogUtil.d("iii", "Start TaskRunnable--1->  ");
                        taskList.add(new StartTaskRunnable(nowTask.camera));
                    } else {
                        LogUtil.d("iii", "Start StopTaskRunnable--1->  ");
                        taskList.add(new StopTaskRunnable(nowTask.camera));
                    }
                }
            }
            // Interrupting makes the worker's wait() throw, so it wakes up and reads the new list.
            thread.interrupt();
        }
    }

    /**
     * Queues a stop only when the last task taken was a start; otherwise the worker is just woken
     * and finds nothing new to do.
     */
    public void stopPlayMedia() {

        synchronized (thread) {
            if (nowTask != null) {
                if (nowTask instanceof StartTaskRunnable) {
                    taskList.clear();
                    LogUtil.d("iii", "StopTask stopPlayMedia--->  ");
                    taskList.add(new StopTaskRunnable(nowTask.camera));
                }
            }
            thread.interrupt();
        }
    }

    /**
     * Ends the worker loop: with mIsDestroy set and the list empty, the worker leaves its loop
     * after being woken. StopTaskRunnable also calls this on the worker itself, and then the loop
     * ends once that task returns.
     */
    public void stopTask() {
        if (thread != null) {
            synchronized (thread) {
                mIsDestroy = true;
                nowTask = null;
                taskList.clear();
                thread.interrupt();
            }
        }
    }

    /**
     * Pending tasks in order; it is read and changed only while holding the thread object's
     * monitor.
     */
    private List<TaskRunnable> taskList = new LinkedList<TaskRunnable>();
    private Thread thread;
    /**
     * The task most recently taken from the list; it stays set after its run returns, so it
     * records what was asked last rather than what is still running.
     */
    private TaskRunnable nowTask = null;

    /**
     * Creates and starts the worker; the worker clears mIsDestroy as it starts, so calling this
     * again after stopTask gives a working queue.
     */
    public void initThread() {
        thread = new Thread() {
            public void run() {
                mIsDestroy = false;
                while (!mIsDestroy) {
                    boolean isEmpty = false;
                    synchronized (thread) {
                        isEmpty = taskList.isEmpty();
                    }
                    // If a task is added between the empty check and wait(), the caller's
                    // interrupt is already pending, so wait() throws at once and the task is not
                    // missed.
                    if (isEmpty) {
                        synchronized (thread) {
                            try {
                                thread.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        synchronized (thread) {
                            nowTask = taskList.remove(0);
                        }

                        // The task runs outside the lock, so new start or stop requests can be
                        // queued while it is still running.
                        nowTask.run();
                    }
                }
            }
        };
        LogUtil.d("iii", "thread start--->  ");
        thread.start();
    }

    public Thread getThread() {
        if (thread != null)
            return thread;
        return null;
    }

    /**
     * Base for queued work; startPlayMedia compares the device id of its camera to decide whether
     * a new request targets the same device.
     */
    private abstract class TaskRunnable implements Runnable {
        public Camera camera;

        public TaskRunnable(Camera camera) {
            this.camera = camera;
        }
    }

    private class StartTaskRunnable extends TaskRunnable {
        public StartTaskRunnable(Camera camera) {
            super(camera);
        }

        /**
         * Marks the camera with video state 110 before opening the stream. On failure it cancels
         * the first-frame timer, ends the thumbnail animation, sets the state to -1 and reports
         * the failure.
         */
        @Override
        public void run() {
            LogUtil.d("iii", "start task  camera--->  " + camera.getDeviceName());
            camera.setVideoState(110);
            if (!startLiveVideo(camera)) {  //Start the thread to video
                stopCheckVideo();  //cancel timer to check if the video view have already been displayed
                listHolder.deviceThumbAniEnd();
                camera.setVideoState(-1);
                listHolder.reconnectFail(currentCamera);  //tip the connection fail
            }
        }
    }

    private class StopTaskRunnable extends TaskRunnable {
        public StopTaskRunnable(Camera camera) {
            super(camera);
        }

        /**
         * Clears VIDEO_TIME_OUT so the next request for this device is handled as a fresh start,
         * then stops the stream threads and sends the stop controls; when GOTONEXT is set it also
         * ends the worker.
         */
        @Override
        public void run() {
            LogUtil.d("iii", "stop task  camera--->  " + camera.getDeviceName());
            Constant.VIDEO_TIME_OUT = false;
            stopVideoAudioThread(camera);
            if (Constant.GOTONEXT)
                stopTask();
        }
    }

    /**
     * startThread is set before the receive thread starts, so its loop condition holds; if the
     * stream does not open, no thread is made and false is returned.
     */
    public boolean startLiveVideo(Camera camera) {
        boolean isOK = AV_Method.getInstance().startIpcamStream(camera);
        if (isOK) {
            startThread = true;
            videoThread = new Thread(new VideoThread(camera.getAvChannel()), "Video Thread");
            videoThread.start();
            return true;
        }
        return false;
    }

    /**
     * Same pattern for audio: audioStartThread is raised before the thread starts, and the caller
     * supplies the AudioTrack that receives the decoded samples.
     */
    public boolean startLiveAudio(Camera camera, AudioTrack audioTrack) {
        boolean isOK = AV_Method.getInstance().startAudioStream(camera);
        if (isOK) {
            audioStartThread = true;
            audioThread = new Thread(new AudioThread(camera.getAvChannel(), audioTrack), "Audio Thread");
            audioThread.start();
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the microphone: recordStartThread gates the loop, and the supplied
     * AudioRecord is started inside the thread.
     */
    public boolean startLiveTalk(Camera camera, AudioRecord audioRecord) {

        boolean isOK = AV_Method.getInstance().startTalkStream(camera);
        if (isOK) {
            LogUtil.d("iii", "talk thread start aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
            recordStartThread = true;
            talkThread = new Thread(new TalkThread(camera, audioRecord), "Talk Thread");
            talkThread.start();
            return true;
        }
        return false;
    }

    /**
     * Receive loop for video: each pass asks for one frame, waits 30 ms and pushes any data to the
     * decoder port. The 16-byte frame header and the 100000-byte data buffer are allocated once
     * and reused for every frame.
     */
    public class VideoThread implements Runnable {

        static final int FRAME_INFO_SIZE = 16;
        static final int VIDEO_BUF_SIZE = 100000;

        private int avIndex;

        public VideoThread(int index) {
            this.avIndex = index;
        }

        public void run() {
            LogUtil.i("iii", "VideoThread-----------start------------------");

            byte[] frameInfo = new byte[FRAME_INFO_SIZE];
            byte[] videoBuffer = new byte[VIDEO_BUF_SIZE];

            int[] outBufSize = new int[1];
            int[] outFrmSize = new int[1];
            int[] outFrmInfoBufSize = new int[1];

            // A stop followed at once by a start sets startThread again; this thread then ends too,
            // as videoThread is the new one.
            while (startThread && videoThread == Thread.currentThread()) {
                int[] frameIndex = new int[1];
                // A positive return is the frame length in bytes held in videoBuffer; negative
                // returns are the codes handled below.
                int ret = AV_Method.avRecvFrameData2(avIndex, videoBuffer, videoBuffer.length, outBufSize, outFrmSize,
                        frameInfo, FRAME_INFO_SIZE, outFrmInfoBufSize, frameIndex);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e1) {
                }

                // When no data is ready yet the thread sleeps another 30 ms, so an idle channel is
                // polled about every 60 ms; an interrupt here ends the loop.
                if (ret == AVAPIs.ERR_NO_DATA_YET) {
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    continue;
                } else if (ret == -20014) {
                    LogUtil.i("iii", "Can't resolved server's Domain name when connecting.(%d)");
                    continue;
                } else if (ret == -20013) {
                    LogUtil.i("iii", "[%s] Incomplete video frame number[%d]");
                    continue;
                } else if (ret == AVAPIs.ERR_CAMERA_DROPPED || ret == -20016 || ret == AVAPIs.ERR_NO_CHANNEL) {
                    LogUtil.i("iii", "reconnect in thread xx>>" + "vvvvvvvvvvv");
                    startThread = false;
                    Constant.VIDEO_TIME_OUT = true;
                    videoThread.interrupt();
                    currentCamera.setVideoState(116);
                    listHolder.reconnectCamera(currentCamera);
                    return;
                }
                if (ret > 0) {
                    int msg = JALLibNative.PutFramePortTUTK(decPort, frameInfo, FRAME_INFO_SIZE, videoBuffer, ret);
                    // A decoder return of 10000 while isPlayBuff is still set starts the
                    // first-frame timer once.
                    if (msg == 10000 && isPlayBuff) {
                        isPlayBuff = false;
                        startCheckFirstFrame();
                    }
                }
            }
        }
    }

    /**
     * Receive loop for audio: it waits until the channel reports enough buffered audio, reads one
     * block, turns it from A-law into 16-bit PCM and plays what the decoder port returns.
     */
    public class AudioThread implements Runnable {
        int avChannel;
        AudioTrack audioTrack;

        int AUDIO_BUF_SIZE = 1024;
        int FRAME_INFO_SIZE = 16;

        byte[] byDataPCM = new byte[AUDIO_BUF_SIZE];
        short[] sDataPCM = new short[AUDIO_BUF_SIZE];

        byte[] audioBuffer = new byte[AUDIO_BUF_SIZE];
        byte[] frameInfo = new byte[FRAME_INFO_SIZE];
        byte[] online_num = new byte[1];


        public AudioThread(int avChannel, AudioTrack audioTrack) {
            this.avChannel = avChannel;
            this.audioTrack = audioTrack;

        }

        @Override
        public void run() {

            online_num[0] = 1;
            while (audioStartThread) {
                // A negative check result ends the thread; below 3 it sleeps 120 ms and asks
                // again, so reading begins only once the check reports at least 3.
                int ret = AVAPIs.avCheckAudioBuf(avChannel);
                if (ret < 0)
                    break;
                if (ret < 3) {
                    try {
                        Thread.sleep(120);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }

                int[] outBufSize = new int[1];

                int ret1 = AVAPIs.avRecvAudioData(avChannel, audioBuffer, AUDIO_BUF_SIZE, frameInfo, FRAME_INFO_SIZE,
                        outBufSize);
                if (ret1 != AVAPIs.ERR_NO_DATA_YET) {
                    if (ret1 == -20014) {
                        continue;
                    } else if (ret1 == AVAPIs.ERR_CAMERA_DROPPED || ret1 == -20016 || ret1 == AVAPIs.ERR_NO_CHANNEL) {
                        audioStartThread = false;
                        audioThread.interrupt();
                        handler.sendMessage(handler.obtainMessage(4));
                        break;
                    }
                    if (ret1 < 0)
                        continue;
                    audioStartThread = true;
                    // This flag is what the first-audio timer polls for.
                    alreadyHaveAudio = true;

                    // Each A-law byte decodes to one 16-bit sample, so the PCM data is twice as
                    // long: 320 received bytes give 320 samples and 640 bytes, which is why ret1 *
                    // 2 is passed on.
                    g711.alaw2linear(audioBuffer, sDataPCM, ret1);
                    audioBuffer = g711.Shorts2Bytes(sDataPCM);

                    frameInfo[0] = (byte) 0x8C;
                    frameInfo[1] = 0x00;

                    int msg = JALLibNative.PutFramePortTUTK(decPort, frameInfo, FRAME_INFO_SIZE, audioBuffer, ret1 * 2);
                    LogUtil.d("iii", "audio audioportpp  :  " + msg);
                    // A positive return is taken as the number of bytes to write from audioBuffer
                    // to the track.
                    if (msg > 0) {
                        audioTrack.write(audioBuffer, 0, msg);
                    }
                }
            }
        }
    }

    /**
     * Sends microphone audio to the camera: it opens a server on the speak channel, then reads
     * PCM, encodes it to A-law and sends it until recordStartThread is cleared.
     */
    public class TalkThread implements Runnable {

        private Camera camera;

        int FRAME_INFO_SIZE = 16;
        int talkret = -1;
        byte nlen = 0;

        byte[] audioData = new byte[1024];
        byte[] g711Data = new byte[1024];

        byte[] online_num = new byte[1];
        byte[] frameInfo = new byte[FRAME_INFO_SIZE];

        AudioRecord audioRecord;

        public TalkThread(Camera camera, AudioRecord audioRecord) {
            this.camera = camera;
            this.audioRecord = audioRecord;
        }

        @Override
        public void run() {
            LogUtil.i("iii", "talk--------avServStart speakChannel: " + camera.getSpeakChannel());
            int ret = AVAPIs.avServStart6(camera.getSessionId(), null, null, 5, 0, camera.getSpeakChannel());
            LogUtil.i("iii", "talk--------ret: " + ret);
            // When the server does not start, the list holder is told and the thread returns
            // before recording starts.
            if (ret < 0) {

                listHolder.talkStartFail();
                return;
            }

            // isAcrossScreen picks who gets the callback: the list holder in portrait, the
            // activity after acrossScreen.
            if (!isAcrossScreen) {
                listHolder.talkStartSuccess();
            } else {
                activity.talkStartSuccess();
            }

            online_num[0] = 1;

            audioRecord.startRecording();
            while (recordStartThread) {
                frameInfo = AVIOCTRLDEFs.SFrameInfo.parseContent((short) 139,
                        (byte) 0, nlen, online_num[0], (int) System.currentTimeMillis());
                // nlen counts from 0 to 127 and wraps to 0 at 128; the value after this step goes
                // into the header that is sent.
                nlen++;
                if (nlen == 128)
                    nlen = 0;

                // Reads up to 320 bytes, which is 160 16-bit samples; they encode to 160 A-law
                // bytes, which is why nlendata / 2 bytes are sent.
                int nlendata = audioRecord.read(audioData, 0, 320);
                g711.linear2alaw(g711.Bytes2Shorts(audioData), 0, g711Data, nlendata);
                frameInfo = AVIOCTRLDEFs.SFrameInfo.parseContent((short) 138,
                        (byte) 0, nlen, online_num[0], (int) System.currentTimeMillis());

                talkret = AVAPIs.avSendAudioData(camera.getSpeakChannel(), g711Data, nlendata / 2, frameInfo,
                        frameInfo.length);
                LogUtil.i("iii", "talkret: " + talkret);
            }
        }
    }

    /**
     * With bitmap null, drawBitmap does nothing until the next decoded frame creates a new one.
     */
    public void setBitmapNull() {
        bitmap = null;
    }

    //jni调用
    public int onDecFrame(int nPort, byte[] pFrame, int nSize, int nWidth, int nHeight, long nStamp, int nType, int nReserved1)
            throws InterruptedException {

        putStream(pFrame, nWidth, nHeight);
        return 1;
    }

    /**
     * the bitmap of the last decoded frame
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * to-be convert stream and draw into SurfaceView
     */
    public synchronized void putStream(byte[] data, int width, int height) {
        if (width > 0 && height > 0) {
            picWidth = width;
            picHeight = height;
            widthPic = width;
            byteBuffer = ByteBuffer.wrap(data);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            drawBitmap();
            alreadyShow = true;
        }else
            alreadyShow=false;
    }

    boolean isH = false;  //when this value is false, the screen will be in vertical; otherwise, the screen will be in horizontal

    /**
     * Clears isH, returning to the vertical mode.
     */
    public void shuping() {
        isH = false;
    }

    /**
     * Run by the video thread (putStream) and by the zoom gestures on the UI thread; both share
     * bitmap and byteBuffer, so one draws at a time.
     */
    public synchronized void drawBitmap() {

        // With no picture, or while the surface is not ready (lockCanvas returns null), the frame is
        // dropped; a canvas is locked only when it is drawn and posted.
        if (bitmap == null)
            return;
        Canvas canvas = surfaceView.getHolder().lockCanvas();

        if (canvas == null)
            return;
        // copyPixelsFromBuffer advances the buffer position, so without the rewind a second draw
        // of the same frame (from a zoom or drag) would find too few bytes left.
        byteBuffer.rewind();
        bitmap.copyPixelsFromBuffer(byteBuffer);
        canvas.drawColor(Color.BLACK);
        // With a null source the whole bitmap is scaled into targetRect; when zoomed in, only the
        // sourceRect window is scaled into it.
        canvas.drawBitmap(bitmap, isZoomIn ? sourceRect : null, targetRect, null);

        surfaceView.getHolder().unlockCanvasAndPost(canvas);
    }

    /**
     * Stops the receive threads and their timers first, so they stop reading before the channel
     * buffer is cleaned. The camera ends with video and audio state -1, and the method always
     * returns true.
     */
    public boolean stopVideoAudioThread(Camera camera) {

        stopVideoThread(camera);
        stopAudioThread();
        LogUtil.i("iii", "stopThread  start  ");
        if (currentCamera != null) {
            camera.setVideoState(112);
            // Control messages go out only once initVideo has set currentCamera; the audio one only
            // when the audio state is 111 or 110.
            int ret = AVAPIs.avSendIOCtrl(camera.getAvChannel(), AVIOCTRLDEFs.CMD_VIDEO_STOP,
                    new byte[8], 8);
            LogUtil.d("iii", "stop audio--- state     " + currentCamera.getAudioState());
            if (currentCamera.getAudioState() == 111
                    || currentCamera.getAudioState() == 110) {
                LogUtil.d("iii", "stop audio---  ");
                camera.setAudioState(112);
                AVAPIs.avSendIOCtrl(camera.getAvChannel(), AVIOCTRLDEFs.CMD_AUDIO_STOP, new byte[8], 8);
            }
            int cleanBuff = AVAPIs.avClientCleanBuf(camera.getAvChannel());
            LogUtil.d("iii", "stop --->  " + ret + "   cleanBuff -->  " + cleanBuff);
        }
        camera.setVideoState(-1);
        camera.setAudioState(-1);
        LogUtil.i("iii", "stopThread  finish  ");
        return true;
    }

    /**
     * Clears the loop flag and interrupts any sleep; the video thread leaves at its next loop
     * check.
     */
    public void stopVideoThread(Camera camera) {
        startThread = false;
        if (videoThread != null)
            videoThread.interrupt();
        stopCheckVideo();
    }

    public void stopAudioThread() {
        audioStartThread = false;
        if (audioThread != null)
            audioThread.interrupt();
        stopCheckAudio();
    }

    /**
     * Clears the talk loop flag and interrupts the thread; the loop ends after its current send.
     */
    public void stopTalkThread() {
        recordStartThread = false;
        if (talkThread != null)
            talkThread.interrupt();
    }

    /**
     * Also called from inside the timer task once the first frame is seen; the fields are set to
     * null, so later calls do nothing.
     */
    public void stopCheckVideo() {
        if (checkFrame != null) {
            checkFrame.cancel();
            checkFrame = null;
        }
        if (checkFrameTask != null) {
            checkFrameTask.cancel();
            checkFrameTask = null;
        }
    }

    public void stopCheckAudio() {
        if (checkAudio != null) {
            checkAudio.cancel();
            checkAudio = null;
        }
        if (checkAudioTask != null) {
            checkAudioTask.cancel();
            checkAudioTask = null;
        }
    }

    /**
     * Replaces any earlier timer with one that checks alreadyShow every checkFrameTime ms,
     * starting at once. On the first hit it calls deviceShow from the timer's own thread and
     * cancels itself.
     */
    public void startCheckFirstFrame() {
        if (checkFrame != null) {
            checkFrame.cancel();
        }
        if (checkFrameTask != null) {
            checkFrameTask.cancel();
        }

        checkFrame = new Timer();
        checkFrameTask = new TimerTask() {
            @Override
            public void run() {

                if (alreadyShow) {
                    LogUtil.i("iii", "deviceShow--------deviceShow--deviceShow-----" );
                    listHolder.deviceShow();
                    stopCheckVideo();
                }
            }
        };
        checkFrame.scheduleAtFixedRate(checkFrameTask, 0, checkFrameTime);
    }

    /**
     * Same polling for audio; the callback target depends on isAcrossScreen.
     */
    public void startCheckFirstAudio() {
        if (checkAudio != null) {
            checkAudio.cancel();
        }
        if (checkAudioTask != null) {
            checkAudioTask.cancel();
        }

        checkAudio = new Timer();
        checkAudioTask = new TimerTask() {
            @Override
            public void run() {

                if (alreadyHaveAudio) {
                    stopCheckAudio();
                    if (!isAcrossScreen)
                        listHolder.audioCome();
                    else
                        activity.audioCome();
                }
            }
        };
        checkAudio.scheduleAtFixedRate(checkAudioTask, 0, checkFrameTime);
    }

    /**
     * Fits the picture into the surface while keeping its aspect ratio, anchored at the top left,
     * and returns without change if any size is 0. For 1280x720 on 1080x810 the screen ratio 1.33
     * is below the picture's 1.78, so the target becomes 1080 by 1080*720/1280 = 607. When the
     * picture is narrower than the surface and the screen ratio is wider, the whole surface is
     * used.
     */
    public void refreshScreen() {
        int screenWidth = surfaceWidth;
        int screenHeight = surfaceHeight;
        int picWidth = this.picWidth;
        int picHeight = this.picHeight;

        if (screenWidth == 0 || screenHeight == 0 || picWidth == 0 || picHeight == 0) {
            return;
        }

        double scalePic = (double) picWidth / picHeight;
        double scaleScreen = (double) screenWidth / screenHeight;

        if (picWidth < screenWidth) {
            // 宽比窗口小
            if (scaleScreen > scalePic) {
                targetRect.bottom = screenHeight;
                targetRect.right = screenWidth;
                targetRect.top = 0;
                if (targetRect.right < screenWidth) {
                    targetRect.left = 0;
                }
            } else {
                targetRect.left = 0;
                targetRect.right = screenWidth;
                targetRect.top = 0;
                targetRect.bottom = screenWidth * picHeight / picWidth;
            }
        } else {
            // 宽比窗口大
            if (scaleScreen > scalePic) {
                targetRect.bottom = screenHeight;
                targetRect.right = screenHeight * picWidth / picHeight;
                targetRect.top = 0;
                targetRect.left = 0;
            } else {
                targetRect.right = screenWidth;
                targetRect.bottom = screenWidth * picHeight / picWidth;
                targetRect.left = 0;
                targetRect.top = 0;
            }
        }
    }

    /**
     * Cycles through three views on each double tap: a window of 60% of the picture, then 35%,
     * then the whole picture. Starting at zoom 0, the next values are 0.6, then 2, then 0 again.
     */
    public void onDoubleClick(MotionEvent event) {
        if (zoom < 1) {
            if (zoom < 0.25) {
                zoomTo(event, 0.6f);
                zoom = 0.6f;
                isZoomIn = true;
            } else if (zoom < 0.7) {
                zoomTo(event, 0.35f);
                zoom = 2;
                isZoomIn = true;
            }
        } else {
            zoomTo(event, 1f);
            zoom = 0;
            isZoomIn = false;
        }
    }

    /**
     * Picks a source window f times the picture size and shifts it so the tapped point keeps its
     * relative place. For a 640x480 picture on a 1080x810 surface, a tap at (540,405) maps to
     * (320,240); f = 0.6 gives (128,96,512,384). It needs a nonzero surface size.
     */
    private void zoomTo(MotionEvent event, float f) {
        float pointX = event.getX() / surfaceWidth * picWidth;
        float pointY = event.getY() / surfaceHeight * picHeight;
        sourceRect.left = 0;
        sourceRect.top = 0;
        sourceRect.right = Math.round(picWidth * f);
        sourceRect.bottom = Math.round(picHeight * f);
        sourceRect.left += Math.round(pointX - pointX * f);
        sourceRect.top += Math.round(pointY - pointY * f);
        sourceRect.right += Math.round(pointX - pointX * f);
        sourceRect.bottom += Math.round(pointY - pointY * f);
        drawBitmap();
    }

    /**
     * Converts a surface x coordinate into a distance across the current source window; on a 1080
     * px surface with a 384 px wide window, x = 540 gives 192.
     */
    private float getRealX(float x) {
        return x / surfaceWidth * (sourceRect.right - sourceRect.left);
    }

    private float getRealY(float y) {
        return y / surfaceHeight * (sourceRect.bottom - sourceRect.top);

    }

    /**
     * Pans only while zoomed in, and returns whether it used the event; each move is measured from
     * the point stored by onClick or by the previous drag.
     */
    public boolean onDrag(MotionEvent event) {
        if (isZoomIn) {
            PointF point = new PointF(getRealX(event.getX()), getRealY(event.getY()));
            movePic(point, lastDownPoint);
            lastDownPoint = point;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the touch-down point in window units as the start of a drag.
     */
    public void onClick(MotionEvent event) {
        lastDownPoint = new PointF(getRealX(event.getX()), getRealY(event.getY()));
    }

    /**
     * Moving the finger left (disX < 0) shifts the window right, and moving it right shifts it
     * left, with the window size kept and its edges clamped to the picture. In a 640 px picture,
     * the window 128..512 with disX = -200 moves to 328..712, which is 72 past the edge, so it
     * ends at 256..640. Vertical movement follows the same rule with picHeight.
     */
    private void movePic(PointF now, PointF last) {
        if (lastDownPoint == null)
            return;
        float disX = now.x - last.x;
        float disY = now.y - last.y;
        if (disX < 0) {
            if (sourceRect.right < picWidth) {
                sourceRect.left += Math.round(Math.abs(disX));
                sourceRect.right += Math.round(Math.abs(disX));
                if (sourceRect.right > picWidth) {
                    sourceRect.left -= sourceRect.right - picWidth;
                    sourceRect.right = picWidth;
                }
            }
        } else {
            if (sourceRect.left > 0) {
                sourceRect.left -= Math.round(Math.abs(disX));
                sourceRect.right -= Math.round(Math.abs(disX));
                if (sourceRect.left < 0) {
                    sourceRect.right -= sourceRect.left;
                    sourceRect.left = 0;
                }
            }

        }
        if (disY < 0) {
            if (sourceRect.bottom < picHeight) {
                sourceRect.top += Math.round(Math.abs(disY));
                sourceRect.bottom += Math.round(Math.abs(disY));
                if (sourceRect.bottom > picHeight) {
                    sourceRect.top -= sourceRect.bottom - picHeight;
                    sourceRect.bottom = picHeight;
                }
            }
        } else {
            if (sourceRect.top > 0) {
                sourceRect.top -= Math.round(Math.abs(disY));
                sourceRect.bottom -= Math.round(Math.abs(disY));
                if (sourceRect.top < 0) {
                    sourceRect.bottom -= sourceRect.top;
                    sourceRect.top = 0;
                }
            }

        }
        drawBitmap();
    }

    /**
     * Clears the shown flag, gives an empty target and sets picHeight to 0, so refreshScreen
     * returns early and acrossScreen matches no height case until putStream sets new sizes.
     */
    public void setShow() {
        alreadyShow = false;
        targetRect = new RectF();

        picHeight = 0;
    }
}
