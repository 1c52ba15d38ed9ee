/*
 * Runs the in-app update flow for a VersionBean. It builds the APK path from the app name and
 * version number, deletes any old file and shows a prompt. Confirming downloads the APK through
 * X.down with a progress popup, then installs it and calls doEnter. Declining or a failed download
 * calls doSkip for optional updates and doCancel for forced ones. An optional update whose
 * apiVersion matches the stored skipVersionCode is skipped at once, without showing the prompt.
 */
package com.evbetor.huanlejiab.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.base.BaseActivity;
import com.evbetor.huanlejiab.bean.VersionBean;
import com.evbetor.huanlejiab.popup.DownloadProgressPop;
import com.evbetor.huanlejiab.popup.MaterialPopup;

import java.io.File;

import org.xutils.common.Callback;

public class UpApk {
	public static void up(final BaseActivity activity, final VersionBean bean, final UpApkCallback upApkCallback) {
		// The path is App.FilePath plus "<app name><verNum>.apk". An existing file is deleted so
		// the download always starts fresh.
		final String path = App.FilePath + File.separator + App.getInstance().getResources().getString(R.string.app_name) + bean.getBody().getVerNum() + ".apk";
		File file = new File(path);
		if (file.exists()) FileUtils.deleteFile(file);
		MaterialPopup materialPopup = new MaterialPopup(activity);
		materialPopup.setTitle("发现新版本");
		materialPopup.setMessage(TextUtils.isEmpty(bean.getBody().getMemo()) ? "是否下载更新?" : bean.getBody().getMemo());
		materialPopup.setPositiveButton("确认", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				materialPopup.dismiss();
				X.down(bean.getBody().getUrl(), path, New.map(), new Callback.ProgressCallback<File>() {
					@Override
					public void onWaiting() {
					}

					// Created in onStarted. onLoading and onSuccess use it without a null check,
					// so they rely on onStarted having run first.
					DownloadProgressPop progressDialog;

					@Override
					public void onStarted() {
						progressDialog = new DownloadProgressPop(activity);
						progressDialog.setBackPressEnable(false);
						progressDialog.showPopupWindow();
					}

					@Override
					public void onLoading(long total, long current, boolean isDownloading) {
						// Integer division runs before the float conversion, so sizes are whole
						// megabytes: 5,767,168 bytes (5.5 MB) shows as 5.00M. The percentage uses
						// double division, so 2,883,584 of that total shows 50.
						float totalSize = total / 1024 / 1024;
						int percentage = (int) ((double) current * 100.0 / (double) total);
						float currentSize = current / 1024 / 1024;
						progressDialog.setCurrentPress(percentage);
						progressDialog.setMessage(percentage + "%");
						progressDialog.setTotalSize(String.format("%.2fM/%.2fM", currentSize, totalSize));
					}


					@Override
					public void onSuccess(File result) {
						progressDialog.dismiss();
						installAPK(upApkCallback,activity,result);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// May still be null if the error arrives before onStarted.
						if (progressDialog != null) progressDialog.dismiss();
						// As the popup's own buttons: an optional update is skipped, a forced one cancelled.
						if (bean.getBody().getIsFource() == 0) {
							upApkCallback.doSkip();
						} else {
							upApkCallback.doCancel();
						}
					}

					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onFinished() {
					}
				});
			}
		});
		materialPopup.setTounchOutside(false);
		if (bean.getBody().getIsFource() == 0) {
			materialPopup.setNegativeButton("暂不更新", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Remembers the declined apiVersion, so the check below skips later prompts
					// for that same version without asking.
					SPHelper.put("skipVersionCode", bean.getBody().getApiVersion());
					materialPopup.dismiss();
					upApkCallback.doSkip();
				}
			});
		} else {
			materialPopup.setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					materialPopup.dismiss();
					upApkCallback.doCancel();
				}
			});
		}
		if (bean.getBody().getIsFource() == 0) {
			// The default "0" stands for no version skipped yet.
			if (SPHelper.get("skipVersionCode", "0").equals(bean.getBody().getApiVersion())) {
				upApkCallback.doSkip();
			}else{
				materialPopup.setBackPressEnable(true);
				materialPopup.showPopupWindow();
			}
		}else{
			// For a forced update, back press and outside touch are both disabled, so only the two
			// buttons close the prompt.
			materialPopup.setBackPressEnable(false);
			materialPopup.showPopupWindow();
		}
	}


	private static void installAPK(UpApkCallback upApkCallback,BaseActivity activity,File file) {
		// Called before the installer starts, so the callback runs even if startActivity then
		// fails.
		upApkCallback.doEnter();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 判断是否是AndroidN以及更高的版本
		if (Build.VERSION.SDK_INT >= 24) {
			Uri contentUri;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			contentUri = FileProvider.getUriForFile(activity, "com.yunzhanghu.aic.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		activity.startActivity(intent);
	}

	/**
	 * Outcome of up(): doEnter when installation starts, doSkip when an optional update is
	 * declined, remembered as skipped or fails, and doCancel when a forced update is declined or
	 * fails.
	 */
	public interface UpApkCallback {
		void doCancel();

		void doSkip();

		void doEnter();
	}
}
