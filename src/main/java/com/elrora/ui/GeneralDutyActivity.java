/*
 * Lets a user mark an employee for general duty over a time span. The employee is found by CNIC in
 * the local database or picked on the employee list screen, a reference text and From/To
 * date-times are entered, and the values that pass validation go to GeneralDutyServices. initView
 * binds every widget and listener once, and onClick routes the button presses. The From and To
 * fields share one date-time picker, and the isFrom flag, set by whichever field was tapped,
 * decides where onSet writes the formatted result. Employees picked on the list screen come back
 * through onActivityResult, and onResetClicked clears the form.
 */
package com.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.Employee;
import com.elrora.model.EmployeeDetails;
import com.elrora.network.GeneralDutyServices;
import com.elrora.utils.CustomDateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener and as the picker's listener, so onClick, onSet and onCancel
 * are all called on this activity.
 */
public class GeneralDutyActivity extends Activity implements View.OnClickListener, CustomDateTimePicker.CustomDateTimeListener {
	private static final String TAG = "EnrollEmployeeActivity";
	private RestManager restManager;
	private Button btnLogOut, btnReset, btnNext, btnGetData, btnAllEmployee;
	private EditText etCNIC,etName;
	private TextView tvDesignation, tvEmployeeCadre,tvDate,tvFrom,tvTo,tvReason;
	private LinearLayout btnLaunchSettings, btnDeviceInfo;
	int retryCount = 0;
	private LinearLayout btnTime;
	/**
	 * Chooses the field onSet fills: true for From, false for To. It starts as true, so a pick
	 * made before any field was tapped goes to From.
	 */
	private boolean isFrom = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_duty);
		initView();
	}

	/**
	 * Must match the code checked in onActivityResult, or results from the employee list are
	 * ignored.
	 */
	int REQUEST_CODE_ALL_EMPLOYEE = 1;
	private ArrayAdapter<String> spinneradapter;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result with non-null data from the employee list fills the form; any
		// other result leaves the fields as they are. super is called in every case.
		if (requestCode == REQUEST_CODE_ALL_EMPLOYEE) {
			if (data != null) {
				if (resultCode == RESULT_OK) {
					// The list screen is expected to return four string extras keyed CNIC, NAME,
					// DESIGNATION and EMPLOYEE_CADRE.
					Bundle bundle = data.getExtras();
					etCNIC.setText(bundle.getString("CNIC"));
					etName.setText(bundle.getString("NAME"));
					tvDesignation.setText(bundle.getString("DESIGNATION"));
					tvEmployeeCadre.setText(bundle.getString("EMPLOYEE_CADRE"));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Must run after setContentView, because every findViewById here searches that layout.
	 */
	private void initView() {
		btnGetData = (Button)findViewById(R.id.btn_get_data);
		btnAllEmployee = (Button) findViewById(R.id.btn_all_employee);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnReset = 	(Button) findViewById(R.id.btn_reset);
		btnLogOut = (Button) findViewById(R.id.btn_logout);
		etCNIC = (EditText)findViewById(R.id.et_cnic);
		etName = (EditText)findViewById(R.id.et_name);
		tvDesignation = (TextView) findViewById(R.id.tv_select_designation);
		tvEmployeeCadre = (TextView) findViewById(R.id.tv_cadre);
		tvReason = (TextView)findViewById(R.id.et_reason);
		tvDate = (TextView)findViewById(R.id.tv_date);
		btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
		btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
		btnTime = (LinearLayout) findViewById(R.id.ll_time);

		tvFrom = (TextView) findViewById(R.id.tv_from_date);
		tvTo = (TextView) findViewById(R.id.tv_to_date);

		// Both date fields open the same picker. The flag set right after the call records which
		// field was tapped, and onSet reads it when a value is picked.
		tvFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDateTimeDialog();
				isFrom = true;
			}
		});

		tvTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowDateTimeDialog();
				isFrom = false;
			}
		});

		btnDeviceInfo.setOnClickListener(this);
		btnLaunchSettings.setOnClickListener(this);
		btnTime.setOnClickListener(this);
		
		// Fills the header date once, at creation; it is not refreshed while the screen stays
		// open.
		setDate();
	
		btnGetData.setOnClickListener(this);
		btnAllEmployee.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnLogOut.setOnClickListener(this);

		// Picks the designation list that matches the facility type: the BHU list when the
		// application reports a BHU, otherwise the RHC list.
		if (ELRORAApplication.INSTANCE.isHealthFacilityTypeBHU(this)){
		 	designations = designationsBHUs;
		} else {
			designations = designationsRHCs;
		}
	}

	/**
	 * Checks CNIC, reference, From and To in that order and stops at the first empty one, so one
	 * press shows at most one error. Name, designation and cadre are not checked.
	 */
	private boolean validate() {

		Resources res = getResources();
		int errorColor = res.getColor(R.color.apptheme_color);
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(errorColor);

		boolean isValid = false;

		if (etCNIC.getText().toString().trim().equals("")) {
			// An empty CNIC opens the employee list instead of showing an error. The method still
			// returns false, so nothing is sent until Next is pressed again.
			onAllEmployeeClicked();
		}  else if (tvReason.getText().toString().trim().equals("")) {
			tvReason.setError(Html
					.fromHtml("<font color='green'>"
							+ "Reference No & Approved By is a Required Field"
							+ "</font>"));
		} else if (tvFrom.getText().toString().trim().equals("")) {
			tvFrom.setError(Html
					.fromHtml("<font color='green'>"
							+ "from is a Required Field"
							+ "</font>"));
		} else if (tvTo.getText().toString().trim().equals("")) {
			tvTo
					.setError(Html
							.fromHtml("<font color='green'>"
									+ "to is a Required Field"
									+ "</font>"));

		} else {
			isValid = true;
		}
		return isValid;
	}

	int pendingSelection;

	@Override
	public void onSet(Dialog dialog, Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24, int hour12, int min, int sec, String AM_PM) {

		// monthNumber is treated as zero-based, so 2 becomes 3.
		int month = monthNumber + 1;

		// Each part is zero-padded when it has one digit: 3 becomes "03", and 12 stays "12".
		String s_month = (String.valueOf(month).length()  == 1 ? "0" + month  : String.valueOf(month).trim());
		// The day is read from calendarSelected, not from the date argument.
		String s_date = (String.valueOf(calendarSelected.get(Calendar.DATE)).length()  == 1 ? "0" + calendarSelected.get(Calendar.DATE)  : String.valueOf(calendarSelected.get(Calendar.DATE)).trim());
		String s_hour24 = (String.valueOf(hour24).length()  == 1 ? "0" + hour24  : String.valueOf(hour24).trim());
		String s_min = (String.valueOf(min).length()  == 1 ? "0" + min  : String.valueOf(min).trim());
		String s_sec = (String.valueOf(sec).length()  == 1 ? "0" + sec  : String.valueOf(sec).trim());
		// Gives "yyyy-MM-dd HH:mm:ss" in 24-hour time, even though the picker shows 12-hour time.
		// For example, with monthNumber 2, day 5, hour24 21, min 7 and sec 0, the result is year +
		// "-03-05 21:07:00".
		String date_now = year + "-" + s_month + "-" +  s_date + " " +  s_hour24 + ":" + s_min + ":" + s_sec;

		if(isFrom)
        	tvFrom.setText(date_now);
        else
        	tvTo.setText(date_now);
	}

	/**
	 * Cancelling the picker leaves both fields as they were.
	 */
	@Override
	public void onCancel() {

	}

	private void setDate() {
		// Uses the default locale: the day without padding, a short month name, a comma, a short
		// weekday name, then a four-digit year.
		SimpleDateFormat df = new SimpleDateFormat("d MMM, EEE yyyy");
		Calendar calendar = Calendar.getInstance();
		String formattedDate = df.format(calendar.getTime());

		tvDate.setText(formattedDate);
	}
	
	@Override
	public void onClick(View v) {
		// Routes presses from the views registered in initView; an id with no case here does
		// nothing.
		switch (v.getId()) {
			case R.id.btn_next:
				// Sends the request only when validate finds every required field filled.
				if (validate()) {
					onGeneralDuty();
				}
				break;
			case R.id.btn_get_data:
				// Get Data and All Employee both need a connection first. Without one, the shared
				// error dialog shows and nothing else runs.
				if (ELRORAApplication.INSTANCE.isInternetAvailable(this))
					onGetClicked();
				else
					ELRORAApplication.INSTANCE.internetErrorDialog(this);
				break;
			case R.id.btn_all_employee:
				if (ELRORAApplication.INSTANCE.isInternetAvailable(this))
					onAllEmployeeClicked();
				else
					ELRORAApplication.INSTANCE.internetErrorDialog(this);
				break;
			case R.id.btn_reset:
				onResetClicked();
				break;
			case R.id.btn_logout:
				onLogoutClicked();
				break;

			case R.id.ll_device_info:
				// Opens the device info screen with the same slide animation used for the employee
				// list.
				Intent mIntent = new Intent(GeneralDutyActivity.this,
						DeviceinfoActivity.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.ll_settings_app:
				ELRORAApplication.INSTANCE.launchSettingsApp(this);
				break;
			default:
				break;
		}
	}

	private void onGeneralDuty() {
		// All four values are trimmed before sending. The call takes them in the order cnic, from,
		// to, reason, which differs from their order on the form.
		String cnic = etCNIC.getText().toString().trim();
		String reason = tvReason.getText().toString().trim();
		String from = tvFrom.getText().toString().trim();
		String to = tvTo.getText().toString().trim();
		GeneralDutyServices.markGeneralDutyAPICall(GeneralDutyActivity.this, cnic, from, to, reason);
	}

	private void onGetClicked() {
		String cnic = etCNIC.getText().toString().trim();
		// Only an empty or blank CNIC is rejected here; the format is not checked.
		if(cnic.equals("")){
			etCNIC.setError(Html
					.fromHtml("<font color='green'>"
							+ "Please enter valid cnic"
							+ "</font>"));
		} else {
			RuntimeExceptionDao<EmployeeDetails, Integer> employeeDetailRuntimeExceptionDao = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao();
			// Looks up the local table by its cnic column. With several matches, only the first
			// fills the form; with none, "Record not found!" is shown.
			List<EmployeeDetails> employeeDetailsList = employeeDetailRuntimeExceptionDao.queryForEq("cnic", cnic);
			if (employeeDetailsList.size() > 0) {
				populateUI(employeeDetailsList.get(0));
			} else {
				ELRORAApplication.INSTANCE.generalDialog(this, "Record not found!");
			}
		}
	}
	
	private void onAllEmployeeClicked(){
		Intent mIntent = new Intent(GeneralDutyActivity.this,
				AllEmployeeActivity.class);
		// Clears any activities above an existing employee list instance in the task. The pick
		// returns through onActivityResult with REQUEST_CODE_ALL_EMPLOYEE.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(mIntent, REQUEST_CODE_ALL_EMPLOYEE);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
		
	/**
	 * Clears every input field but leaves the header date and isFrom unchanged.
	 */
	private void onResetClicked() {
		etCNIC.setText("");
		etName.setText("");
		tvDesignation.setText("");
		tvEmployeeCadre.setText("");
		tvReason.setText("");
		tvFrom.setText("");
		tvTo.setText("");
	}
	private void onLogoutClicked() {
		ELRORAApplication.INSTANCE.logOutAlertDialog(this);
	}
	RestManager getRestManager;
	/**
	 * Fetches one employee by CNIC over the network, stores it locally and shows it. A new
	 * RestManager replaces the field on each call. The progress dialog is dismissed in both
	 * callbacks, so it closes whether the call succeeds, fails or is rejected.
	 */
	private void getEmployeeByCNIC(String cnic) {
		final ProgressDialog pd = ProgressDialog.show(this, "", "Loading Data ...");
		restManager = new RestManager();
		Call<Employee> responseCall = restManager.getmEmployeeService(this, false).getEmployeeByCnic(cnic);
		responseCall.enqueue(new Callback<Employee>() {
			@Override
			public void onResponse(Call<Employee> call, Response<Employee> response) {
				pd.dismiss();
				response.code();
				String msg = "";
				if (response.isSuccessful()) {
					// A success response is expected to carry a non-null employee with a CNIC,
					// because both are read without checks.
					EmployeeDetails employee = response.body().getEmployee();
					RuntimeExceptionDao<EmployeeDetails, Integer> employeeDetailRuntimeExceptionDao = DataBaseHelper.getInstance(GeneralDutyActivity.this).getEmployeeDetailRuntimeExceptionDao();
					// Works as an upsert keyed by CNIC: when a stored row matches, that stored row
					// is passed to update; otherwise the fetched employee is inserted. The form
					// then shows the fetched record either way.
					List<EmployeeDetails> employeeDetailsList = employeeDetailRuntimeExceptionDao.queryForEq("cnic",  employee.getCnic().toString().trim());
					if (employeeDetailsList.size() > 0) {
						employeeDetailRuntimeExceptionDao.update(employeeDetailsList.get(0));
					} else if (employeeDetailsList.size() == 0) {
						employeeDetailRuntimeExceptionDao.create(employee);
					}
					populateUI(employee);
				} else {
					// A non-2xx response shows the HTTP status message from the response in the
					// shared dialog.
					msg = response.message().toString();
					ELRORAApplication.INSTANCE.generalDialog(GeneralDutyActivity.this,  msg);
				}
			}

			@Override
			public void onFailure(Call<Employee> call, Throwable t) {
				pd.dismiss();
				// Network or parsing failures show one fixed message, and the cause is not shown.
				ELRORAApplication.INSTANCE.generalDialog(GeneralDutyActivity.this, "Something went wrong, Please try again later !");
			}
		});


	}

	/**
	 * Calls toString on each getter, so all four values must be non-null. The name field shows
	 * only the first name.
	 */
	private void populateUI(EmployeeDetails employee) {
		etCNIC.setText(employee.getCnic().toString().trim());
		etName.setText(employee.getFirstName().toString().trim());
		tvDesignation.setText(employee.getDesignation().toString().trim());
		tvEmployeeCadre.setText(employee.getCadre().toString().trim());
	}
	
	public CustomDateTimePicker custom;

	/**
	 * Builds a new picker on each tap and keeps it in custom. Because this activity is passed as
	 * the listener, picks arrive in onSet and cancels in onCancel.
	 */
	private void ShowDateTimeDialog() {
		custom = new CustomDateTimePicker(this, this);

        /**
         * Pass Directly current time format it will return AM and PM if you set
         * false
         */
		custom.SetDatepickerCalenderView(false);
		// The picker shows 12-hour time with AM/PM, but onSet formats the value from hour24.
		custom.set24HourFormat(false);
        /**
         * Pass Directly current data and time to show when it pop up
         */
		custom.setDate(Calendar.getInstance());
		custom.showDialog();
	}
	/**
	 * designations starts empty and is replaced in initView by one of the two lists below,
	 * depending on the facility type.
	 */
	private String[] designations = new String[0], designationsBHUs ={  "AC or Bio Medical Helper", "Air Conditioner Mechanic", "Aya", "CDC Supervisor", "Chief Technician", "Chief Technician Pharmacy", "Chief technician Primary Health care(Multipurpose)", "Chief Technician Public Health Technology","Chowkidar", "Computer Data Operator", "Computer Operator","Dai", "Dispenser",  "Dispenser (Female)", "Dispenser or Junior Technician",  "Dresser", "Driver", "Executive District Officer", "Female Medical Officer", "Female Medical Technician", "Gate Keeper", "Hemodialysis Technician", "Head Technician", "Health Technician", "Junior Clerk", "Junior Pharmacy Technician", "Junior Technician", "Junior Technician Pathology Technology (Lab Assistant)", "Junior Technician Pharmacy Technology", "Junior Technician Pharmacy Technology (Dispenser)", "Junior Technician Public Health Technology", "Junior Technician Public Health Technology (Sanitary Inspector)", "Junior Technician ", "Key Punch Operator", "Lab Attendant", "Lady Health Supervisor", "Lady Health Visitor", "Lady Health Worker", "LHV Trainer",  "Machine Operator", "Mali", "Masalchi", "Medical Assistant", "Medical Officer", "Medical Officer (EPI)", "Medical Technician", "Medical Technologist", "Midwife", "Naib Qasid", "Ophthalmic Technician",  "Peon", "Pharmacist", "Pharmacy Technician", "Post Graduate Trainee", "Sanitary Inspector", "Sanitary Petrol", "Sanitary Supervisor", "Sanitary worker", "School Health and Nutrition Supervisor", "Security Guard", "Security Officer", "Senior Medical Officer", "Senior Medical Technician", "Senior Technician", "Senior Technician (Pharmacy Technology)", "Senior Technician Pharmacy",  "Senior Technician Public Health Technology", "Senior Technician Public Healthcare Technology", "Senior Technologist", "Senior Technologist(E and CM-Tech)", "Sweeper", "Sweeper / Sanitary Worker", "Sweepress or Sweeper", "Technician", "Technician Audiology or Speech Rehabilitation Technology (Audiometry Technician)", "Technician Emergency and Clinical Medicine Technology", "Technician MCH Technology", "Technician MCH Technology (L.H.V)", "Technician Pharmacy Technology", "Technician Public Health Technology", "Technologist", "Technologist Emergency and Clinical Medicine Technology", "Tehsil Sanitary Inspector", "Vaccinator", "Ward Cleaner", "Ward Servant", "Ward Servant/Cleaner", "Watchman", "Water Carrier", "Women Medical Officer"};
	private String[] designationsRHCs = { "AC or Bio Medical Helper", "Accountant", "Anaesthesia Assistant", "Assistant", "Aya", "Bahishti", "Baildar", "Bearer", "CDC Supervisor", "Charge Nurse", "Chief Technician", "Chowkidar", "Computer Operator", "Consultant Anaesthetist", "Consultant Surgeon", "Cook", "Dai", "Dawakob", "Dawasaz", "Dental Assistant", "Dental Laboratory Technician", "Dental Surgeon", "Dental Technician", "Dispenser", "Dispenser or Dresser", "Dresser", "Dresser or Junior Technician",  "Driver", "Female Medical Technician", "Gate Keeper", "Hakeem", "Head Clerk", "Head Technician", "Homeo Dispenser", "Homeo Doctor", "Homeo Naib Qasid", "Homeopathic Doctor",  "Homeopathic Medical Officer", "Homoeo Dispenser", "Homoeopathic Doctor", "Junior Clerk", "Junior Pharmacy Technician", "Junior Technician", "Junior Technician (MCH Technology)", "Junior Technician Anaesthesia Technology", "Junior Technician Anesthesia Technology", "Junior Technician Dental Technology", "Junior Technician Health Care Outreach Technology", "Junior Technician OT Technology", "Junior Technician Pathology", "Junior Technician Pathology Technology", "Junior Technician Pharmacy", "Junior Technician Pharmacy Technology", "Junior Technician Public Health Technology","Junior Technician Radiography and Imaging", "Junior Technician Radiography and Imaging Technology", "Junior Technician Radiology", "Junior Technician Surgery Technology", "Junior Technician Surgical Technology (O.T Assistant)", "Junior Technician X-Ray Technician", "Junior Technician", "Lab Assistant", "Lab Technician",   "Laboratory Assistant",  "Laboratory Assistant or Junior Technician",  "Laboratory Technician", "Lady Health Visitor", "Litigation Officer", "Machine Man", "Male Nurse", "Mali", "Medical Assistant", "Medical Officer", "Medical Technician", "Microscopist", "Midwife", "Naib Daroga", "Naib Qasid", "Nursing Assistant", "O.T. Assistant or Junior Technician", "Operation  Theater Attendant", "Operation Theater Assistant", "Operation Theater Technician", "Post Graduate Trainee", "Radiographer",  "Radiographer or Junior Technician", "Rural Health Inspector", "Sanitary Inspector", "Sanitary Worker", "Sanitary Petrol", "School Health and Nutrition Supervisor", "Senior Clerk", "Senior Medical Officer", "Senior Medical Officer or Senior Women Medical Officer", "Senior Technician", "Senior Women Medical Officer", "Sweeper", "Sweeper / Sanitary Worker", "Sweepress or Sweeper", "Technician", "Technician (Surgical Technology)", "Technician Anesthesia Technology (Anesthesia Technician)", "Technician Dental Technology", "Technician MCH Technology", "Technician Pathology", "Technician Pathology Technology", "Technician Pharmacy Technology", "Technician Public Health Technology", "Technician Radiography and Imaging Technology (X-Ray Technician)","Tube well Operator", "Vaccinator", "Ward Attendant", "Ward Aya", "Ward boy", "Ward Cleaner", "Ward Servant", "Ward Servant/Cleaner", "Watchman", "Water Carrier", "Women Medical Officer", "X-Ray Assistant",  "X-Ray Technician"};

	private ArrayAdapter<String> spinnerAdapterCadre;
	/**
	 * Cadre names, kept in alphabetical order.
	 */
	private String [] employeeCadre = {"Allied Cadre","Auxiliary Staff","Dental Cadre","General Cadre","Janitorial Staff","Maintenance Staff","Ministerial Staff","Nursing Cadre","Paramedics","Specialist Cadre","Teaching Cadre"};
	/**
	 * Shows a dialog that cannot be cancelled. Its only button leaves this screen for the admin
	 * dashboard.
	 */
	public void generalDialog(Context context, String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("AMS Alert");
		alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
		alertDialogBuilder.setMessage(message).setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// CLEAR_TOP returns to an existing dashboard instance when one is
								// in the task, and finish() closes this screen so Back does not
								// return to it.
								Intent mintent = new Intent(getApplicationContext(),
												AdminDashboardActivity.class);
								mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mintent);
								overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
								finish();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
}
