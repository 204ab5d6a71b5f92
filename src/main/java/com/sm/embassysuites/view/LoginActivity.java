/*
 * Drives the sign-in screen: onCreate restores saved credentials from shared preferences and jumps
 * straight to HomeActivity when an earlier login was recorded, and onClick validates the two
 * fields and posts them as JSON to /user/login through a WsCaller given this activity as its
 * listener. onPreExecute shows a progress dialog that onPostExecute dismisses before it parses the
 * reply, writes the user id, login flag and remember-me values back to preferences and opens
 * HomeActivity. The preference keys written there are the ones onCreate reads on the next launch,
 * and TicketDetailActivity reads the stored "Id".
 */
package com.sm.embassysuites.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sm.embassysuites.R;
import com.sm.embassysuites.core.ApplicationFieldNamePolicy;
import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.dao.UsersDao;
import com.sm.embassysuites.parser.WSCallerTaskListener;
import com.sm.embassysuites.parser.WsCaller;
import com.sm.embassysuites.vo.ResponseVo;
import com.sm.embassysuites.vo.UserLoginVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.model.ClearActivityObjectListner;
import com.torvivel.framework.util.AppSetting;
import com.torvivel.framework.util.RequestParametersVo;
import com.torvivel.framework.validation.CustomValidator;
import com.torvivel.framework.view.ActivityHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ClearActivityObjectListner,
        View.OnClickListener, WSCallerTaskListener {

    /////////////////////////////////
    //////// Class Members Declaration
    /////////////////////////////////
    // Context of this Class
    public Context context;
    public EditText userNameInput, passwordInput;
    public Button signInButton;
    public CheckBox rememberMeCheckBox;
    public TextView forgotPasswordView, versionNameView;
    public UserLoginVo userLogin;
    /**
     * Copies of the "SuccessLogin" and "Remember" preferences read in onCreate; both stay false
     * when nothing was stored.
     */
    public boolean loginSucceeded = false, rememberMe = false;
    /**
     * Remembered credentials, empty strings when none were saved, so the input fields then start
     * blank.
     */
    public String savedUserName, savedPassword;


    /////////////////////////////////
    //////// Override Methods
    /////////////////////////////////
    @Override
    public void clearView() {
        // Drops references to the context, most widgets and the user record; onDestroy calls it
        // before super.onDestroy().
        context = null;
        userNameInput = null;
        passwordInput = null;
        signInButton = null;
        forgotPasswordView = null;
        userLogin = null;
    }

    /////////////////////////////////
    //////// User Defined Methods
    /////////////////////////////////

    public void insertDataIntoDb(UserLoginVo _userVo) {
        // The DAO insert takes a list, so the single user is wrapped in a one-element list; a
        // CustomException from the insert is only printed, so the caller is not told the write
        // failed.
        UsersDao userDao = new UsersDao(context);
        try {
            ArrayList<UserLoginVo> userList = new ArrayList<UserLoginVo>();
            userList.add(_userVo);
            userDao.insertUserssData(userList);
        } catch (CustomException customExObj) {
            customExObj.printStackTrace();
        }
    }

    /**
     * Method to build request params to call /user/login web service
     */
    public final String buildLoginParams() {
        // Get loginParams VO List
        ArrayList<RequestParametersVo> loginParams = new ArrayList<RequestParametersVo>();

        // The email and password are sent as typed, untrimmed, while onPostExecute saves trimmed
        // copies.
        loginParams.add(new RequestParametersVo("email", userNameInput.getText()
                .toString()));
        loginParams.add(new RequestParametersVo("password", passwordInput.getText()
                .toString()));
        String postData = null;
        // Convert params and its value in List to JSONObject
        JSONObject jObj = new JSONObject();
        try {
            for (RequestParametersVo requestVo : loginParams) {
                if (requestVo != null) {
                    // Null entries are skipped; a later put with the same key would overwrite an
                    // earlier value.
                    jObj.put(requestVo.getParamKey(), requestVo.getParamValue());
                }
            }
            postData = jObj.toString();
        } catch (JSONException jsonExObj) {
            CustomLogHandler.printErrorlog(jsonExObj);
        }
        // Stays null when a JSONException was caught while building the object.
        return postData;
    }

    @Override
    public void onClick(View _view) {
        if (_view.getId() == R.id.ll_btnSignIn) {
            try {
                // Hide keyboard and check for fields validations
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the clicked view's window token, so the keyboard is closed for the window
                // that holds the button.
                inputManager.hideSoftInputFromWindow(_view.getWindowToken(), 0);
                // m_isError is a shared static flag, so it is reset before each attempt; otherwise
                // an error left from an earlier attempt would block this one. The password is
                // checked before the user name.
                CustomValidator.m_isError = false;
                CustomValidator.validateForEmptyValue(passwordInput,
                        getString(R.string.val_password));
                CustomValidator.validateForEmptyValue(userNameInput,
                        getString(R.string.val_username));
                // Stops when either field was empty, so no request is made.
                if (CustomValidator.m_isError) {
                    return;
                }
                // Call login request to authenticate user
                if (!CustomValidator.m_isError) {
                    WsCaller wsCallerObj = new WsCaller(this, Constant.NO_REQUSET);
                    // The first element is the endpoint path and the second the JSON body from
                    // buildLoginParams; the reply is handled in onPostExecute.
                    wsCallerObj.execute(new String[]{"/user/login", buildLoginParams()});
                }
            } catch (CustomException customExObj) {
                CustomLogHandler.printErrorlog(customExObj);
            } catch (Throwable throwObj) {
                CustomLogHandler.printErrorlog(throwObj);
            }
        } else if (_view.getId() == R.id.ll_tvForgotPassword) {
            startActivity(new Intent(context, ForgotPasswordActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // Initializing Context
        context = this;
        // UI Widgets references Initialization
        userNameInput = (EditText) findViewById(R.id.ll_etUserName);
        passwordInput = (EditText) findViewById(R.id.ll_etPassword);
        signInButton = (Button) findViewById(R.id.ll_btnSignIn);
        versionNameView = (TextView) findViewById(R.id.tvVersionName);
        rememberMeCheckBox = (CheckBox) findViewById(R.id.ll_chbRememberMe);
        forgotPasswordView = (TextView) findViewById(R.id.ll_tvForgotPassword);
        // Events Handling
        signInButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        // The defaults mean a first launch gets empty fields, no recorded login and remember-me
        // off.
        savedUserName = AppSetting.getStringSharedPref(context, "UserName", "");
        savedPassword = AppSetting.getStringSharedPref(context, "Password", "");
        loginSucceeded = AppSetting.getBooleanSharedPref(context, "SuccessLogin", false);
        rememberMe = AppSetting.getBooleanSharedPref(context, "Remember", false);
        // finish() does not end onCreate, so the remaining setup below still runs on the activity
        // that is closing.
        if (loginSucceeded) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        if (rememberMe) {
            rememberMeCheckBox.setChecked(true);
        } else {
            rememberMeCheckBox.setChecked(false);
        }
        // Fields are filled even when remember-me is off; in that case onPostExecute stored empty
        // strings, so they come up blank.
        userNameInput.setText(savedUserName);
        passwordInput.setText(savedPassword);
        try {
            // Shows the installed package's versionName; a NameNotFoundException is only logged
            // and leaves the view as the layout set it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionNameView.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            CustomLogHandler.printErrorlog(e);
        }

    }

    @Override
    public void onDestroy() {
        clearView();
        super.onDestroy();
    }

    @Override
    public void onPostExecute(ResponseVo _responseData) {
        String jsonData = null;
        try {
            // The dialog from onPreExecute is dismissed first, so every outcome below, failures
            // included, clears it.
            ActivityHelper.dismissProgressDialog();
            // An error code of -1 is the only case that parses the body; any other code shows the
            // ResponseVo's own message.
            if (_responseData.getErrorCode() == -1) {
                jsonData = _responseData.getResponse();
                if (jsonData != null) {
                    // ApplicationFieldNamePolicy maps JSON names onto UserLoginVo fields.
                    // getStatus() must hold a numeric string, because Integer.parseInt throws
                    // NumberFormatException otherwise and only CustomException is caught here.
                    Gson myGsonObj = new GsonBuilder().setFieldNamingStrategy(
                            new ApplicationFieldNamePolicy()).create();
                    UserLoginVo userData = myGsonObj.fromJson(jsonData, UserLoginVo.class);
                    if (Integer.parseInt(userData.getStatus()) == 1) {
                        // A fresh UserLoginVo is filled from the nested getSData() record plus the
                        // typed password, trimmed.
                        userLogin = new UserLoginVo();
                        userLogin.setId(userData.getSData().getId());
                        userLogin.setEmail(userData.getSData().getEmail());
                        userLogin.setUsername(userData.getSData().getUsername());
                        userLogin.setDisplayName(userData.getSData().getDisplayName());
                        userLogin.setLastLogin(userData.getSData().getLastLogin());
                        userLogin.setUserPassword(passwordInput.getText().toString().trim());
                        AppSetting.setStringSharedPref(context, "Id", userData.getSData().getId());
                        // Recording SuccessLogin as true makes the next onCreate go straight to
                        // HomeActivity.
                        AppSetting.setBooleanSharedPref(context, "SuccessLogin", true);
                        // With remember-me ticked, the trimmed name and password are stored for
                        // the next prefill; unticked, they are overwritten with empty strings and
                        // the flag is set false.
                        if (rememberMeCheckBox.isChecked()) {
                            AppSetting.setBooleanSharedPref(context, "Remember", true);
                            AppSetting.setStringSharedPref(context, "UserName", userNameInput.getText().toString().trim());
                            AppSetting.setStringSharedPref(context, "Password", passwordInput.getText().toString().trim());
                        } else {
                            AppSetting.setBooleanSharedPref(context, "Remember", false);
                            AppSetting.setStringSharedPref(context, "UserName", "");
                            AppSetting.setStringSharedPref(context, "Password", "");
                        }
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    } else {
                        // Any status other than 1 shows the server's message and keeps the user on
                        // this screen.
                        CommonUtils.showDialog(context, userData.getMessage(), Constant.NO_ACTION);
                    }
                } else {
                    CommonUtils.showDialog(context, _responseData.getMessage(), Constant.NO_ACTION);
                }
            } else {
                CommonUtils.showDialog(context, _responseData.getMessage(), Constant.NO_ACTION);
            }
        } catch (CustomException customExObj) {
            CustomLogHandler.printErrorlog(customExObj);
        }

    }

    @Override
    public void onPreExecute() {
        try {
            // onPostExecute dismisses this dialog once the reply arrives.
            ActivityHelper.showProgressDialog(context, getString(R.string.please_wait), false);
        } catch (CustomException customExObj) {
            CustomLogHandler.printErrorlog(customExObj);
        }
    }

}
