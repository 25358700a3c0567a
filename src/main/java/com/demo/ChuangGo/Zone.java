/*
 * Lets the user edit four zone labels for the current account, loads and saves them through
 * DBhelp, and hands them to a messaging app addressed to the account's stored number. onCreate
 * sizes the views from the screen metrics, wires the listeners and fills the four fields from the
 * database. Pressing done picks a path by the value YuYan returns: codes "1" and "86" save at once
 * and open one combined message, while five other codes show a wait dialog and let a Timer post to
 * MessageHandler, which opens one zone message per tick and saves after the fourth. The timer,
 * index and array fields are the state that Done, getmessage and the handler share.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.meltazo.ip116.BaseActivity;
import com.demo.ChuangGo.unit.UnitSuo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Zone extends BaseActivity {
	/**
	 * Started by Done for the five timed codes; cancelled by a new Done press, Cancel, back, or
	 * the handler on its fourth sending tick.
	 */
	Timer timer;
	/**
	 * Position in array of the next message the handler opens; Done resets it to 0 so each press
	 * starts again from zone 1.
	 */
	int index = 0;
	int count = 0;
	private LinearLayout zonetitle;
	private LinearLayout fangqu1;
	private LinearLayout fangqu2;
	private LinearLayout fangqu3;
	private LinearLayout fangqu4;
	private TextView done;
	private ImageButton cancel;
	TextView zonetext;
	private EditText zone1;
	private EditText zone2;
	private EditText zone3;
	private EditText zone4;

	private TextView zones1;
	private TextView zones2;
	private TextView zones3;
	private TextView zones4;

	private TextView numbertext;
	private DBhelp bhelp;
	/**
	 * Set in onCreate before findViews runs, because findViews ends in LoadLayout, which scales
	 * every size from these two values; read later, every computed size would be 0.
	 */
	private int displayWidth;
	private int displayHeight;
	String phonenumber;
	String username;
	ImageView imageView1;
	Resources resources;
	/**
	 * Filled by getmessage with four prefixed zone texts and read by the handler at index, so it
	 * must be built before the timer's first tick.
	 */
	ArrayList array;
	ProgressDialog myprogress;
	String ReciverMessage;
	/**
	 * Receives the timer thread's messages so that startActivity and the view reads happen on the
	 * looper this activity was created on.
	 */
	MessageHandler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zone);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		findViews();
		Listeners();
		// Looper.myLooper() here is the looper of the thread running onCreate, so timer messages
		// are handled on that same thread.
		handler = new MessageHandler(Looper.myLooper());
		bhelp = new DBhelp(this);
		resources = this.getResources();
		username = UnitSuo.account;
		phonenumber = bhelp.Number(Strings(username));
		// Each field shows the stored zone text for the account; like every DBhelp call in this
		// class, the account name goes through Strings first.
		zone1.setText(bhelp.ZONE1(Strings(username)));
		zone2.setText(bhelp.ZONE2(Strings(username)));
		zone3.setText(bhelp.ZONE3(Strings(username)));
		zone4.setText(bhelp.ZONE4(Strings(username)));

	}

	private void findViews() {
		zonetitle = (LinearLayout) findViewById(R.id.zonetitle);
		done = (TextView) findViewById(R.id.done);
		cancel = (ImageButton) findViewById(R.id.cancel);
		zonetext = (TextView) findViewById(R.id.zonetext);
		fangqu1 = (LinearLayout) findViewById(R.id.fangqu1);
		fangqu2 = (LinearLayout) findViewById(R.id.fangqu2);
		fangqu3 = (LinearLayout) findViewById(R.id.fangqu3);
		fangqu4 = (LinearLayout) findViewById(R.id.fangqu4);
		zone1 = (EditText) findViewById(R.id.zone1);
		zone2 = (EditText) findViewById(R.id.zone2);
		zone3 = (EditText) findViewById(R.id.zone3);
		zone4 = (EditText) findViewById(R.id.zone4);
		zones1 = (TextView) findViewById(R.id.zones1);
		zones2 = (TextView) findViewById(R.id.zones2);
		zones3 = (TextView) findViewById(R.id.zones3);
		zones4 = (TextView) findViewById(R.id.zones4);

		LoadLayout();
	}

	/**
	 * Sizes come from a 720 by 1280 design grid: a design length times the screen width over 720,
	 * or times the height over 1280, truncated to int. On a 1080 by 1920 screen the title is
	 * 88*1920/1280 = 132 px high and each label is 140*1080/720 = 210 px wide.
	 */
	public void LoadLayout() {
		RelativeLayout.LayoutParams zt = new RelativeLayout.LayoutParams(
				displayWidth, (int) (88 * displayHeight / 1280f));
		zonetitle.setLayoutParams(zt);
		RelativeLayout.LayoutParams zt1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				(int) (383 * displayHeight / 1280f));
		// Places zonetext directly below the title bar, with a height of 383 design units.
		zt1.addRule(RelativeLayout.BELOW, R.id.zonetitle);
		zonetext.setLayoutParams(zt1);

		LinearLayout.LayoutParams ddparam = new LinearLayout.LayoutParams(
				(int) (140 * displayWidth / 720f), LinearLayout.LayoutParams.FILL_PARENT);
		done.setLayoutParams(ddparam);

		LinearLayout.LayoutParams caparam = new LinearLayout.LayoutParams(
				(int) (140 * displayWidth / 720f), (int) (88 * displayHeight / 1280f));
		cancel.setLayoutParams(caparam);

		LinearLayout.LayoutParams ffparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (120 * displayHeight / 1280f));
		// One params object serves all four rows, so they always share one height of 120 design
		// units.
		fangqu1.setLayoutParams(ffparam);
		fangqu2.setLayoutParams(ffparam);
		fangqu3.setLayoutParams(ffparam);
		fangqu4.setLayoutParams(ffparam);

		LinearLayout.LayoutParams ssparam = new LinearLayout.LayoutParams(
				(int) (140 * displayWidth / 720f), (int) (120 * displayHeight / 1280f));
		zones1.setLayoutParams(ssparam);
		zones2.setLayoutParams(ssparam);
		zones3.setLayoutParams(ssparam);
		zones4.setLayoutParams(ssparam);

		LinearLayout.LayoutParams zzparam = new LinearLayout.LayoutParams(
				(int) (520 * displayWidth / 720f), (int) (120 * displayHeight / 1280f));
		// Label 140 plus field 520 take 660 of the 720 design units of width.
		zone1.setLayoutParams(zzparam);
		zone2.setLayoutParams(zzparam);
		zone3.setLayoutParams(zzparam);
		zone4.setLayoutParams(zzparam);
	}

	private void Listeners() {
		done.setOnClickListener(Done);
		cancel.setOnClickListener(Cancel);
		// Each zone field is switched to single-line input when tapped.
		zone1.setOnClickListener(new EditText.OnClickListener() {
			public void onClick(View v) {
				zone1.setSingleLine(true);
			}
		});
		zone2.setOnClickListener(new EditText.OnClickListener() {
			public void onClick(View v) {
				zone2.setSingleLine(true);
			}
		});
		zone3.setOnClickListener(new EditText.OnClickListener() {
			public void onClick(View v) {
				zone3.setSingleLine(true);
			}
		});
		zone4.setOnClickListener(new EditText.OnClickListener() {
			public void onClick(View v) {
				zone4.setSingleLine(true);
			}
		});
	}

	private OnClickListener Done = new OnClickListener() {
		public void onClick(View v) {
			// Read again from UnitSuo on each press instead of using the username field set in
			// onCreate.
			String username = UnitSuo.account;
			// A new press ends the timer of an earlier one and sends from the first zone again.
			if (timer != null) {
				timer.cancel();
			}
			index = 0;
			int i = 0;
			boolean skipSms = false;
			// Builds the four timed messages from the field texts as they are at this press; for
			// "1", "86" or an unmatched code the array stays empty and no timer starts.
			getmessage();
			// Used only in the combined message of the "1" and "86" paths; the other codes take
			// their text from getmessage.
			String heading = "";
			// Only the "1" and "86" branches set i to 1 on valid input; that path saves all four
			// zones here and sends one combined SMS. The other five codes leave i at 0 and set
			// skipSms to true, so they save nothing here; the handler saves after the fourth timed
			// message. An unmatched code, or any field over its limit, saves and sends nothing.
			if (bhelp.YuYan(Strings(username)).equals("1")) {
				heading = "Zone information";
				// Counted in chars per field, so for example a 31-char label in any one of the
				// four fields shows the toast and blocks saving and sending of every zone.
				if (zone1.getText().length() > 30
						|| zone2.getText().length() > 30
						|| zone3.getText().length() > 30
						|| zone4.getText().length() > 30) {
					Toast.makeText(Zone.this,
							"Zone information more than 30 characters, please correct.",
							Toast.LENGTH_SHORT).show();
					skipSms = true;
				} else {
					i = 1;
				}
			} else if (bhelp.YuYan(Strings(username)).equals("86")) {
				heading = "防区信息";
				if (zone1.getText().length() > 10
						|| zone2.getText().length() > 10
						|| zone3.getText().length() > 10
						|| zone4.getText().length() > 10) {
					Toast.makeText(Zone.this, "防区信息超过10个字,请更正.",
							Toast.LENGTH_SHORT).show();
					skipSms = true;
				} else {
					i = 1;
				}
			} else if (bhelp.YuYan(Strings(username)).equals("7")) {
				if (zone1.getText().length() > 30
						|| zone2.getText().length() > 30
						|| zone3.getText().length() > 30
						|| zone4.getText().length() > 30) {
					Toast.makeText(Zone.this, "Информация о зоне больше 30 знаков",
							Toast.LENGTH_SHORT).show();
					skipSms = true;
				} else {
					// The wait dialog appears before the timer starts; with a delay of 0 the first
					// tick comes at once, so zone 1 opens at 0 s and zones 2 to 4 at 30, 60 and 90
					// s.
					Process();
					skipSms = true;
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							Message message = new Message();
							// what carries the code as an int; the handler sends only for 7, 33,
							// 34, 66 and 49, the same values these five branches post.
							message.what = 7;
							handler.sendMessage(message);
						}
					}, 0, 30 * 1000);
				}

			} else if (bhelp.YuYan(Strings(username)).equals("33")) {
				if (zone1.getText().length() > 30
						|| zone2.getText().length() > 30
						|| zone3.getText().length() > 30
						|| zone4.getText().length() > 30) {
					Toast.makeText(Zone.this,
							"Zone d'information est supérieure à 30, veuillez corriger",
							Toast.LENGTH_SHORT).show();
					skipSms = true;
				} else {
					// Same timed sequence as the "7" branch, only tagged with 33 so the handler
					// takes its matching branch.
					Process();
					skipSms = true;
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							Message message = new Message();
							message.what = 33;
							handler.sendMessage(message);
						}
					}, 0, 30 * 1000);
				}
			} else if (bhelp.YuYan(Strings(username)).equals("34")) {
				if (zone1.getText().length() > 30
						|| zone2.getText().length() > 30
						|| zone3.getText().length() > 30
						|| zone4.getText().length() > 30) {
					Toast.makeText(Zone.this,
							"Zona de información max 30 caracteres. Por favor corrija.",
							Toast.LENGTH_SHORT).show();
					skipSms = true;
				} else {
					Process();
					skipSms = true;
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							Message message = new Message();
							message.what = 34;
							handler.sendMessage(message);
						}
					}, 0, 30 * 1000);
				}
			} else if (bhelp.YuYan(Strings(username)).equals("66")) {
				if (zone1.getText().length() > 30
						|| zone2.getText().length() > 30
						|| zone3.getText().length() > 30
						|| zone4.getText().length() > 30) {
					Toast.makeText(Zone.this,
							"\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e02\u0e2d\u0e07\u0e41\u0e02\u0e15\u0e1b\u0e01\u0e1b\u0e49\u0e2d\u0e07\u0e40\u0e25\u0e2230\u0e04\u0e33 \u0e01\u0e23\u0e38\u0e13\u0e32\u0e41\u0e01\u0e49\u0e44\u0e02",
							Toast.LENGTH_SHORT).show();
					skipSms = true;
				} else {
					Process();
					skipSms = true;
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							Message message = new Message();
							message.what = 66;
							handler.sendMessage(message);
						}
					}, 0, 30 * 1000);
				}
			} else if (bhelp.YuYan(Strings(username)).equals("49")) {
				if (zone1.getText().length() > 30
						|| zone2.getText().length() > 30
						|| zone3.getText().length() > 30
						|| zone4.getText().length() > 30) {
					Toast.makeText(Zone.this,
							"Zoneninformation hat mehr als 30 Zeichen. Bitte Neueingabe",
							Toast.LENGTH_SHORT).show();
					skipSms = true;
				} else {
					Process();
					skipSms = true;
					timer = new Timer();
					timer.schedule(new TimerTask() {
						public void run() {
							Message message = new Message();
							message.what = 49;
							handler.sendMessage(message);
						}
					}, 0, 30 * 1000);

				}
			}

			if (i == 1) {
				bhelp.updatezone1(Strings(zone1.getText().toString()),
						Strings(username));
				bhelp.updatezone2(Strings(zone2.getText().toString()),
						Strings(username));
				bhelp.updatezone3(Strings(zone3.getText().toString()),
						Strings(username));
				bhelp.updatezone4(Strings(zone4.getText().toString()),
						Strings(username));
				// The number is read again after the save, so the address is the one currently
				// stored for the account.
				phonenumber = bhelp.Number(Strings(username));
				if (skipSms == false) {
					// With zones A, B, C and D and the "1" heading, the body is "Zone
					// information:" followed by lines "1.A", "2.B", "3.C" and "4.D", each after a
					// CRLF.
					String smsBody = heading + ":\r\n1." + zone1.getText().toString()
							+ "\r\n2." + zone2.getText().toString() + "\r\n3."
							+ zone3.getText().toString() + "\r\n4."
							+ zone4.getText().toString();
					// ACTION_SENDTO with an smsto: URI opens a messaging app with the number and
					// the sms_body extra filled in; the user still has to send it.
					Uri smsUri = Uri.parse("smsto:" + phonenumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
					intent.putExtra("sms_body", smsBody);// 内容
					startActivity(intent);
				}

			}
		}
	};

	private OnClickListener Cancel = new OnClickListener() {
		public void onClick(View v) {
			// Cancelling first stops further ticks from opening messages after this screen has
			// been left.
			if (timer != null) {
				timer.cancel();
			}
			Intent intent = new Intent(Zone.this, SheZhi.class);
			// Passes on the account extra this activity was started with, not the value in
			// UnitSuo.account.
			intent.putExtra("account", getIntent().getStringExtra("account"));
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Back does the same as cancel. Returning false for every key, back included, reports the
	 * event as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (timer != null) {
				timer.cancel();
			}
			Intent intent = new Intent(Zone.this, SheZhi.class);
			intent.putExtra("account", getIntent().getStringExtra("account"));
			startActivity(intent);
			finish();
			break;
		}
		return false;
	}

	/**
	 * Shows a cancelable spinner and starts a thread that waits 120 seconds, which is longer than
	 * the 90 s that the fourth timed message takes. If the spinner is still up then, it is
	 * dismissed and SheZhi is opened with the username field as the account.
	 */
	public void Process() {
		myprogress = new ProgressDialog(Zone.this);
		myprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		myprogress.setMessage(resources.getString(R.string.wait));
		myprogress.setIndeterminate(false);
		myprogress.setCancelable(true);
		myprogress.show();
		Thread thread = new Thread() {
			public void run() {
				try {
					sleep(120 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A spinner the user has cancelled is no longer showing, so after a cancel the
				// thread ends without opening SheZhi.
				if (myprogress != null && myprogress.isShowing()) {
					myprogress.dismiss();
					Intent intent = new Intent(Zone.this, SheZhi.class);
					intent.putExtra("account", username);
					startActivity(intent);
				}
			}
		};
		thread.start();
	}

	/**
	 * Each entry is a prefix taken from the SMS array for the code, followed by one field's text;
	 * entry k pairs prefix k with zone k+1. The code is checked once per array, and for a code
	 * none of the checks matches, array stays empty.
	 */
	public void getmessage() {
		array = new java.util.ArrayList<String>();
		String username = UnitSuo.account;
		if (bhelp.YuYan(Strings(username)).equals("7")) {
			array.add(SMS.array_Ru[0] + zone1.getText().toString());
			array.add(SMS.array_Ru[1] + zone2.getText().toString());
			array.add(SMS.array_Ru[2] + zone3.getText().toString());
			array.add(SMS.array_Ru[3] + zone4.getText().toString());
		}
		if (bhelp.YuYan(Strings(username)).equals("33")) {
			array.add(SMS.array_Fr[0] + zone1.getText().toString());
			array.add(SMS.array_Fr[1] + zone2.getText().toString());
			array.add(SMS.array_Fr[2] + zone3.getText().toString());
			array.add(SMS.array_Fr[3] + zone4.getText().toString());
		}
		if (bhelp.YuYan(Strings(username)).equals("34")) {
			array.add(SMS.array_ES[0] + zone1.getText().toString());
			array.add(SMS.array_ES[1] + zone2.getText().toString());
			array.add(SMS.array_ES[2] + zone3.getText().toString());
			array.add(SMS.array_ES[3] + zone4.getText().toString());
		}
		if (bhelp.YuYan(Strings(username)).equals("66")) {
			array.add(SMS.array_TA[0] + zone1.getText().toString());
			array.add(SMS.array_TA[1] + zone2.getText().toString());
			array.add(SMS.array_TA[2] + zone3.getText().toString());
			array.add(SMS.array_TA[3] + zone4.getText().toString());
		}
		if (bhelp.YuYan(Strings(username)).equals("49")) {
			array.add(SMS.array_De[0] + zone1.getText().toString());
			array.add(SMS.array_De[1] + zone2.getText().toString());
			array.add(SMS.array_De[2] + zone3.getText().toString());
			array.add(SMS.array_De[3] + zone4.getText().toString());
		}
	}

	/**
	 * Inflates dialog_1, puts ReciverMessage into its diaview text, and on OK opens SheZhi after a
	 * one-second pause on a background thread. In this class it is called only by the handler, for
	 * what 10.
	 */
	public void Dialog() {
		LayoutInflater inflater = getLayoutInflater();
		View dialog_1View = inflater.inflate(R.layout.dialog_1,
				(ViewGroup) findViewById(R.id.dialog_1));
		AlertDialog.Builder builder = new AlertDialog.Builder(Zone.this);
		builder.setView(dialog_1View)
				.setPositiveButton(resources.getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
												int which) {
								Thread thread = new Thread() {
									public void run() {
										try {
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Intent intent = new Intent(Zone.this,
												SheZhi.class);
										intent.putExtra("account", username);
										startActivity(intent);
									}
								};
								thread.start();
							}
						}).show();
		// The text is set after show(), on the same inflated view the dialog displays.
		TextView viewx = (TextView) dialog_1View.findViewById(R.id.diaview);
		viewx.setText(ReciverMessage);
	}

	// Each timer tick sends the next zone message; after the fourth the zones are saved.
	class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		/**
		 * index counts the ticks since the last Done press, and only values 0 to 3 send. On index 3
		 * the timer is cancelled and the zones are saved, so no tick runs past the fourth message.
		 * what 10 shows the dialog whatever index is.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String username = UnitSuo.account;
			// The number is read again on each tick, so a change to the stored number between
			// ticks affects the remaining messages.
			phonenumber = bhelp.Number(Strings(username));
			if (index < 4) {
				if (msg.what == 7) {
					Uri smsUri = Uri.parse("smsto:" + phonenumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
					// index runs from 0 to 3 in this block, so tick n opens entry n, the message
					// for zone n+1.
					intent.putExtra("sms_body", (String) array.get(index));// 内容
					startActivity(intent);
				}
				if (msg.what == 33) {
					Uri smsUri = Uri.parse("smsto:" + phonenumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
					intent.putExtra("sms_body", (String) array.get(index));// 内容
					startActivity(intent);
				}
				if (msg.what == 34) {
					Uri smsUri = Uri.parse("smsto:" + phonenumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
					intent.putExtra("sms_body", (String) array.get(index));// 内容
					startActivity(intent);
				}
				if (msg.what == 66) {
					Uri smsUri = Uri.parse("smsto:" + phonenumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
					intent.putExtra("sms_body", (String) array.get(index));// 内容
					startActivity(intent);
				}
				if (msg.what == 49) {
					Uri smsUri = Uri.parse("smsto:" + phonenumber);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
					intent.putExtra("sms_body", (String) array.get(index));// 内容
					startActivity(intent);

				}
				if (index == 3) {
					if (timer != null) {
						timer.cancel();
					}
					// The save uses the field texts at the fourth tick, 90 s after the press,
					// which can differ from the texts the earlier messages carried.
					bhelp.updatezone1(
							Strings(zone1.getText().toString()),
							Strings(username));
					bhelp.updatezone2(
							Strings(zone2.getText().toString()),
							Strings(username));
					bhelp.updatezone3(
							Strings(zone3.getText().toString()),
							Strings(username));
					bhelp.updatezone4(
							Strings(zone4.getText().toString()),
							Strings(username));
				}
				// Advances on every message while index is below 4, whatever what is, so a what 10
				// message arriving in that window also uses up a step.
				index++;
			}
			// Checked outside the index test, so the dialog can still show once all four messages
			// have been sent.
			if (msg.what == 10) {
				Dialog();
			}

		}
	}

	// Escapes single quotes for use in SQL string literals.
	public String Strings(String string) {
		// Each single quote becomes two; for example O'Brien becomes O''Brien, and a string with
		// no quote comes back with the same content.
		String newString = string.replace("'", "''");
		return newString;
	}

	/**
	 * When UnitSuo.isJizhumima is true on returning to this screen, it sets UnitSuo.shuru, opens
	 * Pass1Activity tagged with choose "Zone" and finishes this activity, so text typed but not
	 * yet saved is not written to the database.
	 */
	protected void onRestart() {
		super.onRestart();
		if (UnitSuo.isJizhumima(this)) {
			UnitSuo.shuru = true;
			Intent intent = new Intent(Zone.this, Pass1Activity.class);
			intent.putExtra("choose", "Zone");
			startActivity(intent);
			finish();
		}
	}
}
