package com.syberex.ui.dial;

import com.syberex.util.OSUtils;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Playing of audio sounds
 * 
 */
public class Audio {
	private static final String EXPORT_SUCCESS_WAV = "exportsuccess.wav";
	private static final String GOT_MAIL_1_WAV = "chimeup.wav";
	private static final String GOT_MAIL_2_WAV = "notify.wav";
	private static final String ORDER_WARNING_WAV = "orderwarning.wav";

	/**
	 * These values are the switch keys in getSoundFile. A type not listed there gets no file name.
	 */
	public static final int ORDER_WARNING = 0;
	public static final int GOT_MAIL = 2;
	public static final int EXPORT_SUCCESS = 3;
	
	private AudioClip audioClip;
	private boolean bLooping;
	private int type;
	private boolean continuous;

	/**
	 * Audio - Construct the class member variables
	 *  
	 * @param type type of audio sound
	 * @param bLoop true if continuous loop of audio desired
	 */
	public Audio(int type, boolean bLoop) {
		this.type = type;
		continuous = bLoop;
	}

	/**
	 * getSoundFile()
	 * 
	 * Get the sound file based on the sound type.
	 *  
	 * @param type - type of sound
	 * @return URL sound file
	 */
	private URL getSoundFile(int type) {
		String filename = "";
		URL url = null;

		switch (type) {
		case ORDER_WARNING:
			filename = ORDER_WARNING_WAV;
			break;
		case GOT_MAIL:
			filename = GOT_MAIL_2_WAV;
			break;
		case EXPORT_SUCCESS:
			filename = EXPORT_SUCCESS_WAV;
			break;
		}

		try {
			// Builds a file URL of the form file:<audio dir><separator><name>. A malformed result
			// is printed, and the null return makes startSound play nothing.
			url = new URL("file:" + OSUtils.getAudioDir() + File.separatorChar
					+ filename);
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}

		return url;
	}

	/**
	 * stopSound()
	 * 
	 * Stop playing the audio if it of a looping nature.
	 */
	public void stopSound() {
		// Only a looping clip is stopped. For one-shot clips this does nothing, so they play to
		// the end.
		if (bLooping) {
			bLooping = false;
			audioClip.stop();
		}
	}

	/**
	 * startSound()
	 * 
	 * Start the audio.
	 */
	private void startSound() {
		URL url = getSoundFile(type);
		if (url == null)
			return;

		audioClip = Applet.newAudioClip(url);

		if (continuous) {
			audioClip.loop();
			bLooping = true;
		} else {
			audioClip.play();
		}

	}

	/**
	 * playSound()
	 * 
	 * Play the sound.
	 * 
	 * @param	type	sound to play
	 */
	public static void playSound(int type) { 
		// The stopSound call is a no-op for a non-looping clip, so the sound still plays in full.
		Audio audio = new Audio(type, false);
		audio.startSound();
		audio.stopSound();
	}

	/**
	 * playSound()
	 * 
	 * General play sound for all sound types.
	 * 
	 * @param	type	sound to play
	 * @param	continuous play the sound continuously
	 */
	public static Audio playSound(int type, boolean continuous) {
		// For a continuous sound, the returned instance is the only handle for calling stopSound
		// later.
		Audio audio = new Audio(type, continuous);
		audio.startSound();
		if (!continuous) audio.stopSound();
		return audio;
	}

}
