/*
 * Base Activity that wraps each subclass layout in a shared collapsing title bar, unless
 * hasTitleBar returns false. It binds ButterKnife and registers with EventBus, then runs the hooks
 * initViews, initPresenter, initListeners and initData in that order, and builds WxShareUtils
 * last. The left title controls finish the activity, and the right image calls onShareClick.
 * showShareDialog renders a share footer, merges it with a screenshot and opens a ShareDialog,
 * whose listener shares through wxShareUtils. onDestroy unregisters from EventBus and
 * WxShareUtils.
 */
package com.torrelix.useenergy.lib_commom.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrelix.common.pullrefresh.PullTitleShowListener;
import com.torrelix.common.utils.ScreenshotUtils;
import com.torrelix.common.utils.StatusBarUtils;
import com.torrelix.useenergy.lib_commom.ui.cutomview.ShareDialog;
import com.torrelix.useenergy.lib_commom.util.WxShareUtils;
import com.torrelix.useenergy.lib_common.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.simple.eventbus.EventBus;

/**
 * 所有Activity的父类
 */
@SuppressWarnings({

    "all"
})
public abstract class BaseActivity extends RxAppCompatActivity {

  private TextView leftButton;

  private TextView leftCancelText;

  // Package-private so TitleOffsetListener can read its height; this is the large title shown
  // while the bar is expanded.
  TextView midTitle;

  // Package-private so TitleOffsetListener can fill it with the title once the bar has collapsed
  // past half of midTitle's height.
  TextView middleTitle;

  private ImageView rightImage;

  private ImageView rightFilterImage;

  protected Toolbar toolbar;

  protected AppBarLayout appBarLayout;

  protected ShareDialog shareDialog;

  protected WxShareUtils wxShareUtils;

  private RelativeLayout titleLayout;

  private CollapsingToolbarLayout collapsingToolbar;

  // TitleOffsetListener reads this and null-checks it; when it is set, pull-to-refresh is turned
  // off while the bar is collapsed.
  PullTitleShowListener pullRefresher;

  /**
   * 当前Activity
   */
  private BaseActivity activeActivity = null;

  /**
   * 该常量为 子类布局资源的文件id
   */
  @LayoutRes
  protected abstract int getLayoutId();

  // The hooks run after setContentView and ButterKnife.bind, so bound views already exist in
  // initViews. initPresenter comes before initListeners and initData. wxShareUtils is still null
  // while any hook runs.
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    /** 1.设置布局内容 */
    View baseView = View.inflate(this, getLayoutId(), null);
    // The subclass layout is inflated with no parent, so its root's layout_* attributes are
    // dropped. In the title-bar case it then takes rl_base_container's default params on addView.
    View bodyView;

    // When a subclass returns false, every title-bar field stays null. setMidTitleText and
    // showRightImage then do nothing, and getAppBarLayout and getTitleLayout return null.
    if (hasTitleBar()) {
      bodyView = View.inflate(this, R.layout.title_bar_frag, null);
      titleLayout = (RelativeLayout) bodyView.findViewById(R.id.rl_title);

      leftButton = (TextView) bodyView.findViewById(R.id.tv_left_btn);
      leftCancelText = (TextView) bodyView.findViewById(R.id.tv_left_cancel);
      midTitle = (TextView) bodyView.findViewById(R.id.tv_mid_title);
      middleTitle = (TextView) bodyView.findViewById(R.id.tv_middle_title);

      rightImage = (ImageView) bodyView.findViewById(R.id.iv_right_img);
      rightFilterImage = (ImageView) bodyView.findViewById(R.id.iv_right_img_filter);

      toolbar = (Toolbar) bodyView.findViewById(R.id.mToolBar);
      appBarLayout = (AppBarLayout) bodyView.findViewById(R.id.abl_titles);
      collapsingToolbar = (CollapsingToolbarLayout) bodyView.findViewById(R.id.ctl_title);
      collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.gray_333333));
      LinearLayout baseLayout = (LinearLayout) bodyView.findViewById(R.id.rl_base_container);

      leftButton.setOnClickListener((v -> {
        onLeftButtonClick(v);
      }));

      leftCancelText.setOnClickListener((v -> {
        onLeftCancelClick(v);
      }));

      TitleClickListener titleClickListener = new TitleClickListener(this);
      midTitle.setOnClickListener(titleClickListener);
      middleTitle.setOnClickListener(titleClickListener);

      rightImage.setOnClickListener((v -> {
        onRightImageClick(v);
      }));

      FilterClickListener filterClickListener = new FilterClickListener(this);
      rightFilterImage.setOnClickListener(filterClickListener);

      baseLayout.addView(baseView);
      if (collapsingToolbar != null) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        // Scrolls with the content, collapses down to its minimum height and no further, and snaps
        // to fully expanded or fully collapsed when a scroll ends.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        collapsingToolbar.setLayoutParams(params);
      }

    } else {
      bodyView = baseView;
    }

    // Must come before ButterKnife.bind and the hooks, because they look views up in the content
    // that is set here.
    setContentView(bodyView);
    /**
     * 2.绑定ButterKnife
     */
    ButterKnife.bind(this);
    /**
     * 3.绑定EventBus
     */
    EventBus.getDefault().register(this);
    /**
     * 4.记录当前Activity
     */
    activeActivity = this;
    /** 5.设置状态栏颜色 */
    StatusBarUtils.setDarkStatusIcon(this);
    /**
     * 6.初始化其它View
     */
    initViews();
    /**
     * 7.注入Presenter
     */
    initPresenter();
    /**
     * 8.绑定监听器
     */
    initListeners();
    /**
     * 初始化业务数据
     */
    initData();
    // Built only after every init hook has run; register here is paired with unregister in
    // onDestroy.
    wxShareUtils = new WxShareUtils(activeActivity);
    wxShareUtils.setShareCallback(new ActivityShareCallback(this));
    wxShareUtils.register();
  }

  // The back button and the cancel text both just finish the activity.
  private void onLeftButtonClick(View view) {
    finish();
  }

  private void onLeftCancelClick(View view) {
    finish();
  }

  // Routes the right title image to onShareClick, which does nothing here; subclasses override it
  // to start sharing.
  private void onRightImageClick(View view) {
    onShareClick();
  }

  protected void onShareClick() {

  }

  /**
   * 是否使用标题栏
   */
  protected boolean hasTitleBar() {
    return true;
  }

  /**
   * 初始化其它View
   */
  protected void initViews() {

  }

  /**
   * 可在这里注入Presenter
   */
  protected void initPresenter() {

  }

  protected void initListeners() {

  }

  /**
   * 可在这里完成业务数据的初始化
   */
  protected void initData() {

  }

  // Each call adds another TitleOffsetListener, and none is ever removed, so every listener added
  // runs on each offset change.
  public final void setMidTitleText(String title) {
    if (midTitle != null) {
      midTitle.setText(title);
      appBarLayout.addOnOffsetChangedListener(new TitleOffsetListener(this, title));
    }
  }

  public final void showRightImage() {
    if (rightImage != null) {
      rightImage.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    /** 当前界面获取焦点时,更新当前Activity */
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
    wxShareUtils.unregister();
  }

  /**
   * 获取当前的Activity
   */
  public final BaseActivity getCurrentActivity() {
    // activeActivity is only ever assigned this, so this returns the activity itself once onCreate
    // has reached that step.
    return activeActivity;
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    /**
     * 这里可以做多级内存管理策略
     */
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

  public final AppBarLayout getAppBarLayout() {
    return appBarLayout;
  }

  public final RelativeLayout getTitleLayout() {
    return titleLayout;
  }

  // The footer view is never attached to a window, so it is measured and laid out by hand before
  // captureView can draw it. For example, on a 1080x1920 screen the width spec is EXACTLY 1080 and
  // the height spec is AT_MOST 1920; a footer measuring 1080x400 is then laid out at (0, 0, 1080,
  // 400).
  public final void showShareDialog(Bitmap bitmap) {
    DisplayMetrics dm = new DisplayMetrics();
    activeActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    View view = LayoutInflater.from(activeActivity).inflate(R.layout.share_dialog_bottom, null, false);
    view.layout(0, 0, width, height);
    int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
    view.measure(widthSpec, heightSpec);
    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    // 设置要显示的截屏或图片
    bitmap = ScreenshotUtils.mergeBitmaps(bitmap, ScreenshotUtils.captureView(view));
    shareDialog = new ShareDialog(activeActivity, bitmap);
    shareDialog.show();
    // The listener keeps the merged bitmap, so confirming shares the screenshot together with the
    // footer.
    shareDialog.setOnDialogListener(new ShareDialogListener(this, bitmap));
  }

  public void shareOrCopy(View iv) {
    Bitmap bitmap = ScreenshotUtils.captureView(iv);
    showShareDialog(bitmap);

  }
}
