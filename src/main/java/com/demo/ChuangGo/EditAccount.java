/*
 * Adds or edits an SMS recipient account, a name and a number held in two text fields and stored
 * through DBhelp. The launch extra "account" selects the mode: null means add, and any other value
 * means edit and prefills the number from the stored record. The done handler rejects empty
 * fields. It then either updates the record found by the account's ID or, when there is none,
 * refuses a duplicate name or number before inserting. Cancel, Back and each successful save
 * return to ShowEdit with "dailog" set to "0".
 */
package com.demo.ChuangGo;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.meltazo.ip116.BaseActivity;
import com.demo.ChuangGo.unit.UnitSuo;

/**
 * 编辑短信接受者
 *
 */
public class EditAccount extends BaseActivity{

private int displayWidth;
private int displayHeight;
ImageView imageView;
EditText hostname;EditText hostnumber;
String stringname;String stringnumber;
 private DBhelp mBooksdb;
String username;
private ImageButton cancel;
private TextView done;
Resources resources;
private LinearLayout zengjiatitle;
TextView texthost;TextView texthostno;
private LinearLayout editaccount_linear1;
private LinearLayout editaccount;

ImageView imageView1;
private TextView editaccountText; //标题
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.editaccount);
	DisplayMetrics dm = new DisplayMetrics();
	this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	displayWidth = dm.widthPixels;
	displayHeight = dm.heightPixels;
	findViews();
	Listener();
	// Assigned after Listener, which works because resources is read only inside the click
	// handlers.
	resources=this.getResources();
	mBooksdb=new DBhelp(this);
	username =getIntent().getStringExtra("account");
	hostname.setText(username);
	if(username!=null)
	{hostnumber.setText(mBooksdb.Number(Strings(username)));
	editaccountText.setText(getResources()
	.getString(R.string.EditAccount));//设置标题
	}
	else
	{hostnumber.setText(mBooksdb.Number(username));
	editaccountText.setText(getResources()
	.getString(R.string.AddAccount));//设置标题
	}
	
}
/**找控件*/
public void findViews()
{
	editaccountText=(TextView)findViewById(R.id.editaccountText);
	zengjiatitle=(LinearLayout)findViewById(R.id.zengjiatitle);
	imageView=(ImageView)findViewById(R.id.view);
	cancel=(ImageButton)findViewById(R.id.cancel);
	done=(TextView)findViewById(R.id.done);
	hostname=(EditText)findViewById(R.id.enterhost1);
	hostnumber=(EditText)findViewById(R.id.enterhostno);
	texthost=(TextView)findViewById(R.id.texthost);
	texthostno=(TextView)findViewById(R.id.texthostno);
	editaccount=(LinearLayout)findViewById(R.id.editaccount1);
	editaccount_linear1=(LinearLayout)findViewById(R.id.editaccount_linear1);
	LoadLayout();
}
/**控制控件大小*/
public void LoadLayout()
{   
	   // Same 720 by 1280 design scaling as DelayTime; the four field rows each get 616/720 of the
	   // width and 102/1280 of the height.
	   RelativeLayout.LayoutParams set = new RelativeLayout.LayoutParams(displayWidth,
		88*displayHeight/1280);
	zengjiatitle.setLayoutParams(set);	
	RelativeLayout.LayoutParams set1 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
			(int)(383*displayHeight/1280f));
	set1.addRule(RelativeLayout.BELOW, R.id.zengjiatitle);
	editaccount.setLayoutParams(set1);
	LinearLayout.LayoutParams Layout = new LinearLayout.LayoutParams(
			140*displayWidth/720,LinearLayout.LayoutParams.MATCH_PARENT);
	done.setLayoutParams(Layout);
	LinearLayout.LayoutParams Layout1 = new LinearLayout.LayoutParams(
			140*displayWidth/720,88*displayHeight/1280);
	cancel.setLayoutParams(Layout1);
	LinearLayout.LayoutParams Layout2 = new LinearLayout.LayoutParams(
			616*displayWidth/720,(int)(102*displayHeight/1280.0f));
	hostname.setLayoutParams(Layout2);
	hostnumber.setLayoutParams(Layout2);
	texthost.setLayoutParams(Layout2);
	texthostno.setLayoutParams(Layout2);
	RelativeLayout.LayoutParams Layout3 = new android.widget.RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	// Places editaccount_linear1 over the last row of the editaccount block: on a 1280 px screen
	// that is 88 + 383 - 102 = 369 px from the top.
	Layout3.topMargin=88*displayHeight/1280+(int)(383*displayHeight/1280.0f)
			-(int)(102*displayHeight/1280.0f);
	editaccount_linear1.setLayoutParams(Layout3);
}


/**监听*/
public void Listener(){
	cancel.setOnClickListener(new OnClickListener() {////取消
		
		@Override
		public void onClick(View v) {
			Intent ins=new Intent(EditAccount.this,ShowEdit.class);
			ins.putExtra("dailog", "0");
			startActivity(ins);
			finish();
		}
	});
	done.setOnClickListener(new OnClickListener() {///编辑完成
		
		@Override
		public void onClick(View arg0) {
			stringname=hostname.getText().toString();
			stringnumber=hostnumber.getText().toString();
			// The stored name and number matching the entered text; they are looked up before
			// validation and used only in the no-ID branch.
			String name=mBooksdb.Hostname(Strings(stringname));
			String number=mBooksdb.Hostnumber(Strings(stringnumber));
			// If either field is empty, the message string is shown and the screen stays open.
			if("".equals(stringname)||"".equals(stringnumber)) {
				Toast.makeText(EditAccount.this, resources.getString(R.string.message),
						Toast.LENGTH_SHORT).show();
			}
			else if(!("".equals(stringname))||!("".equals(stringnumber))){
				String id;
				if(username!=null)
				{
				    id=mBooksdb.ID(Strings(username));
				}
				else{
				    id=mBooksdb.ID(username);
				}
				System.out.println("ID========"+id);
			
			// A non-empty ID from the lookup on username leads to an update of that record with
			// the quote-escaped name and number.
			if(id.length()>=1) 
			{mBooksdb.nameandnumber(Strings(stringname),Strings(stringnumber),id);
			Intent ins=new Intent(EditAccount.this,ShowEdit.class);
			ins.putExtra("dailog", "0");
			startActivity(ins);
			finish();
			}
			else{
				// With no ID, a name equal to the stored lookup result is refused and cleared; the
				// number is checked only if the name passes.
				if (hostname.getText().toString().equals(name)) {
					Toast.makeText(EditAccount.this, resources.getString(R.string.hostnameexists), Toast.LENGTH_SHORT).show();
				hostname.setText("");}
			else if (hostnumber.getText().toString().equals(number)) {
					Toast.makeText(EditAccount.this, resources.getString(R.string.hostnoexists), Toast.LENGTH_SHORT).show();
					hostnumber.setText("");
				}
				else
				{
				// Inserts only after both duplicate checks pass.
				mBooksdb.insert(stringname,stringnumber);
				Intent ins=new Intent(EditAccount.this,ShowEdit.class);
				ins.putExtra("dailog", "0");
				startActivity(ins);
				finish();
				}
			}
			}
		}
	});
	
}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		Intent ins=new Intent(EditAccount.this,ShowEdit.class);
		ins.putExtra("dailog", "0");
		startActivity(ins);
		finish();
	}
	return false;
}
public String Strings(String str)
{
	// Doubles single quotes for SQL literals, so it's becomes it''s; a null str throws, which is
	// why the null checks above exist.
	String value=str.replace("'","''");
	return value;
}
/*锁屏*/
@Override
protected void onRestart() {
	super.onRestart();
	// With the lock on, returning here goes through Pass1Activity with "EditAccount" as choose,
	// and this screen finishes.
	if(UnitSuo.isJizhumima(this))//锁屏
	{
		UnitSuo.shuru=true;
	Intent intent=new Intent(this,Pass1Activity.class);
	intent.putExtra("choose", "EditAccount");
	startActivity(intent);
	finish();
	}
}
}
