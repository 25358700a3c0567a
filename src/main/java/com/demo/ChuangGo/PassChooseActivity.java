package com.demo.ChuangGo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.R;
import com.meltazo.ip116.BaseActivity;
import com.demo.ChuangGo.unit.UnitSuo;

/**
 * Passcode lock settings, opened from ShowEdit. It shows whether a PIN is stored and opens
 * PassActivity with "choose" "ON" to set one, or "OFF" to remove it; back returns to ShowEdit.
 */
public class PassChooseActivity extends BaseActivity {
	private ImageButton back;
	private TextView state;
	private Button turn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pass_choose);
		back = (ImageButton) findViewById(R.id.passchoose_back);
		state = (TextView) findViewById(R.id.passchoose_state);
		turn = (Button) findViewById(R.id.passchoose_switch);
		final boolean on = UnitSuo.isJizhumima(this);
		state.setText(on ? R.string.passcode_is_on : R.string.passcode_is_off);
		turn.setText(on ? R.string.turn_passcode_off : R.string.turn_passcode_on);
		turn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PassChooseActivity.this, PassActivity.class);
				intent.putExtra("choose", on ? "OFF" : "ON");
				startActivity(intent);
				finish();
			}
		});
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				backToShowEdit();
			}
		});
	}

	private void backToShowEdit() {
		Intent intent = new Intent(PassChooseActivity.this, ShowEdit.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToShowEdit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*锁屏*/
	@Override
	protected void onRestart() {
		super.onRestart();
		// Like the other screens, coming back from the background asks for the PIN first.
		if (UnitSuo.isJizhumima(this)) {
			UnitSuo.shuru = true;
			Intent intent = new Intent(this, Pass1Activity.class);
			intent.putExtra("choose", "PassChooseActivity");
			startActivity(intent);
			finish();
		}
	}
}
