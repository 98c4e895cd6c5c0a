/*
 * Turns chat text into styled text. Bracketed emoticon codes become inline drawables, looked up by
 * name in GlobalVariable's paired name and string tables. An image message's file name becomes a
 * 100 by 100 thumbnail of that file under /dh/ on external storage. The Context given at
 * construction supplies resources for both.
 */
package com.ixronix.myspark.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ixronix.ContactsPlus.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class FaceUtil {

	Context context;
	public FaceUtil(Context context){
		this.context = context; 
	}
	/**
	 * 转化表情为编码*/
	public String convertFace(String msg){
		
		
		// msg is not read; the result is always an empty string.
		return "";
		
	}
	/**
	 * 解析消息内容*/
	public SpannableString parseFace(String msg){
		// Stays null for null or empty msg. Every '[' is recorded first, then each is paired with
		// the next ']' after it. For 'hi[smile]', the code 'smile' gives span 2 to 9; if the table
		// holds '[smile]', those seven characters show as one image. In 'a[b[c]' both brackets
		// close at the same ']', so only the inner code 'c' can match.
		SpannableString msgContent = null;
		List<Integer> faceList = new ArrayList<Integer>();
		int current = 0;
		if(msg!=null&&!msg.equals("")){
			msgContent = new SpannableString(msg);
			System.out.println(msgContent);
			while(msg.indexOf("[", current)>=0){
				current = msg.indexOf("[", current);
				faceList.add(current);
				current = current+1;
			}
			for(int i=0;i<faceList.size();i++){
				current = faceList.get(i);
				int end = msg.indexOf("]",current);
				// A '[' always comes before the ']' found from it, so end is above 0 exactly when
				// a closing bracket exists.
				if(end>0){
					String face = msg.substring(current+1, end);
					String drawableStr = this.getFaceFile(face);
					System.out.println(face);
					try {
						// Codes not in the table give '' and stay as plain text. A null table
						// entry is skipped through the catch.
						if(drawableStr.equals("")){
							continue;
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
						continue;
					}
					// Resolves the drawable by its resource name in this app's package.
					int resId = context.getResources().getIdentifier(drawableStr, "drawable", context.getPackageName());
					Drawable d = context.getResources().getDrawable(resId);
					// The image is 20dp wide starting at 0, and runs from 2dp to 22dp vertically.
					d.setBounds(0,StringUtil.dip2px(context,2),
							StringUtil.dip2px(context,20),StringUtil.dip2px(context,22));//这里设置图片的大小

					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					msgContent.setSpan(span, current,end+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				
			}
		}
		return msgContent;
	}
	
	/**
	 * Linear search that wraps key in brackets and returns the string at the same index of
	 * FACES_STATIC_STR, or '' when no name matches.
	 */
	private String getFaceFile(String key){
		String str = "";
		String emotionName = "["+key+"]";
		for(int i=0;i<GlobalVariable.FACES_STATIC_NAME.length;i++){
			if(emotionName.equals(GlobalVariable.FACES_STATIC_NAME[i])){
				str = GlobalVariable.FACES_STATIC_STR[i];
				break;
			}
		}
		
		return str;
	}
	/**
	 * 解析图片消息内容*/
	public SpannableString parseImage(String msg){
		// msg must be non-null; it is both the shown text and a file name under /dh/. If the file
		// cannot be decoded, the plain text is returned without a span.
		SpannableString msgContent = null;
		msgContent = new SpannableString(msg);
		String imagePath = Environment.getExternalStorageDirectory() + "/dh/"+msg;
		Bitmap imageBmp = BitmapFactory.decodeFile(imagePath);
		if(null!=imageBmp){
			int width = imageBmp.getWidth();  
	        int height = imageBmp.getHeight();  
	        // 设置想要的大小  
	        int newWidth = 100;  
	        int newHeight = 100;  
	        // 计算缩放比例  
	        float scaleWidth = ((float) newWidth) / width;  
	        float scaleHeight = ((float) newHeight) / height;  
	        // 取得想要缩放的matrix参数  
	        Matrix matrix = new Matrix();  
	        matrix.postScale(scaleWidth, scaleHeight);  
	        // 得到新的图片  
	        Bitmap newbmp = Bitmap.createBitmap(imageBmp, 0, 0, width, height,  
	                matrix, true); 
			BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), newbmp);
			bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
			ImageSpan span = new ImageSpan(bmpDrawable, ImageSpan.ALIGN_BASELINE);
			// The single image span covers the whole text.
			msgContent.setSpan(span, 0, msg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return msgContent;
	}
}
