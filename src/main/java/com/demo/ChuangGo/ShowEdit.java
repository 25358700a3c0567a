/*
 * Lists the account names stored by DBhelp and lets the user open, edit or delete them. A row tap
 * goes to SheZhi, or to EditAccount while edit mode is on. Edit mode exists only as the parity of
 * clickCount: the edit button flips it, and the list listeners read it on each tap or long-press.
 * onCreate fills mylist from the database before the adapter first draws it. It then may hand off
 * to Pass1Activity, and otherwise shows the privacy dialog until its OK button stores the
 * "privacy" flag.
 */
package com.demo.ChuangGo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.meltazo.ip116.BaseActivity;
import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.screenLock.CGF;
import com.demo.ChuangGo.unit.ScrollviewQiTaoListview;
import com.demo.ChuangGo.unit.UnitSuo;
import com.demo.ChuangGo.view.TestListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen sizes are scaled from a 720x1280 layout, so displayWidth and displayHeight must be set
 * before any view sizing runs.
 */
public class ShowEdit extends BaseActivity{
	private static final String TAG = "ShowEdit--------->";
	Button  backview;
	Button edit,addaccount,passcode,hicon;
	ImageView imageView1;
	/**
	 * Odd means edit mode (button reads Done), even means normal mode; the add-account button
	 * resets it to 0.
	 */
	int clickCount=0;// 计算按钮点击次数
	TextView delete;
	public static int select_item = -1;
	private DBhelp dbService;
	Resources resources;
	ArrayList<HashMap<String, String>> mylist;
	/**
	 * Reused as the row map while loading; each row gets a fresh instance holding only the "name"
	 * key.
	 */
	HashMap map = null;
	TestListView listView;
	private LinearLayout linear;
	TextView showedittext;
	private int displayWidth,displayHeight;
	myAdapter adapter2;
	SharedPreferences preferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showedit);
		resources=getResources();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth=dm.widthPixels;
		displayHeight=dm.heightPixels;
		// Must follow the metrics read, because findViews calls LoadLayout, which divides by the
		// stored display sizes; before that they are 0.
		findViews();
		Listeners();
		adapter2=new myAdapter(this);
		dbService=new DBhelp(this);
		//判断是否有主机数据
		if(dbService.Hostname()==null){
			edit.setVisibility(View.INVISIBLE);
			edit.setClickable(false);
		}else{
			edit.setVisibility(View.VISIBLE);
			edit.setClickable(true);
		}
		listView.setDivider(null);
		mylist=new ArrayList<HashMap<String,String>>();
		Cursor cursor = dbService.select();
		// One map per row, holding only the book_name value under "name"; getView reads that key.
		while (cursor.moveToNext()) {
			map = new HashMap();
			String name = cursor.getString(cursor.getColumnIndex("book_name"));
			map.put("name", name);
			mylist.add(map);
		}
		cursor.close();
		dbService.close();
		listView.setAdapter(adapter2);
		// Runs after setAdapter so the row heights can be measured; the list is sized to show
		// every row instead of scrolling itself.
		ScrollviewQiTaoListview.setListViewHeightBasedOnChildren(listView);//listview适应，不滑动
		ListView();
		 /**是否记住密码*/
		String kai=getIntent().getStringExtra("kai");
		// The redirect returns early, so the privacy check and the terms link below are skipped on
		// that path.
		if(kai!=null&&kai.equals("t")){
			if (UnitSuo.isJizhumima(this)) {
                UnitSuo.shuru = true;
                Intent intent = new Intent(ShowEdit.this, Pass1Activity.class);
                intent.putExtra("choose", "ShowEdit");
                startActivity(intent);
                finish();
                return;
            }
		}

		String privacyFlag = CGF.getSaveData("privacy");
		// "1" is written only by the privacy dialog's OK button, so once accepted the dialog is
		// not shown again and permissions are requested directly.
		if (privacyFlag!=null&&privacyFlag.equals("1")) {
			PermissionUtils.onRequestPermissions(ShowEdit.this);
		}else {
			createShowBuilder();
		}
		TextView text = (TextView) findViewById(R.id.pra_tv);
		text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		text.getPaint().setAntiAlias(true);//抗锯齿
		text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ShowEdit.this, SeviceTermsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Builds a full-width dialog anchored to the bottom of the window; cancel closes this
	 * activity, the tips text opens the terms screen, OK records consent.
	 */
	private void createShowBuilder() {
		final Dialog dialog = new Dialog(this, R.style.model_dialog);
		View dialog_view = View.inflate(this, R.layout.dialog_privacy, null);
		dialog.setContentView(dialog_view);
		dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);// 底部弹出
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setLayout(lp.width, lp.height);
		Button btn_cancel = (Button) dialog_view.findViewById(R.id.custom_dialog_cancel);
		Button btn_ok = (Button) dialog_view.findViewById(R.id.custom_dialog_ok);
		TextView tv_tips = (TextView) dialog_view.findViewById(R.id.tips3);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ShowEdit.this.finish();
				dialog.dismiss();
			}
		});
		tv_tips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ShowEdit.this, SeviceTermsActivity.class);
				startActivity(intent);
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Saved before requesting permissions so a later launch takes the direct
				// permission path in onCreate.
				CGF.setSaveData("privacy", "1");
				PermissionUtils.onRequestPermissions(ShowEdit.this);

			}
		});
		dialog.show();
	}

	public void findViews(){
		listView=(TestListView)findViewById(R.id.menuselect);
		showedittext=(TextView)findViewById(R.id.showedittext);
		showedittext.setGravity(Gravity.CENTER);
		edit=(Button)findViewById(R.id.edit);
		addaccount=(Button)findViewById(R.id.addhost);
		linear=(LinearLayout)findViewById(R.id.linear);
		passcode=(Button)findViewById(R.id.passcode);
		LoadLayout();
	}
	/**
	 * Each size is its value on a 720x1280 design scaled to the real display, e.g. on 1080x1920
	 * the edit button becomes 212*1080/720 = 318 px wide and 88*1920/1280 = 132 px high. The bar
	 * height uses integer division, so on a 1000 px tall display it truncates 88000/1280 = 68.75
	 * to 68.
	 */
	public void LoadLayout(){
		RelativeLayout.LayoutParams lparams=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 88*displayHeight/1280);
		linear.setLayoutParams(lparams);
		LinearLayout.LayoutParams lpparams=new LinearLayout.LayoutParams(
				(int)(212*displayWidth/720f), (int)(88*displayHeight/1280f));
		edit.setLayoutParams(lpparams);
		LinearLayout.LayoutParams lpparams2=new LinearLayout.LayoutParams(
				(int)(140*displayWidth/720f), (int)(88*displayHeight/1280f));
		passcode.setLayoutParams(lpparams2);
		RelativeLayout.LayoutParams lparams2=new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,(int) (383*displayHeight/1280f));
		// Places the text block under the bar, which relies on linear having an id from the
		// layout.
		lparams2.addRule(RelativeLayout.BELOW,linear.getId());
		showedittext.setLayoutParams(lparams2);
		showedittext.setBackgroundResource(R.drawable.bg_account);
		LinearLayout.LayoutParams lparams3=new LinearLayout.LayoutParams(
				(int)(587*displayWidth/720f),(int) (140*displayHeight/1280f));
		addaccount.setLayoutParams(lparams3);
	}
	
	public void ListView(){
		// Long-press acts only in edit mode, and it returns true in both modes, so the long-press
		// is always reported as consumed.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView parent, View view,
										   final int position, long id) {
				final TextView stuName = (TextView) view.findViewById(R.id.menuselecter);
				if(clickCount%2==1){
					AlertDialog.Builder builder=new AlertDialog.Builder(ShowEdit.this);
					builder.setTitle(resources.getString(R.string.dialognotice));//提示框标题
					builder.setMessage(resources.getString(R.string.dialogaccount));//提示内容
					builder.setPositiveButton(resources.getString(R.string.ok), //提示框按钮
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog,int which){
							// Deletes by the text shown in the row, then drops the same position
							// from mylist so the adapter matches the database.
							dbService.delete(stuName.getText().toString());
							mylist.remove(position);
							adapter2.notifyDataSetChanged();
							dialog.dismiss();
							//判断是否有主机数据
							if(dbService.Hostname()==null){
								edit.setVisibility(View.INVISIBLE);
							}
						}
					});
					builder.setNegativeButton(resources.getString(R.string.Cancel),
							new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create().show();
				}
				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final TextView stuName = (TextView) view.findViewById(R.id.menuselecter);
				// Both branches pass the row's name in the intent and in UnitSuo.account, then
				// finish this screen.
				if(clickCount%2==1){
					/**主机选择后，跳转编辑账户页面*/
					Intent intent = new Intent(ShowEdit.this, EditAccount.class);
					intent.putExtra("account", stuName.getText().toString());
					UnitSuo.account=stuName.getText().toString();
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(ShowEdit.this, SheZhi.class);
					intent.putExtra("account", stuName.getText().toString());
					UnitSuo.account=stuName.getText().toString();
					startActivity(intent);
					finish();
				}
			}
		});
	}
	public void Listeners(){
		passcode.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(ShowEdit.this,PassChooseActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		edit.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Each tap flips the parity that the list listeners check, and the label follows
				// it.
				clickCount++;
				if (clickCount % 2 == 1) {
					edit.setText(resources.getString(R.string.Done));
				} else {
					edit.setText(resources.getString(R.string.Edit));
				}
			}
		});

		addaccount.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(ShowEdit.this,EditAccount.class);
				// Clears edit mode before leaving; finish means a new ShowEdit starts with
				// clickCount at 0 anyway.
				edit.setText(resources.getString(R.string.Edit));
				clickCount=0;
				startActivity(intent);
				finish();
			}
		});
		

	}
	/**
	 * Rows come straight from mylist by index; getItem and getItemId both return the position, not
	 * the row data.
	 */
	class myAdapter extends BaseAdapter	{
		private Context context;
		private LayoutInflater mInflater;
		public  myAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
			this.context=context;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a newly inflated row is resized, to 120/1280 of the screen height (180 px on a
			// 1920 px display); recycled rows keep that size.
			if(convertView == null)
			{
				convertView = mInflater.inflate(R.layout.list, null);
				LinearLayout list=(LinearLayout)convertView.findViewById(R.id.linearList);
				ImageView   img1=(ImageView) convertView.findViewById(R.id.img1);
				ImageView   img2=(ImageView) convertView.findViewById(R.id.img2);
				list.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (120*displayHeight/1280f)));
			}
			TextView menuItem=(TextView)convertView.findViewById(R.id.menuselecter);
			// Text and color are set on every call, so a recycled row never shows a previous row's
			// name.
			menuItem.setText(mylist.get(position).get("name").toString());
			menuItem.setTextColor(getResources().getColor(R.color.shuruhou));
			return convertView;
		}
		@Override
		public int getCount() {
			return mylist.size();
		}
		@Override
		public Object getItem(int position) {
			
			return position;
		}
		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
	}

	class viewhodler {
		ImageView  imageView;
		TextView data;
	}
	/**
	 * The back key only opens the exit dialog; the superclass is never called, and false is
	 * returned for every key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Dialog();
		}
		return false;
	}
	public void Dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(ShowEdit.this);
		builder.setTitle(resources.getString(R.string.dialognotice));
		builder.setMessage(resources.getString(R.string.dialogmessage));
		builder.setPositiveButton(resources.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming closes the activities tracked by Meltazo, not just this one.
						Meltazo.getInstance().finishActivity();
					}
				});
		builder.setNegativeButton(resources.getString(R.string.Cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}
	/**
	 * When the user comes back to this screen, the same check as in onCreate runs without needing
	 * the "kai" extra, and on success it forwards to Pass1Activity and finishes.
	 */
	protected void onRestart() {
		super.onRestart();
		if (UnitSuo.isJizhumima(this)) {
			UnitSuo.shuru = true;
			Intent intent = new Intent(ShowEdit.this, Pass1Activity.class);
			intent.putExtra("choose", "ShowEdit");
			startActivity(intent);
			finish();
		}
	}
}
