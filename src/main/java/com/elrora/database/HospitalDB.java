/*
 * Upserts hospital records from the server into the local table, keyed by trimmed hospital_id, but
 * only while the internet is available. An existing row has its fields overwritten by copyHospital
 * and is then updated; otherwise the incoming object is inserted as is.
 */
package com.elrora.database;

import android.content.Context;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.globals.ELRORAApplication;
import com.elrora.model.HospitalDetails;

import java.util.List;

public class HospitalDB {

	private static final String TAG = "HospitalDB";

	RuntimeExceptionDao<HospitalDetails, Integer> hDao = null;

	public HospitalDB(Context context) {
		hDao = DataBaseHelper.getInstance(context)
				.getHospitalDetailRuntimeExceptionDao();
	}

	/**
	 * Returns false when offline and writes nothing; online it returns true after an insert, or
	 * copyHospital's result after an update.
	 */
	public boolean addUpdateHospital(HospitalDetails hospitalDetails, Context c) {

		if (ELRORAApplication.INSTANCE.isInternetAvailable(c)) {
			List<HospitalDetails> list = hDao.queryForEq(
					"hospital_id", hospitalDetails.getHospitalId().toString()
							.trim());
			if (list.size() > 0) {
				return copyHospital(c, list.get(0), hospitalDetails);
			} else if (list.size() == 0) {
				hDao.create(hospitalDetails);
				return true;
			} else {
				ELRORAApplication.INSTANCE
						.generalDialog(c,
								"Please connect to the internet to refresh your data");
			}

		}
		return false;
	}

	private boolean copyHospital(Context c, HospitalDetails old_hos,
			HospitalDetails new_hos) {
		// Each field is null-checked and trimmed, so nulls from the server become empty strings on
		// the stored row; the hospital id itself is left unchanged.
		old_hos.setName(nullCheck(new_hos.getName()).toString().trim());
		old_hos.setType(nullCheck(new_hos.getType()).toString().trim());
		old_hos.setProvince(nullCheck(new_hos.getProvince()).toString().trim());
		old_hos.setDivision(nullCheck(new_hos.getDivision()).toString().trim());
		old_hos.setDistrict(nullCheck(new_hos.getDistrict()).toString().trim());
		old_hos.setTehsil(nullCheck(new_hos.getTehsil()).toString().trim());
		old_hos.setAddress(nullCheck(new_hos.getAddress()).toString().trim());
		old_hos.setContact(nullCheck(new_hos.getContact()).toString().trim());
		old_hos.setHfmiscode(nullCheck(new_hos.getHfmiscode()).toString().trim());
		old_hos.setEdoHealth(nullCheck(new_hos.getEdoHealth()).toString().trim());
		old_hos.setActive(nullCheck(new_hos.getActive()).toString().trim());
		old_hos.setCreatedAt(nullCheck(new_hos.getCreatedAt()).toString().trim());
		old_hos.setUpdatedAt(nullCheck(new_hos.getUpdatedAt()).toString().trim());
		old_hos.setDeletedAt(nullCheck(new_hos.getDeletedAt()).toString().trim());
		// A failed update is reported with a short toast and false rather than passing on the
		// DAO's RuntimeException.
		try {
			hDao.update(old_hos);
			return true;
		} catch (RuntimeException e) {
			Toast.makeText(c, "Error Hospital Confugration !", Toast.LENGTH_SHORT).show();
			return false;
		}

	}

	private String nullCheck(String string) {
		if (string == null) {
			return "";
		} else
			return string;
	}
}
