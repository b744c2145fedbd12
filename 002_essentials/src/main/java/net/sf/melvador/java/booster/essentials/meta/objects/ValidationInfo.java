package net.sf.melvador.java.booster.essentials.meta.objects;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.LogRecord;

import net.sf.melvador.java.booster.essentials.utils.LogBoostUtils;

/**
 * Allows to specify whether some object
 * is valid and why. May have associated logging
 * information which describes the problem.
 */
public class ValidationInfo {
	/**
	 * if valid or not.
	 */
	private Boolean valid;
	/**
	 * raises an exception if value is not valid.
	 */
	private boolean throwExceptionIfValueIsNotValid = false;
	/**
	 * is shown in the exception if value is not valid.
	 */
	private String exceptionTextPrefix = "";
	/**
	 * logging information.
	 */
	private Set<LogRecord> info;
	
	/**
	 * @return the valid
	 */
	public Boolean getValid() {
		// null means the validity is not known yet; toString reports it as "validity unknown".
		return valid;
	}
	/**
	 * @param valid the valid to set
	 */
	public void setValid(Boolean valid) {
		this.valid = valid;
	}
	/**
	 * @return the info
	 */
	public Set<LogRecord> getInfo() {
		// Created on first access, so callers can always add to the result; after clear() a fresh
		// empty set is made.
		if(info == null) {
			info = new HashSet<LogRecord>();
		}
		return info;
	}
	/**
	 * @param info the info to set
	 */
	public void setInfo(Set<LogRecord> info) {
		this.info = info;
	}
	
	/**
	 * Resets to "unknown" and drops all records; the exception flag and prefix are kept.
	 */
	public void clear() {
		valid = null;
		info = null;
	}
	
	public void add(LogRecord record) {
		getInfo().add(record);
	}
	
	/**
	 * The record is stored before the state becomes invalid, so one call records both the reason
	 * and the result.
	 */
	public void setInvalid(LogRecord record) {
		add(record);
		valid = Boolean.FALSE;
	}
	
	public String toString() {
		if(valid == null) {
			return "validity unknown";
		}
		if(Boolean.TRUE.equals(valid)) {
			return "valid";
		}
		else {
			StringBuilder result = new StringBuilder("invalid ");
			// getInfo is used so that an empty set is passed instead of null.
			LogBoostUtils.toString(getInfo(), result);
			return result.toString();
		}
	}
	/**
	 * @return the throwExceptionIfValueIsNotValid
	 */
	public boolean isThrowExceptionIfValueIsNotValid() {
		return throwExceptionIfValueIsNotValid;
	}
	/**
	 * @param throwExceptionIfValueIsNotValid the throwExceptionIfValueIsNotValid to set
	 */
	public void setThrowExceptionIfValueIsNotValid(boolean throwExceptionIfValueIsNotValid) {
		this.throwExceptionIfValueIsNotValid = throwExceptionIfValueIsNotValid;
	}
	/**
	 * @return the exceptionTextPrefix
	 */
	public String getExceptionTextPrefix() {
		return exceptionTextPrefix;
	}
	/**
	 * @param exceptionTextPrefix the exceptionTextPrefix to set
	 */
	public void setExceptionTextPrefix(String exceptionTextPrefix) {
		this.exceptionTextPrefix = exceptionTextPrefix;
	}
	
	
	
}
