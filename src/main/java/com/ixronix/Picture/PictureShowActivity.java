/*
 * A full-screen picture viewer for one conversation. onCreate reads the user name, starting file
 * and group flag from the intent, gathers existing .png and .jpg paths from the group or chat
 * records into imagePaths, and only then builds the views. Three views share that list and a
 * current position: a ViewPager of zoomable pages, a thumbnail Gallery kept in step with the
 * pager, and an ImageSwitcher that changes picture on horizontal swipes and toggles the Gallery on
 * a tap. Tapping a page or the back button closes the activity.
 */
package com.ixronix.Picture;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.BitmapUtils;

import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.slide.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PictureShowActivity extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory, AdapterView.OnItemClickListener {
	private Context context;
	private Gallery gallery;
	private ImageSwitcher imageSwitcher;
	/**
	 * Last page reported by onPageScrolled or chosen in the gallery; it is -1 until either
	 * happens, and onItemClick compares against it to skip re-selecting the page already shown.
	 */
	private int currentPosition = -1;
	private ViewPager viewPager;
	private PagerImageAdapter pagerAdapter;
	private GalleryAdapter galleryAdapter;
	private HashMap<Integer, ImageView> imageViews;
	private int[] imageResources = { R.drawable.index1, R.drawable.index2,
			R.drawable.index3 };
	private String userName;
	private String fileName;
	private final String TAG = "PictureShowActivity";
	private ContactDatabase dbHelper;
	private ImageLoader imageLoader;
	/**
	 * Filled once in onCreate before initViews, then read by both adapters and by the swipe
	 * handler.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private boolean isViewVisible = true;
	/**
	 * Index shared by the gallery selection and the ImageSwitcher; the swipe handler wraps it to
	 * stay within 0 to size-1.
	 */
	private int currentIndex = 0;
	private ImageView backButton;
	private boolean isGroup = false;
	/**
	 * Linear search by string equality that returns the first match, or 0 when the file is absent,
	 * so an unknown starting file opens at the first picture.
	 */
	private int indexOf(String file, ArrayList<String> imagePaths) {
		int rl = 0;
		for (int i = 0; i < imagePaths.size(); i++) {
			String temp = imagePaths.get(i);
			if (temp.equals(file)) {
				rl = i;
				break;
			}
		}
		return rl;
	}

	/**
	 * Keeps a row only when its Text contains .png or .jpg and names a file that exists on disk,
	 * in cursor order. The finally block closes the database even when the query throws; after an
	 * exception imagePaths keeps whatever was added before it.
	 */
	private void loadGroupImages() {
		try {
			ContactDatabase.openDatabase();
			// Quotes in the name are doubled so the value stays inside the SQL literal
			String where = "GroupName ='" + String.valueOf(userName).replace("'", "''") + "'";
			Cursor cursor = dbHelper.queryGroupRecords(where);
			if( cursor.moveToFirst() ) {
				do {
					String text = cursor.getString( cursor.getColumnIndex( "Text" ) );
					if ( text != null && ( text.contains( ".png" ) || text.contains( ".jpg" )) && new File( text ).exists() ) {
						imagePaths.add( text );
					}
				} while( cursor.moveToNext() );
			}
			cursor.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			ContactDatabase.closeDatabase();
		}
	}

	/**
	 * Same filtering as loadGroupImages, applied to chat records matched on the Name column.
	 */
	private void loadContactImages() {
		try {
			ContactDatabase.openDatabase();
			// Quotes in the name are doubled so the value stays inside the SQL literal
			String where = "Name ='" + String.valueOf(userName).replace("'", "''") + "'";
			Cursor cursor = dbHelper.queryChatRecords( where );
			if( cursor.moveToFirst() ) {
				do {
					String text = cursor.getString( cursor.getColumnIndex( "Text" ) );
					if ( text != null && ( text.contains( ".png" ) || text.contains( ".jpg" )) && new File( text ).exists() ) {
						imagePaths.add( text );
					}
				} while( cursor.moveToNext() );
			}
			cursor.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			ContactDatabase.closeDatabase();
		}
	}
	
	private void initViews() {
		viewPager = findViewById(R.id.viewpager);
		gallery = findViewById(R.id.gallery);
		backButton = findViewById(R.id.iv_back);

		// The gallery adapter takes its count at construction, so imagePaths must already be
		// loaded at this point.
		galleryAdapter = new GalleryAdapter(this, imagePaths.size());

		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);
		imageSwitcher = findViewById(R.id.imageswitcher);
		imageSwitcher.setFactory( this );
		imageSwitcher.setOnTouchListener(touchListener);
		// With no pictures the switcher stays empty and currentIndex stays 0.
		if( imagePaths.size() > 0 ) {
			currentIndex = indexOf( fileName ,imagePaths );
			gallery.setSelection( currentIndex );
			imageSwitcher.setImageDrawable(BitmapUtils.getDrawableFromPath( imagePaths.get( currentIndex ), context));
		}
		imageSwitcher.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				if( isViewVisible ) {
					gallery.setVisibility( View.GONE );
					isViewVisible = false;
				} else {
					gallery.setVisibility( View.VISIBLE );
					isViewVisible = true;
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				PictureShowActivity.this.finish();
			}
		});

		// The pager is built after the gallery, and the gallery selection is repeated at the end
		// so both start on the same picture.
		pagerAdapter = new PagerImageAdapter();
		viewPager.setAdapter( pagerAdapter );
		viewPager.setOnPageChangeListener( pageChangeListener );
		viewPager.setCurrentItem( currentIndex );
		gallery.setSelection( currentIndex );
	}

	@Override
	public View makeView() {
		// Factory the ImageSwitcher uses for the views it alternates between; each one fills the
		// frame on black and fits the picture inside without cropping.
		ImageView i = new ImageView(this);
		i.setBackgroundColor(Color.BLACK);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return i;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userName = getIntent().getStringExtra("user");
		fileName = getIntent().getStringExtra("file");
		isGroup = getIntent().getBooleanExtra( "isGroup", false );
		Log.v(TAG,userName + "  " +fileName);
		setContentView(R.layout.picture_show_activity);
		context = this;
		imageLoader = ImageLoader.getInstance();
		dbHelper = new ContactDatabase( context );
		if( isGroup ) {
			loadGroupImages();
		} else {
			loadContactImages();
		}
		initViews();
		
		
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Syncing only when the pager comes to rest keeps the gallery from moving on every
			// frame of a swipe.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				gallery.setSelection(viewPager.getCurrentItem(), true);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (viewPager != null) {
				viewPager.invalidate();
			}
			// Records the left page of the pair being scrolled, which equals the shown page once
			// scrolling stops.
			currentPosition = position;

		}

		@Override
		public void onPageSelected(int position) {
		}

	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A tap on the thumbnail already shown does nothing.
		if (currentPosition == arg2)
			return;
		currentPosition = arg2;
		viewPager.setCurrentItem(arg2);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	class PagerImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated view itself as the page key, so an identity
			// check is enough here and destroyItem can remove that object directly.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View v = LayoutInflater.from(context).inflate( R.layout.image_item, null );
			TouchImageView iv = v.findViewById(R.id.iv_image);
			iv.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View view ) {
					PictureShowActivity.this.finish();
				}} );
			// The path at this position and the page's TouchImageView are passed to the shared
			// ImageLoader, and the page is added to the container right after.
			imageLoader.loadImage( imagePaths.get( position ), iv );
			container.addView( v );
			return v;
		}

	}

	public class GalleryAdapter extends BaseAdapter {
		private Context context;
		int itemBackground;
		private int count;

		public GalleryAdapter(Context context, int count) {
			this.context = context;
			this.count = count;
			imageViews = new HashMap<Integer, ImageView>(count);
			// Reads the theme's gallery item background once so every thumbnail gets the same
			// frame.
			TypedArray typedArray = obtainStyledAttributes(R.styleable.Gallery1);
			itemBackground = typedArray.getResourceId(
					R.styleable.Gallery1_android_galleryItemBackground, 0);
			typedArray.recycle();
		}

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// count is imagePaths.size() taken at construction, so while the list is unchanged
			// position % count equals position.
			ImageView imageView = imageViews.get(position % count);
			if (imageView == null) {
				imageView = new ImageView(context);
				// Thumbnails come from loadScaledBitmap with 100 and 100 as its size arguments and
				// are stretched with FIT_XY into a 75 by 100 dp cell, converted to pixels for the
				// screen density.
				imageView.setImageBitmap( BitmapUtils.loadScaledBitmap( context, imagePaths.get( position ), 100, 100 ) );

				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setLayoutParams(new Gallery.LayoutParams(DensityUtil.dipToPx(context, 75), DensityUtil.dipToPx(context, 100)));
				imageView.setBackgroundResource(itemBackground);

			}
			return imageView;
		}

	}
	
	/**
	 * Pointer x at ACTION_DOWN and at ACTION_UP; only their difference decides the gesture.
	 */
	private float downX,upX;

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			boolean result=false;
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Returning true on ACTION_DOWN is what lets the switcher receive the matching
				// ACTION_UP.
				downX = event.getX();
				return true;
			}
			if(event.getAction()==MotionEvent.ACTION_UP)
			{
				upX=event.getX();
				// Nothing to switch to, but the gesture is still consumed.
				if(imagePaths.isEmpty())
					return true;
				// The threshold is 100 raw pixels, not dp. Example: down at 200 and up at 350
				// gives 150, a rightward swipe that shows the previous picture.
				if(upX-downX>100)
				{
					//上一张图片
					currentIndex = currentIndex == 0 ? imagePaths.size(): currentIndex;
					currentIndex--;
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
					imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right));
					imageSwitcher.setImageDrawable(BitmapUtils.getDrawableFromPath( imagePaths.get( currentIndex ), context));
					gallery.setSelection( currentIndex );
					result= true;
				}
				else if(downX-upX>100)
				{
					//下一张图片
					currentIndex = currentIndex == imagePaths.size() - 1 ? 0 : currentIndex + 1;
					imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_left));
					imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right));
					imageSwitcher.setImageDrawable(BitmapUtils.getDrawableFromPath( imagePaths.get( currentIndex ), context));
					gallery.setSelection( currentIndex );
					result= true;
				}
				else
				{
					//未达到轮播
					view.performClick();
					result= true;
				}
			}
			return result;
		}
	};
}
