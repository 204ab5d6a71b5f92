/*
 * Static helpers shared across the app. They keep one lazily opened DataBaseHelper in a static
 * field, load images with downscaling and EXIF rotation, set up storage folders, query running
 * tasks and services, and show alert dialogs whose buttons call back into particular activities.
 * initialization copies the application context and resource strings into AppConstant and then
 * creates the Video and Image folders, so it must run before code that reads those values. CheckDB
 * and closeDatabase are both synchronized on the class and share the database field.
 */
package com.sm.embassysuites.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sm.embassysuites.R;
import com.sm.embassysuites.db.DataBaseHelper;
import com.sm.embassysuites.view.CreateServiceTicketStep3Activity;
import com.sm.embassysuites.view.HomeActivity;
import com.sm.embassysuites.view.TicketDetailActivity;
import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.log.LogConstants;
import com.torvivel.framework.media.ImageHelper;
import com.torvivel.framework.util.AppSetting;
import com.torvivel.framework.util.CommonUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class CommonUtils {

    /**
     * The one shared helper. It is null until CheckDB opens it and again after closeDatabase.
     */
    public static DataBaseHelper database;

    /**
     * Get the database instance
     *
     * @param m_context {@link Context}
     * @return Control Database instance
     */
    public synchronized static DataBaseHelper CheckDB(final Context m_context) {
        try {
            // The helper is created and opened only on the first call, or the first call after a
            // close. Later calls return the same instance without reopening it.
            if (database == null) {
                database = new DataBaseHelper(m_context);
                database.openToWrite();
            }
        } catch (final CustomException custExcep) {
            // a helper that could not open is dropped, so the next call tries again
            database = null;
            CustomLogHandler.printErrorlog(custExcep);
        } catch (final NullPointerException eNull) {
            CustomLogHandler.printErrorlog(eNull);
        } catch (final Exception e) {
            CustomLogHandler.printErrorlog(e);
        }
        return database;
    }//CheckDB

    /**
     * An existing file at fname is deleted first, and the bitmap is written as JPEG at quality
     * 100, which is the highest setting.
     */
    public static void SaveImage(Bitmap myBitmap, String fname) {
        File file = new File(fname);
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Throwable e) {
            // write failures are ignored
        }
    }

    /**
     * Close the database connection
     */
    public synchronized static void closeDatabase() {
        // The field is reset after close, so the next CheckDB builds and opens a new helper
        // instead of returning the closed one.
        if (database != null) {
            database.close();
            database = null;
        }

    }//closeDatabase

    /**
     * To fetch the captured image path from its URI
     *
     * @param m_context   {@link Context}
     * @param m_videoUrri {@link Uri}
     * @return Captured image path in string format
     */
    public static String getCapturedImagePath(final Context m_context,
                                              final Uri m_videoUrri) {
        // The context must be an Activity, because managedQuery is an Activity method. The query
        // asks the media provider for the DATA column of the given URI.
        try {
            final String[] projection = {MediaStore.Images.Media.DATA};
            final Cursor cursor =
                    ((Activity) m_context).managedQuery(m_videoUrri, projection,
                            null, null, null);

            final int column_index =
                    cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            return cursor.getString(column_index);
        } catch (final Exception e) {
            // Any failure here, such as a non-Activity context, a null cursor, a missing column or
            // an empty result, falls back to the URI's own path.
            return m_videoUrri.getPath();
        }

    }//getCapturedImagePath

    /**
     * To get the URI location where the defult video frame has been saved
     *
     * @return Default video frame location
     */
    public static String getDefaultVideoFramePath() {

        // Points to the "Video" folder under the app storage directory, which is the same folder
        // setUpDirectories creates.
        final File frameFile =
                new File(AppConstant.APP_STORAGE_DIRECTORY.getAbsolutePath()
                        + File.separator, "Video");

        return frameFile.getAbsolutePath();
    }//getDefaultVideoFramePath

    /**
     * To compress large size of image as per the required height and width
     *
     * @param m_path            path of original image
     * @param m_compressedWidth compressed width of resized image
     * @param m_compressedHeight compressed height of resized image
     *
     * @return bitmap of the resized image
     */
    public static Bitmap getImageBitmap(final String m_path, int m_compressedWidth, int m_compressedHeight) {
        Bitmap imageBitmap = null;
        ExifInterface exif;
        try {
            exif = new ExifInterface(m_path);

            final int orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            // The values 6, 3 and 8 are the EXIF codes also named
            // ExifInterface.ORIENTATION_ROTATE_90, ORIENTATION_ROTATE_180 and
            // ORIENTATION_ROTATE_270. The matrix turns the picture by that many degrees, and every
            // other value leaves it unrotated.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            } else {
                matrix.postRotate(0);
            }

            // The image is scaled first and then rotated, so the requested width and height apply
            // to the stored, unrotated picture. With a 90 or 270 degree turn, the output's width
            // and height swap.
            Bitmap captureImageBitmap = ImageHelper.scaleImage(m_path, m_compressedWidth, m_compressedHeight);
            imageBitmap = Bitmap.createBitmap(captureImageBitmap, 0, 0,
                    captureImageBitmap.getWidth(),
                    captureImageBitmap.getHeight(), matrix, true);
            return imageBitmap;
        } catch (final Throwable throwable) {
            CustomLogHandler.printErrorlog(throwable);
        }
        // Any throwable during reading, scaling or rotating ends in null, so callers must check
        // for null.
        return null;

    }


    /**
     * Get the top activity name
     *
     * @param m_context {@link Context}
     * @return Activity name in String format
     */
    public static String getTopActivityName(final Context m_context) {
        ActivityManager am = (ActivityManager) m_context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // Only the first entry of the running-task list is read, so that list must not be empty.
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        return componentInfo.getClassName();
    }

    /**
     * Hide the device pad
     *
     * @param m_editText {@link View}
     * @param m_context  {@link Context}
     */
    public static void hideKeyboard(final View m_editText, final Context m_context) {
        InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window the given view is attached to.
        imm.hideSoftInputFromWindow(m_editText.getWindowToken(), 0);
    }

    public static void initialization(final Context m_appContext) {
        try {
            // Set log debug enable / disable

            LogConstants.DEBUG = false;

            // Save the Application context into global application context variable (Singleton)
            AppConstant.m_appContext = m_appContext;

            // Load constants values from string resources.
            AppConstant.NO_INTERNET_CONNECTION =
                    m_appContext
                            .getString(R.string.no_internet_connection);

            AppConstant.UNABLE_TO_CONNECT_SERVER =
                    m_appContext
                            .getString(R.string.unable_to_connect_server);

            AppConstant.CONNECT_TIME_OUT =
                    m_appContext.getString(R.string.connection_timeout);

            AppConstant.ERROR_IN_AUDIO_PLAYING =
                    m_appContext.getString(R.string.error_in_audio_playing);

            AppConstant.INVALID_AUDIO_FILE =
                    m_appContext.getString(R.string.invalid_audio_file);

            AppConstant.APP_NAME = m_appContext
                    .getString(R.string.app_name);

            AppConstant.GPS_DISABLE_MSG = m_appContext
                    .getString(R.string.gps_disable_msg);


            AppConstant.DIALOG_YES_BUTTON = m_appContext.getString(R.string.dialog_yes_button);
            AppConstant.DIALOG_NO_BUTTON = m_appContext.getString(R.string.dialog_no_button);

            // Runs after AppConstant.APP_NAME is assigned above, so the shared-preferences name is
            // the app's name string.
            AppSetting.setAppSharedPrefName(AppConstant.APP_NAME);

            CommonUtility.setUpAppCacheDirectory(m_appContext);

            // Runs last. It reads AppConstant.APP_STORAGE_DIRECTORY and fills
            // Constant.MEDIA_DIRECTORY_PATH.
            setUpDirectories();

        } catch (final CustomException e) {
            CustomLogHandler.printErrorlog(e);
        } catch (final Throwable th) {
            CustomLogHandler.printErrorlog(th);
        }
    }

    /**
     * To check the application is under forground or not
     *
     * @param m_context {@link Context}
     *
     * @return <b>true</b> application is under forground else false
     */
    public static boolean isAppForground(final Context m_context) {
        final ActivityManager am =
                (ActivityManager) m_context
                        .getSystemService(Activity.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // An empty task list counts as foreground, and so does a top activity from this package.
        // Only a top task from another package gives false.
        if (!tasks.isEmpty()) {
            final ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(m_context.getPackageName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * To identify the service is running or not.
     *
     * @param m_context      {@link Context}
     * @param m_serviceClass service class object instance.
     *
     * @return <b>true</b> if service is running else <b>false</b>.
     */
    public static boolean isMyServiceRunning(final Context m_context,
                                             final Class<?> m_serviceClass) {
        final ActivityManager manager =
                (ActivityManager) m_context
                        .getSystemService(Context.ACTIVITY_SERVICE);
        // Every running service is checked, with no limit on the count, by comparing full class
        // names. The first match returns true.
        for (final ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (m_serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Load the compressed Bitmap from Uri location
     *
     * @param imageUri      Uri location of the bitmap
     * @param contentResolver Content resolver of application
     *
     * @return bitmap of the image
     */
    public static Bitmap loadSizeLimitedBitmapFromUri(Uri imageUri, ContentResolver contentResolver) {
        // The image is decoded in two passes over two fresh streams from the same URI. The first
        // pass reads only the size, and the second decodes the pixels with a sample size.
        Bitmap loadedBitmap = null;
        InputStream imageStream;
        int bitmapSize = 0;

        try {
            imageStream = contentResolver.openInputStream(imageUri);

            // Try decode just bounds first
            final BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            Rect outPadding = new Rect();
            // With inJustDecodeBounds set, no pixels are loaded; only outWidth and outHeight are
            // filled in.
            BitmapFactory.decodeStream(imageStream, outPadding, onlyBoundsOptions);


            if (onlyBoundsOptions.outWidth > onlyBoundsOptions.outHeight) {
                bitmapSize = onlyBoundsOptions.outWidth;
            } else {
                bitmapSize = onlyBoundsOptions.outHeight;
            }


            // Halve the sample size until the larger side is at most 4000
            onlyBoundsOptions.inSampleSize = 1;
            // For example, a 9000 x 6000 image gives 9000, then 4500 with sample size 2, then 2250
            // with sample size 4. Decoding with sample size 4 yields about 2250 x 1500.
            while (bitmapSize > 4000) {
                onlyBoundsOptions.inSampleSize *= 2;
                bitmapSize = bitmapSize / 2;
            }

            onlyBoundsOptions.inJustDecodeBounds = false;
            if (imageStream != null) {
                imageStream.close();
            }
            // The first stream was consumed by the bounds pass, so the URI is opened again for the
            // real decode.
            imageStream = contentResolver.openInputStream(imageUri);
            loadedBitmap = BitmapFactory.decodeStream(imageStream, outPadding, onlyBoundsOptions);
            imageStream.close();

            // Load the bitmap
            // If it still was too large, scale it down further
            double max = loadedBitmap.getWidth() > loadedBitmap.getHeight() ? loadedBitmap.getWidth() : loadedBitmap.getHeight();
            // A second limit of 2000 on the longer side. In the example above, 2000 / 2250 is
            // about 0.889, so 2250 x 1500 is scaled to 2000 x 1333. Images already at or under
            // 2000 are kept as decoded.
            double scaleFactor = 2000.0 / max;
            if (scaleFactor < 1) {
                loadedBitmap = Bitmap.createScaledBitmap(loadedBitmap, (int) (loadedBitmap.getWidth() * scaleFactor), (int) (loadedBitmap.getHeight() * scaleFactor), false);
            }

        } catch (Exception e) {
            // Any failure, including a null stream or a decode that yields no bitmap, returns
            // null.
            return null;
        }

        return loadedBitmap;
    }

    /**
     * To set the Media directory path of the APP_STORAGE_DIRECTORY.
     */
    public static void setUpDirectories() {

        // The path ends with a separator, so callers can append a file name directly.
        Constant.MEDIA_DIRECTORY_PATH = AppConstant.APP_STORAGE_DIRECTORY.getAbsolutePath()
        + File.separator;

        // mkdirs also creates any missing parent folders. Existing folders are left as they are.
        File directory = new File(AppConstant.APP_STORAGE_DIRECTORY.getAbsolutePath(), "Video");
        if (directory.exists() == false) {
            directory.mkdirs();
        }

        directory = new File(AppConstant.APP_STORAGE_DIRECTORY.getAbsolutePath(), "Image");
        if (directory.exists() == false) {
            directory.mkdirs();
        }
    }//setUpDirectories

    /**
     * The dialog cannot be cancelled by back or an outside tap, so the OK button is the only way
     * to leave it, and its action depends on type.
     */
    public static void showDialog(final Context context,
                                  final String message, final int type) {
        // context null check
        if (context == null)
            return;
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    context);

            builder.setMessage(message);
            builder.setTitle(context.getString(R.string.app_name));
            builder.setCancelable(false);
            builder.setPositiveButton(
                    context.getString(R.string.dialog_btn_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                final DialogInterface dialog,
                                final int which) {
                            // CLOSE_ACTIVITY finishes the context only when it is an Activity. The
                            // other types below cast the context to a particular activity, so the
                            // caller must pass the activity that type belongs to: REFRESH and
                            // LOGOUT need HomeActivity, CLOSE and REDIRECT_TO_LOGIN need
                            // TicketDetailActivity, and ADD_TICKET, USER_NOT_EXIST and
                            // OFFLINE_TICKET need CreateServiceTicketStep3Activity.
                            if (type == Constant.CLOSE_ACTIVITY
                                    && context instanceof Activity) {
                                ((Activity) context).finish();
                            }

                            // Each type is tested separately rather than in an else-if chain, so
                            // every branch whose constant equals type runs.
                            if (type == Constant.REFRESH) {
                                if (context instanceof Activity) {
                                    ((HomeActivity) context)
                                            .callMaintenanceWS();
                                }
                            }

                            if (type == Constant.ADD_TICKET) {
                                if (context instanceof Activity) {
                                    ((CreateServiceTicketStep3Activity) context)
                                            .returnToHomeScreen();
                                }
                            }

                            if (type == Constant.CLOSE) {
                                ((TicketDetailActivity) context)
                                        .finishScreen();
                            }
                            if (type == Constant.USER_NOT_EXIST) {
                                ((CreateServiceTicketStep3Activity) context)
                                        .returnToLoginScreen();
                            }

                            if (type == Constant.LOGOUT) {
                                ((HomeActivity) context)
                                        .redirectToLogin();
                            }

                            if (type == Constant.REDIRECT_TO_LOGIN) {
                                ((TicketDetailActivity) context)
                                        .redirectToHome();
                            }

                            if (type == Constant.OFFLINE_TICKET) {
                                ((CreateServiceTicketStep3Activity) context).returnToHomeScreen();
                            }


                        }
                    });
            // Any failure while building or showing the dialog is logged, and no dialog appears.
            final AlertDialog alert = builder.create();
            alert.show();
        } catch (final Throwable throwable) {
            CustomLogHandler.printErrorlog(throwable);
        }
    }


    /**
     * The context must be an Activity. The dialog is built and shown on its UI thread, so this can
     * be called from any thread.
     */
    public static void showYesNoDialog(final Context m_context, final String message, final int m_messageType) {
        ((Activity) m_context).runOnUiThread(new YesNoDialogRunnable(m_context, message, m_messageType));
    }

}// CommonUtils
