package com.evsanix.kaicheba.idrivestudent.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册取图片，返回图片文件的路径
 */
public class TackPicturesUtil {
	private Activity activity;
	/**
	 * 拍照图片保存的路径
	 */
	public String tempPicPath;

	public TackPicturesUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param requestCode 1 拍照，2 相册
	 * @return 图片路径，取消或失败时为null
	 */
	public String getPicture(int requestCode, int resultCode, Intent data, boolean flag) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		try {
			if (requestCode == 1) {
				File file = new File(tempPicPath);
				if (file.length() > 0) {
					return tempPicPath;
				}
				// 没有指定输出文件时，相机在data里返回缩略图
				Bitmap bitmap = data == null || data.getExtras() == null ? null
						: (Bitmap) data.getExtras().get("data");
				if (bitmap == null) {
					return null;
				}
				FileHelper.createFile(tempPicPath);
				OutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} finally {
					out.close();
				}
				return tempPicPath;
			} else if (requestCode == 2 && data != null && data.getData() != null) {
				return getPath(data.getData());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getPath(Uri uri) throws Exception {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && cursor.getString(0) != null) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		// 取不到文件路径时，把内容复制到缓存目录
		File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
		InputStream in = activity.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getPath();
	}
}
