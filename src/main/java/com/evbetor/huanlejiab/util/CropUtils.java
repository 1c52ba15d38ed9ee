/*
 * Starts the uCrop image cropper with app-themed options. buildUri makes a destination file URI
 * under App.ImgPath, named by the current time in milliseconds. Each start method builds a UCrop
 * from the source and destination URIs, applies one of two option presets and launches it from an
 * activity or a fragment with the caller's request code. The cropped result then comes back
 * through that caller's onActivityResult.
 */
package com.evbetor.huanlejiab.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.base.BaseFragment;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.Date;

public class CropUtils {
	/**
	 * Colors are resolved once, when the class loads, through App.getInstance(). The App instance
	 * must exist before this class is first touched, and later resource changes are not picked up.
	 */
	private static int white = App.getInstance().getResources().getColor(R.color.white);
	private static int theme = App.getInstance().getResources().getColor(R.color.theme_color);
	private static int text = App.getInstance().getResources().getColor(R.color.text_color);
	/**
	 * Overwritten by every buildUri call, so it only holds the most recent destination.
	 */
	private static Uri uri;

	public static Uri buildUri() {
		File file = new File(App.ImgPath);
		// Two calls within the same millisecond produce the same file name.
		String name = new Date().getTime() + ".jpg";
		uri = Uri.fromFile(file).buildUpon().appendPath(name).build();
		L.e("crop", uri.toString());
		return uri;
	}

	public static void startCropBGActivity(Activity thiss, Uri sourceUri, Uri destinationUri, int requestCode) {
		UCrop uCrop = UCrop.of(sourceUri, destinationUri);
		// With a 1.0625:1 ratio and a 320 width cap, the output is at most about 320x301, since
		// 320 / 1.0625 ≈ 301.
		intiBgCrop(uCrop, 320, 340);
		uCrop.start(thiss, requestCode);
	}

	public static void startCropBackActivity(Activity thiss, Uri sourceUri, Uri destinationUri, int requestCode) {
		UCrop uCrop = UCrop.of(sourceUri, destinationUri);
		intiCrop(uCrop, 500, 500);
		uCrop.start(thiss, requestCode);
	}

	public static void startCropBackFmt(Context thiss, BaseFragment baseFragment, Uri sourceUri, Uri destinationUri, int requestCode) {
		UCrop uCrop = UCrop.of(sourceUri, destinationUri);
		intiCrop(uCrop, 300, 300);
		uCrop.start(thiss, baseFragment, requestCode);
	}

	/**
	 * Square 1:1 crop shown with a circular dimmed overlay and no frame or grid, saved as JPEG at
	 * quality 100 and capped at maxW by maxH.
	 */
	private static void intiCrop(UCrop uCrop, int maxW, int maxH) {
		uCrop.withAspectRatio(1f, 1f);
		uCrop.withMaxResultSize(maxW, maxH);
		UCrop.Options opt = new UCrop.Options();
		opt.setCompressionFormat(Bitmap.CompressFormat.JPEG);//设置裁剪后图片的保存格式
		// The three arguments set the gestures for uCrop's scale, rotate and aspect-ratio tabs in
		// that order, so the rotate tab allows no gestures.
		opt.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);//在工具栏手势控制
		opt.setCompressionQuality(100);//设置裁剪后图片的质量
		opt.setShowCropFrame(false);//隐藏边框
		opt.setShowCropGrid(false);//隐藏9宫格
		opt.setCircleDimmedLayer(true);//开启圆形裁剪
		opt.setMaxScaleMultiplier(5.0f);//最大缩放比例
		opt.setHideBottomControls(false);//底部按钮打开
		opt.setActiveWidgetColor(theme);//选中控件的颜色
		opt.setToolbarColor(white);//顶部工具栏背景色
		opt.setToolbarWidgetColor(text);//顶部工具栏文字色
		opt.setStatusBarColor(theme);//状态栏的颜色
		uCrop.withOptions(opt);
	}

	private static void intiBgCrop(UCrop uCrop, int maxW, int maxH) {
		// Differs from intiCrop only in the non-square ratio, the visible crop frame and the
		// absence of the circular overlay.
		uCrop.withAspectRatio(1.0625f, 1f);
		uCrop.withMaxResultSize(maxW, maxH);
		UCrop.Options opt = new UCrop.Options();
		opt.setCompressionFormat(Bitmap.CompressFormat.JPEG);//设置裁剪后图片的保存格式
		opt.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);//在工具栏手势控制
		opt.setCompressionQuality(100);//设置裁剪后图片的质量
		opt.setShowCropFrame(true);//显示边框
		opt.setShowCropGrid(false);//隐藏9宫格
		opt.setMaxScaleMultiplier(5.0f);//最大缩放比例
		opt.setHideBottomControls(false);//底部按钮打开
		opt.setActiveWidgetColor(theme);//选中控件的颜色
		opt.setToolbarColor(white);//顶部工具栏背景色
		opt.setToolbarWidgetColor(text);//顶部工具栏文字色
		opt.setStatusBarColor(theme);//状态栏的颜色
		uCrop.withOptions(opt);
	}
}
