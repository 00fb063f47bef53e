/*
 * Picks a random file from a directory and decodes it as a bitmap scaled down to about the
 * requested size. It falls back to the launcher icon when the directory is missing or empty, or
 * when the chosen file cannot be decoded. A bounds-only pass fills outWidth and outHeight,
 * setInSampleSize turns them into a power-of-two sample factor, and a second pass decodes the
 * pixels at that factor.
 */
package com.yy.user.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.user.R;

import java.io.File;
import java.util.Random;

public class ImageUtils {
	/**
	 * 随机从源目录获取图片资源
	 * @param context
	 * @param pictureDir	源目录
	 * @param expextWidth	需要的图片宽度
	 * @param expextHeight	需要的图片高度
	 * @return
	 */
	public static Bitmap getRandomBitmap(Context context,String pictureDir,int expextWidth,int expextHeight){
		File dir = new File(pictureDir);
		File[] pictures = dir.listFiles();
		//目录不存在或为空时返回默认图片
		if(pictures==null||pictures.length==0)
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		//随机从数组中获取一张图片资源
		Random random = new Random();
		// The empty case has already returned, so nextInt always gets a positive bound.
		int index = random.nextInt(pictures.length);
		//返回的图片
		Bitmap bitmap = null;
		//获得图片的宽高，并进行对齐压缩
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pictures[index].getAbsolutePath(), options);
		options.inJustDecodeBounds = false;
		// Must come after the bounds pass, because setInSampleSize reads outWidth and outHeight
		// from it.
		setInSampleSize(options, expextWidth, expextHeight);
		//生成位图
		bitmap = BitmapFactory.decodeFile(pictures[index].getAbsolutePath(), options);
		if(bitmap==null)
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		return bitmap;
	}
	
	/**
	 * 计算多少倍
	 * @param options
	 * @param expextWidth	期望宽度
	 * @param expextHeight	期望高度
	 */
	private static void setInSampleSize(BitmapFactory.Options options,int expextWidth,int expextHeight){
		//原图的宽和高
		int actualWidth = options.outWidth;
		int actualHeight = options.outHeight;
		//采样率，宽高每减半一次翻倍
		int inSampleSize = 1;
		//如果位图的高或宽不合适
		if(actualHeight!=-1){
			// Halves both sides until both fit. For example, 1000x800 with a 300x300 target
			// becomes 500x400, then 250x200, giving inSampleSize 4.
			while(actualHeight>expextHeight||actualWidth>expextWidth){
				actualHeight/=2;
				actualWidth/=2;
				inSampleSize*=2;
			}
			options.inSampleSize = inSampleSize;
		}
	}
	
}
