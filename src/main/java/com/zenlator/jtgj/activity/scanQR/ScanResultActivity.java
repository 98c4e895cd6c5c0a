/*
 * Runs a camera scan and acts on the text it returns. onCreate asks for the camera permission
 * where the platform requires it at run time, then launches the capture screen. The permission
 * callback either starts the same scan or closes the screen with a toast. When the scan returns,
 * text beginning with http opens in a web view, other text goes back to the caller, and a
 * cancelled scan just closes this screen.
 */
package com.zenlator.jtgj.activity.scanQR;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.client.android.CaptureActivity2;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.webH5.WebViewActivity;
import com.zenlator.jtgj.base.BaseActivity;

public class ScanResultActivity extends BaseActivity {
    /**
     * The permission callback ignores other request codes, and onActivityResult checks
     * REQUEST_CODE_SCAN only for successful results.
     */
    private static final int REQUEST_CODE_SCAN = 100;
    private static final int REQUEST_CODE_PERMISSION = 110;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_result);
            /*
             * 动态权限
             */
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION);
                } else {
                    startScanner();
                }
            } else {
                startScanner();
            }

    }

    private void startScanner() {
        Intent iScan = new Intent(this, CaptureActivity2.class);
        iScan.putExtra("use_defualt_isbn_activity", true);
        startActivityForResult(iScan, REQUEST_CODE_SCAN);
    }

    @Override
    public int checkSelfPermission(@NonNull String permission) {
        return super.checkSelfPermission(permission);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                String scanStr = data.getStringExtra("CaptureIsbn");
                // An empty or missing scan string leaves this screen open, showing only its own
                // layout.
                if (!TextUtils.isEmpty(scanStr)) {
                    // The prefix test also matches https. Text like abc123 instead goes back to
                    // the caller under scanResult with RESULT_OK.
                    if (scanStr.startsWith("http")) {
                            Intent intent = new Intent(this, WebViewActivity.class);
                            intent.putExtra("url", scanStr);
                            startActivity(intent);
                        finish();
                    } else {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("scanResult", scanStr);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }

                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // An empty grantResults means the request was interrupted and is treated as a denial.
            // Then the toast shows, the scanner never starts and this screen closes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanner();
            } else {
                Toast.makeText(this,"请手动打开摄像头权限",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
