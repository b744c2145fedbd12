package net.sf.melvador.java.booster.basic.gui;

import net.sf.melvador.java.booster.essentials.utils.Constants;

/**
 * Describes a dialog for a {@link UserInteraction}. The type is {@link Constants#FILE},
 * {@link Constants#DIRECTORY}, {@link Constants#TEXT}, {@link #OK_CANCEL} or {@link #MESSAGE}.
 */
public class DialogConfiguration {

	/**
	 * a question answered with OK (0) or cancel.
	 */
	public static final String OK_CANCEL = "ok cancel";

	/**
	 * a message the user only confirms.
	 */
	public static final String MESSAGE = "message";

	private Object type;

	private String title;

	private Object message;

	private Object initialValue;

	private boolean resultMustExist;

	private boolean throwExceptionIfNothingSelected;

	private boolean returnValueIfCancelled;

	public DialogConfiguration(Object type, String title, Object message) {
		this.type = type;
		this.title = title;
		this.message = message;
	}

	/**
	 * @param resultMustExist
	 *            true: a file that does not exist counts as nothing selected
	 */
	public static DialogConfiguration chooseFile(String title, boolean resultMustExist) {
		DialogConfiguration result = new DialogConfiguration(Constants.FILE, title, null);
		result.resultMustExist = resultMustExist;
		return result;
	}

	public static DialogConfiguration okCancel(String title, String message) {
		return new DialogConfiguration(OK_CANCEL, title, message);
	}

	public Object getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public Object getMessage() {
		return message;
	}

	public Object getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(Object initialValue) {
		this.initialValue = initialValue;
	}

	public boolean isResultMustExist() {
		return resultMustExist;
	}

	public boolean isThrowExceptionIfNothingSelected() {
		return throwExceptionIfNothingSelected;
	}

	public boolean isReturnValueIfCancelled() {
		return returnValueIfCancelled;
	}
}
