/*
 * Plain holder for a song title with its server name, station code and date string.
 */
package com.JaltaVik.cloudradioPro;

	 public class Song
{
public String Song_name;
public String Station_code;
public String Server_name;
public String Date;

public Song(String _Song_name,String _Server_name, String _Station_code, String _Date)
{
	Song_name=_Song_name;
	Station_code=_Station_code;
	Server_name=_Server_name;
	Date=_Date;	
}

}
