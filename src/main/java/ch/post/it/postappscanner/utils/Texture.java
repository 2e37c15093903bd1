package ch.post.it.postappscanner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The RGBA pixels and size of an image file, ready to be uploaded as a GL texture.
 */
public class Texture {
	public int mWidth;
	public int mHeight;
	public ByteBuffer mData;
	public int[] mTextureID = new int[1];

	/**
	 * Returns null when the file cannot be decoded.
	 */
	public static Texture loadTextureFromFile(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			Log.e("Texture", "Failed to decode " + path);
			return null;
		}
		Texture texture = new Texture();
		texture.mWidth = bitmap.getWidth();
		texture.mHeight = bitmap.getHeight();
		int[] pixels = new int[texture.mWidth * texture.mHeight];
		bitmap.getPixels(pixels, 0, texture.mWidth, 0, 0, texture.mWidth, texture.mHeight);
		texture.mData = ByteBuffer.allocateDirect(pixels.length * 4).order(ByteOrder.nativeOrder());
		for (int argb : pixels) {
			texture.mData.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
		}
		texture.mData.rewind();
		return texture;
	}
}
