package com.meltazo.ip116.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meltazo.ip116.utils.ImageFetcher;

public class MainActivity extends FragmentActivity {
    public static ImageFetcher getImageFetcher() { throw new UnsupportedOperationException("TODO"); }
    public void showContent() { throw new UnsupportedOperationException("TODO"); }
    public void switchContent(Fragment fragment) { throw new UnsupportedOperationException("TODO"); }
    public void showMainTitle() { throw new UnsupportedOperationException("TODO"); }
    public void hideMainTitle() { throw new UnsupportedOperationException("TODO"); }
    public void showFolderChoose() { throw new UnsupportedOperationException("TODO"); }
    public void hideFolderChoose() { throw new UnsupportedOperationException("TODO"); }
    public void DeviceListSelected() { throw new UnsupportedOperationException("TODO"); }
    public void AddDeviceSelected() { throw new UnsupportedOperationException("TODO"); }
    public void setUI(int width) { throw new UnsupportedOperationException("TODO"); }
    public void talkStartSuccess() { throw new UnsupportedOperationException("TODO"); }
    public void audioCome() { throw new UnsupportedOperationException("TODO"); }
}
