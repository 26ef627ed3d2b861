/*
 * Owns the app's single SQLite database file through ORMLite. One process-wide instance opens the
 * file, creates eight entity tables on first open and rebuilds them on a version change. It also
 * hands out cached typed DAOs. Classes such as EmployeeDB, HospitalDB and RosterDB call
 * getInstance, then one of the get...RuntimeExceptionDao methods, and do all reads and writes
 * through that DAO. Because every DAO comes from the same instance, they all share one connection
 * source. Adding a table means touching onCreate and onUpgrade and adding a matching field and
 * getter.
 */
package net.jaltelin.elrora.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import net.jaltelin.elrora.model.AttendanceDetails;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.HospitalDetails;
import com.elrora.model.LeaveDetails;
import com.elrora.model.RosterResponseModelItem;
import com.elrora.model.SyncDetails;
import com.elrora.model.TimeSettingsDetails;
import com.elrora.model.UserDetails;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Schema version stored in the file; when this is raised above the version an existing file
     * was created with, SQLiteOpenHelper calls onUpgrade on the next open, e.g. going from 1 to 2
     * drops and recreates every table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ormPITB.db";

    private Context mContext;

    /**
     * DAO caches, each null until its getter is first called; all use Integer as the id type.
     */
    private RuntimeExceptionDao<EmployeeDetails, Integer> employeeDetailsRuntimeExceptionDao;
    private RuntimeExceptionDao<AttendanceDetails, Integer> attendanceDetailsRuntimeExceptionDao;
    private RuntimeExceptionDao<HospitalDetails, Integer> hospitalDetailsRuntimeExceptionDao;
    private RuntimeExceptionDao<LeaveDetails, Integer> leaveDetailsRuntimeExceptionDao;
    private RuntimeExceptionDao<UserDetails, Integer> userDetailsRuntimeExceptionDao;
    private RuntimeExceptionDao<SyncDetails, Integer> syncRuntimeExceptionDao;
    private RuntimeExceptionDao<TimeSettingsDetails, Integer> timeSettingsDetailsRuntimeExceptionDao;
    private RuntimeExceptionDao<RosterResponseModelItem, Integer> rosterDetailsRuntimeExceptionDao;

    /**
     * Process-wide instance, created by the first getInstance call.
     */
    private static DataBaseHelper mInstance = null;

    /**
     * Lazily builds the instance from the application context, so holding it does not keep an
     * Activity alive; after the first call the passed Context is ignored and the same object is
     * returned.
     */
    public static DataBaseHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DataBaseHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    private DataBaseHelper(Context context) {
        // Passes no cursor factory; the file name and version decide which file is opened and
        // whether onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    /**
     * Called by the framework only when the database file does not exist yet; any failure is
     * logged and rethrown unchecked, so opening the database fails.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource source) {
        try {
            Log.i(DataBaseHelper.class.getName(), "onCreate");

            // Tables are created through the helper's own connection source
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
     * Discards every row: each table is dropped with ignoreErrors true, so an absent table does
     * not stop the rest, then the same eight tables are rebuilt.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(DataBaseHelper.class.getName(), "onUpgrade");

            TableUtils.dropTable(connectionSource, EmployeeDetails.class, true);
            TableUtils.dropTable(connectionSource, AttendanceDetails.class, true);
            TableUtils.dropTable(connectionSource, HospitalDetails.class, true);
            TableUtils.dropTable(connectionSource, LeaveDetails.class, true);
            TableUtils.dropTable(connectionSource, UserDetails.class, true);
            TableUtils.dropTable(connectionSource, SyncDetails.class, true);
            TableUtils.dropTable(connectionSource, TimeSettingsDetails.class, true);
            TableUtils.dropTable(connectionSource, RosterResponseModelItem.class, true);

            // Reuses onCreate so the recreated schema matches a fresh install.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DataBaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the DAO once via the inherited getRuntimeExceptionDao, which wraps ORMLite's checked
     * SQLException in RuntimeException; later calls return the cached object. The other seven
     * getters follow the same pattern.
     */
    public RuntimeExceptionDao<EmployeeDetails, Integer> getEmployeeDetailRuntimeExceptionDao() {
        if (employeeDetailsRuntimeExceptionDao == null) {
            employeeDetailsRuntimeExceptionDao = getRuntimeExceptionDao(EmployeeDetails.class);
        }
        return employeeDetailsRuntimeExceptionDao;
    }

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
