/*
 * Drives an employee enrollment screen, where a CNIC, name, designation and cadre are entered by
 * hand, read from the local EmployeeDetails table, or returned from AllEmployeeActivity. From
 * there the user takes one of two paths: biometric, where Next opens FingerprintActivity, or PIN,
 * where a four-digit PIN is generated and saved onto an employee row that already exists. The
 * click handler checks the input with validate before generating a PIN, moving on, or saving. The
 * showHideBaseElements toggle decides which path's controls are visible, and the fields pin,
 * designationIndex and cadreIndex carry state between clicks and dialogs. A device whose info
 * string matches MODEL_HM71 gets AdcelLibrary's closeVoltage when the screen is built and
 * openVoltage before fingerprint enrollment starts.
 */
package net.jaltelin.elrora.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import com.ZALBEZA.AdcelLibrary;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import net.jaltelin.elrora.R;
import com.elrora.controller.RestManager;
import net.jaltelin.elrora.database.DataBaseHelper;
import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Employee;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.UserDetails;
import com.elrora.utils.GlobalClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnrollEmployeeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = EnrollEmployeeActivity.class.getSimpleName();

    private EditText etCNIC, etName;
    private TextView tvDesignation, tvEmployeeCadre, tvPin, tvDate;
    private Button btnGetData, btnGeneratePin, btnEnrollBiometric, btnSave, btnAllEmployee, btnReset, btnNext, btnLogOut;

    private LinearLayout btnDeviceInfo, btnLaunchSettings, btnTime;

    /**
     * cadreIndex is the preselected row in the cadre picker dialog. pin holds the last generated
     * PIN, which stays 0 until one is generated and is read by validate and onSaveClicked.
     */
    int cadreIndex = 0, pin = 0;
    /**
     * Request code for AllEmployeeActivity, which onActivityResult matches to know the returned
     * extras describe a picked employee.
     */
    int REQUEST_CODE_ALL_EMPLOYEE = 1;

    private ArrayAdapter<String> spinneradapter;
    private ArrayAdapter<String> spinnerAdapterCadre;
    /**
     * Points at either designationsBHUs or designationsRHCs once initView has checked the facility
     * type, and it backs both the designation dialog and its adapter.
     */
    private String designations[] = new String[]{};


    /**
     * Designation choices for BHU facilities; the picker dialog shows them in this order, and a
     * designation's position here is the index the dialog preselects.
     */
    private String designationsBHUs[] = new String[]{"AC or Bio Medical Helper", "Air Conditioner Mechanic", "Aya", "CDC Supervisor", "Chief Technician", "Chief Technician Pharmacy", "Chief technician Primary Health care(Multipurpose)", "Chief Technician Public Health Technology", "Chowkidar", "Computer Data Operator", "Computer Operator", "Dai", "Dispenser", "Dispenser (Female)", "Dispenser or Junior Technician", "Dresser", "Driver", "Executive District Officer", "Female Medical Officer", "Female Medical Technician", "Gate Keeper", "Hemodialysis Technician", "Head Technician", "Health Technician", "Junior Clerk", "Junior Pharmacy Technician", "Junior Technician", "Junior Technician Pathology Technology (Lab Assistant)", "Junior Technician Pharmacy Technology", "Junior Technician Pharmacy Technology (Dispenser)", "Junior Technician Public Health Technology", "Junior Technician Public Health Technology (Sanitary Inspector)", "Junior Technician ", "Key Punch Operator", "Lab Attendant", "Lady Health Supervisor", "Lady Health Visitor", "Lady Health Worker", "LHV Trainer", "Machine Operator", "Mali", "Masalchi", "Medical Assistant", "Medical Officer", "Medical Officer (EPI)", "Medical Technician", "Medical Technologist", "Midwife", "Naib Qasid", "Ophthalmic Technician", "Peon", "Pharmacist", "Pharmacy Technician", "Post Graduate Trainee", "Sanitary Inspector", "Sanitary Petrol", "Sanitary Supervisor", "Sanitary worker", "School Health and Nutrition Supervisor", "Security Guard", "Security Officer", "Senior Medical Officer", "Senior Medical Technician", "Senior Technician", "Senior Technician (Pharmacy Technology)", "Senior Technician Pharmacy", "Senior Technician Public Health Technology", "Senior Technician Public Healthcare Technology", "Senior Technologist", "Senior Technologist(E and CM-Tech)", "Sweeper", "Sweeper / Sanitary Worker", "Sweepress or Sweeper", "Technician", "Technician Audiology or Speech Rehabilitation Technology (Audiometry Technician)", "Technician Emergency and Clinical Medicine Technology", "Technician MCH Technology", "Technician MCH Technology (L.H.V)", "Technician Pharmacy Technology", "Technician Public Health Technology", "Technologist", "Technologist Emergency and Clinical Medicine Technology", "Tehsil Sanitary Inspector", "Vaccinator", "Ward Cleaner", "Ward Servant", "Ward Servant/Cleaner", "Watchman", "Water Carrier", "Women Medical Officer"};


    /**
     * Designation choices for every facility type other than BHU, used in the same way as the BHU
     * list.
     */
    private String designationsRHCs[] = new String[]{"AC or Bio Medical Helper", "Accountant", "Anaesthesia Assistant", "Assistant", "Aya", "Bahishti", "Baildar", "Bearer", "CDC Supervisor", "Charge Nurse", "Chief Technician", "Chowkidar", "Computer Operator", "Consultant Anaesthetist", "Consultant Surgeon", "Cook", "Dai", "Dawakob", "Dawasaz", "Dental Assistant", "Dental Laboratory Technician", "Dental Surgeon", "Dental Technician", "Dispenser", "Dispenser or Dresser", "Dresser", "Dresser or Junior Technician", "Driver", "Female Medical Technician", "Gate Keeper", "Hakeem", "Head Clerk", "Head Technician", "Homeo Dispenser", "Homeo Doctor", "Homeo Naib Qasid", "Homeopathic Doctor", "Homeopathic Medical Officer", "Homoeo Dispenser", "Homoeopathic Doctor", "Junior Clerk", "Junior Pharmacy Technician", "Junior Technician", "Junior Technician (MCH Technology)", "Junior Technician Anaesthesia Technology", "Junior Technician Anesthesia Technology", "Junior Technician Dental Technology", "Junior Technician Health Care Outreach Technology", "Junior Technician OT Technology", "Junior Technician Pathology", "Junior Technician Pathology Technology", "Junior Technician Pharmacy", "Junior Technician Pharmacy Technology", "Junior Technician Public Health Technology", "Junior Technician Radiography and Imaging", "Junior Technician Radiography and Imaging Technology", "Junior Technician Radiology", "Junior Technician Surgery Technology", "Junior Technician Surgical Technology (O.T Assistant)", "Junior Technician X-Ray Technician", "Junior Technician", "Lab Assistant", "Lab Technician", "Laboratory Assistant", "Laboratory Assistant or Junior Technician", "Laboratory Technician", "Lady Health Visitor", "Litigation Officer", "Machine Man", "Male Nurse", "Mali", "Medical Assistant", "Medical Officer", "Medical Technician", "Microscopist", "Midwife", "Naib Daroga", "Naib Qasid", "Nursing Assistant", "O.T. Assistant or Junior Technician", "Operation  Theater Attendant", "Operation Theater Assistant", "Operation Theater Technician", "Post Graduate Trainee", "Radiographer", "Radiographer or Junior Technician", "Rural Health Inspector", "Sanitary Inspector", "Sanitary Worker", "Sanitary Petrol", "School Health and Nutrition Supervisor", "Senior Clerk", "Senior Medical Officer", "Senior Medical Officer or Senior Women Medical Officer", "Senior Technician", "Senior Women Medical Officer", "Sweeper", "Sweeper / Sanitary Worker", "Sweepress or Sweeper", "Technician", "Technician (Surgical Technology)", "Technician Anesthesia Technology (Anesthesia Technician)", "Technician Dental Technology", "Technician MCH Technology", "Technician Pathology", "Technician Pathology Technology", "Technician Pharmacy Technology", "Technician Public Health Technology", "Technician Radiography and Imaging Technology (X-Ray Technician)", "Tube well Operator", "Vaccinator", "Ward Attendant", "Ward Aya", "Ward boy", "Ward Cleaner", "Ward Servant", "Ward Servant/Cleaner", "Watchman", "Water Carrier", "Women Medical Officer", "X-Ray Assistant", "X-Ray Technician"};

    /**
     * Fixed cadre choices for every facility type; the text picked here is what validate requires
     * and what is passed on to FingerprintActivity.
     */
    private String employeeCadre[] = new String[]{"Allied Cadre", "Auxiliary Staff", "Dental Cadre", "General Cadre", "Janitorial Staff", "Maintenance Staff", "Ministerial Staff", "Nursing Cadre", "Paramedics", "Specialist Cadre", "Teaching Cadre"};

    private RestManager restManager;

    /**
     * Preselected row in the designation dialog, updated on every pick and re-derived from the
     * shown text each time the dialog opens.
     */
    int designationIndex;
    /**
     * Compared case-insensitively against the device info string to decide whether the
     * AdcelLibrary voltage calls run.
     */
    private static String MODEL_HM71 = "Econnect_Veritab";

    /**
     * Filled from GlobalClass in initView; it must be set before closeHM701 or openHM701 compare
     * it.
     */
    private String getDeviceInfo = "";

    /**
     * initView has to run after setContentView, since every findViewById in it looks up views in
     * this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_employee);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results from AllEmployeeActivity are handled here; a null Intent or a result other
        // than RESULT_OK leaves the form as it was.
        if (requestCode == REQUEST_CODE_ALL_EMPLOYEE) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The keys CNIC, NAME, DESIGNATION and EMPLOYEE_CADRE are the same ones
                    // onNextClicked puts in its Bundle for a new employee.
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

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up every view, attaches listeners, and picks the designation list for the facility
     * type. It also builds the two picker dialogs, each of which syncs its checked row with the
     * text already shown.
     */
    private void initView() {
        // The application context is cast to GlobalClass, so the app's Application class has to be
        // GlobalClass or this cast throws.
        GlobalClass globalVariable = (GlobalClass) getApplicationContext();
        getDeviceInfo = globalVariable.getDevice_info();
        // Runs after getDeviceInfo is read, because closeHM701 compares that string with
        // MODEL_HM71.
        closeHM701();


        btnGetData = findViewById(R.id.btn_get_data);
        btnGeneratePin = findViewById(R.id.btn_generate_pin);
        btnEnrollBiometric = findViewById(R.id.btn_biometric);
        btnAllEmployee = findViewById(R.id.btn_all_employee);
        btnSave = findViewById(R.id.btn_save);
        btnNext = findViewById(R.id.btn_next);
        btnReset = findViewById(R.id.btn_reset);
        btnLogOut = findViewById(R.id.btn_logout);


        etCNIC = findViewById(R.id.et_cnic);
        etName = findViewById(R.id.et_name);
        tvDesignation = findViewById(R.id.tv_select_designation);
        tvEmployeeCadre = findViewById(R.id.tv_cadre);


        tvPin = findViewById(R.id.tv_pin);
        tvDate = findViewById(R.id.tv_date);

        btnDeviceInfo = findViewById(R.id.ll_device_info);
        btnLaunchSettings = findViewById(R.id.ll_settings_app);
        btnTime = findViewById(R.id.ll_time);

        btnDeviceInfo.setOnClickListener(this);
        btnLaunchSettings.setOnClickListener(this);
        btnTime.setOnClickListener(this);

        setDate();

        btnGetData.setOnClickListener(this);
        btnGeneratePin.setOnClickListener(this);
        btnEnrollBiometric.setOnClickListener(this);
        btnAllEmployee.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);


        // The list has to be chosen before the adapter below is built, because the adapter and the
        // dialog both wrap whichever array designations holds at this point.
        if (ELRORAApplication.INSTANCE.isHealthFacilityTypeBHU(this)) {
            designations = designationsBHUs;
        } else {
            designations = designationsRHCs;
        }
        spinneradapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, designations);
        tvDesignation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When text is present, getPosition finds its row. For example, "Dai" in the BHU
                // list gives index 11. Text not found in the current list gives -1, which opens
                // the dialog with no row checked. Empty text keeps the previous index, and 0 on
                // first use.
                if (tvDesignation.getText().toString().length() > 0) {
                    designationIndex = spinneradapter.getPosition(tvDesignation.getText().toString().trim());
                }
                new AlertDialog.Builder(EnrollEmployeeActivity.this).setTitle("Select Designation").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSingleChoiceItems(designations, designationIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a row writes the text, clears any error shown on the view,
                        // stores the index for the next opening, and closes the dialog at once.
                        tvDesignation.setText(designations[which]);
                        tvDesignation.setError(null);
                        designationIndex = which;
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });

        spinnerAdapterCadre = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, employeeCadre);
        tvEmployeeCadre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the designation picker. For example, "General Cadre" maps to index 3,
                // and text that is not in employeeCadre gives -1, so no row is checked.
                if (tvEmployeeCadre.getText().toString().length() > 0) {
                    cadreIndex = spinnerAdapterCadre.getPosition(tvEmployeeCadre.getText().toString().trim());
                }
                new AlertDialog.Builder(EnrollEmployeeActivity.this).setTitle("Select Employee Cadre").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSingleChoiceItems(employeeCadre, cadreIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvEmployeeCadre.setText(employeeCadre[which]);
                        tvEmployeeCadre.setError(null);
                        cadreIndex = which;
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });


    }

    /**
     * Checks the fields in a fixed order and stops at the first one that fails. The CNIC and name
     * show an inline error, while the designation, cadre and PIN show a dialog. Returns true only
     * if every check passed.
     */
    private boolean validate() {
        boolean validate = true;

        final int ecolor = getResources().getColor(R.color.apptheme_color);
        final String estring;
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
        // The CNIC is trimmed and must have at least 13 characters. For example, "12345" fails the
        // second check with the same Required Field message as an empty field.
        if (etCNIC.getText().toString().trim().equals("")) {
            estring = "cnic is a Required Field";
            etCNIC.setError(Html.fromHtml("<font color='green'>" + estring + "</font>"));
            validate = false;
        } else if (etCNIC.getText().toString().trim().length() < 13) {
            estring = "cnic is a Required Field";
            etCNIC.setError(Html.fromHtml("<font color='green'>" + estring + "</font>"));
            validate = false;
        } else if (etName.getText().toString().trim().equals("")) {
            estring = "name is a Required Field";
            etName.setError(Html.fromHtml("<font color='green'>" + estring + "</font>"));
            validate = false;
        } else if (tvDesignation.getText().toString().trim().equals("")) {
            estring = "designation is a Required Field";
            ELRORAApplication.INSTANCE.generalDialog(this, estring);
            validate = false;
        } else if (tvEmployeeCadre.getText().toString().trim().equals("")) {
            estring = "employee cadre is a Required Field";
            ELRORAApplication.INSTANCE.generalDialog(this, estring);
            validate = false;
        } else if (tvPin.getVisibility() == View.VISIBLE) {
            if (pin > 9999) {
                estring = "Pin is not valid, please generate new one !";
                ELRORAApplication.INSTANCE.generalDialog(this, estring);
                validate = false;
            }
        }
        return validate;
    }

    /**
     * Writes the current device time into tvDate, using the pattern of an unpadded day, short
     * month, short weekday and four-digit year in the default locale.
     */
    private void setDate() {
        DateFormat df = new SimpleDateFormat("d MMM, EEE yyyy");
        String date = df.format(Calendar.getInstance().getTime());
        tvDate.setText(date);
    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id. All employees and Get data first require an internet connection.
        // Generate PIN, Next and Save first require validate to pass. Device info opens
        // DeviceinfoActivity with the slide animation.
        switch (v.getId()) {
            case R.id.btn_all_employee:
                if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                    onAllEmployeeClicked();
                } else {
                    ELRORAApplication.INSTANCE.internetErrorDialog(this);
                }
                break;
            case R.id.btn_biometric:
                onBiometricClicked();
                break;
            case R.id.btn_generate_pin:
                if (validate()) {
                    onGeneratePinClicked();
                }
                break;
            case R.id.btn_get_data:
                if (ELRORAApplication.INSTANCE.isInternetAvailable(this)) {
                    onGetClicked();
                } else {
                    ELRORAApplication.INSTANCE.internetErrorDialog(this);
                }
                break;
            case R.id.btn_logout:
                onLogoutClicked();
                break;
            case R.id.btn_next:
                if (validate()) {
                    onNextClicked();
                }
                break;
            case R.id.btn_reset:
                onResetClicked();
                break;
            case R.id.btn_save:
                if (validate()) {
                    onSaveClicked();
                }
                break;
            case R.id.ll_device_info:
                Intent info_intent = new Intent(this, DeviceinfoActivity.class);
                startActivity(info_intent);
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
     * Looks up the typed CNIC in the local EmployeeDetails table and fills the form from the first
     * match. An empty CNIC gets an inline error, and a CNIC with no match gets a Record not found
     * dialog.
     */
    private void onGetClicked() {

        String cnic = etCNIC.getText().toString().trim();
        if (cnic.equals("")) {
            etCNIC.setError(Html.fromHtml("<font color='green'>Please enter valid cnic</font>"));
        } else {
            List<EmployeeDetails> eList = DataBaseHelper.getInstance(EnrollEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao().queryForEq("cnic", cnic);
            if (eList.size() > 0) {
                populateUI(eList.get(0));
            } else {
                ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "Record not found!");
            }
        }


    }

    /**
     * The employee the user picks comes back to onActivityResult under REQUEST_CODE_ALL_EMPLOYEE.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an AllEmployeeActivity that is already on the back stack
     * instead of stacking a second copy.
     */
    private void onAllEmployeeClicked() {
        Intent allEmployeeIntent = new Intent(this, AllEmployeeActivity.class);
        allEmployeeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(allEmployeeIntent, REQUEST_CODE_ALL_EMPLOYEE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void onNextClicked() {
        // The voltage is opened before either branch runs, so it is switched on even when the user
        // lacks update rights.
        openHM701();
        SharedPrefSettingsUtil prefSettingsUtil = new SharedPrefSettingsUtil();
        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(EnrollEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao();
        List<EmployeeDetails> eList = eDao.queryForEq("cnic", etCNIC.getText().toString().trim());
        // A CNIC already in the local table takes the update branch, which opens fingerprint
        // enrollment for the stored employee only if the user may update employees.
        if (eList.size() > 0) {
            RuntimeExceptionDao<UserDetails, Integer> uDao = DataBaseHelper.getInstance(EnrollEmployeeActivity.this).getUserRuntimeExceptionDao();
            String username = prefSettingsUtil.getSharedPrefValue(this, "user");
            List<UserDetails> uList;
            // The logged-in name from shared preferences chooses the lookup column. A value
            // shorter than 10 characters, such as "12345", is matched against hfmiscode, while a
            // 13-digit CNIC is matched against cnic.
            if (username.toString().trim().length() < 10) {
                uList = uDao.queryForEq("hfmiscode", username);
            } else {
                uList = uDao.queryForEq("cnic", username);
            }
            // If no user row matches, nothing further happens and no dialog is shown.
            if (uList.size() > 0) {
                UserDetails userDetails = uList.get(0);
                if (userDetails.getCanUpdateEmployee().equalsIgnoreCase("1")) {
                    // The stored employee goes to FingerprintActivity as Gson JSON under the
                    // "Employee" extra, as AllEmployeeActivity sends it.
                    Intent it = new Intent(getApplicationContext(), FingerprintActivity.class);
                    it.putExtra("Employee", new Gson().toJson(eList.get(0)));
                    startActivity(it);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    ELRORAApplication.INSTANCE.generalDialog(this, "You are not allowed to update employee.\nPlease contact your web portal admin / concerned person !");
                }
            }


        } else {
            // For a CNIC not in the table, the four form values are sent as separate Bundle
            // strings instead of a serialized employee.
            Intent it = new Intent(getApplicationContext(), FingerprintActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("CNIC", etCNIC.getText().toString().trim());
            bundle.putString("NAME", etName.getText().toString().trim());
            bundle.putString("DESIGNATION", tvDesignation.getText().toString().trim());
            bundle.putString("EMPLOYEE_CADRE", tvEmployeeCadre.getText().toString().trim());
            it.putExtras(bundle);
            startActivity(it);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }

    /**
     * Clears the four input fields, and clears the PIN text only while the PIN row is visible. The
     * pin field itself keeps its last value.
     */
    private void onResetClicked() {
        etCNIC.setText("");
        etName.setText("");
        tvDesignation.setText("");
        tvEmployeeCadre.setText("");
        if (tvPin.getVisibility() == View.VISIBLE) {
            tvPin.setText("");
        }
    }

    private void onLogoutClicked() {

        ELRORAApplication.INSTANCE.logOutAlertDialog(this);

    }

    /**
     * Draws from 0 to 9999 with SecureRandom, since nextInt(10000) plus 0 covers that range. Any
     * value under 1000 has fewer than four digits and causes a recursive redraw: 742 is redrawn,
     * while 5031 is accepted. Each draw is rejected with probability 0.1, so the recursion stays
     * shallow.
     */
    private void onGeneratePinClicked() {
        int min = 0;
        int max = 9999;
        Random r = new SecureRandom();
        int randomNumber = r.nextInt((max - min) + 1) + min;
        if (String.valueOf(randomNumber).length() < 4) {
            onGeneratePinClicked();
        } else {
            // Accepting a PIN switches the screen to the PIN path: the PIN row and Save appear,
            // and Next is hidden.
            showHideBaseElements(false);
            pin = 0;
            pin = randomNumber;
            tvPin.setText("PIN: " + randomNumber);
        }
    }

    /**
     * Writes the PIN only onto an EmployeeDetails row that already has this CNIC, stored as a
     * string together with today's date from ELRORAApplication. A CNIC with no row is refused,
     * because a first enrollment has to go through the biometric path.
     */
    private void onSaveClicked() {
        RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(EnrollEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao();
        List<EmployeeDetails> eList = eDao.queryForEq("cnic", etCNIC.getText().toString().trim());
        if (eList.size() > 0) {
            EmployeeDetails employeeDetails = eList.get(0);
            employeeDetails.setPin(String.valueOf(pin));
            employeeDetails.setGeneratedPinDate(ELRORAApplication.INSTANCE.getTodayDate());
            eDao.update(employeeDetails);

            // Uses this class's own dialog, not the shared one, so that pressing OK leaves the
            // screen for the dashboard.
            generalDialog("Pin Successfully added !\nPlease remember your pin: " + pin);

        } else {
            ELRORAApplication.INSTANCE.generalDialog(this, "You are not allowed to enroll new employee by pin !\nFirst Time enrollment must be through biometric !");

        }
    }

    /**
     * Shows a dialog that cannot be cancelled. Its only button opens AdminDashboardActivity with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this activity, so after a successful save the user
     * cannot stay on the form.
     */
    public void generalDialog(String message) {
        AlertDialog.Builder builderNetwork;
        builderNetwork = new AlertDialog.Builder(this);


        builderNetwork.setTitle("AMS Alert");
        builderNetwork.setIcon(R.mipmap.ic_launcher);


        builderNetwork.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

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


    /**
     * Switches back to biometric mode, for example after a PIN was generated, so that Next is
     * available again.
     */
    private void onBiometricClicked() {
        showHideBaseElements(true);
    }

    // true shows the biometric flow, false shows the PIN flow
    private void showHideBaseElements(boolean isShow) {
        // true shows Next and hides the PIN row, Save and the biometric button. false does the
        // reverse. The validate PIN check and onResetClicked both key off tvPin's visibility set
        // here.
        if (isShow) {
            tvPin.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.GONE);
            btnEnrollBiometric.setVisibility(View.GONE);
        } else {
            tvPin.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);
            btnEnrollBiometric.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches an employee by CNIC through RestManager's service with Retrofit's enqueue, showing a
     * progress dialog until a callback runs. Retrofit on Android delivers these callbacks on the
     * main thread, so they can touch views directly.
     */
    private void getEmployeeByCNIC(String cnic) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading Data ...");
        restManager = new RestManager();
        Call<Employee> getEmployee_cnic = restManager.getmEmployeeService(this, false).getEmployeeByCnic(cnic);
        getEmployee_cnic.enqueue(new Callback<Employee>() {
            @Override
            public void onResponse(Call<Employee> call, Response<Employee> response) {
                dialog.dismiss();
                response.code();

                // On success, if a row with the returned CNIC already exists, that stored row is
                // passed to update as it is. If not, the returned object is inserted. The form is
                // filled from the response in both cases.
                if (response.isSuccessful()) {
                    EmployeeDetails employeeObj = response.body().getEmployee();
                    RuntimeExceptionDao<EmployeeDetails, Integer> eDao = DataBaseHelper.getInstance(EnrollEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao();
                    List<EmployeeDetails> eList = eDao.queryForEq("cnic", employeeObj.getCnic().toString().trim());
                    if (eList.size() > 0) {
                        EmployeeDetails employeeDetails = eList.get(0);
                        eDao.update(employeeDetails);
                    } else if (eList.size() == 0) {
                        eDao.create(employeeObj);
                    }
                    populateUI(employeeObj);
                } else {
                    String error = response.message().toString();
                    ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, error);
                }
            }

            @Override
            public void onFailure(Call<Employee> call, Throwable t) {
                dialog.dismiss();
                ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "Something went wrong, Please try again later !");
            }
        });
    }

    /**
     * Fills the form from a stored or fetched employee, using the first name only for the name
     * field. A designation from the other facility list is still shown, but the picker will then
     * open with no row checked.
     */
    private void populateUI(EmployeeDetails employeeDetails) {
        etCNIC.setText(employeeDetails.getCnic().toString().trim());
        etName.setText(employeeDetails.getFirstName().toString().trim());
        tvDesignation.setText(employeeDetails.getDesignation().toString().trim());
        tvEmployeeCadre.setText(employeeDetails.getCadre().toString().trim());
    }


    /**
     * Runs only on a device whose info matches MODEL_HM71. Any exception from AdcelLibrary is
     * printed and swallowed, so the screen still opens if the call fails.
     */
    public void closeHM701() {
        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.closeVoltage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The counterpart to closeHM701, called from onNextClicked just before fingerprint enrollment.
     * It uses the same model check and the same handling of exceptions.
     */
    public void openHM701() {
        if (getDeviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.openVoltage();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
