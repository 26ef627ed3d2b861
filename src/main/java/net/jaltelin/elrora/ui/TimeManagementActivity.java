/*
 * Time management home screen that binds its buttons and rows, shows today's date, and routes
 * every click through one onClick switch. showHideRoles looks up the stored user in the local
 * database and hides the four feature rows that user's permission flags deny. Each feature button
 * opens its own screen with a slide animation. The duty roster reuses the shared web view screen,
 * which an extra tells which page to load.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.jaltelin.elrora.R;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.UserDetails;

public class TimeManagementActivity extends Activity implements View.OnClickListener {
	
	private TextView tvDate;
	private Button btnLogOut, btnLeaveRoster, btnOutOfOffice, btnDutyRoster, btnGeneralDuty;
	/**
	 * The device-info, settings and time rows act as buttons and share this activity's click
	 * listener; the four other rows wrap the feature buttons so showHideRoles can hide a whole
	 * entry, not just the button.
	 */
	private LinearLayout btnDeviceInfo, btnLaunchSettings, btnTime, llLeaveRoster, llDutyRoster, llOutOfOffice, llGeneralDuty;
	
	private SharedPrefSettingsUtil prefSettingsUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		
		btnDeviceInfo=(LinearLayout) findViewById(R.id.ll_device_info);
		btnLaunchSettings=(LinearLayout) findViewById(R.id.ll_settings_app);
		btnTime=(LinearLayout) findViewById(R.id.ll_time);
		
		btnDeviceInfo.setOnClickListener(this);
		btnLaunchSettings.setOnClickListener(this);
		btnTime.setOnClickListener(this);
		
		
		// setDate needs tvDate bound above and showHideRoles needs the four row layouts, so both
		// run only after the findViewById lookups.
		setDate();
		btnLogOut.setOnClickListener(this);
		btnLeaveRoster.setOnClickListener(this);
		btnDutyRoster.setOnClickListener(this);
		btnOutOfOffice.setOnClickListener(this);
		btnGeneralDuty.setOnClickListener(this);
		showHideRoles();	
	}
	
	private void setDate(){
		// The pattern gives the day without a leading zero, the short month name, the short
		// weekday and a four-digit year, in the device's default locale; the text is set once per
		// onCreate and not refreshed.
		DateFormat df = new SimpleDateFormat("d MMM, EEE yyyy");
		String date = df.format(Calendar.getInstance().getTime());
		tvDate.setText(date);
	}
	private void showHideRoles(){
		
		prefSettingsUtil = new SharedPrefSettingsUtil();
		RuntimeExceptionDao<UserDetails, Integer> uDao = DataBaseHelper.getInstance(TimeManagementActivity.this).getUserRuntimeExceptionDao();
		List<UserDetails> uList;
		// The stored "user" value picks both the database column and the key to match against it.
		String username = prefSettingsUtil.getSharedPrefValue(TimeManagementActivity.this, "user");
		
		// Short user names are HFMIS codes, longer ones are CNIC numbers
		if(username.toString().trim().length() < 10){
			uList = uDao.queryForEq("hfmiscode", username);
		}else{
			uList = uDao.queryForEq("cnic", username);
		}
		// With no matching row, every row keeps the visibility set in the layout.
		if(uList.size() > 0){
			UserDetails userDetails = uList.get(0);
			// Only the flag string "0" hides a row; any other value shows it.
			if(userDetails.getCanManageLeave().equalsIgnoreCase("0")){
				llLeaveRoster.setVisibility(View.GONE);
			}else{
				llLeaveRoster.setVisibility(View.VISIBLE);
			}
            if(userDetails.getCanManageRoster().equalsIgnoreCase("0")){
				llDutyRoster.setVisibility(View.GONE);
			}else{
				llDutyRoster.setVisibility(View.VISIBLE);
			}
            if(userDetails.getCanManageOutOfOffice().equalsIgnoreCase("0")){
				llOutOfOffice.setVisibility(View.GONE);
			}else{
				llOutOfOffice.setVisibility(View.VISIBLE);
			}
            if(userDetails.getCanManageGeneralDuty().equalsIgnoreCase("0")){
				llGeneralDuty.setVisibility(View.GONE);
			}else{
				llGeneralDuty.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Row ids and button ids share this one switch; an id with no case falls to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.btn_logout:
			ELRORAApplication.INSTANCE.logOutAlertDialog(TimeManagementActivity.this);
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
			
			// Unlike the leave, roster and out-of-office screens, general duty and device info are
			// started without FLAG_ACTIVITY_CLEAR_TOP.
			Intent duty_intent=new Intent(TimeManagementActivity.this, GeneralDutyActivity.class);
			startActivity(duty_intent);
			// overridePendingTransition must follow startActivity to apply the slide to this
			// transition.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
			
		case R.id.ll_device_info:
			Intent info_intent=new Intent(TimeManagementActivity.this, DeviceinfoActivity.class);
			startActivity(info_intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
			
		case R.id.ll_settings_app:
			ELRORAApplication.INSTANCE.launchSettingsApp(TimeManagementActivity.this);
			break;

		default:
			break;
		}
	}

	private void onLeaveRosterClicked() {
		Intent leaveRosterIntent = new Intent(TimeManagementActivity.this, LeaveRosterActivity.class);
		// With CLEAR_TOP, if the leave roster screen is already in the task, the screens above it
		// are closed and it is reused instead of stacked again.
		leaveRosterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(leaveRosterIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
    
    private void onDutyRosterClicked() {
		Intent rosterIntent = new Intent(TimeManagementActivity.this, WebViewActivity.class);
		rosterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		// WebViewActivity reads the "URL" extra and matches "Roster" to choose the roster page.
		bundle.putString("URL", "Roster");
		rosterIntent.putExtras(bundle);
		startActivity(rosterIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
    
    private void onOutOfOfficeClicked() {
		Intent outOfOfficeIntent = new Intent(TimeManagementActivity.this, OutOfOfficeActivity.class);
		outOfOfficeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(outOfOfficeIntent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	
}
