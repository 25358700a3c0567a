/*
 * Shows a screen where the user picks one of seven languages for an account, saves the choice and
 * passes it on by SMS. onCreate reads the account's current code from DBhelp and posts a handler
 * message that shows the matching checkmark. Each row's touch listener posts the same kind of
 * message and writes that row's code into the account's SharedPreferences under "yyValue". The
 * confirm button compares that preference with storedCode and rewrites the database only when they
 * differ. It then opens an SMS compose screen to the stored number, with the code padded to four
 * digits. The account name from UnitSuo serves as the preference file name and, with single quotes
 * doubled, as the database key.
 */
package com.demo.ChuangGo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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

public class Lauguage extends BaseActivity{
	private LinearLayout lauguagetitle;//标题布局
    private LinearLayout lauguageLinear;//设置语言总布局
    private FrameLayout yingyu;//英语布局
    private FrameLayout zhongwen;//中文布局
    private FrameLayout fayu;//法语布局
    private FrameLayout eyu;//俄语布局
    private FrameLayout xibanyayu;//西班牙语布局
    private FrameLayout taiguoyu;//泰国语布局
    private FrameLayout deyu;//德语布局
    private TextView finish;//确定
    private ImageButton cancel;//取消
    private TextView chinese,english,russian,french,espanish,taiyu,deutsch;
    TextView languagetext;
    ImageView chiView,engView;
    ImageView imageView1;
    ImageView rusView,freView,espView,taiView,deuView;
    /**
     * Screen size in pixels, set in onCreate before findViews because LoadLayout, which findViews
     * calls, scales every row from these two values.
     */
    private int displayWidth;
    private int displayHeight;
    Resources resources;
    private DBhelp dBhelp;
    ProgressDialog myprogress;
    /**
     * Message codes for MessageHandler: UPDATE1 shows the Chinese checkmark, 2 English, 3 Russian,
     * 4 French, 5 Spanish, 6 Thai and 7 German, and each of them hides the other six.
     */
    final int UPDATE1 = 1;
    final int UPDATE2 = 2;
    final int UPDATE3 = 3;
    final int UPDATE4 = 4;
    final int UPDATE5 = 5;
    final int UPDATE6 = 6;
    final int UPDATE7 = 7;
    MessageHandler handler;
    /**
     * The language code read from DBhelp in onCreate, and kept equal to it when confirm stores a
     * new one. The confirm button compares the stored preference against it to decide whether the
     * database must be rewritten.
     */
    String storedCode;
    /**
     * Text that Dialog places in the dialog's diaview field.
     */
    String ReciverMessage;
    /**
     * Reassigned from getSharedPreferences(filename()) before each use, so it always points at the
     * current account's file.
     */
    SharedPreferences preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the metrics must be set before findViews runs LoadLayout, and the
        // views must exist before the handler toggles their checkmarks. The handler is bound to
        // this thread's looper, so the message posted below is handled after onCreate returns, on
        // the UI thread.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        setContentView(R.layout.lauguage);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    	displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;
        findViews();
        Listener();
        resources=this.getResources();
        Looper m=Looper.myLooper();
        handler=new MessageHandler(m);
        dBhelp = new DBhelp(Lauguage.this);
        // The stored code for this account, looked up with the quote-escaped account name. The
        // chain below maps it to the same UPDATE message a tap on that row would send; a code
        // outside the seven posts no message, so no checkmark is changed.
        String yuyan = dBhelp.YuYan(Strings(filename()));
        storedCode = yuyan;
        if(yuyan.equals("86"))
        {
        	Message message=new Message();
            message.what=UPDATE1;
            handler.sendMessage(message);
        }
        else if(yuyan.equals("1"))
        {
        	Message message=new Message();
            message.what=UPDATE2;
            handler.sendMessage(message);
        }
        else if(yuyan.equals("7"))
        {
        	Message message=new Message();
            message.what=UPDATE3;
            handler.sendMessage(message);
        }
        else if(yuyan.equals("33"))
        {
        	Message message=new Message();
            message.what=UPDATE4;
            handler.sendMessage(message);
        }
        else if(yuyan.equals("34"))
        {
        	Message message=new Message();
            message.what=UPDATE5;
            handler.sendMessage(message);
        }
        else if(yuyan.equals("66"))
        {
        	Message message=new Message();
            message.what=UPDATE6;
            handler.sendMessage(message);
        }
        else if(yuyan.equals("49"))
        {
        	Message message=new Message();
            message.what=UPDATE7;
            handler.sendMessage(message);
        }
    }
    private void findViews() {//查找组件
		lauguagetitle = (LinearLayout)findViewById(R.id.lauguagetitle);//标题
		lauguageLinear = (LinearLayout)findViewById(R.id.lauguageLinear);//总布局
        yingyu = (FrameLayout)findViewById(R.id.lauguageEnglist);//英语
        zhongwen = (FrameLayout)findViewById(R.id.lauguageChinese);//中文
        fayu = (FrameLayout)findViewById(R.id.lauguageFayu);//法语
        eyu = (FrameLayout)findViewById(R.id.lauguageEyu);//俄语
        xibanyayu = (FrameLayout)findViewById(R.id.lauguageXibanyayu);//西班牙语
        taiguoyu = (FrameLayout)findViewById(R.id.lauguageTaiguoyu);//泰国语
        deyu = (FrameLayout)findViewById(R.id.lauguageDeyu);//德语
        finish = (TextView)findViewById(R.id.done);//确定
        cancel = (ImageButton)findViewById(R.id.cancel);//取消
        chinese =(TextView)findViewById(R.id.chinese);//中文
        english=(TextView)findViewById(R.id.english);//英语
        chiView=(ImageView)findViewById(R.id.chi);//中文选中图标
        engView=(ImageView)findViewById(R.id.eng);//英语选中图标
        russian = (TextView)findViewById(R.id.russian);//俄语
        rusView = (ImageView)findViewById(R.id.rus);//俄语选中图标
        french = (TextView)findViewById(R.id.french);//法语
        freView = (ImageView)findViewById(R.id.fre);//法语选中图标
        espanish = (TextView)findViewById(R.id.espanish);//西班牙语
        espView = (ImageView)findViewById(R.id.esp);//西班牙语选中图标
        taiyu = (TextView)findViewById(R.id.taiyu);//泰国语
        taiView = (ImageView)findViewById(R.id.tai);//泰国语选中图标
        deutsch = (TextView)findViewById(R.id.deutsch);//德语
        deuView = (ImageView)findViewById(R.id.deu);//德语选中图标
        LoadLayout();
        languagetext = (TextView)findViewById(R.id.languagetext);//标题
	}
    public void LoadLayout(){//重写布局
    	// Sizes are scaled from a 720x1280 reference. On a 1080x1920 screen the title is
    	// 88*1920/1280 = 132 px tall and the confirm button is 140*1080/720 = 210 px wide. The
    	// multiplication comes first so that integer division does not truncate the factor to
    	// zero.
    	RelativeLayout.LayoutParams laytitle = new RelativeLayout.LayoutParams(displayWidth, 88*displayHeight/1280);
    	lauguagetitle.setLayoutParams(laytitle);//重新设置标题参数
    	// This height uses float division and then truncates: 383*1920/1280.0f = 574.5, stored as
    	// 574.
    	RelativeLayout.LayoutParams laufre = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int)(383*displayHeight/1280.0f));
    	laufre.addRule(RelativeLayout.BELOW,R.id.lauguagetitle);
    	lauguageLinear.setLayoutParams(laufre);//重新设置总布局参数
    	LinearLayout.LayoutParams fin = new LinearLayout.LayoutParams(140*displayWidth/720, LinearLayout.LayoutParams.FILL_PARENT);
    	finish.setLayoutParams(fin);//重新设置确定按钮参数
    	LinearLayout.LayoutParams can = new LinearLayout.LayoutParams(140*displayWidth/720, 88*displayHeight/1280);
    	cancel.setLayoutParams(can);//重新设置关闭按钮参数
    	// One params object is shared by all seven rows, so each row gets the full width and
    	// 120/1280 of the screen height.
    	LinearLayout.LayoutParams set = new LinearLayout.LayoutParams(displayWidth, 120*displayHeight/1280);
    	yingyu.setLayoutParams(set);//重新设置英语选项
    	zhongwen.setLayoutParams(set);//重新设置中文选项
    	fayu.setLayoutParams(set);//重新设置法语选项
    	xibanyayu.setLayoutParams(set);//重新设置西班牙语选项
    	taiguoyu.setLayoutParams(set);//重新设置泰国语选项
        eyu.setLayoutParams(set);//重新设置俄语选项
        deyu.setLayoutParams(set);//重新设置德语选项
    }
    /**
     * Rows use touch listeners so they can recolour on press and act on release; the two buttons
     * use plain clicks.
     */
    private void Listener() {//设置监听
    	finish.setOnClickListener(Finish);
        cancel.setOnClickListener(Cancel);
        zhongwen.setOnTouchListener(Chinese);
        yingyu.setOnTouchListener(English);
        eyu.setOnTouchListener(Russian);
        fayu.setOnTouchListener(French);
        xibanyayu.setOnTouchListener(Español);
        taiguoyu.setOnTouchListener(Taiyu);
        deyu.setOnTouchListener(Deutsch);
	}
    /**
     * Confirm. The row listeners only write the preference, and the database is changed here, only
     * when the preference differs from storedCode. If the preference was never written, the
     * default storedCode makes the two values equal and nothing is rewritten.
     */
    private OnClickListener Finish = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			preferences = getSharedPreferences(filename(), MODE_PRIVATE);
			String value = preferences.getString("yyValue", storedCode);
			if(!storedCode.equals(value)){
				// A language change clears the four zone fields before the new code is saved.
				// storedCode is then updated, so a second confirm without a new tap takes the else
				// branch.
				dBhelp.updatezone1("", Strings(filename()));
				dBhelp.updatezone2("", Strings(filename()));
				dBhelp.updatezone3("", Strings(filename()));
				dBhelp.updatezone4("", Strings(filename()));
				dBhelp.YuYan(value, Strings(filename()));
				storedCode = value;
			}
			else {
				System.out.println("没有更改设置");
			}
			
			// The code is reread from the database so the SMS carries what was stored, whichever
			// branch ran above. Each known code is left-padded with zeros to four digits, so "7"
			// becomes "0007"; any other code leaves smsBody null.
			String yuyan = dBhelp.YuYan(Strings(filename()));
			String smsBody = null;
			if(yuyan.equals("86"))
			{
				smsBody = "0086";
			}
			else if(yuyan.equals("1"))
			{
				smsBody = "0001";
			}
			else if(yuyan.equals("66"))
			{
				smsBody = "0066";
			}
			else if(yuyan.equals("7"))
			{
				smsBody = "0007";
			}
			else if(yuyan.equals("49"))
			{
				smsBody = "0049";
			}
			else if(yuyan.equals("34"))
			{
				smsBody = "0034";
			}
			else if(yuyan.equals("33"))
			{
				smsBody = "0033";
			}
			String smsNumber = dBhelp.Number(Strings(filename()));
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the account's
			// stored number, with the sms_body extra as the prefilled text. The message itself is
			// not sent from here.
			Uri uri = Uri.parse("smsto:"+smsNumber);
			Intent intent = new Intent(Intent.ACTION_SENDTO,uri);
			intent.putExtra("sms_body", smsBody);
			Lauguage.this.startActivity(intent);
		}
	};
	private OnClickListener Cancel = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Returns to SheZhi with the account name as "account", and finishes so this screen is
			// not left beneath it.
			Intent intent = new Intent(Lauguage.this,SheZhi.class);
			intent.putExtra("account", filename());
			startActivity(intent);
			finish();	
		}
	};
	/**
	 * All seven row listeners follow this pattern, each with its own text view, UPDATE code and
	 * stored value: Chinese 86, English 1, Russian 7, French 33, Spanish 34, Thai 66, German 49.
	 */
	private OnTouchListener Chinese = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true for every event, including ACTION_DOWN, keeps this view receiving the
			// rest of the gesture; without it, ACTION_UP would never arrive here.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				chinese.setTextColor(getResources().getColor(R.color.shuruhou));
			}
			// On release the checkmark is moved through the handler and the choice is written to
			// the account's preference file. Nothing reaches the database until confirm.
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				chinese.setTextColor(getResources().getColor(R.color.shuruhou));
				Message message=new Message();
				message.what = UPDATE1;
				handler.sendMessage(message);
				
                preferences = getSharedPreferences(  
                		filename(), MODE_PRIVATE);  
                preferences.edit().putBoolean("isSave", true);  
                // commit writes synchronously, so a confirm tap right afterwards reads the new
                // value.
                preferences.edit().putString("yyValue","86").commit(); 
			}
			return true;
		}
	};
	private OnTouchListener English = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				english.setTextColor(getResources().getColor(R.color.shuruhou));
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				english.setTextColor(getResources().getColor(R.color.shuruhou));
				Message message=new Message();
				message.what = UPDATE2;
				handler.sendMessage(message);
				
                preferences = getSharedPreferences(  
                		filename(), MODE_PRIVATE);  
                preferences.edit().putBoolean("isSave", true);  
                preferences.edit().putString("yyValue","1").commit(); 
			}
			return true;
		}
	};
	private OnTouchListener Russian = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				russian.setTextColor(getResources().getColor(R.color.shuruhou));
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				russian.setTextColor(getResources().getColor(R.color.shuruhou));
				Message message=new Message();
				message.what = UPDATE3;
				handler.sendMessage(message);
				
                preferences = getSharedPreferences(  
                		filename(), MODE_PRIVATE);  
                preferences.edit().putBoolean("isSave", true);  
                preferences.edit().putString("yyValue","7").commit(); 
			}
			return true;
		}
	};
	private OnTouchListener French = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				french.setTextColor(getResources().getColor(R.color.shuruhou));
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				french.setTextColor(getResources().getColor(R.color.shuruhou));
				Message message=new Message();
				message.what = UPDATE4;
				handler.sendMessage(message);
				
                preferences = getSharedPreferences(  
                		filename(), MODE_PRIVATE);  
                preferences.edit().putBoolean("isSave", true);  
                preferences.edit().putString("yyValue","33").commit(); 
			}
			return true;
		}
	};
	private OnTouchListener Español = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				espanish.setTextColor(getResources().getColor(R.color.shuruhou));
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				espanish.setTextColor(getResources().getColor(R.color.shuruhou));
				Message message=new Message();
				message.what = UPDATE5;
				handler.sendMessage(message);
				
                preferences = getSharedPreferences(  
                		filename(), MODE_PRIVATE);  
                preferences.edit().putBoolean("isSave", true);  
                preferences.edit().putString("yyValue","34").commit(); 
			}
			return true;
		}
	};
	private OnTouchListener Taiyu = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				taiyu.setTextColor(getResources().getColor(R.color.shuruhou));
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				taiyu.setTextColor(getResources().getColor(R.color.shuruhou));
				Message message=new Message();
				message.what = UPDATE6;
				handler.sendMessage(message);
				
                preferences = getSharedPreferences(  
                		filename(), MODE_PRIVATE);  
                preferences.edit().putBoolean("isSave", true);  
                preferences.edit().putString("yyValue","66").commit(); 
			}
			return true;
		}
	};
	private OnTouchListener Deutsch = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				deutsch.setTextColor(getResources().getColor(R.color.shuruhou));
			}
			if(event.getAction() == MotionEvent.ACTION_UP)
			{
				deutsch.setTextColor(getResources().getColor(R.color.shuruhou));
				Message message=new Message();
				message.what = UPDATE7;
				handler.sendMessage(message);
				
                preferences = getSharedPreferences(  
                		filename(), MODE_PRIVATE);  
                preferences.edit().putBoolean("isSave", true);  
                preferences.edit().putString("yyValue","49").commit(); 
			}
			return true;
		}
	};
	/**
	 * Runs on the looper passed in, which is the UI thread's from onCreate, so it may touch views.
	 * Each UPDATE case makes exactly one of the seven checkmarks visible and hides the rest.
	 * INVISIBLE keeps their space, so the rows do not shift.
	 */
	class MessageHandler extends Handler{

        public MessageHandler(Looper looper) {
        	
            super(looper);
        }
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case UPDATE1:
                	chiView.setVisibility(ImageView.VISIBLE);
                    engView.setVisibility(ImageView.INVISIBLE);
                	rusView.setVisibility(ImageView.INVISIBLE);
                	freView.setVisibility(ImageView.INVISIBLE);
                	espView.setVisibility(ImageView.INVISIBLE);
                	taiView.setVisibility(ImageView.INVISIBLE);
                	deuView.setVisibility(ImageView.INVISIBLE);
                    break;
                case UPDATE2:
                	engView.setVisibility(ImageView.VISIBLE);
                    chiView.setVisibility(ImageView.INVISIBLE);
                	rusView.setVisibility(ImageView.INVISIBLE);
                	freView.setVisibility(ImageView.INVISIBLE);
                	espView.setVisibility(ImageView.INVISIBLE);
                	taiView.setVisibility(ImageView.INVISIBLE);
                	deuView.setVisibility(ImageView.INVISIBLE);
                    break;
                case UPDATE3:
                	engView.setVisibility(ImageView.INVISIBLE);
                    chiView.setVisibility(ImageView.INVISIBLE);
                	rusView.setVisibility(ImageView.VISIBLE);
                	freView.setVisibility(ImageView.INVISIBLE);
                	espView.setVisibility(ImageView.INVISIBLE);
                	taiView.setVisibility(ImageView.INVISIBLE);
                	deuView.setVisibility(ImageView.INVISIBLE);
                    break;
                case UPDATE4:
                	engView.setVisibility(ImageView.INVISIBLE);
                    chiView.setVisibility(ImageView.INVISIBLE);
                	rusView.setVisibility(ImageView.INVISIBLE);
                	freView.setVisibility(ImageView.VISIBLE);
                	espView.setVisibility(ImageView.INVISIBLE);
                	taiView.setVisibility(ImageView.INVISIBLE);
                	deuView.setVisibility(ImageView.INVISIBLE);
                    break;
                case UPDATE5:
                	engView.setVisibility(ImageView.INVISIBLE);
                    chiView.setVisibility(ImageView.INVISIBLE);
                	rusView.setVisibility(ImageView.INVISIBLE);
                	freView.setVisibility(ImageView.INVISIBLE);
                	espView.setVisibility(ImageView.VISIBLE);
                	taiView.setVisibility(ImageView.INVISIBLE);
                	deuView.setVisibility(ImageView.INVISIBLE);
                	break;
                case UPDATE6:
                	engView.setVisibility(ImageView.INVISIBLE);
                    chiView.setVisibility(ImageView.INVISIBLE);
                	rusView.setVisibility(ImageView.INVISIBLE);
                	freView.setVisibility(ImageView.INVISIBLE);
                	espView.setVisibility(ImageView.INVISIBLE);
                	taiView.setVisibility(ImageView.VISIBLE);
                	deuView.setVisibility(ImageView.INVISIBLE);
                	break;
                case UPDATE7:
                	engView.setVisibility(ImageView.INVISIBLE);
                    chiView.setVisibility(ImageView.INVISIBLE);
                	rusView.setVisibility(ImageView.INVISIBLE);
                	freView.setVisibility(ImageView.INVISIBLE);
                	espView.setVisibility(ImageView.INVISIBLE);
                	taiView.setVisibility(ImageView.INVISIBLE);
                	deuView.setVisibility(ImageView.VISIBLE);
                	break;
                // Code 10 opens the dialog instead of moving a checkmark.
                case 10:
                	Dialog();
                	break;
                }
        }
	}
	/**
	 * The current account name from UnitSuo. It names the SharedPreferences file, is passed to
	 * SheZhi as "account", and after Strings is the key for every DBhelp call.
	 */
	public String filename(){
    	String md5string = UnitSuo.account;
    	return md5string;
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		
        // Back opens SheZhi with the account and finishes, as Cancel does. The method returns
        // false for every key.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
    			Intent intent = new Intent(Lauguage.this,SheZhi.class);
				intent.putExtra("account", filename());
				startActivity(intent);
				finish();
        }
		return false;
      
    }
	public void Dialog()
	{
		// Shows dialog_1 and sets ReciverMessage as the diaview text after show(), on the view the
		// dialog already displays. OK starts a thread that waits one second and then opens SheZhi
		// with the account; this activity is not finished on that path.
		LayoutInflater layoutInflater=getLayoutInflater();
		View view=layoutInflater.inflate(R.layout.dialog_1,(ViewGroup) findViewById(R.id.dialog_1));
		AlertDialog dialog=new AlertDialog.Builder(this).setView(view).setPositiveButton(resources.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					
						new Thread()
						{
						public void run() {
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							Intent intent = new Intent(Lauguage.this,SheZhi.class);
							intent.putExtra("account", filename());
							startActivity(intent);
						};
						}.start();	
					}
				}).show();
		TextView id=(TextView) view.findViewById(R.id.diaview);
		id.setText(ReciverMessage);
	}
	/**
	 * Doubles each single quote, the escaping SQL uses inside a quoted literal. When a quote is
	 * found, another is inserted before it, i skips past the pair and len grows by one so the loop
	 * still reaches the end. Example: "a'b" finds the quote at 1 and becomes "a''b", i moves to 2
	 * and then 3, and "b" ends the scan. An empty string is returned unchanged.
	 */
	public String Strings(String password)//将单引号转义为两个单引号
    {
    	int len = password.length();
    	String string = password;
    	if(len > 0)
    	{
	    	for(int i = 0;i < len;i ++)
	    	{
	    		String a = string.substring(i, i+1);
	    		if(a.equals("'"))
	    		{
	    			StringBuffer buffer = new StringBuffer(string);
	    			buffer.insert(i, "'");
	    			string = buffer.toString();
	    			i ++;
	    			len += 1;
	    		}
	    	}
    	}
    	return string;
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Whenever this activity returns from the stopped state and UnitSuo.isJizhumima reports
		// true, it sets UnitSuo.shuru, hands over to Pass1Activity with choose set to "Lauguage",
		// and finishes.
		if(UnitSuo.isJizhumima(Lauguage.this))
		{
			UnitSuo.shuru = true;
			Intent intent = new Intent(Lauguage.this,Pass1Activity.class);
			intent.putExtra("choose", "Lauguage");
			startActivity(intent);
			finish();
		}
	}
}
