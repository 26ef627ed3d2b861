/*
 * Presents a login screen that validates the typed username and password, sends them through a
 * Retrofit call, and on success stores the credentials, token and facility fields in shared
 * preferences before opening the admin dashboard for the "Health Facility" role. A separate update
 * path runs two background tasks in sequence. The first downloads an update JSON to external
 * storage and compares its versionCode with the installed app's. When the file's version is newer,
 * the second downloads an APK into the app's files folder. That APK is installed only if its
 * package name and signatures match the running app, first through a root shell and otherwise
 * through the system installer. The fields mProgress, is and fromLogin are shared by these steps;
 * fromLogin decides whether an update check ends by opening the dashboard or by showing a message.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.ELRORAConstants;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Hospital;
import com.elrora.model.HospitalDetails;
import com.elrora.model.User;
import com.elrora.model.UserDetails;
import com.elrora.model.UserModel;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick serves every button, choosing the action by view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	String TAG = "Login";
	private EditText et_username;
	private EditText et_password;
	SharedPrefSettingsUtil prefSettingsUtil;
	private RestManager restManager;
	/**
	 * btnUpdate and btnCheckUpdate are both looked up by R.id.btn_update, so they refer to the
	 * same view, and both register this activity as its listener.
	 */
	private Button btnLogin, btnInfo, btnUpdate, btnCheckUpdate;
	/**
	 * Set to true only after GetUserDetailsApiService has stored the user's details, and set back
	 * to false by the update button; when true, update-check outcomes open the dashboard instead
	 * of only showing a dialog.
	 */
	private boolean fromLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before initializeVariables, because findViewById searches
		// this layout and would return null beforehand.
		setContentView(R.layout.activity_login);

		initializeVariables();

		Random ran= new Random();
		int x = ran.nextInt(23);
		ran.nextBoolean();

		Calendar alramCal = Calendar.getInstance();
		alramCal.set(Calendar.HOUR_OF_DAY,5);
		alramCal.set(Calendar.MINUTE,0);
		long timeInMili=alramCal.getTimeInMillis();

		btnCheckUpdate = (Button) findViewById(R.id.btn_update);
		btnCheckUpdate.setOnClickListener(this);


	}

	/**
	 * Starts the update check only when the network is available; the URL is passed through
	 * ELRORAConstants.server, and the outcome is handled later in
	 * CallUpdateAPILocal.onPostExecute.
	 */
	private void checkForUpdates() {
		if (ELRORAApplication.INSTANCE.isInternetAvailable(LoginActivity.this)) {
			String url = "http://updates.example/android/update.json";
			new CallUpdateAPILocal().execute(ELRORAConstants.server(url));
		} else {
			ELRORAApplication.INSTANCE
					.internetErrorDialog(LoginActivity.this);
		}
	}

	/**
	 * Binds the input fields and buttons and registers this activity as their click listener; it
	 * relies on setContentView having run first.
	 */
	public void initializeVariables() {

		prefSettingsUtil = new SharedPrefSettingsUtil();


		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);

		btnLogin = (Button) findViewById(R.id.btn_login);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btnInfo = (Button) findViewById(R.id.btn_info_login);

		btnUpdate.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnInfo.setOnClickListener(this);
	}

	

	/**
	 * Login needs the network, the info button opens DeviceinfoActivity with a slide animation,
	 * and the update button clears fromLogin so that the result of that check is reported instead
	 * of opening the dashboard.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			if (ELRORAApplication.INSTANCE.isInternetAvailable(LoginActivity.this)) {
				loginCheck();
			} else {
				ELRORAApplication.INSTANCE
						.internetErrorDialog(LoginActivity.this);
			}
			break;
		case R.id.btn_info_login:
			Intent intent_device_info = new Intent(LoginActivity.this,
					DeviceinfoActivity.class);
			startActivity(intent_device_info);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		case R.id.btn_update:
			checkForUpdates();
			fromLogin = false;
			break;
		}
	}

	/**
	 * Input is trimmed before validation, so input made only of spaces counts as empty. The
	 * username is checked first, so only one error appears at a time: with both fields empty, only
	 * the username error is shown.
	 */
	public void loginCheck() {

		hideKeyBoard();

		String username = et_username.getText().toString().trim();
		String password = et_password.getText().toString().trim();

		if (username.isEmpty()) {
			et_username.setError(Html
					.fromHtml("<font color='green'>Please enter valid Username</font>"));
		} else if (password.isEmpty()) {
			et_password.setError(Html
					.fromHtml("<font color='green'>Please enter valid Password</font>"));
		} else {
			// A login request is sent only when the application reports a non-empty IMEI for this
			// device.
			if (!ELRORAApplication.INSTANCE.getIMEI(this).isEmpty()) {
				loginByName(username, password);
			} else {
				ELRORAApplication.INSTANCE.generalDialog(this,
						"No IMEI Number Found!");
			}
		}

	}

	/**
	 * Each call creates a new RestManager and keeps it in restManager, which
	 * GetUserDetailsApiService and HospitalApiService read later. The request passes "password" as
	 * the grant type and an empty fourth argument. The progress dialog is shown before enqueueing
	 * and is dismissed in every callback branch.
	 */
	public void loginByName(String Username, String Password) {
		restManager = new RestManager();
		Call<UserModel> userTokenCall = null;
		try {
			userTokenCall = restManager.getmUserService().getUserByName(Username,
					Password,"password","");
			final ProgressDialog dialog = ProgressDialog.show(LoginActivity.this, "",
					"User Login . . .");

			userTokenCall.enqueue(new Callback<UserModel>() {

				@Override
				public void onResponse(Call<UserModel> call, Response<UserModel> response) {

					if (response.isSuccessful()) {
						dialog.dismiss();

						// Credentials are saved only after the server accepts them, along with the
						// device-active flag and the returned token.
						prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "user", Username);
						prefSettingsUtil.saveSharedPrefValue(LoginActivity.this, "password", Password);
						ELRORAApplication.INSTANCE.setDeviceActive(LoginActivity.this,true);
						String sToken = response.body().getToken();
						prefSettingsUtil.saveSharedPrefValue(LoginActivity.this,"token",sToken);

						String roleName = "";

						try {
							// userDetails arrives as a JSON string and is parsed into a Gson
							// JsonObject. String.valueOf of a JSON string element keeps its
							// quotes, which replace then strips: "hfname":"Clinic A" becomes
							// "\"Clinic A\"" and then Clinic A. A missing key gives null, which
							// String.valueOf turns into the text "null".
							String userDetails = response.body().userDetails;
							Gson gson = new Gson();
							JsonObject jsonObject = gson.fromJson(userDetails, JsonObject.class);
							String hmname = String.valueOf(jsonObject.get("hfname"));
							String hfcode = String.valueOf(jsonObject.get("HfmisCode"));
							roleName = String.valueOf(jsonObject.get("RoleName")).replace("\"", "");

							prefSettingsUtil.saveSharedPrefValue(LoginActivity.this,"HfmisCode",hfcode.replace("\"", ""));
							prefSettingsUtil.saveSharedPrefValue(LoginActivity.this,"hfmisName",hmname.replace("\"", ""));

						} catch (Exception e) {
						}
						ELRORAApplication.INSTANCE.setdb(LoginActivity.this);
						// Only the exact role text "Health Facility" opens the dashboard. Calling
						// finish first still lets startActivity launch the next screen.
						if(roleName.equals("Health Facility")) {
							LoginActivity.this.finish();
							Intent adminDashboardIntent = new Intent(LoginActivity.this,
									AdminDashboardActivity.class);
							startActivity(adminDashboardIntent);
						}
						else{
							ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this,
									"Invalid Role");
						}
					} else {
						dialog.dismiss();
						String message = response.message();
						if (message
								.equalsIgnoreCase("Not Found")) {
							ELRORAApplication.INSTANCE.setDeviceActive(
									LoginActivity.this, false);
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this,
											"This device is marked inactive.");
						} else if (message
								.equalsIgnoreCase("Unauthorized")) {
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this,
											"Please check your username and password and try again !");
						} else if (message
								.equalsIgnoreCase("internal server error")) {
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this, "Internal Server Error");
						} else if (message
								.equalsIgnoreCase("Bad Request")) {
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this, "Invalid Username or password !");
						} else {
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this, message);
						}

					}
				}

				@Override
				public void onFailure(Call<UserModel> call, Throwable t) {
					dialog.dismiss();

					generalDialog("Something went wrong, Please try again later !");
				}
			});
		} catch (Exception e) {

		}
	}

	/**
	 * Unlike loginByName, this saves the credentials before the request is sent. On success it
	 * stores the token, calls setdb, and then chains GetUserDetailsApiService, passing along the
	 * same progress dialog so it stays open until the details arrive.
	 */
	public void loginAPIService(String username, String password,
			String grantType) {
		prefSettingsUtil.saveSharedPrefValue(this, "user", username);
		prefSettingsUtil.saveSharedPrefValue(this, "password", password);

		restManager = new RestManager();
		Call<User> userTokenCall = null;
		try {
			userTokenCall = restManager.getmUserService().getUserToken(
					username, password, grantType);
			final ProgressDialog dialog = ProgressDialog.show(LoginActivity.this, "",
					"User Login . . .");

			userTokenCall.enqueue(new Callback<User>() {

				@Override
				public void onResponse(Call<User> call,
						Response<User> response) {
					if (response.isSuccessful()) {
						ELRORAApplication.INSTANCE.setDeviceActive(
								LoginActivity.this, true);
						String sToken = response.body().getToken();
						prefSettingsUtil.saveSharedPrefValue(LoginActivity.this,
								"token", sToken);
						ELRORAApplication.INSTANCE.setdb(LoginActivity.this);
						GetUserDetailsApiService(dialog);

					} else {
						dialog.dismiss();
						String message = response.message();
						if (message
								.equalsIgnoreCase("Not Found")) {
							ELRORAApplication.INSTANCE.setDeviceActive(
									LoginActivity.this, false);
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this,
											"This device is marked inactive.");
						} else if (message
								.equalsIgnoreCase("Unauthorized")) {
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this,
											"Please check your username and password and try again !");
						} else if (message
								.equalsIgnoreCase("internal server error")) {
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this, "Internal Server Error");
						} else {
							ELRORAApplication.INSTANCE
									.generalDialog(LoginActivity.this, message);
						}

					}
				}

				@Override
				public void onFailure(Call<User> call, Throwable t) {
					dialog.dismiss();

					generalDialog("Something went wrong, Please try again later !");
				}
			});
		} catch (Exception e) {

		}

	}

	/**
	 * Reads restManager, so a login call must have set it first. The user row is found by trimmed
	 * cnic: the first match is overwritten through copyUserDetails, and no match creates a new
	 * row. The hospital id and cnic are dereferenced, so both must be present in the response.
	 */
	public void GetUserDetailsApiService(final ProgressDialog dialog) {
		Call<User> call = restManager.getUserDetailsService(this, false).getUserDetails();
		call.enqueue(new Callback<User>() {
			@Override
			public void onResponse(Call<User> call, Response<User> response) {
				dialog.dismiss();
				if (response.isSuccessful()) {

					UserDetails userRes = response.body().getUserDetails();
					ELRORAApplication.INSTANCE.setHospitalId(LoginActivity.this, userRes.getHospitalId().toString().trim());

					RuntimeExceptionDao <UserDetails, Integer> userDao = DataBaseHelper.getInstance(LoginActivity.this).getUserRuntimeExceptionDao();

					List<UserDetails> userDbModel = userDao.queryForEq("cnic", userRes.getCnic().toString().trim());

					if (userDbModel.size() > 0) {
						// Update existing User resource
						UserDetails exitingUser = userDbModel.get(0);
						copyUserDetails(exitingUser, userRes, userDao);
					} else if (userDbModel.size() == 0) {
						// Create new User resource
						userDao.create(userRes);

					}

					// Marks that the user details are stored, so a later update check that finds
					// nothing to install opens the dashboard.
					fromLogin = true;


				} else {

					String message = response.message();
					ELRORAApplication.INSTANCE
							.generalDialog(LoginActivity.this, message);
				}
			}

			@Override
			public void onFailure(Call<User> call, Throwable t) {
				dialog.dismiss();
				ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this,
						"Something went wrong, Please try again later !");
			}
		});
	}

	/**
	 * Uses the application context with a slide animation and finishes this screen, so Back does
	 * not return to the login form.
	 */
	private void launchAdminDashboard() {
		Intent adminDashboardIntent = new Intent(getApplicationContext(),
				AdminDashboardActivity.class);
		startActivity(adminDashboardIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		finish();
	}

	

	/**
	 * Needs restManager from an earlier login. On success the device is marked active and the
	 * hospital row is stored by hospital_id: update writes the downloaded object when a row
	 * exists, otherwise a new row is created. The dashboard then opens and this screen finishes.
	 */
	public void HospitalApiService(String imei) {

		final ProgressDialog dialog = ProgressDialog.show(LoginActivity.this,
				"", "Please wait . . .");

		Call<Hospital> call = restManager.getHospitalService(this,
				false).getHospitalbyimei(imei);
		call.enqueue(new Callback<Hospital>() {
			@Override
			public void onResponse(Call<Hospital> call,
					Response<Hospital> response) {
				dialog.dismiss();

				if (response.isSuccessful()) {

					ELRORAApplication.INSTANCE.setDeviceActive(
							LoginActivity.this, true);

					HospitalDetails hospital = response.body().getHospital();

					RuntimeExceptionDao<HospitalDetails, Integer> hospitalDetailDAO = DataBaseHelper
							.getInstance(LoginActivity.this)
							.getHospitalDetailRuntimeExceptionDao();
					List<HospitalDetails> hospitalDetailModel = hospitalDetailDAO
							.queryForEq("hospital_id",
									hospital.getHospitalId());
					if (hospitalDetailModel.size() > 0) {
						HospitalDetails existingHospital = hospitalDetailModel
								.get(0);
						hospitalDetailDAO.update(hospital);
					} else if (hospitalDetailModel.size() == 0) {
						hospitalDetailDAO.create(hospital);
					}
					Intent i = new Intent(getApplicationContext(),
							AdminDashboardActivity.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
					finish();
				} else {
					response.code();
					String message = response.message();
					// Only "Not Found" marks the device inactive; "Unauthorized" and "internal
					// server error" both show the same "No Device Found" message.
					if (message.equalsIgnoreCase("Not Found")) {
						ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this,
								"This device is marked inactive.");
						ELRORAApplication.INSTANCE.setDeviceActive(
								LoginActivity.this, false);
					} else if (message
							.equalsIgnoreCase("Unauthorized")) {
						ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this,
								"No Device Found !\nPlease add device on server first !");
					} else if (message
							.equalsIgnoreCase("internal server error")) {
						ELRORAApplication.INSTANCE
								.generalDialog(LoginActivity.this, "No Device Found !\nPlease add device on server first !");
					} else {
						ELRORAApplication.INSTANCE.generalDialog(LoginActivity.this,
								message);
					}
				}
			}

			@Override
			public void onFailure(Call<Hospital> call, Throwable t) {
				dialog.dismiss();
				generalDialog("Something went wrong, Please try again later !");
			}
		});

	}

	/**
	 * is is the static stream that both download tasks read from. mProgress is replaced by each
	 * task's onPreExecute and is also dismissed by installApkSilentLocal.
	 */
	static InputStream is;
	ProgressDialog mProgress;

	/**
	 * A missing or null versionCode gives 0, and JSON that cannot be parsed gives 1. For example,
	 * {"versionCode":"12"} or {"versionCode":12} both give 12, because getString returns a
	 * number's text. A non-numeric value makes Integer.parseInt throw NumberFormatException, which
	 * this method does not catch.
	 */
	private int parseVersionCode(String json) {

		JSONObject jsonObject = null;
		int version = 0;
		try {
			jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("versionCode")) {
				version = Integer.parseInt(jsonObject.getString("versionCode"));
			} else {
				version = 0;
			}
		} catch (JSONException e) {
			version = 1;
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Reads ServerApks/update.json from external storage, ending each line with '\n'. It returns
	 * "" when the file is missing and null when reading fails; onPostExecute skips both cases.
	 */
	private String getTextFromFile() {
		File dataDir = new File(Environment.getExternalStorageDirectory(),
				"ServerApks");
		dataDir.mkdir();
		StringBuilder text = new StringBuilder();
		File filename = new File(dataDir, "update.json");

		if (filename.exists()) {
			try {
				BufferedReader br = new BufferedReader(
						new FileReader(filename));
				String line;

				while ((line = br.readLine()) != null) {
					text.append(line);
					text.append('\n');
				}

				br.close();
			} catch (IOException e) {
				return null;
			}
			return text.toString();
		} else {
			// file does not exists
			return "";
		}
	}

	/**
	 * Returns the PITBAMSURL value, or "" when the key is absent, null or the JSON is invalid; an
	 * empty result means no APK download is started.
	 */
	private String parseUrlPITBApp(String json) {

		JSONObject jsonObject = null;
		String url = "";
		try {
			jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("PITBAMSURL")) {
				url = jsonObject.getString("PITBAMSURL");
			} else {
				url = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * A dialog the user cannot cancel; its OK button only closes it.
	 */
	private void generalDialog(String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				LoginActivity.this);
		builder.setTitle("AMS Alert");
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}

				});
		builder.create().show();

	}

	/**
	 * Downloads the update JSON from url[0] and reports true only when the whole body has been
	 * written to ServerApks/update.json.
	 */
	class CallUpdateAPILocal extends AsyncTask<String, String, Boolean> {

		/**
		 * Before starting background thread :Show Progress Dialog
		 * */

		@Override
		protected void onPreExecute() {
			mProgress = ProgressDialog.show(LoginActivity.this,
					"Checking for update", "Please wait for a moment...");
			// Keeps the screen on while the check runs.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onPreExecute();
		}

		/**
		 * downloading file in background thread
		 * */
		@Override
		protected Boolean doInBackground(String... url) {
			File dataDir = new File(
					Environment.getExternalStorageDirectory(), "ServerApks");
			dataDir.mkdir();

			File filename = new File(dataDir, "update.json");

			// Removes the previous update.json before downloading, so a failed download cannot
			// leave an older file to be read.
			if (filename.exists()) {
				filename.delete();
			}

			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				String urlFile = url[0];
				if (urlFile != null && !urlFile.isEmpty()) {
					HttpResponse response = httpclient.execute(new HttpGet(
							urlFile));
					is = response.getEntity().getContent();
				} else {
					return null;
				}
				FileOutputStream fos = new FileOutputStream(filename);

				// Copies the response in 2048-byte chunks until read returns -1 at end of stream.
				byte b[] = new byte[2048];
				int count;

				while ((count = is.read(b)) != -1) {
					fos.write(b, 0, count);
				}
				fos.close();

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(Boolean result) {

			if (mProgress.isShowing())
				mProgress.dismiss();

			// Connectivity is checked again after the task; with no network, only the internet
			// error dialog is shown, whatever the result.
			if (ELRORAApplication.INSTANCE.isInternetAvailable(LoginActivity.this)) {

				if (result) {
					String jsonString = getTextFromFile();
					if (jsonString != null && !jsonString.isEmpty()) {
						int fileVersionCode = parseVersionCode(jsonString);
						int appVersionCode = ELRORAApplication.INSTANCE
								.getAppVersionCode(LoginActivity.this,
										"com.elrora");

						// Worked cases: file 5 and app 4 downloads the APK when a URL is given.
						// Equal versions report "already updated" and open the dashboard if
						// fromLogin. A lower file value, including 0 from a missing versionCode,
						// opens the dashboard if fromLogin and otherwise shows a generic error.
						if (fileVersionCode > appVersionCode) {
							// Download the updated version of the application
							String PITBURL = parseUrlPITBApp(jsonString);
							if (!PITBURL.isEmpty()) {
								if (ELRORAApplication.INSTANCE
										.isInternetAvailable(LoginActivity.this)) {
									new DownloadPITBApk()
											.execute(PITBURL);
								} else {
									ELRORAApplication.INSTANCE
											.internetErrorDialog(LoginActivity.this);
								}
							}
						} else if (fileVersionCode == appVersionCode) {
							if (fromLogin) {
								launchAdminDashboard();
								Toast.makeText(LoginActivity.this,
										"Your application is already updated.",
										Toast.LENGTH_SHORT).show();
							} else {
								generalDialog("Your application is already updated.");
							}
						} else {
							if (fromLogin) {
								launchAdminDashboard();
							} else {

								generalDialog("Something went wrong, Please try again later !");
							}
						}
					}
				} else {
					// A failed download opens the dashboard when the user's details are already
					// stored; otherwise it shows a toast.
					if (fromLogin) {
						launchAdminDashboard();
					} else {
						Toast.makeText(LoginActivity.this,
								"Error while executing request!",
								Toast.LENGTH_LONG).show();
					}

				}
			} else {
				ELRORAApplication.INSTANCE.internetErrorDialog(LoginActivity.this);
			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Downloads the APK into getFilesDir()/ServerApks/ELRORAApplication.apk; that name must match
	 * the path installApkSilentLocal builds from "ELRORAApplication".
	 */
	class DownloadPITBApk extends AsyncTask<String, String, Boolean> {

		/**
		 * Before starting background thread :Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress = ProgressDialog.show(LoginActivity.this,
					"Updating application", "Please wait for a moment...");
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onPreExecute();
		}

		/**
		 * downloading file in background thread
		 * */
		@Override
		protected Boolean doInBackground(String... url) {
			try {
				// The app's own files folder, where no other app can replace the APK between its
				// signature check and its install.
				File dataDir = new File(getFilesDir(), "ServerApks");
				dataDir.mkdir();

				File filename = new File(dataDir, "ELRORAApplication.apk");

				// Deletes any earlier APK so a partial download is never mixed with an older file.
				if (filename.exists()) {
					filename.delete();
				}

				DefaultHttpClient httpclient = new DefaultHttpClient();

				String urlFile = url[0];
				if (urlFile != null && !urlFile.isEmpty()) {
					HttpResponse response = httpclient.execute(new HttpGet(
							urlFile));
					is = response.getEntity().getContent();
				} else {
					// An empty or null URL returns false, so onPostExecute shows the download
					// error toast.
					return false;
				}

				FileOutputStream fos = new FileOutputStream(filename);

				byte b[] = new byte[2048];
				int count;

				while ((count = is.read(b)) != -1) {

					fos.write(b, 0, count);

				}
				fos.close();

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			return true;

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(Boolean result) {

			if (mProgress.isShowing())
				mProgress.dismiss();
			if (ELRORAApplication.INSTANCE.isInternetAvailable(LoginActivity.this)) {

				if (result) {
					// The argument is the file name without ".apk"; installApkSilentLocal adds the
					// folder and the extension.
					installApkSilentLocal("ELRORAApplication");
				} else {
					Toast.makeText(LoginActivity.this,
							"Error Downloading Updated App.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				ELRORAApplication.INSTANCE.internetErrorDialog(LoginActivity.this);
			}

			super.onPostExecute(result);

		}

	}

	/**
	 * Builds files/ServerApks/<apkName>.apk. An APK that fails the signature check is treated like
	 * a failed download: the progress dialog closes, a toast appears, and nothing is installed.
	 */
	private void installApkSilentLocal(final String apkName) {
		File apkFile = new File(getFilesDir(), "ServerApks/" + apkName + ".apk");

		if (apkFile.exists()) {
			if (!isSignedLikeThisApp(this, apkFile)) {
				if (mProgress != null && mProgress.isShowing())
					mProgress.dismiss();
				Toast.makeText(this, "Error Downloading Updated App.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Install through a root shell, then relaunch the app
				String command = "pm install -r " + apkFile.getAbsolutePath();
				Process proc = Runtime.getRuntime().exec("su");
				InputStream errorStream = proc.getErrorStream();
				DataOutputStream os = new DataOutputStream(proc.getOutputStream());
				os.writeBytes(command + "\n");
				os.writeBytes("exit\n");
				os.flush();

				byte[] buffer = new byte[4096];
				String errors = new String();
				int read;
				while ((read = errorStream.read(buffer)) > 0) {
					errors = errors + new String(buffer, 0, read);
				}
				proc.waitFor();

				if (mProgress.isShowing())
					mProgress.dismiss();
				startActivityForResult(getPackageManager().getLaunchIntentForPackage("com.elrora"), 2);
				finish();

			} catch (Exception e) {
				e.printStackTrace();

				// The system installer must be able to read the APK in the app's folder.
				apkFile.getParentFile().setExecutable(true, false);
				apkFile.setReadable(true, false);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
			}
		} else {
			Toast.makeText(this, "File not found, please try again later!",
					Toast.LENGTH_SHORT).show();
		}

	}

	/** Also checks the forced update's APK (UpdateForce). */
	public static boolean isSignedLikeThisApp(Context context, File apkFile) {
		// Rejects an archive that cannot be parsed, has no signatures, or declares a different
		// package name. Otherwise it compares the archive's signatures with the installed
		// package's using Arrays.equals, which needs the same length and equal signatures in the
		// same order. If the package itself cannot be found, the result is false.
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Hides the soft keyboard using the focused view's window token; when nothing has focus, it
	 * does nothing.
	 */
	public void hideKeyBoard() {
		// Check if no view has focus:
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * canManageTime is derived on the incoming user before copying, so it replaces the server's
	 * value: leave "0", duty "0", out-of-office "0", roster "1" gives "1", and all four "0" gives
	 * "0". Each field is then trimmed and copied onto the stored row, which keeps its database id
	 * for update. Every copied field is dereferenced, so each must be non-null.
	 */
	private void copyUserDetails(UserDetails existingUser, UserDetails user,
			RuntimeExceptionDao<UserDetails, Integer> userDao) {

		if (user.getCanManageLeave().equalsIgnoreCase("1")
				|| user.getCanManageGeneralDuty().equalsIgnoreCase("1")
				|| user.getCanManageOutOfOffice().equalsIgnoreCase("1")
				|| user.getCanManageRoster().equalsIgnoreCase("1")) {
			user.setCanManageTime("1");
		} else {
			user.setCanManageTime("0");
		}
		existingUser.setCnic(user.getCnic().toString().trim());
		existingUser.setImei(user.getImei().toString().trim());
		existingUser.setName(user.getName().toString().trim());
		existingUser.setEmail(user.getEmail().toString().trim());
		existingUser.setDeviceStatus(user.getDeviceStatus().toString().trim());
		existingUser.setCanEnroll(user.getCanEnroll().toString().trim());
		existingUser.setCanSync(user.getCanSync().toString().trim());
		existingUser.setCanChangePassword(user.getCanChangePassword().toString().trim());
		existingUser.setCanManageTime(user.getCanManageTime().toString().trim());
		existingUser.setCanManageReports(user.getCanManageReports().toString().trim());
		existingUser.setCanManageLeave(user.getCanManageLeave().toString().trim());
		existingUser.setCanManageRoster(user.getCanManageRoster().toString().trim());
		existingUser.setCanManageOutOfOffice(user.getCanManageOutOfOffice().toString().trim());
		existingUser.setCanManageGeneralDuty(user.getCanManageGeneralDuty().toString().trim());
		existingUser.setCanUpdateEmployee(user.getCanUpdateEmployee().toString().trim());
		existingUser.setType(user.getType().toString().trim());
		existingUser.setCreatedAt(user.getCreatedAt().toString().trim());
		existingUser.setUpdatedAt(user.getUpdatedAt().toString().trim());
		existingUser.setHfmisCode(user.getHfmisCode().toString().trim());
		userDao.update(existingUser);
	}

}
