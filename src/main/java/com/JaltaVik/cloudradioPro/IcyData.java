/*
 * Holds a byte array plus an offset and length marking one slice of it.
 */
package com.JaltaVik.cloudradioPro;

public class IcyData 
{
  byte[] buffer; 
  int    offset; 
  int    length;
  
  public IcyData(){};
   
  public IcyData(byte[] _buffer, int _offset, int _length)
  {
    buffer = _buffer;
    offset = _offset;
    length = _length;
  }
};
