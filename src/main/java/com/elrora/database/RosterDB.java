/*
 * Replaces the stored duty roster with a new list: saveDutyRoster deletes every stored row, pauses
 * ten seconds if any existed, then inserts each new item.
 */
package com.elrora.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.elrora.model.RosterResponseModelItem;

import java.util.List;

public class RosterDB {

	private static final String TAG = "RosterDB";

	RuntimeExceptionDao<RosterResponseModelItem, Integer> rDao = null;

	public RosterDB(Context context) {
		rDao = DataBaseHelper.getInstance(context)
				.getRosterDetailsRuntimeExceptionDao();
	}

	/**
	 * An empty list leaves the table empty; a null list fails only after the old rows are already
	 * deleted.
	 */
	public void saveDutyRoster(List<RosterResponseModelItem> rosters) {
		List<RosterResponseModelItem> storedRosters = rDao.queryForAll();
		if (storedRosters.size() > 0) {
			for (RosterResponseModelItem storedRoster : storedRosters) {
				rDao.delete(storedRoster);
			}
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
		}
		
		for (RosterResponseModelItem newRoaster : rosters) {
			rDao.create(newRoaster);
		}
	}
}
