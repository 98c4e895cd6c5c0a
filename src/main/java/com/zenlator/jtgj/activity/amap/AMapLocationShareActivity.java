/*
 * Shows a live location-sharing map where each participant's latest position is drawn as a marker,
 * and the marker icon carries that person's avatar and contact name. initData checks location
 * permission and GPS, and starts locating through LocationShareManager once GPS is on. initView
 * then registers a listener whose callbacks keep shareModels keyed by sender id and redraw every
 * marker. The camera moves to the user's own position once, on the first redraw that includes it.
 * Back navigation asks for confirmation before quitting the share, and onDestroy stops locating.
 */
package com.zenlator.jtgj.activity.amap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.application.WZApplication;
import com.zenlator.jtgj.config.AppConfig;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.LocationShareModel;
import com.zenlator.jtgj.util.LocationShareManager;

import java.util.HashMap;

public class AMapLocationShareActivity extends BaseActivity {
    private LocationManager locationManager;
    @BindView(R.id.amap)
    MapView mapView;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    /**
     * Last read state of the GPS provider; it is read again when the user returns from the
     * location settings screen.
     */
    private boolean gpsEnabled = false;
    /**
     * Latest model per sender user id, and the only data refreshMarkers draws from.
     */
    private HashMap<String, LocationShareModel> shareModels = new HashMap<>();
    /**
     * Avatars already loaded, keyed by user id, so later redraws reuse them instead of loading
     * again.
     */
    private HashMap<String, Drawable> avatarDrawables = new HashMap<>();
    private LocationShareModel currentShare;
    /**
     * Stays true until the first redraw that centers the camera on the user's own marker; while
     * true it also lets local updates replace currentShare.
     */
    private boolean followCamera = true;
    private AMap aMap;
    /**
     * Set by refreshMarkers from the markers it draws; it stays null until a sender other than the
     * user has appeared.
     */
    private String otherUserId;
    private String selfUserId;
    private MyDB db;
    /**
     * Links the settings screen launched in checkLocationService to the result handled in
     * onActivityResult.
     */
    private final int locationRequestCode = 500;

    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(activity).setTitle("提示").setMessage((CharSequence) "确定要结束位置共享吗?").setCancelable(false)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    // Quits using the other user id last recorded by refreshMarkers and the
                    // conversation type held by currentShare.
                    LocationShareManager.getInstance().quitLocationShare(otherUserId, currentShare.convType);
                    finish();
                }).show();
    }

    private void checkLocationService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests apply only from API 23 on, and this request uses code 22
            // rather than locationRequestCode.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                // 如果没有权限, 动态申请权限
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 22);
            }
        }

        // The dialog can't be cancelled, so its only way out is the settings screen, whose result
        // comes back to onActivityResult; skipping it while finishing avoids showing a dialog on a
        // closing activity.
        if (!gpsEnabled && !activity.isFinishing()) {
            new QMUIDialog.MessageDialogBuilder(activity).setTitle("提示").setMessage((CharSequence) "本页面需开启位置服务以获取位置信息")
                    .setCancelable(false).addAction("去开启", (dialog, index) -> {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, locationRequestCode);
            }).show();
        }

    }

    private void initData() {
        db = new MyDB(WZApplication.context);
        selfUserId = userInfo.getUserId();
        currentShare = new LocationShareModel();
        // get GPS service
        locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
        // check GPS is enable?
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // Both branches run the permission and GPS check, but locating starts here only when GPS
        // is already on; otherwise onActivityResult starts it once GPS is enabled.
        if (gpsEnabled) {
            checkLocationService();
            LocationShareManager.getInstance().startLocating();
        } else {
            checkLocationService();
        }
    }

    private void initView() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // getMap works only after mapView.onCreate, which onCreate calls before initView.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        }

        // Each callback first updates shareModels, keyed by sendUser, and then redraws all
        // markers. onLocationRequesting redraws without changing the data.
        LocationShareManager.getInstance().setShareListener(new LocationShareManager.LocationShareListener() {
            @Override
            public void onLocationRequesting(LocationShareModel model) {
                refreshMarkers();
            }

            @Override
            public void onLocationJoined(LocationShareModel model) {
                shareModels.put(model.sendUser, model);
                refreshMarkers();
            }

            @Override
            public void onLocalLocationUpdate(LocationShareModel model) {
                shareModels.put(model.sendUser, model);
                // Example: the first local update sets currentShare, and the following
                // refreshMarkers clears followCamera, so later local updates no longer replace
                // currentShare.
                if (followCamera) {
                    currentShare = model;
                }
                refreshMarkers();
            }

            @Override
            public void onRealLocationReceived(LocationShareModel model) {
                shareModels.put(model.sendUser, model);
                refreshMarkers();
            }

            @Override
            public void onLocationQuit(LocationShareModel model) {
                shareModels.remove(model.sendUser);
                refreshMarkers();
            }
        });
    }

    private void refreshMarkers() {
        // Every marker is removed and rebuilt from shareModels, so a sender removed on quit
        // disappears on this redraw.
        aMap.clear();
        Log.e("MapSize", "" + shareModels.size());
        for (String str : shareModels.keySet()) {
            ContactModel contactModel= db.selectContactByUserId(shareModels.get(str).sendUser);
            // A sender with no stored contact gets a null name, which createInfoWindowView shows
            // as a default label.
            String xm = contactModel == null ? null : contactModel.getXm();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(createInfoWindowView(xm,str));
            Log.e("XM:", "" + xm);
            Marker marker = aMap.addMarker(new MarkerOptions().position(shareModels.get(str).lonlat).icon(bitmapDescriptor));
            marker.showInfoWindow();
            // The camera moves at zoom 18 only once, on the first redraw that contains the user's
            // own entry, and afterwards it is left where the user puts it.
            if (followCamera && shareModels.get(str).sendUser.equals(selfUserId)) {
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(shareModels.get(selfUserId).lonlat, 18);
                aMap.animateCamera(cu);
                followCamera = false;
            }

            // With several other senders, HashMap iteration order decides which id ends up in
            // otherUserId.
            if (!shareModels.get(str).sendUser.equals(selfUserId)) {
                otherUserId = str;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == locationRequestCode) {
            // If GPS is still off, the dialog shows again, so the user is asked until GPS is
            // enabled.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (gpsEnabled) {
                LocationShareManager.getInstance().startLocating();
            } else {
                checkLocationService();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_location_share);
        ButterKnife.bind(this);
        // MapView needs the activity lifecycle forwarded to it, here and in the overrides below.
        mapView.onCreate(savedInstanceState);

        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        LocationShareManager.getInstance().stopLocating();
        // Clears the manager's sharing flag along with stopping location updates.
        LocationShareManager.getInstance().mIsSharing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    public View createInfoWindowView(String sendName,String userId) {
        // The avatar URL is the server URL plus a fixed path plus the user id.
        String imageUrl = AppConfig.serverUrl + "/redirect/files/head/byid/hd/" + userId;
        Log.e("Url", imageUrl);
        View view = getLayoutInflater().inflate(R.layout.location_share_window, null);
        ImageView badge = (ImageView) view.findViewById(R.id.badge);
        // Glide loads asynchronously, so the bitmap made from this view right away may still show
        // the placeholder. The drawable cached in onResourceReady is used on the next redraw.
        if (avatarDrawables.get(userId) == null) {
            Glide.with(this).load(imageUrl).error(R.drawable.contact_mr).placeholder(R.drawable.contact_mr).diskCacheStrategy(DiskCacheStrategy.DATA).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide still apply the error or loaded image to the
                    // badge itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    avatarDrawables.put(userId, resource);
                    return false;
                }
            }).into(badge);
        } else {
            badge.setImageDrawable(avatarDrawables.get(userId));
        }

        TextView name = (TextView) view.findViewById(R.id.title);

        if (null != sendName) {
            name.setText(sendName);
            Log.e("TVXM:",name.getText().toString());
        } else {
            name.setText("用户");
        }

        return view;
    }
}
