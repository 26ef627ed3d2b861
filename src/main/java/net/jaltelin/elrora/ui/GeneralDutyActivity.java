/*
 * Lets a user mark one employee for general duty over a from–to time span. The employee is found
 * in one of two ways: a CNIC lookup in the local database, or a pick from AllEmployeeActivity
 * returned through onActivityResult. Either way fills the same CNIC, name, designation and cadre
 * fields. The reason text and the two date-times, filled by the custom picker through onSet,
 * complete the form. Next runs validate and passes the four values to GeneralDutyServices. The
 * isFrom flag is the only state shared between the picker callbacks: it tells onSet whether its
 * value belongs in the from field or the to field.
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
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.Employee;
import com.elrora.model.EmployeeDetails;
import net.jaltelin.elrora.network.GeneralDutyServices;
import com.elrora.utils.CustomDateTimePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GeneralDutyActivity extends Activity implements View
        .OnClickListener, CustomDateTimePicker.CustomDateTimeListener {
    /**
     * Plain package-private counter fields kept with the screen's other state.
     */
    int d = 0;
    int b;
    RestManager getRestManager;
    private ArrayAdapter<String> spinneradapter;
    private ArrayAdapter<String> spinnerAdapterCadre;
    private TextView tvDesignation;
    private Button btnGetData;
    private EditText etName;
    private Button btnAllEmployee;
    private EditText etCNIC;
    private TextView tvEmployeeCadre;
    private TextView tvReason;
    private Button btnNext;
    private Button btnReset;
    private Button btnLogOut;
    /**
     * Only assigned when getEmployeeByCNIC runs, where a new RestManager replaces any earlier one
     * on each call.
     */
    private RestManager restManager;
    private static final String TAG = "EnrollEmployeeActivity";
    private TextView tvDate;
    private LinearLayout btnDeviceInfo;
    private LinearLayout btnLaunchSettings;
    private LinearLayout btnTime;
    /**
     * Holds the latest picker created by ShowDateTimeDialog; each tap on a date field replaces it
     * with a fresh instance.
     */
    public CustomDateTimePicker custom;
    private TextView tvFrom;
    private TextView tvTo;
    /**
     * Set by the from and to click listeners before the picker reports a value; onSet reads it to
     * choose the target field, and it starts true so the from field is the default.
     */
    private boolean isFrom = true;
    /**
     * Request code sent with the AllEmployeeActivity launch, and the only request code that
     * onActivityResult acts on.
     */
    int REQUEST_CODE_ALL_EMPLOYEE = 1;
    /**
     * Starts empty and is replaced in initView by either the BHU or the RHC list, so it is only
     * meaningful after onCreate has run.
     */
    private String[] designations = new String[]{};

    /**
     * Designation titles used when the application reports the health facility as a BHU; entries
     * are display strings and include near-duplicates, such as two "Junior Technician" spellings
     * that differ by a trailing space.
     */
    private String[] designationsBHUs = new String[]{
            "AC or Bio Medical Helper",
            "Air Conditioner Mechanic",
            "Aya",
            "CDC Supervisor",
            "Chief Technician",
            "Chief Technician Pharmacy",
            "Chief technician Primary Health care(Multipurpose)",
            "Chief Technician Public Health Technology",
            "Chowkidar",
            "Computer Data Operator",
            "Computer Operator",
            "Dai",
            "Dispenser",
            "Dispenser (Female)",
            "Dispenser or Junior Technician",
            "Dresser",
            "Driver",
            "Executive District Officer",
            "Female Medical Officer",
            "Female Medical Technician",
            "Gate Keeper",
            "Hemodialysis Technician",
            "Head Technician",
            "Health Technician",
            "Junior Clerk",
            "Junior Pharmacy Technician",
            "Junior Technician",
            "Junior Technician Pathology Technology (Lab Assistant)",
            "Junior Technician Pharmacy Technology",
            "Junior Technician Pharmacy Technology (Dispenser)",
            "Junior Technician Public Health Technology",
            "Junior Technician Public Health Technology (Sanitary Inspector)",
            "Junior Technician ",
            "Key Punch Operator",
            "Lab Attendant",
            "Lady Health Supervisor",
            "Lady Health Visitor",
            "Lady Health Worker",
            "LHV Trainer",
            "Machine Operator",
            "Mali",
            "Masalchi",
            "Medical Assistant",
            "Medical Officer",
            "Medical Officer (EPI)",
            "Medical Technician",
            "Medical Technologist",
            "Midwife",
            "Naib Qasid",
            "Ophthalmic Technician",
            "Peon",
            "Pharmacist",
            "Pharmacy Technician",
            "Post Graduate Trainee",
            "Sanitary Inspector",
            "Sanitary Petrol",
            "Sanitary Supervisor",
            "Sanitary worker",
            "School Health and Nutrition Supervisor",
            "Security Guard",
            "Security Officer",
            "Senior Medical Officer",
            "Senior Medical Technician",
            "Senior Technician",
            "Senior Technician (Pharmacy Technology)",
            "Senior Technician Pharmacy",
            "Senior Technician Public Health Technology",
            "Senior Technician Public Healthcare Technology",
            "Senior Technologist",
            "Senior Technologist(E and CM-Tech)",
            "Sweeper",
            "Sweeper / Sanitary Worker",
            "Sweepress or Sweeper",
            "Technician",
            "Technician Audiology or Speech Rehabilitation Technology (Audiometry Technician)",
            "Technician Emergency and Clinical Medicine Technology",
            "Technician MCH Technology",
            "Technician MCH Technology (L.H.V)",
            "Technician Pharmacy Technology",
            "Technician Public Health Technology",
            "Technologist",
            "Technologist Emergency and Clinical Medicine Technology",
            "Tehsil Sanitary Inspector",
            "Vaccinator",
            "Ward Cleaner",
            "Ward Servant",
            "Ward Servant/Cleaner",
            "Watchman",
            "Water Carrier",
            "Women Medical Officer"
    };


    /**
     * Designation titles used for any facility that is not a BHU; initView picks between this list
     * and the BHU list, with no third case.
     */
    private String[] designationsRHCs = new String[]{
            "AC or Bio Medical Helper",
            "Accountant",
            "Anaesthesia Assistant",
            "Assistant",
            "Aya",
            "Bahishti",
            "Baildar",
            "Bearer",
            "CDC Supervisor",
            "Charge Nurse",
            "Chief Technician",
            "Chowkidar",
            "Computer Operator",
            "Consultant Anaesthetist",
            "Consultant Surgeon",
            "Cook",
            "Dai",
            "Dawakob",
            "Dawasaz",
            "Dental Assistant",
            "Dental Laboratory Technician",
            "Dental Surgeon",
            "Dental Technician",
            "Dispenser",
            "Dispenser or Dresser",
            "Dresser",
            "Dresser or Junior Technician",
            "Driver",
            "Female Medical Technician",
            "Gate Keeper",
            "Hakeem",
            "Head Clerk",
            "Head Technician",
            "Homeo Dispenser",
            "Homeo Doctor",
            "Homeo Naib Qasid",
            "Homeopathic Doctor",
            "Homeopathic Medical Officer",
            "Homoeo Dispenser",
            "Homoeopathic Doctor",
            "Junior Clerk",
            "Junior Pharmacy Technician",
            "Junior Technician",
            "Junior Technician (MCH Technology)",
            "Junior Technician Anaesthesia Technology",
            "Junior Technician Anesthesia Technology",
            "Junior Technician Dental Technology",
            "Junior Technician Health Care Outreach Technology",
            "Junior Technician OT Technology",
            "Junior Technician Pathology",
            "Junior Technician Pathology Technology",
            "Junior Technician Pharmacy",
            "Junior Technician Pharmacy Technology",
            "Junior Technician Public Health Technology",
            "Junior Technician Radiography and Imaging",
            "Junior Technician Radiography and Imaging Technology",
            "Junior Technician Radiology",
            "Junior Technician Surgery Technology",
            "Junior Technician Surgical Technology (O.T Assistant)",
            "Junior Technician X-Ray Technician",
            "Junior Technician",
            "Lab Assistant",
            "Lab Technician",
            "Laboratory Assistant",
            "Laboratory Assistant or Junior Technician",
            "Laboratory Technician",
            "Lady Health Visitor",
            "Litigation Officer",
            "Machine Man",
            "Male Nurse",
            "Mali",
            "Medical Assistant",
            "Medical Officer",
            "Medical Technician",
            "Microscopist",
            "Midwife",
            "Naib Daroga",
            "Naib Qasid",
            "Nursing Assistant",
            "O.T. Assistant or Junior Technician",
            "Operation  Theater Attendant",
            "Operation Theater Assistant",
            "Operation Theater Technician",
            "Post Graduate Trainee",
            "Radiographer",
            "Radiographer or Junior Technician",
            "Rural Health Inspector",
            "Sanitary Inspector",
            "Sanitary Worker",
            "Sanitary Petrol",
            "School Health and Nutrition Supervisor",
            "Senior Clerk",
            "Senior Medical Officer",
            "Senior Medical Officer or Senior Women Medical Officer",
            "Senior Technician",
            "Senior Women Medical Officer",
            "Sweeper",
            "Sweeper / Sanitary Worker",
            "Sweepress or Sweeper",
            "Technician",
            "Technician (Surgical Technology)",
            "Technician Anesthesia Technology (Anesthesia Technician)",
            "Technician Dental Technology",
            "Technician MCH Technology",
            "Technician Pathology",
            "Technician Pathology Technology",
            "Technician Pharmacy Technology",
            "Technician Public Health Technology",
            "Technician Radiography and Imaging Technology (X-Ray Technician)",
            "Tube well Operator",
            "Vaccinator",
            "Ward Attendant",
            "Ward Aya",
            "Ward boy",
            "Ward Cleaner",
            "Ward Servant",
            "Ward Servant/Cleaner",
            "Watchman",
            "Water Carrier",
            "Women Medical Officer",
            "X-Ray Assistant",
            "X-Ray Technician"
    };

    /**
     * Fixed list of cadre names, in alphabetical order, for the cadre field.
     */
    private String[] employeeCadre = new String[]{
            "Allied Cadre",
            "Auxiliary Staff",
            "Dental Cadre",
            "General Cadre",
            "Janitorial Staff",
            "Maintenance Staff",
            "Ministerial Staff",
            "Nursing Cadre",
            "Paramedics",
            "Specialist Cadre",
            "Teaching Cadre"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every view by id and
        // would get null for all of them otherwise.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_duty);
        initView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when all three checks hold: request code 1, a non-null Intent and RESULT_OK. A
        // back press or a result for another request leaves the form unchanged.
        if (requestCode == REQUEST_CODE_ALL_EMPLOYEE && data != null && resultCode == RESULT_OK) {
            // Reads the four values under the keys CNIC, NAME, DESIGNATION and EMPLOYEE_CADRE; the
            // reason and the from and to fields keep whatever was typed before the pick.
            Bundle extras = data.getExtras();
            String cnic = extras.getString("CNIC");
            String name = extras.getString("NAME");
            String designation = extras.getString("DESIGNATION");
            String employeeCadre = extras.getString("EMPLOYEE_CADRE");

            etCNIC.setText(cnic);
            etName.setText(name);
            tvDesignation.setText(designation);
            tvEmployeeCadre.setText(employeeCadre);
        }
        // The superclass is called for every result, whether or not the branch above handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds every view, wires the click handlers and fills the header date. It also picks the
     * designation list for the current facility type, so it must run once, right after
     * setContentView.
     */
    private void initView() {
        btnGetData = (Button) findViewById(R.id.btn_get_data);
        btnAllEmployee = (Button) findViewById(R.id.btn_all_employee);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnReset = (Button) findViewById(R.id.btn_reset);
        btnLogOut = (Button) findViewById(R.id.btn_logout);

        etCNIC = (EditText) findViewById(R.id.et_cnic);
        etName = (EditText) findViewById(R.id.et_name);
        tvDesignation = (TextView) findViewById(R.id.tv_select_designation);
        tvEmployeeCadre = (TextView) findViewById(R.id.tv_cadre);
        tvReason = (TextView) findViewById(R.id.et_reason);
        tvDate = (TextView) findViewById(R.id.tv_date);
        btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
        btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
        btnTime = (LinearLayout) findViewById(R.id.ll_time);
        tvFrom = (TextView) findViewById(R.id.tv_from_date);
        tvTo = (TextView) findViewById(R.id.tv_to_date);

        // Each date field has its own listener, so both can share ShowDateTimeDialog while isFrom
        // records which one was tapped.
        tvFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDateTimeDialog();
                // Setting the flag after the picker is shown still routes the value correctly,
                // because onSet reads isFrom only when the picker reports a value.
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

        // The remaining clickable views all route through this activity's onClick switch, keyed by
        // view id.
        btnDeviceInfo.setOnClickListener(this);
        btnLaunchSettings.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        setDate();
        btnGetData.setOnClickListener(this);
        btnAllEmployee.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);
        // A facility the application reports as a BHU gets the BHU titles; any other type falls
        // through to the RHC titles.
        if (ELRORAApplication.INSTANCE.isHealthFacilityTypeBHU(this)) {
            designations = designationsBHUs;
        } else {
            designations = designationsRHCs;
        }

    }

    /**
     * Checks the required fields in a fixed order (CNIC, reason, from, to) and stops at the first
     * empty one. Only that field is flagged, so a form missing both dates shows an error on from
     * alone.
     */
    private boolean validate() {
        boolean validate = true;

        int ecolor = getResources().getColor(R.color.apptheme_color);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);


        // An empty CNIC does not raise a field error. It opens the employee list instead, so the
        // user picks someone and onActivityResult fills the CNIC.
        if (etCNIC.getText().toString().trim().equals("")) {
            onAllEmployeeClicked();
            validate = false;
        } else if (tvReason.getText().toString().trim().equals("")) {
            // Each message is wrapped in an HTML font tag and parsed with Html.fromHtml, so the
            // error popup shows coloured text. The check trims first, which means a field holding
            // only spaces counts as empty.
            tvReason.setError(Html.fromHtml("<font color='green'>Reference No & Approved By is a Required Field</font>"));
            validate = false;
        } else if (tvFrom.getText().toString().trim().equals("")) {
            String estring = "from is a Required Field";
            tvFrom.setError(Html.fromHtml("<font color='green'>" + estring + "</font>"));
            validate = false;
        } else if (tvTo.getText().toString().trim().equals("")) {
            String estring = "to is a Required Field";
            tvTo.setError(Html.fromHtml("<font color='green'>" + estring + "</font>"));
            validate = false;
        }
        return validate;
    }

    /**
     * Closing the picker without choosing leaves both date fields and isFrom as they were.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Writes the picked value into tvFrom or tvTo as year-MM-dd HH:mm:ss, padding single-digit
     * parts with a zero. For example, month index 2, day 5, hour24 9, min 7 and sec 0 give "-03-05
     * 09:07:00" after the year.
     */
    @Override
    public void onSet(Dialog dialog, Calendar calendarSelected,
                      Date dateSelected, int year, String monthFullName,
                      String monthShortName, int monthNumber, int date,
                      String weekDayFullName, String weekDayShortName,
                      int hour24, int hour12, int min, int sec,
                      String AM_PM) {
        // Each padding block has three branches, but the two-digit branch and the final branch
        // produce the same text. Values of three or more digits are written out as they are.
        String monthLocal;
        if (String.valueOf(monthNumber + 1).length() == 1) {
            monthLocal = "0" + (monthNumber + 1);
        } else if (String.valueOf(monthNumber + 1).length() == 2) {
            monthLocal = String.valueOf(monthNumber + 1).trim();
        } else {
            monthLocal = String.valueOf(monthNumber + 1).trim();
        }
        String dateLocal;
        // The day of the month is read from calendarSelected rather than from the separate date
        // parameter. A day of 31 has length 2 and is kept as "31".
        if (String.valueOf(calendarSelected.get(Calendar.DATE)).length() == 1) {
            dateLocal = "0" + calendarSelected.get(Calendar.DATE);
        } else if (String.valueOf(calendarSelected.get(Calendar.DATE)).length() == 2) {
            dateLocal = String.valueOf(calendarSelected.get(Calendar.DATE)).trim();
        } else {
            dateLocal = String.valueOf(calendarSelected.get(Calendar.DATE)).trim();
        }

        // hour24 is used even though the picker is set to a 12-hour display, so 3 PM is stored as
        // "15".
        String hour;
        if (String.valueOf(hour24).length() == 1) {
            hour = "0" + hour24;
        } else if (String.valueOf(hour24).length() == 2) {
            hour = String.valueOf(hour24).trim();
        } else {
            hour = String.valueOf(hour24).trim();
        }

        String minutes;
        if (String.valueOf(min).length() == 1) {
            minutes = "0" + min;
        } else if (String.valueOf(min).length() == 2) {
            minutes = String.valueOf(min).trim();
        } else {
            minutes = String.valueOf(min).trim();
        }

        String seconds;
        if (String.valueOf(sec).length() == 1) {
            seconds = "0" + sec;
        } else if (String.valueOf(sec).length() == 2) {
            seconds = String.valueOf(sec).trim();
        } else {
            seconds = String.valueOf(sec).trim();
        }

        // The year is not padded, so the format keeps a fixed width only for four-digit years.
        // validate checks these two fields only for emptiness, not for their format.
        String dateTime = year + "-"
                + monthLocal + "-"
                + dateLocal + " " + hour + ":" + minutes + ":"
                + seconds;
        // isFrom, set by the most recent date-field tap, decides which field this value
        // overwrites.
        if (isFrom) {
            tvFrom.setText(dateTime);
        } else {
            tvTo.setText(dateTime);
        }

    }

    /**
     * Formats the current time with the default locale: day without padding, short month name, a
     * comma, short weekday and four-digit year. It runs once from initView and is not refreshed
     * while the screen stays open.
     */
    private void setDate() {
        DateFormat df = new SimpleDateFormat("d MMM, EEE yyyy");
        String date = df.format(Calendar.getInstance().getTime());
        tvDate.setText(date);
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id. An id with no case, including any registered view not listed
        // here, falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_all_employee:
                // Both lookups open only when the application reports a connection; otherwise its
                // internet error dialog is shown. For btn_get_data this gate applies even though
                // onGetClicked reads only the local database.
                if (ELRORAApplication.INSTANCE.isInternetAvailable(GeneralDutyActivity.this)) {
                    onAllEmployeeClicked();
                } else {
                    ELRORAApplication.INSTANCE.internetErrorDialog(GeneralDutyActivity.this);
                }
                break;
            case R.id.btn_get_data:
                if (ELRORAApplication.INSTANCE.isInternetAvailable(GeneralDutyActivity.this)) {
                    onGetClicked();
                } else {
                    ELRORAApplication.INSTANCE.internetErrorDialog(GeneralDutyActivity.this);
                }
                break;
            case R.id.btn_reset:
                onResetClicked();
                break;
            case R.id.btn_next:
                // Submission happens only when validate returns true. When CNIC is empty, validate
                // has already opened the employee list by this point.
                if (validate()) {
                    onGeneralDuty();
                }
                break;
            case R.id.btn_logout:
                onLogoutClicked();
                break;

            case R.id.ll_device_info:
                Intent info_intent = new Intent(this, DeviceinfoActivity.class);
                startActivity(info_intent);
                // Called right after startActivity so the custom slide animation replaces the
                // default transition for this launch.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.ll_settings_app:
                ELRORAApplication.INSTANCE.launchSettingsApp(this);
                break;
            default:
                break;
        }
    }

    /**
     * Trims all four inputs and passes them as cnic, from, to, reason. That order differs from the
     * order they are read here, so any change to the service signature must keep the two in step.
     */
    private void onGeneralDuty() {
        String cnic = etCNIC.getText().toString().trim();
        String reason = tvReason.getText().toString().trim();
        String from = tvFrom.getText().toString().trim();
        String to = tvTo.getText().toString().trim();

        GeneralDutyServices.markGeneralDutyAPICall(this, cnic, from, to, reason);
    }

    /**
     * Lookup is local only: the trimmed CNIC must exactly match the cnic column. An empty entry
     * gets a field error and no query is run.
     */
    private void onGetClicked() {
        String cnic = etCNIC.getText().toString().trim();
        if (cnic.equals("")) {
            etCNIC.setError(Html.fromHtml("<font color='green'>Please enter valid cnic</font>"));
        } else {
            List<EmployeeDetails> eList = DataBaseHelper.getInstance(this).getEmployeeDetailRuntimeExceptionDao().queryForEq("cnic", cnic);
            // If several rows share the CNIC, only the first one the query returns fills the form.
            // No rows at all shows the application's "Record not found!" dialog.
            if (eList.size() > 0) {
                populateUI(eList.get(0));
            } else {
                ELRORAApplication.INSTANCE.generalDialog(GeneralDutyActivity.this, "Record not found!");
            }
        }
    }

    /**
     * CLEAR_TOP means that if AllEmployeeActivity is already in the back stack, the activities
     * above it are closed rather than a second copy being stacked. The pick then comes back
     * through onActivityResult under request code 1.
     */
    private void onAllEmployeeClicked() {
        Intent allEmployeeIntent = new Intent(this, AllEmployeeActivity.class);
        allEmployeeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(allEmployeeIntent, REQUEST_CODE_ALL_EMPLOYEE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Clears all seven input fields. isFrom and the header date are left as they are, so the next
     * picker value still goes to whichever field was tapped last.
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

    /**
     * Fetches one employee from the server asynchronously while a progress dialog blocks the
     * screen. It saves the result locally, keyed by CNIC, and fills the form.
     */
    private void getEmployeeByCNIC(String cnic) {

        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading Data ...");
        restManager = new RestManager();

        Call<Employee> getEmployee_cnic = restManager.getmEmployeeService(this, false).getEmployeeByCnic(cnic);
        getEmployee_cnic.enqueue(new Callback<Employee>() {
            @Override
            public void onResponse(Call<Employee> call, Response<Employee> response) {
                // The dialog is dismissed first in both callbacks, so it closes on an HTTP error
                // or a network failure as well as on success.
                dialog.dismiss();
                int statusCode = response.code();
                if (response.isSuccessful()) {
                    // The Employee response wraps an EmployeeDetails record; its CNIC, trimmed, is
                    // the key for the local query below.
                    EmployeeDetails employeeObj = response.body().getEmployee();
                    final RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(GeneralDutyActivity.this).getEmployeeDetailRuntimeExceptionDao();
                    List<EmployeeDetails> eList = eDao.queryForEq("cnic", employeeObj.getCnic().toString().trim());
                    // When a row with that CNIC already exists, the row read from the database is
                    // passed to update. Otherwise the server record is inserted with create.
                    // Either way the form then shows the server record.
                    if (eList.size() > 0) {
                        EmployeeDetails employeeDetails = eList.get(0);
                        eDao.update(employeeDetails);
                    } else if (eList.size() == 0) {
                        eDao.create(employeeObj);
                    }
                    populateUI(employeeObj);
                } else {
                    // A non-2xx reply shows the HTTP status message in the application dialog; the
                    // local database is not touched.
                    String error = response.message().toString();
                    ELRORAApplication.INSTANCE.generalDialog(GeneralDutyActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<Employee> call, Throwable t) {
                dialog.dismiss();
                // Failures such as no connection or a parse error reach onFailure and get a fixed
                // generic message instead of the Throwable's text.
                ELRORAApplication.INSTANCE.generalDialog(GeneralDutyActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }

    /**
     * Fills the same four identity fields that onActivityResult fills. Reason and dates are
     * untouched, and each getter's value is converted and trimmed before display.
     */
    private void populateUI(EmployeeDetails employeeDetails) {
        etCNIC.setText(employeeDetails.getCnic().toString().trim());
        etName.setText(employeeDetails.getFirstName().toString().trim());
        tvDesignation.setText(employeeDetails.getDesignation().toString().trim());
        tvEmployeeCadre.setText(employeeDetails.getCadre().toString().trim());
    }

    /**
     * Builds a new picker on each call, with this activity as both context and listener, so the
     * result arrives in onSet or onCancel.
     */
    private void ShowDateTimeDialog() {

        custom = new CustomDateTimePicker(this, this);
        // The calendar view is turned off and a 12-hour display is set, and the picker always
        // starts at the current moment rather than at any value already in the field.
        custom.SetDatepickerCalenderView(false);
        custom.set24HourFormat(false);
        custom.setDate(Calendar.getInstance());

        custom.showDialog();
    }


    /**
     * Shows a dialog that cannot be cancelled, so the only way out is OK. OK opens
     * AdminDashboardActivity with CLEAR_TOP, plays the slide animation and finishes this screen,
     * which discards any unsaved form input.
     */
    public void generalDialog(Context context, String message) {
        AlertDialog.Builder builderNetwork = new AlertDialog.Builder(context);
        builderNetwork.setTitle("AMS Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);
        builderNetwork.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent it = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                finish();
            }
        });
        AlertDialog alertNetwork = builderNetwork.create();
        alertNetwork.show();
    }
}
