package app.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

/**
 * Records a voice message as AMR into /dh/.downloadFile/ under the name the chat screens give,
 * reports the microphone level while recording, and reads a recording's length.
 */
public class VoiceRecorder {

	/** The folder the chat screens read recordings from. */
	public static String getVoiceFolder() {
		return Environment.getExternalStorageDirectory() + "/dh/.downloadFile/";
	}

	private MediaRecorder recorder;

	/** Starts recording into the voice folder under fileName; a failure leaves no recorder. */
	public void startRecording(String fileName) {
		File dir = new File(getVoiceFolder());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (recorder == null) {
			recorder = new MediaRecorder();
			try {
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(getVoiceFolder() + fileName);
				recorder.prepare();
				recorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				recorder.release();
				recorder = null;
			}
		}
	}

	/** Stops and frees the recorder; nothing happens when none runs. */
	public void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	/** The microphone level scaled to 0..14 (max amplitude / 2700), 0 when not recording. */
	public double getNormalizedAmplitude() {
		if (recorder != null) {
			try {
				return recorder.getMaxAmplitude() / 2700.0;
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	/** Length in whole seconds of the recording fileName in the voice folder, 0 when unreadable. */
	public int getAudioDuration(String fileName) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(getVoiceFolder() + fileName);
			player.prepare();
			return player.getDuration() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			player.release();
		}
	}
}
