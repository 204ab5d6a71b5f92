/*
 * Holds one user's record as public fields with get/set pairs, adding login and sync timestamps,
 * name, email, display name and two integer ids to what LoginParentVo carries. Each accessor reads
 * or writes one field directly, with no checks or conversion.
 */
package com.sm.embassysuites.vo;

public class UsersVo extends LoginParentVo
{

	/**
	 * The m_d fields hold dates as plain strings, and no format is enforced here. A null stays
	 * null through the getters.
	 */
	public String	m_dLastLogin, m_dLastSyncDate, m_sUserName, m_sEmail, m_sDisplayName;
	/**
	 * m_nId and m_nUserId are separate values, and each stays 0 until its setter is called.
	 */
	public int		m_nId, m_nUserId;

	public String getDisplayName()
	{
		return m_sDisplayName;
	}

	public String getEmail()
	{
		return m_sEmail;
	}

	public int getId()
	{
		return m_nId;
	}

	public String getLastLogin()
	{
		return m_dLastLogin;
	}

	public String getLastSyncDate()
	{
		return m_dLastSyncDate;
	}

	public int getUserId()
	{
		return m_nUserId;
	}

	public String getUserName()
	{
		return m_sUserName;
	}

	public void setDisplayName( String DisplayName )
	{
		m_sDisplayName = DisplayName;
	}

	public void setEmail( String Email )
	{
		m_sEmail = Email;
	}

	public void setId( int Id )
	{
		m_nId = Id;
	}

	public void setLastLogin( String LastLogin )
	{
		m_dLastLogin = LastLogin;
	}

	public void setLastSyncDate( String LastSyncDate )
	{
		m_dLastSyncDate = LastSyncDate;
	}

	public void setUserId( int UserId )
	{
		m_nUserId = UserId;
	}

	public void setUserName( String UserName )
	{
		m_sUserName = UserName;
	}

}
