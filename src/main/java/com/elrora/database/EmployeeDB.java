/*
 * Keeps the local employee table in line with employee records from the server. addUpdateEmployee
 * upserts one record keyed by CNIC, copying every field onto the stored row or inserting a new
 * one, while setAllEmployees wipes the table and reloads it from a list. On the upsert path the
 * Base64 finger impression is also decoded into a second binary field and the row is marked
 * synced.
 */
package com.elrora.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.EmployeeDetails;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class EmployeeDB {

	private static final String TAG = "EmployeeDB";

	/**
	 * DAO from the shared helper, fetched once per EmployeeDB instance.
	 */
	RuntimeExceptionDao<EmployeeDetails, Integer> eDao = null;

	public EmployeeDB(Context context) {
		eDao = DataBaseHelper.getInstance(context)
				.getEmployeeDetailRuntimeExceptionDao();
	}

	public List<EmployeeDetails> getAllEmployees(Context context) {

		List<EmployeeDetails> list = eDao.queryForAll();
		if (list.size() > 0) {
		}
		return list;
	}

	/**
	 * Returns true without touching the table when there is no internet. Online, the incoming CNIC
	 * is trimmed before lookup, so " 12345 " matches a stored "12345"; a null CNIC throws before
	 * any lookup.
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
				// Stores the decoded bytes next to the Base64 text; with no impression, the binary
				// field keeps whatever the incoming object already held.
				if(employeeDetails.getFingerImpression()!=null){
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
	 * Deletes each stored employee one at a time, blocks the calling thread for ten seconds only
	 * when something was deleted, then inserts the list in order. Always returns true; an empty
	 * list leaves the table empty, and rows inserted here are not marked synced.
	 */
	public boolean setAllEmployees(List<EmployeeDetails> list, Context c) {

		List<EmployeeDetails> olist = eDao.queryForAll();
		if (olist.size() > 0) {
			for (EmployeeDetails emp : olist) {
				eDao.delete(emp);
			}
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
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
	 * Copies the fields of newDetails into the stored employeeDetails
	 * and saves it.
	 */
	private void copyEmployee(EmployeeDetails employeeDetails,
							  EmployeeDetails newDetails) {
		// Every string field goes through nullCheck before toString and trim, so a null from the
		// server becomes an empty string and clears the stored value instead of throwing.
		employeeDetails.setActive(nullCheck(newDetails.getActive())
				.toString().trim());
		employeeDetails.setCadre(nullCheck(newDetails.getCadre())
				.toString().trim());
		employeeDetails.setCnic(nullCheck(newDetails.getCnic())
				.toString().trim());
		employeeDetails.setCreatedAt(nullCheck(newDetails.getCreatedAt())
				.toString().trim());
		employeeDetails.setCurrentGradeBps(nullCheck(
				newDetails.getCurrentGradeBps()).toString().trim());
		employeeDetails.setDeletedAt(nullCheck(newDetails.getDeletedAt())
				.toString().trim());
		employeeDetails.setDesignation(nullCheck(
				newDetails.getDesignation()).toString().trim());
		employeeDetails.setEmailAddress(nullCheck(
				newDetails.getEmailAddress()).toString().trim());
		employeeDetails.setEmployeeId(nullCheck(newDetails.getEmployeeId())
				.toString().trim());
		employeeDetails.setfPEnrolled(nullCheck(newDetails.getfPEnrolled())
				.toString().trim());
		employeeDetails.setfPType(nullCheck(newDetails.getfPType())
				.toString().trim());
		// Copied raw with no null check, so a null impression replaces the stored text.
		employeeDetails
				.setFingerImpression(newDetails.getFingerImpression());

		employeeDetails.setFingerIndex(nullCheck(
				newDetails.getFingerIndex()).toString().trim());
		employeeDetails.setFirstName(nullCheck(newDetails.getFirstName())
				.toString().trim());
		employeeDetails.setGender(nullCheck(newDetails.getGender())
				.toString().trim());
		employeeDetails.setHospitalId(nullCheck(newDetails.getHospitalId())
				.toString().trim());
		employeeDetails.setUpdatedAt(nullCheck(newDetails.getUpdatedAt())
				.toString().trim());
		employeeDetails.setImei(nullCheck(newDetails.getImei()).toString()
				.trim());
		employeeDetails.setLastName(nullCheck(newDetails.getLastName())
				.toString().trim());
		employeeDetails.setManagerId(nullCheck(newDetails.getManagerId())
				.toString().trim());
		employeeDetails
				.setNotes(nullCheck(newDetails.getNotes()).toString().trim());
		// The PIN and its generated date come from the stored row, not from newDetails, so
		// an update never overwrites them.
		if (employeeDetails.getPin() != null) {
			if (!employeeDetails.getPin().isEmpty()) {
				employeeDetails.setPin(nullCheck(employeeDetails.getPin()).toString());
				employeeDetails.setGeneratedPinDate(
						employeeDetails.getGeneratedPinDate().toString());
			}
		}
		employeeDetails.setPhoneNumber(nullCheck(newDetails.getPhoneNumber())
				.toString().trim());
		employeeDetails.setRoasterId(nullCheck(newDetails.getRoasterId())
				.toString().trim());
		employeeDetails.setShift(nullCheck(newDetails.getShift())
				.toString().trim());
		employeeDetails.setSynced(true);
		// The decoded copy is refreshed only when a new impression exists; with null, the old
		// binary stays although the text was nulled above.
		if(newDetails.getFingerImpression()!=null){
			employeeDetails.setFingerImpression2(Base64.decodeBase64(newDetails.getFingerImpression().getBytes()));
		}
		eDao.update(employeeDetails);
	}

	private String nullCheck(String string) {
		if (string == null) {
			return "";
		} else
			return string;
	}
}
