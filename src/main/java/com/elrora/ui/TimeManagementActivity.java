/*
 * Builds a menu screen with today's date, a logout button and entries that open leave,
 * duty-roster, out-of-office, general-duty and device-info screens or the settings app. onCreate
 * binds the views, registers the activity as the one click listener, fills the date and then calls
 * showHideRoles. showHideRoles looks up the user saved under "user" in the local database and
 * hides each section whose permission flag is "0". onClick dispatches on the clicked view's id,
 * and every screen it starts gets the same slide transition.
 */
package com.elrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.R;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.UserDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TimeManagementActivity extends Activity implements View.OnClickListener
{
	private Button btnLogOut;
	private Button btnLeaveRoster;
	private Button btnDutyRoster;
	private Button btnOutOfOffice;
	private Button btnGeneralDuty;
	private TextView tvDate;
	/**
	 * Section containers that showHideRoles toggles; GONE also removes the space a hidden section
	 * takes.
	 */
	private LinearLayout llLeaveRoster;
	private LinearLayout llDutyRoster;
	private LinearLayout llOutOfOffice;
	private LinearLayout llGeneralDuty;
	private SharedPrefSettingsUtil prefSettingsUtil;
	/**
	 * Stored as LinearLayouts despite the btn names; their clicks reach onClick in the same way as
	 * the Buttons' clicks.
	 */
	private LinearLayout btnDeviceInfo;
	private LinearLayout btnLaunchSettings;
	private LinearLayout btnTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_management);

		btnLogOut = (Button) findViewById(R.id.btn_logout);
		btnLeaveRoster = (Button) findViewById(R.id.btn_leave_roster);
		btnDutyRoster = (Button) findViewById(R.id.btn_duty_roster);
		btnOutOfOffice = (Button) findViewById(R.id.btn_out_of_office);
		btnGeneralDuty = (Button) findViewById(R.id.btn_general_duty);
		tvDate = (TextView) findViewById(R.id.tv_date);
		llLeaveRoster = (LinearLayout) findViewById(R.id.ll_leave_roster);
		llDutyRoster = (LinearLayout) findViewById(R.id.ll_duty_roster);
		llOutOfOffice = (LinearLayout) findViewById(R.id.ll_out_of_office);
		llGeneralDuty = (LinearLayout) findViewById(R.id.ll_general_duty);
		btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
		btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
		btnTime = (LinearLayout) findViewById(R.id.ll_time);

        btnDeviceInfo.setOnClickListener(this);
		btnLaunchSettings.setOnClickListener(this);
		btnTime.setOnClickListener(this);

		// setDate writes into tvDate, so it has to run after the findViewById calls.
		setDate();
		btnLogOut.setOnClickListener(this);
		btnLeaveRoster.setOnClickListener(this);
		btnDutyRoster.setOnClickListener(this);
		btnOutOfOffice.setOnClickListener(this);
		btnGeneralDuty.setOnClickListener(this);
		showHideRoles();

	}

	/**
	 * Formats the current time in the default locale as an unpadded day, short month, comma, short
	 * weekday and four-digit year.
	 */
	private void setDate()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM, EEE yyyy");
		String dateValue = dateFormat.format(Calendar.getInstance().getTime());
		tvDate.setText(dateValue);
	}

	/**
	 * If no row matches, no visibility changes and every section keeps its layout default.
	 */
	private void showHideRoles()
	{
		prefSettingsUtil = new SharedPrefSettingsUtil();
		RuntimeExceptionDao<UserDetails, Integer> dao = DataBaseHelper
		        .getInstance(this).getUserRuntimeExceptionDao();
		List<UserDetails> userdetails;

		// Length is measured after trimming, but the untrimmed value is queried: a 9-character
		// value is looked up in hfmiscode, a 13-character one in cnic.
		String userName = prefSettingsUtil.getSharedPrefValue(this, "user");
		// Short identifiers are HFMIS codes, longer ones are CNIC numbers.
		if (userName.toString().trim().length() < 10)
			userdetails = dao.queryForEq("hfmiscode", userName);
		else
			userdetails = dao.queryForEq("cnic", userName);
		if (userdetails.size() > 0)
		{
			// With several matching rows, only the first is used.
			UserDetails user = userdetails.get(0);
			// Only the exact flag "0" hides a section; "1", an empty string or any other value
			// shows it. The three checks below follow the same rule.
			if (user.getCanManageLeave().equalsIgnoreCase("0"))
				llLeaveRoster.setVisibility(View.GONE);
			else
				llLeaveRoster.setVisibility(View.VISIBLE);
			if (user.getCanManageRoster().equalsIgnoreCase("0"))
				llDutyRoster.setVisibility(View.GONE);
			else
				llDutyRoster.setVisibility(View.VISIBLE);
			if (user.getCanManageOutOfOffice().equalsIgnoreCase("0"))
				llOutOfOffice.setVisibility(View.GONE);
			else
				llOutOfOffice.setVisibility(View.VISIBLE);
			if (user.getCanManageGeneralDuty().equalsIgnoreCase("0"))
				llGeneralDuty.setVisibility(View.GONE);
			else
				llGeneralDuty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.btn_logout:
				ELRORAApplication.INSTANCE.logOutAlertDialog(this);
				break;
			case R.id.btn_leave_roster:
				onLeaveRosterClicked();
				break;
			case R.id.btn_duty_roster:
				onDutyRosterClicked();
				break;
			case R.id.btn_out_of_office:
				onOutOfOfficeClicked();
				break;
			case R.id.btn_general_duty:
				// Unlike the helper-based cases, these two starts set no intent flags.
				intent = new Intent(this, GeneralDutyActivity.class);
				startActivity(intent);
				// overridePendingTransition affects the startActivity just before it, so it has to
				// follow that call.
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.ll_device_info:
				intent = new Intent(this, DeviceinfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.ll_settings_app:
				ELRORAApplication.INSTANCE.launchSettingsApp(this);
				break;
		}
	}


	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, the screens above an existing LeaveRosterActivity in the task
	 * are closed rather than a second copy being stacked on top.
	 */
	private void onLeaveRosterClicked()
	{
		Intent intent = new Intent(this, LeaveRosterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void onDutyRosterClicked()
	{
		// The "URL" extra carries only the key "Roster"; WebViewActivity turns it into the full
		// address.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle args = new Bundle();
		args.putString("URL", "Roster");
		intent.putExtras(args);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void onOutOfOfficeClicked()
	{
		Intent intent = new Intent(this, OutOfOfficeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
