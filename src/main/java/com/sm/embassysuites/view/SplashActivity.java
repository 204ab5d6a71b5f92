/*
 * Shows the splash layout and, through navigateToLoginDelayed, fills static constants on
 * AppConstant, HttpConstants, LogConstants and Constant, sets the shared preference name and
 * creates media folders before opening LoginActivity after a fixed pause. That set-up writes
 * global state that later screens read, so it runs before the login screen opens. onCreate itself
 * only sets the layout and calls checkStoragePermissions.
 */
package com.sm.embassysuites.view;

import android.content.Intent;
import android.os.Bundle;

import com.sm.embassysuites.R;
import com.sm.embassysuites.core.Constant;
import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.http.HttpConstants;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.log.LogConstants;
import com.torvivel.framework.model.ClearActivityObjectListner;
import com.torvivel.framework.util.AppSetting;
import com.torvivel.framework.util.CommonUtility;

import java.io.File;

public class SplashActivity extends BaseActivity implements ClearActivityObjectListner {

    @Override
    public void clearView() {

    }

    /* Navigate to login screen after some delay */
    public void navigateToLoginDelayed() {
        // Constants are set on the calling thread before the wait starts, so they are ready before
        // LoginActivity opens.
        initApplicationConstants();
        // Run a new thread to pause execution
        Thread pauseThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Sleep while the splash screen is visible
                    Thread.sleep(Constant.SPLASH_SCREEN_VISIBLE_TIME);
                    // If the user left the splash during the wait, isFinishing() is true and no
                    // login screen is started.
                    if (!SplashActivity.this.isFinishing()) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (InterruptedException interruptedExObj) {
                    // An interrupt ends the wait early and skips navigation; it is only logged.
                    CustomLogHandler.printErrorlog(interruptedExObj);
                }
            }
        });
        // Start Thread
        pauseThread.start();
    }

    /* Initialize the Application's Constants */
    public void initApplicationConstants() {
        try {
            // <editor-fold defaultstate="collapsed"
            // description="Initialize Log Constants">
            LogConstants.DEBUG = false;
            // </editor-fold>
            // <editor-fold defaultstate="collapsed"
            // description="Initialize Application Context Constant">
            AppConstant.m_appContext = getApplicationContext();
            // </editor-fold>

            // <editor-fold defaultstate="collapsed"
            // description="Initialize Application Alert Messages Constants">
            AppConstant.NO_INTERNET_CONNECTION = getString(R.string.no_internet_connection);
            AppConstant.UNABLE_TO_CONNECT_SERVER = getString(R.string.unable_to_connect_server);
            AppConstant.CONNECT_TIME_OUT = getString(R.string.connection_timeout);
            // The read timeout is set to half of the connection timeout.
            HttpConstants.CONNECTION_TIMEOUT = 60000;
            HttpConstants.READ_TIMEOUT = 30000;
            AppConstant.ERROR_IN_AUDIO_PLAYING = getString(R.string.error_in_audio_playing);
            AppConstant.INVALID_AUDIO_FILE = getString(R.string.invalid_audio_file);
            AppConstant.APP_NAME = getString(R.string.app_name);
            AppConstant.GPS_DISABLE_MSG = getString(R.string.gps_disable_msg);
            AppConstant.DIALOG_YES_BUTTON = getString(R.string.dialog_yes_button);
            AppConstant.DIALOG_NO_BUTTON = getString(R.string.dialog_no_button);
            // </editor-fold>

            // <editor-fold defaultstate="collapsed"
            // description="Initialize Stored Shared Preference Constant">
            AppSetting.setAppSharedPrefName(AppConstant.APP_NAME);
            // </editor-fold>
            // <editor-fold defaultstate="collapsed"
            // description="Initialize Application directories">
            // Set up Cache Directory
            CommonUtility.setUpAppCacheDirectory(this);
            // Set up other Directories
            setUpDirectories();
            // </editor-fold>
        } catch (CustomException customExObj) {
            // Any failure is logged and swallowed, so navigation still goes ahead with whatever
            // constants were already set.
            CustomLogHandler.printErrorlog(customExObj);
        } catch (Throwable throwObj) {
            CustomLogHandler.printErrorlog(throwObj);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        checkStoragePermissions(SplashActivity.this);
    }

    // End of onCreate(Bundle)

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearView();
    }

    public void setUpDirectories() {
        // The path ends with a separator so callers can append a file name directly; a storage
        // directory /x/app gives /x/app/.
        Constant.MEDIA_DIRECTORY_PATH = AppConstant.APP_STORAGE_DIRECTORY.getAbsolutePath() + File.separator;
        File videoDirectory = new File(AppConstant.APP_STORAGE_DIRECTORY, "Video");
        // mkdirs also creates missing parent folders; its boolean result is not checked.
        if (!videoDirectory.exists()) {
            videoDirectory.mkdirs();
        }
        File imageDirectory = new File(AppConstant.APP_STORAGE_DIRECTORY, "Image");
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
    }
}
