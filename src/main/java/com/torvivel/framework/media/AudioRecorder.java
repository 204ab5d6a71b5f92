package com.torvivel.framework.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Uncompressed mode records PCM into a WAV file through AudioRecord. Compressed mode records
 * AMR-NB in 3GP through MediaRecorder. Call order is constructor or reset(), then setOutputFile(),
 * prepare(), start(), stop(), and finally reset() or release(). Calls made in the wrong state set
 * ERROR.
 */
public class AudioRecorder {
	public static final String TAG = "AudioRecorder";
	// INITIALIZING : recorder is initializing;
	// READY : recorder has been initialized, recorder not yet started
	// RECORDING : recording
	// ERROR : reconstruction needed
	// STOPPED: reset needed
	public enum State {INITIALIZING, READY, RECORDING, ERROR, STOPPED};

	/**
	* INITIALIZING, READY, RECORDING, ...
	*/
	public State m_state;
	/**
	 * Gates file writes in the notification callback. It is true only between startRecording() and
	 * stop().
	 */
	public boolean m_isRecording = false;

	/**
	* Recorder used for uncompressed recording
	*/
	public AudioRecord m_aRecorder = null;

	/**
	* Recorder used for compressed recording
	*/
	public MediaRecorder m_mRecorder = null;

	/**
	* Stores current amplitude (only in uncompressed mode)
	*/
	public int m_cAmplitude = 0;

	/**
	* Output file path
	*/
	public String m_fPath = null;

	/**
	* Number of bytes written to file after header(only in uncompressed mode)
	* after stop() is called, this size is written to the header/data chunk in the wave file
	*/
	public int m_payloadSize;

	// Number of channels, sample rate, sample size(size in bits), buffer size, audio source, audio format(see AudioFormat)
	public short m_nChannels;
	public int m_sRate;
	public short m_bSamples;
	public int m_bufferSize;
	public int m_aSource;
	public int m_aFormat;

	/**
	* Number of frames written to file on each output(only in uncompressed mode)
	*/
	public int m_framePeriod;

	/**
	* Buffer for output(only in uncompressed mode)
	*/
	public byte[] m_buffer;

	// Notification period in milliseconds
	public static final int TIMER_INTERVAL = 320;
	/**
	* Flag indicating if output is uncompressed
	*/
	public boolean m_rUncompressed;

	/**
	* Output file
	*/
	public RandomAccessFile m_fWriter;
	/**
	 * Runs once every m_framePeriod frames. It reads one buffer, appends it to the WAV data and
	 * tracks the peak sample for getMaxAmplitude().
	 */
	public AudioRecord.OnRecordPositionUpdateListener updateListener = new AudioRecord.OnRecordPositionUpdateListener()
	{
		@Override
		public void onPeriodicNotification(AudioRecord recorder)
		{
			// The buffer is read even when m_isRecording is false, so audio arriving then is
			// dropped rather than written.
			m_aRecorder.read(m_buffer, 0, m_buffer.length); // Fill buffer
			try
			{
				if (m_isRecording)
				{
					m_fWriter.write(m_buffer); // Write buffer to file
					// Counts the bytes written. stop() puts this count into the header size
					// fields.
					m_payloadSize += m_buffer.length;
					if (m_bSamples == 16)
					{
						for (int i = 0; i < m_buffer.length / 2; i++)
						{ // 16bit sample size
							// Samples are little-endian byte pairs: bytes 0x10, 0x02 give 0x0210 =
							// 528.
							short curSample = getShort(m_buffer[i * 2], m_buffer[i * 2 + 1]);
							// Only positive values raise the peak.
							if (curSample > m_cAmplitude)
							{ // Check amplitude
								m_cAmplitude = curSample;
							}
						}
					} 
					else
					{ // 8bit sample size
						for (int i = 0; i < m_buffer.length; i++)
						{
							if (m_buffer[i] > m_cAmplitude)
							{ // Check amplitude
								m_cAmplitude = m_buffer[i];
							}
						}
					}
				}
			} 
			catch (Throwable e) 
			{
				// A failed write stops the recording so that the header sizes are still written.
				// Errors from stop() itself are only logged.
				try 
				{
					stop();
				} 
				catch (CustomException e1) 
				{
					CustomLogHandler.printErrorlog(e1);
				}
				CustomLogHandler.printErrorlog(e);
			}
		}

		@Override
		public void onMarkerReached(AudioRecord recorder)
		{
			// NOT USED
		}

	};

	// Combines two little-endian bytes into a 16bit sample
	private short getShort(byte argB1, byte argB2)
	{
		// The low byte is masked so its sign bit is not extended. The high byte keeps its sign, so
		// the result is a signed 16-bit sample.
		return (short) ((argB1 & 0xff) | (argB2 << 8));
	}
	/**
	 * Leaves the state at INITIALIZING. Any failure sets ERROR and throws. In compressed mode the
	 * arguments are not used and the source is always MIC.
	 */
	public AudioRecorder(boolean p_uncompressed, int p_audioSource, int p_sampleRate, int p_channel, int p_audioFormat) throws CustomException
	{
		try
		{
			m_rUncompressed=p_uncompressed;

			if (m_rUncompressed)
			{
				if (p_audioFormat == AudioFormat.ENCODING_PCM_16BIT)
					this.m_bSamples = 16;
				else
					this.m_bSamples = 8;
				if (p_channel == AudioFormat.CHANNEL_CONFIGURATION_MONO)
					this.m_nChannels = 1;
				else
					this.m_nChannels = 2;

				this.m_aSource = p_audioSource;
				this.m_sRate = p_sampleRate;
				this.m_aFormat = p_audioFormat;
				
				// Frames recorded during one notification period of TIMER_INTERVAL milliseconds
				this.m_framePeriod = p_sampleRate * TIMER_INTERVAL / 1000;

				// The buffer holds two notification periods. At 44100 Hz, 16-bit mono: 14112
				// frames * 2 * 16 / 8 = 56448 bytes.
				this.m_bufferSize = m_framePeriod * 2 * m_bSamples * m_nChannels / 8;				

				// The hardware minimum wins. The frame period is then recomputed so that the
				// buffer still spans two periods.
				if (m_bufferSize < AudioRecord.getMinBufferSize(p_sampleRate, p_channel,p_audioFormat))
				{
					m_bufferSize = AudioRecord.getMinBufferSize(p_sampleRate,p_channel, p_audioFormat);
					m_framePeriod = m_bufferSize / (m_bSamples * 2 * m_nChannels / 8);
					Log.w(AudioRecorder.class.getName(), "Increasing buffer size to " + Integer.toString(m_bufferSize));
				}

				m_aRecorder = new AudioRecord(p_audioSource, p_sampleRate,p_channel, p_audioFormat, m_bufferSize);
				// A failed AudioRecord construction only shows in getState(), so it is turned into
				// an exception here.
				if (m_aRecorder.getState() != AudioRecord.STATE_INITIALIZED)
					throw new Exception("AudioRecord initialization failed");
				m_aRecorder.setRecordPositionUpdateListener(updateListener);
				m_aRecorder.setPositionNotificationPeriod(m_framePeriod);
			}
			else
			{
				m_mRecorder = new MediaRecorder();				
				m_mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				m_mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				m_mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			}
			m_cAmplitude = 0;
			m_fPath = null;
			m_state = State.INITIALIZING;
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			m_state = State.ERROR;
			throw new CustomException(TAG + " Error in AudioRecorder() of AudioRecorder class", e);
		}
	}
	/**
	* Returns the largest amplitude sampled since the last call to this method.
	* 
	* @return returns the largest amplitude since the last call, or 0 when not in recording state. 
	* @throws CustomException 
	*/
	public int getMaxAmplitude() throws CustomException
	{
		try
		{
			if (m_state == State.RECORDING)
			{
				if (m_rUncompressed)
				{
					int result = m_cAmplitude;
					m_cAmplitude = 0;
					return result;
				}
				else
				{
					try
					{
						return m_mRecorder.getMaxAmplitude();
					}
					catch (IllegalStateException e)
					{
						CustomLogHandler.printErrorlog(e);
						// MediaRecorder throws IllegalStateException when queried in the wrong
						// state. That case is reported as 0 and the state is left unchanged.
						return 0;
					}
	
				}
			}
			else
			{
				return 0;
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			m_state = State.ERROR;
			throw new CustomException(TAG + " Error in getMaxAmplitude() of AudioRecorder class", e);
		}

	}

	/**
	* This method should be called after recording is stoped 
	* @return Returns the state of the recorder(maybe stopped, READY or ERROR)
	*/
	public State getState()
	{
		return m_state;
	}

	/**
	* Prepares the recorder for recording, in case the recorder is not in the INITIALIZING state and the file path was not set
	* the recorder is set to the ERROR state, which makes a reconstruction necessary.
	* In case uncompressed recording is toggled, the header of the wave file is written.
	* In case of an exception, the state is changed to ERROR
	* @throws CustomException 
	*/
	public void prepare() throws CustomException
	{
		try
		{
			if (m_state == State.INITIALIZING)
			{
				if (m_rUncompressed)
				{ // RIFF header
					// Requires setOutputFile() to have set a non-null path first.
					if ((m_aRecorder.getState() == AudioRecord.STATE_INITIALIZED) & (m_fPath != null))
					{
						// write file header
						m_fWriter = new RandomAccessFile(m_fPath, "rw");

						m_fWriter.setLength(0); // Set file length to 0, to prevent unexpected behavior in case the file already existed
						m_fWriter.writeBytes("RIFF");
						// Placeholder at offset 4. stop() writes 36 + payload here.
						m_fWriter.writeInt(0); // Final file size not known yet - will be written in stop()
						m_fWriter.writeBytes("WAVE");
						m_fWriter.writeBytes("fmt ");
						// WAV fields are little-endian but RandomAccessFile writes big-endian,
						// hence the reverseBytes calls.
						m_fWriter.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
						m_fWriter.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
						m_fWriter.writeShort(Short.reverseBytes(m_nChannels));// Number of channels, 1 for mono, 2 for stereo
						m_fWriter.writeInt(Integer.reverseBytes(m_sRate)); // Sample rate
						// At 44100 Hz, 16 bits, mono: 44100 * 16 * 1 / 8 = 88200 bytes per second.
						m_fWriter.writeInt(Integer.reverseBytes(m_sRate * m_bSamples * m_nChannels / 8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
						m_fWriter.writeShort(Short.reverseBytes((short) (m_nChannels * m_bSamples / 8))); // Block align, NumberOfChannels*BitsPerSample/8
						m_fWriter.writeShort(Short.reverseBytes(m_bSamples)); // Bits per sample
						m_fWriter.writeBytes("data");
						// This field sits at offset 40: 12 bytes of RIFF header, 24 bytes of fmt
						// chunk, then 4 bytes of "data".
						m_fWriter.writeInt(0); // Data chunk size not known yet, write 0
						// One notification period of bytes. At 44100 Hz, 16-bit mono: 14112 * 16 /
						// 8 * 1 = 28224.
						m_buffer = new byte[m_framePeriod * m_bSamples / 8 * m_nChannels];
						m_state = State.READY;
					} 
					else
					{
						CustomLogHandler.printDebuglog(TAG, "prepare() method called on uninitialized recorder");
						m_state = State.ERROR;
					}
				} else
				{
					m_mRecorder.prepare();
					m_state = State.READY;
				}
			} 
			else
			{
				// A call from any state other than INITIALIZING releases both recorders and leaves
				// ERROR. reset() does nothing in ERROR, so a new instance is needed afterwards.
				CustomLogHandler.printDebuglog(TAG, "prepare() method called on illegal state");
				release();
				m_state = State.ERROR;
			}
		} 
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			m_state = State.ERROR;
			throw new CustomException(TAG + " Error in prepare() of AudioRecorder class", e);
		}
	}

	/**
	* 
	* Releases the resources associated with this class, and removes the unnecessary files, when necessary
	* @throws CustomException 
	* 
	*/
	public void release() throws CustomException
	{
		try
		{
			if (m_state == State.RECORDING)
			{
				stop(); 
			} 
			else
			{
				// A prepared but never started WAV file holds only its header, so it is closed and
				// deleted.
				if (m_state == State.READY & m_rUncompressed)
				{
					m_fWriter.close(); // Remove prepared file
					(new File(m_fPath)).delete();
				}
			}
			
			if (m_rUncompressed)
			{
				if (m_aRecorder != null)
					m_aRecorder.release();
			}
			else
			{
				if (m_mRecorder != null)
					m_mRecorder.release();
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			m_state = State.ERROR;
			throw new CustomException(TAG + " Error in release() of AudioRecorder class", e);
		}
	}

	/**
	* 
	* Resets the recorder to the INITIALIZING state, as if it was just created.
	* In case the class was in RECORDING state, the recording is stopped.
	* In case of exceptions the class is set to the ERROR state.
	* @throws CustomException 
	*/
	public void reset() throws CustomException
	{
		try
		{
			if (m_state != State.ERROR)
			{
				// release() stops an active recording first, so its file is finalized before the
				// recorders are rebuilt.
				release();
				m_fPath = null; // Reset file path
				m_cAmplitude = 0; // Reset amplitude
				if (m_rUncompressed)
				{
					m_aRecorder = new AudioRecord(m_aSource, m_sRate, m_nChannels + 1, m_aFormat, m_bufferSize);
					m_aRecorder.setRecordPositionUpdateListener(updateListener);
					m_aRecorder.setPositionNotificationPeriod(m_framePeriod);
				}
				else
				{
					m_mRecorder = new MediaRecorder();
					m_mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					m_mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					m_mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				}
				m_state = State.INITIALIZING;
			}
		} 
		catch (CustomException e)
		{
			m_state = State.ERROR;
			throw e;
		}
		catch (Throwable e)
		{
			CustomLogHandler.printDebuglog(TAG, e.getMessage());
			m_state = State.ERROR;
			throw new CustomException(TAG + " Error in reset() of AudioRecorder class", e);
		}
	}

	/**
	* Sets output file path, call directly after construction/reset.
	* 
	* @param p_argPath output file path
	* 
	*/
	public void setOutputFile(String p_argPath) throws CustomException
	{
		try
		{
			// Outside INITIALIZING the path is ignored without any error.
			if (m_state == State.INITIALIZING)
			{
				m_fPath = p_argPath;
				if (!m_rUncompressed)
					m_mRecorder.setOutputFile(m_fPath);
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printErrorlog(e);
			m_state = State.ERROR;
			throw new CustomException(TAG + " Error in setOutputFile(String p_argPath) of AudioRecorder class", e);
		}
	}

	/**
	* Starts the recording, and sets the state to RECORDING.
	* Call after prepare().
	* @throws CustomException 
	*/
	public void start() throws CustomException
	{
		try
		{
			if (m_state == State.READY)
			{
				if (m_rUncompressed)
				{
					// The payload restarts at zero for every recording, because the header sizes
					// are computed from it.
					m_payloadSize = 0;
					m_aRecorder.startRecording();
					m_isRecording=true;
					m_aRecorder.read(m_buffer, 0, m_buffer.length); // read the existing data in audio hardware, but don't do anything
				}
				else
				{
					m_mRecorder.start();
				}
				m_state = State.RECORDING;
			} 
			else
			{
				CustomLogHandler.printDebuglog(TAG, "start() called on illegal state");
				m_state = State.ERROR;
			}
		}
		catch (Throwable e)
		{
			CustomLogHandler.printDebuglog(TAG, e.getMessage());
			m_state = State.ERROR;		
			throw new CustomException(TAG + " Error in start() of AudioRecorder class", e);
		}
	}

	/**
	* Stops the recording, and sets the state to STOPPED.
	* In case of further usage, a reset is needed.
	* Also finalizes the wave file in case of uncompressed recording.
	* @throws CustomException 
	*/
	public void stop() throws CustomException
	{
		try
		{
			if (m_state == State.RECORDING)
			{
				if (m_rUncompressed)
				{
					m_aRecorder.stop();
					m_isRecording=false;
					m_fWriter.seek(4); // Write size to RIFF header
					// The RIFF size is the file length minus 8. With a 44-byte header that is 36 +
					// payload.
					m_fWriter.writeInt(Integer.reverseBytes(36 + m_payloadSize));
					m_fWriter.seek(40); // Write size to Subchunk2Size field
					m_fWriter.writeInt(Integer.reverseBytes(m_payloadSize));	
					m_fWriter.close();
				}				
				else
				{
					m_mRecorder.stop();
				}
				m_state = State.STOPPED;
			}
			else
			{
				// Calling stop() outside RECORDING does not throw, but it leaves the state at
				// ERROR.
				m_state = State.ERROR;
			}
		} 
		catch (Throwable e)
		{
			CustomLogHandler.printDebuglog(TAG, e.getMessage());
			m_state = State.ERROR;
			throw new CustomException(TAG + " Error in stop() of AudioRecorder class", e);
		}
	}

	/**
	 * Sets the state directly, skipping the state checks that the other methods make.
	 */
	public void setState(State p_state)
	{
		this.m_state = p_state;
	}

}
