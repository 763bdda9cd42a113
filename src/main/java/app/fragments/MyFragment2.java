/*
 * Extends the profile screen from MyFragment with an avatar change flow, an unread dot on the
 * important-news entry, a follow entry and a theme sync entry. A logged-in tap on the avatar
 * offers camera or gallery; after the permission check the picked image goes to a square crop
 * (request codes 600 and 601, then 602). The cropped file is decoded, written again under a fresh
 * timestamp on a worker thread, and uploaded. On upload success the stored account gets the new
 * thumb URL, the icon is redrawn, a login event is posted on EventBus and a modify event is sent
 * to TA. photoTimestamp ties together the camera file name, the crop output name and the temp file
 * deletion, so it must not change between the steps of one pick.
 */
package app.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.drabetro.cloud.activities.FiveCollectsNewsActivity;
import com.drabetro.cloud.activities.FiveImportNewsActivity;
import com.drabetro.cloud.activities.MyDetailPropertyActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.SharePreferenceHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.ThumbEntity;
import com.drabetro.cloud.helper.ThemeSyncHelper;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.UploadSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FileUtlis;
import com.cmstopcloud.librarys.utils.ImageLoaderUtil;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calbedor.ta.TA;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MyFragment2 extends MyFragment {
	/**
	 * Crop destination, rebuilt from photoTimestamp on every activity result; saveAvatarFromUri
	 * decodes the avatar from it.
	 */
	private Uri cropUri;
	/**
	 * Records the chosen option so permissionCallback knows whether to open the camera or the
	 * album once permissions come back.
	 */
	private boolean useCamera;
	/**
	 * Milliseconds set only when the camera option is chosen; it names the camera output
	 * "<ts>.jpg" and the crop output "<ts>.png" in the image folder. Gallery picks reuse whatever
	 * value it already holds, which is 0 before any camera use.
	 */
	private long photoTimestamp;

	private View importantNewsLayout;
	private TextView importantNewsIndicator;
	private int photoOption = 0;
	/**
	 * Shown while the avatar is saved and uploaded; dismissed on upload success, upload failure or
	 * save failure.
	 */
	private Dialog progressDialog;
	/**
	 * Registered in initView and called with the permissions still denied after a checkPerms
	 * request. An empty list means everything was granted, so the deferred camera or album launch
	 * runs here with the same request codes that showPhotoOptionDialog uses.
	 */
	BaseFragment.PermissionCallback permissionCallback = new BaseFragment.PermissionCallback() {
		@Override
		public void noPermission(List<String> deniedList) {
			if (deniedList.size() == 0) { // permission all granted
				if (useCamera) {
					MediaUtils.startCamera(MyFragment2.this, 600, photoTimestamp + ".jpg");
				} else {
					MediaUtils.selectImageFromAlbum(MyFragment2.this, 601);
				}
			} else {
				// If the platform says no rationale should be shown for the first denied
				// permission, a dialog naming the camera or storage need is shown; both of its
				// buttons only dismiss it. Otherwise nothing happens.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, deniedList.get(0))) {
					DialogUtils.OnAlertDialogListener alertDialogListener = new DialogUtils.OnAlertDialogListener() {
						@Override
						public void onNegativeClick(Dialog dialog, View v) {
							dialog.dismiss();
						}

						@Override
						public void onPositiveClick(Dialog dialog, View v) {
							dialog.dismiss();
						}
					};
					ActivityUtils.showPermDialog(currentActivity,
							useCamera ? R.string.camera_perm_dialog_msg : R.string.read_perm_dialog_msg, alertDialogListener);
				}
			}
		}
	};

	@Override
	protected DisplayImageOptions headImageOptions() {
		return ImageOptionsUtils.getOptions(R.drawable.person);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);

		userLayout.setBackgroundColor(Color.WHITE);
		userIcon.setBackgroundColor(Color.WHITE);
		logoutButton.setTextColor(getResources().getColor(R.color.color_e84827));

		// user follow
		findView(R.id.my_follow_layout).setOnClickListener(this);

		// important news
		importantNewsIndicator = findView(R.id.my_important_news_indicator);
		// Both gradient ends are red, so the 6x6 circle is a solid red dot; its visibility is set
		// in refreshImportantNewsIndicator and in the click handler.
		int[] colors = new int[] { Color.RED, Color.RED };
		importantNewsIndicator.setBackground(ShapeUtils.createCircleGradientDrawable(6, 6, colors, GradientDrawable.Orientation.LEFT_RIGHT));
		importantNewsLayout = findView(R.id.my_important_news);
		importantNewsLayout.setOnClickListener(this);
		TextView right = findView(R.id.my_important_news_right);
		BgTool.setTextColorAndIcon(currentActivity, right, R.string.text_icon_scroll_right);

		// user icon
		userIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guests are sent to login instead of the photo picker, because the upload needs a
				// member id.
				if (!AccountUtils.isLogin(currentActivity)) {
					ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
				} else {
					showPhotoOptionDialog();
				}
			}
		});

		// sync
		TextView syncRight = findView(R.id.my_sync_right);
		BgTool.setTextColorAndIcon(currentActivity, syncRight, R.string.text_icon_scroll_right);
		findView(R.id.my_sync_layout).setOnClickListener(this);

		// Created once here with no message and reused by every save and upload.
		progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
		// Must be registered before showPhotoOptionDialog calls checkPerms, or a deferred launch
		// has no handler.
		setPermissionCallback(permissionCallback);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.five_fragment_my;
	}

	@Override
	protected boolean isIconFontEnabled() {
		return false;
	}

	@Override
	protected void setDefaultHead() {
		userIcon.setImageResource(R.drawable.person);
	}

	@Override
	protected void showNotLoggedIn() {
		super.showNotLoggedIn();
		nameText.setText(R.string.click_to_login);
	}

	@Override
	protected void hideIntegral() {
		integralText.setVisibility(View.GONE);
	}

	@Override
	protected void openCollects() {
		startActivityWithAnim(FiveCollectsNewsActivity.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilt before the switch so the 602 case reads the same path uCrop wrote to. Example:
		// photoTimestamp 1700 gives camera file "1700.jpg" and crop output "1700.png" under
		// IMAGE_FLODER_PATH.
		cropUri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".png"));
		// Cancelled or failed results are ignored, which leaves the current avatar unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 600:
					Uri cameraUri = Uri.fromFile(new File(AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".jpg"));
					// Camera shots are read back from the file name passed to startCamera and
					// cropped at a 1:1 aspect.
					MediaUtils.startUCrop(this, 602, cameraUri, cropUri, 1, 1, true);
					break;
				case 601:
					// The gallery result carries the picked image's URI in the returned intent.
					Uri localUri = data.getData();
					MediaUtils.startUCrop(this, 602, localUri, cropUri, 1, 1, true);
					break;
				case 602:
					cleanupTempImage();
					break;
			}
		}
	}

	/**
	 * saveAvatarFromUri decodes the crop file into a bitmap before it starts its thread, so
	 * deleting the file right afterwards does not affect the save or the upload.
	 */
	private void cleanupTempImage() {
		saveAvatarFromUri();
		String path = AppConfig.IMAGE_FLODER_PATH + photoTimestamp + ".png";
		FileUtlis.deleteFile(path);
	}

	private void saveAvatarFromUri() {
		// A new timestamp names the written copy, so the upload path built later differs from the
		// crop file that cleanupTempImage deletes.
		final String timestamp = "" + System.currentTimeMillis();
		Bitmap imageBitmap = null;
		if (cropUri != null) {
			// The stream is closed by try-with-resources; an IOException or a failed decode leaves
			// imageBitmap null, which leads to the failure toast.
			try (InputStream inputStream = currentActivity.getContentResolver().openInputStream(cropUri)) {
				imageBitmap = BitmapFactory.decodeStream(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (imageBitmap != null) {
			progressDialog.show();
			final Bitmap avatarBitmap = imageBitmap;
			// The file write runs off the UI thread; the upload and every dialog or toast change
			// go back through runOnUiThread. The bitmap is recycled once it has been written.
			new Thread() {
				@Override
				public void run() {
					try {
						ImageLoaderUtil.saveBitmapToFile(currentActivity, avatarBitmap, timestamp);
						avatarBitmap.recycle();
						currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String filePath = AppConfig.IMAGE_FLODER_PATH + timestamp + ".png";
								// The progress dialog stays visible here; the upload callbacks
								// dismiss it.
								uploadAvatar(filePath);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								showToast(R.string.select_photo_fail);
							}
						});
					}
				}
			}.start();
		} else {
			showToast(R.string.select_photo_fail);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Opening important news marks the push list as read, stores the start date in seconds
			// (milliseconds / 1000) and hides the dot at once rather than waiting for onResume.
			case R.id.my_important_news:
				startActivity(new Intent(currentActivity, FiveImportNewsActivity.class));
				AnimationUtil.setActivityAnimation(currentActivity, 0);
				SharePreferenceHelper.setPushListReaded(currentActivity, true);
				SharePreferenceHelper.setPushListStartDate(currentActivity, System.currentTimeMillis() / 1000);
				importantNewsIndicator.setVisibility(View.GONE);
				break;
			case R.id.my_follow_layout:
				startActivity(new Intent(currentActivity, MyDetailPropertyActivity.class));
				AnimationUtil.setActivityAnimation(currentActivity, 0);
				break;
			case R.id.my_sync_layout:
				checkLoginThenSync();
				break;
		}
	}

	/**
	 * Shows the dot only while the stored read flag is false; it runs on every onResume so a
	 * change made elsewhere appears.
	 */
	private void refreshImportantNewsIndicator() {
		boolean isRead = SharePreferenceHelper.getPushListReaded(currentActivity);
		importantNewsIndicator.setVisibility(isRead ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshImportantNewsIndicator();
	}

	/**
	 * Option 0 opens the camera and option 1 the album. When checkPerms returns true the launch
	 * happens at once; otherwise permissionCallback launches it after the request.
	 */
	private void showPhotoOptionDialog() {
		DialogUtils.getInstance(currentActivity).showAlertDialogOption(getString(R.string.open_camera),
				getString(R.string.open_gallery), true, new DialogUtils.OnAlertDialogOptionListener() {
					@Override
					public void onClickOption(int option) {
						switch (option) {
							case 0: // camera
								useCamera = true;
								// Set before launching so the camera file name and the later crop
								// path agree.
								photoTimestamp = System.currentTimeMillis();
								if (checkPerms(new String[] { Manifest.permission.CAMERA })) {
									MediaUtils.startCamera(MyFragment2.this, 600, photoTimestamp + ".jpg");
								}
								break;
							case 1: // choose an album
								useCamera = false;
								if (checkPerms(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE })) {
									MediaUtils.selectImageFromAlbum(MyFragment2.this, 601);
								}
								break;
						}
					}
				});
	}

	/**
	 * Upload avatar
	 *
	 * @param thumPath local path of the cropped image
	 */
	private void uploadAvatar(String thumPath) {
		if (StringUtils.isEmpty(thumPath)) {
			showToast(R.string.thumb_isnull);
			return;
		}

		// Uploads under the current member id; progress reports in onLoading are ignored.
		CTMediaCloudRequest.getInstance().uploadAccountThumb(AccountUtils.getMemberId(currentActivity), thumPath, ThumbEntity.class,
				new UploadSubscriber<ThumbEntity>() {
					@Override
					public void onLoading(long total, long current) {

					}

					@Override
					public void onSuccess(ThumbEntity thumbEntity) {
						progressDialog.dismiss();
						// Updates the stored account copy with the returned thumb URL instead of
						// fetching the account again.
						AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
						accountEntity.setThumb(thumbEntity.getThumb());
						imageLoader.displayImage(thumbEntity.getThumb(), userIcon);
						saveAccountAndNotify(accountEntity);
						trackAccountModify("thumb", thumbEntity.getThumb());
					}

					@Override
					public void onFailure(Throwable e) {
						progressDialog.dismiss();
						showToast(R.string.requestfail);
					}
				});
	}

	private void saveAccountAndNotify(AccountEntity accountEntity) {
		AccountUtils.setAccountEntity(currentActivity, accountEntity);
		// Posting LoginAccountEntity(LOGIN, true) after saving lets EventBus subscribers reload
		// the updated account.
		EventBus.getDefault().post(new LoginAccountEntity(LoginType.LOGIN, true));
	}

	private void showSyncConfirmDialog() {
		// Style settings read by showFiveAlertDialog; only the positive button starts
		// ThemeSyncHelper.syncTheme.
		Bundle params = new Bundle();
		params.putSerializable("messageBold", Boolean.FALSE);
		params.putSerializable("positiveBold", Boolean.TRUE);
		params.putSerializable("positiveColor", getResources().getColor(R.color.color_3487E5));
		params.putSerializable("negativeBold", Boolean.FALSE);
		params.putSerializable("negativeColor", getResources().getColor(R.color.color_666666));
		DialogUtils.getInstance(currentActivity).showFiveAlertDialog(R.string.sync_theme_dialog_message, com.zt.player.R.string.ok, R.string.no, params, new DialogUtils.OnAlertDialogListener() {
			@Override
			public void onNegativeClick(Dialog dialog, View v) {
				dialog.dismiss();
			}

			@Override
			public void onPositiveClick(Dialog dialog, View v) {
				dialog.dismiss();
				ThemeSyncHelper.syncTheme(currentActivity);
			}
		});
	}

	private void checkLoginThenSync() {
		// Theme sync requires login; guests are sent to the login screen and no dialog is shown.
		if (!ActivityUtils.isLogin(currentActivity)) {
			ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
		} else {
			showSyncConfirmDialog();
		}
	}

	/**
	 * Sends one TA MODIFY event for the member with a single extra, such as ("thumb", new URL).
	 */
	private void trackAccountModify(String key, String value) {
		TRSUserAccount account = new TRSUserAccount(AccountUtils.getMemberId(currentActivity));
		account.addExtra(key, value);
		TA.getInstance().onEvent(TRSAccountEventType.MODIFY, account);
	}

	@Override
	public void onTabResumeFragment() {
		super.onTabResumeFragment();
	}
}
