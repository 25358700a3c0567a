/*
 * Lets the user pick a siren volume (four levels) and a ringing time of 1 to 9 minutes on two
 * wheels, then passes the settings to the phone's SMS composer, addressed to the number stored for
 * the current account. onCreate restores the last saved values from DBhelp. The done button picks
 * a message form by the account's language code. Codes 86 and 1 send one combined text and save at
 * once. Codes 7, 33, 34, 66 and 49 build two texts in getmessage; a Timer then posts ticks to
 * MessageHandler, which opens the composer for each text 30 seconds apart and saves after the
 * second. Cancel, back, the progress timeout and the dialog's OK button all open SheZhi.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.meltazo.ip116.BaseActivity;
import com.demo.ChuangGo.unit.UnitSuo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TimeVol extends BaseActivity {
    String ReciverMessage;
    /**
     * The two texts for the two-message languages, volume first and then minutes. getmessage
     * rebuilds it on every press of done, and MessageHandler reads it by index.
     */
    private ArrayList<String> array;
    private LinearLayout timeVolLinear1;
    private LinearLayout timeVolLinear2;
    private TextView textView, textView2;
    private ImageButton cancel;
    private LinearLayout volTitle;
    private TextView volandtimetext;
    private int displayWidth;
    private int displayHeight;
    private TextView done;
    private WheelView Min, Second;
    private String username;
    private TextView show1, show2;
    private DBhelp bhelp;
    private ProgressDialog myprogress;
    private String phonenumber;
    private Resources resources;
    private boolean timeChanged = false;
    /**
     * True while a wheel is being dragged, so onChanged skips its label refresh and
     * onScrollingFinished does it once at the end.
     */
    private boolean timeScrolled = false;
    /**
     * Repeating timer of the two-message send. It is cancelled by a new press of done, by cancel,
     * by back, and by the handler after the second text.
     */
    private Timer timer;
    /**
     * Selects which of array's two texts the next tick sends: 0 and 1 send, and 2 or more make the
     * tick do nothing.
     */
    int index = 0;
    int count = 0;
    /**
     * Built on the looper of the thread running onCreate, so the Timer thread's ticks are handled
     * there, where the views are read and activities are started.
     */
    private MessageHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.timevol);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        // Must be set before inits, which reads the wheel labels from it.
        resources = getResources();
        inits();
        // Runs after inits because it resizes the views that inits looked up.
        LoadLayout();
        username = UnitSuo.account;
        bhelp = new DBhelp(TimeVol.this);
        // Saved values are keyed by the account with its quotes doubled by Strings. Volume is
        // stored as the label text from show1, and ring as the minute digits.
        String volunm = bhelp.volunm(Strings(username));
        String ring = bhelp.ring(Strings(username));
        if (volunm == null || volunm.equals("")) {
            show1.setText(resources.getString(R.string.Medium));
            // Default: item 2 of the volume wheel is Medium.
            Min.setCurrentItem(2);
        } else {
            // Converts label to index and back to label. A stored label that matches no current
            // string maps to 0, so show1 reads Mute and the wheel sits on item 0. A stored High
            // gives 3 and item 3.
            show1.setText(VOL((VOL(volunm))));
            Min.setCurrentItem((VOL(volunm)));
        }
        if (ring == null || ring.equals("")) {
            show2.setText("5" + "  " + resources.getString(R.string.Minutes));
            // Default of five minutes; wheel item 4 holds the value 5 because NumericWheelAdapter
            // starts at 1.
            Second.setCurrentItem(4);
        } else {
            show2.setText(ring + resources.getString(R.string.Minutes));
            // The wheel item is the minutes minus one, e.g. a stored "7" selects item 6.
            Second.setCurrentItem(Integer.parseInt(ring) - 1);
        }
        Listen();
        Looper looper = Looper.myLooper();
        handler = new MessageHandler(looper);
    }

    public void inits() {
        cancel = (ImageButton) findViewById(R.id.cancel);
        done = (TextView) findViewById(R.id.done);
        volTitle = (LinearLayout) findViewById(R.id.volTitle);
        volandtimetext = (TextView) findViewById(R.id.volandtimetext);
        timeVolLinear1 = (LinearLayout) findViewById(R.id.timeVolLinear1);
        timeVolLinear2 = (LinearLayout) findViewById(R.id.timeVolLinear2);
        textView = (TextView) findViewById(R.id.tv1);
        textView2 = (TextView) findViewById(R.id.tv2);
        show1 = (TextView) findViewById(R.id.textview);
        show2 = (TextView) findViewById(R.id.textview1);
        // The names are crossed: Second is the minutes wheel (view min) and Min is the volume
        // wheel (view vol).
        Second = (WheelView) findViewById(R.id.min);
        Min = (WheelView) findViewById(R.id.vol);

        // Item i shows the value i+1, giving 1 to 9 minutes.
        Second.setAdapter(new NumericWheelAdapter(1, 9));
        Second.setLabel(resources.getString(R.string.Minutes));
        String mute = resources.getString(R.string.Mute);
        String low = resources.getString(R.string.Low);
        String medium = resources.getString(R.string.Medium);
        String high = resources.getString(R.string.High);
        // Order matters: the item index 0-3 is the volume number sent in texts, and it is what
        // VOL(int) and VOL(String) convert between.
        String arrSiren[] = new String[]{mute, low, medium, high};
        Min.setAdapter(new ArrayWheelAdapter<String>(arrSiren));
        Second.setVisibleItems(5);
        Min.setVisibleItems(5);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Skips updates during a drag; the scroll listener refreshes the labels once the
                // drag ends.
                if (!timeScrolled) {
                    timeChanged = true;
                    show1.setText(VOL(Min.getCurrentItem()));
                    // Minutes are the item plus one. Later the digits are pulled out of this text
                    // with replaceAll, so its format decides what gets sent and saved.
                    show2.setText((Second.getCurrentItem() + 1) + "  "
                            + resources.getString(R.string.Minutes));
                    timeChanged = false;
                }
            }
        };
        Min.addChangingListener(listener);
        Second.addChangingListener(listener);

        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                timeScrolled = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Clears the drag flag first, so later changes that are not drags update the
                // labels again through onChanged.
                timeScrolled = false;
                timeChanged = true;
                show1.setText(VOL(Min.getCurrentItem()));
                show2.setText((Second.getCurrentItem() + 1) + "  "
                        + resources.getString(R.string.Minutes));
                timeChanged = false;
            }
        };

        Second.addScrollingListener(scrolledListener);
        Min.addScrollingListener(scrolledListener);
    }

    public void LoadLayout() {
        // Sizes are scaled from a 720x1280 reference layout with integer arithmetic. On a
        // 1080x1920 screen the title is 1080 wide and 1920*88/1280 = 132 high, and done is
        // 1080*140/720 = 210 wide.
        RelativeLayout.LayoutParams volTitlePar = new RelativeLayout.LayoutParams(
                displayWidth,
                displayHeight * 88 / 1280);
        volTitle.setLayoutParams(volTitlePar);

        RelativeLayout.LayoutParams volandtimetextPar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (displayHeight * 383 / 1280.0f));
        volandtimetextPar.addRule(RelativeLayout.BELOW, R.id.volTitle);
        volandtimetext.setLayoutParams(volandtimetextPar);
        LinearLayout.LayoutParams donePar = new LinearLayout.LayoutParams(
                displayWidth * 140 / 720,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        done.setLayoutParams(donePar);

        LinearLayout.LayoutParams cancelPar = new LinearLayout.LayoutParams(
                displayWidth * 140 / 720, displayHeight * 88 / 1280);
        cancel.setLayoutParams(cancelPar);

        LinearLayout.LayoutParams timeVolLinear1Par = new LinearLayout.LayoutParams(
                displayWidth * 659 / 720, displayHeight * 150 / 1280);
        timeVolLinear1.setLayoutParams(timeVolLinear1Par);

        LinearLayout.LayoutParams timeVolLinear2Par = new LinearLayout.LayoutParams(
                displayWidth * 659 / 720, displayHeight * 150 / 1280);
        timeVolLinear2Par.bottomMargin = displayHeight * 50 / 1280;
        timeVolLinear2.setLayoutParams(timeVolLinear2Par);

        LinearLayout.LayoutParams textview1Par = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is set on both show1 and textView, so both get the same left margin,
        // e.g. 1080*90/720 = 135.
        textview1Par.leftMargin = displayWidth * 90 / 720;

        show1.setLayoutParams(textview1Par);
        textView.setLayoutParams(textview1Par);

        LinearLayout.LayoutParams textview2Par = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Likewise shared by show2 and textView2, giving both the same right margin.
        textview2Par.rightMargin = displayWidth * 90 / 720;

        show2.setLayoutParams(textview2Par);
        textView2.setLayoutParams(textview2Par);
    }

    public void Listen() {
        // Cancel stops any pending send and returns to SheZhi with the account from UnitSuo,
        // finishing this screen.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                Intent intent = new Intent(TimeVol.this, SheZhi.class);
                intent.putExtra("account", username);
                startActivity(intent);
                finish();
            }
        });
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new press ends the timer of an earlier one and sends from the first text again.
                if (timer != null) {
                    timer.cancel();
                }
                index = 0;
                // true when the settings are sent in two messages via the handler
                boolean sign = false;
                String message = "";
                String yinshu = show1.getText().toString();
                // Keeps only the digits of the minutes label, e.g. "5  Minutes" becomes "5".
                String shijian = show2.getText().toString().replaceAll("[^0-9]", "");
                // Built before the language test so that array holds both texts before the timer's
                // first tick, which fires with zero delay.
                getmessage();
                // The language code is reread from DBhelp for each branch test. Codes 86 and 1
                // produce one text that holds both values.
                if (bhelp.YuYan(Strings(username)).equals("86")) {
                    // VOL(yinshu) turns the shown label into its number 0-3, e.g. Low gives 1.
                    message = "警号音量(0 静音, 1 低, 2 中, 3 高): \r\n"
                            + VOL(yinshu) + "\r\n" + "警号鸣响时间(1-9分钟): "
                            + "\r\n" + shijian;
                    sign = false;
                } else if (bhelp.YuYan(Strings(username)).equals("1")) {
                    message = "Siren volume(0 Mute, 1 Low, 2 Medium, 3 High): \r\n"
                            + VOL(yinshu)
                            + "\r\n"
                            + "Siren ringing time(1-9min): "
                            + "\r\n" + shijian;
                    sign = false;
                } else if (bhelp.YuYan(Strings(username)).equals("7")) {
                    sign = true;
                    // Shows the waiting spinner, then schedules ticks with what 7 at 0 and every
                    // 30000 ms. The handler sends array[0] on the first tick and array[1] on the
                    // next, 30 s later.
                    Process();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 7;
                            handler.sendMessage(message);
                        }
                    }, 0, 30000);
                } else if (bhelp.YuYan(Strings(username)).equals("33")) {
                    sign = true;
                    Process();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 33;
                            handler.sendMessage(message);
                        }
                    }, 0, 30000);

                } else if (bhelp.YuYan(Strings(username)).equals("34")) {
                    sign = true;
                    Process();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 34;
                            handler.sendMessage(message);
                        }
                    }, 0, 30000);

                } else if (bhelp.YuYan(Strings(username)).equals("66")) {
                    sign = true;
                    Process();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 66;
                            handler.sendMessage(message);
                        }
                    }, 0, 30000);

                } else if (bhelp.YuYan(Strings(username)).equals("49")) {
                    sign = true;
                    Process();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 49;
                            handler.sendMessage(message);
                        }
                    }, 0, 30000);
                }
                // Single-text path: saves the minutes and the volume label at once, then opens the
                // SMS composer. A code that matches no branch also ends up here, with an empty
                // message.
                if (sign == false) {
                    phonenumber = bhelp.Number(Strings(username));
                    bhelp.ring(shijian, Strings(username));
                    bhelp.volunm(yinshu, Strings(username));
                    Uri uri = Uri.parse("smsto:" + phonenumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", message);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors cancel but takes the account from the launching intent's extra rather than
        // from UnitSuo.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timer != null) {
                timer.cancel();
            }
            Intent intent = new Intent(TimeVol.this, SheZhi.class);
            intent.putExtra("account", getIntent().getStringExtra("account"));
            startActivity(intent);
            finish();
        }
        // Returns false for every key, back included, after the navigation above.
        return false;
    }

    /**
     * Maps a volume index to its label in arrSiren's order; a value outside 0-3 returns null.
     */
    public String VOL(int i) {
        String s = null;
        if (i == 0) {
            s = resources.getString(R.string.Mute);
        }
        if (i == 1) {
            s = resources.getString(R.string.Low);
        }
        if (i == 2) {
            s = resources.getString(R.string.Medium);
        }
        if (i == 3) {
            s = resources.getString(R.string.High);
        }
        return s;

    }

    /**
     * Inverse of VOL(int): compares the string with each label and returns 0 when none match, so
     * an unknown string counts as Mute.
     */
    public int VOL(String s) {
        int i = 0;
        if (s.equals(resources.getString(R.string.Mute))) {
            i = 0;
        }
        if (s.equals(resources.getString(R.string.Low))) {
            i = 1;
        }
        if (s.equals(resources.getString(R.string.Medium))) {
            i = 2;
        }
        if (s.equals(resources.getString(R.string.High))) {
            i = 3;
        }
        return i;

    }

    /**
     * Fills array with the volume text and then the minutes text for codes 7, 33, 34, 66 and 49;
     * for any other code array is left empty. Volume goes in as its number (Medium gives 2) and
     * minutes as the digits of show2.
     */
    public void getmessage() {
        String phone = UnitSuo.account;
        array = new ArrayList<String>();
        int yinliang = VOL(show1.getText().toString());
        String shijian = show2.getText().toString().replaceAll("[^0-9]", "");
        if (bhelp.YuYan(Strings(phone)).equals("7")) {
            array.add("Громкость сирены(0 без звука,1 тихо,2 средняя,3 громко): "
                    + "\r\n" + yinliang);
            array.add("Длительность тревоги(1-9 мин.): " + "\r\n" + shijian);
        }
        if (bhelp.YuYan(Strings(phone)).equals("33")) {
            array.add("Volume de l'alarme(0 muet, 1 faible, 2 moyen, 3 fort)："
                    + " \r\n" + yinliang);
            array.add("Durée de l'alarme(1 à 9 min)： " + "\r\n" + shijian);
        }

        if (bhelp.YuYan(Strings(phone)).equals("34")) {
            array.add("Volumen de sirena. (0 Silencio, 1 Bajo, 2 Medio, 3 Alto)： "
                    + "\r\n" + yinliang);
            array.add("Duración tiempo de sirena. (1-9 min)： " + "\r\n"
                    + shijian);
        }

        if (bhelp.YuYan(Strings(phone)).equals("66")) {
            array.add("ตั้งระดับความดังเสียง(0 ปิดเสียง, 1 เบา, 2 กลาง, 3 ดังมาก): "
                    + "\r\n" + yinliang);
            array.add("ระยะเวลาเสียง(1-9นาที): " + "\r\n" + shijian);
        }

        if (bhelp.YuYan(Strings(phone)).equals("49")) {
            array.add("Alarmlautstärke(0 lautlos, 1 niedrig, 2 mittel, 3 hoch)： "
                    + "\r\n" + yinliang);
            array.add("Dauer des Alarms(1 bis 9 min)： " + "\r\n" + shijian);
        }
    }

    /**
     * Shows a cancellable spinner and starts a thread that waits 60 s. If the spinner is still
     * showing then, it is dismissed and SheZhi is opened; if the user dismissed it earlier, that
     * navigation does not happen.
     */
    public void Process() {
        myprogress = new ProgressDialog(this);
        myprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        myprogress.setMessage(resources.getString(R.string.wait));
        myprogress.setIndeterminate(false);
        myprogress.setCancelable(true);
        myprogress.show();
        new Thread() {
            public void run() {
                try {
                    // The wait is twice the 30 s tick period, so it outlasts both sends.
                    sleep(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (myprogress != null && myprogress.isShowing()) {
                    myprogress.dismiss();
                    Intent intent = new Intent(TimeVol.this, SheZhi.class);
                    intent.putExtra("account", username);
                    startActivity(intent);
                }
            }
        }.start();
    }

    /**
     * Inflates dialog_1 into an alert that shows ReciverMessage. OK starts a thread that waits one
     * second and then opens SheZhi without finishing this activity.
     */
    public void Dialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View DiaLayout = layoutInflater.inflate(R.layout.dialog_1,
                (ViewGroup) findViewById(R.id.dialog_1));
        new AlertDialog.Builder(this).setView(DiaLayout)
                .setPositiveButton(resources.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                new Thread() {
                                    public void run() {
                                        try {
                                            sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(
                                                TimeVol.this, SheZhi.class);
                                        intent.putExtra("account", username);
                                        startActivity(intent);
                                    }

                                }.start();
                            }
                        }).show();
        // The text is set after show(); DiaLayout is the same view passed to setView, so the shown
        // dialog picks it up.
        TextView DiaView = (TextView) DiaLayout.findViewById(R.id.diaview);
        DiaView.setText(ReciverMessage);
    }

    /**
     * Doubles each single quote, the SQL way to write a quote inside a string literal, e.g. it's
     * becomes it''s.
     */
    public String Strings(String a) {
        return a.replace("'", "''");
    }

    /**
     * When UnitSuo.isJizhumima returns true on coming back, this sets UnitSuo.shuru, opens
     * Pass1Activity with choose set to TimeVol and finishes this screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (UnitSuo.isJizhumima(this)) {
            UnitSuo.shuru = true;
            Intent intent = new Intent(this, Pass1Activity.class);
            intent.putExtra("choose", "TimeVol");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Turns timer ticks into SMS composer launches, one text per tick, and shows Dialog for
     * message what 10.
     */
    class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String name = UnitSuo.account;
            // The number is reread from DBhelp on each message, so each text goes to the number
            // stored at that tick.
            phonenumber = bhelp.Number(Strings(name));
            // index is reset by each press of done, so only its ticks 1 and 2 send anything. Tick 1
            // sends array[0], tick 2 sends array[1], and later ticks fall through.
            if (index < 2) {
                // All five language codes send the same way; what only records which branch
                // started the timer.
                if (msg.what == 7) {
                    Uri uri = Uri.parse("smsto:" + phonenumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", array.get(index));
                    startActivity(intent);
                }
                if (msg.what == 33) {
                    Uri uri = Uri.parse("smsto:" + phonenumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", array.get(index));
                    startActivity(intent);
                }
                if (msg.what == 34) {
                    Uri uri = Uri.parse("smsto:" + phonenumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", array.get(index));
                    startActivity(intent);
                }
                if (msg.what == 66) {
                    Uri uri = Uri.parse("smsto:" + phonenumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", array.get(index));
                    startActivity(intent);
                }
                if (msg.what == 49) {
                    Uri uri = Uri.parse("smsto:" + phonenumber);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", array.get(index));
                    startActivity(intent);
                }
                // After the second text, the timer is stopped and the settings are saved from the
                // labels as they read now, so a wheel moved during the 30 s wait is what gets
                // stored.
                if (index == 1) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    String yinliang = show1.getText().toString();
                    String shijian = show2.getText().toString()
                            .replaceAll("[^0-9]", "");
                    bhelp.ring(shijian, Strings(name));
                    bhelp.volunm(yinliang, Strings(name));
                }
                index++;
            }
            // Checked outside the index guard, so what 10 shows Dialog at any time.
            if (msg.what == 10) {
                Dialog();
            }
        }
    }
}
