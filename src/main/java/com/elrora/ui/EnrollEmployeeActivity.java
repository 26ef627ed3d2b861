/*
 * Collects an employee's CNIC, name, designation and cadre. It then either hands these to
 * FingerprintActivity for biometric enrolment or stores a four-digit PIN on an employee already in
 * the local database. Form values come from typing, from a local lookup, or from
 * AllEmployeeActivity through onActivityResult, and every path fills the same four views that
 * validate, onSaveClicked and onNextClicked later read. showHideBaseElements switches between PIN
 * mode, entered after a PIN is generated, and biometric mode, where Next continues. On the device
 * model named in MODEL_HM71, the voltage is switched off when the view is built and switched on
 * just before the Next lookup.
 */
package com.elrora.ui;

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
import com.elrora.R;
import com.elrora.controller.RestManager;
import com.elrora.database.DataBaseHelper;
import com.elrora.globals.ELRORAApplication;
import com.elrora.globals.SharedPrefSettingsUtil;
import com.elrora.model.Employee;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.UserDetails;
import com.elrora.utils.GlobalClass;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every button and clickable layout goes through the single onClick switch; the two picker text
 * views use their own anonymous listeners.
 */
public class EnrollEmployeeActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "EnrollEmployeeActivity";
    // UI
    private TextView tvDate, tvPin;
    /**
     * etCNIC's trimmed text is the key for each local lookup in onGetClicked, onNextClicked and
     * onSaveClicked.
     */
    private EditText etCNIC, etName;
    /**
     * Set by the pick-list dialogs in initView, by populateUI and by onActivityResult; validate
     * treats empty text here as a missing field.
     */
    private TextView tvDesignation, tvEmployeeCadre;
    private Button btnGetData;
    private Button btnGeneratePin;
    /**
     * The visibility of this button, btnSave and btnNext is swapped as a group by
     * showHideBaseElements.
     */
    private Button btnEnrollBiometric;
    private Button btnAllEmployee;
    private Button btnSave;
    private Button btnNext;
    private Button btnReset;
    private Button btnLogOut;
    /**
     * Layouts used as buttons; their ids are handled in the shared onClick switch.
     */
    private LinearLayout btnDeviceInfo;
    private LinearLayout btnLaunchSettings;
    private LinearLayout btnTime;


    //adapter
    private ArrayAdapter<String> spinneradapter;
    private ArrayAdapter<String> spinnerAdapterCadre;
    /**
     * Row checked when the cadre dialog opens; it starts at 0, so the first cadre is preselected
     * until a choice is made.
     */
    int selectedCadreIndex = 0;

    // Global Variables
    int selectedDesignationIndex;
    /**
     * Last generated PIN, in 1000..9999 once onGeneratePinClicked has run and 0 before that;
     * onSaveClicked stores it as its decimal text.
     */
    int pin = 0;
    /**
     * Matched in onActivityResult so that only data returned from AllEmployeeActivity fills the
     * form.
     */
    int REQUEST_CODE_ALL_EMPLOYEE = 1;

    //var
    private RestManager restManager;
    /**
     * Points at one of the two designation arrays once initView has checked the facility type;
     * both the designation dialog and its adapter index into it.
     */
    private String[] designations = {};
    /**
     * Designations offered when initView sees a BHU facility. Preselection trims the shown text
     * and takes the first equal entry, so row order decides which of two equal entries ends up
     * checked.
     */
    private String[] designationsBHUs = {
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
     * Designations for any other facility type. The trailing numbers are one-based positions,
     * while the dialog's which is zero-based: for example "Accountant" (2) arrives as which 1.
     */
    private String[] designationsRHCs = {
            "AC or Bio Medical Helper",         //1
            "Accountant",                       //2
            "Anaesthesia Assistant",            //3
            "Assistant",                        //4
            "Aya",                              //5
            "Bahishti",                         //6
            "Baildar",                          //7
            "Bearer",                           //8
            "CDC Supervisor",                   //9
            "Charge Nurse",                     //10
            "Chief Technician",                 //11
            "Chowkidar",                        //12
            "Computer Operator",                //13
            "Consultant Anaesthetist",          //14
            "Consultant Surgeon",               //15
            "Cook",                             //16
            "Dai",                              //17
            "Dawakob",                          //18
            "Dawasaz",                          //19
            "Dental Assistant",                 //20
            "Dental Laboratory Technician",     //21
            "Dental Surgeon",                   //22
            "Dental Technician",                //23
            "Dispenser",                        //24
            "Dispenser or Dresser",             //25
            "Dresser",                          //26
            "Dresser or Junior Technician",     //27
            "Driver",                           //28
            "Female Medical Technician",        //29
            "Gate Keeper",                      //30
            "Hakeem",                           //31
            "Head Clerk",                       //32
            "Head Technician",                  //33
            "Homeo Dispenser",                  //34
            "Homeo Doctor",                     //35
            "Homeo Naib Qasid",                 //36
            "Homeopathic Doctor",               //37
            "Homeopathic Medical Officer",      //38
            "Homoeo Dispenser",                 //39
            "Homoeopathic Doctor",              //40
            "Junior Clerk",                     //41
            "Junior Pharmacy Technician",       //42
            "Junior Technician",                //43
            "Junior Technician (MCH Technology)",                               //44
            "Junior Technician Anaesthesia Technology",                         //45
            "Junior Technician Anesthesia Technology",                          //46
            "Junior Technician Dental Technology",                              //47
            "Junior Technician Health Care Outreach Technology",                //48
            "Junior Technician OT Technology",                                  //49
            "Junior Technician Pathology",                                      //50
            "Junior Technician Pathology Technology",                           //51
            "Junior Technician Pharmacy",                                       //52
            "Junior Technician Pharmacy Technology",                            //53
            "Junior Technician Public Health Technology",                       //54
            "Junior Technician Radiography and Imaging",                        //55
            "Junior Technician Radiography and Imaging Technology",             //56
            "Junior Technician Radiology",                                      //57
            "Junior Technician Surgery Technology",                             //58
            "Junior Technician Surgical Technology (O.T Assistant)",            //59
            "Junior Technician X-Ray Technician",                               //60
            "Junior Technician",                                                //61
            "Lab Assistant",                    //62
            "Lab Technician",                   //63
            "Laboratory Assistant",             //64
            "Laboratory Assistant or Junior Technician",        //65
            "Laboratory Technician",            //66
            "Lady Health Visitor",              //67
            "Litigation Officer",               //68
            "Machine Man",                      //69
            "Male Nurse",                       //70
            "Mali",                             //71
            "Medical Assistant",                //72
            "Medical Officer",                  //73
            "Medical Technician",               //74
            "Microscopist",                     //75
            "Midwife",                          //76
            "Naib Daroga",                      //77
            "Naib Qasid",                       //78
            "Nursing Assistant",                //79
            "O.T. Assistant or Junior Technician",              //80
            "Operation  Theater Attendant",     //81
            "Operation Theater Assistant",      //82
            "Operation Theater Technician",     //83
            "Post Graduate Trainee",                //84
            "Radiographer",                     //85
            "Radiographer or Junior Technician",        //86
            "Rural Health Inspector",           //87
            "Sanitary Inspector",               //88
            "Sanitary Worker",                  //89
            "Sanitary Petrol",                  //90
            "School Health and Nutrition Supervisor",           // 91
            "Senior Clerk",                     //92
            "Senior Medical Officer",           //93
            "Senior Medical Officer or Senior Women Medical Officer",         //94
            "Senior Technician",                //95
            "Senior Women Medical Officer",     //96
            "Sweeper",                          //97
            "Sweeper / Sanitary Worker",        //98
            "Sweepress or Sweeper",             //99
            "Technician",                       //100
            "Technician (Surgical Technology)",                 //101
            "Technician Anesthesia Technology (Anesthesia Technician)",         //102
            "Technician Dental Technology",     //103
            "Technician MCH Technology",        //104
            "Technician Pathology",             //105
            "Technician Pathology Technology",          //106
            "Technician Pharmacy Technology",           //107
            "Technician Public Health Technology",      //108
            "Technician Radiography and Imaging Technology (X-Ray Technician)",     //109
            "Tube well Operator",               //110
            "Vaccinator",                       //111
            "Ward Attendant",                   //112
            "Ward Aya",                         //113
            "Ward boy",                         //114
            "Ward Cleaner",                     //115
            "Ward Servant",                     //116
            "Ward Servant/Cleaner",             //117
            "Watchman",                         //118
            "Water Carrier",                    //119
            "Women Medical Officer",            //120
            "X-Ray Assistant",                  //121
            "X-Ray Technician"                  //122
    };
    /**
     * Cadre choices; the cadre dialog indexes this array directly, and spinnerAdapterCadre wraps
     * it to map the shown text back to a row.
     */
    private String[] employeeCadre = {"Allied Cadre", "Auxiliary Staff", "Dental Cadre", "General Cadre", "Janitorial Staff", "Maintenance Staff", "Ministerial Staff", "Nursing Cadre", "Paramedics", "Specialist Cadre", "Teaching Cadre"};

    /**
     * Compared with deviceInfo, ignoring case, to decide whether openHM701 and closeHM701 touch
     * the voltage at all.
     */
    private static String MODEL_HM71 = "Econnect_Veritab";
    /**
     * Filled from GlobalClass at the start of initView, before closeHM701 reads it.
     */
    private String deviceInfo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_employee);
        // All view lookup and listener wiring happens after setContentView, because findViewById
        // needs the inflated layout.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from AllEmployeeActivity that carry an intent are handled, and only
        // RESULT_OK fills the form; a cancelled pick leaves the form unchanged.
        if (requestCode == REQUEST_CODE_ALL_EMPLOYEE && data != null) {
            if (resultCode == Activity.RESULT_OK) {
                // These keys are the same ones onNextClicked puts for FingerprintActivity, so the
                // same four views are filled.
                Bundle returnData = data.getExtras();
                String cnic = returnData.getString("CNIC");
                String name = returnData.getString("NAME");
                String designation = returnData.getString("DESIGNATION");
                String cadre = returnData.getString("EMPLOYEE_CADRE");
                etCNIC.setText(cnic);
                etName.setText(name);
                tvDesignation.setText(designation);
                tvEmployeeCadre.setText(cadre);
            }
        }
        // The superclass call runs for every result, whether it was handled above or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        // deviceInfo must be set before closeHM701, which compares it with MODEL_HM71 to switch
        // the voltage off on the matching model.
        deviceInfo = ((GlobalClass) getApplicationContext()).getDevice_info();
        closeHM701();

        btnGetData = (Button) findViewById(R.id.btn_get_data);
        btnGeneratePin = (Button) findViewById(R.id.btn_generate_pin);
        btnEnrollBiometric = (Button) findViewById(R.id.btn_biometric);
        btnAllEmployee = (Button) findViewById(R.id.btn_all_employee);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnReset = (Button) findViewById(R.id.btn_reset);
        btnLogOut = (Button) findViewById(R.id.btn_logout);


        etCNIC = (EditText) findViewById(R.id.et_cnic);
        etName = (EditText) findViewById(R.id.et_name);
        tvDesignation = (TextView) findViewById(R.id.tv_select_designation);
        tvEmployeeCadre = (TextView) findViewById(R.id.tv_cadre);
        tvPin = (TextView) findViewById(R.id.tv_pin);
        tvDate = (TextView) findViewById(R.id.tv_date);




        btnDeviceInfo = (LinearLayout) findViewById(R.id.ll_device_info);
        btnLaunchSettings = (LinearLayout) findViewById(R.id.ll_settings_app);
        btnTime = (LinearLayout) findViewById(R.id.ll_time);

        btnDeviceInfo.setOnClickListener(this);
        btnLaunchSettings.setOnClickListener(this);
        btnTime.setOnClickListener(this);



        // Shows today's date once; it is not refreshed while the screen stays open.
        setDate();

        // Listeners
        btnGetData.setOnClickListener(this);
        btnGeneratePin.setOnClickListener(this);
        btnEnrollBiometric.setOnClickListener(this);
        btnAllEmployee.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);

        //spinner
        if (ELRORAApplication.INSTANCE.isHealthFacilityTypeBHU(EnrollEmployeeActivity.this)) {
            // The designation list is chosen once per creation; the dialog and the adapter below
            // both use whichever array is picked here.
            designations = designationsBHUs;
        } else {
            designations = designationsRHCs;
        }
        // The adapter is used only through getPosition, to map the shown text back to a row; it is
        // not attached to any view.
        spinneradapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, designations);
        tvDesignation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When text is present, the current designation is mapped back to its row so the
                // dialog opens with that row checked. getPosition gives -1 when the text is not in
                // the list, which leaves no row checked.
                if (tvDesignation.getText().toString().length() > 0) {
                    selectedDesignationIndex = spinneradapter.getPosition(tvDesignation.getText().toString().trim());
                }
                new AlertDialog.Builder(EnrollEmployeeActivity.this)
                        .setTitle("Select Designation")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setSingleChoiceItems(designations, selectedDesignationIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Picking a row writes its text, clears any earlier error set by
                                // validation, and remembers the row for the next time the dialog
                                // opens.
                                tvDesignation.setText(designations[which]);
                                tvDesignation.setError(null);
                                selectedDesignationIndex = which;
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });

        // spinner
        spinnerAdapterCadre = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, employeeCadre);
        // Follows the same pattern as the designation picker, using employeeCadre and
        // selectedCadreIndex.
        tvEmployeeCadre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvDesignation.getText().toString().length() > 0) {
                    selectedCadreIndex = spinnerAdapterCadre.getPosition(tvEmployeeCadre.getText().toString().trim());
                }
                new AlertDialog.Builder(EnrollEmployeeActivity.this)
                        .setTitle("Select Employee Cadre")
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setSingleChoiceItems(employeeCadre, selectedCadreIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen row is kept only in this field, so it is not
                                // preserved across activity recreation.
                                tvEmployeeCadre.setText(employeeCadre[which]);
                                tvEmployeeCadre.setError(null);
                                selectedCadreIndex = which;
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });


    }


    /**
     * Runs the checks in order and reports only the first failure, either as a field error or as a
     * dialog. It returns true only when every check passes. The CNIC must be non-empty and at
     * least 13 characters after trimming; for example "12345" gets the CNIC error and nothing
     * after it is checked. While the pin view is shown, a stored pin above 9999 is refused.
     */
    private boolean validate() {
        boolean status = false;
        int color = getResources().getColor(R.color.apptheme_color);
        ForegroundColorSpan fore_spcolor = new ForegroundColorSpan(color);
        if (etCNIC.getText().toString().trim().equals(""))
            etCNIC.setError(Html.fromHtml("<font color='green'>" + "cnic is a Required Field" + "</font>"));
        else if (etCNIC.getText().toString().trim().length() < 13)
            etCNIC.setError(Html.fromHtml("<font color='green'>" + "cnic is a Required Field" + "</font>"));
        else if (etName.getText().toString().trim().equals(""))
            etName.setError(Html.fromHtml("<font color='green'>" + "name is a Required Field" + "</font>"));
        else if (tvDesignation.getText().toString().trim().equals(""))
            ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "designation is a Required Field");
        else if (tvEmployeeCadre.getText().toString().trim().equals(""))
            ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "employee cadre is a Required Field");
        else if (tvPin.getVisibility() == View.VISIBLE && pin > 9999)
            ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "Pin is not valid, please generate new one !");
        else
            status = true;

        // status stays false unless the final else is reached.
        return status;
    }

    /**
     * Formats the device's current time in the default locale as day of month, short month name, a
     * comma, short weekday and four-digit year.
     */
    private void setDate() {
        // Date for the view
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM, EEE yyyy");
        String date = sdf.format(Calendar.getInstance().getTime());

        // Update in the views
        tvDate.setText(date);
    }

    /**
     * Looks the trimmed CNIC up in the local employee table only. The first matching row fills the
     * form through populateUI, and no match gives a "Record not found" dialog. An empty CNIC is
     * flagged on the field without a query.
     */
    private void onGetClicked() {
        String cnic = etCNIC.getText().toString().trim();
        if (cnic.equals(""))
            etCNIC.setError(Html.fromHtml("<font color='green'>" + "" + "Please enter valid cnic" + "</font>"));
        else {
            // queryForEq matches the cnic column by equality, so the typed and stored forms must
            // be identical, for example both with or both without dashes.
            List<EmployeeDetails> list = DataBaseHelper.getInstance(EnrollEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao()
                    .queryForEq("cnic", cnic);
            if (list.size() > 0)
                populateUI(list.get(0));
            else
                ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "Record not found!");
        }

    }

    /**
     * Opens AllEmployeeActivity for a result, and the chosen employee comes back through
     * onActivityResult. CLEAR_TOP removes any activities above an existing AllEmployeeActivity in
     * the task.
     */
    private void onAllEmployeeClicked() {
        Intent intent = new Intent(EnrollEmployeeActivity.this, AllEmployeeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, REQUEST_CODE_ALL_EMPLOYEE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Powers the reader on the matching device before any lookup, whatever branch follows. A CNIC
     * with no local record, or a stored one for a user permitted to update employees, continues to
     * FingerprintActivity.
     */
    private void onNextClicked() {
        // Runs before the lookup, so the voltage is switched on even when the user is then
        // refused.
        openHM701();
        SharedPrefSettingsUtil prefSettingsUtil = new SharedPrefSettingsUtil();

        // Only the CNIC decides the branch. When a stored record exists, that row is sent as it
        // is, and the typed name, designation and cadre are not used.
        List<EmployeeDetails> employeeDetailsList = DataBaseHelper.getInstance(EnrollEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao()
                .queryForEq("cnic", etCNIC.getText().toString().trim());
        if (employeeDetailsList.size() > 0) {
            RuntimeExceptionDao<UserDetails, Integer> userDao = DataBaseHelper.getInstance(EnrollEmployeeActivity.this)
                    .getUserRuntimeExceptionDao();
            // The saved "user" preference decides which column identifies the current user, e.g. a
            // 9-character value is looked up as hfmiscode.
            String user = prefSettingsUtil.getSharedPrefValue(EnrollEmployeeActivity.this, "user");
            List<UserDetails> userList;
            // short values are facility codes, longer ones are CNICs
            if (user.toString().trim().length() < 10)
                userList = userDao.queryForEq("hfmiscode", user);
            else
                userList = userDao.queryForEq("cnic", user);
            // When no user row matches, nothing is shown and no activity starts.
            if (userList.size() > 0) {
                // Permission is the text flag "1", compared ignoring case; any other value shows
                // the refusal dialog.
                if (userList.get(0).getCanUpdateEmployee().equalsIgnoreCase("1")) {
                    // The stored employee goes to FingerprintActivity as JSON under "Employee".
                    Intent intent = new Intent(getApplicationContext(), FingerprintActivity.class);
                    intent.putExtra("Employee", new Gson().toJson(employeeDetailsList.get(0)));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else
                    ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "You are not allowed to update employee.\nPlease contact your web portal admin / concerned person !");
            }
        } else {
            // A new employee is passed as four separate string extras rather than as JSON, using
            // the same keys that onActivityResult reads.
            Intent intent = new Intent(getApplicationContext(), FingerprintActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("CNIC", etCNIC.getText().toString().trim());
            mBundle.putString("NAME", etName.getText().toString().trim());
            mBundle.putString("DESIGNATION", tvDesignation.getText().toString().trim());
            mBundle.putString("EMPLOYEE_CADRE", tvEmployeeCadre.getText().toString().trim());
            intent.putExtras(mBundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        }

    }

    /**
     * Clears the four form views. The pin text is emptied only while it is visible, and the pin
     * field and the dialogs' selected rows keep their values.
     */
    private void onResetClicked() {
        etCNIC.setText("");
        etName.setText("");
        tvDesignation.setText("");
        tvEmployeeCadre.setText("");
        if (tvPin.getVisibility() == View.VISIBLE)
            tvPin.setText("");
    }

    private void onLogoutClicked() {
        ELRORAApplication.INSTANCE.logOutAlertDialog(EnrollEmployeeActivity.this);
    }

    /**
     * Draws from SecureRandom in 0..9999 and calls itself again until the value has four digits,
     * so accepted PINs lie in 1000..9999. For example 742 prints as three digits and is redrawn,
     * which happens on about one draw in ten.
     */
    private void onGeneratePinClicked() {
        Random r = new SecureRandom();
        int newPin = r.nextInt(10000);
        if (String.valueOf(newPin).length() < 4)
            onGeneratePinClicked();
        else {
            // Switches to PIN mode, so the pin view and Save appear and Next is hidden.
            showHideBaseElements(false);
            pin = 0;
            pin = newPin;
            tvPin.setText("PIN: " + newPin);
        }
    }

    /**
     * Only an employee already stored under the CNIC can get a PIN. The first matching row
     * receives the pin text and today's date from the application helper and is updated in place.
     * An unknown CNIC is refused here and has to go through the biometric Next path.
     */
    private void onSaveClicked() {
        RuntimeExceptionDao<EmployeeDetails, Integer> employeeDetailRuntimeExceptionDao = DataBaseHelper.getInstance(
                EnrollEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao();
        List<EmployeeDetails> employeeDetailsList = employeeDetailRuntimeExceptionDao
                .queryForEq("cnic", etCNIC.getText().toString().trim());
        if (employeeDetailsList.size() > 0) {
            EmployeeDetails employeeDetails = employeeDetailsList.get(0);
            // The pin is stored as its decimal text, e.g. 4821 becomes "4821".
            employeeDetails.setPin(String.valueOf(pin));
            employeeDetails.setGeneratedPinDate(ELRORAApplication.INSTANCE.getTodayDate());
            employeeDetailRuntimeExceptionDao.update(employeeDetails);
            // Uses this class's own dialog, which leaves the screen when it is dismissed.
            generalDialog("Pin Successfully added !\nPlease remember your pin: " + pin);
        } else {
            ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "You are not allowed to enroll new employee by pin !\nFirst Time enrollment must be through biometric !");
        }
    }

    /**
     * Shows a non-cancellable message. Its OK button starts AdminDashboardActivity with CLEAR_TOP
     * and finishes this activity, so the form is not reused after a successful save.
     */
    public void generalDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EnrollEmployeeActivity.this);
        builder.setTitle("AMS Alert");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getApplicationContext(), AdminDashboardActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Switches to biometric mode, where only Next continues the flow.
     */
    private void onBiometricClicked() {
        showHideBaseElements(true);
    }

    /**
     * true shows Next and hides the pin view, Save and the biometric button; false does the
     * reverse. It is called with false after a PIN is generated and with true from the biometric
     * button.
     */
    private void showHideBaseElements(boolean status) {
        if (status) {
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
     * Fetches an employee from the server with Retrofit, caches it locally and fills the form. The
     * progress dialog is dismissed in both callbacks; Retrofit delivers these on the main thread
     * on Android, so views are updated directly there.
     */
    private void getEmployeeByCNIC(String cnic) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Loading Data ...");

        Call<Employee> call;
        restManager = new RestManager();
        call = restManager.getmEmployeeService(EnrollEmployeeActivity.this, false).getEmployeeByCnic(cnic);
        call.enqueue(new Callback<Employee>() {
            @Override
            public void onResponse(Call<Employee> call, Response<Employee> response) {
                dialog.dismiss();
                response.code();
                // Only 2xx responses count as success.
                if(response.isSuccessful()) {
                    Employee data = response.body();
                    EmployeeDetails empDetail = data.getEmployee();

                    RuntimeExceptionDao<EmployeeDetails, Integer> empDetailsDao = DataBaseHelper.getInstance(
                            EnrollEmployeeActivity.this).getEmployeeDetailRuntimeExceptionDao();
                    // The CNIC from the response is the lookup key, trimmed like the form's CNIC
                    // elsewhere. If a row exists, that stored row is passed to update; otherwise
                    // the downloaded record is created.
                    List<EmployeeDetails> list = empDetailsDao.queryForEq("cnic", empDetail.getCnic().toString().trim());
                    if (list.size() > 0)
                        empDetailsDao.update(list.get(0));
                    else if (list.size() == 0)
                        empDetailsDao.create(empDetail);
                    populateUI(empDetail);
                }
                else{
                    // HTTP error responses show the response's status message text.
                    String err = response.message().toString();
                    ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, err);
                }

            }

            @Override
            public void onFailure(Call<Employee> call, Throwable t) {
                dialog.dismiss();
                // Network or conversion failures show a generic retry message.
                ELRORAApplication.INSTANCE.generalDialog(EnrollEmployeeActivity.this, "Something went wrong, Please try again later !");
            }
        });

    }
    /**
     * Copies the record into the four form views, using the first name as the name; each value is
     * trimmed before display.
     */
    private void populateUI(EmployeeDetails employeeDetails) {
        etCNIC.setText(employeeDetails.getCnic().toString().trim());
        etName.setText(employeeDetails.getFirstName().toString().trim());
        tvDesignation.setText(employeeDetails.getDesignation().toString().trim());
        tvEmployeeCadre.setText(employeeDetails.getCadre().toString().trim());

    }

    @Override
    public void onClick(View v) {
        // Get Data and All Employees need a connection. Generate PIN, Save and Next run only after
        // validate passes, and the other ids act directly.
        switch (v.getId()) {
            case R.id.btn_get_data:
                if (ELRORAApplication.INSTANCE.isInternetAvailable(EnrollEmployeeActivity.this))
                    onGetClicked();
                else
                    ELRORAApplication.INSTANCE.internetErrorDialog(EnrollEmployeeActivity.this);
                break;
            case R.id.btn_all_employee:
                if (ELRORAApplication.INSTANCE.isInternetAvailable(EnrollEmployeeActivity.this))
                    onAllEmployeeClicked();
                else
                    ELRORAApplication.INSTANCE.internetErrorDialog(EnrollEmployeeActivity.this);
                break;
            case R.id.btn_biometric:
                onBiometricClicked();
                break;
            case R.id.btn_generate_pin:
                if (validate())
                    onGeneratePinClicked();
                break;
            case R.id.btn_save:
                if (validate())
                    onSaveClicked();
                break;
            case R.id.btn_reset:
                onResetClicked();
                break;
            case R.id.btn_next:
                if (validate())
                    onNextClicked();
                break;
            case R.id.btn_logout:
                onLogoutClicked();
                break;
            case R.id.ll_settings_app:
                ELRORAApplication.INSTANCE.launchSettingsApp(EnrollEmployeeActivity.this);
                break;
            case R.id.ll_device_info:
                // Device info is started normally, not for a result.
                Intent in = new Intent(EnrollEmployeeActivity.this, DeviceinfoActivity.class);
                startActivity(in);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }

    /**
     * Switches the voltage off through AdcelLibrary only on the MODEL_HM71 device. Any exception
     * is printed and swallowed, so screen setup continues.
     */
    public void closeHM701() {
        if (deviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.closeVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Counterpart of closeHM701 that switches the voltage on. Exceptions are likewise printed and
     * ignored, so onNextClicked proceeds even if this call fails.
     */
    public void openHM701() {
        if (deviceInfo.equalsIgnoreCase(MODEL_HM71)) {
            try {
                AdcelLibrary.openVoltage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
