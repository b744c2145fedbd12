package net.sf.melvador.java.booster.essentials.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class AudioBoostUtils
{
	
	/**
	 * Creates a clip and opens it with the audio data of the stream.
	 * @param inputstream the audio data
	 * @return the opened clip
	 */
	public static Clip createClip(InputStream inputstream) throws IOException, LineUnavailableException, UnsupportedAudioFileException
	{
		Clip result = AudioSystem.getClip();
		
		// Buffered because format detection in AudioSystem.getAudioInputStream needs mark/reset
		// support. Opening the clip loads the audio data.
		InputStream bufferedInput = new BufferedInputStream(inputstream);
		result.open(AudioSystem.getAudioInputStream(bufferedInput));
		return result;
	}
}
