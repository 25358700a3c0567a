package com.meltazo.ip116.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.R;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.meltazo.ip116.utils.LogUtil;
import com.meltazo.ip116.utils.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Adds a camera by hand: its 20-character id, 6-character password and a name. Like the QR path
 * of the device list, it saves the camera and leaves it in the "device_add_new" cache with
 * ADD_NEW_DEVICE_SUCCESS set, so the list adds and connects it when it resumes.
 */
public class AddOne extends Activity implements View.OnClickListener {

    private View titleButtonBack;
    private View btn_add_ok;
    private EditText device_id;
    private EditText et_device_pass;
    private EditText et_camera_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_one);
        titleButtonBack = findViewById(R.id.titleButtonBack);
        btn_add_ok = findViewById(R.id.btn_add_ok);
        device_id = (EditText) findViewById(R.id.device_id);
        et_device_pass = (EditText) findViewById(R.id.et_device_pass);
        et_camera_name = (EditText) findViewById(R.id.et_camera_name);
        titleButtonBack.setOnClickListener(this);
        btn_add_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == titleButtonBack) {
            finish();
        } else if (v == btn_add_ok) {
            addCamera();
        }
    }

    private void addCamera() {
        String userName = device_id.getText().toString().trim();
        String pswd = et_device_pass.getText().toString().trim();
        String beiZhuName = et_camera_name.getText().toString().trim();
        // The same rules as a scanned code: an id of exactly 20 characters and a password of 6.
        if (userName.length() != 20) {
            ToastUtil.showToast(R.string.error_uid);
            return;
        }
        if (pswd.length() != 6) {
            ToastUtil.showToast(R.string.pass_length);
            return;
        }
        List<Camera> cameraList = FileUtils.getCameraList();
        if (cameraList == null) {
            cameraList = new LinkedList<Camera>();
        }
        for (Camera saved : cameraList) {
            if (saved.getDeviceId().equals(userName)) {
                ToastUtil.showToast(R.string.add_fail);
                return;
            }
        }

        Camera camera = new Camera();
        // Not connected yet: the list connects a camera whose session id is negative.
        camera.setSessionId(-51);
        camera.setDeviceId(userName);
        camera.setDeviceName(beiZhuName);
        camera.setDevicePassword(pswd);
        camera.setAuthority(false);
        cameraList.add(camera);
        LogUtil.i("iii", "hand add camera id: " + userName);
        FileUtils.saveCameraList(cameraList);

        Constant.ADD_NEW_DEVICE_SUCCESS = true;
        Meltazo.getInstance().putCache("device_add_new", camera);
        finish();
    }
}
