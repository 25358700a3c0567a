/*
 * Drives the main screen's left sliding menu. Five rows (device list, my folder, add device, more,
 * logout) each switch the main content through MainActivity and repaint the rows so only the
 * chosen one is selected, white-labelled and shows its _click icon. State is shared with the rest
 * of the app through the static Constant.list and Constant.SCROLLBOTTOM flags, which onClick
 * rewrites on every tap. Logout shows a blocking progress dialog, broadcasts an exit action, and
 * after a pause tears down the thread pool, the native library and each stored camera's open AV
 * channel and IOTC session, then finishes and ends the process.
 */
package com.meltazo.ip116.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.JALLib.JALLibNative;
import com.meltazo.ip116.BaseFragment;
import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.MainActivity;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.meltazo.ip116.utils.LogUtil;
import com.meltazo.ip116.utils.ThreadPoolUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.util.List;

/**
 * Acts as the click listener for all five rows and the touch listener for the whole menu view, so
 * onClick tells sources apart by comparing view references.
 */
public class LeftSlidingMenuFragment extends BaseFragment implements
		View.OnClickListener,View.OnTouchListener {

	/**
	 * Clickable menu rows; onClick matches the tapped view against these exact references.
	 */
	private View in_devicelist;
	private View in_add_device;
	private View in_more;
	private View in_myfolder;
	private View in_logout;
	private View all_view;
	/**
	 * Row labels: the selected entry's label is white, the others use left_text_default.
	 */
	private TextView toolbox_devicelist;
	private TextView toolbox_myfolder;
	private TextView toolbox_add_device;
	private TextView toolbox_more;
	private TextView toolbox_exit;
	/**
	 * Row icons: the selected entry gets its _click drawable, the others their _default drawable.
	 */
	private ImageView iv_left_devicelist;
	private ImageView iv_left_myfolder;
	private ImageView iv_left_add_device;
	private ImageView iv_left_more;
	private ImageView iv_left_exit;
	private float scrollXStart;// 触摸到屏幕时的起始点坐标
	private float scrollXEnd;// 抬起手指时的坐标
	/**
	 * Created by dialogShow and dismissed in onPostExecute once the logout teardown has finished.
	 */
	ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_left_fragment,
				container, false);
		in_devicelist = rootView.findViewById(R.id.in_devicelist);
		all_view = rootView.findViewById(R.id.all_view);
		toolbox_devicelist = (TextView) rootView
				.findViewById(R.id.toolbox_devicelist);
		iv_left_devicelist = (ImageView) rootView
				.findViewById(R.id.iv_left_devicelist);
		in_devicelist.setOnClickListener(this);
		in_myfolder = rootView.findViewById(R.id.in_myfolder);
		toolbox_myfolder = (TextView) rootView
				.findViewById(R.id.toolbox_myfolder);
		iv_left_myfolder = (ImageView) rootView
				.findViewById(R.id.iv_left_myfolder);
		in_myfolder.setOnClickListener(this);
		in_add_device = rootView.findViewById(R.id.in_add_device);
		toolbox_add_device = (TextView) rootView
				.findViewById(R.id.toolbox_add_device);
		iv_left_add_device = (ImageView) rootView
				.findViewById(R.id.iv_left_add_device);
		in_add_device.setOnClickListener(this);
		in_more = rootView.findViewById(R.id.in_more);
		toolbox_more = (TextView) rootView.findViewById(R.id.toolbox_more);
		iv_left_more = (ImageView) rootView.findViewById(R.id.iv_left_more);
		in_more.setOnClickListener(this);
		in_logout = rootView.findViewById(R.id.in_logout);
		toolbox_exit = (TextView) rootView.findViewById(R.id.toolbox_exit);
		iv_left_exit = (ImageView) rootView.findViewById(R.id.iv_left_exit);
		in_logout.setOnClickListener(this);
		// Only the selected state is set here, so the label colours and icons stay as inflated
		// until an entry is chosen or showDeviceListView is called.
		if (in_devicelist != null) {
			in_devicelist.setSelected(true);
		}
		// Lets a swipe anywhere on the menu close it through onTouch.
		all_view.setOnTouchListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Stays null when the tap builds no new screen (logout, or add device while the list is
		// already shown), which skips the switch at the end.
		BaseFragment newContent = null;
		boolean isSlidingClose = true;
		((MainActivity) getActivity()).hideFolderChoose();
		// Reset on every tap, so only the add-device branch leaves it true.
		Constant.SCROLLBOTTOM = false;
		if (v == in_devicelist) {
			// Constant.list is 0 after the device-list entry and -1 after my folder, more or
			// logout, so the add-device branch can tell whether the list is already the content.
			Constant.list = 0;
			((MainActivity) getActivity()).hideMainTitle();
			newContent = new FragmentDeviceListView();
			showDeviceListView();
		} else if (v == in_add_device) {
			Constant.SCROLLBOTTOM = true;
			((MainActivity) getActivity()).hideMainTitle();
			// Example: after tapping More, list is -1, so a fresh device list fragment is built
			// and switched in. If the list is already showing, list is 0, so the menu just slides
			// back to the existing content.
			if (Constant.list != 0) {
				newContent = new FragmentDeviceListView();
			} else {
				isSlidingClose = false;
				((MainActivity) getActivity()).showContent();
			}
			in_add_device.setSelected(true);
			in_myfolder.setSelected(false);
			in_devicelist.setSelected(false);
			in_more.setSelected(false);
			in_logout.setSelected(false);

			toolbox_devicelist.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_myfolder.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_add_device.setTextColor(getResources().getColor(
					R.color.white));
			toolbox_more.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_exit.setTextColor(getResources().getColor(
					R.color.left_text_default));
			iv_left_devicelist.setImageResource(R.drawable.left_devicelist_default);
			iv_left_myfolder.setImageResource(R.drawable.left_myfolder_default);
			iv_left_add_device.setImageResource(R.drawable.left_adddevice_click);
			iv_left_more.setImageResource(R.drawable.left_more_default);
			iv_left_exit.setImageResource(R.drawable.left_logout_default);

		} else if (v == in_myfolder) {
			Constant.list = -1;
			((MainActivity) getActivity()).showFolderChoose();
			((MainActivity) getActivity()).showMainTitle();
			newContent = new FragmentMyFolder();
			in_myfolder.setSelected(true);
			in_devicelist.setSelected(false);
			in_add_device.setSelected(false);
			in_more.setSelected(false);
			in_logout.setSelected(false);
			
			toolbox_devicelist.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_myfolder.setTextColor(getResources().getColor(
					R.color.white));
			toolbox_add_device.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_more.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_exit.setTextColor(getResources().getColor(
					R.color.left_text_default));
			iv_left_devicelist.setImageResource(R.drawable.left_devicelist_default);
			iv_left_myfolder.setImageResource(R.drawable.left_myfolder_click);
			iv_left_add_device.setImageResource(R.drawable.left_adddevice_default);
			iv_left_more.setImageResource(R.drawable.left_more_default);
			iv_left_exit.setImageResource(R.drawable.left_logout_default);
		} else if (v == in_more) {
			Constant.list = -1;
			newContent = new FragmentMore();
			((MainActivity) getActivity()).showMainTitle();
			in_more.setSelected(true);
			in_add_device.setSelected(false);
			in_myfolder.setSelected(false);
			in_devicelist.setSelected(false);
			in_logout.setSelected(false);

			toolbox_devicelist.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_myfolder.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_add_device.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_more.setTextColor(getResources().getColor(R.color.white));
			toolbox_exit.setTextColor(getResources().getColor(
					R.color.left_text_default));
			iv_left_devicelist.setImageResource(R.drawable.left_devicelist_default);
			iv_left_myfolder.setImageResource(R.drawable.left_myfolder_default);
			iv_left_add_device.setImageResource(R.drawable.left_adddevice_default);
			iv_left_more.setImageResource(R.drawable.left_more_click);
			iv_left_exit.setImageResource(R.drawable.left_logout_default);
		} else if (v == in_logout) {
			Constant.list = -1;
			in_logout.setSelected(true);
			in_more.setSelected(false);
			in_add_device.setSelected(false);
			in_myfolder.setSelected(false);
			in_devicelist.setSelected(false);

			toolbox_devicelist.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_myfolder.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_add_device.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_more.setTextColor(getResources().getColor(
					R.color.left_text_default));
			toolbox_exit.setTextColor(getResources().getColor(R.color.white));
			iv_left_devicelist.setImageResource(R.drawable.left_devicelist_default);
			iv_left_myfolder.setImageResource(R.drawable.left_myfolder_default);
			iv_left_add_device.setImageResource(R.drawable.left_adddevice_default);
			iv_left_more.setImageResource(R.drawable.left_more_default);
			iv_left_exit.setImageResource(R.drawable.left_logout_click);

			// The dialog cannot be cancelled and stays until onPostExecute dismisses it. The
			// broadcast goes out before teardown starts.
			dialogShow(context, R.string.waiting);
			Intent intent = new Intent();
			intent.setAction("exit_close_broadcasts");
			context.sendBroadcast(intent);
			// The 1500 ms sleep runs on its own thread so the UI thread is not blocked. If that
			// thread is interrupted, the stack trace is printed, ExitIP116 never runs and the
			// dialog stays up.
			new Thread() {
				public void run() {
					try {
						sleep(1500);
						ExitIP116();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		// Both conditions must hold: logout never sets newContent, and the add-device case that
		// keeps the menu open sets isSlidingClose to false.
		if (newContent != null && isSlidingClose) {
			switchFragment(newContent);
		}
	}

	/**
	 * The context parameter shadows the inherited field. The dialog is kept in mProgressDialog so
	 * the exit task can dismiss it later.
	 */
	private void dialogShow(Context context, int stringResource) {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(getResources().getString(stringResource));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
	}

	/**
	 * Stops the thread pool and the native library first, then does the network teardown in an
	 * AsyncTask, whose completion callback closes the UI and ends the process.
	 */
	private void ExitIP116() {
		ThreadPoolUtil.uninit();
		JALLibNative.UnInit();
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... arg0) {
				// A null or empty list skips straight to module de-initialisation.
				List<Camera> cameraList = FileUtils.getCameraList();
				if (cameraList != null && cameraList.size() > 0) {
					for (Camera camera : cameraList) {
						LogUtil.i("iii", "exit clean");
						// The AV channel is exited before its session is closed, because
						// avClientExit needs the still-open session id. Ids are reset to -1, so a
						// negative value is skipped.
						if (camera.getAvChannel() >= 0) {
							AVAPIs.avClientExit(camera.getSessionId(),
									camera.getAvChannel());
							camera.setAvChannel(-1);
						}
						if (camera.getSessionId() >= 0) {
							IOTCAPIs.IOTC_Session_Close(camera.getSessionId());
							camera.setSessionId(-1);
						}
					}
				}
				// Matches the per-camera order: the AV layer is shut down before IOTC.
				AVAPIs.avDeInitialize();
				IOTCAPIs.IOTC_DeInitialize();
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs after the teardown in doInBackground. finish is called before
				// System.exit(0), which ends the process, so nothing after it in this callback
				// takes effect.
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				context.finish();
				System.exit(0);
				super.onPostExecute(result);
			}

		}.execute();
	}

	/**
	 * Public so callers outside onClick can mark the device list as current. It updates colours,
	 * icons and selection together, and switches no content.
	 */
	public void showDeviceListView() {
		toolbox_devicelist.setTextColor(getResources().getColor(R.color.white));
		toolbox_myfolder.setTextColor(getResources().getColor(
				R.color.left_text_default));
		toolbox_add_device.setTextColor(getResources().getColor(
				R.color.left_text_default));
		toolbox_more.setTextColor(getResources().getColor(
				R.color.left_text_default));
		toolbox_exit.setTextColor(getResources().getColor(
				R.color.left_text_default));
		iv_left_devicelist.setImageResource(R.drawable.left_devicelist_click);
		iv_left_myfolder.setImageResource(R.drawable.left_myfolder_default);
		iv_left_add_device.setImageResource(R.drawable.left_adddevice_default);
		iv_left_more.setImageResource(R.drawable.left_more_default);
		iv_left_exit.setImageResource(R.drawable.left_logout_default);
		in_devicelist.setSelected(true);
		in_myfolder.setSelected(false);
		in_add_device.setSelected(false);
		in_more.setSelected(false);
		in_logout.setSelected(false);
	}

	/**
	 * Applies the same highlight as the add-device branch of onClick without touching Constant
	 * flags or the content.
	 */
	public void showAddDeviceView() {
		in_add_device.setSelected(true);
		in_myfolder.setSelected(false);
		in_devicelist.setSelected(false);
		in_more.setSelected(false);
		in_logout.setSelected(false);

		toolbox_devicelist.setTextColor(getResources().getColor(
				R.color.left_text_default));
		toolbox_myfolder.setTextColor(getResources().getColor(
				R.color.left_text_default));
		toolbox_add_device.setTextColor(getResources()
				.getColor(R.color.white));
		toolbox_more.setTextColor(getResources().getColor(
				R.color.left_text_default));
		toolbox_exit.setTextColor(getResources().getColor(
				R.color.left_text_default));
		iv_left_devicelist.setImageResource(R.drawable.left_devicelist_default);
		iv_left_myfolder.setImageResource(R.drawable.left_myfolder_default);
		iv_left_add_device.setImageResource(R.drawable.left_adddevice_click);
		iv_left_more.setImageResource(R.drawable.left_more_default);
		iv_left_exit.setImageResource(R.drawable.left_logout_default);
	}
	
	
	/**
	 * Builds a two-button confirmation: the left button confirms and the right one cancels.
	 */
	private void logoutMethod() {
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(R.layout.delete_dialog_alert);
		dialog.show();
		TextView tv_result = (TextView) dialog.findViewById(R.id.tv_result);
		Button btn_left = (Button) dialog.findViewById(R.id.btn_left_button);
		Button btn_right = (Button) dialog.findViewById(R.id.btn_right_button);

		tv_result.setText(getResources().getString(R.string.logout_sure));
		btn_left.setText(getResources().getString(R.string.ok));
		btn_right.setText(getResources().getString(R.string.cancel));

		// Cancel only dismisses the dialog.
		btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		// Confirm runs the teardown directly on a new thread. It calls avClientExit and
		// IOTC_Session_Close for every stored camera whatever its ids, leaves the ids unchanged,
		// and then finishes and exits without dismissing the dialog.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThreadPoolUtil.uninit();
				JALLibNative.UnInit();
				new Thread(new Runnable() {

					@Override
					public void run() {
						List<Camera> cameraList = FileUtils.getCameraList();
						if (cameraList != null && cameraList.size() > 0) {
							for (Camera camera : cameraList) {
								AVAPIs.avClientExit(camera.getSessionId(),
										camera.getAvChannel());
								IOTCAPIs.IOTC_Session_Close(camera
										.getSessionId());
							}
						}
						AVAPIs.avDeInitialize();
						IOTCAPIs.IOTC_DeInitialize();
						context.finish();
						System.exit(0);
					}
				}).start();

			}
		});
	}

	/**
	 * Does nothing when the fragment is detached and getActivity returns null.
	 */
	public void switchFragment(Fragment fragment) {
		if (getActivity() == null)
			return;

		((MainActivity) getActivity()).switchContent(fragment);
	}

	/**
	 * Returns true for down and up so the view keeps receiving the gesture. Every other action
	 * returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:// 按屏幕
			// This case has no break and falls through to ACTION_UP, so on touch-down the end
			// equals the start, the difference is 0, and the menu stays open.
			scrollXStart = event.getRawX();
		// getRawX is in screen coordinates. Example: down at 500 and up at 250 gives 500 − 250 =
		// 250, which is more than 200, so the menu closes, while up at 350 gives 150 and it stays
		// open.
		case MotionEvent.ACTION_UP:// 抬起
			scrollXEnd = event.getRawX();
			// 向左滑动超过200像素时收起菜单
			if (scrollXStart - scrollXEnd > 200) {
				// Cleared so the content shown by the swipe does not act on a pending add-device
				// request.
				Constant.SCROLLBOTTOM = false;
				((MainActivity) getActivity()).showContent();
			}
			break;
		default:
			return false;
		}

		return true;
	}
}
