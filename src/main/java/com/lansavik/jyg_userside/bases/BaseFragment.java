/*
 * Abstract fragment base that inflates the layout a subclass names, then runs a fixed setup
 * sequence once the view exists: hide the keyboard, take TAG from the host activity's class, then
 * call findViewById, initActionBar, initDatas and main in that order. The inflated root is kept so
 * child views can be looked up later. It also offers keyboard helpers, an info-log wrapper, a
 * single MyDialog slot filled by showDialog and cleared by cancel, and an Intent launcher that
 * copies String, Boolean and Integer params into extras.
 */
package com.lansavik.jyg_userside.bases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.Map;

/**
 * all fragment base class 
 *
 */

public abstract class BaseFragment extends Fragment{

	/**
	 * Root view saved by onCreateView; findViewById(int) reads it, so child lookups only work
	 * after inflation.
	 */
	private View fragmentView;
	/**
	 * Dialog most recently shown by showDialog; cancel dismisses it and sets this back to null.
	 */
	private MyDialog myDialog;

	/** TAG for class name */
	protected String TAG;
	

	/**
	 * set the layout 
	 * @return
	 */
	protected abstract int getLayoutId();
	
	/**
	 * find view by id
	 */
	protected abstract void findViewById();
	
	/**
	 * initDatas
	 */
	protected abstract void initDatas();


	/**
	 * main method for fragment instead of onCreate()
	 */
	protected abstract void main();

	/**
	 * intialize actionbar
	 */
	protected abstract void initActionBar();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		fragmentView = inflater.inflate(getLayoutId(), container, false);
		return fragmentView;
	}

	protected View findViewById(int id) {
		return fragmentView.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		hideInputMethod();
		// The tag is the host activity's simple name, not this fragment's, so log lines carry the
		// activity's name.
		TAG = getActivity().getClass().getSimpleName();
		// Views are bound before action bar and data setup, and main runs last once everything is
		// ready.
		findViewById();
		initActionBar();
		initDatas();
		//init the fragment
		main();
	}

	/* 输入法操作类 **/

	protected void setInputMethod(boolean isShowInputMethod) {
		if (isShowInputMethod) {
			showInputMethod();
		}
	}

	/**
	 * 收缩输入法
	 */
	protected void hideInputMethod() {
		InputMethodManager imeManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		@SuppressWarnings("unused")
		boolean bool = imeManager.isActive();
		imeManager.hideSoftInputFromWindow(getActivity().getWindow()
				.getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 弹出输入法
	 */
	protected void showInputMethod() {
		InputMethodManager imeManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		@SuppressWarnings("unused")
		boolean bool = imeManager.isActive();
		imeManager.hideSoftInputFromWindow(getActivity().getWindow()
				.getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// toggleSoftInput flips the current state, so hiding first makes this toggle show the
		// keyboard.
		imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	/* 日志与提示 **/

	/**
	 * Redefine Log
	 * @param info
     */
	protected void Log(String info) {
		android.util.Log.i(TAG, info);
	}

	/**
	 * set the MyDialog
	 * @param title
	 * @param positiveText
	 * @param negativeText
	 * @param listener
     */
	protected void showDialog(String title, String positiveText, String negativeText, final MyDialog.OnDialogClickListener listener, String tag) {
		// Each call builds a fresh dialog and repoints the field at it, so cancel acts on the
		// latest one.
		myDialog = new MyDialog();
		myDialog.setMessage(title);
		// The wrapper only forwards both clicks to the caller's listener and does not dismiss the
		// dialog.
		myDialog.setDialogClickListener(positiveText, negativeText, new MyDialog.OnDialogClickListener() {
			@Override
			public void setPositiveOnClickListener() {
				listener.setPositiveOnClickListener();
			}
			@Override
			public void setNegativeOnClickListener() {
				listener.setNegativeOnClickListener();
			}
		});
		// The tag names this dialog inside the host activity's fragment manager.
		myDialog.show(getActivity().getSupportFragmentManager(), tag);
	}

	/**
	 * cancel MyDialog
	 */
	protected void cancel() {
		if (myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
	}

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
            // Values of other types are skipped; for example {"id": 5, "name": "a", "x": 2L}
            // yields an int id and a string name, with no x.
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
		 // The launch goes through the given activity, not through this fragment.
		 activity.startActivity(intent);

	}
	
	
}
