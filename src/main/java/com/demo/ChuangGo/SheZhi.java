/*
 * Settings screen for an alarm device account. onCreate sizes the views against a 720×1280
 * reference layout and wires the listeners, then reads the account's stored phone number, arm
 * state and language code through DBhelp; it fills in the language code from the device locale and
 * default zone names when those are empty. The arm, disarm and listen buttons never talk to the
 * device directly: each opens the system SMS composer addressed to the stored number with a
 * one-character body of "1", "0" or "2". The five setting rows each start a sub-screen carrying
 * the account in the "account" extra, and both back paths return to ShowEdit and finish this
 * screen. Every DBhelp call passes the account through Strings first.
 */
package com.demo.ChuangGo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.meltazo.ip116.BaseActivity;
import com.meltazo.ip116.activity.MainActivity;
import com.demo.ChuangGo.unit.UnitSuo;

import java.util.Locale;

public class SheZhi extends BaseActivity{
	
	private LinearLayout includeLinear,shezhilinear1,linearXiugai,linearCunchu,linearGenggai,linearBaojing,linearjingHao;
	private ImageButton back,gotoIPC;
	private Button disarm,phone,arm;
	private ImageView imgXiugai,imgCunchu,imgGenggai,imgBaojing,imgjingHao;
	private TextView textXiugai,textCunchu,textGenggai,textBaojing,textjingHao;
	private int displayWidth,displayHeight;
	Resources resources;
	ProgressDialog myprogress;
	String ReciverMessage;
	String buff="ok";
	int count=0,Diarm=0,Arm=0,Phone=0;
	String username,phonenumber;	//设备账号
	int screenWidth,screenHeight;
	int dialgoWidth,dialgoheight;
	PopupWindow popupWindow;
	DBhelp bhelp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	//去除应用程序名的显示
		setContentView(R.layout.shezhi);
		
		// Screen size must be read before findViews, because findViews ends by calling LoadLayout,
		// which scales every size from displayWidth and displayHeight; read later, both would
		// still be 0 and every view would get zero size.
		DisplayMetrics dm=new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth=dm.widthPixels;
		displayHeight=dm.heightPixels;
		findViews();
		Listener();
		// The handler is bound to the looper of the thread running onCreate, the main thread, so
		// handleMessage and the Dialog it opens run on the UI thread.
		Looper looper = Looper.myLooper();
		handler = new MessageHandler(looper);
		bhelp=new DBhelp(this);		
		resources=getResources();
		getIntent();
		username=UnitSuo.account;
		// The number is looked up only here, so every SMS sent from this screen goes to the number
		// stored when the screen was created.
		phonenumber=bhelp.Number(Strings(username));
   		String defaultarm=bhelp.ARM(Strings(username));
    	// Restores the highlight from the stored arm state: "1" shows arm pressed (_h) and disarm
    	// plain (_q), "0" the reverse, and null only sets arm plain, leaving disarm as the layout
    	// draws it.
    	if(defaultarm==null){		    		
    		arm.setBackgroundResource(R.drawable.btn_shefang_q);
    		}else if(defaultarm.equals("1")){
    			
    			arm.setBackgroundResource(R.drawable.btn_shefang_h);
    			disarm.setBackgroundResource(R.drawable.btn_chefang_q);
    		}else if(defaultarm.equals("0")){
    			
    			arm.setBackgroundResource(R.drawable.btn_shefang_q);
    			disarm.setBackgroundResource(R.drawable.btn_chefang_h);
    		}
    	String country = Locale.getDefault().getLanguage();
    	System.out.println("name======"+country);
     	// The match is on the two-letter language only, so "de" gives "49", and any unlisted
     	// language, for example "ja", keeps the default "1".
     	String code="1";
     	if(country.equals("zh")){
     		code="86";//中文
    		}else if(country.equals("de")){
    			code="49";//德语
    		}else if(country.equals("ru")){
    			code="7";//俄语
    		}else if(country.equals("en")){
    			code="1";//英语
    		}else if(country.equals("es")){
    			code="34";//西班牙语
    		}else if(country.equals("fr")){
    			code="33";//法语
    		}else if(country.equals("th")){
    			code="66";//泰语
    		}
     	
     	// The locale code is written only when nothing is stored yet, so a code already saved for
     	// the account is kept. This must run before message(), which calls equals on the stored
     	// code.
     	if(bhelp.YuYan(Strings(username))==null) {
    		bhelp.YuYan(code,Strings(username));
		}
     	
     	message();
		
	}
	private void findViews(){
		includeLinear=(LinearLayout)findViewById(R.id.shezhiinclude);
		shezhilinear1=(LinearLayout)findViewById(R.id.shezhilinear1);
		back=(ImageButton)findViewById(R.id.titleImagebutton);
		gotoIPC= (ImageButton)findViewById(R.id.gotoIPC);
		disarm=(Button)findViewById(R.id.disarm);
		phone=(Button)findViewById(R.id.monitor);
		arm=(Button)findViewById(R.id.arm);
		linearXiugai=(LinearLayout)findViewById(R.id.linearXiugai);
		linearCunchu=(LinearLayout)findViewById(R.id.linearCunchu);
		linearGenggai=(LinearLayout)findViewById(R.id.linearGenggai);
		linearBaojing=(LinearLayout)findViewById(R.id.linearBaojing);
		linearjingHao=(LinearLayout)findViewById(R.id.linearjingHao);
		textXiugai=(TextView)findViewById(R.id.textXiugai);
		textCunchu=(TextView)findViewById(R.id.textCunchu);
		textGenggai=(TextView)findViewById(R.id.textGenggai);
		textBaojing=(TextView)findViewById(R.id.textBaojing);
		textjingHao=(TextView)findViewById(R.id.textjingHao);
		imgXiugai=(ImageView)findViewById(R.id.imgXiugai);
		imgCunchu=(ImageView)findViewById(R.id.imgCunchu);
		imgGenggai=(ImageView)findViewById(R.id.imgGenggai);
		imgBaojing=(ImageView)findViewById(R.id.imgBaojing);
		imgjingHao=(ImageView)findViewById(R.id.imgjingHao);
		LoadLayout();
	}
	/**
	 * Sizes are scaled from a 720×1280 reference by multiplying before dividing, so integer math
	 * keeps precision. On a 1080×1920 screen the title is 88*1920/1280 = 132 px high, back is
	 * 140*1080/720 = 210 px wide, the top block is 383*1920/1280.0 = 574.5, cut to 574, and each
	 * setting row is 180 px high.
	 */
	public void LoadLayout(){
		//title
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(displayWidth, 88*displayHeight/1280);		
		includeLinear.setLayoutParams(param1);
		LinearLayout.LayoutParams param2=new LinearLayout.LayoutParams(140*displayWidth/720, 88*displayHeight/1280);
		back.setLayoutParams(param2);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int)(383*displayHeight/1280.0f));
		param3.addRule(RelativeLayout.BELOW,R.id.shezhiinclude);
		shezhilinear1.setLayoutParams(param3);
		LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(displayWidth, 120*displayHeight/1280);
		linearXiugai.setLayoutParams(param4);
		linearCunchu.setLayoutParams(param4);
		linearGenggai.setLayoutParams(param4);
		linearBaojing.setLayoutParams(param4);
		linearjingHao.setLayoutParams(param4);
		// Three square buttons share the width less 40 px; at 1080 px each side is 1040/3 = 346 px
		// after integer division. The same params object is given to all three.
		FrameLayout.LayoutParams param44=new FrameLayout.LayoutParams((displayWidth-40)/3, (displayWidth-40)/3);
		disarm.setLayoutParams(param44);
		arm.setLayoutParams(param44);
		phone.setLayoutParams(param44);
		FrameLayout.LayoutParams pa=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pa.gravity=Gravity.CENTER|Gravity.BOTTOM;
		int marge=30*displayHeight/1280;
		System.out.println("hi------>"+marge);
		pa.bottomMargin=marge;
		
	}
	private void Listener(){
		back.setOnClickListener(EnterBack);
		gotoIPC.setOnClickListener(EnterIPC);
		disarm.setOnClickListener(EnterDisarm);
		arm.setOnClickListener(EnterArm);
		linearXiugai.setOnClickListener(EnterLanguage1);
		linearCunchu.setOnClickListener(EnterSavenumber1);
		linearGenggai.setOnClickListener(EnterChangezone1);
		linearBaojing.setOnClickListener(EnterDenytime1);
		linearjingHao.setOnClickListener(timeVol);
		// The listen button uses a touch listener so it can show its pressed image on ACTION_DOWN
		// and send on ACTION_UP. The SMS body "2" goes to the stored number.
		phone.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {						
				if(event.getAction() ==MotionEvent.ACTION_DOWN){
					phone.setBackgroundResource(R.drawable.btn_jianting_h);
				}
				if(event.getAction() ==MotionEvent.ACTION_UP){
					phone.setBackgroundResource(R.drawable.btn_jianting_q);
					Uri smsToUri = Uri.parse("smsto:"+phonenumber); 
					Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri); 
					mIntent.putExtra("sms_body", "2"); 
					startActivity(mIntent); 
		    }
				// Returning true consumes every event of the gesture, so the button's own click
				// handling never runs.
				return true;
			}
		});
	}
	/**
	 * Opens ShowEdit with "dailog" set to "0" and finishes this screen, the same path onKeyDown
	 * takes for the back key.
	 */
	private OnClickListener EnterBack=new OnClickListener() {

		public void onClick(View v) {
			Intent intent1=new Intent(SheZhi.this,ShowEdit.class);
			intent1.putExtra("dailog", "0");
			startActivity(intent1);
			finish();
		}
	};
	private OnClickListener EnterIPC=new OnClickListener() {

		public void onClick(View v) {
			Intent intent2=new Intent(SheZhi.this,MainActivity.class);
			startActivity(intent2);
		}
	};
	/**
	 * Disarm highlights itself, stores ARM "0" so the next onCreate restores the disarmed look,
	 * clears the stored PHONE value, and then sends body "0".
	 */
	private OnClickListener EnterDisarm=new OnClickListener() {
		
		public void onClick(View v) {
			disarm.setBackgroundResource(R.drawable.btn_chefang_h);
			arm.setBackgroundResource(R.drawable.btn_shefang_q);
			phone.setOnClickListener(null);
			bhelp.ARM("0", Strings(username));
			bhelp.PHONE("", Strings(username));
			Uri smsToUri = Uri.parse("smsto:"+phonenumber); 
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri); 
			mIntent.putExtra("sms_body", "0"); 
			startActivity(mIntent); 
		}
	};
	/**
	 * Arm stores ARM "1" before opening the composer, so the saved state changes even if the SMS
	 * is never sent.
	 */
	private OnClickListener EnterArm=new OnClickListener() {

		public void onClick(View v) {
			arm.setBackgroundResource(R.drawable.btn_shefang_h);
			disarm.setBackgroundResource(R.drawable.btn_chefang_q);
			bhelp.ARM("1", Strings(username));
			Uri smsToUri = Uri.parse("smsto:"+phonenumber); 
			Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri); 
			mIntent.putExtra("sms_body", "1"); 
			startActivity(mIntent); 
		}
	};
	/**
	 * Each setting row swaps its arrow image, then opens its sub-screen with the raw account name;
	 * only DBhelp calls get the quote-doubled form.
	 */
	private OnClickListener EnterLanguage1=new OnClickListener() {

		public void onClick(View v) {
			imgXiugai.setImageResource(R.drawable.btn_jiantou);
			Intent intent=new Intent(SheZhi.this,Lauguage.class);
			intent.putExtra("account", username);
			startActivity(intent);
		}
	};
	private OnClickListener EnterSavenumber1=new OnClickListener() {

		public void onClick(View v) {
			imgCunchu.setImageResource(R.drawable.btn_jiantou);
			Intent intent=new Intent(SheZhi.this,SaveNunber.class);
			intent.putExtra("account", username);
			startActivity(intent);
		}
	};
	private OnClickListener EnterChangezone1=new OnClickListener() {
		
		public void onClick(View v) {
			imgGenggai.setImageResource(R.drawable.btn_jiantou);
			Intent intent=new Intent(SheZhi.this,Zone.class);
			intent.putExtra("account", username);
			startActivity(intent);
		}
	};
	private OnClickListener EnterDenytime1=new OnClickListener() {//  报警时间
		
		public void onClick(View v) {
			imgBaojing.setImageResource(R.drawable.btn_jiantou);
			Intent intent=new Intent(SheZhi.this,DelayTime.class);
			intent.putExtra("account", username);
			startActivity(intent);
			
		}
	};
	private OnClickListener timeVol=new OnClickListener() {
		public void onClick(View v) {
			imgjingHao.setImageResource(R.drawable.btn_jiantou);
			Intent intent=new Intent(SheZhi.this,TimeVol.class);
			intent.putExtra("account", username);
			startActivity(intent);
			
		}
	};
	//按当前语言为空的四个防区写入默认名称
	public void message()
	{
		String message1 = null,message2=null,message3=null,message4=null;//分区1内容，分区2内容
		// Each branch reads the language code from the database again; the code picks which set of
		// four default zone names is used.
		if(bhelp.YuYan(Strings(username)).equals("86")){
			
			message1="防区1报警";
			message2="防区2报警";
			message3="防区3报警";			
			message4="防区4报警";
		}else if(bhelp.YuYan(Strings(username)).equals("1")){//英文
			
			message1="Zone 1 alarm";
			message2="Zone 2 alarm";
			message3="Zone 3 alarm";			
			message4="Zone 4 alarm";
				}else if(bhelp.YuYan(Strings(username)).equals("7")){//俄文
					message1="Зона 1 тревога";
					message2="Зона 2 тревога";
					message3="Зона 3 тревога";
					message4="Зона 4 тревога";
				}else if(bhelp.YuYan(Strings(username)).equals("33")){//法语
					message1="Alarme de la zone1";
					message2="Alarme de la zone2";
					message3="Alarme de la zone3";
					message4="Alarme de la zone4";
				}else if(bhelp.YuYan(Strings(username)).equals("34")){//西班牙语
					message1="Alarma Zona 1";
					message2="Alarma Zona 2";
					message3="Alarma Zona 3";
					message4="Alarma Zona 4";
				}else if(bhelp.YuYan(Strings(username)).equals("66")){//泰国
					message1="แจ้งเตือนโซน 1";
					message2="แจ้งเตือนโซน 2";
					message3="แจ้งเตือนโซน 3";
					message4="แจ้งเตือนโซน 4";
				}else if(bhelp.YuYan(Strings(username)).equals("49")){//德语
					message1="Zone 1 Alarm";
					message2="Zone 2 Alarm";
					message3="Zone 3 Alarm";
					message4="Zone 4 Alarm";
				}

		// A zone is written only when its stored name is null or empty, so names already saved are
		// kept and a second call changes nothing.
		if(bhelp.ZONE1(Strings(username))==null||bhelp.ZONE1(Strings(username)).equals("")){
			bhelp.updatezone1(message1,Strings(username) );
		}
		if(bhelp.ZONE2(Strings(username))==null||bhelp.ZONE2(Strings(username)).equals(""))
		{
			bhelp.updatezone2(message2,Strings(username));;
		}
		if(bhelp.ZONE3(Strings(username))==null||bhelp.ZONE3(Strings(username)).equals(""))
		{
			bhelp.updatezone3(message3,Strings(username));;
		}
		if(bhelp.ZONE4(Strings(username))==null||bhelp.ZONE4(Strings(username)).equals(""))
		{
			bhelp.updatezone4(message4,Strings(username));;
		}
	}
	
	//wait progressdialog
	private void LoadProcess(){
		// Shows a cancellable spinner, and a separate thread dismisses it after 30000 ms (30 s)
		// unless the user cancels it first.
		myprogress=new ProgressDialog(SheZhi.this);
		myprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		myprogress.setMessage(resources.getString(R.string.wait));
		myprogress.setIndeterminate(false);
		myprogress.setCancelable(true);//设置对话框为可取消
		myprogress.show();
		Thread th=new Thread(){//新开一个线程，用于关掉进度条
			public void run(){
				try{
					sleep(30000);
				}
				catch(InterruptedException e){
					e.printStackTrace();
				}
				myprogress.dismiss();
				}
		};
		th.start();
	}
	
	
	/**
	 * Only what == UPDATE (1) is acted on, by showing Dialog; any other message is ignored.
	 */
	class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
                super(looper);
        }

        public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {                    
                case UPDATE: {
            
                        Dialog();
                        break;
                }
                

            }
        }
	}
	final int UPDATE =1;
	final int UPDATE1 =2;
	MessageHandler handler;
	/**
	 * Inflates dialog_1 and shows it with a single OK button whose handler is empty, so pressing
	 * it just closes the dialog. The text is set after show(), which works because the shown
	 * dialog holds this same view instance.
	 */
	public void Dialog() {    		
	       	LayoutInflater factory = getLayoutInflater();
	    	final View dialog = factory.inflate(R.layout.dialog_1, (ViewGroup) findViewById(R.id.dialog_1));   		    		
    		
    		new AlertDialog.Builder(this).setView(dialog).setPositiveButton(getResources().getString(R.string.ok),
    		new DialogInterface.OnClickListener() {			
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				 
    		}
    		}).show();
    		TextView t=(TextView)dialog.findViewById(R.id.diaview);
    		t.setText(ReciverMessage);	
    	  }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// The back key follows the same path as the title back button; other keys, such as the
		// volume keys, go on to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent bactHome = new Intent(SheZhi.this, ShowEdit.class);
			bactHome.putExtra("dailog", "0");
			startActivity(bactHome);	
			finish();
		 }
		// Returns true for the back key so the system does no further handling after the screen
		// switch; any other key keeps the default behaviour.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}   
	//防止用户输入’号
	public String Strings(String s){
		// Doubles each single quote so the account can sit inside an SQL string literal, for
		// example o'neil becomes o''neil. A null argument throws NullPointerException.
		String sl=(s).replace("'", "''");
		return sl;
	}
}
