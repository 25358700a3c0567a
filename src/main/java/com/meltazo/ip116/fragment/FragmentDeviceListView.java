/*
 * Shows the saved cameras as full-screen pages in a scrolling list, keeps a network session open
 * for each, and brings in new devices through a QR scan or an add-device screen. onCreateView
 * builds the views and registers a receiver. Each onResume either rebuilds the adapter through
 * getDeviceList, which reads the saved list, creates the adapter and connects each camera on its
 * own thread, or updates the existing adapter after an add or a delete. onStop and the exit
 * broadcast stop media, and onDestroyView closes every session. Static flags in Constant, some set
 * by other screens, carry state between calls.
 */
package com.meltazo.ip116.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meltazo.ip116.BaseFragment;
import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.MyView.MyListView;
import com.meltazo.ip116.MyView.MyScrollView;
import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.AddOne;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.activity.QRCodeCaptureActivity;
import com.meltazo.ip116.activity.VideoView;
import com.meltazo.ip116.adapter.DeviceListAdapter;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.listener.Scrolistener;
import com.meltazo.ip116.module.IOTC_Method;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.meltazo.ip116.utils.LogUtil;
import com.meltazo.ip116.utils.ToastUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows the saved cameras as a vertical pager. Each device page is one screen height tall, and
 * currentPage holds the current page index. Page DEVICE_COUNT, one past the last device, is where
 * the add-device tab gets selected.
 */
public class FragmentDeviceListView extends BaseFragment implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener, Scrolistener {

    /**
     * Placeholder shown instead of the list when no camera is saved, with its own two add buttons;
     * onClick treats them like lay_qr_add and lay_add_new.
     */
    private View temp_view,lay_temp_qr_add,lay_temp_add_new;
    private MyListView lv_devicelist;
    /**
     * getDeviceList replaces it with the list FileUtils returns, and addDeviceResult appends to
     * it; background threads walk whichever list object they captured or read.
     */
    private List<Camera> deviceList = new LinkedList<>();
    private LinearLayout headerLayout, footerLayout;
    /**
     * Display height in pixels, which is the height of one device page and the unit of every
     * scroll offset below.
     */
    private int screenHeight;
    /**
     * Set when a scanned id is already saved; cleared by the next onResume or by addDeviceResult.
     */
    private boolean isDuplicate;
    private View lay_qr_add;
    private View lay_add_new;
    private GestureDetector gestureDetector;
    /**
     * Shared instance returned by getInstance; nothing in this class resets it to null.
     */
    public static FragmentDeviceListView thisObj;
    private DeviceListAdapter adapter;
    /**
     * Page index from 0 up to Constant.DEVICE_COUNT; the top value is the add-device page.
     */
    private int currentPage = 0;
    /**
     * Pixel offset read by the posted smoothScrollTo calls; fling and goToBottom keep it at
     * screenHeight * currentPage.
     */
    private int scrollHeight;
    /**
     * Created in initView and handed to the adapter, which can post visibility changes and toasts
     * through it.
     */
    private Handler handler;
    private MyScrollView scrollView;
    /**
     * Content of the scroll view; goToBottom uses its measured height to find the bottom offset.
     */
    private View innerView;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FragmentDeviceListView getInstance() {
        if (thisObj == null) {
            thisObj = new FragmentDeviceListView();
        }
        return thisObj;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.i("iii", "FragmentDeviceList onCreateView onCreateView ");
        final View view = inflater.inflate(R.layout.fragment_device_listview, container, false);
        initView(view);
        // Keeps the screen on while this list is shown; onDestroyView clears it.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return view;
    }

    /**
     * The suppression covers Display.getHeight and getWidth. Runs from onCreateView, so every view
     * field, the handler and the receiver exist before onResume uses them.
     */
    @SuppressWarnings("deprecation")
    private void initView(View view) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenHeight = wm.getDefaultDisplay().getHeight();
        // The display size is also stored in Constant so other classes can read it.
        Constant.screenWidth = wm.getDefaultDisplay().getWidth();
        Constant.screenHeight = screenHeight;

        scrollView = (MyScrollView) view.findViewById(R.id.scrollView);
        temp_view = view.findViewById(R.id.temp_view);
        innerView = view.findViewById(R.id.innerView);
        lay_temp_qr_add = view.findViewById(R.id.lay_temp_qr_add);
        lay_temp_add_new = view.findViewById(R.id.lay_temp_add_new);

        lv_devicelist = (MyListView) view.findViewById(R.id.lv_devicelist_ll);
        LayoutInflater inflater = context.getLayoutInflater();
        // The header and footer are inflated without a parent; headerShow and headerHide collapse
        // or restore the header.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.header_view, null);
        lv_devicelist.addHeaderView(headerLayout);
        footerLayout = (LinearLayout) inflater.inflate(R.layout.footer_view, null);
        lv_devicelist.addFooterView(footerLayout);

        lay_qr_add = view.findViewById(R.id.lay_qr_add);
        lay_add_new = view.findViewById(R.id.lay_add_new);

        gestureDetector = new GestureDetector(context,
                this);

        lay_qr_add.setOnClickListener(this);
        lay_add_new.setOnClickListener(this);

        lay_temp_qr_add.setOnClickListener(this);
        lay_temp_add_new.setOnClickListener(this);
        scrollView.setScrollViewListener(this);
        scrollView.setSmoothScrollingEnabled(true);
        // Constant.SCROLLBOTTOM picks the starting page: the top, or the add-device page at the
        // bottom through goToBottom, which also moves currentPage there.
        if (!Constant.SCROLLBOTTOM) {
            scrollView.scrollTo(0, 0);
        } else {
            goToBottom();
        }

        // Message 12 sets the View in obj to the visibility in arg1; message 6 toasts the string
        // resource in arg1; other codes are ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 12:
                        View area = (View) msg.obj;
                        area.setVisibility(msg.arg1);
                        break;
                    case 6:
                        ToastUtil.showToast(msg.arg1);
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Registered here and unregistered in onDestroyView, so each view creation pairs with one
        // removal; the not-exported flag keeps broadcasts from other apps out.
        IntentFilter stopCloseFilter = new IntentFilter();
        stopCloseFilter.addAction("exit_close_broadcasts");
        context.registerReceiver(mstopBroadcastReceiver, stopCloseFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("iii", "onResume onResume onResume camera adapter == null " + (adapter == null));
        // Cleared on every resume; onStop, the exit broadcast and both add buttons set it back to
        // true.
        Constant.GOTONEXT = false;
        // Dropping the adapter sends the code below to getDeviceList, which rebuilds it. The old
        // list's sessions are closed on a separate thread so the UI thread does not wait on the
        // native calls.
        if(Constant.CHANGE_PASSWORD_SUCCESSED) {
            Constant.CICLE_START = true;
            Constant.CHANGE_PASSWORD_SUCCESSED = false;
            if(adapter != null){
                adapter = null;
            }
            // Captured before getDeviceList replaces deviceList, so the thread closes the sessions
            // of the old camera objects, not the new ones.
            final List<Camera> oldList = deviceList;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(oldList!=null && oldList.size()>0){
                        for(Camera bean:oldList){
                            AVAPIs.avClientStop(bean.getAvChannel());
                            IOTCAPIs.IOTC_Session_Close(bean.getSessionId());
                        }
                    }
                }
            }).start();
        }
        if (adapter != null) {
            LogUtil.i("iii", "onResume onResume onResume Constant.DELETE_DEVICE " + Constant.DELETE_DEVICE);
            // A delete also clears ADD_NEW_DEVICE_SUCCESS, so the add branch just below is skipped
            // on the same resume.
            if (Constant.DELETE_DEVICE) {
                Constant.DELETE_DEVICE = false;
                Constant.ADD_NEW_DEVICE_SUCCESS = false;
                Constant.DEVICE_COUNT = Constant.DEVICE_COUNT - 1;
            }
            LogUtil.i("iii", "onResume onResume onResume ADD_NEW_DEVICE_SUCCESS 66 " + Constant.ADD_NEW_DEVICE_SUCCESS);
            if (Constant.ADD_NEW_DEVICE_SUCCESS) {
                ToastUtil.showToast(R.string.ipc_connecting);
                addDeviceResult();
            }
            // The saved list on disk decides the layout. A null list fails the first test and goes
            // to headerShow; only an empty list shows the placeholder.
            if (FileUtils.getCameraList()!=null && FileUtils.getCameraList().size() == 0) {
                lv_devicelist.setVisibility(View.GONE);
                temp_view.setVisibility(View.VISIBLE);
                headerHide();
            } else {
                headerShow();
            }
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        } else {
            getDeviceList();
        }
        // A duplicate scan sets no add flag, so its mark ends with the resume that follows it.
        isDuplicate = false;

        // VideoView's worker thread is started again whenever it is missing or has finished, on
        // every resume.
        if(null==VideoView.getInstance().getThread() || !VideoView.getInstance().getThread().isAlive()){
            LogUtil.i("iii", "thread--is not   alive.    ");
            VideoView.getInstance().initThread();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        Constant.GOTONEXT = true;
        if(adapter!=null){
            LogUtil.i("iii", "onStop--onStop.    ");
            adapter.stopReleaseMedia(lv_devicelist);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("iii", "onDestroyView--onDestroyView.    ");
        Constant.CICLE_START = true;
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context.unregisterReceiver(mstopBroadcastReceiver);
        // Each camera's AV channel is stopped before its session is closed. Resetting sessionId
        // and videoState to -1 makes a later connectDevice pass accept the same objects again,
        // because -1 is negative and is neither 117 nor 114.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(deviceList!=null && deviceList.size()>0){
                    for(Camera bean:deviceList){
                        AVAPIs.avClientStop(bean.getAvChannel());
                        IOTCAPIs.IOTC_Session_Close(bean.getSessionId());
                        bean.setSessionId(-1);
                        bean.setVideoState(-1);
                    }
                }
            }
        }).start();
    }

    private BroadcastReceiver mstopBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("exit_close_broadcasts")) {
                Constant.GOTONEXT = true;
                if(adapter!=null){
                    System.out.println("adapter.stopReleaseMedia---------》");
                    adapter.stopReleaseMedia(lv_devicelist);
                }
            }
        }
    };

    /**
     * Builds a new adapter from the saved list. With at least one camera it shows the list, sets
     * DEVICE_COUNT, registers the list with Meltazo, highlights page 0 and starts the connections.
     * With a null or empty list it shows the placeholder and leaves DEVICE_COUNT and adapter
     * unchanged, so a null adapter stays null and the next onResume calls this again.
     */
    public void getDeviceList() {
        if (Constant.ADD_NEW_DEVICE_SUCCESS) {
            // The new camera is in the list read below, so the flag is consumed here.
            Constant.ADD_NEW_DEVICE_SUCCESS = false;
            ToastUtil.showToast(R.string.ipc_connecting);
        }
        deviceList = FileUtils.getCameraList();
        if (deviceList != null) {
            LogUtil.i("iii", "deviceList.size()--> " + deviceList.size());
            if (deviceList.size() > 0) {
                lv_devicelist.setVisibility(View.VISIBLE);
                temp_view.setVisibility(View.GONE);
                lv_devicelist.setSelection(0);
                Constant.DEVICE_COUNT = deviceList.size();
                Meltazo.getInstance().setListView(lv_devicelist);
                // The adapter gets the page height and the handler, so it can size each page to
                // one screen and post UI messages.
                adapter = new DeviceListAdapter(context, MainActivity.getImageFetcher(), lv_devicelist, screenHeight, deviceList, handler);
                lv_devicelist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if(adapter!=null){
                    adapter.alwaysShine(lv_devicelist, 0);
                }
                // Connections start only after the adapter is set, so their completion callbacks
                // have an adapter to refresh.
                connectDevice();
            } else {
                lv_devicelist.setVisibility(View.GONE);
                temp_view.setVisibility(View.VISIBLE);
            }
        } else {
            lv_devicelist.setVisibility(View.GONE);
            temp_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts one thread per camera. A camera is connected only when its session id is negative and
     * its video state is neither 117 nor 114. For example, a QR-added camera starts with session
     * id -51, so the first pass connects it. Setting the state to 117 before connecting makes a
     * later pass that sees it skip the camera.
     */
    private void connectDevice() {
        if (deviceList != null && deviceList.size() > 0) {
            for (final Camera camera :deviceList) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.d("iii", "holder connect device--00---> " +
                                camera.getDeviceId() + "  session:   " + camera.getSessionId() + "  videoState:  " + camera.getVideoState());

                        if (camera.getSessionId() < 0 && camera.getVideoState() != 117 && camera.getVideoState() != 114) {
                            camera.setVideoState(117);
                            LogUtil.d("iii", "holder connect device--11---> ");
                            // This call runs on the worker thread; the adapter refresh is posted
                            // to the UI thread only after it returns.
                            IOTC_Method.getInstance().connectDevice(camera);
                            //切换子线程操作主线程
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(adapter!=null){
                                        LogUtil.i("iii", "holder connect device--22---");
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == lay_qr_add || v == lay_temp_qr_add) {
            Constant.GOTONEXT = true;
            qrAddDevice();
        } else if (v == lay_add_new || v == lay_temp_add_new) {
            LogUtil.i("iii", "add_new----av---iotc--DeInitialize.    ");
            Constant.INITIALIZE = true;
            Constant.GOTONEXT = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    IOTCAPIs.IOTC_Connect_Stop();
                }
            }).start();
            addNewDevice();
        }
    }

    /**
     * Called from onResume only while an adapter exists and ADD_NEW_DEVICE_SUCCESS is set. It
     * clears the flag first, so getDeviceList, if reached, does not toast a second time. It
     * appends the cached camera unless its id is already listed, connects it on a thread, selects
     * the device tab and scrolls to the last device page.
     */
    private void addDeviceResult() {//检测设备是否添加成功,添加失败则刷新列表
        // isDuplicate is set by a QR scan whose id was already saved, until the next onResume;
        // while it is set, nothing runs here.
        if (isDuplicate) {
            isDuplicate = false;
            return;
        }
        LogUtil.d("iii", "fragmentdevicelist addresult 000000000---> " + Constant.ADD_NEW_DEVICE_SUCCESS);
        if (Constant.ADD_NEW_DEVICE_SUCCESS) {
            Constant.ADD_NEW_DEVICE_SUCCESS = false;
            LogUtil.d("iii", "111111111---> ");
            // onActivityResult stores the camera under this key right after it saves a QR scan.
            final Camera newCam = (Camera) Meltazo.getInstance().getCache("device_add_new");
            if (newCam != null) {
                LogUtil.d("iii", "22222222222---> ");
                if (deviceList != null) {
                    if ((deviceList.size() > 0)) {
                        LogUtil.d("iii", "333333333---> ");
                        LinkedList<String> deviceIds = new LinkedList<String>();
                        for (int i = 0; i < deviceList.size(); i++) {
                            deviceIds.add(deviceList.get(i).getDeviceId());
                        }
                        if (!deviceIds.contains(newCam.getDeviceId())) {
                            deviceList.add(newCam);
                        }
                        // The list holds the new page before the scroll below is posted.
                        adapter.notifyDataSetChanged();
                        Constant.DEVICE_COUNT = Constant.DEVICE_COUNT + 1;
                        LogUtil.d("iii", "444444444---> ");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                IOTC_Method.getInstance().connectDevice(newCam);
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                            }
                        }).start();
                    } else {
                        // An empty or null in-memory list cannot be appended to in place, so the
                        // whole list is rebuilt from disk, which already holds the new camera.
                        getDeviceList();
                    }
                } else {
                    LogUtil.d("iii", "555555555---> ");
                    getDeviceList();
                }
                ((MainActivity) getActivity()).DeviceListSelected();
            }
            scrollHeight = screenHeight * currentPage;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Worked number: two devices plus the new one give size 3, so with a
                    // 1920-pixel screen the scroll goes to 1920 * 2 = 3840, the last device page.
                    scrollView.scrollTo(0, screenHeight * (deviceList.size() - 1));
                }
            });
        } else {
            getDeviceList();
        }
    }

    private void qrAddDevice() {
        // The request code passed here, 2563, is the one onActivityResult matches to handle the
        // scan.
        Intent intent = new Intent(context, QRCodeCaptureActivity.class);
        intent.putExtra("type", 2563);
        startActivityForResult(intent, 2563);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2563 && resultCode == QRCodeCaptureActivity.RESULT_QRCODE) {
            String scanResult = data.getStringExtra("qrcode");
            LogUtil.i("iii", "scanResult--. ");

            String userName = "";
            String pswd = "";
            String beiZhuName = "";
            String[] results = scanResult.split("_");
            if (results.length >= 4) {
                userName = results[1];
                pswd = results[2];
                // the device name starts after "CG_" + 20-char id + "_" + 6-char password + "_"
                beiZhuName = scanResult.length() >= 31 ? scanResult.substring(31) : "";
            }
            if (scanResult.startsWith("CG_") && userName.length() == 20 && pswd.length() == 6) {
                List<Camera> cameraList = FileUtils.getCameraList();
                // The id is compared with each saved camera's id by exact string equality.
                if (cameraList != null && cameraList.size() > 0) {
                    for (int i = 0; i < cameraList.size(); i++) {
                        if (cameraList.get(i).getDeviceId().equals(userName)) {
                            // An id that is already saved ends here, with nothing saved and
                            // ADD_NEW_DEVICE_SUCCESS not set. The flag is cleared by the onResume
                            // that follows.
                            isDuplicate = true;
                            return;
                        }
                    }
                }
                isDuplicate = false;

                Camera camera = new Camera();
                // A negative session id lets connectDevice pick this camera up once it is in
                // deviceList.
                camera.setSessionId(-51);
                camera.setDeviceId(userName);
                camera.setDeviceName(beiZhuName);
                camera.setDevicePassword(pswd);
                camera.setAuthority(false);

                // The list is read again from disk and saved with the new camera, then the flag
                // and cache are set. onActivityResult runs before onResume, so the following
                // onResume finds the camera both on disk and in the cache.
                cameraList = FileUtils.getCameraList();
                if (cameraList == null) {
                    cameraList = new LinkedList<Camera>();
                }
                cameraList.add(camera);
                LogUtil.i("iii", "qr add camera id: " + userName);
                FileUtils.saveCameraList(cameraList);

                Constant.ADD_NEW_DEVICE_SUCCESS = true;
                Meltazo.getInstance().putCache("device_add_new", camera);
            } else {
                ToastUtil.showToast(R.string.operate_failed);
            }

        } else if(resultCode == 2) {
            LogUtil.d("iii","fragmentListView>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
            if(null != adapter)
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses request code 1, which matches no request-code check in onActivityResult, so for this
     * screen only result code 2 has an effect there.
     */
    private void addNewDevice() {
        Intent intent = new Intent(context, AddOne.class);
        startActivityForResult(intent, 1);
        // The slide animations apply to the transition into AddOne.
        context.overridePendingTransition(R.anim.slide_in_from_down, R.anim.slide_out_to_up);
    }

    private void headerShow() {
        headerLayout.setVisibility(View.VISIBLE);
        headerLayout.setPadding(0, 0, 0, 0);
    }

    /**
     * A negative top padding equal to the header's height pulls the list up over it; if the header
     * has not been laid out yet, the height and the padding are 0.
     */
    private void headerHide() {
        headerLayout.setVisibility(View.GONE);
        headerLayout.setPadding(0, -headerLayout.getHeight(), 0, 0);
    }

    /**
     * The scroll is posted, so it runs after layout, when the measured heights exist. The offset
     * is content height minus viewport, floored at 0; for example 7680 - 1920 = 5760. currentPage
     * and scrollHeight are moved to the add-device page, so later flings step from there.
     */
    public void goToBottom() {
        // A new Handler bound to the calling thread's looper; initView calls this on the UI
        // thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null && innerView != null) {
                    int off = innerView.getMeasuredHeight() - scrollView.getHeight();
                    if (off < 0) {
                        off = 0;
                    }
                    scrollView.scrollTo(0, off);
                    currentPage = Constant.DEVICE_COUNT;
                    scrollHeight = screenHeight * Constant.DEVICE_COUNT;
                }
            }
        });
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Each event goes to gestureDetector, whose callbacks are the gesture methods below.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true takes the down event, so the detector goes on to receive the rest of the
        // gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only logs; page changes come through fling from the scroll view listener instead.
        LogUtil.i("iii", "onFling------> " + velocityX + "  velocityY  "
                + velocityY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Only logs and returns false, so the scroll is not consumed here.
        LogUtil.i("iii", "onScroll------> " + distanceX + "  velocityY  "
                + distanceY);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Moves one page per fling. A positive distance moves forward, capped at DEVICE_COUNT. Scroll
     * targets are posted, so they read scrollHeight when they run. The background refreshes read
     * currentPage at that time too, not when they were started.
     */
    @Override
    public void fling(int distance) {
        // Both flags are cleared at the start of every fling, in either direction.
        Constant.LIST_SCROLL = false;
        Constant.PLAY = false;
        if (distance > 0) {//fling up
            // Worked number: with DEVICE_COUNT 3, a fling from page 2 reaches page 3 and selects
            // the add tab; a further forward fling leaves currentPage at 3 and scrolls to the same
            // offset again.
            if (currentPage < Constant.DEVICE_COUNT) {
                currentPage++;
                if (currentPage == Constant.DEVICE_COUNT)
                    ((MainActivity) getActivity()).AddDeviceSelected();
            }
            // Worked number: currentPage 2 with a 1920-pixel screen gives 3840.
            scrollHeight = screenHeight * currentPage;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollHeight);
                }
            });
            if (currentPage > 0 && adapter != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshCurrentView(lv_devicelist, currentPage);
                    }
                }).start();
            }

        } else {//fling down
            // The device tab is selected on every backward fling while at least one device exists,
            // even one made at page 0.
            if(Constant.DEVICE_COUNT>0)
                ((MainActivity) getActivity()).DeviceListSelected();
            if (currentPage > 0) {
                currentPage--;
                // Reaching page 0 returns early, so the alwaysShine(currentPage) call at the end
                // is skipped for this case.
                if (currentPage == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, 0);
                        }
                    });
                    if (adapter != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.refreshCurrentView(lv_devicelist, 2);
                                adapter.alwaysShine(lv_devicelist, 0);
                            }
                        }).start();
                    }
                    return;
                } else if (currentPage > 0) {
                    // Stepping back subtracts one screen, e.g. 3840 becomes 1920 when currentPage
                    // drops from 2 to 1. This stays correct only while scrollHeight equals
                    // screenHeight * (old currentPage), which the forward branch and goToBottom
                    // maintain.
                    scrollHeight = scrollHeight - screenHeight;
                    LogUtil.i("iii", "currentPage------> " + currentPage + "  ==============  scrollHeight  "
                            + scrollHeight);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollHeight);
                        }
                    });
                }
                if (currentPage > 0 && adapter != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.refreshCurrentView(lv_devicelist, currentPage + 2);
                        }
                    }).start();
                }
            }
        }
        // A backward fling at page 0 changes nothing and still reaches this call with 0.
        if(adapter!=null){
            adapter.alwaysShine(lv_devicelist, currentPage);
        }
    }


    /**
     * A public no-argument constructor, which Android needs to recreate the fragment and which
     * getInstance uses.
     */
    public FragmentDeviceListView() {
        super();
    }
}
