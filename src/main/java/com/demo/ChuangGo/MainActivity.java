/*
 * Shows a full-screen splash layout, waits three seconds on a background thread, then opens
 * ShowEdit with "kai" set to "t" and closes itself.
 */
package com.demo.ChuangGo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.app.R;

public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);//启动画面布局
        new Thread()//线程开启
        {
            public void run()
            {
                try {
                    // The wait runs off the UI thread so the splash stays drawn while it lasts.
                    sleep(3000);//延迟三秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A splash closed with the back key in the meantime opens nothing.
                if (MainActivity.this.isFinishing()) {
                    return;
                }

                Intent intent = new Intent(MainActivity.this,ShowEdit.class);
                intent.putExtra("kai","t");
                MainActivity.this.startActivity(intent);

                // Finishing removes the splash from the back stack, so pressing back in ShowEdit
                // does not return to it.
                MainActivity.this.finish();
            }
        }.start();

    }
}
