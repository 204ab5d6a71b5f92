/*
 * Sends a password-recovery request for an entered email address and shows the server's answer in
 * a dialog. A submit click validates the field through CustomValidator, then starts an
 * asynchronous WsCaller with a one-key JSON body. WsCaller reports back through onPreExecute,
 * which shows a progress dialog, and onPostExecute, which closes it and parses the reply with Gson
 * into UserLoginVo. A status of 1 shows a label followed by the returned password, and any other
 * outcome shows a server or transport message.
 */
package com.sm.embassysuites.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.GsonBuilder;
import com.sm.embassysuites.R;
import com.sm.embassysuites.core.ApplicationFieldNamePolicy;
import com.sm.embassysuites.core.CommonUtils;
import com.sm.embassysuites.core.Constant;
import com.sm.embassysuites.parser.WSCallerTaskListener;
import com.sm.embassysuites.parser.WsCaller;
import com.sm.embassysuites.vo.ResponseVo;
import com.sm.embassysuites.vo.UserLoginVo;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;
import com.torvivel.framework.model.ClearActivityObjectListner;
import com.torvivel.framework.util.RequestParametersVo;
import com.torvivel.framework.validation.CustomValidator;
import com.torvivel.framework.view.ActivityHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class implements the forgot password logic and validations
 */
public class ForgotPasswordActivity extends BaseActivity implements
		ClearActivityObjectListner, View.OnClickListener, WSCallerTaskListener {

	public Context context = null;
	public EditText emailField = null;
	public Button submitButton = null;
	public ImageView refreshIcon = null, logoutIcon = null, backIcon = null;
	/**
	 * Reused for each reply and emptied before use, so text from an earlier submit never carries
	 * over.
	 */
	public StringBuffer sb = new StringBuffer();

	@Override
	public void clearView() {
		// Drops the context and view references when the screen is destroyed.
		context = null;
		emailField = null;
		submitButton = null;
		logoutIcon = null;
		refreshIcon = null;
	}// ~ clearView ends

	/**
	 * This method used to form the request json object
	 */
	public final String buildRequestBody() {
		ArrayList<RequestParametersVo> editTextGroup = new ArrayList<RequestParametersVo>();
		editTextGroup.add(new RequestParametersVo("email", emailField.getText()
				.toString()));

		JSONObject jsonObject = new JSONObject();

		try {
			for (RequestParametersVo id : editTextGroup) {
				// Null entries are skipped, and a JSONException makes the method return null
				// instead of a body.
				if (id != null) {
					jsonObject.put(id.getParamKey(), id.getParamValue());
				}
			}
		} catch (JSONException e) {
			return null;
		}

		return jsonObject.toString();
	}// ~ buildRequestBody ends

	/**
	 * This method invoks on click listener
	 * */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fpl_btnSubmit) {

			try {
				// The error flag is static and shared by the validators, so it is reset first;
				// otherwise a failure left from an earlier check would block this submit.
				CustomValidator.m_isError = false;
				CustomValidator.validateForEmptyValue(emailField,
						getString(R.string.val_username));
				CustomValidator.validateEmail(context, emailField,
						getString(R.string.val_username),
						getString(R.string.val_valid_email));

				// Any failed check sets the flag and stops here, so no request is sent.
				if (CustomValidator.m_isError) {
					return;
				}
				if (!CustomValidator.m_isError) {

					// The call runs asynchronously; its result arrives in onPostExecute on this
					// listener, not here.
					WsCaller request = new WsCaller(this,
							Constant.NO_REQUSET);
					request.execute("/user/forgot_password",
							buildRequestBody());
				}

			} catch (CustomException e) {
				CustomLogHandler.printErrorlog(e);
			} catch (Throwable e) {
				// Any other error is only logged, so the user sees no dialog for it.
				CustomLogHandler.printErrorlog(e);
			}
		} else if (v.getId() == R.id.chl_ivBack) {
			finish();
		}
	}// ~ onClick ends

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_layout);
		context = ForgotPasswordActivity.this;
		emailField = (EditText) findViewById(R.id.fpl_etEmailAddress);
		submitButton = (Button) findViewById(R.id.fpl_btnSubmit);
		refreshIcon = (ImageView) findViewById(R.id.chl_ivRefresh);
		logoutIcon = (ImageView) findViewById(R.id.chl_ivLogout);
		backIcon = (ImageView) findViewById(R.id.chl_ivBack);

		refreshIcon.setVisibility(View.GONE);
		logoutIcon.setVisibility(View.GONE);
		backIcon.setVisibility(View.VISIBLE);

		submitButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}// ~ onCreate ends

	@Override
	public void onDestroy() {
		clearView();
		super.onDestroy();
	}// ~ onDestroy ends

	@Override
	public void onPostExecute(ResponseVo response) {
		try {
			// The progress dialog opened in onPreExecute is closed before any branch runs.
			ActivityHelper.dismissProgressDialog();
			// An error code of -1 is the success path; any other code shows the response's own
			// message.
			if (response.getErrorCode() == -1) {
				if (response.getResponse() != null) {
					UserLoginVo user = new GsonBuilder()
							.setFieldNamingStrategy(
									new ApplicationFieldNamePolicy()).create()
							.fromJson(response.getResponse(), UserLoginVo.class);
					// Status is a numeric string; 1 selects the message built from the lbl_get_pwd
					// text and the returned password, and other values show the server's message.
					if (Integer.parseInt(user.getStatus()) == 1) {

						sb.setLength(0);
						sb.append(getString(R.string.lbl_get_pwd)).append(
								user.getSData().getUserPassword());

						CommonUtils.showDialog(context, sb.toString(), Constant.NO_ACTION);

					} else {
						CommonUtils.showDialog(context, user.getMessage(),
								Constant.NO_ACTION);
					}
				} else {
					CommonUtils.showDialog(context, response.getMessage(),
							Constant.NO_ACTION);
				}
			} else {
				CommonUtils.showDialog(context, response.getMessage(),
						Constant.NO_ACTION);
			}
		} catch (CustomException e) {
			CustomLogHandler.printErrorlog(e);
		}
	}// ~ onPostExecute ends

	@Override
	public void onPreExecute() {

		try {
			// Shown before the request starts and closed first thing in onPostExecute.
			ActivityHelper.showProgressDialog(context,
					getString(R.string.please_wait), false);
		} catch (CustomException e) {
			CustomLogHandler.printErrorlog(e);
		}
	}// ~ onPreExecute ends
}// ~ ForgotPasswordActivity ends
