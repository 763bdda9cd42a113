/*
 * Holds the callback a gallery cell uses to report its selected position.
 */
package app.fragments;

/**
 * 视频相册格子的选择回调（GalleryItemFragment 用）
 */
public class VideoGalleryFragment {

    public interface GalleryItemListener {
        void onItemSelected(int position);
    }
}
