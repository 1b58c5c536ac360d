/*
 * Builds a placeholder view from view_empty_common with a caption and an image resource.
 */
package com.torrelix.useenergy.lib_commom.ui.cutomview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity;
import com.torrelix.useenergy.lib_common.R;

public class EmptyView {
    /**
     * These static views are filled by the private helper and read right after it, so calls must
     * not overlap.
     */
    private static ImageView mImageView;
    private static TextView mNameTv;
    /**
     * The image resource to pass as type for the standard empty picture.
     */
    public static final int TYPE_DEFAULT = R.mipmap.icon_content_empty;

    private static View setEmptyView(BaseActivity activity) {
        View view;
        // Inflated with no parent, so the root's layout_* attributes are dropped until the caller
        // adds the view somewhere.
        view = activity.getLayoutInflater().inflate(R.layout.view_empty_common, null);
        mImageView = (ImageView) view.findViewById(R.id.iv_empty);
        mNameTv = (TextView) view.findViewById(R.id.tv_empty_name);
        return view;
    }

    public static View setEmptyView(BaseActivity activity, int type, String name) {
        View view = setEmptyView(activity);
        mNameTv.setText(name);
        mImageView.setImageResource(type);
        return view;
    }
}
