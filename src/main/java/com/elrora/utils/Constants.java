/*
 * Holds process-wide settings as public static fields, most of them non-final so their defaults
 * can be reassigned at runtime, alongside fixed API endpoint names and request codes. Nested enums
 * map named states, device types, API results, modes and formats to the numeric or text codes
 * returned by getValue. A few enums carry no code and rely only on declaration order. Two defaults
 * are derived when the class loads: the template format from TemplateFormat and the attendance
 * mode from ATTENDANCE_MODES.
 */
package com.elrora.utils;

import android.os.Environment;

import com.futronictech.SDKHelper.FtrIdentifyRecord;
import com.elrora.ScannerTP.IBiometricDevice;

public class Constants
{
	// ---------- Re-Affectable Variables
	public static String DEVICE_SERIAL_NO = "";
	/**
	 * These start as empty strings rather than null until something assigns them.
	 */
	public static String DEVICE_IMEI_NO = "";
	public static String FINGERPRINT_SERIAL_NO = "";
	public static long WORKSTATION_ID = 1;
	/**
	 * No initializer, so it starts at 0, while WORKSTATION_ID starts at 1.
	 */
	public static long HOSPITAL_ID;
	public static long UID = 0;

	// fingerprint template format.
	public static int TEMPLATE_FORMAT = Constants.TemplateFormat.FUTRONIC.getValue();

	// FingerPrint Scan variables.
	public static FtrIdentifyRecord[] fingerprints;
	/**
	 * Starts null, as does fingerprints above, which has no initializer.
	 */
	public static IBiometricDevice bioDevice = null;
	
	// Device event flags.
	public static boolean startupEvent = false;
	public static boolean shutdownEvent = false;
	public static boolean wakeupEvent = false;
	public static boolean sleepEvent = false;

	public static boolean FORCEFULLY_LOGOUT = false;

	// ---------- Static Values

	public static final String APK_NAME = "HospitalAttendanceSystem.apk";
	public static final String MESSAGE_CAPTION = "Online Biometric Attendance System";
	public static final String PREFS_FILE_NAME = "HospitalPrefsFile";

	// Webservice API names.
	public static final String api_login = "api_login.htm";
	public static final String api_change_password = "api_change_password.htm";
	public static final String api_common_ajax = "api_common_ajax.htm";
	public static final String api_installer = "api_installer.htm";
	public static final String api_device_setup = "api_device_setup.htm";
	public static final String api_mark_attendance = "api_mark_attendance.htm";
	public static final String api_enroll = "api_enroll.htm";
	public static final String api_get_person_info = "api_get_person_info.htm";
	public static final String api_person_duty_roster = "api_person_duty_roster.htm";
	public static final String api_person_leave = "api_person_leave.htm";
	public static final String api_person_out_of_office = "api_person_out_of_office.htm";
	public static final String api_health_check = "api_health_check.htm";
	public static final String api_enroll_fingerprint = "api_enroll_fingerprint.htm";

	// Validation messages.
	public static String attendanceSuccessMsg;
	public static String attendanceWithPinErrorMsg;
	public static String attendanceWithCnicErrorMsg;
	public static String attendanceWithPinAndCnicErrorMsg;
	public static String attendanceWithFingerprintErrorMsg;
	/**
	 * Explicitly null; the other messages above are null too, since they have no initializer.
	 */
	public static String alreadyEnrolledFingerprintMsg = null;

	// Device secret pin.
	public static String DEVICE_PIN = "CHANGE_ME";

	public static int ATTENDANCE_INTERVAL = 5;

	// Service intervals.
	public static int DATA_SYNC_SERVICE_INTERVAL = 4 * 60;
	/**
	 * For comparison, DATA_SYNC_SERVICE_INTERVAL evaluates to 4 * 60 = 240, sixteen times
	 * UPDATE_SERVICE_INTERVAL's 15.
	 */
	public static int HEALTHCHECK_SERVICE_INTERVAL = 60;
	public static int UPDATE_SERVICE_INTERVAL = 15;
	public static int ATTENDANCE_MESSAGE_INTERVAL = 2;
	public static int ATTENDANCE_UI_INTERVAL = 10;

	// Time format on screen.
	public static String HH_MM_A = "hh:mm a";

	// Settings page credentials.
	public static String RETAILER_PASSWORD = null;
	public static String RETAILER_USERNAME = null;

    public static boolean BACK_CAMERA = false;

    public static boolean BY_PASS_FP = false;

    public static boolean BY_PASS_LOGIN = false;

    public static boolean USE_FLASH = true;

	// Attendance mode in use on the device.
	public static int ATTENDANCE_MODE = ATTENDANCE_MODES.BIOMETRIC.getValue();

	public static int CONNECTED_DEVICE = 1;

	// Folder the apk file is downloaded to.
	public static String DOWNLOAD_PATH = Environment
	        .getExternalStorageDirectory() + "/download/";

	// Version of the application.
	public static String APP_VERSION = "1.0.0";
	public static int APP_VERSION_CODE = 1;

	public static int FP_RETAKE_THRESHOLD = 3;

	public static int VERIFICATION_COUNT = 2;

	public static int LOGIN_SESSION_TIMEOUT = 15;

	// HTTP reading time out value.
	public static int HTTP_TIMEOUT = 3;

	public static boolean ENABLE_SETTINGS_URL = true;
	public static boolean EXIT_APP = false;
	public static boolean IS_FIRST_RUN = true;

	// Date time formatters.
	public static String MM_DD_YYYY = "MM/dd/yyyy";
	public static String MM_DD_YYYY_HH_MM = "MM/dd/yyyy HH:mm";
	public static String MM_DD_YYYY_HH_MM_A = "MM/dd/yyyy hh:mm a";
	public static String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
	public static String MM_DD_YYYY_HH_MM_SS = "MM/dd/yyyy HH:mm:ss";
	public static String MM_DD_YYYY_HH_MM_SS_A = "MM/dd/yyyy hh:mm:ss a";

	// Cookie keys.
	public static String JSESSION_ID = "";
	public static String JSESSION_ID_KEY = "JSESSIONID";
	public static String COOKIE = "Cookie";
	public static String COOKIE_DELIMETER = ";";
	public static String COOKIE_KEY_VALUE_DELIMETER = "=";

	public static String SELECTED_LANGUAGE = "en";
	public static int FP_QUALITY_THRESHOLD = 4;
	public static int DATA_SYNC_SERVICE_CRITERIA = 1;
	public static String DATA_SYNC_SERVICE_CRITERIA_DATE = null;
	public static String LAST_SYNC_DATE = null;
	public static String UPDATE_VERSION = null;

	// URL
	public static String SERVER_URL = "https://attendance.example/timemanagementdms/";
	public static String UPDATE_URL = "https://203.0.113.10/timemanagementdms/update/";

	// Fingerprint template size.
	public static int TEMPLATE_SIZE = 512;

	public static int APPLICATION_ID = 100;
	
	// Intent request codes.
	public static final int HEALTHCHECK_REQUEST_CODE = 781;
	public static final int DATA_SYNC_REQUEST_CODE = 782;
	public static final int ATTENDANCE_REQUEST_CODE = 783;
	public static final int UPDATE_REQUEST_CODE = 784;

	// List of Enums.
	public static enum SIM_STATE
	{
		/**
		 * Values equal the ordinals here (UNKNOWN 0 through READY 5), unlike most enums below.
		 */
		SIM_STATE_UNKNOWN(0), SIM_STATE_ABSENT(1), SIM_STATE_PIN_REQUIRED(2), SIM_STATE_PUK_REQUIRED(
		        3), SIM_STATE_NETWORK_LOCKED(4), SIM_STATE_READY(5);

		private int value;

		private SIM_STATE(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public static enum FINGERPRINT_DEVICES
	{
		/**
		 * Codes start at 1, so Dermalog has ordinal 0 but value 1.
		 */
		Dermalog(1), Futronic(2);

		private int value;

		private FINGERPRINT_DEVICES(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public static enum API_STATUS
	{
		/**
		 * Codes do not follow declaration order: ERROR is 0 while SUCCESS is 200, so a status
		 * number matches getValue, not ordinal().
		 */
		SUCCESS(200), ERROR(0), FORCEFULLY_LOGOUT(4002), SESSION_TIMEOUT(1004);

		private int value;

		private API_STATUS(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public static enum FUTONIC_PROCESS_TYPE
	{
		ENROLLMENT(1), IDENTIFY(2), VERIFICATION(3);

		int value;

		private FUTONIC_PROCESS_TYPE(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public static enum FingerprintIndexes
	{
		/**
		 * Ten entries numbered 1 to 10; each value is its ordinal plus one, e.g. LT has ordinal 5
		 * and value 6.
		 */
		RT(1), RI(2), RM(3), RR(4), RL(5), LT(6), LI(7), LM(8), LR(9), LL(10);

		private int value;

		private FingerprintIndexes(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public static enum PROCESS_TYPE
	{
		TIME_IN(1), TIME_OUT(2);

		int value;

		private PROCESS_TYPE(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public static enum LANGUAGES
	{
		/**
		 * Values are locale tags rather than numbers; "en" matches the SELECTED_LANGUAGE default.
		 */
		ENGLISH("en"), URDU("ur-PK");

		private String value;

		private LANGUAGES(String value)
		{
			this.value = value;
		}

		public String getValue()
		{
			return this.value;
		}
	}

	public static enum ATTENDANCE_MODES
	{
		/**
		 * Six modes numbered 1 to 6 in declaration order; the ATTENDANCE_MODE default above
		 * resolves to BIOMETRIC, value 1.
		 */
		BIOMETRIC(1), CNIC_PIN_WITH_BIOMETRIC(2), CNIC(3), PIN(4), CNIC_PIN(5), PIN_WITH_BIOMETRIC(6);

		int value;

		private ATTENDANCE_MODES(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public static enum DOWNLOAD_CRITERIA
	{
		/**
		 * LAST_SYNC_DATE here is an enum constant with value 1, separate from the String field of
		 * the same name; DATA_SYNC_SERVICE_CRITERIA defaults to that same 1.
		 */
		LAST_SYNC_DATE(1), ALL_DATA(2), BY_DATE(3);

		int value;

		private DOWNLOAD_CRITERIA(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	/**
	 * No codes here or in THEMES: these enums expose only name() and ordinal().
	 */
	public static enum DIALOG_BUTTONS
	{
		OK, YesNo
	}

	public static enum THEMES
	{
		Default
	}

	public static enum TemplateFormat
	{
		/**
		 * Values skip 5 and 6, so FUTRONIC has ordinal 4 but value 7, the number TEMPLATE_FORMAT
		 * starts with.
		 */
		PKMAT(1), WSQ(2), ANSI(3), ISO(4), FUTRONIC(7);

		private int value;

		private TemplateFormat(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return this.value;
		}
	}

	public static enum DEVICE_EVENTS
	{
		/**
		 * Eight events with no codes; ordinals run from 0 (STARTUP) to 7 (SERVICE).
		 */
		STARTUP, INFO, WAKEUP, SLEEP, IDLE, SHUTDOWN, DATA_CONNECTED, SERVICE
	}
}
