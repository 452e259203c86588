/*
 * Holds the twelve text fields that describe one radio station. All of them are set once through
 * the constructor and exposed as package-private fields.
 */
package com.JaltaVik.cloudradioPro;

public class CustomRadio {
	String url;
	String name;
	String location;
	String region;
	String city;
	String mediatype;
	String genre;
	String language;
	String description;
	String bitrate;
	String logourl;
	String website;


	/**
	 * Each argument goes, in order, to the field of the matching name; bitrate is kept as text.
	 */
	public CustomRadio(String _url, String _name, String _location,
			String _region, String _city, String _media_type, String _genre,
			String _language, String _description, String _bit_rate,
			String _logo_url, String _website) {
		url = _url;
		name = _name;
		location = _location;
		region = _region;
		city = _city;
		mediatype = _media_type;
		genre = _genre;
		language = _language;
		description = _description;
		bitrate = _bit_rate;
		logourl = _logo_url;
		website = _website;

	}

}
