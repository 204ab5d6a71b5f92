package com.torvivel.framework.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConnection;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * <p>
 * This class is single point store for all general functions regarding Images
 * which is used directly and indirectly.
 * </p>
 */
public class ImageHelper 
{
	/**
	 * This prefixes the message of every wrapped exception. Each catch takes any Throwable,
	 * including OutOfMemoryError, logs it, and then rethrows it as a CustomException.
	 */
	public static final String	TAG	= "ImageHelper";
	/**
	 * To create the drawable from resource id and scale it to the provided
	 * width and height. The scale will be affected by open close the devices,
	 * which can be stopped by including the p_sampleSize parameter. Use
	 * p_sampleSize as 1 to disable scalability.
	 * 
	 * @param p_context
	 * @param p_resourceId
	 * @param p_width
	 * @param p_height
	 * @param p_sampleSize
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap scaleImage(Context p_context, int p_resourceId,
			int p_width, int p_height, int p_sampleSize) throws CustomException 
	{
		Bitmap l_retVal = null;
		try
		{
			// Resource id 0 is never valid, so this returns null without decoding.
			if (p_resourceId != 0) 
			{
				final BitmapFactory.Options l_bitOptions = new BitmapFactory.Options();
				// inSampleSize shrinks the image while decoding. createScaledBitmap then stretches
				// it to exactly p_width x p_height, so the aspect ratio is not kept.
				l_bitOptions.inSampleSize = p_sampleSize;
				Bitmap l_bitmap = BitmapFactory.decodeResource(
						p_context.getResources(), p_resourceId,
						l_bitOptions);
				if (null != l_bitmap)
				{
					// Passing true filters while scaling, giving smoother results than the
					// unfiltered overloads.
					l_retVal = Bitmap.createScaledBitmap(l_bitmap, p_width,
						p_height, true);
				}
			}
		}
		catch (Throwable l_ex) 
		{
			// Print the exception
			CustomLogHandler.printErrorlog(l_ex);

			// Throw to custom exception
			throw new CustomException(TAG + " Error in scaleImage(Context p_context,"
					+ "int p_resourceId, int p_width, int p_height, int p_sampleSize) "
					+ " of ImageHelper", l_ex);

		}
		return l_retVal;
	}

	/**
	 * To create the drawable with p_path and scale it to the provided width and
	 * height. The scale will be affected by open close the devices, which can
	 * be stopped by including the p_sampleSize parameter. Use p_sampleSize as 1
	 * to disable scalability.
	 * 
	 * @param p_path
	 * @param p_width
	 * @param p_height
	 * @param p_sampleSize
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap scaleImage(String p_path, int p_width, int p_height,
			int p_sampleSize) throws CustomException 
	{
		Bitmap l_retVal = null;
		try 
		{
			if (null != p_path) 
			{
				final BitmapFactory.Options l_bitOptions = new BitmapFactory.Options();
				// Sampling during decode lowers peak memory before the final stretch to p_width x
				// p_height.
				l_bitOptions.inSampleSize = p_sampleSize;
				Bitmap l_bitmap = BitmapFactory.decodeFile(p_path, l_bitOptions);
				if (null != l_bitmap)
				{
					l_retVal = Bitmap.createScaledBitmap(l_bitmap, p_width,
							p_height, true);
				}
			}
		}
		catch (Throwable l_ex) 
		{
			// Print the exception
			CustomLogHandler.printErrorlog(l_ex);

			// Throw to custom exception
			throw new CustomException(TAG + " Error in scaleImage(String p_filePath, "
					+ "int p_width, int p_height, int p_sampleSize)  of ImageHelper", l_ex);

		}
		return l_retVal;
	}

	/**
	 * It creates a scaled image and returns the equivalent drawable. But the
	 * provided width and height will be copied as asis and no logic used by
	 * android to scale that.
	 * 
	 * @param p_path
	 * @param p_width
	 * @param p_height
	 * @return
	 */
	public static Bitmap scaleImage(String p_path, int p_width, int p_height) 
	{
		Bitmap l_retVal = null;
		if (null != p_path) 
		{
			Bitmap l_bitmap = BitmapFactory.decodeFile(p_path);
			// Scaling with the filter off uses nearest-neighbour sampling, which is faster but
			// blockier. A file that is missing or no image gives null.
			if (null != l_bitmap)
			l_retVal = Bitmap.createScaledBitmap(l_bitmap, p_width,
				p_height, false);
		}
		return l_retVal;
	}

	/**
	 * It creates a scaled image and returns the equivalent drawable. But the
	 * provided width and height will be copied as asis and no logic used by
	 * android to scale that.
	 * 
	 * @param p_context
	 * @param p_resourceId
	 * @param p_width
	 * @param p_height
	 * @return
	 */
	public static Bitmap scaleImage(Context p_context, int p_resourceId,
			int p_width, int p_height) 
	{
		Bitmap l_retVal = null;
		if (p_resourceId != 0) 
		{
			Bitmap l_bitmap = BitmapFactory.decodeResource(
					p_context.getResources(), p_resourceId);
			l_retVal = Bitmap.createScaledBitmap(l_bitmap, p_width,
				p_height, false);
		}
		return l_retVal;
	}

	/**
	 * To scale the given bitmap to the provided width and height.
	 * 
	 * @param p_bitmap
	 * @param p_width
	 * @param p_height
	 * @return
	 */
	public static Bitmap scaleImage(Bitmap p_bitmap, int p_width, int p_height)
	{
		Bitmap l_retVal = null;
		if (null != p_bitmap)
		{
			l_retVal = Bitmap.createScaledBitmap(p_bitmap, p_width,
					p_height, true);
		}
		return l_retVal;
	}

	/**
	 * This will work for File Path(Camera path) which gived extra size of bmp
	 * like 1632x1225. To crush it with calculating the
	 * sampling(size)growth/ratio and keeps the inSampleSize to speed up the
	 * decodeFile() and throw image with reasonable size
	 * 
	 * Also this will use sampling to maintain the aspect ratio
	 * 
	 * @param p_filepath
	 * @param p_width
	 * @param p_height
	 * @return
	 */
	public static Bitmap shrinkBitmap(String p_filepath, int p_width,
			int p_height) throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			// Check whether a file path is given or not
			if (null != p_filepath)
			{
				// For creation of Objects of required memory
				final BitmapFactory.Options l_options = new BitmapFactory.Options();

				// This attribute will not create the bit map for this Options
				// but it will return the required width and height from file
				// given
				l_options.inJustDecodeBounds = true;

				// Decoding the Bitmap with path of the file, user given
				// values of width and height will be converted in
				// actual to avoid fraction logic which will impact the
				// division of bit ratios
				BitmapFactory.decodeFile(p_filepath, l_options);

				// ceiling on Height
				int l_imageHeight = l_options.outHeight;
				// Ceiling keeps the sampled side no larger than requested. Fitting 1632x1225 into
				// 400x300 gives ceil(1225 / 300) = 5 and ceil(1632 / 400) = 5. A requested size of
				// 0 divides to Infinity, which casts to Integer.MAX_VALUE.
				int l_scaleHeight = (int) Math.ceil(l_imageHeight
						/ (float) p_height);

				// ceiling on Width
				int l_imageWidth = l_options.outWidth;
				int l_scaleWidth = (int) Math.ceil(l_imageWidth
						/ (float) p_width);

				// we need a scaling of > 1 to shrink it, other wise keep
				// inSamplesize as 1
				if (l_scaleHeight > 1 || l_scaleWidth > 1)
				{
					// reassign the width and height so to re-calculate a
					// scale and adjust image
					// to display in a small area
					if (l_scaleHeight > l_scaleWidth)
					{
						l_options.inSampleSize = l_scaleHeight;
					}
					else
					{
						l_options.inSampleSize = l_scaleWidth;

					}
				}
				// resetting the bitmap attribute which will be processed in the
				// later process
				l_options.inJustDecodeBounds = false;

				l_retVal = BitmapFactory.decodeFile(p_filepath, l_options);

			}
		}
		catch (Throwable l_ex)
		{
			CustomLogHandler.printErrorlog(l_ex);
			throw new CustomException(TAG + " Error in shrinkBitmap(String p_filepath"
					+ ", int p_width, int p_height)" + " of ImageHelper", l_ex);

		}
		return l_retVal;
	}

	/**
	 * Same as shrinkBitmap(String, int, int), but decodes the bitmap from the
	 * given resource id.
	 * 
	 * @param p_context
	 * @param p_resourceId
	 * @param p_width
	 * @param p_height
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap shrinkBitmap(Context p_context, int p_resourceId,
			int p_width, int p_height) throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			if (p_resourceId != 0)
			{
				final BitmapFactory.Options l_options = new BitmapFactory.Options();

				// Only read the width and height of the resource
				l_options.inJustDecodeBounds = true;
				// A bounds-only pass reads the resource's size so the sample can be chosen before
				// any pixels are allocated.
				BitmapFactory.decodeResource(p_context.getResources(),
						p_resourceId, l_options);

				// ceiling on Height
				int l_scaleHeight = (int) Math.ceil(l_options.outHeight
						/ (float) p_height);

				// ceiling on Width
				int l_scaleWidth = (int) Math.ceil(l_options.outWidth
						/ (float) p_width);

				// we need a scaling of > 1 to shrink it, other wise keep
				// inSamplesize as 1
				if (l_scaleHeight > 1 || l_scaleWidth > 1)
				{
					if (l_scaleHeight > l_scaleWidth)
					{
						l_options.inSampleSize = l_scaleHeight;
					}
					else
					{
						l_options.inSampleSize = l_scaleWidth;
					}
				}
				// This must be reset before decoding, or only the bounds are filled in again and
				// null is returned.
				l_options.inJustDecodeBounds = false;

				l_retVal = BitmapFactory.decodeResource(
						p_context.getResources(), p_resourceId, l_options);
			}
		}
		catch (Throwable l_ex)
		{
			CustomLogHandler.printErrorlog(l_ex);
			throw new CustomException(TAG + " Error in shrinkBitmap(Context p_context,"
					+ "int p_resourceId, int p_width, int p_height)"
					+ " of ImageHelper", l_ex);
		}
		return l_retVal;
	}

	/**
	 * To decode the file with the given sample size.
	 * 
	 * @param p_filepath
	 * @param p_sampleSize
	 * @return
	 */
	public static Bitmap shrinkBitmap(String p_filepath, int p_sampleSize)
	{
		Bitmap l_retVal = null;
		if (null != p_filepath)
		{
			final BitmapFactory.Options l_options = new BitmapFactory.Options();
			// The sample size is used as given, without a bounds pass. Values of 1 or less decode
			// at full size.
			l_options.inSampleSize = p_sampleSize;
			l_retVal = BitmapFactory.decodeFile(p_filepath, l_options);
		}
		return l_retVal;
	}

	
	/**
	 * To get bitmap() form the given ImageView
	 * 
	 * @param p_imageView
	 * @return
	 * @throws CustomException 
	 */
	public static Bitmap getBitmap(ImageView p_imageView) throws CustomException
	{
		Bitmap l_retVal = null;
		
		try
		{
			if (null != p_imageView)
			{
				BitmapDrawable l_bitmapDrawable = null;
				// A drawable that is not a BitmapDrawable throws ClassCastException. A view with
				// no drawable throws NullPointerException. Both reach the caller as
				// CustomException.
				l_bitmapDrawable = (BitmapDrawable)p_imageView.getDrawable();
				l_retVal = l_bitmapDrawable.getBitmap();
			}
		}
		catch (Throwable l_ex)
		{
			
			CustomLogHandler.printErrorlog(l_ex);
			throw new CustomException(TAG + " error in getBitmap(ImageView " +
					"p_imageView) of ImageHelper", l_ex);
			
		}
		
		return l_retVal;
		
	}
	
	
	/**
	 * To get the Bitmap. This will convert the Bitmap to the usable memory of
	 * the particular device.
	 * 
	 * @param p_context
	 * @param p_resourceId
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap getBitmap(Context p_context, int p_resourceId) 
		throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			if (p_resourceId != 0) 
			{
				l_retVal = BitmapFactory.decodeResource(p_context.getResources(), p_resourceId);
			}
		}
		catch (Throwable l_ex)
		{
			
			CustomLogHandler.printErrorlog(l_ex);
			throw new CustomException(TAG + " error in " +
					"getBitmap(Context p_context, int p_resourceId) " +
					"of imageHelper", l_ex);
			
		}
		return l_retVal;
	}
	
	/**
	 * To calculate the Sample Size to fit the image in the size. Basically used
	 * for shrinking the image size based on the device.
	 * 
	 * @param p_options
	 * @param p_reqWidth
	 * @param p_reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options p_options,
			int p_reqWidth, int p_reqHeight)
	{
		// Raw height and width of image
		final int l_height = p_options.outHeight;
		final int l_width = p_options.outWidth;
		int l_inSampleSize = 1;

		// An image that already fits on both sides is decoded at full size with a sample of 1.
		if (l_height > p_reqHeight || l_width > p_reqWidth)
		{
			// The ratio is taken from the shorter side. For 2000x1000 with 500x500 requested,
			// width is greater than height, so round(1000 / 500) = 2. A very thin image can yield
			// 0, as with 600x100 for 500x500, which gives round(0.2) = 0.
			if (l_width > l_height)
			{
				l_inSampleSize = Math.round((float) l_height
						/ (float) p_reqHeight);
			} else
			{
				l_inSampleSize = Math.round((float) l_width
						/ (float) p_reqWidth);
			}
		}
		return l_inSampleSize;
	}

	/**
	 * To create the bitmap from Resource, sampled down to fit the provided
	 * width and height.
	 * 
	 * @param p_res
	 * @param p_resId
	 * @param p_reqWidth
	 * @param p_reqHeight
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources p_res,
			int p_resId, int p_reqWidth, int p_reqHeight)
		throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			BitmapFactory.Options l_options = null;
			l_options = new BitmapFactory.Options();
		// Only decode the bounds, which will not provide any Bitmap.
		// But will provide information about the provided resource
		l_options.inJustDecodeBounds = true;
		// Decoding the Bitmap from the resource
		BitmapFactory.decodeResource(p_res, p_resId, l_options);

		// To calculate the sample size to accommodate the
		// provided width and height
		l_options.inSampleSize = calculateInSampleSize(l_options,
				p_reqWidth, p_reqHeight);

		// Reset JustDecode Bounds attribute to false, which will create the
		// bitmap
		l_options.inJustDecodeBounds = false;

		l_retVal = BitmapFactory.decodeResource(p_res, p_resId,
				l_options);
		}
		catch (Throwable l_ex)
		{
			CustomLogHandler.printErrorlog(l_ex);
			throw new CustomException(TAG + " error" +
					" in decodeSampledBitmapFromResource" +
					"(Resources p_res, int p_resId," +
					" int p_reqWidth, int p_reqHeight)" +
					" of imageHelper", l_ex);
			
		}

		return l_retVal;
	}

	/**
	 * Rotate the image of the given resource id by the given degree,
	 * clockwise or anticlockwise.
	 * 
	 * @param p_context
	 * @param p_id
	 * @param p_isClockwise
	 * @param p_degree
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap rotateImage(Context p_context, int p_id,
			boolean p_isClockwise, int p_degree)
		throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			if (p_id != 0)
			{
				Bitmap l_bitmap = BitmapFactory.decodeResource(p_context.getResources(), p_id);
				int l_width = l_bitmap.getWidth();
				int l_height = l_bitmap.getHeight();
				Matrix l_matrix = new Matrix();
				if(p_isClockwise)
				{
					// On Android's y-down canvas, positive degrees turn clockwise on screen. The
					// anticlockwise branch negates them.
					l_matrix.preRotate(p_degree);
				}
				else
				{
					l_matrix.preRotate(p_degree *-1);
				}
				// The result is sized to the rotated bounds. 90 degrees swaps width and height,
				// and other angles grow the bitmap to enclose the turned corners, with transparent
				// fill where the source has none.
				l_retVal =  (Bitmap.createBitmap(l_bitmap, 0, 0, 
						l_width, l_height, l_matrix, true));
			}
		}
		catch (Throwable le)
		{
			CustomLogHandler.printErrorlog(le);
			throw new CustomException(TAG + " error"
					+ " in rotateImage(Context p_context, int p_resourceId,"
					+ " boolean p_isClockwise, int p_degree) "
					+ "of imageHelper", le);
		}
		return l_retVal;
	}

	/**
	 * Rotate the image of the given resource id by the given degree,
	 * clockwise or anticlockwise, taking the given width and height of the
	 * source.
	 * 
	 * @param p_context
	 * @param p_id
	 * @param p_width
	 * @param p_height
	 * @param p_isClockwise
	 * @param p_degree
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap rotateImage(Context p_context, int p_id,int p_width,
			int p_height,boolean p_isClockwise,int p_degree)
		throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			if (p_id != 0)
			{
				Bitmap l_bitmap = BitmapFactory.decodeResource(p_context.getResources(), p_id);
				if (null != l_bitmap)
				{
					Matrix l_matrix = new Matrix();
					if(p_isClockwise)
					{
						l_matrix.preRotate(p_degree);
					}
					else
					{
						l_matrix.preRotate(p_degree *-1);
					}
					// Only the p_width x p_height region from the top-left corner is rotated. It
					// must lie inside the decoded bitmap, or createBitmap throws
					// IllegalArgumentException, which is reported as a CustomException.
					l_retVal =  (Bitmap.createBitmap(l_bitmap, 0, 0, 
							 p_width, p_height, l_matrix, true));
				}
			}
		}
		catch (Throwable le)
		{
			CustomLogHandler.printErrorlog(le);
			throw new CustomException(TAG + " error"
					+ " in rotateImage(Context p_context, int p_resourceId,"
					+ " int p_width, int p_height, boolean p_isClockwise, int p_degree) "
					+ "of imageHelper", le);
		}
		return l_retVal;
	}

	/**
	 * Rotate the image of the given file by the given degree, clockwise or
	 * anticlockwise.
	 * 
	 * @param p_filePath
	 * @param p_isClockwise
	 * @param p_degree
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap rotateImage(String p_filePath, boolean p_isClockwise,
			int p_degree)
		throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			if (null != p_filePath)
			{
				Bitmap l_bitmap = BitmapFactory.decodeFile(p_filePath);
				if (null != l_bitmap)
				{
					int l_width = l_bitmap.getWidth();
					int l_height = l_bitmap.getHeight();
					Matrix l_matrix = new Matrix();
					if(p_isClockwise)
					{
						l_matrix.preRotate(p_degree);
					}
					else
					{
						l_matrix.preRotate(p_degree *-1);
					}
					l_retVal =  (Bitmap.createBitmap(l_bitmap, 0, 0, 
							l_width, l_height, l_matrix, true));
				}
			}
		}
		catch(Throwable le)
		{
			CustomLogHandler.printErrorlog(le);
			throw new CustomException(TAG + " error in rotateImage(String p_filePath, " +
					"boolean p_isClockwise, int p_degree)" +
					" of imageHelper", le);
		}
		return l_retVal;
	}

	/**
	 * Rotate the image of the given file by the given degree, clockwise or
	 * anticlockwise, taking the given width and height of the source.
	 * 
	 * @param p_filePath
	 * @param p_width
	 * @param p_height
	 * @param p_isClockwise
	 * @param p_degree
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap rotateImage(String p_filePath ,int p_width,
			int p_height,boolean p_isClockwise,int p_degree)
		throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			
			if (null != p_filePath)
			{
				Bitmap l_bitmap = BitmapFactory.decodeFile(p_filePath);
				if (null != l_bitmap)
				{
					Matrix l_matrix = new Matrix();
					if(p_isClockwise)
					{
						l_matrix.preRotate(p_degree);
					}
					else
					{
						l_matrix.preRotate(p_degree *-1);
					}
					
					// Only the p_width x p_height region from the top-left corner is rotated. It
					// must fit inside the decoded file's bitmap, or the call fails with a
					// CustomException.
					l_retVal =  (Bitmap.createBitmap(l_bitmap, 0, 0, 
							p_width, p_height, l_matrix, true));
				}
			}
		}
		catch(Throwable le)
		{
			CustomLogHandler.printErrorlog(le);
			throw new CustomException(TAG + " error in rotateImage(String p_filePath, " +
					"int p_width, int p_height, boolean p_isClockwise, int p_degree)" +
					" of imageHelper", le);
		}
		return l_retVal;
	}

	/**
	 * Rotate the given bitmap by the given degree, clockwise or
	 * anticlockwise.
	 * 
	 * @param p_bitmap
	 * @param p_isClockwise
	 * @param p_degree
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap rotateImage(Bitmap p_bitmap, boolean p_isClockwise,
			int p_degree)
		throws CustomException
	{
		Bitmap l_retVal = null;
		if (null != p_bitmap)
		{
			try
			{
				Matrix l_matrix = new Matrix();
				if (p_isClockwise)
				{
					l_matrix.preRotate(p_degree);
				} else
				{
					l_matrix.preRotate(p_degree * -1);
				}
				// The source bitmap is left as is, and a new rotated bitmap is returned. A null
				// bitmap returns null without throwing.
				l_retVal =  (Bitmap.createBitmap(p_bitmap, 0, 0, p_bitmap.getWidth(),
						p_bitmap.getHeight(), l_matrix, true));
			}
			catch (Throwable le)
			{
				CustomLogHandler.printErrorlog(le);
				throw new CustomException(TAG + " error in rotateImage(Bitmap p_bitmap, " +
						"boolean p_isClockwise, int p_degree)" +
						" of imageHelper", le);
			}
		}
		return l_retVal;
	}

	/**
	 * To save bitmap to the Provided destination as jpeg file.
	 * 
	 * @param p_bitmap
	 * @param p_destinationPath
	 * @throws CustomException 
	 */
	public static boolean saveImageInJPEG(Bitmap p_bitmap,
			String p_destinationPath) 
		throws CustomException
	{
		boolean l_isSuccess = false;
		if (null != p_bitmap && null != p_destinationPath)
		{
			try
			{
				File l_jpegFile = new File(p_destinationPath);
				// Get the outputStream for the file, closed once the bitmap is written
				try (FileOutputStream l_out = new FileOutputStream(l_jpegFile))
				{
				// Compress the bitmap into JPEG file with 100% quality.
				l_isSuccess  = p_bitmap.compress(Bitmap.CompressFormat.JPEG,
						100, l_out);
				}
				
			}
			catch (Throwable le)
			{
				CustomLogHandler.printErrorlog(le);
				throw new CustomException(TAG + " error in saveImageInJPEG"
						+ "(Bitmap p_bitmap, String p_destinationPath) "
						+ "of imageHelper",le);
			}
		}
		return l_isSuccess;
	}
	
	/**
	 * To save bitmap to the Provided destination as PNG file.
	 * 
	 * @param p_bitmap
	 * @param p_destinationPath
	 * @throws CustomException 
	 */
	public static boolean saveImageInPNG(Bitmap p_bitmap,
			String p_destinationPath)
		throws CustomException
	{
		boolean l_isSuccess = false;
		if (null != p_bitmap && null != p_destinationPath)
		{
			try
			{
				File l_jpegFile = new File(p_destinationPath);
				// Get the outputStream for the file, closed once the bitmap is written
				try (FileOutputStream l_out = new FileOutputStream(l_jpegFile))
				{
				// Compress the bitmap into PNG file with 100% quality.
				l_isSuccess = p_bitmap.compress(Bitmap.CompressFormat.PNG,
						100, l_out);
				}
			}
			catch (Throwable l_ex)
			{
				CustomLogHandler.printErrorlog(l_ex);
				throw new CustomException(TAG + " error in saveImageInPNG"
						+ "(Bitmap p_bitmap, String p_destinationPath)" +
						" of imageHelper", l_ex);
			}
		}
		return l_isSuccess;
	}
	
	/**
	 * this will draw a round Icon with adding styles like border.
	 * 
	 * @param p_inputBitmap
	 * @return
	 */
	public static Bitmap getCircleBitmap(final Bitmap p_inputBitmap)
	{
		final Bitmap l_output = Bitmap.createBitmap(p_inputBitmap.getWidth(),
				p_inputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas l_canvas = new Canvas(l_output);

		final int l_color = Color.RED;
		final Paint l_paint = new Paint();

		final Rect l_rect = new Rect(0, 0, p_inputBitmap.getWidth(), p_inputBitmap.getHeight());
		final RectF l_rectf = new RectF(l_rect);

		l_paint.setAntiAlias(true);
		l_paint.setDither(true);
		l_paint.setFilterBitmap(true);

		// Clearing to fully transparent keeps everything outside the oval transparent in the
		// output.
		l_canvas.drawARGB(0, 0, 0, 0);
		l_paint.setColor(l_color);
		l_canvas.drawOval(l_rectf, l_paint);

		l_paint.setColor(Color.BLUE);
		l_paint.setStyle(Paint.Style.STROKE);
		l_paint.setStrokeWidth(4f);


		// SRC_IN keeps the source pixels only where the oval was drawn. The red colour serves only
		// as an alpha mask. The oval fills the whole bounds, so non-square input gives an ellipse.
		l_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		l_canvas.drawBitmap(p_inputBitmap, l_rect, l_rect, l_paint);

		return l_output;

	}
	
	public void mergeBitMap(ImageView p_imgView,Bitmap p_firstImg,Bitmap p_secImg,int p_alpha)
			throws CustomException
	{
		try
		{
		Drawable[] layers = new Drawable[2];
		// Layer 0 is drawn first and layer 1 on top of it. p_alpha (0 to 255) fades only the
		// bottom image.
		layers[0] = new BitmapDrawable(p_firstImg);
		layers[0].setAlpha(p_alpha);
		layers[1] = new BitmapDrawable(p_secImg);
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		p_imgView.setImageDrawable(layerDrawable);
		}
		catch(Throwable le)
		{
			CustomLogHandler.printErrorlog(le);
			throw new CustomException(TAG + " Error in mergeBitMap(ImageView p_imgView," +
					"Bitmap p_firstImg,Bitmap p_secImg,int p_alpha)", le);
		}
			
	}
	
	/**
	 * To get Bitmap from given filePath.
	 * 
	 * @param p_filePath
	 * @throws CustomException 
	 */
	public static Bitmap getBitmap(String p_filePath)
			throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			//add this to try to optimize memory usage
			int l_sampleSize = 1;
			
			File l_file = new File(p_filePath);
			System.gc();
			// The sample size is chosen from the file's byte length, not its pixel size. Over
			// 400000 bytes gives 4, and 100001 to 399999 gives 3. Exactly 400000 matches neither
			// branch and keeps 1. So does a missing file, whose length() is 0.
			if(l_file.length() > 400000)
			{
				l_sampleSize = 4;
			}
			else if(l_file.length() > 100000 && l_file.length() < 400000)
			{
				l_sampleSize = 3;
			}
			
			//will only read the bitmap if file exists.
			if(l_file.exists())
			{
				// Only the sample size is set; the other decode options stay at their defaults.
				BitmapFactory.Options bfOptions=new BitmapFactory.Options();
				bfOptions.inSampleSize = l_sampleSize;
				
				l_retVal = BitmapFactory.decodeFile(l_file.getPath(), bfOptions);
			}
		}
		catch (Throwable le)
		{
			CustomLogHandler.printErrorlog(le);
			throw new CustomException(TAG + " error in getBitmap" +
					"(String p_filePath) of ImageHelper", le);
		}
		return l_retVal;
	}
	
	/**
	 * To fetch the image from youTube With the Given ID
	 * @param p_youTubeId
	 * @return
	 * @throws CustomException
	 */
	public static Bitmap getImageFromYouTubeID(String p_youTubeId) 
		throws CustomException
	{
		Bitmap l_retVal = null;
		try
		{
			if(HttpConnection.isNetConnected())
			{
				String l_reqUrl = "http://img.youtube.com/vi/" + p_youTubeId + "/0.jpg";
				HttpURLConnection l_urlConnection = 
					HttpConnection.getHttpUrlConnection(l_reqUrl, null, false);
				if(l_urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					InputStream l_inputStream = l_urlConnection.getInputStream();
					l_retVal = BitmapFactory.decodeStream(l_inputStream);
					l_inputStream.close();
					l_urlConnection.disconnect();
				}
				else
				{
					l_urlConnection.disconnect();
					// This is thrown inside the try, so the catch below logs it and wraps it.
					// Callers receive it as the cause of another CustomException. The
					// no-connection case at the else is handled the same way.
					throw new CustomException(AppConstant.UNABLE_TO_CONNECT_SERVER, 
							2); 
				}
			}
			else
			{
				throw new CustomException(AppConstant.NO_INTERNET_CONNECTION, 
						2);
			}
		}
		catch (Throwable le)
		{
			CustomLogHandler.printErrorlog(le);
			throw new CustomException(TAG + " Error in " +
					"getImageFromYouTubeID(String p_youTubeId)", le);
		}
		return l_retVal;
	}
	
	public static Bitmap getBitmapFromByte(byte[] p_imageData) throws CustomException
	{
		Bitmap l_retVal = null;
		try 
		{
			BitmapFactory.Options l_options = new BitmapFactory.Options();
			l_options.inJustDecodeBounds = true;
			// A bounds-only pass reads the dimensions without allocating pixels. A null array
			// fails here and is reported as a CustomException.
			BitmapFactory.decodeByteArray(p_imageData, 0, 
					p_imageData.length, l_options);
			int l_width = l_options.outWidth;
			int l_height = l_options.outHeight;
			// Largest side allowed before sampling down
			int l_imageSize = 1600;
			if(l_imageSize < Math.max(l_width, l_height))
			{
				// Integer division plus one gives a sample of at least 2 once the longer side is
				// over 1600. For example, 1601 gives 1601 / 1600 = 1, so 2, and 3500 gives 2, so
				// 3.
				int l_scale = Math.max(l_width, l_height) / l_imageSize;

				l_options.inSampleSize = l_scale + 1;

			}
			l_options.inJustDecodeBounds = false;
			l_retVal =  BitmapFactory.decodeByteArray(p_imageData, 0, 
					p_imageData.length, l_options);
		}
		catch (Throwable le) 
		{
			CustomLogHandler.printErrorlog(le);
			throw new CustomException(TAG + " error in getBitmapFromByte" +
					"(byte[] p_imageData) of imageHelper", le);
		}
		return l_retVal;
	}

}
