/*
 * Fragment template that builds its view once per instance and reuses it across view re-creation:
 * onCreateView runs initData, inflation and initView only while currentView is null, and later
 * only detaches the cached view from its old parent. afterViewInit runs at most once through
 * runAfterViewInit, either right after the first build or, with lazy loading on (the default),
 * when setUserVisibleHint reports the page visible after the view exists. checkPerms starts
 * permission requests and the results come back to the PermissionCallback as the list of denied
 * ones. The remaining hooks are empty defaults for subclasses to override.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 页面基类：initData → 加载布局 → initView → afterViewInit，每个实例只执行一次；
 * 懒加载的页面在可见时才执行 afterViewInit。宿主通过 onTab/onFragment 系列方法通知页面切换
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Set in onAttach and used by toasts and permission checks.
     */
    protected Activity currentActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected View currentView;
    /**
     * True once the view is built; lets setUserVisibleHint know afterViewInit can run.
     */
    protected boolean mViewLoaded;
    /** 子页面切换回调 */
    protected OnPageChangeLister lister;
    /** 页面切换时通知（外链页面切换视图） */
    protected ChangeViewByLink changeViewByLink;
    /** 二级导航是否在顶部 */
    protected boolean secondNavIsTop;
    /** 顶部标题栏高度，-1 不设置 */
    protected int topTitleHeight = -1;
    /**
     * Guards runAfterViewInit so afterViewInit runs once per instance.
     */
    private boolean afterViewInitDone;
    private PermissionCallback permissionCallback;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View root);

    protected abstract void afterViewInit();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity.
        currentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept for the whole instance, so a later call returns the same view.
        if (currentView == null) {
            initData(savedInstanceState);
            currentView = inflater.inflate(getLayoutId(), container, false);
            initView(currentView);
            mViewLoaded = true;
            // Example: a non-lazy fragment, or a page already visible, runs afterViewInit now; an
            // offscreen ViewPager page with the hint false waits for setUserVisibleHint(true).
            if (!isEnableLazyLoad() || getUserVisibleHint()) {
                runAfterViewInit();
            }
        } else if (currentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        return currentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If the hint arrives before the view exists nothing runs here; onCreateView then sees the
        // hint true and runs it.
        if (isVisibleToUser && mViewLoaded) {
            runAfterViewInit();
        }
    }

    private void runAfterViewInit() {
        if (!afterViewInitDone) {
            afterViewInitDone = true;
            afterViewInit();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Only valid after onCreateView, since currentView is null before that.
        return (T) currentView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    protected void showToast(int resId) {
        Toast.makeText(currentActivity, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String msg) {
        Toast.makeText(currentActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /** 取消未完成的请求，之后不再回调 */
    protected void cancelApiRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }

    protected void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    /**
     * @return 权限都已授予时为true；否则申请，结果交给 PermissionCallback
     */
    protected boolean checkPerms(String[] perms) {
        // At the first missing permission the whole array is requested with request code 1 and
        // false is returned; an empty array returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(currentActivity, perm) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(perms, 1);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            // The request code is not checked, so every result this fragment receives reaches the
            // callback, as an empty list when all were granted.
            permissionCallback.noPermission(BaseFragmentActivity.deniedPermissions(permissions, grantResults));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /** 是否在可见时才执行 afterViewInit */
    public boolean isEnableLazyLoad() {
        // Default true; override to false to run afterViewInit right after the view is built.
        return true;
    }

    /** 宿主把本页面切到前台 */
    public void onFragmentResume() {
    }

    /** 宿主把本页面切到后台 */
    public void onFragmentPause() {
    }

    /** ViewPager 选中本页 */
    public void onTabResumeFragment() {
    }

    /** ViewPager 离开本页 */
    public void onTabPauseFragment() {
    }

    public void reloadData() {
    }

    public void reloadWebView() {
    }

    /** 返回键是否由本页面处理 */
    public boolean isNeedBack() {
        // Default false, leaving back handling to the host.
        return false;
    }

    public void goBack() {
    }

    /** 显示页面顶部的搜索栏（有搜索栏的页面实现） */
    public void showSearch() {
    }

    /** 隐藏页面顶部的搜索栏 */
    public void hideSearch() {
    }

    /** 宿主在创建页面时交给它的菜单 */
    public void bindData(MenuEntity menuEntity) {
    }

    /**
     * 权限申请结果；列表为空表示都已授予
     */
    public interface PermissionCallback {
        void noPermission(List<String> deniedPermissions);
    }

    public interface OnPageChangeLister {
        void onPageChanged(int position, int count);
    }

    public interface ChangeViewByLink {
        void onPageSwitched();
    }
}
