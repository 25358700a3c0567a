/*
 * Presents a four-digit keypad that unlocks the screen named by the "choose" extra. onCreate reads
 * the screen size and the extra, then findViews binds the views and runs loadLayout and listener.
 * Each digit tap goes through jianPan, which appends to str, redraws the masks with xianshi and
 * passes the length to enterOther. At four digits enterOther compares str with
 * UnitSuo.getJizhumima(this). On a match it clears UnitSuo.shuru and starts the class
 * com.demo.ChuangGo plus choose; otherwise it shows R.string.mimabupipei and the handler blanks
 * the masks half a second later.
 */
package com.demo.ChuangGo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.demo.ChuangGo.unit.UnitSuo;

public class Pass1Activity extends Activity{
	
	private LinearLayout passNum;
	private LinearLayout passLinear1;
	private LinearLayout passLinear2;
	private LinearLayout passLinear3;
	private LinearLayout passLinear4;
	private TextView passNum1;
	private TextView passNum2;
	private TextView passNum3;
	private TextView passNum4;
	private TextView passNum5;
	private TextView passNum6;
	private TextView passNum7;
	private TextView passNum8;
	private TextView passNum9;
	private TextView passNum0;
	private TextView passNum10;
	private TextView passdelete;
	private ImageButton passCancel;
	private LinearLayout passLinearTitle;
	private TextView passText1;
	private TextView passText2;
	private TextView passText3;
	private TextView passText4;
	private TextView passTishi;
	private TextView passTupian;
	/**
	 * Created in onCreate on the UI thread, so messages sent from the background thread in
	 * enterOther are handled where the mask views may be changed.
	 */
	private Handler handler;

	/**
	 * Screen size in pixels, read in onCreate before findViews so that loadLayout can scale
	 * against it.
	 */
	private int displayWidth;
	private int displayHeight;
	
	int num=0; 
	/**
	 * Digits entered so far: enterOther empties it when the fourth arrives, and the delete key
	 * trims its last character.
	 */
	String str = "";
	
	/**
	 * Simple class name from the launching intent; PassActivity.onRestart sends
	 * "PassChooseActivity", which enterOther turns into com.demo.ChuangGo.PassChooseActivity.
	 */
	String choose="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pass_g3);
		
		//获取手机的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		
		Intent intent = getIntent();
		choose = intent.getStringExtra("choose");
		
		findViews();
		
		
		// A message with what == 1 blanks all four mask fields; it is the delayed clear that
		// follows a failed attempt.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1){
					passText1.setText("");
					passText2.setText("");
					passText3.setText("");
					passText4.setText("");
				}
			};
		};
		
		
	}

	private void findViews() {
		passNum = (LinearLayout)findViewById(R.id.passNum);
		
		passLinear1 = (LinearLayout)findViewById(R.id.passLinear1);
		passLinear2 = (LinearLayout)findViewById(R.id.passLinear2);
		passLinear3 = (LinearLayout)findViewById(R.id.passLinear3);
		passLinear4 = (LinearLayout)findViewById(R.id.passLinear4);
		
		passNum1 = (TextView)findViewById(R.id.passNum1);
		passNum2 = (TextView)findViewById(R.id.passNum2);
		passNum3 = (TextView)findViewById(R.id.passNum3);
		passNum4 = (TextView)findViewById(R.id.passNum4);
		passNum5 = (TextView)findViewById(R.id.passNum5);
		passNum6= (TextView)findViewById(R.id.passNum6);
		passNum7 = (TextView)findViewById(R.id.passNum7);
		passNum8 = (TextView)findViewById(R.id.passNum8);
		passNum9 = (TextView)findViewById(R.id.passNum9);
		passNum10 = (TextView)findViewById(R.id.passNum10);
		passNum0 = (TextView)findViewById(R.id.passNum0);
		passdelete = (TextView)findViewById(R.id.passdelete);
		
		passCancel = (ImageButton)findViewById(R.id.passCancel);
		// The cancel button is hidden here, so leaving this screen through the keypad takes the
		// matching code.
		passCancel.setVisibility(View.GONE);
		
		passLinearTitle = (LinearLayout)findViewById(R.id.passLinearTitle);
		
		passText1 = (TextView)findViewById(R.id.passText1);
		passText2 = (TextView)findViewById(R.id.passText2);
		passText3= (TextView)findViewById(R.id.passText3);
		passText4 = (TextView)findViewById(R.id.passText4);
		
		passTishi = (TextView)findViewById(R.id.passTishi);
		passTupian = (TextView)findViewById(R.id.passTupian);
		
		loadLayout();
		listener();
		
	}


	/**
	 * Scales views against a 720x1280 reference: each size is screen pixels times the reference
	 * number over 720 or 1280, truncated by integer division. On a 1080x1920 screen the title bar
	 * is 1920*88/1280 = 132 px high and the cancel button 1080*140/720 = 210 px wide.
	 */
	private void loadLayout() {
		//#Title
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(displayWidth, displayHeight*88/1280);
		passLinearTitle.setLayoutParams(lp);
		LinearLayout.LayoutParams lp40=new LinearLayout.LayoutParams(displayWidth*140/720, displayHeight*88/1280);
		passCancel.setLayoutParams(lp40);
		//#Title_End
		
		LinearLayout.LayoutParams lp41=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (displayHeight*383/1280.0f));
		passTupian.setLayoutParams(lp41);
		//#layout#Button
		LinearLayout.LayoutParams lp0=new LinearLayout.LayoutParams(displayWidth*137/720, displayHeight*117/1280);
		passLinear1.setLayoutParams(lp0);
		passLinear2.setLayoutParams(lp0);
		passLinear3.setLayoutParams(lp0);
		passLinear4.setLayoutParams(lp0);
		
		// All digit keys and delete share one size, 327 by 162 px at 1080x1920; weight 1 lets keys
		// in a row split spare width equally.
		LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(displayWidth*218/720, displayHeight*108/1280);
		lp1.weight=1;
		passNum1.setLayoutParams(lp1);
		passNum2.setLayoutParams(lp1);
		passNum3.setLayoutParams(lp1);
		passNum4.setLayoutParams(lp1);
		passNum5.setLayoutParams(lp1);
		passNum6.setLayoutParams(lp1);
		passNum7.setLayoutParams(lp1);
		passNum8.setLayoutParams(lp1);
		passNum9.setLayoutParams(lp1);
		passNum10.setLayoutParams(lp1);
		passNum0.setLayoutParams(lp1);
		passdelete.setLayoutParams(lp1);
		//#layout#Button_END
	
		
	}

	private void listener() {
		//#Button
		passNum1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jianPan("1");
			}
		});
		passNum2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("2");
			}
		});
		passNum3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("3");
			}
		});
		passNum4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("4");
			}
		});
		passNum5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("5");
			}
		});
		passNum6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("6");
			}
		});
		passNum7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("7");
			}
		});
		passNum8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("8");
			}
		});
		passNum9.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("9");
			}
		});
		
		passNum0.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jianPan("0");
			}
		});
		passdelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Does nothing on an empty entry; otherwise drops the last digit and redraws, so
				// "123" becomes "12" with two stars shown.
				if (str.length()>0) {
					int i = str.length();
					String str2 = str.substring(0, i-1);//删除最后一位
					str = str2;
					xianshi(str.length());
				}
			}
		});
		//#Button_END
		
	}
	
	/**
	 * Shared path for every digit key: appends a, redraws the masks, then lets enterOther act once
	 * four digits are in.
	 */
	private void jianPan(String a){
		str = str + a;
		int i = str.length();
		xianshi(i);
		enterOther(i);
	}
	
	
	private void enterOther(int i){
		if (i==4)
		{

			// Only a full four-digit entry is compared with UnitSuo.getJizhumima; shorter entries
			// just wait for more taps.
			if (str.equals(UnitSuo.getJizhumima(Pass1Activity.this))) {//密码正确
				passTishi.setText("");
				UnitSuo.shuru=false;
				
				Class<?> cls = null;
				try {
					// Builds the target from choose; with choose "PassChooseActivity" this loads
					// com.demo.ChuangGo.PassChooseActivity.
					cls = Class.forName("com.demo.ChuangGo."+choose);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(this, cls);
				
				System.out.println("choose--->"+choose);
				
				startActivity(intent);
				// finish drops this keypad from the back stack once the target is started.
				finish();
			}else{
				passTishi.setText(R.string.mimabupipei);
				// The sleep runs off the UI thread, so the fourth star stays visible for about 500
				// ms before the handler blanks the masks.
				new Thread(new Runnable() {
					public void run() {
						Message message=new Message();
						message.what=1;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendMessage(message);
					}
				}).start();
			}
			// Reset on both outcomes, so the next tap starts a fresh attempt and str never holds
			// more than four digits.
			str = "";


		}
	}
	
	/**
	 * Shows one star per entered digit, left to right, in the four mask fields; 0 or any value
	 * outside 1 to 4 blanks all of them.
	 */
	private void xianshi(int a){
		switch (a) {
		case 1:
			passText1.setText("*");
			passText2.setText("");
			passText3.setText("");
			passText4.setText("");
			break;
		case 2:
			passText1.setText("*");
			passText2.setText("*");
			passText3.setText("");
			passText4.setText("");
			break;
		case 3:
			passText1.setText("*");
			passText2.setText("*");
			passText3.setText("*");
			passText4.setText("");
			break;
		case 4:
			passText1.setText("*");
			passText2.setText("*");
			passText3.setText("*");
			passText4.setText("*");
			break;

		default:
			passText1.setText("");
			passText2.setText("");
			passText3.setText("");
			passText4.setText("");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("---------->");
	}
	
	
	/**
	 * Returns false for every key without calling the superclass method, so this activity adds no
	 * key handling of its own.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
