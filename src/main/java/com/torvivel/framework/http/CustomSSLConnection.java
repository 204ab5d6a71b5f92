/*
 * Acts as both hostname verifier and X.509 trust manager by passing each check to the platform
 * defaults captured when an instance is built. When no default trust manager was found,
 * certificate checks throw CertificateException and the accepted-issuer list is empty. Hostname
 * checks return false when there is no default verifier, so a missing default rejects rather than
 * accepts.
 */
package com.torvivel.framework.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomSSLConnection implements HostnameVerifier, X509TrustManager
{

	/**
	 * Captured once per instance, so a later change to the default verifier is not seen by an
	 * existing object.
	 */
	private final HostnameVerifier	m_defaultVerifier		= HttpsURLConnection.getDefaultHostnameVerifier();
	/**
	 * Null when the factory lookup fails, which is why each trust method below checks for null
	 * first.
	 */
	private final X509TrustManager	m_defaultTrustManager	= findDefaultTrustManager();

	// Looks up the platform trust manager; null if none is available
	private static X509TrustManager findDefaultTrustManager()
	{
		try
		{
			// Initialising with a null KeyStore makes the factory use the system's default trusted
			// certificates.
			TrustManagerFactory factory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
			factory.init( (KeyStore) null );
			// Returns the first X509 manager the factory offers, and falls through to null when it
			// offers none.
			for( TrustManager manager : factory.getTrustManagers() )
			{
				if( manager instanceof X509TrustManager )
				{
					return (X509TrustManager) manager;
				}
			}
		}
		catch( GeneralSecurityException e )
		{
			return null;
		}
		return null;
	}

	public void checkClientTrusted( X509Certificate[] chain, String authType ) throws CertificateException
	{
		if( m_defaultTrustManager == null )
		{
			throw new CertificateException( "No trust manager available" );
		}
		m_defaultTrustManager.checkClientTrusted( chain, authType );
	}

	public void checkServerTrusted( X509Certificate[] chain, String authType ) throws CertificateException
	{
		if( m_defaultTrustManager == null )
		{
			throw new CertificateException( "No trust manager available" );
		}
		m_defaultTrustManager.checkServerTrusted( chain, authType );
	}

	public X509Certificate[] getAcceptedIssuers()
	{
		if( m_defaultTrustManager == null )
		{
			// Returns an empty array rather than null, so callers can loop over the result without
			// a null check.
			return new X509Certificate[0];
		}
		return m_defaultTrustManager.getAcceptedIssuers();
	}

	public boolean verify( String hostname, SSLSession session )
	{
		// The short-circuit keeps a null default verifier from being called and yields false in
		// that case.
		return m_defaultVerifier != null && m_defaultVerifier.verify( hostname, session );
	}
}
