package com.elrora.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.EmployeeDetails;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Local employee store; existing rows are matched by the cnic column.
 */
public class EmployeeDB {

	private static final String TAG = "EmployeeDB";

	RuntimeExceptionDao<EmployeeDetails, Integer> eDao = null;

	public EmployeeDB(Context context) {
		eDao = DataBaseHelper.getInstance(context)
				.getEmployeeDetailRuntimeExceptionDao();
	}

	/**
	 * The context argument is unused; an empty table gives an empty list.
	 */
	public List<EmployeeDetails> getAllEmployees(Context context) {

		List<EmployeeDetails> list = eDao.queryForAll();
		if (list.size() > 0) {
		}
		return list;
	}

	/**
	 * Writes only while the internet is available; offline it returns true without storing
	 * anything. getCnic must not be null. A matching trimmed CNIC updates that row, otherwise a
	 * new row is created.
	 */
	public boolean addUpdateEmployee(EmployeeDetails employeeDetails,
									 Context c) {

		if (ELRORAApplication.INSTANCE.isInternetAvailable(c)) {
			List<EmployeeDetails> list = eDao.queryForEq("cnic",
					employeeDetails.getCnic().toString().trim());
			if (list.size() > 0) {
				copyEmployee(list.get(0), employeeDetails);
				return true;
			} else if (list.size() == 0) {
				if(employeeDetails.getFingerImpression()!=null){
					// Keeps the decoded bytes of the Base64 finger impression next to the string
					// form.
					employeeDetails.setFingerImpression2(Base64.decodeBase64(employeeDetails.getFingerImpression().getBytes()));
				}
				
				employeeDetails.setSynced(true);
				eDao.create(employeeDetails);
				return true;

			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Replaces the whole table: deletes every row, then inserts the given list in order. Blocks
	 * for 10 seconds when rows were deleted, so do not call it on the main thread.
	 */
	public boolean setAllEmployees(List<EmployeeDetails> list, Context c) {

		List<EmployeeDetails> olist = eDao.queryForAll();
		int olistSize = olist.size();
		if (olistSize > 0) {
			for (EmployeeDetails emp : olist) {
				eDao.delete(emp);
			}
			try {
				// An interrupt ends the wait early and is swallowed.
				Thread.sleep(10000);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		int i = 0;
		while (i < list.size()) {
			eDao.create(list.get(i));
			i++;
		}
		return true;
	}

	/**
	 * Copies the fields of employeeDetails2 into the stored employeeDetails
	 * and saves it.
	 */
	private void copyEmployee(EmployeeDetails employeeDetails,
							  EmployeeDetails employeeDetails2) {
		employeeDetails.setActive(nullCheck(employeeDetails2.getActive())
				.toString().trim());
		employeeDetails.setCadre(nullCheck(employeeDetails2.getCadre())
				.toString().trim());
		employeeDetails.setCnic(nullCheck(employeeDetails2.getCnic())
				.toString().trim());
		employeeDetails.setCreatedAt(nullCheck(employeeDetails2.getCreatedAt())
				.toString().trim());
		employeeDetails.setCurrentGradeBps(nullCheck(
				employeeDetails2.getCurrentGradeBps()).toString().trim());
		employeeDetails.setDeletedAt(nullCheck(employeeDetails2.getDeletedAt())
				.toString().trim());
		employeeDetails.setDesignation(nullCheck(
				employeeDetails2.getDesignation()).toString().trim());
		employeeDetails.setEmailAddress(nullCheck(
				employeeDetails2.getEmailAddress()).toString().trim());
		employeeDetails.setEmployeeId(nullCheck(employeeDetails2.getEmployeeId())
				.toString().trim());
		employeeDetails.setfPEnrolled(nullCheck(employeeDetails2.getfPEnrolled())
				.toString().trim());
		employeeDetails.setfPType(nullCheck(employeeDetails2.getfPType())
				.toString().trim());
		employeeDetails
				.setFingerImpression(employeeDetails2.getFingerImpression());

		employeeDetails.setFingerIndex(nullCheck(
				employeeDetails2.getFingerIndex()).toString().trim());
		employeeDetails.setFirstName(nullCheck(employeeDetails2.getFirstName())
				.toString().trim());
		employeeDetails.setGender(nullCheck(employeeDetails2.getGender())
				.toString().trim());
		employeeDetails.setHospitalId(nullCheck(employeeDetails2.getHospitalId())
				.toString().trim());
		employeeDetails.setUpdatedAt(nullCheck(employeeDetails2.getUpdatedAt())
				.toString().trim());
		employeeDetails.setImei(nullCheck(employeeDetails2.getImei()).toString()
				.trim());
		employeeDetails.setLastName(nullCheck(employeeDetails2.getLastName())
				.toString().trim());
		employeeDetails.setManagerId(nullCheck(employeeDetails2.getManagerId())
				.toString().trim());
		employeeDetails
				.setNotes(nullCheck(employeeDetails2.getNotes()).toString().trim());
		// The PIN and its generated date come from the stored row, not from employeeDetails2, so
		// an update never overwrites them.
		if (employeeDetails.getPin() != null) {
			if (!employeeDetails.getPin().isEmpty()) {
				employeeDetails.setPin(nullCheck(employeeDetails.getPin()).toString());
				employeeDetails.setGeneratedPinDate(
						employeeDetails.getGeneratedPinDate().toString());
			}
		}
		employeeDetails.setPhoneNumber(nullCheck(employeeDetails2.getPhoneNumber())
				.toString().trim());
		employeeDetails.setRoasterId(nullCheck(employeeDetails2.getRoasterId())
				.toString().trim());
		employeeDetails.setShift(nullCheck(employeeDetails2.getShift())
				.toString().trim());
		employeeDetails.setSynced(true);
		if(employeeDetails2.getFingerImpression()!=null){
			employeeDetails.setFingerImpression2(Base64.decodeBase64(employeeDetails2.getFingerImpression().getBytes()));
		}
		// The updated row is saved as synced.
		eDao.update(employeeDetails);
	}

	private String nullCheck(String string) {
		if (string == null) {
			return "";
		} else
			return string;
	}
}
