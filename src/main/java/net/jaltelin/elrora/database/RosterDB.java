/*
 * Replaces the stored duty roster with a fresh list through the shared roster DAO from
 * DataBaseHelper.
 */
package net.jaltelin.elrora.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

import com.elrora.model.RosterResponseModelItem;

public class RosterDB {
    private static final String TAG = "RosterDB";

    RuntimeExceptionDao<RosterResponseModelItem, Integer> rDao = null;

    public RosterDB(Context context) {
        rDao = DataBaseHelper.getInstance(context).getRosterDetailsRuntimeExceptionDao();
    }

    /**
     * Deletes every existing row, waits 10000 ms only if there were any, then inserts each given
     * item; an empty list leaves the table empty.
     */
    public void saveDutyRoster(List<RosterResponseModelItem> rosterDetailsList) {
        List<RosterResponseModelItem> rList = rDao.queryForAll();

        if (rList.size() > 0) {
            for (RosterResponseModelItem rosterDetails : rList) {
                rDao.delete(rosterDetails);
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {

            }
        }

        for (RosterResponseModelItem rosterDetails : rosterDetailsList) {
            rDao.create(rosterDetails);
        }
    }
}
