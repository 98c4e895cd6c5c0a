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

import com.bumptech.glide.request.g_2;
import com.bumptech.glide.request.j.c_2;
import com.bumptech.glide.request.j.j;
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
     * Private, so getInstance is the only way to get an engine.
     */
    private GlideImageEngine() {
    }

    private static GlideImageEngine INSTANCE;

    public static GlideImageEngine getInstance() {
        // Lazily creates one shared instance. The null check is repeated inside the lock so that
        // two first callers do not each create one.
        if (INSTANCE == null) {
            synchronized (GlideImageEngine.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GlideImageEngine();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        com.bumptech.glide.b.D(context)
                .x()
                .q(url)
                .l1(imageView);
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Folder thumbnails use the literals 180x180 and 0.5f with the placeholder drawable. The
        // bitmap given to u is shown with 8-pixel rounded corners.
        com.bumptech.glide.b.D(context)
                .u()
                .q(url)
                .y0(180, 180)
                .h()
                .I0(0.5f)
                .a(new g_2().z0(R.drawable.picture_image_placeholder))
                .i1(new c_2(imageView) {
                    @Override
                    protected void u(Bitmap bitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        // RoundedBitmapDrawable takes the radius in pixels, not dp.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Grid cells use the literals 200x200 and the same placeholder drawable.
        com.bumptech.glide.b.D(context)
                .q(url)
                .y0(200, 200)
                .h()
                .a(new g_2().z0(R.drawable.picture_image_placeholder))
                .l1(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        com.bumptech.glide.b.D(context)
                .q(url)
                .l1(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, ImageCompleteCallback callback) {
        // The callback is optional. Each hook checks it for null, with g reporting onShowLoading
        // and m and u reporting onHideLoading.
        com.bumptech.glide.b.D(context)
                .u()
                .q(url)
                .i1(new j<Bitmap>(imageView) {
                    @Override
                    public void g(@Nullable Drawable placeholder) {
                        super.g(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    public void m(@Nullable Drawable errorDrawable) {
                        super.m(errorDrawable);
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    protected void u(@Nullable Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        // A null bitmap changes nothing: both views keep their visibility and
                        // content.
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
                                // Opens at scale 0, centred on source point (0,0), with no
                                // rotation. Double-tap zooms at 2 dpi over 100 ms.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                            } else {
                                // 普通图片
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        com.bumptech.glide.b.D(context)
                .u()
                .q(url)
                .i1(new j<Bitmap>(imageView) {
                    @Override
                    protected void u(@Nullable Bitmap resource) {
                        // Same long-image handling as the callback overload, so both must be
                        // changed together.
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
