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
	 * Replaces all stored roster rows with the given list. Blocks for 10 seconds after deleting
	 * existing rows, so call it off the main thread.
	 */
	public void saveDutyRoster(List<RosterResponseModelItem> rosters) {
		List<RosterResponseModelItem> newList = rDao.queryForAll();
		int listSize = newList.size();
		if (listSize > 0) {
			for (RosterResponseModelItem newRoaster : newList) {
				rDao.delete(newRoaster);
			}
			try {
				Thread.sleep(10000);
			} catch (InterruptedException localInterruptedException) {
			}
		}
		
		for (RosterResponseModelItem newRoaster : rosters) {
			rDao.create(newRoaster);
		}
	}
}
