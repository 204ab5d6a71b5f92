/*
 * Plays one audio file from a path through an Android MediaPlayer, looping or not as chosen at
 * construction. start checks the path, releases any earlier player through stop, then builds,
 * prepares and starts a new one. pause and resume act on that player. stop releases it and sets
 * the field to null, so later pause, resume or stop calls find no player and do nothing. Other
 * failures are logged and rethrown wrapped in CustomException.
 */
package com.torvivel.framework.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.torvivel.framework.core.AppConstant;
import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import lombok.SneakyThrows;

public class AudioPlay {
	public static final String TAG ="AudioPlay";
    // the media player  
    public MediaPlayer m_mediaPlayer;  
    public Context m_context;  
    public String m_audioFilePath;
    public boolean m_isLooping;
    public AudioPlay(Context p_context, String p_audioFilePath, boolean p_isLooping)  
    {  
        this.m_context = p_context;
		this.m_isLooping=p_isLooping;
		this.m_audioFilePath=p_audioFilePath;
    }  
  
    /** 
     * Starts playing the audio file, looping it if requested.
     * @throws CustomException if the path is missing or empty, or playback fails
     */  
    @SneakyThrows
    public void start() 
    {  
        try 
        {  
			// A null path and a blank one such as "  " raise different AppConstant codes, and both
			// CustomExceptions pass through the first catch unwrapped.
			if(m_audioFilePath==null){
				CustomLogHandler.printDebuglog(TAG, "Error in startAudio() funtion. Audio path is null");
				throw new CustomException(AppConstant.INVALID_AUDIO_FILE, 2);
			}

			if(m_audioFilePath.trim().length()<=0){
				CustomLogHandler.printDebuglog(TAG, "Error in startAudio() funtion. Audio path is wrong");
				throw new CustomException(AppConstant.ERROR_IN_AUDIO_PLAYING, 2);
			}
		 
			// a player from an earlier start is stopped and released before the new one
			stop();
			m_mediaPlayer = new MediaPlayer();  
			m_mediaPlayer.setDataSource(m_audioFilePath);  
	        // prepare loads the source synchronously and must finish before start.
	        m_mediaPlayer.prepare();  
	        m_mediaPlayer.start();  
	        m_mediaPlayer.setLooping(m_isLooping);
        }
		catch (CustomException e)
		{
			throw e;
		}
        catch (Throwable e) 
        {  
        	CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG + " Error in start() of AudioPlay",e); 
        }
    }
	public void pause() throws CustomException
	{
		try
		{
			if (m_mediaPlayer != null)
			{
				if(m_mediaPlayer.isPlaying())
					m_mediaPlayer.pause();
			}
		} 
		catch (Throwable e) {
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG + " Error in pause() of AudioPlay", e);
		}
	}
	public void resume() throws CustomException
	{
		try
		{
			// Calls start on the paused player, so playback continues from where pause left it.
			if (m_mediaPlayer != null)
				m_mediaPlayer.start();
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(TAG + " Error in resume() of AudioPlay", e);
		}
	}
    public void stop() throws CustomException
    {
    	try
    	{
    		if (m_mediaPlayer != null)
			{
				// stop and reset run only while playing, and a paused or finished player is
				// released directly.
				if(m_mediaPlayer.isPlaying())
				{
					m_mediaPlayer.stop();
					m_mediaPlayer.reset();
				}
				m_mediaPlayer.release();
				m_mediaPlayer = null;
            }
		}
    	catch (Throwable e)
    	{
    		CustomLogHandler.printErrorlog(e);
    		throw new CustomException(TAG + " Error in stop() of AudioPlay", e);
		}
    }
}
