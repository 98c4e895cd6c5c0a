/*
 * Switches the app's skin by loading a skin APK through SkinLoader. Each choice places an APK in
 * the app's private files directory, either from external storage or from bundled assets, then
 * asks SkinLoader to load it asynchronously. On success the screen shows a toast and closes, and
 * the asset paths also send an update-theme broadcast. Resetting clears the stored skin path and
 * the loader's resources, starts WelcomeActivity and ends the process. The grid lists four
 * seasonal skins, each with a use button that loads its matching asset file.
 */
package com.ixronix.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.WelcomeActivity;
import com.ixronix.dh.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SkinActivity extends Activity {
    private Context context;

    private ImageView backButton;
    private TextView resetText;
    private GridView skinGrid;
    private SkinGridAdapter gridAdapter;
    private TextView skin1Text;
    private TextView skin2Text;
    private TextView skin3Text;
    private TextView skin4Text;
    private TextView skin5Text;
    private TextView skin6Text;
    /**
     * The three arrays are parallel: index i in icons, names and file names describes the same
     * skin. The grid's count comes from seasonIcons, so all three must keep the same length.
     */
    private final int[] seasonIcons = {
            R.drawable.skin_res_chun_icon,
            R.drawable.skin_res_xia_icon,
            R.drawable.skin_res_qiu_icon,
            R.drawable.skin_res_dong_icon
    };
    private final String[] seasonNames = {"春", "夏", "秋", "冬"};
    /**
     * Index 0 is used by the grid and nowhere else; the text views tv_skin4 to tv_skin6 use
     * indexes 1 to 3.
     */
    private final String[] skinFileNames = {
            "Skin_res_chun.apk","skin_res_xia.apk","skin_res_qiu.apk","skin_res_dong.apk"
    };

    /**
     * One listener serves the back button, the reset text and all six skin text views, dispatching
     * on view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_skin1:
                    loadAssetSkin();
                    break;
                case R.id.tv_skin2:
                    loadSkinFromStorage();
                    break;
                // Same steps as tv_reset: clear the saved path and the loader's resources, request
                // WelcomeActivity, then call System.exit. Ending the process means no in-memory
                // skin state survives.
                case R.id.tv_skin3:
                    SkinManager.getInstance(context).clearSkin();
                    SkinLoader.getInstance(context).skinResources = null;
                    startActivity(new Intent(context, WelcomeActivity.class));
                    System.exit(0);
                    break;
                case R.id.tv_skin4:
                    loadSkinFile(skinFileNames[1]);
                    break;
                case R.id.tv_skin5:
                    loadSkinFile(skinFileNames[2]);
                    break;
                case R.id.tv_skin6:
                    loadSkinFile(skinFileNames[3]);
                    break;
                case R.id.tv_reset:
                    SkinManager.getInstance(context).clearSkin();
                    SkinLoader.getInstance(context).skinResources = null;
                    startActivity(new Intent(context, WelcomeActivity.class));
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hands dh/Skin_res.apk on external storage to CommonUtils.copyToFilesDir under the name
     * skin.apk, then loads files/skin.apk if it exists. The existence check can also pass on a
     * skin.apk written earlier, including one from loadAssetSkin.
     */
    private void loadSkinFromStorage(){
        File file = new File(Environment.getExternalStorageDirectory() + "/dh/" + "Skin_res.apk");
        CommonUtils.copyToFilesDir("skin.apk", file, context);
        final File skinFile = new File(context.getFilesDir(), "skin.apk");
        if(skinFile.exists()){
            SkinLoader.getInstance(context).loadSkin(skinFile.getAbsolutePath(), new SkinLoader.LoadCallback() {
                @Override
                public void onLoadStart() {
                    Log.d("yzy","startloadSkin");
                }
                @Override
                public void onLoadSuccess() {
                    Log.d("yzy","loadSkinSuccess");
                    Toast.makeText(context, "更换成功", Toast.LENGTH_SHORT).show();
                    // Runs on the main thread, because the loader calls onLoadSuccess from
                    // onPostExecute.
                    finish();
                }
                @Override
                public void onLoadFail() {
                    // Failure is only logged; the screen stays open and shows no message.
                    Log.d("yzy","loadSkinFail");
                }
            });
        }
    }

    /**
     * Works like loadSkinFromStorage but keeps the given file name. For example, skin_res_xia.apk
     * is taken from dh/ on external storage and loaded from files/skin_res_xia.apk. Unlike the
     * asset paths, success sends no update-theme broadcast.
     */
    private void loadSkinFile(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory() + "/dh/" + fileName);
        CommonUtils.copyToFilesDir("" + fileName, file, context);
        final File skinFile = new File(context.getFilesDir(), fileName);
        if(skinFile.exists()){
            SkinLoader.getInstance(context).loadSkin(skinFile.getAbsolutePath(), new SkinLoader.LoadCallback() {
                @Override
                public void onLoadStart() {
                    Log.d("yzy","startloadSkin");
                }
                @Override
                public void onLoadSuccess() {
                    Log.d("yzy","loadSkinSuccess");
                    Toast.makeText(context, "更换成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
                @Override
                public void onLoadFail() {
                    Log.d("yzy","loadSkinFail");
                }
            });
        }
    }

    /**
     * Copies the bundled asset skin/Skin_res.apk over files/skin.apk and loads it. If opening the
     * asset fails, the exception is printed, but loading still goes ahead when an older skin.apk
     * exists.
     */
    private void loadAssetSkin() {
        final com.ixronix.skin.SkinLoader loader = com.ixronix.skin.SkinLoader.getInstance(context);
        final File skinFile = new File(context.getFilesDir() + "/skin.apk");

        try {
            AssetManager am = this.getAssets();
            InputStream is = null;
            is = am.open("skin/Skin_res.apk");
            copyStream(is, skinFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (skinFile.exists()) {
            loader.loadSkin(skinFile.getAbsolutePath(), new com.ixronix.skin.SkinLoader.LoadCallback() {
                @Override
                public void onLoadStart() {
                    Log.d("yzy", "startloadSkin");
                }

                @Override
                public void onLoadSuccess() {
                    Log.d("yzy", "loadSkinSuccess");
                    // Sent after the loader has stored skinResources in onPostExecute, so
                    // receivers that read it see the new skin.
                    context.sendBroadcast(new Intent("com.ixronix.updatetheme"));
                    Toast.makeText(context, "更换成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onLoadFail() {
                    Log.d("yzy", "loadSkinFail");
                }
            });
        }

    }

    /**
     * Same as loadAssetSkin but for any file under the skin asset folder, keeping its name in the
     * files directory. The grid's use buttons call it.
     */
    private void loadAssetSkinFile(String fileName) {
        final com.ixronix.skin.SkinLoader loader = com.ixronix.skin.SkinLoader.getInstance(context);
        final File skinFile = new File(context.getFilesDir() + "/" + fileName);

        try {
            AssetManager am = this.getAssets();
            InputStream is = null;
            is = am.open("skin/" + fileName);
            copyStream(is, skinFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (skinFile.exists()) {
            loader.loadSkin(skinFile.getAbsolutePath(), new com.ixronix.skin.SkinLoader.LoadCallback() {
                @Override
                public void onLoadStart() {
                    Log.d("yzy", "startloadSkin");
                }

                @Override
                public void onLoadSuccess() {
                    Log.d("yzy", "loadSkinSuccess");
                    context.sendBroadcast(new Intent("com.ixronix.updatetheme"));
                    Toast.makeText(context, "更换成功", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onLoadFail() {
                    Log.d("yzy", "loadSkinFail");
                }
            });
        }
    }

    /**
     * The views must exist in the layout that onCreate sets before calling this.
     */
    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        resetText = (TextView) findViewById(R.id.tv_reset);
        skinGrid = (GridView) findViewById(R.id.grid);

        resetText.setOnClickListener(clickListener);

        gridAdapter = new SkinGridAdapter();
        skinGrid.setAdapter(gridAdapter);

        skin1Text = (TextView) findViewById(R.id.tv_skin1);
        skin2Text = (TextView) findViewById(R.id.tv_skin2);
        skin3Text = (TextView) findViewById(R.id.tv_skin3);
        skin4Text = (TextView) findViewById(R.id.tv_skin4);
        skin5Text = (TextView) findViewById(R.id.tv_skin5);
        skin6Text = (TextView) findViewById(R.id.tv_skin6);
        skin1Text.setOnClickListener(clickListener);
        skin2Text.setOnClickListener(clickListener);
        skin3Text.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        skin4Text.setOnClickListener(clickListener);
        skin5Text.setOnClickListener(clickListener);
        skin6Text.setOnClickListener(clickListener);
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. On an IOException during the copy, the partial
     * output is deleted so the later exists check fails. On FileNotFoundException nothing is
     * deleted, so an older file with that name stays.
     */
    public void copyStream(InputStream input, File output) {
        try {
            OutputStream out = new FileOutputStream(output);
            byte[] buf = new byte[8 * 1024];
            int len = 0;
            // A read can return fewer bytes than the buffer holds, so each pass writes only len
            // bytes.
            while ((len = input.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
            }
            out.close();
            input.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
            output.delete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_activity);

        // Set before bindViews because adapter rows and the click handlers read it.
        context = this;
        bindViews();
    }

    /**
     * One cell per seasonal skin; position indexes the three parallel arrays.
     */
    private class SkinGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return seasonIcons.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SkinGridHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.skin_grid_item, null);
                holder = new SkinGridHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.useButton = (TextView) convertView.findViewById(R.id.tv_use);
                convertView.setTag(holder);
            } else {
                holder = (SkinGridHolder) convertView.getTag();
            }

            holder.iconView.setImageResource(seasonIcons[position]);
            holder.descText.setText(seasonNames[position]);
            // A fresh listener is attached on every bind, so a recycled cell loads the skin for
            // its current position.
            holder.useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   loadAssetSkinFile(skinFileNames[position]);
                }
            });

            return convertView;
        }
    }

    private class SkinGridHolder {
        ImageView iconView;
        TextView descText;
        TextView useButton;
    }
}
