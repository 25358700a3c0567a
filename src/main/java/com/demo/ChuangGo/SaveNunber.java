/*
 * Lets the signed-in account edit five emergency phone numbers, store them through DBhelp and send
 * them by text message. onCreate measures the screen, then sizes every control as a fraction of a
 * 720x1280 reference through findViews and LoadLayout, and finally fills each field from the
 * stored slot for the account. Tapping done writes all five fields back and hands a prepared SMS
 * to a messaging app. Cancel and the back key return to SheZhi. The account key comes from
 * UnitSuo.account and is always passed through Strings before any DBhelp call.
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
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.meltazo.ip116.BaseActivity;
import com.demo.ChuangGo.unit.UnitSuo;

public class SaveNunber extends BaseActivity{
	/*********************获取屏幕尺寸**************************************/
	 private int displayWidth;
	 private int displayHeight;
	 /*********************界面控件对象**************************************/
	 private EditText phone1;
	 private EditText phone2;
	 private EditText phone3;
	 private EditText phone4;
	 private EditText phone5;
	 private TextView numbertext;
	 private LinearLayout cunchutitle;
	 private LinearLayout dianhua1;
	 private LinearLayout dianhua2;
	 private LinearLayout dianhua3;
	 private LinearLayout dianhua4;
	 private LinearLayout dianhua5;
	 private TextView done;
	 private ImageButton cancel;
	 private TextView phones1;
	 private TextView phones2;
	 private TextView phones3;
	 private TextView phones4;
	 private TextView phones5;
	 private ImageView imageView2;
	 
	 PopupWindow popupWindow;
	 Resources resources;
	 MessageHandler handler;
	 ProgressDialog myprogress;
	 DBhelp bhelp;
	 String ReciverMessage;
	 int a=0;
	 String username;
	 int screenWidth;// 屏幕宽度
	 int dialgoWidth;
	 int dialgoheight;
	 int screenHeight;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.savenumber);

		// myLooper here is the UI thread's looper, so handleMessage runs on the UI thread, where
		// showing a dialog is allowed.
		Looper mainLooper = Looper.myLooper(); 
		handler = new MessageHandler(mainLooper);
		// The metrics must be read before findViews, because LoadLayout multiplies these values
		// and with zero sizes every control would get zero width or height.
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
     	
		findViews();
		// Captured here for the OK button label in Dialog.
		resources=this.getResources();
		
		//数据库获取号码
		bhelp=new DBhelp(this);
		// UnitSuo.account is the lookup key for every slot; a null account makes Strings throw
		// NullPointerException.
		username=UnitSuo.account;
		//获取紧急短信存储
		if(!(bhelp.find1(Strings(username))==null)&&!(bhelp.find1(Strings(username))).equals("")&&!(bhelp.find1(Strings(username))).equals("null"))
			{phone1.setText(""+bhelp.find1(Strings(username)));}
		if(!(bhelp.find2(Strings(username))==null)&&!(bhelp.find2(Strings(username))).equals("")&&!(bhelp.find2(Strings(username))).equals("null"))
			{phone2.setText(""+bhelp.find2(Strings(username)));}
		if(!(bhelp.find3(Strings(username))==null)&&!(bhelp.find3(Strings(username))).equals("")&&!(bhelp.find3(Strings(username))).equals("null"))
			{phone3.setText(""+bhelp.find3(Strings(username)));}
		if(!(bhelp.find4(Strings(username))==null)&&!(bhelp.find4(Strings(username))).equals("")&&!(bhelp.find4(Strings(username))).equals("null"))
        	{phone4.setText(""+bhelp.find4(Strings(username)));}
		if(!(bhelp.find5(Strings(username))==null)&&!(bhelp.find5(Strings(username))).equals("")&&!(bhelp.find5(Strings(username))).equals("null"))
        	{phone5.setText(""+bhelp.find5(Strings(username)));}
		
	}

	
	/**
	 * Saves before sending: all five fields, blank ones included, are written to their slots for
	 * the account, and the same texts are then formatted into the message.
	 */
	private OnClickListener Done=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
		String username= UnitSuo.account;
        //保存号码到数据库
        bhelp.update1(phone1.getText().toString(), Strings(username));
        bhelp.update2(phone2.getText().toString(), Strings(username));
        bhelp.update3(phone3.getText().toString(), Strings(username));
        bhelp.update4(phone4.getText().toString(), Strings(username));
        bhelp.update5(phone5.getText().toString(), Strings(username));
        //通过短信发送紧急号码
        String number="TEL: \r\n" +
        		"1."+phone1.getText().toString()+" \r\n" +
        		"2."+phone2.getText().toString()+" \r\n" +
        	    "3."+phone3.getText().toString()+" \r\n" +
        		"4."+phone4.getText().toString()+" \r\n" +
        		"5."+phone5.getText().toString();
        // Every slot gets its own CRLF-separated line even when empty. For example, 123 and 456 in
        // the first two fields give "TEL: ", "1.123 ", "2.456 ", "3. ", "4. ", "5.". The recipient
        // is what DBhelp.Number returns for the account. ACTION_SENDTO with an smsto URI opens a
        // messaging app with the body filled in rather than sending it directly.
        Uri smsToUri = Uri.parse("smsto:"+bhelp.Number(Strings(username)));        
		Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);         
		mIntent.putExtra("sms_body", number);         
		startActivity(mIntent);  
	
		}
	  };
	
	/**
	 * Opens SheZhi, forwarding the account extra this screen was started with, and finishes this
	 * screen.
	 */
	private OnClickListener Cancel=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
               Intent intents = new Intent(SaveNunber.this, SheZhi.class);
			   intents.putExtra("account", getIntent().getStringExtra("account"));
               startActivity(intents);
               finish();
			
		}
	  };
	  
	 
	/*********************初始化界面控件**************************************/	  
	private void findViews()
	{	
		// Must run after setContentView. LoadLayout and Listeners are called at its end because
		// both use the views found here.
		cunchutitle= (LinearLayout)findViewById(R.id.cunchutitle);
		done=(TextView)findViewById(R.id.done);
		numbertext=(TextView)findViewById(R.id.savenumbertext);
		cancel=(ImageButton)findViewById(R.id.cancel);
		dianhua1=(LinearLayout)findViewById(R.id.dianhua1);
		dianhua2=(LinearLayout)findViewById(R.id.dianhua2);
		dianhua3=(LinearLayout)findViewById(R.id.dianhua3);
		dianhua4=(LinearLayout)findViewById(R.id.dianhua4);
		dianhua5=(LinearLayout)findViewById(R.id.dianhua5);		
		phone1=(EditText)findViewById(R.id.phone1);
		phone2=(EditText)findViewById(R.id.phone2);	
		phone3=(EditText)findViewById(R.id.phone3);	
		phone4=(EditText)findViewById(R.id.phone4);	
		phone5=(EditText)findViewById(R.id.phone5);
		phones1=(TextView)findViewById(R.id.phones1);
		phones2=(TextView)findViewById(R.id.phones2);
		phones3=(TextView)findViewById(R.id.phones3);
		phones4=(TextView)findViewById(R.id.phones4);
		phones5=(TextView)findViewById(R.id.phones5);
		LoadLayout();
		Listeners();
	}
	
	/*********************界面控件的属性设置**************************************/	
	public void LoadLayout(){
	
		// Sizes scale from a 720x1280 reference. On a 1080x1920 screen the title bar is
		// 1920*88/1280 = 132 px tall and done is 1080*140/720 = 210 px wide. The integer forms
		// truncate after dividing; the float forms divide in float and the cast then truncates.
		RelativeLayout.LayoutParams LayoutParams2=new RelativeLayout.LayoutParams(displayWidth, displayHeight*88/1280);
		cunchutitle.setLayoutParams(LayoutParams2);
		RelativeLayout.LayoutParams LayoutParams3=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(displayHeight*383/1280.0F));
		LayoutParams3.addRule(RelativeLayout.BELOW,R.id.cunchutitle);
		numbertext.setLayoutParams(LayoutParams3);
		LinearLayout.LayoutParams LayoutParams4=new LinearLayout.LayoutParams(displayWidth*140/720, LinearLayout.LayoutParams.MATCH_PARENT);
		done.setLayoutParams(LayoutParams4);
		LinearLayout.LayoutParams LayoutParams5=new LinearLayout.LayoutParams(displayWidth*140/720, displayHeight*88/1280);
		cancel.setLayoutParams(LayoutParams5);
		// One LayoutParams instance is shared by all five rows, and likewise below for the labels
		// and the fields, so changing it later affects every row.
		LinearLayout.LayoutParams LayoutParams6=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(displayHeight*120/1280.0F));
		dianhua1.setLayoutParams(LayoutParams6);
		dianhua2.setLayoutParams(LayoutParams6);
		dianhua3.setLayoutParams(LayoutParams6);
		dianhua4.setLayoutParams(LayoutParams6);
		dianhua5.setLayoutParams(LayoutParams6);		
		LinearLayout.LayoutParams LayoutParamss1=new LinearLayout.LayoutParams(displayWidth*150/720, (int)(displayHeight*120/1280.0F));
		phones1.setLayoutParams(LayoutParamss1);
		phones2.setLayoutParams(LayoutParamss1);
		phones3.setLayoutParams(LayoutParamss1);
		phones4.setLayoutParams(LayoutParamss1);
		phones5.setLayoutParams(LayoutParamss1);
		// Labels take 150/720 of the width and fields 480/720 plus a 20/720 left margin. On a 1080
		// px screen that is 225 + 720 + 30 = 975 px.
		LinearLayout.LayoutParams LayoutParamss2=new LinearLayout.LayoutParams(displayWidth*480/720, (int)(displayHeight*120/1280.0F));
		LayoutParamss2.leftMargin=displayWidth*20/720;
		phone1.setLayoutParams(LayoutParamss2);
		phone2.setLayoutParams(LayoutParamss2);
		phone3.setLayoutParams(LayoutParamss2);
		phone4.setLayoutParams(LayoutParamss2);
		phone5.setLayoutParams(LayoutParamss2);
		}
	
	private void Listeners(){
		done.setOnClickListener(Done);
		cancel.setOnClickListener(Cancel);	
		// The phone keypad and single-line mode are applied only when a field is clicked; until
		// then the field keeps the input type from the layout.
		phone1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone1.setInputType(InputType.TYPE_CLASS_PHONE);
				phone1.setSingleLine(true);
			}
		});
		phone2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone2.setInputType(InputType.TYPE_CLASS_PHONE);
				phone2.setSingleLine(true);
			}
		});
		phone3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone3.setInputType(InputType.TYPE_CLASS_PHONE);
				phone3.setSingleLine(true);
			}
		});
		phone4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone4.setInputType(InputType.TYPE_CLASS_PHONE);
				phone4.setSingleLine(true);
			}
		});
		phone5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phone5.setInputType(InputType.TYPE_CLASS_PHONE);
				phone5.setSingleLine(true);
			}
		});
		
	
	}
	
	
	//返回键
	/**************返回键监听*************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like cancel: it opens SheZhi with the incoming account extra and finishes.
		// The method returns false for every key, back included.
		if (keyCode == event.KEYCODE_BACK) {
            Intent intent = new Intent(this, SheZhi.class);
            intent.putExtra("account", getIntent().getStringExtra("account"));
            startActivity(intent);
            finish();
	     }
		return false;
	}
	
	/**
	 * Only message code 10 is handled, and it shows Dialog.
	 */
	class MessageHandler extends Handler{
		public MessageHandler(Looper looper)
	    {
	      super(looper);
	    }
		@Override
	    public void handleMessage(Message msg)
	    { super.handleMessage(msg);
	     switch(msg.what)//消息10时弹出提示对话框
	     {
	       case 10:
	       {Dialog();}
	     }
	    }
	}	

	//获取到的异常信息
	public void Dialog() {
		// The dialog body is inflated from dialog_1, and its diaview text is set to ReciverMessage
		// after show returns.
		final View dl = getLayoutInflater().inflate(R.layout.dialog_1, (ViewGroup)findViewById(R.id.dialog_1));
    				
		new AlertDialog.Builder(SaveNunber.this)
		.setView(dl)
		.setPositiveButton(resources.getString(R.string.ok), new AlertDialog.OnClickListener(){
		@Override
		public void onClick(DialogInterface dialog, int which) {
		/*****等待一秒后返回设置界面***/
		new Thread() {
		public void run() {
		try {sleep(1000);} catch(InterruptedException e) {e.printStackTrace(); }
		Intent myintent = new Intent(SaveNunber.this, SheZhi.class);
		myintent.putExtra("account",username);
		startActivity(myintent);
		}}.start();
		}}).show();
		TextView diaView = (TextView)dl.findViewById(R.id.diaview);
		diaView.setText(ReciverMessage);
	}
	
	
	/**
	 * Doubles every single quote, the way SQL escapes a quote inside a single-quoted literal: a'b
	 * becomes a''b.
	 */
	public String Strings(String Strings){
   	 String judge=Strings.replace("'", "''");
   	 return judge;
    }	
	
	 /**
	  * When UnitSuo.isJizhumima reports true on returning to this screen, it sets UnitSuo.shuru
	  * and opens Pass1Activity with choose set to SaveNunber, then finishes. Otherwise the screen
	  * resumes unchanged.
	  */
	 protected void onRestart() {
			super.onRestart();
	     	if(UnitSuo.isJizhumima(SaveNunber.this)){
		  			
			UnitSuo.shuru=true;
			 Intent intents = new Intent(SaveNunber.this, Pass1Activity.class);
			 intents.putExtra("choose", "SaveNunber");
			 startActivity(intents);
			 finish();
			}
	    }
}
