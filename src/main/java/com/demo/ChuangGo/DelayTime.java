/*
 * Lets the user pick an alarm delay of 0 to 300 seconds on a wheel, saves it for the current
 * account, and opens a messaging app with a localized command text addressed to the account's
 * number. onCreate must set resources before findViews, which labels the wheel, and must call
 * findViews before Listen, which wires cancel and done. It then seeds the wheel and the label from
 * the stored delay. The wheel listeners keep showvalue in step with the wheel, and the done
 * handler reads the digits back out of that label.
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
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.meltazo.ip116.BaseActivity;
import com.demo.ChuangGo.unit.UnitSuo;

public class DelayTime  extends BaseActivity{
 private int displayWidth;
 private int displayHeight;
 private ImageButton cancel;
 private TextView done;
 private LinearLayout delaytitle;
 TextView showvalue;
 private boolean timeChanged=false;
 /**
  * True while the user drags the wheel; onChanged skips label updates then, so the label is
  * written once when scrolling finishes.
  */
 private boolean timeScrolled=false;
 TextView delaytext;
 ImageView imageView1;
 String username;Resources resources;
 WheelView Second;
 DBhelp bhelp;
 /**
  * Runs on the looper captured in onCreate; a message with what 10 shows Dialog.
  */
 MessageHandler handler;
 String ReciverMessage;
 ProgressDialog myprogress;



@Override
public void onCreate(Bundle savedInstanceState)
{ 
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.delay);
	DisplayMetrics dm = new DisplayMetrics();//获取当前屏幕
	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	displayWidth = dm.widthPixels;
	displayHeight = dm.heightPixels;
	// Must be set before findViews, since findViews reads the Seconds string for the wheel label.
	resources =this.getResources();
	// Looper of the thread running onCreate, the main thread, so MessageHandler calls Dialog
	// there.
	Looper looper = Looper.myLooper();
    handler = new MessageHandler(looper);
	findViews();
	username=UnitSuo.account;
	bhelp=new DBhelp(this);
	Listen();
	// The account goes through Strings to double its quotes; a null account from UnitSuo would
	// throw inside Strings.
	String delayTime=bhelp.delay(Strings(username));//获取延迟时间
	if(delayTime!=null&&!delayTime.equals(""))
	{showvalue.setText(delayTime+"  "+resources.getString(R.string.Seconds));
	// parseInt needs a plain integer; the done handler stores only the label's digits, so a stored
	// 45 selects wheel item 45, within 0 to 300.
	Second.setCurrentItem(Integer.parseInt(delayTime));
	}
	else
	{showvalue.setText("0"+"  "+resources.getString(R.string.Seconds));
	Second.setCurrentItem(0);
	}
   
}
public void findViews()
{
	delaytitle=(LinearLayout)findViewById(R.id.delaytitle);
	showvalue=(TextView)findViewById(R.id.textviewdelay);//显示用户选择的时间
	TextPaint tp= showvalue.getPaint(); 
	tp.setFakeBoldText(true);
	cancel=(ImageButton) findViewById(R.id.cancel);
	done=(TextView) findViewById(R.id.done);
	delaytext=(TextView) findViewById(R.id.delaytext);
	 Second=(WheelView) findViewById(R.id.second);
	 // Items 0 through 300 inclusive, so the wheel index equals the seconds value shown.
	 Second.setAdapter(new NumericWheelAdapter(0, 300));    
	 Second.setLabel("  "+resources.getString(R.string.Seconds));
	 Second.setVisibleItems(5);
	 OnWheelChangedListener listener=new OnWheelChangedListener() {
		
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if(!timeScrolled){
				timeChanged=true;
				showvalue.setText(Second.getCurrentItem()+"  "+resources.getString(R.string.Seconds));
				timeChanged=false;
			}
		}
	};
	Second.addChangingListener(listener);   
	final OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			timeScrolled = true;
		}
		@Override
		public void onScrollingFinished(WheelView wheel) {
			timeScrolled = false;
			timeChanged=true;		
			showvalue.setText(Second.getCurrentItem()+"  "+resources.getString(R.string.Seconds));
			timeChanged=false;		
		}
	};
	Second.addScrollingListener(scrollListener);
   LoadLayout();
}
public void LoadLayout()
{
	   // Sizes scale from a 720 by 1280 design; on a 1080 by 1920 screen the title is 88*1920/1280
	   // = 132 px tall, and integer division truncates.
	   RelativeLayout.LayoutParams set = new RelativeLayout.LayoutParams(displayWidth,
			88*displayHeight/1280);
		delaytitle.setLayoutParams(set);	
		RelativeLayout.LayoutParams set1 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				(int)(383*displayHeight/1280f));
		set1.addRule(RelativeLayout.BELOW, R.id.delaytitle);
		delaytext.setLayoutParams(set1);
		LinearLayout.LayoutParams Layout = new LinearLayout.LayoutParams(
				140*displayWidth/720,LinearLayout.LayoutParams.MATCH_PARENT);
		done.setLayoutParams(Layout);
		LinearLayout.LayoutParams Layout1 = new LinearLayout.LayoutParams(
				140*displayWidth/720,88*displayHeight/1280);
		cancel.setLayoutParams(Layout1);
		LinearLayout.LayoutParams Layout2 = new LinearLayout.LayoutParams(
				600*displayWidth/720,(int)(241*displayHeight/1280.0f));
		showvalue.setLayoutParams(Layout2);
		
}



		
	
public void Listen()
{    
	cancel.setOnClickListener(new OnClickListener() {		
		@Override
		public void onClick(View v) {
		Intent in=new Intent(DelayTime.this,SheZhi.class);
		in.putExtra("account", username);
		startActivity(in);
		finish();
		}
	});
	
	done.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			String str2;
			String number;
			// The label reads like "120  Seconds"; stripping non-digits leaves "120", as long as
			// the Seconds string holds no digits.
			String str=showvalue.getText().toString();
			String ch=str.replaceAll("[^0-9]", "");
			// YuYan gives the account's language code; each known code picks a command text with
			// the delay on a new line, and any other code leaves str2 null, so the sms_body extra
			// is null.
			if(bhelp.YuYan(Strings(username)).equals("86"))//中文
			str2="延迟报警时间(0-300秒): \r\n"+ch;
			else if(bhelp.YuYan(Strings(username)).equals("1"))//英文
			str2="Alarm delay time(0-300sec):"+"\r\n"+ch;
			else if(bhelp.YuYan(Strings(username)).equals("7"))//俄语
				str2= "Изменения времени задержки охранной зоны(0-300 сек.): \r\n"+ch;
			else if(bhelp.YuYan(Strings(username)).equals("33"))//法语
				str2="Durée de temporisation de l'alarme(0-300sec.)： "+"\r\n"+ch; 
			else if(bhelp.YuYan(Strings(username)).equals("34"))//西班牙语
				str2="Tiempo de retardo alarma. (0-300 seg)： "+"\r\n"+ch;
			else if(bhelp.YuYan(Strings(username)).equals("66"))//泰语
				str2="ล่าช้าเวลาแจ้งความ(0-300วินาที): \r\n"+ch;
			else if(bhelp.YuYan(Strings(username)).equals("49"))
				str2="Alarmverzögerungszeit(0-300sec)： "+"\r\n"+ch;
			else
				str2=null;
			number=bhelp.Number(Strings(username));
			// Saves the delay before the messaging app opens, so onCreate shows it next time even
			// if no message is sent.
			bhelp.delay(ch,Strings(username));
			// An smsto URI with the account number opens a compose screen rather than sending
			// directly.
			Uri smsToUri = Uri.parse("smsto:"+ number);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
			intent.putExtra("sms_body",str2);
			startActivity( intent);
		}
	});
	
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		Intent in = new Intent(DelayTime.this,SheZhi.class);
		// Takes the account from this activity's launch extra, while cancel uses the UnitSuo
		// account.
		in.putExtra("account", getIntent().getStringExtra("account"));
		startActivity(in);
		finish();
	}
	return false;
}

public void Dialog(){
	
	LayoutInflater inflater=getLayoutInflater();
	View layout=inflater.inflate(R.layout.dialog_1,(ViewGroup)findViewById(R.id.dialog_1));
	new AlertDialog.Builder(DelayTime.this).setView(layout)
	.setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
		// Waits one second on a new thread, then opens SheZhi; this activity is not finished
		// there.
		new Thread()
		{
			@Override
			public void run()
			{
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent  intent=new Intent(DelayTime.this,SheZhi.class);
				
				intent.putExtra("account", username);
				startActivity(intent);
			}
		}.start();
		
		}
	}).show();
TextView myMsg = (TextView)layout.findViewById(R.id.diaview);
myMsg.setText(ReciverMessage);

	}
public String Strings(String str)
{
	// Doubles each single quote, the escape SQL string literals use: it's becomes it''s. str must
	// not be null.
	String value=str.replace("'","''");
	return value;
}
/*锁屏*/
@Override
protected void onRestart() {
	super.onRestart();
	// When UnitSuo.isJizhumima reports the lock is on, returning to this screen routes through
	// Pass1Activity with "DelayTime" as choose, and this activity finishes.
	if(UnitSuo.isJizhumima(this))//锁屏
	{
		UnitSuo.shuru=true;
	Intent intent=new Intent(this,Pass1Activity.class);
	intent.putExtra("choose", "DelayTime");
	startActivity(intent);
	finish();
	}
}
class MessageHandler extends Handler{
	public MessageHandler(Looper looper) {
	super(looper);
	}
	@Override
	public void handleMessage(Message msg1) {
		super.handleMessage(msg1);
		switch (msg1.what) {
		case 10:		
		Dialog();
			break;
		}
	}	
}
}
