/*
 * Builds a settings-style row with a left icon, a left text and a right image, all configured from
 * XML attributes. Only the constructor taking an AttributeSet calls initView. initView inflates
 * item_textview_widget, reads every TextViewWidget attribute into locals, recycles the TypedArray,
 * applies the values to the three child views, and then adds the inflated layout as this
 * RelativeLayout's only child.
 */
package com.torrelix.useenergy.lib_commom.ui.cutomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelix.useenergy.lib_common.R;

/**
 * function:  自定义条目控件：左侧图标、文字与右侧图片
 */

public class TextViewWidget extends RelativeLayout {
    public TextViewWidget(Context context) {
        super(context);
    }

    public TextViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TextViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Inflating with a null root drops the layout_ attributes of the XML root, so addView
        // below gives it this RelativeLayout's default wrap-content parameters.
        View mContextView = View.inflate(context, R.layout.item_textview_widget, null);
        TextView mTextView = (TextView) mContextView.findViewById(R.id.tv_left_txt);
        ImageView mRightIcon_img = (ImageView) mContextView.findViewById(R.id.iv_right_img);
        ImageView mLeftIcon_img = (ImageView) mContextView.findViewById(R.id.iv_left_icon);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewWidget);
        String mTextTitle = typedArray.getString(R.styleable.TextViewWidget_leftText);
        // getDimension returns pixels already converted from the attribute's unit. For example,
        // 16sp at a scale of 2 becomes 32px, which is why the size is set below with
        // COMPLEX_UNIT_PX instead of being scaled again.
        int mTextTitleColor = typedArray.getColor(R.styleable.TextViewWidget_leftTextColor, context.getResources().getColor(R.color.gray_333333));
        float mTextSize = typedArray.getDimension(R.styleable.TextViewWidget_leftTextSize, 0);
        int mTextMargin = (int) typedArray.getDimension(R.styleable.TextViewWidget_leftTextMargin, 0);
        int mLeftImage = typedArray.getResourceId(R.styleable.TextViewWidget_leftImage, R.mipmap.icon_user_invite);
        int mLeftImageMarge = (int) typedArray.getDimension(R.styleable.TextViewWidget_leftImageMargin, 0);
        // The integer goes straight to setVisibility, so the attribute must hold a View visibility
        // constant: 0 VISIBLE, 4 INVISIBLE or 8 GONE.
        int mToolBarLeftVisible = typedArray.getInteger(R.styleable.TextViewWidget_leftImageVisible, VISIBLE);
        int mImageWidth = (int) typedArray.getDimension(R.styleable.TextViewWidget_leftImageWidth, 0);
        int mImageHeight = (int) typedArray.getDimension(R.styleable.TextViewWidget_leftImageHeight, 0);
        int mRightImage = typedArray.getResourceId(R.styleable.TextViewWidget_rightImage, R.mipmap.mine_into_icon);
        // Every value is read into a local before this point, because a recycled TypedArray must
        // not be read again.
        typedArray.recycle();
        mTextView.setText(mTextTitle);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mTextView.setTextColor(mTextTitleColor);
        // leftTextMargin is applied as left padding inside the TextView, not as a layout margin.
        mTextView.setPadding(mTextMargin, 0, 0, 0);

        //设置图片按钮的宽高
        LayoutParams mIconLayout = new LayoutParams(mImageWidth, mImageHeight);
        // LayoutParams resolves to RelativeLayout.LayoutParams through the superclass, and it
        // replaces whatever parameters the icon had in the XML.
        mIconLayout.setMargins(mLeftImageMarge, 0, 0, 0);
        mLeftIcon_img.setLayoutParams(mIconLayout);
        // Both images are set as backgrounds, so each drawable is stretched to fill its view's
        // bounds.
        mLeftIcon_img.setBackgroundResource(mLeftImage);
        mLeftIcon_img.setVisibility(mToolBarLeftVisible);
        mRightIcon_img.setBackgroundResource(mRightImage);
        addView(mContextView);

    }
}
