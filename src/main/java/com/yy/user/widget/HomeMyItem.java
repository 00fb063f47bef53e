/*
 * Compound row widget. The attribute-set constructor inflates item_fragment_my into the widget
 * itself and caches its child views. The setter overloads fill a label, an icon, optional
 * secondary text and a badge view, or hide both images for a text-only row.
 */
package com.yy.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.user.R;

public class HomeMyItem extends RelativeLayout {
	private View inflate;
	private TextView mTextView,mNewTextView,mTxtOrIcon,mTxtOrIcon2,mTxtOther;
	private ImageView mImageView,mImageJump;
	/**
	 * Inflates nothing, so the child fields stay null; the setters need the attribute-set
	 * constructor.
	 */
	public HomeMyItem(Context context) {
		super(context);
	}
	public HomeMyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this RelativeLayout and
		// inflate refers to this widget itself.
		inflate = LayoutInflater.from(context).inflate(R.layout.item_fragment_my, this, true);
		initView();
	}
	private void initView() {
		mTextView = (TextView) inflate.findViewById(R.id.item_fragment_my_tv);
		mImageView = (ImageView) inflate.findViewById(R.id.item_fragment_my_iv);
		mNewTextView = (TextView) inflate.findViewById(R.id.txt_new_icon);
		mTxtOrIcon = (TextView) inflate.findViewById(R.id.txt_or_icon);
		mTxtOrIcon2 = (TextView) inflate.findViewById(R.id.txt_or_icon2);
		mTxtOther = (TextView) inflate.findViewById(R.id.txt_other);
		mImageJump = (ImageView) inflate.findViewById(R.id.img_jump);
	}
	/**
	 * GONE instead of INVISIBLE, so the hidden badge also gives up its space.
	 */
	public void showNewNotice(boolean isShow){
		if(isShow){
			mNewTextView.setVisibility(View.VISIBLE);
		}else{
			mNewTextView.setVisibility(View.GONE);
		}
	}
	public void setTextAndImage(String text,int resId){
		mTextView.setText(text);
		mImageView.setImageResource(resId);
	}
	public void setTextAndImage(String text,String otherText,int resId){
		mTextView.setText(text);
		mTxtOther.setText(otherText);
		mImageView.setImageResource(resId);
	}
	/**
	 * Which overload runs depends on parameter order: (text, resId, String) sets mTxtOrIcon's
	 * text, while (text, String, resId) fills mTxtOther.
	 */
	public void setTextAndImage(String text,int resId,String text2){
		mTextView.setText(text);
		mImageView.setImageResource(resId);
		mTxtOrIcon.setText(text2);
	}
	/**
	 * Here mTxtOrIcon acts as an icon: the int is a drawable resource set as its background, not
	 * text.
	 */
	public void setTextAndImage(String text,int resId,int background){
		mTextView.setText(text);
		mImageView.setImageResource(resId);
		mTxtOrIcon.setBackgroundResource(background);
	}
	public void setTextAndImage(String text,String otherText,int resId,int background){
		mTextView.setText(text);
		mTxtOther.setText(otherText);
		mImageView.setImageResource(resId);
		mTxtOrIcon.setBackgroundResource(background);
	}
	
	/**
	 * Text-only row: the second string goes to mTxtOrIcon2, and both the icon and the img_jump
	 * image are removed from the layout.
	 */
	public void setTextAndText(String text,String text2){
		mTextView.setText(text);
		mTxtOrIcon2.setText(text2);
		mImageView.setVisibility(View.GONE);
		mImageJump.setVisibility(View.GONE);
	}
	

}
