/*
 * Merges one hospital record from the server into the local hospital table, matched on its
 * hospital_id column. addUpdateHospital either inserts a new row or hands the stored row to
 * copyHospital, which overwrites its fields and saves it. The boolean result reports whether a
 * write happened.
 */
package net.jaltelin.elrora.database;

import android.content.Context;
import android.widget.Toast;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.HospitalDetails;

public class HospitalDB {
    private static final String TAG = "HospitalDB";
    /**
     * Hospital DAO shared through the DataBaseHelper instance.
     */
    RuntimeExceptionDao<HospitalDetails, Integer> hDao = null;

    public HospitalDB(Context context) {
        hDao = DataBaseHelper.getInstance(context).getHospitalDetailRuntimeExceptionDao();
    }

    /**
     * Returns false without touching the table when there is no connection. getHospitalId must not
     * be null, since it is trimmed for the lookup. When several rows match, only the first is
     * updated.
     */
    public boolean addUpdateHospital(HospitalDetails hospitalDetails, Context context) {
        if (ELRORAApplication.INSTANCE.isInternetAvailable(context)) {
            List<HospitalDetails> hList = hDao.queryForEq("hospital_id", hospitalDetails.getHospitalId().toString().trim());
            if (hList.size() > 0) {
                HospitalDetails hospitalObjLocal = hList.get(0);
                return copyHospital(context, hospitalObjLocal, hospitalDetails);
            } else if (hList.size() == 0) {
                hDao.create(hospitalDetails);
                return true;
            } else {
                ELRORAApplication.INSTANCE.generalDialog(context, "Please connect to the internet to refresh your data");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Overwrites every descriptive field of the stored row, turning null into an empty string and
     * trimming text, then updates it. A failed update surfaces as a RuntimeException from the DAO,
     * shows a short toast and returns false.
     */
    private boolean copyHospital(Context context, HospitalDetails hospitalDetailsLocal, HospitalDetails hospitalDetailsServer) {

        hospitalDetailsLocal.setName(nullCheck(hospitalDetailsServer.getName()).toString().trim());
        hospitalDetailsLocal.setType(nullCheck(hospitalDetailsServer.getType()).toString().trim());
        hospitalDetailsLocal.setProvince(nullCheck(hospitalDetailsServer.getProvince()).toString().trim());
        hospitalDetailsLocal.setDivision(nullCheck(hospitalDetailsServer.getDivision()).toString().trim());
        hospitalDetailsLocal.setDistrict(nullCheck(hospitalDetailsServer.getDistrict()).toString().trim());
        hospitalDetailsLocal.setTehsil(nullCheck(hospitalDetailsServer.getTehsil()).toString().trim());
        hospitalDetailsLocal.setAddress(nullCheck(hospitalDetailsServer.getAddress()).toString().trim());
        hospitalDetailsLocal.setContact(nullCheck(hospitalDetailsServer.getContact()).toString().trim());
        hospitalDetailsLocal.setHfmiscode(nullCheck(hospitalDetailsServer.getHfmiscode()).toString().trim());
        hospitalDetailsLocal.setEdoHealth(nullCheck(hospitalDetailsServer.getEdoHealth()).toString().trim());
        hospitalDetailsLocal.setActive(nullCheck(hospitalDetailsServer.getActive()).toString().trim());
        hospitalDetailsLocal.setCreatedAt(nullCheck(hospitalDetailsServer.getCreatedAt()).toString().trim());
        hospitalDetailsLocal.setUpdatedAt(nullCheck(hospitalDetailsServer.getUpdatedAt()).toString().trim());
        hospitalDetailsLocal.setDeletedAt(nullCheck(hospitalDetailsServer.getDeletedAt()).toString().trim());

        try {
            hDao.update(hospitalDetailsLocal);
            return true;
        } catch (RuntimeException e) {
            Toast.makeText(context, "Error Hospital Confugration !", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Maps null to an empty string so the following toString and trim cannot throw.
     */
    private String nullCheck(String string) {
        if (string == null)
            return "";
        else
            return string;
    }
}
