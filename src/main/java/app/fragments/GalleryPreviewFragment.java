/*
 * Shows a swipeable gallery of image URLs in a PhotoViewPager, with an optional button that saves
 * the image on screen. Callers may set the URLs, the start index, the direct-click listener and
 * the save visibility before or after the views exist. Each setter stores its value in a field and
 * applies it at once only if the view or adapter is already built. afterViewInit applies the
 * stored values once the views exist. currentIndex is shared: showImages sets it, onPageSelected
 * keeps it in step with swipes, and the save button reads it to pick the URL it passes on.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.adapters.GalleryPreviewAdapter;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.PhotoViewPager;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryPreviewFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * 图片列表
     */
    private List<String> imageUrls;

    /**
     * 是否显示保存图片
     */
    private boolean isSave;

    /**
     * 当前图片位置
     */
    private int currentIndex = 0;

    private PhotoViewPager viewPager;
    private GalleryPreviewAdapter adapter;
    private TextView photo_save;

    /**
     * 直接点击监听
     */
    private PhotoViewPager.MyDirectListener directClickListener;

    /**
     * 图片切换监听
     */
    private OnImageSelectedListener onImageSelectedListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallerypre;
    }

    @Override
    protected void initView(View view) {
        viewPager = findView(R.id.gallerypreview_viewpager);
        photo_save = findView(R.id.photo_save_bottom);
        // The fragment is its own click handler, so taps on the save button arrive in onClick
        // below.
        photo_save.setOnClickListener(this);
        BgTool.setTextBgIcon(currentActivity, photo_save, R.string.txicon_down, R.color.color_666666);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        // afterViewInit can run before any setter has supplied URLs; an empty list gives the
        // adapter a non-null list to show.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }

        // 设置适配器
        adapter = new GalleryPreviewAdapter(imageUrls);
        adapter.setList(imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // A listener given through setDirectListener before the pager existed is only stored, so
        // it is attached here.
        if (directClickListener != null) {
            viewPager.setMyDirectListener(directClickListener);
        }

        // Opens the page chosen by showImages when that call came before the views were ready.
        viewPager.setCurrentItem(currentIndex);
        photo_save.setVisibility(isSave ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_save_bottom:
                saveCurrentImage();
                break;
        }
    }

    /**
     * 保存当前图片
     */
    private void saveCurrentImage() {
        // The bounds check makes a stale index do nothing. For example, index 5 with three URLs
        // fails here. The unbraced if covers only the emptiness check on the next line.
        if (imageUrls != null && imageUrls.size() > currentIndex)
        if (!StringUtils.isEmpty(imageUrls.get(currentIndex))) {
            AppImageUtils.loadGalleryPic(currentActivity, imageUrls.get(currentIndex));
        }
    }

    public void setImageUrls(List<String> urls) {
        // Copies the URLs into a new list, so later edits to the caller's list do not reach the
        // gallery. A null argument becomes an empty list.
        imageUrls = new ArrayList<>(urls != null ? urls : new ArrayList<>());
        if (adapter != null) {
            adapter.setList(imageUrls);
        }
    }

    public void showImages(List<String> urls, int selectedIndex) {
        // currentIndex is set before the list, so afterViewInit also opens this page if it has not
        // run yet.
        currentIndex = selectedIndex;
        setImageUrls(urls);
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    public void setDirectListener(PhotoViewPager.MyDirectListener listener) {
        directClickListener = listener;
        if (viewPager != null) {
            viewPager.setMyDirectListener(listener);
        }
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        onImageSelectedListener = listener;
    }

    public void setSaveVisible(boolean visible) {
        isSave = visible;
        if (photo_save != null) {
            photo_save.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 滑动时不处理
    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentIndex in step here is what makes the save button target the image now
        // visible.
        currentIndex = position;
        if (onImageSelectedListener != null) {
            // The listener receives the fragment's own copy of the URLs, not the list the caller
            // passed in.
            onImageSelectedListener.onImageSelected(position, imageUrls);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 不处理
    }

    /**
     * 图片选中监听
     */
    public interface OnImageSelectedListener {
        /**
         * 图片选中
         *
         * @param position 图片位置
         * @param imageUrls 图片列表
         */
        void onImageSelected(int position, List<String> imageUrls);
    }
}
