/*
 * Callback contract: implementers receive the EmployeeDetails of a clicked employee entry.
 */
package com.elrora.utils;

import com.elrora.model.EmployeeDetails;

public interface EmployClickListener {
	public abstract void onEmployClick(EmployeeDetails employ);
}
