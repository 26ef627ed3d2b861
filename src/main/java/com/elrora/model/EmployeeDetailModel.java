/*
 * Holds one employee detail record as a flat bean that Gson fills from JSON and can write back to
 * JSON, with each private field bound to an exact, case-sensitive JSON key through
 * @SerializedName. No method here parses, validates or links fields. Dates stay as the raw values
 * sent, and ids and their matching names are stored side by side with no check that they agree.
 * Fields typed as Object take whatever shape Gson finds, so callers must inspect the runtime type
 * before use. Each getter returns the stored value as-is and each setter overwrites it, with no
 * defensive copy and no synchronization.
 */
package com.elrora.model;

import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so Gson and callers get the implicit no-arg one. Every String,
 * Object and Integer field starts null, every int starts 0, and addToEmployeePool starts false
 * until a setter or Gson assigns it.
 */
public class EmployeeDetailModel{

	/**
	 * Gson reads and writes the key named in the annotation, not the Java field name. Renaming the
	 * field is harmless, but changing the annotation string breaks the mapping for every payload
	 * that uses the old key.
	 */
	@SerializedName("PermanentAddress")
	private String permanentAddress;

	@SerializedName("WHFTypeName")
	private String wHFTypeName;

	/**
	 * Typed as Object, so under Gson's default handling a JSON string is stored as String, a
	 * number as Double, true or false as Boolean, a nested object as a map and an array as a list.
	 * A JSON null or an absent key leaves null.
	 */
	@SerializedName("ModeName")
	private Object modeName;

	@SerializedName("Gender")
	private String gender;

	/**
	 * Kept as the raw JSON string, with no date format assumed or checked. Any comparison or date
	 * arithmetic needs the caller to parse it, and a blank or malformed value passes through
	 * unchanged.
	 */
	@SerializedName("DateOfFirstAppointment")
	private String dateOfFirstAppointment;

	@SerializedName("WorkingDivision")
	private String workingDivision;

	@SerializedName("LandlineNo")
	private String landlineNo;

	/**
	 * Primitive int, so a missing key or a JSON null leaves the field at 0, and 0 cannot be told
	 * apart from an absent value. A value that cannot be read as a whole number, such as 2.5,
	 * makes Gson fail the whole parse with an exception.
	 */
	@SerializedName("Postaanctionedwithscale")
	private int postaanctionedwithscale;

	@SerializedName("DateOfBirth")
	private String dateOfBirth;

	/**
	 * Stored separately from the Status_Id and StatusName keys. Nothing in the class keeps the
	 * three in step, so a setter call on one leaves the other two as they were.
	 */
	@SerializedName("Status")
	private Object status;

	@SerializedName("CourseName")
	private Object courseName;

	@SerializedName("LastPromotionDate")
	private String lastPromotionDate;

	@SerializedName("TehsilOld")
	private Object tehsilOld;

	/**
	 * Unlike the String date fields, this one is Object. A date sent as text comes back as a
	 * String, but a numeric timestamp would come back as a Double under Gson's defaults, so cast
	 * only after an instanceof check.
	 */
	@SerializedName("FirstJoiningDate")
	private Object firstJoiningDate;

	@SerializedName("QualificationName")
	private String qualificationName;

	/**
	 * This key differs from the HfmisCode key further down in both prefix and letter case. Gson
	 * matches each one exactly, and the class never copies a value between the two fields.
	 */
	@SerializedName("WorkingHFMISCode")
	private String workingHFMISCode;

	@SerializedName("StatusName")
	private String statusName;

	/**
	 * The W-prefixed designation fields (name, id and HrScale id) form a set apart from the
	 * unprefixed Designation fields and the J-prefixed ones. Updating one set never touches the
	 * others.
	 */
	@SerializedName("WDesignation_Name")
	private String wDesignationName;

	@SerializedName("Language_Id")
	private int languageId;

	@SerializedName("MobileNoOfficial")
	private String mobileNoOfficial;

	/**
	 * Typed Object, while its W-prefixed and unprefixed counterparts are int. A numeric id here
	 * arrives as a Double under Gson's defaults, so 12 reads as 12.0 and must be narrowed before
	 * it is compared with the int ids.
	 */
	@SerializedName("JDesignation_HrScale_Id")
	private Object jDesignationHrScaleId;

	@SerializedName("PresentPostingOrderNo")
	private String presentPostingOrderNo;

	@SerializedName("RemunerationStatus")
	private Object remunerationStatus;

	/**
	 * Held as a String, so leading zeros and non-digit characters survive deserialization. For
	 * example, "00123" stays "00123" rather than becoming 123.
	 */
	@SerializedName("PersonnelNo")
	private String personnelNo;

	@SerializedName("VerifiedBy")
	private Object verifiedBy;

	/**
	 * This field defaults to 0 when the key is missing. A record built with the no-arg constructor
	 * and never filled therefore reports id 0, and Gson still writes Id: 0 on serialization
	 * because primitives are never omitted.
	 */
	@SerializedName("Id")
	private int id;

	@SerializedName("AttachedWith")
	private Object attachedWith;

	@SerializedName("PPSCMeritNumber")
	private Object pPSCMeritNumber;

	@SerializedName("RegularOrderNumber")
	private Object regularOrderNumber;

	/**
	 * Stored independently of HealthFacility_Id further down. The class records both values and
	 * picks neither over the other, so a caller must choose which facility id it needs.
	 */
	@SerializedName("WorkingHealthFacility_Id")
	private int workingHealthFacilityId;

	/**
	 * This is the only boxed Integer field. Unlike JoiningGradeBPS and the other int fields, a
	 * JSON null or missing key leaves it null rather than 0. Unboxing it, for instance `int g =
	 * getCurrentGradeBPS();`, then throws NullPointerException.
	 */
	@SerializedName("CurrentGradeBPS")
	private Integer currentGradeBPS;

	@SerializedName("DateOfCourse")
	private Object dateOfCourse;

	@SerializedName("ContractStartDate")
	private Object contractStartDate;

	/**
	 * This int is separate from the ModeId key further down, which is typed Object, and from the
	 * ModeName and EmpMode_Name keys. The class does not reconcile any of them.
	 */
	@SerializedName("EmpMode_Id")
	private int empModeId;

	@SerializedName("PromotionJoiningDate")
	private Object promotionJoiningDate;

	@SerializedName("PrivatePractice")
	private String privatePractice;

	/**
	 * Numeric here, while Tenure and PresentStationLengthOfService are plain strings. The class
	 * does no conversion between them, and a value of 0 may also mean the key was absent.
	 */
	@SerializedName("LengthOfService")
	private int lengthOfService;

	@SerializedName("EntityLifecycle_Id")
	private int entityLifecycleId;

	@SerializedName("ContractOrderNumber")
	private Object contractOrderNumber;

	/**
	 * Stored as whatever text the server sends, with no parsing into a duration. Comparing two
	 * tenures therefore compares strings, not lengths of time.
	 */
	@SerializedName("Tenure")
	private String tenure;

	@SerializedName("PresentStationLengthOfService")
	private String presentStationLengthOfService;

	@SerializedName("PgSpecialization")
	private Object pgSpecialization;

	@SerializedName("PromotionOrderNumber")
	private Object promotionOrderNumber;

	@SerializedName("Division")
	private String division;

	@SerializedName("WDesignation_HrScale_Id")
	private int wDesignationHrScaleId;

	@SerializedName("ContractEndDate")
	private Object contractEndDate;

	@SerializedName("WHFTypeCode")
	private String wHFTypeCode;

	@SerializedName("WDesignation_Id")
	private int wDesignationId;

	@SerializedName("Tehsil")
	private String tehsil;

	@SerializedName("PgFlag")
	private Object pgFlag;

	@SerializedName("WorkingTehsil")
	private String workingTehsil;

	@SerializedName("Faxno")
	private String faxno;

	@SerializedName("Tbydeo")
	private Object tbydeo;

	@SerializedName("Religion_Id")
	private int religionId;

	@SerializedName("OtherContract")
	private Object otherContract;

	@SerializedName("FatherName")
	private String fatherName;

	@SerializedName("HighestQualification")
	private Object highestQualification;

	@SerializedName("AdditionalCharge")
	private Object additionalCharge;

	@SerializedName("SeniorityNo")
	private String seniorityNo;

	@SerializedName("HFTypeCode")
	private String hFTypeCode;

	@SerializedName("PeriodofContract")
	private Object periodofContract;

	@SerializedName("Status_Id")
	private int statusId;

	@SerializedName("VerifiedUserId")
	private Object verifiedUserId;

	/**
	 * Photo is typed Object, while ProfilePhoto and RegisterThumb are Strings under their own
	 * keys. The class treats all three as unrelated, so writing through one setter is not seen
	 * through the other getters.
	 */
	@SerializedName("Photo")
	private Object photo;

	@SerializedName("Cadre_Name")
	private String cadreName;

	@SerializedName("CorrespondenceAddress")
	private String correspondenceAddress;

	@SerializedName("EMaiL")
	private String eMaiL;

	@SerializedName("ModeId")
	private Object modeId;

	@SerializedName("PmdcNo")
	private Object pmdcNo;

	@SerializedName("HealthFacility_Id")
	private int healthFacilityId;

	@SerializedName("Designation_Name")
	private String designationName;

	@SerializedName("Remarks")
	private Object remarks;

	@SerializedName("HealthFacility")
	private String healthFacility;

	@SerializedName("DistrictOld")
	private Object districtOld;

	@SerializedName("HfmisCode")
	private String hfmisCode;

	@SerializedName("FirstOrderNumber")
	private Object firstOrderNumber;

	/**
	 * A JSON true or false lands here as a Boolean, but a 0 or 1 would arrive as a Double and a
	 * quoted "true" as a String. Check the runtime type before treating this value as a flag.
	 */
	@SerializedName("IsVerified")
	private Object isVerified;

	@SerializedName("Department_Name")
	private String departmentName;

	@SerializedName("Posttype_Id")
	private int posttypeId;

	@SerializedName("Designation_HrScale_Id")
	private int designationHrScaleId;

	@SerializedName("VerifiedDatetime")
	private Object verifiedDatetime;

	@SerializedName("Cadre_Id")
	private int cadreId;

	@SerializedName("Srno")
	private Object srno;

	@SerializedName("Religion_Name")
	private String religionName;

	@SerializedName("Province")
	private String province;

	@SerializedName("MaritalStatus")
	private String maritalStatus;

	@SerializedName("DivisionOld")
	private Object divisionOld;

	@SerializedName("DisablityType")
	private Object disablityType;

	@SerializedName("SpecializationName")
	private String specializationName;

	@SerializedName("JoiningGradeBPS")
	private int joiningGradeBPS;

	@SerializedName("EmpMode_Name")
	private String empModeName;

	@SerializedName("EmployeeName")
	private String employeeName;

	@SerializedName("FileNumber")
	private Object fileNumber;

	@SerializedName("District")
	private String district;

	@SerializedName("BloodGroup")
	private String bloodGroup;

	@SerializedName("Category")
	private Object category;

	@SerializedName("Department_Id")
	private int departmentId;

	/**
	 * Primitive boolean, so it reads false both when the JSON says false and when the key is
	 * missing or null. Gson always writes it back out, even when it holds the default.
	 */
	@SerializedName("AddToEmployeePool")
	private boolean addToEmployeePool;

	@SerializedName("ProfilePhoto")
	private String profilePhoto;

	@SerializedName("Disability")
	private Object disability;

	@SerializedName("Qualification_Id")
	private int qualificationId;

	@SerializedName("Domicile_Id")
	private int domicileId;

	@SerializedName("CNIC")
	private String cNIC;

	@SerializedName("RtmcNo")
	private Object rtmcNo;

	@SerializedName("JDesignation_Id")
	private Object jDesignationId;

	@SerializedName("VacCertificate")
	private Object vacCertificate;

	@SerializedName("WorkingHealthFacility")
	private String workingHealthFacility;

	@SerializedName("DateOfRegularization")
	private String dateOfRegularization;

	@SerializedName("PresentPostingDate")
	private String presentPostingDate;

	@SerializedName("MobileNo")
	private String mobileNo;

	@SerializedName("PostType_Name")
	private String postTypeName;

	@SerializedName("Hfac")
	private String hfac;

	@SerializedName("Domicile_Name")
	private String domicileName;

	@SerializedName("ContractOrderDate")
	private Object contractOrderDate;

	@SerializedName("HFTypeName")
	private String hFTypeName;

	@SerializedName("Designation_Id")
	private int designationId;

	@SerializedName("Language_Name")
	private String languageName;

	@SerializedName("Fp")
	private Object fp;

	@SerializedName("AdditionalQualification")
	private String additionalQualification;

	@SerializedName("AttachedWith_Id")
	private Object attachedWithId;

	@SerializedName("CourseDuration")
	private Object courseDuration;

	@SerializedName("Disability_Id")
	private Object disabilityId;

	@SerializedName("Specialization_Id")
	private int specializationId;

	@SerializedName("PresentJoiningDate")
	private String presentJoiningDate;

	@SerializedName("WorkingDistrict")
	private String workingDistrict;

	@SerializedName("SuperAnnuationDate")
	private String superAnnuationDate;

	@SerializedName("FirstOrderDate")
	private Object firstOrderDate;

	@SerializedName("HoD")
	private String hoD;

	@SerializedName("JDesignation_Name")
	private Object jDesignationName;

	/**
	 * Declared with a capitalized field name, unlike most of the class. The value is kept as a
	 * String exactly as sent, with no conversion to boolean, so tests against it depend on the
	 * server's spelling and case.
	 */
	@SerializedName("IsRegistered")
	private String IsRegistered;

	/**
	 * Returns the IsActive field declared below. Java permits a method to use a field declared
	 * later in the class body, so the placement has no effect.
	 */
	public String getIsActive() {
		return IsActive;
	}

	/**
	 * The parameter is lower-case isActive, so the unqualified assignment targets the capitalized
	 * field without any shadowing. If the parameter were renamed to IsActive, this line would
	 * assign the parameter to itself and leave the field unchanged.
	 */
	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

	/**
	 * Stored as a String rather than a boolean. A check such as equals("true") succeeds only if
	 * the server sent that exact text.
	 */
	@SerializedName("IsActive")
	private String IsActive;

	/**
	 * Returns the stored string reference as-is. It is null when the RegisterThumb key was absent
	 * or null in the parsed JSON.
	 */
	public String getRegisterThumb() {
		return RegisterThumb;
	}

	/**
	 * This works the same way as setIsActive: the lower-case parameter name avoids shadowing the
	 * capitalized field. Renaming the parameter to match the field would silently break the
	 * assignment.
	 */
	public void setRegisterThumb(String registerThumb) {
		RegisterThumb = registerThumb;
	}

	@SerializedName("RegisterThumb")
	private String RegisterThumb;

	/**
	 * Stores the reference given, null included, with no trimming or validation. While the field
	 * is null, a default Gson instance leaves the PermanentAddress key out of the JSON it writes.
	 */
	public void setPermanentAddress(String permanentAddress){
		this.permanentAddress = permanentAddress;
	}

	public String getPermanentAddress(){
		return permanentAddress;
	}

	public void setWHFTypeName(String wHFTypeName){
		this.wHFTypeName = wHFTypeName;
	}

	public String getWHFTypeName(){
		return wHFTypeName;
	}

	/**
	 * Accepts any object, and whatever is stored here is what Gson later serializes. Putting a
	 * custom object in this field changes the JSON shape written under ModeName.
	 */
	public void setModeName(Object modeName){
		this.modeName = modeName;
	}

	public Object getModeName(){
		return modeName;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	public String getGender(){
		return gender;
	}

	public void setDateOfFirstAppointment(String dateOfFirstAppointment){
		this.dateOfFirstAppointment = dateOfFirstAppointment;
	}

	public String getDateOfFirstAppointment(){
		return dateOfFirstAppointment;
	}

	public void setWorkingDivision(String workingDivision){
		this.workingDivision = workingDivision;
	}

	public String getWorkingDivision(){
		return workingDivision;
	}

	public void setLandlineNo(String landlineNo){
		this.landlineNo = landlineNo;
	}

	public String getLandlineNo(){
		return landlineNo;
	}

	public void setPostaanctionedwithscale(int postaanctionedwithscale){
		this.postaanctionedwithscale = postaanctionedwithscale;
	}

	public int getPostaanctionedwithscale(){
		return postaanctionedwithscale;
	}

	public void setDateOfBirth(String dateOfBirth){
		this.dateOfBirth = dateOfBirth;
	}

	public String getDateOfBirth(){
		return dateOfBirth;
	}

	public void setStatus(Object status){
		this.status = status;
	}

	/**
	 * Returns whatever Gson built for this key, which may be a String, Double, Boolean, map, list
	 * or null. The caller has to branch on the runtime type.
	 */
	public Object getStatus(){
		return status;
	}

	public void setCourseName(Object courseName){
		this.courseName = courseName;
	}

	public Object getCourseName(){
		return courseName;
	}

	public void setLastPromotionDate(String lastPromotionDate){
		this.lastPromotionDate = lastPromotionDate;
	}

	public String getLastPromotionDate(){
		return lastPromotionDate;
	}

	public void setTehsilOld(Object tehsilOld){
		this.tehsilOld = tehsilOld;
	}

	public Object getTehsilOld(){
		return tehsilOld;
	}

	public void setFirstJoiningDate(Object firstJoiningDate){
		this.firstJoiningDate = firstJoiningDate;
	}

	public Object getFirstJoiningDate(){
		return firstJoiningDate;
	}

	public void setQualificationName(String qualificationName){
		this.qualificationName = qualificationName;
	}

	public String getQualificationName(){
		return qualificationName;
	}

	public void setWorkingHFMISCode(String workingHFMISCode){
		this.workingHFMISCode = workingHFMISCode;
	}

	public String getWorkingHFMISCode(){
		return workingHFMISCode;
	}

	public void setStatusName(String statusName){
		this.statusName = statusName;
	}

	public String getStatusName(){
		return statusName;
	}

	public void setWDesignationName(String wDesignationName){
		this.wDesignationName = wDesignationName;
	}

	public String getWDesignationName(){
		return wDesignationName;
	}

	public void setLanguageId(int languageId){
		this.languageId = languageId;
	}

	public int getLanguageId(){
		return languageId;
	}

	public void setMobileNoOfficial(String mobileNoOfficial){
		this.mobileNoOfficial = mobileNoOfficial;
	}

	public String getMobileNoOfficial(){
		return mobileNoOfficial;
	}

	public void setJDesignationHrScaleId(Object jDesignationHrScaleId){
		this.jDesignationHrScaleId = jDesignationHrScaleId;
	}

	public Object getJDesignationHrScaleId(){
		return jDesignationHrScaleId;
	}

	public void setPresentPostingOrderNo(String presentPostingOrderNo){
		this.presentPostingOrderNo = presentPostingOrderNo;
	}

	public String getPresentPostingOrderNo(){
		return presentPostingOrderNo;
	}

	public void setRemunerationStatus(Object remunerationStatus){
		this.remunerationStatus = remunerationStatus;
	}

	public Object getRemunerationStatus(){
		return remunerationStatus;
	}

	public void setPersonnelNo(String personnelNo){
		this.personnelNo = personnelNo;
	}

	public String getPersonnelNo(){
		return personnelNo;
	}

	public void setVerifiedBy(Object verifiedBy){
		this.verifiedBy = verifiedBy;
	}

	public Object getVerifiedBy(){
		return verifiedBy;
	}

	/**
	 * Sets the primitive id directly, and 0 is accepted like any other value. No uniqueness or
	 * range check is made here.
	 */
	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setAttachedWith(Object attachedWith){
		this.attachedWith = attachedWith;
	}

	public Object getAttachedWith(){
		return attachedWith;
	}

	public void setPPSCMeritNumber(Object pPSCMeritNumber){
		this.pPSCMeritNumber = pPSCMeritNumber;
	}

	public Object getPPSCMeritNumber(){
		return pPSCMeritNumber;
	}

	public void setRegularOrderNumber(Object regularOrderNumber){
		this.regularOrderNumber = regularOrderNumber;
	}

	public Object getRegularOrderNumber(){
		return regularOrderNumber;
	}

	public void setWorkingHealthFacilityId(int workingHealthFacilityId){
		this.workingHealthFacilityId = workingHealthFacilityId;
	}

	public int getWorkingHealthFacilityId(){
		return workingHealthFacilityId;
	}

	/**
	 * Accepts null, which returns the grade to its absent state. Passing an int literal autoboxes
	 * it to Integer.
	 */
	public void setCurrentGradeBPS(Integer currentGradeBPS){
		this.currentGradeBPS = currentGradeBPS;
	}

	/**
	 * Returns the boxed value, which may be null. Assign it to an Integer and null-check it before
	 * any arithmetic or comparison with an int.
	 */
	public Integer getCurrentGradeBPS(){
		return currentGradeBPS;
	}

	public void setDateOfCourse(Object dateOfCourse){
		this.dateOfCourse = dateOfCourse;
	}

	public Object getDateOfCourse(){
		return dateOfCourse;
	}

	public void setContractStartDate(Object contractStartDate){
		this.contractStartDate = contractStartDate;
	}

	public Object getContractStartDate(){
		return contractStartDate;
	}

	public void setEmpModeId(int empModeId){
		this.empModeId = empModeId;
	}

	public int getEmpModeId(){
		return empModeId;
	}

	public void setPromotionJoiningDate(Object promotionJoiningDate){
		this.promotionJoiningDate = promotionJoiningDate;
	}

	public Object getPromotionJoiningDate(){
		return promotionJoiningDate;
	}

	public void setPrivatePractice(String privatePractice){
		this.privatePractice = privatePractice;
	}

	public String getPrivatePractice(){
		return privatePractice;
	}

	public void setLengthOfService(int lengthOfService){
		this.lengthOfService = lengthOfService;
	}

	public int getLengthOfService(){
		return lengthOfService;
	}

	/**
	 * The IsRegistered accessors sit between this setter and its getter. Member order has no
	 * effect on Gson, which binds by field annotation, or on Java method lookup.
	 */
	public void setEntityLifecycleId(int entityLifecycleId){
		this.entityLifecycleId = entityLifecycleId;
	}

	public String getIsRegistered() {
		return IsRegistered;
	}

	/**
	 * The lower-case parameter lets the unqualified name reach the capitalized IsRegistered field.
	 * This is the same pattern as setIsActive, and it breaks in the same way if the parameter is
	 * renamed to match the field.
	 */
	public void setIsRegistered(String isRegistered) {
		IsRegistered = isRegistered;
	}

	public int getEntityLifecycleId(){
		return entityLifecycleId;
	}

	public void setContractOrderNumber(Object contractOrderNumber){
		this.contractOrderNumber = contractOrderNumber;
	}

	public Object getContractOrderNumber(){
		return contractOrderNumber;
	}

	public void setTenure(String tenure){
		this.tenure = tenure;
	}

	public String getTenure(){
		return tenure;
	}

	public void setPresentStationLengthOfService(String presentStationLengthOfService){
		this.presentStationLengthOfService = presentStationLengthOfService;
	}

	public String getPresentStationLengthOfService(){
		return presentStationLengthOfService;
	}

	public void setPgSpecialization(Object pgSpecialization){
		this.pgSpecialization = pgSpecialization;
	}

	public Object getPgSpecialization(){
		return pgSpecialization;
	}

	public void setPromotionOrderNumber(Object promotionOrderNumber){
		this.promotionOrderNumber = promotionOrderNumber;
	}

	public Object getPromotionOrderNumber(){
		return promotionOrderNumber;
	}

	public void setDivision(String division){
		this.division = division;
	}

	public String getDivision(){
		return division;
	}

	public void setWDesignationHrScaleId(int wDesignationHrScaleId){
		this.wDesignationHrScaleId = wDesignationHrScaleId;
	}

	public int getWDesignationHrScaleId(){
		return wDesignationHrScaleId;
	}

	public void setContractEndDate(Object contractEndDate){
		this.contractEndDate = contractEndDate;
	}

	public Object getContractEndDate(){
		return contractEndDate;
	}

	public void setWHFTypeCode(String wHFTypeCode){
		this.wHFTypeCode = wHFTypeCode;
	}

	public String getWHFTypeCode(){
		return wHFTypeCode;
	}

	public void setWDesignationId(int wDesignationId){
		this.wDesignationId = wDesignationId;
	}

	public int getWDesignationId(){
		return wDesignationId;
	}

	public void setTehsil(String tehsil){
		this.tehsil = tehsil;
	}

	public String getTehsil(){
		return tehsil;
	}

	public void setPgFlag(Object pgFlag){
		this.pgFlag = pgFlag;
	}

	public Object getPgFlag(){
		return pgFlag;
	}

	public void setWorkingTehsil(String workingTehsil){
		this.workingTehsil = workingTehsil;
	}

	public String getWorkingTehsil(){
		return workingTehsil;
	}

	public void setFaxno(String faxno){
		this.faxno = faxno;
	}

	public String getFaxno(){
		return faxno;
	}

	public void setTbydeo(Object tbydeo){
		this.tbydeo = tbydeo;
	}

	public Object getTbydeo(){
		return tbydeo;
	}

	public void setReligionId(int religionId){
		this.religionId = religionId;
	}

	public int getReligionId(){
		return religionId;
	}

	public void setOtherContract(Object otherContract){
		this.otherContract = otherContract;
	}

	public Object getOtherContract(){
		return otherContract;
	}

	public void setFatherName(String fatherName){
		this.fatherName = fatherName;
	}

	public String getFatherName(){
		return fatherName;
	}

	public void setHighestQualification(Object highestQualification){
		this.highestQualification = highestQualification;
	}

	public Object getHighestQualification(){
		return highestQualification;
	}

	public void setAdditionalCharge(Object additionalCharge){
		this.additionalCharge = additionalCharge;
	}

	public Object getAdditionalCharge(){
		return additionalCharge;
	}

	public void setSeniorityNo(String seniorityNo){
		this.seniorityNo = seniorityNo;
	}

	public String getSeniorityNo(){
		return seniorityNo;
	}

	public void setHFTypeCode(String hFTypeCode){
		this.hFTypeCode = hFTypeCode;
	}

	public String getHFTypeCode(){
		return hFTypeCode;
	}

	public void setPeriodofContract(Object periodofContract){
		this.periodofContract = periodofContract;
	}

	public Object getPeriodofContract(){
		return periodofContract;
	}

	public void setStatusId(int statusId){
		this.statusId = statusId;
	}

	public int getStatusId(){
		return statusId;
	}

	public void setVerifiedUserId(Object verifiedUserId){
		this.verifiedUserId = verifiedUserId;
	}

	public Object getVerifiedUserId(){
		return verifiedUserId;
	}

	public void setPhoto(Object photo){
		this.photo = photo;
	}

	public Object getPhoto(){
		return photo;
	}

	public void setCadreName(String cadreName){
		this.cadreName = cadreName;
	}

	public String getCadreName(){
		return cadreName;
	}

	public void setCorrespondenceAddress(String correspondenceAddress){
		this.correspondenceAddress = correspondenceAddress;
	}

	public String getCorrespondenceAddress(){
		return correspondenceAddress;
	}

	public void setEMaiL(String eMaiL){
		this.eMaiL = eMaiL;
	}

	public String getEMaiL(){
		return eMaiL;
	}

	/**
	 * This Object-typed setter sits apart from the int EmpMode_Id setter. A value set here never
	 * updates EmpMode_Id, or the reverse.
	 */
	public void setModeId(Object modeId){
		this.modeId = modeId;
	}

	public Object getModeId(){
		return modeId;
	}

	public void setPmdcNo(Object pmdcNo){
		this.pmdcNo = pmdcNo;
	}

	public Object getPmdcNo(){
		return pmdcNo;
	}

	public void setHealthFacilityId(int healthFacilityId){
		this.healthFacilityId = healthFacilityId;
	}

	public int getHealthFacilityId(){
		return healthFacilityId;
	}

	public void setDesignationName(String designationName){
		this.designationName = designationName;
	}

	public String getDesignationName(){
		return designationName;
	}

	public void setRemarks(Object remarks){
		this.remarks = remarks;
	}

	public Object getRemarks(){
		return remarks;
	}

	public void setHealthFacility(String healthFacility){
		this.healthFacility = healthFacility;
	}

	public String getHealthFacility(){
		return healthFacility;
	}

	public void setDistrictOld(Object districtOld){
		this.districtOld = districtOld;
	}

	public Object getDistrictOld(){
		return districtOld;
	}

	public void setHfmisCode(String hfmisCode){
		this.hfmisCode = hfmisCode;
	}

	public String getHfmisCode(){
		return hfmisCode;
	}

	public void setFirstOrderNumber(Object firstOrderNumber){
		this.firstOrderNumber = firstOrderNumber;
	}

	public Object getFirstOrderNumber(){
		return firstOrderNumber;
	}

	public void setIsVerified(Object isVerified){
		this.isVerified = isVerified;
	}

	/**
	 * May hold a Boolean, Double, String or null depending on the payload. A plain cast to Boolean
	 * throws ClassCastException when the server sent a number.
	 */
	public Object getIsVerified(){
		return isVerified;
	}

	public void setDepartmentName(String departmentName){
		this.departmentName = departmentName;
	}

	public String getDepartmentName(){
		return departmentName;
	}

	public void setPosttypeId(int posttypeId){
		this.posttypeId = posttypeId;
	}

	public int getPosttypeId(){
		return posttypeId;
	}

	public void setDesignationHrScaleId(int designationHrScaleId){
		this.designationHrScaleId = designationHrScaleId;
	}

	public int getDesignationHrScaleId(){
		return designationHrScaleId;
	}

	public void setVerifiedDatetime(Object verifiedDatetime){
		this.verifiedDatetime = verifiedDatetime;
	}

	public Object getVerifiedDatetime(){
		return verifiedDatetime;
	}

	public void setCadreId(int cadreId){
		this.cadreId = cadreId;
	}

	public int getCadreId(){
		return cadreId;
	}

	public void setSrno(Object srno){
		this.srno = srno;
	}

	public Object getSrno(){
		return srno;
	}

	public void setReligionName(String religionName){
		this.religionName = religionName;
	}

	public String getReligionName(){
		return religionName;
	}

	public void setProvince(String province){
		this.province = province;
	}

	public String getProvince(){
		return province;
	}

	public void setMaritalStatus(String maritalStatus){
		this.maritalStatus = maritalStatus;
	}

	public String getMaritalStatus(){
		return maritalStatus;
	}

	public void setDivisionOld(Object divisionOld){
		this.divisionOld = divisionOld;
	}

	public Object getDivisionOld(){
		return divisionOld;
	}

	public void setDisablityType(Object disablityType){
		this.disablityType = disablityType;
	}

	public Object getDisablityType(){
		return disablityType;
	}

	public void setSpecializationName(String specializationName){
		this.specializationName = specializationName;
	}

	public String getSpecializationName(){
		return specializationName;
	}

	public void setJoiningGradeBPS(int joiningGradeBPS){
		this.joiningGradeBPS = joiningGradeBPS;
	}

	public int getJoiningGradeBPS(){
		return joiningGradeBPS;
	}

	public void setEmpModeName(String empModeName){
		this.empModeName = empModeName;
	}

	public String getEmpModeName(){
		return empModeName;
	}

	public void setEmployeeName(String employeeName){
		this.employeeName = employeeName;
	}

	public String getEmployeeName(){
		return employeeName;
	}

	public void setFileNumber(Object fileNumber){
		this.fileNumber = fileNumber;
	}

	public Object getFileNumber(){
		return fileNumber;
	}

	public void setDistrict(String district){
		this.district = district;
	}

	public String getDistrict(){
		return district;
	}

	public void setBloodGroup(String bloodGroup){
		this.bloodGroup = bloodGroup;
	}

	public String getBloodGroup(){
		return bloodGroup;
	}

	public void setCategory(Object category){
		this.category = category;
	}

	public Object getCategory(){
		return category;
	}

	public void setDepartmentId(int departmentId){
		this.departmentId = departmentId;
	}

	public int getDepartmentId(){
		return departmentId;
	}

	/**
	 * Only changes the in-memory flag. Gson always writes the flag back out, so a false set here
	 * is serialized as false rather than being dropped.
	 */
	public void setAddToEmployeePool(boolean addToEmployeePool){
		this.addToEmployeePool = addToEmployeePool;
	}

	/**
	 * Uses the is- prefix because the field is a primitive boolean. Gson reads the field directly
	 * by reflection and ignores accessors, so this method name has no bearing on the JSON key.
	 */
	public boolean isAddToEmployeePool(){
		return addToEmployeePool;
	}

	/**
	 * This String is separate from the Object-typed Photo field. A value set through setPhoto
	 * never appears here.
	 */
	public String getProfilePhoto() {
		return profilePhoto;
	}

	public void setProfilePhoto(String profilePhoto) {
		this.profilePhoto = profilePhoto;
	}

	public void setDisability(Object disability){
		this.disability = disability;
	}

	public Object getDisability(){
		return disability;
	}

	public void setQualificationId(int qualificationId){
		this.qualificationId = qualificationId;
	}

	public int getQualificationId(){
		return qualificationId;
	}

	public void setDomicileId(int domicileId){
		this.domicileId = domicileId;
	}

	public int getDomicileId(){
		return domicileId;
	}

	public void setCNIC(String cNIC){
		this.cNIC = cNIC;
	}

	public String getCNIC(){
		return cNIC;
	}

	public void setRtmcNo(Object rtmcNo){
		this.rtmcNo = rtmcNo;
	}

	public Object getRtmcNo(){
		return rtmcNo;
	}

	public void setJDesignationId(Object jDesignationId){
		this.jDesignationId = jDesignationId;
	}

	/**
	 * A numeric JSON id arrives here as a Double under Gson's defaults. Convert it, for example
	 * with ((Number) value).intValue(), before comparing it with getDesignationId or
	 * getWDesignationId.
	 */
	public Object getJDesignationId(){
		return jDesignationId;
	}

	public void setVacCertificate(Object vacCertificate){
		this.vacCertificate = vacCertificate;
	}

	public Object getVacCertificate(){
		return vacCertificate;
	}

	public void setWorkingHealthFacility(String workingHealthFacility){
		this.workingHealthFacility = workingHealthFacility;
	}

	public String getWorkingHealthFacility(){
		return workingHealthFacility;
	}

	public void setDateOfRegularization(String dateOfRegularization){
		this.dateOfRegularization = dateOfRegularization;
	}

	public String getDateOfRegularization(){
		return dateOfRegularization;
	}

	public void setPresentPostingDate(String presentPostingDate){
		this.presentPostingDate = presentPostingDate;
	}

	/**
	 * Returns the raw posting-date string, in whatever format the server sent. It may be null if
	 * the key was absent.
	 */
	public String getPresentPostingDate(){
		return presentPostingDate;
	}

	public void setMobileNo(String mobileNo){
		this.mobileNo = mobileNo;
	}

	public String getMobileNo(){
		return mobileNo;
	}

	public void setPostTypeName(String postTypeName){
		this.postTypeName = postTypeName;
	}

	public String getPostTypeName(){
		return postTypeName;
	}

	public void setHfac(String hfac){
		this.hfac = hfac;
	}

	public String getHfac(){
		return hfac;
	}

	public void setDomicileName(String domicileName){
		this.domicileName = domicileName;
	}

	public String getDomicileName(){
		return domicileName;
	}

	public void setContractOrderDate(Object contractOrderDate){
		this.contractOrderDate = contractOrderDate;
	}

	public Object getContractOrderDate(){
		return contractOrderDate;
	}

	public void setHFTypeName(String hFTypeName){
		this.hFTypeName = hFTypeName;
	}

	/**
	 * This value comes from the HFTypeName key, while getWHFTypeName reads the separate
	 * WHFTypeName key. Both fields are filled independently, and neither is derived from the
	 * other.
	 */
	public String getHFTypeName(){
		return hFTypeName;
	}

	public void setDesignationId(int designationId){
		this.designationId = designationId;
	}

	public int getDesignationId(){
		return designationId;
	}

	public void setLanguageName(String languageName){
		this.languageName = languageName;
	}

	public String getLanguageName(){
		return languageName;
	}

	public void setFp(Object fp){
		this.fp = fp;
	}

	public Object getFp(){
		return fp;
	}

	public void setAdditionalQualification(String additionalQualification){
		this.additionalQualification = additionalQualification;
	}

	public String getAdditionalQualification(){
		return additionalQualification;
	}

	public void setAttachedWithId(Object attachedWithId){
		this.attachedWithId = attachedWithId;
	}

	public Object getAttachedWithId(){
		return attachedWithId;
	}

	public void setCourseDuration(Object courseDuration){
		this.courseDuration = courseDuration;
	}

	public Object getCourseDuration(){
		return courseDuration;
	}

	public void setDisabilityId(Object disabilityId){
		this.disabilityId = disabilityId;
	}

	public Object getDisabilityId(){
		return disabilityId;
	}

	public void setSpecializationId(int specializationId){
		this.specializationId = specializationId;
	}

	public int getSpecializationId(){
		return specializationId;
	}

	public void setPresentJoiningDate(String presentJoiningDate){
		this.presentJoiningDate = presentJoiningDate;
	}

	public String getPresentJoiningDate(){
		return presentJoiningDate;
	}

	public void setWorkingDistrict(String workingDistrict){
		this.workingDistrict = workingDistrict;
	}

	public String getWorkingDistrict(){
		return workingDistrict;
	}

	public void setSuperAnnuationDate(String superAnnuationDate){
		this.superAnnuationDate = superAnnuationDate;
	}

	public String getSuperAnnuationDate(){
		return superAnnuationDate;
	}

	public void setFirstOrderDate(Object firstOrderDate){
		this.firstOrderDate = firstOrderDate;
	}

	/**
	 * Like the other Object-typed dates, this may be a String, a Double or null. Check its type
	 * before formatting or comparing it.
	 */
	public Object getFirstOrderDate(){
		return firstOrderDate;
	}

	public void setHoD(String hoD){
		this.hoD = hoD;
	}

	public String getHoD(){
		return hoD;
	}

	public void setJDesignationName(Object jDesignationName){
		this.jDesignationName = jDesignationName;
	}

	/**
	 * Returns the J-prefixed designation name as an Object, unlike the String-typed
	 * getDesignationName and getWDesignationName. Call toString only after a null check.
	 */
	public Object getJDesignationName(){
		return jDesignationName;
	}
}
