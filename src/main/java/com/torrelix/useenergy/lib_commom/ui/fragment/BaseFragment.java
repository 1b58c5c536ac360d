/*
 * Base fragment that inflates a subclass layout, binds ButterKnife to it, and optionally nests it
 * inside a collapsing title bar whose buttons call overridable hooks through small listener
 * classes. onCreate caches the host activity and calls initArguments. onActivityCreated registers
 * with EventBus, runs initData, initWidgets, onViewReady and initViews in that order, then creates
 * and registers WxShareUtils. onDestroyView unregisters sharing, and onDestroy clears the activity
 * and unregisters EventBus. The share methods capture views to bitmaps, add a rendered footer and
 * show a ShareDialog.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrelix.common.pullrefresh.PullTitleShowListener;
import com.torrelix.common.utils.AppUtils;
import com.torrelix.common.utils.ScreenshotUtils;
import com.torrelix.useenergy.lib_commom.ui.cutomview.ShareDialog;
import com.torrelix.useenergy.lib_commom.util.WxShareUtils;
import com.torrelix.useenergy.lib_common.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

/**
 * function:  Fragment基类
 */

public abstract class BaseFragment extends RxFragment {


    /**
     * 布局id
     */
    protected abstract int getLayoutId();


    /**
     * 继承类控制是否显示标题栏
     */
    protected boolean hasTitleBar() {
        return true;
    }


    /**
     * The cached host is cast to RxAppCompatActivity, so any other host type throws
     * ClassCastException. It is null before onCreate and after onDestroy, yet finishActivity,
     * launchActivity and showShareDialog dereference it.
     */
    private RxAppCompatActivity activity = null;
    protected Toolbar toolbar;
    protected View contentView;
    /**
     * Weak handle on the inflated content. onCreateView reuses the view it points to instead of
     * inflating again.
     */
    protected WeakReference<View> contentRef;
    protected ShareDialog shareDialog;
    // 分享类
    protected WxShareUtils wxShareUtils;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (RxAppCompatActivity) getActivity();

        // 初始化参数
        initArguments();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = (RxAppCompatActivity) getActivity();
        // On first creation the layout is inflated with attachToRoot false, because either the
        // fragment container or the title bar container adds it later.
        if (contentRef == null || contentRef.get() == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            contentRef = new WeakReference<>(contentView);
            ButterKnife.bind(this, contentRef.get());
        } else {
            // A reused view may still be attached to its previous parent; a view can have only one
            // parent, and adding it again without this removal would throw IllegalStateException.
            ViewGroup parent = (ViewGroup) contentRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentRef.get());
            }
        }

        // Binding runs on both paths, so annotated fields point into whichever view is current.
        ButterKnife.bind(this, contentView);

        // Without a title bar, every title-bar field stays null. showRightImage,
        // showRightImageFilter and setTitle guard against this, while getLeftButton,
        // getAppBarLayout and getTitleBar then return null.
        if (hasTitleBar()) {
            View parentView = View.inflate(getActivity(), R.layout.title_bar_frag, null);
            titleBar = (RelativeLayout) parentView.findViewById(R.id.rl_title);
            leftButton = (TextView) parentView.findViewById(R.id.tv_left_btn);
            midTitle = (TextView) parentView.findViewById(R.id.tv_mid_title);
            middleTitle = (TextView) parentView.findViewById(R.id.tv_middle_title);
            rightImage = (ImageView) parentView.findViewById(R.id.iv_right_img);
            rightImageFilter = (ImageView) parentView.findViewById(R.id.iv_right_img_filter);
            toolbar = (Toolbar) parentView.findViewById(R.id.mToolBar);
            appBarLayout = (AppBarLayout) parentView.findViewById(R.id.abl_titles);
            collapsingToolbar = (CollapsingToolbarLayout) parentView.findViewById(R.id.ctl_title);
            collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(getContext(), R.color.gray_333333));
            LinearLayout linearLayout = (LinearLayout) parentView.findViewById(R.id.rl_base_container);
            // Each listener holds this fragment and forwards clicks to its package-visible hooks.
            leftButton.setOnClickListener(new BackClickListener(this));
            TitleClickListener titleClickListener = new TitleClickListener(this);
            midTitle.setOnClickListener(titleClickListener);
            middleTitle.setOnClickListener(titleClickListener);
            RightImageClickListener rightImageClickListener = new RightImageClickListener(this);
            rightImage.setOnClickListener(rightImageClickListener);
            RightFilterClickListener rightFilterClickListener = new RightFilterClickListener(this);
            rightImageFilter.setOnClickListener(rightFilterClickListener);
            // The subclass content goes into rl_base_container, and the wrapper, not the content,
            // is returned as the fragment's view.
            linearLayout.addView(contentView);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
            // The collapsing toolbar scrolls away with the content, stops once only its collapsed
            // height remains, and snaps to fully open or collapsed when scrolling ends.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
            collapsingToolbar.setLayoutParams(params);
            return parentView;
        } else {
            return contentView;
        }
    }

    protected void finishActivity() {
        activity.finish();
    }


    /**
     * 在{@link #onViewReady()}之前调用
     * 用于初始化参数
     */
    protected void initArguments() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // initData runs first, so BaseMvpFragment's presenter exists before initWidgets and
        // onViewReady, which triggers lazy loading in BaseLazyLoadingMvpFragment.
        initData();
        initWidgets();
        onViewReady();
        initViews();
        // The share helper is created after all the hooks, so subclass code in initData through
        // initViews cannot yet use wxShareUtils.
        wxShareUtils = new WxShareUtils(getActivity());
        wxShareUtils.setShareCallback(new FragmentShareCallback(this));
        wxShareUtils.register();
    }

    protected void initViews() {

    }

    /**
     * 初始化数据
     * 在{@link #onViewReady()}之前调用
     */
    protected void initData() {
    }

    /**
     * 初始化控件
     * 在{@link #initData()}之后调用
     */
    protected void initWidgets() {

    }

    /**
     * 在{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}之后调用
     * 这时执行butterKnife.bind(this)，可以使用View控件
     */
    protected void onViewReady() {

    }


    //--------------------------------------------标题栏逻辑-----------------------------------------
    @Override
    public void onResume() {
        super.onResume();
        // The host is read again on every resume, so the cached reference stays current.
        activity = (RxAppCompatActivity) getActivity();
    }

    private RelativeLayout titleBar;
    /**
     * Package-private so that TitleOffsetListener can read this view's height.
     */
    TextView midTitle;//居中标题
    private TextView leftButton;
    /**
     * Stays empty while the bar is expanded; TitleOffsetListener fills it with the title only once
     * the bar has collapsed past half of midTitle's height.
     */
    TextView middleTitle;//浮动标题
    private AppBarLayout appBarLayout;
    private TitleOffsetListener titleListener;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView rightImage, rightImageFilter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated.
        wxShareUtils.unregister();
    }

    //显示右键编辑
    public final void showRightImage() {
        if (rightImage != null) {
            rightImage.setVisibility(View.VISIBLE);
        }
    }

    //显示右键
    public final void showRightImageFilter() {
        if (rightImageFilter != null) {
            rightImageFilter.setVisibility(View.VISIBLE);
        }
    }

    //获取左键
    public final TextView getLeftButton() {
        if (leftButton != null) {
            return leftButton;
        }
        return null;
    }

    //设置标题
    protected final void setTitle(String title) {
        // Does nothing without a title bar. Each call replaces the offset listener of the call
        // before.
        if (midTitle != null) {
            midTitle.setText(title);
            appBarLayout.removeOnOffsetChangedListener(titleListener);
            // The new listener captures this title string and uses it to fill middleTitle on
            // collapse.
            titleListener = new TitleOffsetListener(this, title);
            appBarLayout.addOnOffsetChangedListener(titleListener);
        }
    }

    /**
     * Read by TitleOffsetListener; when set, pull-to-refresh is disabled while the bar is
     * collapsed and enabled again when it expands.
     */
    PullTitleShowListener pullRefresher;


    /**
     * 获取宿主AppCompatActivity对象
     */

    public final AppCompatActivity getAppCompatActivity() {
        return activity;
    }


    /**
     * 获取宿主Context对象
     */
    public final Context getHostContext() {
        return activity;
    }

    /**
     * 跳到Activity
     *
     * @param clazz Activity
     */
    public final void launchActivity(Class<?> clazz) {
        // The Intent is explicit and carries no extras or flags.
        Intent intent = new Intent(activity, clazz);

        activity.startActivity(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the host reference; after this point getAppCompatActivity and getHostContext
        // return null.
        activity = null;
        EventBus.getDefault().unregister(this);
    }

    //右键监听
    protected void onRightImageClick() {

    }

    //右侧筛选点击事件
    protected void onRightFilterClick() {

    }

    public final AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public final RelativeLayout getTitleBar() {
        return titleBar;
    }


    public final void showShareDialog(Bitmap bitmap) {
        // Screen pixel size of the default display, used to size the offscreen footer.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        View shareBottomView = LayoutInflater.from(activity).inflate(R.layout.share_dialog_bottom, null, false);
        // An unattached view has no size, so it is measured with an exact screen width and a
        // height of at most the screen height, then laid out at its measured size so captureView
        // can draw it. On a 1080x1920 screen, a footer that wraps to 300px is laid out at
        // 1080x300.
        shareBottomView.layout(0, 0, screenWidth, screenHeight);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        shareBottomView.measure(widthSpec, heightSpec);
        shareBottomView.layout(0, 0, shareBottomView.getMeasuredWidth(), shareBottomView.getMeasuredHeight());
        Bitmap bottomBitmap = ScreenshotUtils.captureView(shareBottomView);
        // The capture is passed first and the footer second.
        final Bitmap mergedBitmap = ScreenshotUtils.mergeBitmaps(bitmap, bottomBitmap);
        // Kept in a field so that ShareDialogListener.onCancel can dismiss this dialog.
        shareDialog = new ShareDialog(activity, mergedBitmap);
        shareDialog.show();
        shareDialog.setOnDialogListener(new ShareDialogListener(this, mergedBitmap));
    }

    public final void shareCurrentScreen() {
        // Sharing runs only when AppUtils.isClickAllowed() returns true.
        if (AppUtils.isClickAllowed()) {
            // Only the subclass content is captured, not the title bar wrapped around it.
            Bitmap bitmap = ScreenshotUtils.captureView(contentView);
            // 弹起分享弹窗
            showShareDialog(bitmap);
        }
    }

    public final void shareViews(View view, View view1, ViewGroup view2) {
        if (AppUtils.isClickAllowed()) {
            // view and view1 are merged first, and that result is then merged with view2, which is
            // captured as a ViewGroup.
            Bitmap bitmap = ScreenshotUtils.mergeBitmaps(ScreenshotUtils.captureView(view), ScreenshotUtils.captureView(view1));
            Bitmap bitmap2 = ScreenshotUtils.mergeBitmaps(bitmap, ScreenshotUtils.captureViewGroup(view2));
            // 弹起分享弹窗
            showShareDialog(bitmap2);
        }
    }

}
