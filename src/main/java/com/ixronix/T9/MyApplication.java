/*
 * Application that keeps a shared list of T9 items for other components and starts T9Service when
 * the process is created.
 */
package com.ixronix.T9;

import android.app.Application;
import android.content.Intent;

import java.util.List;

public class MyApplication extends Application {
    private List<T9Item> images;

    public List<T9Item> getImages() {
        return images;
    }

    public void setImages(List<T9Item> images) {
        this.images = images;
    }

	@Override
	public void onCreate(){
		System.out.println("开始了");
		startService(new Intent(this,T9Service.class));
		
	}
}
