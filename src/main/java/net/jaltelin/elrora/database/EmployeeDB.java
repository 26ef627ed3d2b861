/*
 * Keeps the local employee table in step with server data. The constructor takes the shared
 * employee DAO from DataBaseHelper. addUpdateEmployee merges one record, matched on its cnic
 * column, either by copying fields onto the stored row or by inserting it. setAllEmployees
 * replaces the whole table with a server list. The single-record path marks records synced and
 * turns a Base64 fingerprint string into bytes before storing.
 */
package net.jaltelin.elrora.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import net.jaltelin.elrora.globals.ELRORAApplication;
import com.elrora.model.EmployeeDetails;

import org.apache.commons.codec.binary.Base64;

public class EmployeeDB {
    private static final String TAG = "EmployeeDB";

    /**
     * Shared DAO from the DataBaseHelper instance; every method here reads and writes through it.
     */
    RuntimeExceptionDao<EmployeeDetails, Integer> eDao = null;

    public EmployeeDB(Context context) {
        eDao = DataBaseHelper.getInstance(context).getEmployeeDetailRuntimeExceptionDao();
    }

    /**
     * Returns every stored employee, or an empty list from queryForAll when there are no rows; the
     * context argument is not read.
     */
    public List<EmployeeDetails> getAllEmployees(Context context) {
        List<EmployeeDetails> eList = eDao.queryForAll();
        if (eList.size() > 0) {
            return eList;
        }
        return eList;
    }

    /**
     * Does nothing and returns true when there is no connection. Otherwise it looks up rows whose
     * cnic equals the trimmed incoming cnic, so getCnic must not be null. A match updates the
     * first such row in place; no match inserts the incoming object after decoding its
     * fingerprint.
     */
    public boolean addUpdateEmployee(EmployeeDetails employeeDetails, Context context) {
        if (ELRORAApplication.INSTANCE.isInternetAvailable(context)) {
            List<EmployeeDetails> eList = eDao.queryForEq("cnic", employeeDetails.getCnic().toString().trim());
            if (eList.size() > 0) {
                EmployeeDetails employeeObjLocal = eList.get(0);
                copyEmployee(employeeObjLocal, employeeDetails);
            } else if (eList.size() == 0) {
                if (employeeDetails.getFingerImpression() != null) {
                    // Fills the byte field from the Base64 text, e.g. the text AQID decodes to the
                    // three bytes 1, 2, 3.
                    byte[] fingerByteData = Base64.decodeBase64(employeeDetails.getFingerImpression().getBytes());
                    employeeDetails.setFingerImpression2(fingerByteData);
                }
                employeeDetails.setSynced(true);
                eDao.create(employeeDetails);
            } else {
                ELRORAApplication.INSTANCE.generalDialog(context, "Please connect to the internet to refresh your data");
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the table: deletes every local row one at a time, then inserts each server row as
     * given, without decoding or marking synced; returns true.
     */
    public boolean setAllEmployees(List<EmployeeDetails> eListServer, Context context) {
        List<EmployeeDetails> eListLocal = eDao.queryForAll();

        if (eListLocal.size() > 0) {
            for (EmployeeDetails employeeDetails : eListLocal) {
                eDao.delete(employeeDetails);
            }
            try {
                // Blocks the calling thread for 10000 ms, only when rows were deleted; an
                // interrupt just ends the wait early.
                Thread.sleep(10000);
            } catch (InterruptedException e) {

            }

        }

        for (EmployeeDetails employeeDetails : eListServer) {
            eDao.create(employeeDetails);
        }
        return true;
    }

    /**
     * Copies the incoming object's fields onto the stored row and writes it back. String fields
     * pass through nullCheck and trim, so a null notes value is stored as an empty string and " A
     * " becomes "A".
     */
    private void copyEmployee(EmployeeDetails employeeDetails, EmployeeDetails employeeObj) {

        employeeDetails.setActive(nullCheck(employeeObj.getActive()).toString().trim());
        employeeDetails.setCadre(nullCheck(employeeObj.getCadre()).toString().trim());
        employeeDetails.setCnic(nullCheck(employeeObj.getCnic()).toString().trim());
        employeeDetails.setCreatedAt(nullCheck(employeeObj.getCreatedAt()).toString().trim());
        employeeDetails.setCurrentGradeBps(nullCheck(employeeObj.getCurrentGradeBps()).toString().trim());
        employeeDetails.setDeletedAt(nullCheck(employeeObj.getDeletedAt()).toString().trim());
        employeeDetails.setDesignation(nullCheck(employeeObj.getDesignation()).toString().trim());
        employeeDetails.setEmailAddress(nullCheck(employeeObj.getEmailAddress()).toString().trim());
        employeeDetails.setEmployeeId(nullCheck(employeeObj.getEmployeeId()).toString().trim());
        employeeDetails.setfPEnrolled(nullCheck(employeeObj.getfPEnrolled()).toString().trim());
        employeeDetails.setfPType(nullCheck(employeeObj.getfPType()).toString().trim());
        employeeDetails.setFingerImpression(employeeObj.getFingerImpression());
        employeeDetails.setFingerIndex(nullCheck(employeeObj.getFingerIndex()).toString().trim());
        employeeDetails.setFirstName(nullCheck(employeeObj.getFirstName()).toString().trim());
        employeeDetails.setGender(nullCheck(employeeObj.getGender()).toString().trim());
        employeeDetails.setHospitalId(nullCheck(employeeObj.getHospitalId()).toString().trim());
        employeeDetails.setUpdatedAt(nullCheck(employeeObj.getUpdatedAt()).toString().trim());
        employeeDetails.setImei(nullCheck(employeeObj.getImei()).toString().trim());
        employeeDetails.setLastName(nullCheck(employeeObj.getLastName()).toString().trim());
        employeeDetails.setManagerId(nullCheck(employeeObj.getManagerId()).toString().trim());
        employeeDetails.setNotes(nullCheck(employeeObj.getNotes()).toString().trim());

        // The stored row keeps its own PIN and generation date; when a PIN is present, the date
        // must be non-null or toString throws.
        if (employeeDetails.getPin() != null && !employeeDetails.getPin().isEmpty()) {
            employeeDetails.setPin(employeeDetails.getPin().toString());
            employeeDetails.setGeneratedPinDate(employeeDetails.getGeneratedPinDate().toString());
        }
        employeeDetails.setPhoneNumber(nullCheck(employeeObj.getPhoneNumber()).toString().trim());
        employeeDetails.setRoasterId(nullCheck(employeeObj.getRoasterId()).toString().trim());
        employeeDetails.setShift(nullCheck(employeeObj.getShift()).toString().trim());
        employeeDetails.setSynced(true);

        if (employeeObj.getFingerImpression() != null) {
            byte[] fingerByteData = Base64.decodeBase64(employeeObj.getFingerImpression().getBytes());
            employeeDetails.setFingerImpression2(fingerByteData);
        }
        // Writes back the row loaded by queryForEq, matched on its id field.
        eDao.update(employeeDetails);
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
