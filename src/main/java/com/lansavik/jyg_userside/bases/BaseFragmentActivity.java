/*
 * Abstract activity base whose onCreate removes the title bar, locks portrait orientation,
 * registers with ActivityManager, hides the keyboard, then calls bindViews, findViewById,
 * intActionBar, initDatas and main in that order. It keeps one WaitDialog and one MyDialog at a
 * time. The MyDialog helpers share myDialog and mTag: each show call replaces them, and cancel
 * dismisses and clears myDialog. Edit-text dialogs check the entered text before passing it, with
 * the tag, to an OnDialogTextListener. Helpers for keyboard control, launching activities or web
 * pages, logging and toasts round it out.
 */
package com.lansavik.jyg_userside.bases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lansavik.jyg_userside.utils.ActivityManager;

import java.util.Map;

/**
 * all activity base class 
 *
 */

public abstract class BaseFragmentActivity extends FragmentActivity {

	/** TAG for class name */
	protected String TAG;

	/** the ActivityManager instance */
	protected ActivityManager activityManager = ActivityManager.getInstance();
	
	/** the WaitDialog instance */
	protected WaitDialog dialog;

	/** the MyDialog instance */
	private MyDialog myDialog;

	/**
	 * Tag of the last dialog shown; it is passed to onGetText so the receiver can tell which
	 * dialog produced the text.
	 */
	private String mTag;

	private OnDialogTextListener mOnDialogTextListener;

	/** find all views */
	protected abstract void bindViews();

	/** find view by id */
	protected abstract void findViewById();

	/** initDatas */
	protected abstract void initDatas();

	/** main method for activity instead of onCreate() */
	protected abstract void main();

	/** intialize actionbar */
	protected abstract void intActionBar();

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate and the subclass hooks.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		TAG = this.getClass().getSimpleName();
		// Orientation is fixed to portrait for every subclass.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Registers this instance with the shared ActivityManager singleton.
		activityManager.addActivity(this);
		hideInputMethod();
		// Views are bound before lookups, action bar and data setup; main runs last.
		bindViews();
		findViewById();
		intActionBar();
		initDatas();
		//init the current activity
		main();
	}

	////////////////////////////////
	/* 输入法操作类		***开始****/
	////////////////////////////////
	/**
	 * 选择及控制系统输入框是否弹出类。禁止系统自动弹出系统输入框
	 *
	 * @param isShowInputMethod
	 *            是否弹出输入框，true为自动弹出，false为不自动弹出
	 */
	protected void setInputMethod(boolean isShowInputMethod) {
		if (isShowInputMethod) {
			showInputMethod();
		}
	}

	/**
	 * 收缩输入法
	 */
	protected void hideInputMethod() {
		InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		@SuppressWarnings("unused")
		boolean bool = imeManager.isActive();
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 弹出输入法
	 */
	protected void showInputMethod() {
		InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		@SuppressWarnings("unused")
		boolean bool = imeManager.isActive();
		imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Because the toggle flips the state, the hide just above ensures this call shows the
		// keyboard.
		imeManager
				.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}
	////////////////////////////////
	/* 输入法操作类	***结束****/
	////////////////////////////////

	/**
	 * intent to new Activity 
	 * @param activity
	 * @param targetActivity
	 * @param params
     */
	protected void intentActivity(Activity activity,Class<? extends Activity> targetActivity,
								  Map<String, Object> params) {
		Intent intent = new Intent(activity, targetActivity);
		if(params != null ) {
			Bundle bundle = new Bundle();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() instanceof String){
					bundle.putString(entry.getKey(), entry.getValue().toString());
				} else if (entry.getValue() instanceof Boolean) {
					bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
				} else if (entry.getValue() instanceof Integer){
					bundle.putInt(entry.getKey(), (Integer) entry.getValue());
				}
			}
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);

	}

	////////////////////////////////
	/* 控制Diailog开始 */
	////////////////////////////////
	/**
	 * 显示WaitDialog
	 */
	protected void showDialog() {
		// Any existing wait dialog is dismissed and dropped first, so repeated calls leave only
		// one showing; the null check below then always passes.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (dialog == null) {
			dialog = new WaitDialog(this);
			dialog.show();
		}
	}

	/**
	 * 隐藏WaitDialog
	 */
	protected void hideDialog() {
		// Dismisses but keeps the reference; the next showDialog dismisses it again and replaces
		// it.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Redefined Log
	 * @param info
     */
	protected void Log(String info) {
		android.util.Log.i(TAG, info);
	}

	/**
	 * set the EditText's Dialog
	 * @param title
	 * @param positiveText
	 * @param negativeText
	 * @param type
	 * @param listener
     */
	protected void showEditTextDialog(final String title, String positiveText, String negativeText, final int type, final MyDialog.OnDialogClickListener listener, String tag, final OnDialogTextListener onDialogTextListener) {
		mTag = tag;
		mOnDialogTextListener = onDialogTextListener;
		myDialog = MyDialog.newInstance(type);
		myDialog.setMessage(title);
		myDialog.setDialogClickListener(positiveText, negativeText, new MyDialog.OnDialogClickListener() {

			@Override
			public void setPositiveOnClickListener() {
				// The caller's listener runs on every positive click, even when the input is then
				// rejected and the dialog stays open.
				listener.setPositiveOnClickListener();
				// Only type 1 checks and delivers the text; for other types a positive click
				// neither delivers text nor closes the dialog.
				if (type == 1) {
					if (title.equals("请输入手机号")){
						// The phone title requires exactly 11 characters, counting any character,
						// not just digits: "12345678901" is delivered and closes the dialog, while
						// a 10-character entry shows a toast and the dialog stays.
						if (!myDialog.getEditTextString().equals("")
								&& myDialog.getEditTextString().length() == 11) {
							onDialogTextListener.onGetText(mTag, myDialog.getEditTextString());
							cancel();
						} else {
							Toast(getApplicationContext(), "请输入正确手机号");
						}
					} else {
						// Any other title accepts any non-empty text, including spaces only.
						if (!myDialog.getEditTextString().equals("")) {
							onDialogTextListener.onGetText(mTag, myDialog.getEditTextString());
							cancel();
						} else {
							Toast(getApplicationContext(), "输入内容不能为空");
						}
					}
				}
			}

			@Override
			public void setNegativeOnClickListener() {
				listener.setNegativeOnClickListener();
				// A negative click always forwards to the listener and then closes the dialog.
				cancel();
			}
		});
		// The phone keyboard is chosen by matching this exact title; other titles keep MyDialog's
		// default input type.
		if (title.equals("请输入手机号")){
			myDialog.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		myDialog.show(getSupportFragmentManager(), tag);
	}


	/**
	 * set the TextView's Dialog
	 * @param title
	 * @param positiveText
	 * @param negativeText
	 * @param type
	 * @param text
     * @param listener
     */
	protected void showTextViewDialog(String title, String positiveText, String negativeText, int type, String text, final MyDialog.OnDialogClickListener listener, String tag) {
		mTag = tag;
		// This overload passes the given text into MyDialog.newInstance; both buttons forward to
		// the listener and then close the dialog.
		myDialog = MyDialog.newInstance(type, text);
		myDialog.setMessage(title);
		myDialog.setDialogClickListener(positiveText, negativeText, new MyDialog.OnDialogClickListener() {
			@Override
			public void setPositiveOnClickListener() {
				listener.setPositiveOnClickListener();
				cancel();
			}


			@Override
			public void setNegativeOnClickListener() {
				listener.setNegativeOnClickListener();
				cancel();
			}
		});
		myDialog.show(getSupportFragmentManager(), tag);
	}

	/**
	 * set the TextView's Dialog
	 * @param title
	 * @param positiveText
	 * @param negativeText
	 * @param type
	 * @param listener
     */
	protected void showTextViewDialog(String title, String positiveText, String negativeText, int type, final MyDialog.OnDialogClickListener listener, String tag) {
		mTag = tag;
		// Same as the overload above, but without extra text for the dialog.
		myDialog = MyDialog.newInstance(type);
		myDialog.setMessage(title);
		myDialog.setDialogClickListener(positiveText, negativeText, new MyDialog.OnDialogClickListener() {
			@Override
			public void setPositiveOnClickListener() {
				listener.setPositiveOnClickListener();
				cancel();
			}


			@Override
			public void setNegativeOnClickListener() {
				listener.setNegativeOnClickListener();
				cancel();
			}
		});
		myDialog.show(getSupportFragmentManager(), tag);
	}

	/**
	 * 取消对话框显示
	 */
	protected void cancel() {
		// Does nothing when no dialog is held, so calling it twice has no further effect.
		if (myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
	}

	/**
	 * MyDialog's interface for the EditText's string
	 */
	public interface OnDialogTextListener {
		/**
		 * Receives the dialog's tag and the text that passed validation.
		 */
		public void onGetText(String tag, String text);
	}

    protected void openWebPage(Activity activity, String url) {
		// The URL is parsed as given; ACTION_VIEW lets the system pick a handler, and
		// startActivity throws ActivityNotFoundException if none exists.
		Uri uri = Uri.parse(url);
		Intent intents = new Intent(Intent.ACTION_VIEW,uri);
		activity.startActivity(intents);
	}

	/**
	 * Redefined Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	 *
	 * @param context
	 * @param text
	 */
	protected void Toast(Context context, CharSequence text) {
		// Always uses the short toast duration.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
}
