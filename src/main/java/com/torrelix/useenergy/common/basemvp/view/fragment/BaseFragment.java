/*
 * Base fragment that inflates its layout once and keeps it behind a weak reference, then reuses it
 * each time onCreateView runs. Each time it nests the layout in a freshly inflated frame that
 * holds a title bar and a no-network panel with a retry button. onActivityCreated registers the
 * fragment with EventBus and runs the init hooks. A static host activity, refreshed in onCreate
 * and onResume, is used by the back button and by the static helpers.
 */
package com.torrelix.useenergy.common.basemvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torrelix.useenergy.R;
import com.torrelix.common.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {

    private TextView titleLeftButton;

    private TextView titleRightButton;

    private TextView titleMidText;

    protected WeakReference<View> rootViewRef;

    protected View rootView;

    /**
     * This is static and shared by all fragments. It holds the activity stored last by any
     * fragment in onCreate or onResume, and it is null before the first fragment's onCreate and
     * after that activity's fragments are destroyed.
     */
    private static RxAppCompatActivity hostActivity;

    private RelativeLayout titleBarLayout;

    private LinearLayout noNetworkLayout;

    private TextView noNetworkRetryButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = (RxAppCompatActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated and bound only when there is no cached view or the weak reference
        // has been cleared; otherwise the earlier view and its bindings are reused.
        if (rootViewRef == null || rootViewRef.get() == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            rootViewRef = new WeakReference<View>(rootView);
            ButterKnife.bind(this, rootViewRef.get());
        }

        // A view can have only one parent, so a reused view must be taken out of the previous
        // frame's container before it is added to the new one, or addView throws
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootViewRef.get().getParent();
        if (parent != null) {
            parent.removeView(rootViewRef.get());
        }
        return wrapWithTitleBar(rootView);
    }


    /**
     * Called on every onCreateView, so the title and no-network fields always point at the latest
     * frame.
     */
    private View wrapWithTitleBar(View view) {
        View titleBar = View.inflate(getActivity(), R.layout.module_title_bar_frag, null);
        titleLeftButton = titleBar.findViewById(R.id.tv_left_btn);
        titleRightButton = titleBar.findViewById(R.id.tv_right_btn);
        titleMidText = titleBar.findViewById(R.id.tv_mid_title);
        titleBarLayout = titleBar.findViewById(R.id.rl_title_bar_fragment);
        // This must be assigned before addNoNetworkView, which adds its view into this layout.
        noNetworkLayout = titleBar.findViewById(R.id.rl_all_page_bar_fragment);
        addNoNetworkView();
        titleMidText.setText(getTitle());

        RelativeLayout container = titleBar.findViewById(R.id.rl_base_container);
        bindBackClick();
        // hasTitleBar false removes only the title bar row with GONE; the no-network panel and the
        // content container are still laid out.
        if (hasTitleBar()) {
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            titleBarLayout.setVisibility(View.GONE);
        }
        container.addView(view);
        return titleBar;
    }


    private void addNoNetworkView() {
        // Passing the parent gives the inflated view its layout params, while attachToRoot false
        // leaves the adding to the explicit addView below.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.no_network, noNetworkLayout, false);
        noNetworkRetryButton = view.findViewById(R.id.tv_refresh_no_network);
        bindRetryClick();
        noNetworkLayout.addView(view);
    }

    /**
     * true makes the retry button clickable again (a retry tap disables it), shows the panel and
     * shows a toast; false only hides the panel.
     */
    protected void showNetworkError(boolean flag) {
        if (flag) {
            noNetworkRetryButton.setClickable(true);
            noNetworkRetryButton.setText("刷新");
            noNetworkLayout.setVisibility(View.VISIBLE);
            ToastUtils.showToast("网络开小差了！");
        } else {
            noNetworkLayout.setVisibility(View.GONE);
        }
    }

    protected String getTitle() {
        return "";
    }

    protected void setTitle(String title) {
        if (titleMidText != null) {
            titleMidText.setText(title);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered as sticky here and unregistered in onDestroy. Hook order is first, presenter,
        // adapters, third, fifth, sixth.
        EventBus.getDefault().registerSticky(this);
        initFirst();
        initPresenter();
        initAdapters();
        initThird();
        initFifth();
        initSixth();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume, so the static value follows whichever fragment resumed last.
        hostActivity = (RxAppCompatActivity) getActivity();
        onResumeHook();
    }

    protected abstract int getLayoutId();


    protected boolean hasTitleBar() {
        return true;
    }

    protected void initFirst() {
    }

    protected void initPresenter() {
    }

    protected void initThird() {
    }

    protected void initAdapters() {
    }

    protected void initFifth() {
    }

    protected void initSixth() {
    }


    protected void onResumeHook() {

    }

    /**
     * 重新加载
     */
    private void bindRetryClick() {
        noNetworkRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                noNetworkRetryButton.setClickable(false);
                noNetworkRetryButton.setText("刷新中");
                onRetry();
            }
        });
    }

    protected void onRetry() {

    }

    /**
     * Finishes the shared hostActivity, which is the activity stored last by any fragment rather
     * than necessarily this fragment's own activity.
     */
    private void bindBackClick() {
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hostActivity.finish();
            }
        });
    }

    /**
     * Only the back button is toggled, and with INVISIBLE, so the title bar keeps its layout.
     */
    public void setTitleBarVisible(boolean visible) {
        if (titleLeftButton != null) {
            if (visible) {
                titleLeftButton.setVisibility(View.VISIBLE);
            } else {
                titleLeftButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Null until some fragment has reached onCreate, and again once its activity's fragments are
     * destroyed.
     */
    public static AppCompatActivity getHostActivity() {
        return hostActivity;
    }

    public static Context getHostContext() {
        return hostActivity;
    }

    /**
     * Throws NullPointerException if hostActivity is null at that moment.
     */
    public static void startHostActivity(Class<?> clazz) {
        hostActivity.startActivity(new Intent(hostActivity, clazz));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the static value only if it still holds this fragment's activity, so a value
        // stored by a fragment of another activity is kept.
        if (hostActivity == getActivity()) {
            hostActivity = null;
        }
    }
}
