/*
 * Streams a continuous 21 kHz sine tone out through an AudioTrack and records the microphone,
 * passing recorded samples and headset plug events to a ReadDataListener. The constructor builds
 * the track, the recorder, a Handler and a headset broadcast receiver. startWrite and startRead
 * each launch one background thread, and stopWrite and stopRead clear that thread's flag and join
 * it. The read thread and the receiver both post messages to ReadHandler, so every listener
 * callback runs on the looper thread that constructed this object. The threads use the audio
 * objects until they are joined, so stop both before destroy releases them.
 */
package com.velveria.pclinklibrary.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioConnection {
	private static final String TAG = "AudioConnection";
	
	private Context mContext;
	
	/**
	 * Message codes handled by ReadHandler; a data message carries the samples under PARAM1 and
	 * their count under PARAM2.
	 */
	private final int MESSAGE_RECV_DATA = 1;
	private final String MESSAGE_RECV_DATA_PARAM1 = "MESSAGE_RECV_DATA_PARAM1";
	private final String MESSAGE_RECV_DATA_PARAM2 = "MESSAGE_RECV_DATA_PARAM2";
	
	/**
	 * Posted by MusicIntentReceiver for headset state 0 (unplugged) and 1 (plugged).
	 */
	private final int MESSAGE_HEADSET_UNPLUGGED = 91;
	private final int MESSAGE_HEADSET_PLUGGED = 92;

    private final int duration = 10; // seconds
    private final int sampleRate = 44100;
    private final int frequency = 21000;
    /**
     * 10 * 44100 = 441000 samples per tone buffer.
     */
    private final int numSamples = duration * sampleRate;
    
    private final double sample[] = new double[numSamples];
    
    /**
     * Two channels times two bytes per sample: 441000 * 4 = 1764000 bytes of stereo 16-bit PCM.
     */
    private final byte generatedSnd[] = new byte[2 * numSamples * 2];
    
	public AudioConnection(Context context, ReadDataListener handler) {
		mContext = context;
		mHandler = handler;
		init();
	}
	
    /**
     * Computes the sine at 21000 Hz, then scales each value to a signed 16-bit short and writes it
     * little-endian twice, once per stereo channel. For example, 0.5 becomes 16383 (0x3FFF),
     * stored as 0xFF, 0x3F, 0xFF, 0x3F. Because frequency and sampleRate are fixed, every call
     * produces the same buffer.
     */
    private void genTone(){
    	for (int i = 0; i < numSamples; ++i) {
            sample[i] = Math.sin(2 * Math.PI * i * frequency / sampleRate );
        }

    	int idx = 0;
        for (final double dVal : sample) {
            final short val = (short) ((dVal * 32767));
            generatedSnd[idx++] = (byte) (val & 0x00ff);
            generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
            generatedSnd[idx++] = (byte) (val & 0x00ff);
            generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
        }
    }
    
	private int trackBufferSize;
	private int recordBufferSize;
	
    private AudioTrack audioTrack;
    private AudioRecord audioRecord;
    
	private MusicIntentReceiver myReceiver;
	
	private ReadDataListener mHandler;
	private ReadHandler readHandler;

	private boolean isReading;
	private boolean isWriting;
	
	private WriteThread writeThread;
	private ReadThread readThread;
	
	private void init () {

		trackBufferSize = AudioTrack.getMinBufferSize(
				sampleRate, 
	    		AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
	
		if (audioTrack == null) {
			audioTrack = new AudioTrack(
		    		AudioManager.STREAM_MUSIC,
		    		sampleRate,
		    		AudioFormat.CHANNEL_OUT_STEREO, 
		    		AudioFormat.ENCODING_PCM_16BIT,
		    		trackBufferSize * 8,
		    		AudioTrack.MODE_STREAM);
		}
		
	    recordBufferSize
		    = AudioRecord.getMinBufferSize(
		    		sampleRate, 
		    		AudioFormat.CHANNEL_IN_MONO,
	                AudioFormat.ENCODING_PCM_16BIT);
	    
	    if (audioRecord == null) {
		    audioRecord   
			    = new AudioRecord(
			    		MediaRecorder.AudioSource.MIC,
						sampleRate,
		        		AudioFormat.CHANNEL_IN_MONO,
		        		AudioFormat.ENCODING_PCM_16BIT,
		        		recordBufferSize);
		}
	    

        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // that thread must have a Looper, and all ReadDataListener callbacks run on it.
        readHandler = new ReadHandler();
        myReceiver = new MusicIntentReceiver();

		IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		// destroy unregisters this receiver, and Android throws if a receiver is unregistered
		// twice, so call destroy once per instance.
		mContext.registerReceiver(myReceiver, filter);
	}
	
	public void destroy() {
		if (null != audioTrack) {
			audioTrack.release();
		}
		
		if (null != audioRecord) {
			audioRecord.release();
		}
		
		mContext.unregisterReceiver(myReceiver);
	}
	
	private class MusicIntentReceiver extends BroadcastReceiver {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
	            // The state extra is 0 for unplugged and 1 for plugged; when it is absent the -1
	            // default falls to the log-only branch.
	            int state = intent.getIntExtra("state", -1);
	            switch (state) {
	                case 0:
	                    Log.d(TAG, "Headset is unplugged");
	                    readHandler.sendEmptyMessage(MESSAGE_HEADSET_UNPLUGGED);
	                    break;
	                case 1:
	                    Log.d(TAG, "Headset is plugged");
	                    readHandler.sendEmptyMessage(MESSAGE_HEADSET_PLUGGED);
	                    break;
	                default:
	                    Log.d(TAG, "I have no idea what the headset state is");
                }
	        }
	    }
	}
	
	/**
	 * Starts at most one reader; while readThread is set, further calls do nothing until stopRead
	 * clears it.
	 */
	public void startRead() { 
		if (readThread == null) {
			isReading = true;
			readThread = new ReadThread();
			readThread.start();
		}
		
	}
	
	public void startWrite() {
		if (writeThread == null) {
			isWriting = true;
			writeThread = new WriteThread();
			writeThread.start();
		}
	}
	
	/**
	 * Clears the flag, then joins, so the reader finishes its current read before readThread is
	 * reset and a later startRead can create a new one.
	 */
	public void stopRead() {
		isReading = false;
		try {
			readThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		readThread = null;
	}
	
	/**
	 * The writer checks isWriting only between buffers, and each write hands over ten seconds of
	 * audio, so join can wait until that write returns.
	 */
	public void stopWrite() {
		isWriting = false;
		try {
			writeThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		writeThread = null;
	}
	
	/**
	 * set the process priority to improve the read/write data performance
	 */
	private class ReadThread extends Thread {
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
			
			byte data[] = new byte[recordBufferSize];
			
			audioRecord.startRecording();

			while(isReading) {
				int dataSize = audioRecord.read(data, 0, recordBufferSize);
				
				if (dataSize > 0) {
					short[] audioData = bytesToShorts(data, dataSize);
					
					// Samples travel in a Bundle so that the listener receives them on the
					// handler's thread rather than on this audio thread.
					Message message = readHandler.obtainMessage(MESSAGE_RECV_DATA);
					Bundle bundle = new Bundle();
					bundle.putShortArray(MESSAGE_RECV_DATA_PARAM1, audioData);
					bundle.putInt(MESSAGE_RECV_DATA_PARAM2, audioData.length);
					
					message.setData(bundle);
					
					readHandler.sendMessage(message);
				}
            }
		}
		
		private short bytesToShort(byte[] bytes) {
			// Little-endian, matching the PCM byte order: bytes {0x34, 0x12} give 0x1234.
			return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort();
		}
		
		private byte[] shortToBytes(short value) {
			ByteBuffer buffer = ByteBuffer.allocate(2);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putShort(value);

			return buffer.array();
		}
		
		/**
		 * Pairs consecutive bytes into shorts; for example, {0x01, 0x00, 0xFF, 0xFF} yields {1,
		 * -1}.
		 */
		private short[] bytesToShorts(byte[] data, int size) {
			short[] shortData = new short[data.length / 2];
			
			int j = 0;
			
			for (int i = 0; i < data.length; i += 2) {
				byte[] unit = new byte[2];
				
				unit[0] = data[i];
				unit[1] = data[i+1]; 
				
				short shortUnit = bytesToShort(unit);
				
				shortData[j] = shortUnit; 
				
				j++;
			}
			
			return shortData;
		}
	}

	/**
	 * set the process priority to improve the read/write data performance
	 */
	private class WriteThread extends Thread {
		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
			
			// Playback starts before the first write. In stream mode each write of generatedSnd
			// blocks until the track has accepted the data.
			audioTrack.play();
			
			while (isWriting) {
				genTone();
				
				audioTrack.write(generatedSnd, 0, generatedSnd.length);

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
		}
	}
	
	/**
	 * Implemented by the owner and called only from ReadHandler; onReceive gets the sample array
	 * and its length.
	 */
	public interface ReadDataListener {
		public void onReceive(short[] receiveData, int size);
		public void onUnPlugged();
		public void onPlugged();
	}
	
	private class ReadHandler extends Handler {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);

			switch (message.what) {
				case MESSAGE_RECV_DATA:
					short[] data = message.getData().getShortArray(MESSAGE_RECV_DATA_PARAM1);
                    int size = message.getData().getInt(MESSAGE_RECV_DATA_PARAM2);

					mHandler.onReceive(data, size);
					break;

				case MESSAGE_HEADSET_PLUGGED:
					mHandler.onPlugged();
					break;

				case MESSAGE_HEADSET_UNPLUGGED:
					mHandler.onUnPlugged();
					break;
			}
		}
	}



}
