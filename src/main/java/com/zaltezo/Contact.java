/*
 * Holds one saved contact as a name and number pair with no setters; toString joins them with a
 * spaced hyphen, the form the contact list shows.
 */
package com.zaltezo;

/**
 * A saved contact: the name spoken for an SMS and the number it is matched by.
 */
public class Contact {
	private String name;
	private String number;

	public Contact(String name, String number) {
		this.name = name;
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	@Override
	public String toString() {
		// Shown as a row of the contact list on the main screen.
		return name + " - " + number;
	}

}
