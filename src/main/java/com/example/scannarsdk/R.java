package com.example.scannarsdk;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int Enroll_OK = 2131623964;
        public static final int HAPI_hello = 2131623965;
        public static final int Insert_ID = 2131623966;
        public static final int LAPI_hello = 2131623967;
        public static final int Put_your_finger = 2131623968;
        public static final int Retry_your_finger = 2131623969;
        public static final int Sensor_Error = 2131623970;
        public static final int TEXT_ANSI_CHAR = 2131623972;
        public static final int TEXT_CLOSE_DEVICE = 2131623975;
        public static final int TEXT_COMPRESS = 2131623978;
        public static final int TEXT_DB_REFRESH = 2131623983;
        public static final int TEXT_ENROLL_THRESHOLD = 2131623986;
        public static final int TEXT_GET_IMAGE = 2131623988;
        public static final int TEXT_IMAGE = 2131623993;
        public static final int TEXT_LICENSE = 2131623995;
        public static final int TEXT_OPEN_DEVICE = 2131624002;
        public static final int TEXT_SETTING = 2131624006;
        public static final int TEXT_STOP = 2131624007;
        public static final int TEXT_VIDEO = 2131624011;
        public static final int Takeoff_your_finger = 2131624012;
        public static final int app_name = 2131624032;
        public static final int DBLinking = 2131623936;
        public static final int ERROR_ARGUMENTS = 2131623937;
        public static final int ERROR_BAD_SENSOR = 2131623938;
        public static final int ERROR_CANT_GENERATE = 2131623939;
        public static final int ERROR_DEFAULT = 2131623940;
        public static final int ERROR_DOCANCELED = 2131623941;
        public static final int ERROR_DUPLIED_FP = 2131623942;
        public static final int ERROR_DUPLIED_ID = 2131623943;
        public static final int ERROR_EMPTY_DADABASE = 2131623944;
        public static final int ERROR_FP_MISTAKEN = 2131623945;
        public static final int ERROR_INITIALIZE = 2131623946;
        public static final int ERROR_LICENSE_OVER = 2131623947;
        public static final int ERROR_LOW_QUALITY = 2131623948;
        public static final int ERROR_NEG_ACCESS = 2131623949;
        public static final int ERROR_NEG_ADDNEW = 2131623950;
        public static final int ERROR_NEG_CLEAR = 2131623951;
        public static final int ERROR_NEG_DELETE = 2131623952;
        public static final int ERROR_NEG_FIND = 2131623953;
        public static final int ERROR_NONE = 2131623954;
        public static final int ERROR_NONE_ACTIVITY = 2131623955;
        public static final int ERROR_NONE_CALLBACK = 2131623956;
        public static final int ERROR_NONE_CAPIMAGE = 2131623957;
        public static final int ERROR_NONE_DEVICE = 2131623958;
        public static final int ERROR_NONE_FINGER = 2131623959;
        public static final int ERROR_OVERFLOW_RECORD = 2131623960;
        public static final int ERROR_TIMEOUT_OVER = 2131623961;
        public static final int ERROR_VALIDATED_MODEL = 2131623962;
        public static final int ERROR_VALIDATED_SENSOR = 2131623963;
        public static final int TEXT_ACTIVATION_KEY = 2131623971;
        public static final int TEXT_SEARCH = 2131624005;
        public static final int TEXT_DB_LOAD = 2131623982;
        public static final int TEXT_FPDELETE = 2131623987;
        public static final int TEXT_UNCOMPRESS = 2131624008;
        public static final int TEXT_GET_IMAGE_QUALITY = 2131623989;
        public static final int TEXT_GET_NFI_QUALITY = 2131623990;
        public static final int TEXT_VERIFY = 2131624010;
        public static final int TEXT_ENROLL = 2131623985;
        public static final int TEXT_ISO_CHAR = 2131623994;
        public static final int TEXT_UUID = 2131624009;
        public static final int TEXT_RADIO_ANSI = 2131624003;
        public static final int TEXT_RADIO_ISO = 2131624004;
        public static final int TEXT_MATCH_THRESHOLD = 2131623999;
        public static final int TEXT_CREATE_ISO_TEMP = 2131623980;
        public static final int TEXT_ON_SEARCHING = 2131624001;
        public static final int TEXT_CREATE_ANSI_TEMP = 2131623979;
        public static final int TEXT_MINUTIAE = 2131624000;
        public static final int TEXT_ID = 2131623992;
        public static final int TEXT_COMPARE_ANSI_TEMP = 2131623976;
        public static final int TEXT_COMPARE_ISO_TEMP = 2131623977;
        public static final int TEXT_CARD_VERIFY = 2131623974;
        public static final int TEXT_CARD_ENROLL = 2131623973;
        public static final int TEXT_DEL_RECORD = 2131623984;
        public static final int TEXT_DB_CLEAR = 2131623981;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131689476;
        public static final int AppTheme = 2131689477;
    }
}
