/*
 * Holds a generic parent, a title, a primitive flag, a nullable Boolean flag and an int number,
 * each with a plain getter and setter. The IconType parameter is declared but no field uses it.
 */
package net.sf.melvador.java.booster.basic.io;

public class Information<DialogParent, IconType> {
	private DialogParent parent;
	private String title;
	private boolean flag;
	/**
	 * As a Boolean object it can be null, unlike flag, which defaults to false.
	 */
	private Boolean flag2;
	private int number;

	public DialogParent getParent() {
		return parent;
	}

	public void setParent(DialogParent newValue) {
		this.parent = newValue;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String newValue) {
		this.title = newValue;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean newValue) {
		this.flag = newValue;
	}

	public Boolean getFlag2() {
		return flag2;
	}

	public void setFlag2(Boolean newValue) {
		this.flag2 = newValue;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int newValue) {
		this.number = newValue;
	}

}
