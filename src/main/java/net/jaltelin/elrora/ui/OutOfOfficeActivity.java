/*
 * Lets the user record an out-of-office entry for an employee identified by CNIC. The CNIC can be
 * typed or picked from AllEmployeeActivity, the start time comes from a date-time picker, and the
 * reason comes from a fixed three-item list. initView looks up the views and attaches click
 * handlers, and onClick dispatches clicks by view id. On submit, validate checks the fields in
 * order, and only when all are filled does markOutOfOfficeAPICall send them asynchronously through
 * the leave service. A success dialog then opens the admin dashboard and closes this screen; a
 * failure shows a message and leaves the form as it is.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.Leave;
import com.elrora.model.LeaveDetails;
import com.elrora.utils.CustomDateTimePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutOfOfficeActivity extends Activity implements View.OnClickListener,
		CustomDateTimePicker.CustomDateTimeListener {
	public Button btnAllEmployee;
	Button btnSubmit, btnCancel, btnLogOut;
	private EditText etCNIC, etComment;
	private TextView tvFrom, tvDate, tvReason;
	/**
	 * Order matters: the reason dialog lists these labels in this order, and both reasonIndex and
	 * the adapter positions index into this array.
	 */
	private String[] outOfOfficeTypes = { "On Personal Work", "On Minister Call",
			"On EDO Call" };
	public CustomDateTimePicker custom;
	private LinearLayout btnDeviceInfo, btnLaunchSettings, btnTime;
	/**
	 * Never attached to a view; it is used only to look up the array index of the reason text
	 * currently shown.
	 */
	private ArrayAdapter<String> spinneradapter;
	/**
	 * Index of the item checked when the reason dialog opens; it starts at 0, so the first label
	 * is preselected before any choice is made.
	 */
	int reasonIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_of_office);
		initView();
	}

	/**
	 * Sent with the employee picker request so onActivityResult can recognise its reply.
	 */
	int REQUEST_CODE_ALL_EMPLOYEE = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only replies to the employee picker that carry an Intent are read; a cancelled pick
		// leaves the CNIC field unchanged.
		if (requestCode == REQUEST_CODE_ALL_EMPLOYEE && data != null) {
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen CNIC under the "CNIC" extra key.
				String cnic = data.getExtras().getString("CNIC");
				etCNIC.setText(cnic);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initView() {
		etCNIC = (EditText) findViewById(R.id.et_cnic);
		etComment = (EditText) findViewById(R.id.et_comment);
		tvFrom = (TextView) findViewById(R.id.tv_from_date);
		tvFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowDateTimeDialog();
			}
		});
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvReason = (TextView) findViewById(R.id.tv_out_of_office_type);
		btnLogOut = (Button) findViewById(R.id.btn_logout);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnAllEmployee = (Button) findViewById(R.id.btn_all_employee);
		btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
		btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
		btnTime = (LinearLayout) findViewById(R.id.ll_time);
		btnAllEmployee.setOnClickListener(this);
		btnDeviceInfo.setOnClickListener(this);
		btnLaunchSettings.setOnClickListener(this);
		btnTime.setOnClickListener(this);
		// Shows today's date, formatted by setDate, in tvDate.
		setDate();
		btnLogOut.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		spinneradapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, outOfOfficeTypes);

		tvReason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checked item is re-derived from the shown text; getPosition gives -1 for
				// text not in the list, which opens the dialog with nothing checked. Empty text
				// keeps the previous index.
				if (tvReason.getText().toString().length() > 0) {
					reasonIndex = spinneradapter.getPosition(tvReason
							.getText().toString().trim());
				}

				new AlertDialog.Builder(OutOfOfficeActivity.this)
						.setTitle("Select Reason")
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								})
						.setSingleChoiceItems(outOfOfficeTypes, reasonIndex,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int item) {
										tvReason.setText(outOfOfficeTypes[item]);
										tvReason.setError(null);
										// Remembered so that the next opening of the dialog checks
										// this item.
										reasonIndex = item;
										dialog.dismiss();
									}
								}).create().show();
			}

		});
	}

	private void setDate() {

		// Pattern: day without padding, short month name, short weekday name and four-digit year,
		// in the default locale.
		DateFormat df = new SimpleDateFormat("d MMM, EEE yyyy");
		String date = df.format(Calendar.getInstance().getTime());
		tvDate.setText(date);
	}


	private void ShowDateTimeDialog() {
		// A new picker is built on each tap and reports back to onSet on this activity. It opens
		// at the current time, not at the previously chosen one, and shows a 12-hour clock,
		// although onSet reads the 24-hour value.
		custom = new CustomDateTimePicker(OutOfOfficeActivity.this, this);
		custom.SetDatepickerCalenderView(false);
		custom.set24HourFormat(false);
        custom.setDate(Calendar.getInstance());
		 custom.showDialog();
	}

	@Override
	public void onClick(View v) {
		// One listener serves every view registered with this; ids with no case fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.ll_device_info:
			Intent info_intent = new Intent(OutOfOfficeActivity.this,
					DeviceinfoActivity.class);
			startActivity(info_intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		case R.id.btn_logout:
			ELRORAApplication.INSTANCE.logOutAlertDialog(this);
			break;
		case R.id.btn_cancel:
			onCancelClicked();
			break;
		case R.id.btn_all_employee:

			// The employee list is opened only when a connection is available; otherwise the
			// application shows its internet error dialog.
			if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
				onAllEmployeeClicked();
			} else {
				ELRORAApplication.INSTANCE.internetErrorDialog(this);
			}
			break;
		case R.id.ll_settings_app:
			ELRORAApplication.INSTANCE.launchSettingsApp(this);
			break;
		case R.id.btn_submit:
			onSubmitClicked();
			break;
		default:
			break;
		}
	}

	private void onSubmitClicked() {
		if (validate()) {
			// Values are trimmed before sending, and the start time is the string that onSet wrote
			// into tvFrom.
			markOutOfOfficeAPICall(this, etCNIC.getText().toString().trim(),
					tvFrom.getText().toString().trim(),tvFrom.getText().toString().trim(),tvReason.getText().toString().trim(), etComment.getText().toString()
							.trim());
		}
	}

	private void onAllEmployeeClicked() {
		Intent allEmployeeIntent = new Intent(
				OutOfOfficeActivity.this, AllEmployeeActivity.class);
		// CLEAR_TOP removes any activities above an existing AllEmployeeActivity instance so that
		// it comes to the front.
		allEmployeeIntent
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(allEmployeeIntent,
				REQUEST_CODE_ALL_EMPLOYEE);
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	private void onCancelClicked() {
		finish();
	}



	/**
	 * Checks run in this order and stop at the first empty field, so only one error is shown per
	 * submit. For example, with CNIC and comment both empty, only the CNIC field is marked.
	 */
	private boolean validate() {
		boolean validate = true;

		if (etCNIC.getText().toString().trim().equals("")) {
			String estring = "cnic is a Required Field";
			etCNIC.setError(Html.fromHtml("<font color='green'>" + estring
					+ "</font>"));
			validate = false;
		} else if (etComment.getText().toString().trim().equals("")) {
			String estring = "comment is a Required Field";
			etComment.setError(Html.fromHtml("<font color='green'>" + estring
					+ "</font>"));
			validate = false;
		}  else if (tvFrom.getText().toString().trim().equals("")) {
			String estring = "from is a Required Field";
			tvFrom.setError(Html.fromHtml("<font color='green'>" + estring
					+ "</font>"));
			validate = false;
		} else  if (tvReason.getText().toString().trim().equals("")) {
			String estring = "Reference No & Approved By is a Required Field";
			ELRORAApplication.INSTANCE.generalDialog(OutOfOfficeActivity.this,
					estring);
			validate = false;
		}
		return validate;
	}

	private void markOutOfOfficeAPICall(Context context,   String cnic, String from, String to, String outOfOfficeReason, String comment) {
		// Shown before the request is queued and dismissed in both callbacks; any new outcome path
		// must dismiss it too.
		final ProgressDialog dialog = ProgressDialog.show(context, "",
				"Submitting Out Of Office . . .");
		RestManager restManager = new RestManager();

		// enqueue runs the request off the main thread, and Retrofit on Android delivers
		// onResponse and onFailure back on the main thread, so dialogs can be shown there
		// directly.
		Call<Leave> leave = restManager.getLeaveService(context, false)
				.markOutOfOffice(cnic,  from, to, outOfOfficeReason, comment);
		// set the callback
		leave.enqueue(new Callback<Leave>() {

			@Override
			public void onResponse(Call<Leave> call, Response<Leave> response) {
				int statusCode = response.code();
				dialog.dismiss();
				// isSuccessful is true only for 2xx status codes; any other code takes the else
				// branch.
				if (response.isSuccessful()) {
					LeaveDetails leaveDetails = response.body().getLeaveDetails();
					markOutOfficeLocally(leaveDetails);
					generalDialog("Out of Office Successfully Requested!");
				} else {
					// The HTTP reason phrase is what the user sees.
					String error = response.message();
					int errorCode = response.code();
					ELRORAApplication.INSTANCE.generalDialog(
							OutOfOfficeActivity.this, error);
				}
			}

			@Override
			public void onFailure(Call<Leave> call, Throwable t) {
				dialog.dismiss();
				ELRORAApplication.INSTANCE
						.generalDialog(OutOfOfficeActivity.this,
								"Something went wrong please again later!");

			}

		});

		return;
	}

	/**
	 * Not cancelable, so OK is the only way to close it, and OK always leaves this screen for the
	 * admin dashboard.
	 */
	public void generalDialog(String message) {

		AlertDialog.Builder builderNetwork = new AlertDialog.Builder(
				OutOfOfficeActivity.this);
		builderNetwork.setTitle("AMS Alert");
		builderNetwork.setIcon(R.mipmap.ic_launcher);
		builderNetwork
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent it = new Intent(
										getApplicationContext(),
										AdminDashboardActivity.class);
								// CLEAR_TOP brings an existing AdminDashboardActivity forward and
								// removes the activities above it, and finish closes this one as
								// well.
								it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(it);
								overridePendingTransition(
										R.anim.slide_right_in,
										R.anim.slide_left_out);
								finish();

							}
						});

		AlertDialog alertNetwork = builderNetwork.create();
		alertNetwork.show();
	}
	private void markOutOfficeLocally(LeaveDetails leaveDetails) {

	}
	/**
	 * Writes the pick as year-month-day hour:minute:second, with each part zero-padded to two
	 * digits. For example, monthNumber 2, day 7, hour24 9, min 5, sec 0 gives month "03", day "07"
	 * and time "09:05:00". The hour is the 24-hour value, so AM_PM is not needed.
	 */
	@Override
	public void onSet(Dialog dialog, Calendar calendarSelected,
			Date dateSelected, int year, String monthFullName,
			String monthShortName, int monthNumber, int date,
			String weekDayFullName, String weekDayShortName, int hour24,
			int hour12, int min, int sec, String AM_PM) {
		String monthLocal, dateLocal, hour, minutes, seconds, dateTime;
		// monthNumber is treated as zero-based: 2 becomes 3 and is padded to "03", while 11
		// becomes "12" unchanged.
		if(String.valueOf(monthNumber + 1).length() == 1 ){
			monthLocal = "0"+(monthNumber + 1);
		}else{
			monthLocal = String.valueOf(monthNumber + 1).trim();
		}
		// The day is read from calendarSelected rather than from the date argument.
		if(String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH)).length() == 1 ){
			dateLocal = "0"+calendarSelected.get(Calendar.DAY_OF_MONTH);
		}else{
			dateLocal = String.valueOf(calendarSelected.get(Calendar.DAY_OF_MONTH)).trim();
		}
		if(String.valueOf(hour24).length()== 1){
			hour = "0"+hour24;
		}else{
			hour = String.valueOf(hour24).trim();
		}
		if(String.valueOf(min).length()== 1){
			minutes = "0"+min;
		}else{
			minutes = String.valueOf(min).trim();
		}
		if(String.valueOf(sec).length()== 1){
			seconds = "0"+sec;
		}else{
			seconds = String.valueOf(sec).trim();
		}
		dateTime = year+"-"+monthLocal+"-"+dateLocal+" "+hour+":"+minutes+":"+seconds;
		// tvFrom holds the value that validate checks and that onSubmitClicked sends.
		tvFrom.setText(dateTime);
	}

	@Override
	public void onCancel() {

	}

}
