/*
 * Supplies the picture selector library's ImageEngine with Glide-backed loaders, through one
 * shared instance obtained from getInstance. Each method starts a request with Glide.with(context)
 * and sends the result either straight into the ImageView or into a custom target that
 * post-processes the bitmap. The folder loader wraps the bitmap in a rounded drawable. The two
 * preview loaders decide per bitmap whether to show it in the ImageView or in the
 * SubsamplingScaleImageView, and make exactly one of the two visible. No state is kept between
 * calls apart from the singleton itself.
 */
package com.zenlator.jtgj.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.ImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.zenlator.jtgj.R;

/**
 * @Description: GlideEngine
 */
public class GlideImageEngine implements ImageEngine {
    /**
     * Private so that instances come only from getInstance.
     */
    private GlideImageEngine() {
    }

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static GlideImageEngine INSTANCE;

    /**
     * Checks for null once without the lock and again inside it, so threads racing on the first
     * call still create a single engine, and later calls skip synchronization.
     */
    public static GlideImageEngine getInstance() {
        if (INSTANCE == null) {
            synchronized (GlideImageEngine.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlideImageEngine();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * asGif forces GIF decoding, so a URL that does not decode as a GIF fails rather than loading
     * as a still image.
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * The request is fixed at 180x180 and then halved by sizeMultiplier(0.5f), so Glide decodes
     * and center-crops to about 90x90 pixels, with the placeholder shown until the bitmap arrives.
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    // Replaces the default of setting the raw bitmap: the result is wrapped in a
                    // RoundedBitmapDrawable with an 8-pixel corner radius and set on the view
                    // directly.
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Decodes at a fixed 200x200 and center-crops to fill it whatever the cell's real size, with
     * the same placeholder as the folder thumbnails.
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    /**
     * No size override or placeholder, so Glide sizes the request from the ImageView's own layout.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Reports progress to the optional callback: onShowLoading when the request starts, then
     * onHideLoading on failure or once a bitmap arrives. The callback may be null, and every call
     * to it is guarded.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, ImageCompleteCallback callback) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // Loading is hidden before the bitmap is checked, so a null resource still
                        // ends the loading state but leaves the visibility of both views
                        // unchanged.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            //是长图
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            // Exactly one of the two views is shown: the subsampling view for a
                            // long image, the ImageView otherwise.
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            // The settings are applied on every load because the same view is
                            // reused. The state passed to setImage gives scale 0, center (0,0) and
                            // orientation 0 instead of keeping any earlier viewport.
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * Makes the same long-image decision as the callback overload, but without loading
     * notifications; onLoadStarted and onLoadFailed keep ImageViewTarget's default handling.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // A null bitmap leaves both views as they were.
                        if (resource != null) {
                            //是长图
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }
}
