/*
 * Builds xUtils HTTP requests and loads images into ImageViews with Glide. The GET overloads all
 * end in the five-argument get, and the POST overloads pass through addCommonInfo. Both add a
 * token header when isToken is true and User.isLogin() holds, mark the request as JSON content,
 * and copy non-empty map values: into the query string for GET and into the body for POST. The
 * protected post and get pass the params to L.e, then start the call with x.http() and return its
 * Cancelable to the caller. The image helpers differ only in placeholder, crop, corner rounding
 * and cross-fade.
 */
package com.evbetor.huanlejiab.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.User;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class X {

    /**
     * Defaults isToken to true, so the token header is added whenever User.isLogin() holds.
     */
    public static <T> Callback.Cancelable post(String mothod, Map<String, String> stringMap,
                                               Callback.CommonCallback<T> callBack) {
        return post(mothod, stringMap, true, callBack);
    }

    /**
     * Map values become body parameters through addCommonInfo; pass isToken false to leave out the
     * token header even when logged in.
     */
    public static <T> Callback.Cancelable post(String mothod, Map<String, String> stringMap, boolean isToken,
                                               Callback.CommonCallback<T> callBack) {
        RequestParams params = new RequestParams(mothod);
        return post(addCommonInfo(params, stringMap, isToken), callBack);
    }


    /**
     * Query-string GET with the token enabled and no extra headers.
     */
    public static <T> Callback.Cancelable get(String mothod, Map<String, String> stringMap,
                                              Callback.CommonCallback<T> callBack) {
        return get(mothod, stringMap, true, null, callBack);
    }

    public static <T> Callback.Cancelable get(String mothod, Map<String, String> stringMap, boolean isToken,
                                              Callback.CommonCallback<T> callBack) {
        return get(mothod, stringMap, isToken, null, callBack);
    }

    /**
     * Same as get with the token enabled, plus each non-empty headMap entry added as a request
     * header.
     */
    public static <T> Callback.Cancelable getToHead(String mothod, Map<String, String> stringMap, Map<String, String> headMap,
                                                    Callback.CommonCallback<T> callBack) {
        return get(mothod, stringMap, true, headMap, callBack);
    }

    /**
     * Every get overload ends here. Entries with null or empty values are dropped from both maps,
     * so {page=1, kw=""} sends only page=1.
     */
    public static <T> Callback.Cancelable get(String mothod, Map<String, String> stringMap, boolean isToken,
                                              Map<String, String> headMap,
                                              Callback.CommonCallback<T> callBack) {
        RequestParams params = new RequestParams(mothod);
        if (isToken && User.isLogin()) {
            params.addHeader("token", User.getInstance().getToken());
        }
        params.setAsJsonContent(true);
        if (stringMap != null && !stringMap.isEmpty()) {
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    params.addQueryStringParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        if (headMap != null && !headMap.isEmpty()) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    params.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return get(params, callBack);
    }

    /**
     * Changes and returns the same params object it is given. Unlike get, values become body
     * parameters, and empty values are skipped here too.
     */
    public static RequestParams addCommonInfo(RequestParams params, Map<String, String> stringMap, boolean isToken) {
        if (isToken && User.isLogin()) {
            params.addHeader("token", User.getInstance().getToken());
        }
        params.setAsJsonContent(true);
        if (stringMap != null && !stringMap.isEmpty()) {
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }

        }

        return params;
    }

    /**
     * Logs before the request is handed to xUtils, whose worker thread then uses the params. The
     * returned handle lets the caller cancel the request.
     */
    protected static <T> Callback.Cancelable post(RequestParams params,
                                                  Callback.CommonCallback<T> callBack) {
        L.e("post   " + params.toString());
        return x.http().post(params, callBack);
    }


    /**
     * Mirrors the protected post but starts a GET through x.http().
     */
    protected static <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callBack) {
        L.e("get   " + params.toString());
        return x.http().get(params, callBack);
    }


    /**
     * errorId is used as the placeholder shown while loading; the image fades in and is
     * center-cropped to fill targetImg.
     */
    public static void setImg(Context context, ImageView targetImg, String url, int errorId) {
        Glide.with(context).load(url).placeholder(errorId).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().into(targetImg);
    }

    /**
     * No crop or transition; the default background color shows until the load finishes.
     */
    public static void setImgviews(Context context, ImageView targetImg, String url) {
        Glide.with(context).load(url).placeholder(R.color.ic_default_bg_color).into(targetImg);
    }

    /**
     * Uses R.drawable.ic_head_df as the placeholder.
     */
    public static void setHeadImg(Context context, ImageView targetImg, String url) {
        setHeadImg(context, targetImg, url, R.drawable.ic_head_df);
    }

    /**
     * dontAnimate turns off Glide's transition, so the placeholder is replaced without a fade.
     */
    public static void setHeadImg(Context context, ImageView targetImg, String url, int errorId) {
        Glide.with(context).load(url).placeholder(errorId).dontAnimate().centerCrop().into(targetImg);
    }

    /**
     * Plain load with no placeholder, transform or transition.
     */
    public static void setImgs(Context context, ImageView targetImg, String url) {
        Glide.with(context).load(url).into(targetImg);
    }

    /**
     * Loads a resource id rather than a URL, with a fade and center-crop.
     */
    public static void setLocalImg(Context context, ImageView targetImg, int resId) {
        Glide.with(context).load(resId).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().into(targetImg);
    }

    public static void setLocalImgs(Context context, ImageView targetImg, int resId) {
        Glide.with(context).load(resId).into(targetImg);
    }

    /**
     * Loads a Uri with the same fade and center-crop as setLocalImg.
     */
    public static void setUriImg(Context context, ImageView targetImg, Uri resId) {
        Glide.with(context).load(resId).transition(DrawableTransitionOptions.withCrossFade()).centerCrop().into(targetImg);
    }

    /**
     * Defaults the placeholder to R.color.ic_default_bg_color.
     */
    public static void setImg(Context context, ImageView targetImg, String url) {
        setImg(context, targetImg, url, R.color.ic_default_bg_color);
    }

    /**
     * Fades in over a white placeholder without center-cropping.
     */
    public static void setImgNotCrop(Context context, ImageView targetImg, String url) {
        Glide.with(context).load(url).placeholder(R.color.white).transition(DrawableTransitionOptions.withCrossFade()).into(targetImg);
    }

    public static void setRadiusImg(Context context, ImageView targetImg, String url, int radius) {
        setRadiusImg(context, targetImg, url, radius, R.color.ic_default_bg_color);
    }

    /**
     * CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped bitmap that
     * fills the view; radius goes through DensityUtils.dp2px before it is used as the corner size.
     */
    public static void setRadiusImg(Context context, ImageView targetImg, String url, int radius, int errorId) {
        Glide.with(context).
                load(url).placeholder(errorId).
                transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(radius))).into(targetImg);
    }

    /**
     * FitCenter keeps the whole image visible, then the corners of the fitted bitmap are rounded.
     */
    public static void setRadiusImgNotCrop(Context context, ImageView targetImg, String url, int radius) {
        Glide.with(context).load(url).placeholder(R.color.ic_default_bg_color)
                .transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(radius)))
                .transition(DrawableTransitionOptions.withCrossFade()).into(targetImg);
    }

    /**
     * File variant of the crop-then-round load, with no placeholder.
     */
    public static void setRadiusImg(Context context, ImageView targetImg, File url, int radius) {
        Glide.with(context).load(url).
                transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(radius))).into(targetImg);
    }

    /**
     * Rounds all four corners, the same as setRadiusImg with the default placeholder.
     */
    public static void setRadiusTopImg(Context context, ImageView targetImg, String url, int radius) {
        setRadiusImg(context, targetImg, url, radius);
    }

    public static void setRadiusImg(Context context, ImageView targetImg, String url) {
        // Default radius of 4, which setRadiusImg still passes through DensityUtils.dp2px.
        int radius = 4;
        setRadiusImg(context, targetImg, url, radius);
    }

    public static void setRadiusImg(Context context, ImageView targetImg, File url) {
        int radius = 4;
        setRadiusImg(context, targetImg, url, radius);
    }

    /**
     * Downloads to filepath and reports progress to callBack. It sends no token header and, unlike
     * the other builders, keeps entries whose value is empty.
     */
    public static <T> Callback.Cancelable down(String mothod, String filepath, Map<String, String> stringMap,
                                               Callback.ProgressCallback<T> callBack) {
        RequestParams params = new RequestParams(mothod);
        // 设置断点续传
        params.setAutoResume(true);
        params.setLoadingUpdateMaxTimeSpan(500);
        params.setSaveFilePath(filepath);
        if (stringMap != null && !stringMap.isEmpty()) {
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        // Calls x.http() directly, bypassing the protected get helper.
        Callback.Cancelable cancelable = x.http().get(params, callBack);
        return cancelable;
    }

    /**
     * Sends one file as the multipart part "file". The token header is added whether or not
     * User.isLogin() holds, and non-empty map values are also sent as body parameters.
     */
    public static <T> Callback.Cancelable upLoad(String mothod, Map<String, String> stringMap, File file,
                                                 Callback.CommonCallback<T> callBack) {
        RequestParams params = new RequestParams(mothod);
        params.addHeader("token", User.getInstance().getToken());
        if (stringMap != null && !stringMap.isEmpty()) {
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        params.addBodyParameter("file", file);
        params.setMultipart(true);
        // Both timeouts are 60 * 1000 = 60000 ms, or one minute.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        return post(params, callBack);
    }

    /**
     * Multi-file upload; files must be non-null. addCommonInfo gets isToken false and a null map,
     * so it only sets JSON content and no token header is sent.
     */
    public static <T> Callback.Cancelable upLoad(String mothod, Map<String, String> stringMap, List<File> files,
                                                 Callback.CommonCallback<T> callBack) {
        RequestParams params = new RequestParams(mothod);
        params = addCommonInfo(params, null, false);
        // Parts are named by position, so two files become files[0] and files[1].
        for (int i = 0; i < files.size(); i++) {
            params.addBodyParameter("files[" + i + "]", files.get(i));
        }
        if (stringMap != null && !stringMap.isEmpty()) {
            for (Map.Entry<String, String> entry : stringMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        params.setMultipart(true);
        return post(params, callBack);
    }

}
