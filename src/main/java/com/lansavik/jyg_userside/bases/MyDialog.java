/*
 * A non-cancelable dialog fragment whose content is built in code: a title line, an optional input
 * box or message, and two buttons side by side. newInstance stores the type and message in the
 * arguments bundle. The caller then sets the title, button labels, listener and input type through
 * setters. These take effect only if called before onCreateView, because dialogLayout reads those
 * fields once when it builds the views. Button taps are forwarded to OnDialogClickListener, and
 * getEditTextString reads the typed text back for type 1.
 */
package com.lansavik.jyg_userside.bases;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;

public class MyDialog extends DialogFragment{

    private int mType;
    private Button btn1;
    private Button btn2;
    private TextView textView;
    private String titile;
    private EditText editText;
    private String positiveText;
    private String negativeText;
    /**
     * 1000 means no input type was set; only other values are applied to the EditText in type 1.
     */
    private int inputType1 = 1000;
    private String mText;
    private OnDialogClickListener listener;
    /**
     * type selects the body: 1 adds an EditText, 2 adds a TextView showing text, and any other
     * value leaves only the title and buttons.
     */
    public static final MyDialog newInstance(int type,String text){
        MyDialog fragment = new MyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("text",text);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Without text, a type 2 dialog shows an empty message, since getString returns null for the
     * missing key.
     */
    public static final MyDialog newInstance(int type){
        MyDialog fragment = new MyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * The value is read only when dialogLayout builds the EditText, so it must be set before the
     * dialog is shown.
     */
    public void setInputType(int inputType){
        inputType1 = inputType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (after a rotation, say), the dialog has lost its listener and
        // labels, so it is closed rather than shown with buttons that cannot answer.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must run before the dialog content is set, which is why it comes
        // first. The transparent window background leaves only the background set on the returned
        // view visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除头标题
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));//背景色透明
        // With cancel disabled, back and outside taps do nothing; the dialog closes only through
        // dismiss, for example via cacenl.
        setCancelable(false);
        mType = getArguments().getInt("type");
        mText = getArguments().getString("text");
        View view = dialogLayout(getActivity());
        view.setBackgroundResource(R.drawable.shape_button_white);
        return view;
    }

    private View dialogLayout(Context context) {

        LinearLayout rootLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootLinearLayout.setLayoutParams(rootLayoutParams);
        rootLinearLayout.setBackgroundColor(Color.WHITE);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The box is three quarters of the screen width by one third of its height; on a 1080x1920
        // screen that gives 810 by 640 pixels.
        int height = getScreenHeight();
        int width = getScreenWidth();
        height =height/3;
        width = width *3/4;

        layoutParams.height = height;
        layoutParams.width = width;
        linearLayout.setLayoutParams(layoutParams);
        LinearLayout linearLayout2 = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout2.setLayoutParams(layoutParams2);
        btn1 = new Button(context);
        btn2 = new Button(context);
        btn1.setText(negativeText);
        btn2.setText(positiveText);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener is used without a null check, so setDialogClickListener must be called
                // before a button can be tapped. Neither button dismisses the dialog, so the
                // callback has to call cacenl or dismiss itself.
                listener.setNegativeOnClickListener();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.setPositiveOnClickListener();
            }
        });
        // Equal weights split the row in half, and the inner margins of 10 each leave a 20-pixel
        // gap between the buttons.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        l.setMargins(0,0,10,0);
        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        l1.setMargins(10,0,0,0);
        btn1.setBackgroundResource(R.drawable.shape_button_juhuang);
        btn2.setBackgroundResource(R.drawable.shape_button_juhuang);
        btn1.setTextColor(getResources().getColor(R.color.white));
        btn2.setTextColor(getResources().getColor(R.color.white));
        btn1.setLayoutParams(l);
        btn2.setLayoutParams(l1);
        LinearLayout linearLayout1 = new LinearLayout(context);
        // Weight 1 with zero height lets the content column fill whatever height the fixed box has
        // left after the button row.
        LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        linearLayout1.setLayoutParams(frameLayoutParams);
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.blacktext));

        tv.setTextSize(23);
        tv.setText(titile);
        tv.setLayoutParams(tvLayoutParams);
        linearLayout1.addView(tv);
        // The title and the body each have weight 1 in the content column, so for types 1 and 2
        // they split it evenly; for other types the title takes it all.
        switch (mType){
            case 1:
                editText = new EditText(context);
                LinearLayout.LayoutParams tvLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1);
                editText.setGravity(Gravity.CENTER);
                tvLayoutParams1.setMargins(0,0,0,30);
                editText.setTextColor(getResources().getColor(R.color.qianhei));
                editText.setHint("请输入内容");
                editText.setLayoutParams(tvLayoutParams1);
                if (inputType1!= 1000)
                    editText.setInputType(inputType1);
                linearLayout1.addView(editText);
                break;
            case 2:
                textView = new TextView(context);
                LinearLayout.LayoutParams tvLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0,1);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.qianhei));
                textView.setText(mText);
                textView.setTextSize(17);
                textView.setLayoutParams(tvLayoutParams2);
                linearLayout1.addView(textView);

                break;
        }
        // btn1 (negative) is added first so it sits on the left, and btn2 (positive) sits on the
        // right.
        linearLayout2.addView(btn1);
        linearLayout2.addView(btn2);
        linearLayout.addView(linearLayout1);
        linearLayout.addView(linearLayout2);
        rootLinearLayout.addView(linearLayout);
        return rootLinearLayout;
    }

    private int getLayoutHeight() {
        WindowManager wm = getActivity().getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * Both size helpers call getActivity directly, so they need an attached activity; they are
     * reached only from onCreateView.
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        return height;
    }
    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }
   public interface OnDialogClickListener{
        void setPositiveOnClickListener();
        void setNegativeOnClickListener();
   }

   /**
    * The labels and listener are only stored here. They reach the buttons when dialogLayout runs,
    * so this must be called before show.
    */
   public void setDialogClickListener(String positive,String negative,OnDialogClickListener li){
        listener = li;
        positiveText = positive;
        negativeText = negative;
   }
   /**
    * The message becomes the large title line at the top, not the type 2 body text, which comes
    * from newInstance.
    */
   public void setMessage(String msg){
        titile = msg;
   }
   public void cacenl(){
        dismiss();
   }
   /**
    * Returns the trimmed input. It returns an empty string when no EditText exists, that is, for
    * types other than 1 or before the view is built.
    */
   public String getEditTextString(){
        return editText!=null?editText.getText().toString().trim():"";
   }
}
