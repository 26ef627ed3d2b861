/*
 * Generates the ORMLite table configuration file for the listed model classes when run as a
 * standalone program. main builds the output path from the working directory, deletes any existing
 * file, then has OrmLiteConfigUtil write a table config for each class in the array.
 */
package com.elrora.database;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.elrora.model.AttendanceDetails;
import com.elrora.model.EmployeeDetails;
import com.elrora.model.HospitalDetails;
import com.elrora.model.LeaveDetails;
import com.elrora.model.RosterResponseModelItem;
import com.elrora.model.SyncDetails;
import com.elrora.model.TimeSettingsDetails;
import com.elrora.model.UserDetails;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class DataBaseConfigUtility extends OrmLiteConfigUtil {

	/**
	 * Only classes in this array get a config entry, so a new model table must be added here as
	 * well.
	 */
	private static final Class<?>[] classes = new Class[] {
			EmployeeDetails.class, AttendanceDetails.class,
			HospitalDetails.class, LeaveDetails.class, UserDetails.class,
			SyncDetails.class, TimeSettingsDetails.class,
			RosterResponseModelItem.class };

	public static void main(String[] args) throws SQLException, IOException {
		String configFile = System.getProperty("user.dir")
				+ "/app/src/main/res/raw/pitb_ormlite_config.txt";
		File file = new File(configFile);
		if (file.exists()) {
			file.delete();
			file = new File(configFile);
		} 
		writeConfigFile(file, classes);
	}

}
