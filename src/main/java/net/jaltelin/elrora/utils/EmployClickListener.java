package net.jaltelin.elrora.utils;

import net.jaltelin.elrora.model.EmployeeDetails;

public interface EmployClickListener {
	public abstract void onEmployClick(EmployeeDetails employ);
}
