/*
 * Runs the keypad flow that sets or removes a four-digit code, picked by the "choose" extra ("ON"
 * when absent). In ON mode the first entry is held in str1, the user repeats it, and a match is
 * saved through UnitSuo.setJizhumima. In OFF mode the entry must equal UnitSuo.getJizhumima before
 * UnitSuo.setBujizhumima is called. Both successes clear UnitSuo.shuru and return to
 * PassChooseActivity, as do cancel and back. UnitSuo.cishu counts ON-mode entries from 1.
 * onRestart routes through Pass1Activity when UnitSuo.isJizhumima is true.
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

public class PassActivity extends Activity{
	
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
	 * Built on the UI thread in onCreate; a what == 1 message sent by the delay threads blanks the
	 * four mask fields.
	 */
	private Handler handler;
	
	
	private int displayWidth;
	private int displayHeight;
	
	int num=0; 
	/**
	 * Current entry of up to four digits, emptied after each four-digit attempt.
	 */
	String str = "";
	/**
	 * First ON-mode entry; it is set only while empty, so a failed repeat is checked again against
	 * that same first entry.
	 */
	String str1 = "";

	
	/**
	 * Any value other than "OFF" takes the ON path in jianPan.
	 */
	String choose="ON";  //OFF or ON
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pass_g3);
		
		//获取手机的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		
		Intent intent = getIntent();
		choose = intent.getStringExtra("choose");
		// getStringExtra yields null when the extra is missing, and jianPan calls choose.equals,
		// so the default is restored here.
		if (choose==null) {
			choose = "ON"; // OFF or ON
		}
		
		
		
		findViews();
		
		
		// Starts the ON-mode count so the first four-digit entry is taken as the initial one.
		UnitSuo.cishu = 1;
		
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
		
		// Unlike Pass1Activity, the cancel button stays visible here and leads back to
		// PassChooseActivity.
		passCancel = (ImageButton)findViewById(R.id.passCancel);
		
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
	 * Same 720x1280 reference scaling as Pass1Activity; on a 720x1280 screen every size equals its
	 * reference number, e.g. row containers are 137 by 117 px.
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
		
		passCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Leaves without touching the stored code or UnitSuo state.
				Intent intent = new Intent(PassActivity.this,PassChooseActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		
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
				// "12" becomes "1" with one star.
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
	 * Ignores taps while four digits are held; otherwise appends, redraws and routes the new
	 * length to enterOFF when choose is "OFF" and to enterON in every other case.
	 */
	private void jianPan(String a){
		
		if (str.length()==4) {
		}else{
			str = str + a;
			int i = str.length();
			xianshi(i);
			
			if (choose.equals("OFF")) {
				enterOFF(i);
			}else{
				enterON(i);
			}
			
		}
		
	}
	
	/**
	 * Two-step entry. With cishu 1, entering 1234 stores it in str1, raises cishu to 2 and asks
	 * again. Entering 1234 next saves it and returns to PassChooseActivity; entering 5678 instead
	 * shows R.string.mimabupipei, keeps cishu at 2 and leaves str1 as 1234 for the next try.
	 */
	private void enterON(int i){
		if (i == 4) {
			if (UnitSuo.cishu >= 2) {
				if (str.equals(str1)) {// 密码正确
					//将密码存入到配置文件中
					UnitSuo.setJizhumima(PassActivity.this, str);
					UnitSuo.shuru = false;
					passTishi.setText("");

					Intent intent = new Intent(PassActivity.this,PassChooseActivity.class);
					startActivity(intent);
					finish();

				} else {
					passTishi.setText(R.string.mimabupipei);
					// Sleeps off the UI thread so the four stars stay visible for about 500 ms
					// before the handler blanks them.
					new Thread(new Runnable() {
						public void run() {
							Message message = new Message();
							message.what = 1;
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendMessage(message);
						}
					}).start();

					// Pins the count so the next entry is again compared with str1 rather than
					// restarting the first step.
					UnitSuo.cishu = 2;
				}
			} else {
				if ("".equals(str1)) {
					str1 = str;
				}
				UnitSuo.cishu++;
				passTishi.setText(R.string.qingchongxinshurumima);
				// Emptied here so the repeat starts from no digits; the later reset below repeats
				// this.
				str="";
				new Thread(new Runnable() {
					public void run() {
						Message message = new Message();
						message.what = 1;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.sendMessage(message);
					}
				}).start();
			}
			// Clears the entry after every four-digit attempt, on both branches.
			str = "";
		}
	}
	
	/**
	 * Checks a full entry against UnitSuo.getJizhumima. On a match it calls
	 * UnitSuo.setBujizhumima, clears UnitSuo.shuru and returns to PassChooseActivity; otherwise it
	 * shows R.string.mimabupipei and blanks the masks after 500 ms.
	 */
	private void enterOFF(int i){

		if (i == 4) {
			if (str.equals(UnitSuo.getJizhumima(PassActivity.this))) {//密码正确
				UnitSuo.setBujizhumima(PassActivity.this);//移除记住密码
				UnitSuo.shuru = false;
				passTishi.setText("");
				
				Intent intent = new Intent(PassActivity.this,PassChooseActivity.class);
				startActivity(intent);
				finish();
			}else{
				passTishi.setText(R.string.mimabupipei);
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
			str = "";
			// Resets the ON-mode count too, whatever the outcome.
			UnitSuo.cishu = 1;
		}
		
	}
	
	/**
	 * One star per entered digit across the four mask fields; 0 or any value outside 1 to 4 blanks
	 * all four.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens PassChooseActivity instead of the previous screen. Returning true for every
		// key code consumes all key-down events, so none get default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(PassActivity.this, PassChooseActivity.class);
			startActivity(intent);
			finish();
		}
		
		return true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		if (UnitSuo.isJizhumima(PassActivity.this)) {
			UnitSuo.shuru = true;
			Intent intent = new Intent(PassActivity.this, Pass1Activity.class);
			intent.putExtra("choose", "PassChooseActivity");
			startActivity(intent);
			finish();
		}
		
	}
	
	
	

}
