/*
 * Holds one author's numeric id, author id string and name, with getters and setters for those
 * three. Instances sort by the numeric id through compareTo.
 */
package com.fenleno.taptapcomic.utils;

public class DataAuthorInfo implements Comparable<DataAuthorInfo>{
		
	private int iId;
	private String strAuthorId;
	private String strAuthorName;
	private String strAuthorEmail;
	
	public DataAuthorInfo(){
		
	}
	
	public DataAuthorInfo( int iId )
	{
		this.iId = iId;
	}
	
	public DataAuthorInfo( int iId, String strAuthorId, String strAuthorName )
	{
		this.iId = iId;
		this.strAuthorId = strAuthorId;
		this.strAuthorName = strAuthorName;
	}
	
	public int getId()
	{
		return iId;
	}
	public void setId( int iId )
	{
		this.iId = iId;
	}

	public String getAuthorId()
	{
		return this.strAuthorId;
	}
	public void setAuthorId( String strAuthorId )
	{
		this.strAuthorId = strAuthorId;
	}
	
	public String getAuthorName()
	{
		return this.strAuthorName;
	}
	public void setStrAuthorName( String strAuthorName )
	{
		this.strAuthorName = strAuthorName;
	}
	
	@Override
	public int compareTo(DataAuthorInfo anotherDataAuthorInfo) {
		// Orders by iId ascending: comparing id 3 with id 7 gives 3 - 7 = -4, so the author with
		// id 3 sorts first.
		return iId - anotherDataAuthorInfo.getId();
	}

}
