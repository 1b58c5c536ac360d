/*
 * Base activity that inflates the subclass layout and, unless useTitleBar returns false, nests it
 * inside a title bar whose left button finishes the activity. onCreate sets the content, binds
 * ButterKnife and registers with EventBus, which onDestroy undoes. It then runs the init hooks in
 * a fixed order. activeActivity is set to this instance in onCreate and onResume, and it is the
 * context for the start helpers and the status bar call.
 */
package com.torrelix.useenergy.common.basemvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrelix.useenergy.R;
import com.torrelix.common.utils.StatusBarUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.simple.eventbus.EventBus;

public abstract class BaseActivity extends RxAppCompatActivity {

    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    private BaseActivity activeActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the result can be added under the title bar's container or
        // used directly as the content view.
        View view = View.inflate(this, getLayoutId(), null);
        if (useTitleBar()) {
            view = wrapWithTitleBar(view);
        }
        setContentView(view);

        // Binding has to follow setContentView so that the annotated views can be found in the
        // content hierarchy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Set before initStatusBar, which passes activeActivity on.
        activeActivity = this;
        initStatusBar();
        // Hook order is views, data, initAfterCreate, listeners, extras, adapters, last;
        // BaseMvpActivity creates its presenter in initAfterCreate, so the presenter is still null
        // in initViews and initData.
        initViews();
        initData();
        initAfterCreate();
        initListeners();
        initExtras();
        initAdapters();
        initLast();
    }

    /**
     * 初始化完成
     */
    protected void initAfterCreate() {

    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 是否使用标题栏
     *
     * @return 默认返回true
     */

    protected boolean useTitleBar() {
        return true;
    }

    /**
     * 初始化视图
     */
    protected void initViews() {

    }

    /**
     * 初始化监听
     */
    protected void initListeners() {

    }

    /**
     * 初始化内容数据
     */
    protected void initData() {

    }

    /**
     * 初始化extras
     */
    protected void initExtras() {

    }

    /**
     * 初始化适配器
     */
    protected void initAdapters() {

    }


    /**
     * 初始化
     */
    protected void initLast() {
    }

    /**
     * The returned title bar becomes the content view, with the subclass view inside
     * rl_base_container; the title fields are set only here, so without a title bar setTitle and
     * setVisible do nothing and getLeftButton returns null.
     */
    private View wrapWithTitleBar(@NonNull View view) {
        View titleBar = View.inflate(this, R.layout.title_bar, null);

        leftButton = titleBar.findViewById(R.id.tv_left_btn);
        rightButton = titleBar.findViewById(R.id.tv_right_btn);
        titleView = titleBar.findViewById(R.id.tv_mid_title);
        RelativeLayout container = titleBar.findViewById(R.id.rl_base_container);
        bindTitleBarClicks();
        container.addView(view);
        return titleBar;
    }

    /**
     * Only the left button gets a handler; the right button is left for subclasses.
     */
    private void bindTitleBarClicks() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.finish();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }

    }

    /**
     * Hides the back button with INVISIBLE, so it keeps its space and the title does not shift.
     */
    @Override
    public void setVisible(boolean visible) {
        if (leftButton != null) {
            if (visible) {
                leftButton.setVisibility(View.VISIBLE);
            } else {
                leftButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activeActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public BaseActivity getCurrentActivity() {
        return activeActivity;
    }

    public void startActivityOf(Class<?> clazz) {
        activeActivity.startActivity(new Intent(activeActivity, clazz));
    }

    /**
     * When finishSelfAfter is true, the new activity is started first and then activeActivity
     * finishes.
     */
    public void startActivityWithExtras(@NonNull Class<?> clazz, @NonNull Bundle extras, @NonNull boolean finishSelfAfter) {
        Intent intent = new Intent(activeActivity, clazz);
        intent.putExtras(extras);
        activeActivity.startActivity(intent);
        if (finishSelfAfter) {
            activeActivity.finish();
        }
    }

    protected void initStatusBar() {
        StatusBarUtils.setStatusBar(activeActivity);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }
}
