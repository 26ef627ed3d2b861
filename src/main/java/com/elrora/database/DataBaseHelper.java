/*
 * Owns the app's single ORMLite SQLite database, creating its eight tables on first open and
 * rebuilding them on a version change. Callers get the one shared instance through getInstance and
 * then ask it for a per-model DAO, which is created on first request and cached in a field for
 * later calls. Schema changes go through DATABASE_VERSION: raising it makes onUpgrade drop and
 * recreate every table.
 */
package com.elrora.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.elrora.model.AttendanceDetails;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.HospitalDetails;
import com.elrora.model.LeaveDetails;
import com.elrora.model.RosterResponseModelItem;
import com.elrora.model.SyncDetails;
import com.elrora.model.TimeSettingsDetails;
import com.elrora.model.UserDetails;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

	// name of the database file
	private static final String DATABASE_NAME = "ormPITB.db";
	// any time you make changes to your database objects, you may have to
	// increase the database version
	private static final int DATABASE_VERSION = 1;

	/**
	 * Lazily created shared instance; EmployeeDB, HospitalDB and RosterDB all reach their DAOs
	 * through this one helper and so share the same cached DAOs.
	 */
	private static DataBaseHelper mInstance = null;
	private Context mContext = null;

	/**
	 * Builds the helper on the first call only; later calls return it whatever context is passed.
	 * The application context is stored rather than ctx, so the helper, which lives as long as the
	 * process, does not keep an Activity alive.
	 */
	public static DataBaseHelper getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new DataBaseHelper(ctx.getApplicationContext());
		}

		return mInstance;
	}

	private DataBaseHelper(Context context) {
		// Null selects SQLite's default cursor factory; the file name and version decide which
		// database is opened and whether onCreate or onUpgrade runs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	// cached DAOs, created on first use
	private RuntimeExceptionDao<EmployeeDetails, Integer> employeeDetailsRuntimeExceptionDao;
	private RuntimeExceptionDao<AttendanceDetails, Integer> attendanceDetailsRuntimeExceptionDao;
	private RuntimeExceptionDao<HospitalDetails, Integer> hospitalDetailsRuntimeExceptionDao;
	private RuntimeExceptionDao<LeaveDetails, Integer> leaveDetailsRuntimeExceptionDao;
	private RuntimeExceptionDao<UserDetails, Integer> userDetailsRuntimeExceptionDao;
	private RuntimeExceptionDao<SyncDetails, Integer> syncRuntimeExceptionDao;
	private RuntimeExceptionDao<TimeSettingsDetails, Integer> timeSettingsDetailsRuntimeExceptionDao;
	private RuntimeExceptionDao<RosterResponseModelItem, Integer> rosterDetailsRuntimeExceptionDao;


	/**
	 * Called by the framework when the database file does not exist yet; creates one table per
	 * model. Any SQLException is logged and rethrown unchecked, so opening the database fails
	 * instead of continuing with missing tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		try {

			Log.i(DataBaseHelper.class.getName(), "onCreate");
			TableUtils.createTable(connectionSource, EmployeeDetails.class);
			TableUtils.createTable(connectionSource, AttendanceDetails.class);
			TableUtils.createTable(connectionSource, HospitalDetails.class);
			TableUtils.createTable(connectionSource, LeaveDetails.class);
			TableUtils.createTable(connectionSource, UserDetails.class);
			TableUtils.createTable(connectionSource, SyncDetails.class);
			TableUtils.createTable(connectionSource, TimeSettingsDetails.class);
			TableUtils.createTable(connectionSource, RosterResponseModelItem.class);
		} catch (SQLException e) {
			Log.e(DataBaseHelper.class.getName(), "Can't create database", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs when the stored version is lower than DATABASE_VERSION. Each dropTable passes true to
	 * ignore errors, so a missing table is skipped, and onCreate then rebuilds everything. All
	 * stored rows are lost; moving from version 1 to 2 empties attendance, leave and sync data
	 * alike.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i(DataBaseHelper.class.getName(), "onUpgrade");
			TableUtils.dropTable(connectionSource, EmployeeDetails.class, true);
			TableUtils.dropTable(connectionSource, AttendanceDetails.class,
					true);
			TableUtils.dropTable(connectionSource, HospitalDetails.class, true);
			TableUtils.dropTable(connectionSource, LeaveDetails.class, true);
			TableUtils.dropTable(connectionSource, UserDetails.class, true);
			TableUtils.dropTable(connectionSource, SyncDetails.class, true);
			TableUtils.dropTable(connectionSource, TimeSettingsDetails.class, true);
			TableUtils.dropTable(connectionSource, RosterResponseModelItem.class, true);
			// after we drop the old databases, we create the new ones
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(DataBaseHelper.class.getName(), "Can't drop databases", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the RuntimeExceptionDao (Database Access Object) for the
	 * EmployeeDetails class. It will create it or just give the cached value.
	 */
	public RuntimeExceptionDao<EmployeeDetails, Integer> getEmployeeDetailRuntimeExceptionDao() {
		if (employeeDetailsRuntimeExceptionDao == null) {
			// getRuntimeExceptionDao looks up the DAO for the class; keeping the result here
			// avoids repeating that lookup on every call.
			employeeDetailsRuntimeExceptionDao = getRuntimeExceptionDao(EmployeeDetails.class);
		}
		return employeeDetailsRuntimeExceptionDao;
	}

	/**
	 * Same lazy caching as the employee getter; the returned DAO reports SQL errors as unchecked
	 * RuntimeException instead of SQLException.
	 */
	public RuntimeExceptionDao<AttendanceDetails, Integer> getAttendanceDetailRuntimeExceptionDao() {
		if (attendanceDetailsRuntimeExceptionDao == null) {
			attendanceDetailsRuntimeExceptionDao = getRuntimeExceptionDao(AttendanceDetails.class);
		}
		return attendanceDetailsRuntimeExceptionDao;
	}

	public RuntimeExceptionDao<HospitalDetails, Integer> getHospitalDetailRuntimeExceptionDao() {
		if (hospitalDetailsRuntimeExceptionDao == null) {
			hospitalDetailsRuntimeExceptionDao = getRuntimeExceptionDao(HospitalDetails.class);
		}
		return hospitalDetailsRuntimeExceptionDao;
	}

	public RuntimeExceptionDao<LeaveDetails, Integer> getLeaveDetailRuntimeExceptionDao() {
		if (leaveDetailsRuntimeExceptionDao == null) {
			leaveDetailsRuntimeExceptionDao = getRuntimeExceptionDao(LeaveDetails.class);
		}
		return leaveDetailsRuntimeExceptionDao;
	}

	public RuntimeExceptionDao<UserDetails, Integer> getUserRuntimeExceptionDao() {
		if (userDetailsRuntimeExceptionDao == null) {
			userDetailsRuntimeExceptionDao = getRuntimeExceptionDao(UserDetails.class);
		}
		return userDetailsRuntimeExceptionDao;
	}

	public RuntimeExceptionDao<SyncDetails, Integer> getSyncRuntimeExceptionDao() {
		if (syncRuntimeExceptionDao == null) {
			syncRuntimeExceptionDao = getRuntimeExceptionDao(SyncDetails.class);
		}
		return syncRuntimeExceptionDao;
	}

	public RuntimeExceptionDao<TimeSettingsDetails, Integer> getTimeSettingsDetailsRuntimeExceptionDao() {
		if (timeSettingsDetailsRuntimeExceptionDao == null) {
			timeSettingsDetailsRuntimeExceptionDao = getRuntimeExceptionDao(TimeSettingsDetails.class);
		}
		return timeSettingsDetailsRuntimeExceptionDao;
	}

	public RuntimeExceptionDao<RosterResponseModelItem, Integer> getRosterDetailsRuntimeExceptionDao() {
		if (rosterDetailsRuntimeExceptionDao == null) {
			rosterDetailsRuntimeExceptionDao = getRuntimeExceptionDao(RosterResponseModelItem.class);
		}
		return rosterDetailsRuntimeExceptionDao;
	}
}
