/*
 * A full-screen activity that pages through image URLs in a ViewPager and, on request, fetches an
 * image's file into a local cache folder. onCreate reads the title, a single path and an optional
 * path list from the intent extras, then initView wires the buttons, builds the adapter and jumps
 * to the page of the starting path. For each page, the adapter decodes the cache file named after
 * the URL's last segment when that file exists, and otherwise fetches the bitmap over HTTP.
 * loadedPaths records which URLs the tv_yuantu button has handled. Whenever that set changes, a
 * fresh adapter is installed so the pages are rebuilt, and currentPage, which the page listener
 * keeps updated, is used to restore the position.
 */
package com.zenlator.jtgj.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.account.AppConfig;
import com.zenlator.jtgj.net.FileDownloader;
import com.zenlator.jtgj.net.HttpCallbacks;
import com.zenlator.jtgj.net.HttpUtil;
import com.zenlator.jtgj.view.TouchImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageViewer extends AppCompatActivity {
    private ImageView backButton, fullImageView;
    private Context context;
    private TextView originalButton, titleView, pageCountView;
    private ViewPager viewPager;
    private ImagePagerAdapter adapter;
    private String title = "";
    private String imagePath;
    private ImageLoader imageLoader;
    /**
     * Holds the URLs in page order. onCreate replaces it with the intent's list, or with a list
     * built from the single path.
     */
    ArrayList<String> paths = new ArrayList<>();
    /**
     * Holds the URLs the tv_yuantu button has processed. instantiateItem checks it to choose how
     * to decode a page, and the button ignores taps for any URL already in it.
     */
    ArrayList<String> loadedPaths = new ArrayList<>();
    /**
     * Total page count as text, e.g. "5" for five URLs, appended after the slash in the counter.
     */
    private String pageCountText;
    /**
     * Cache folder under the app's external files directory. It ends in "/" so a file name can be
     * appended directly.
     */
    private String cacheDir = "";
    /**
     * Index of the page the pager last reported through onPageScrolled; the button and the
     * re-positioning loops read it.
     */
    int currentPage = 0;

    private void initView() {
        originalButton = (TextView) findViewById(R.id.tv_yuantu);
        originalButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A URL already in loadedPaths is ignored, which also blocks repeat taps while its
                // download runs.
                if (loadedPaths.contains(paths.get(currentPage))) {
                    return;
                }
                File file = new File(cacheDir + paths.get(currentPage).substring(paths.get(currentPage).lastIndexOf("/") + 1));
                // When the file is already cached, no download is needed: marking the URL and
                // installing a new adapter makes the pager rebuild its pages through the
                // loadedPaths branch.
                if (file.exists()) {
                    loadedPaths.add(paths.get(currentPage));
                    adapter = new ImagePagerAdapter();
                    viewPager.setAdapter(adapter);
                    // 重新定位到当前页
                    for (int i = 0; i < paths.size(); i++) {
                        // setAdapter sends the pager back to page 0, so the current URL is
                        // searched for and reselected. The first matching index wins: with paths
                        // [a, b, a] and currentPage 2, the pager lands on page 0 and the counter
                        // reads "1/3".
                        if (paths.get(currentPage).equals(paths.get(i))) {
                            viewPager.setCurrentItem(i);
                            pageCountView.setText((i + 1) + "/" + pageCountText);
                            break;
                        }
                    }
                    return;
                }
                // The URL is neither marked nor cached, so the file is fetched.
                downloadCurrentImage();

            }
        });
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this::onBackClick);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setOnClickListener(this::onTitleClick);
        pageCountView = (TextView) findViewById(R.id.tv_count);
        // The counter is hidden for a single image and shown for two or more. An empty list leaves
        // the visibility set in the layout.
        if (paths != null && paths.size() == 1) {
            pageCountView.setVisibility(View.GONE);
        } else {
            if (paths != null && paths.size() >= 1) {
                pageCountView.setVisibility(View.VISIBLE);
            }
        }
        fullImageView = (ImageView) findViewById(R.id.imageview_iv_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Every URL is removed from the ImageLoader cache before the pager's first pages are
        // built.
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                imageLoader.removeBitmapFromCache(paths.get(i));
            }
        }
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Tapping the full image view or the pager closes the viewer, as the back button and the
        // title also do.
        fullImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageViewer.this.finish();
            }
        });
        viewPager.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageViewer.this.finish();
            }
        });
        if (paths != null) {
            //不缓存
            for (int i = 0; i < paths.size(); i++) {
                imageLoader.removeBitmapFromCache(paths.get(i));
            }
            for (int i = 0; i < paths.size(); i++) {
                // Opens on the first page whose URL equals the starting path and writes its
                // counter, e.g. "2/4". If the path is null or not in the list, the pager stays on
                // page 0 and the counter keeps its layout text.
                if (imagePath != null && imagePath.equals(paths.get(i))) {
                    viewPager.setCurrentItem(i);
                    pageCountView.setText((i + 1) + "/" + pageCountText);
                    break;
                }
            }
        }

    }

    /**
     * Downloads the current page's URL into the cache folder behind a cancelable progress dialog.
     * On success it rebuilds the pager; on error it unmarks the URL.
     */
    private void downloadCurrentImage() {
        ProgressDialog pop = new ProgressDialog(context);
        pop.setCanceledOnTouchOutside(true);
        pop.setCancelable(true);
        pop.setMessage("请稍后...");
        pop.show();
        // The URL is captured once, so the error handler removes the same URL that was added,
        // whichever page is current by then.
        String path = paths.get(currentPage);
        // The path is marked before the result is known and unmarked on error. Taps on the
        // original button while it is marked return early.
        loadedPaths.add(path);
        // Builds the same folder path as cacheDir; mkdirs creates any missing parent folders.
        String pathDir = getExternalFilesDir(null) + "/jtgj/.chatFile/";
        File file1 = new File(pathDir);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File cacheFile = new File(pathDir + path.substring(path.lastIndexOf("/") + 1));
        // Any existing file with the same name is deleted first, so the download writes a fresh
        // copy.
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        FileDownloader.getInstance().download(context, path, pathDir, path.substring(path.lastIndexOf("/") + 1), new FileDownloader.DownloadListener2() {
            @Override
            public void onProgress(int current) {
            }

            @Override
            public void onError(Exception exception) {
                Log.e("onDownloadFailed", "" + exception);
                // The UI changes are posted with runOnUiThread. Removing the URL from loadedPaths
                // lets the button work for it again, and then the dialog is closed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadedPaths.remove(path);
                        Toast.makeText(context, "下载失败,文件已过期", Toast.LENGTH_SHORT).show();
                        pop.dismiss();
                    }
                });
            }

            @Override
            public void onComplete(File file) {
                // On success the URL stays marked, and a new adapter makes every page decode
                // again. The loop reselects the page that is current at completion, which may
                // differ from the downloaded one if the user swiped in the meantime.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new ImagePagerAdapter();
                        viewPager.setAdapter(adapter);
                        // 重新定位到当前页
                        for (int i = 0; i < paths.size(); i++) {
                            if (paths.get(currentPage).equals(paths.get(i))) {
                                viewPager.setCurrentItem(i);
                                pageCountView.setText((i + 1) + "/" + pageCountText);
                                break;
                            }
                        }
                        pop.dismiss();
                    }
                });

            }
        });

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // The counter is refreshed only once scrolling settles, e.g. "3/5" after reaching the
            // third of five pages.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                pageCountView.setText((currentPage + 1) + "/" + paths.size());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (viewPager != null) {
                viewPager.invalidate();
            }
            // During a drag, position is the leftmost visible page, so currentPage matches the
            // shown page only after scrolling stops.
            currentPage = position;
        }

        @Override
        public void onPageSelected(int position) {
        }
    };

    private void onBackClick(View v) {
        finish();
    }

    private void onTitleClick(View v) {
        finish();
    }

    /**
     * requestWindowFeature must run before any content is set, so the title removal and
     * full-screen flags come before super.onCreate and setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        context = this;
        // cacheDir is set before initView because the adapter builds cache file paths from it.
        cacheDir = getExternalFilesDir(null) + "/jtgj/.chatFile/";
        imageLoader = ImageLoader.getInstance();

        // Assumes the extras are present; "title" and "path" may be absent, in which case they
        // come back as null.
        Bundle bundle = this.getIntent().getExtras();
        this.title = bundle.getString("title");

        this.imagePath = bundle.getString("path");
        paths = bundle.getStringArrayList("paths");
        try {
            // Without a "paths" list, the viewer shows only the single "path", or no pages at all
            // when that is missing too, giving a count text of "1" or "0".
            if (paths != null) {
                pageCountText = paths.size() + "";
            } else {
                paths = new ArrayList<String>();
                if (this.imagePath != null) {
                    paths.add(imagePath);
                }
                pageCountText = paths.size() + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView needs paths, pageCountText, cacheDir and imageLoader to be set already.
        initView();

        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //不缓存
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                imageLoader.removeBitmapFromCache(paths.get(i));
            }
        }
    }

    /**
     * Builds one page per URL. Each page is a freshly inflated view that is added to the container
     * and returned as its own key.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated with no parent and attached below with addView, because instantiateItem is
            // expected to add the page view to the container itself.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.image_viewer_item, null);
            TouchImageView imageView = (TouchImageView) view.findViewById(R.id.iv_image);

            imageView.setOnClickListener(this::onImageClick);
            {
                // There are four cases, set by whether the cache file exists and whether the URL
                // is marked. Cached and marked uses decodeScaledBitmap at screen size. Cached only
                // uses decodeBitmap. Marked only uses decodeScaledBitmap on the cache path.
                // Neither fetches over HTTP and scales the result with scaleBitmap to 400 by 600.
                if (new File(cacheDir +
                        paths.get(position).substring(paths.get(position).lastIndexOf("/") + 1)).exists()) {
                    if (loadedPaths.contains(paths.get(position))) {
                        imageView.setImageBitmap(AppConfig.decodeScaledBitmap(cacheDir + paths.get(position).substring(paths.get(position).lastIndexOf("/") + 1), StringUtils2.getScreenWidth(), StringUtils2.getScreenHeight()));
                    } else {
                        imageView.setImageBitmap(AppConfig.decodeBitmap(cacheDir
                                + paths.get(position).substring(paths.get(position).lastIndexOf("/") + 1)));
                    }
                } else {
                    if (loadedPaths.contains(paths.get(position))) {
                        imageView.setImageBitmap(AppConfig.decodeScaledBitmap(cacheDir + paths.get(position).substring(paths.get(position).lastIndexOf("/") + 1), StringUtils2.getScreenWidth(), StringUtils2.getScreenHeight()));
                    } else {
                        // The fetch is asynchronous. The view is set only for a non-null bitmap,
                        // and a failure only shows a toast.
                        HttpUtil.getString(context, paths.get(position), new HttpCallbacks.BitmapCallback() {
                            @Override
                            public void onFailure(okhttp3.Call call, Exception exception) {
                                Toast.makeText(context, "图片加载失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(AppConfig.scaleBitmap(bitmap, 400, 600));
                                }
                            }
                        });
                    }
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private void onImageClick(View v) {
            ImageViewer.this.finish();
        }
    }
}
