/*
 * Records microphone audio to a time-stamped file in an external-storage folder, and plays back
 * that recording or any other path. startRecording gets its output path from newFileName, which
 * also stores it in file, so a later startPlay() plays the newest recording; stopRecording must
 * follow a started recording. Playback uses a single MediaPlayer in mPlayer, which each startPlay
 * or preparePlay replaces. The isPlay and overPlay flags track playing and finished states; the
 * start methods, pausePlay, stopPlay, the completion listener and the seek listener update them.
 */
package com.yy.user.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SoundRecorder {

    /**
     * Non-null only between startRecording and stopRecording.
     */
    MediaRecorder mRecorder;
    /**
     * Flag returned by returnPlay, set by this class's calls and listeners; the private isPlay()
     * method instead asks the player itself.
     */
    boolean isPlay;
    /**
     * True once the track has played to its end or failed to load; seetTo then reloads the file
     * before seeking.
     */
    boolean overPlay;
    /**
     * Path used by startPlay() and seetTo; newFileName, startPlay(String) and preparePlay set it.
     */
    String file;
    MediaPlayer mPlayer;
    /**
     * Length in milliseconds from getDuration, refreshed each time a player is prepared or
     * started.
     */
    int playerDuration;

    /**
     * MediaRecorder needs this order: source, then format, then output file and encoder, then
     * prepare, then start. Audio is sampled at 8000 Hz.
     */
    public void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        // newFileName also stores the path in file, so playback afterwards defaults to this take.
        mRecorder.setOutputFile(newFileName());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mRecorder.setAudioSamplingRate(8000);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            // A failed prepare is rethrown unchecked, so start is never reached on an unprepared
            // recorder.
            throw new IllegalStateException(e);
        }
        mRecorder.start();
    }

    public void stopRecording() {
        // stop finalizes the output before release frees the recorder, and the null marks that no
        // recording is running.
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
    }

    public void startPlay() {
        // Any existing player is stopped and released first, so at most one player holds the audio
        // resources.
        if(isPlay()){
            mPlayer.stop();
        }
        if(mPlayer != null){
            mPlayer.release();
        }
        overPlay = false;
        mPlayer = new MediaPlayer();
        // When the track ends, the flags switch to finished so that isOverPlay and seetTo see it.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = false;
                overPlay = true;
            }
        });
        try {
            mPlayer.setDataSource(file);
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing to play: the player is not started, and playback counts as over, so the
            // next play starts again from the file.
            isPlay = false;
            overPlay = true;
            return;
        }
        mPlayer.start();
        isPlay = true;
        overPlay = false;
        playerDuration = mPlayer.getDuration();
    }

    /**
     * If resume is true, the existing player resumes from its current position, as after pausePlay. If
     * it is false, playback restarts from file.
     */
    public void startPlay(boolean resume) {
        if(resume){
            mPlayer.start();
            isPlay = true;
            overPlay = false;
            playerDuration = mPlayer.getDuration();
        }else{
            startPlay();
        }
    }

    /**
     * Works like startPlay(), but first stores the given path in file, so later resumes, seeks and
     * reloads use it.
     */
    public void startPlay(String file) {
        if(isPlay()){
            mPlayer.stop();
        }
        if(mPlayer != null){
            mPlayer.release();
        }
        overPlay = false;
        mPlayer = new MediaPlayer();
        this.file = file;
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = false;
                overPlay = true;
            }
        });
        try {
            mPlayer.setDataSource(file);
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing to play: the player is not started, and playback counts as over, so the
            // next play starts again from the file.
            isPlay = false;
            overPlay = true;
            return;
        }
        mPlayer.start();
        isPlay = true;
        overPlay = false;
        playerDuration = mPlayer.getDuration();
    }

    /**
     * Asks the player directly and gives false when no player exists.
     */
    private boolean isPlay() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    /**
     * Keeps the position so startPlay(true) can continue from it, and leaves overPlay unchanged.
     */
    public void pausePlay() {
        isPlay = false;
        mPlayer.pause();
    }

    /**
     * Loads file into a fresh player without starting it and clears both flags; seetTo uses it to
     * reload a finished track.
     */
    public void preparePlay(String file) {
        if(mPlayer != null){
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        isPlay = false;
        overPlay = false;
        this.file = file;
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = false;
                overPlay = true;
            }
        });
        try {
            mPlayer.setDataSource(file);
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        playerDuration = mPlayer.getDuration();
    }

    /**
     * After this, mPlayer is null until the next startPlay or preparePlay.
     */
    public void stopPlay() {
        isPlay = false;
        mPlayer.release();
        mPlayer = null;
    }


    /**
     * The folder is the storage root plus /onedu, made when missing; mkdir creates only that last
     * level. A call at 14:05:09 ends in _140509.mp3, and two calls in the same second give the
     * same name.
     */
    public String newFileName() {
        String mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileaddre = mFileName + "/onedu";
        File f = new File(fileaddre);
        if (!f.exists()) {
            f.mkdir();
        }
        // Names look like voice_yyyyMMdd_HHmmss.mp3, with the 24-hour field.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String name = sdf.format(new Date());
        mFileName = fileaddre + "/voice_" + name + ".mp3";
        file = mFileName;
        return file;
    }

    /**
     * Returns the flag, not the player's live state.
     */
    public boolean returnPlay(){
        return isPlay;
    }

    //返回音频文件的路径地址
    public String getFile(){
        return file;
    }
    /**
     * 0 until a player has been prepared or started.
     */
    public int playDuration(){
    	return playerDuration;
    }
    /**
     * Time is in milliseconds. When playback has finished, the file is loaded again first. The
     * seek-complete listener then starts the player and sets the flags, so a seek also resumes a
     * paused track.
     */
    public void seetTo(int time){
    	
    	if(overPlay){
    		preparePlay(file);
    	}
    	mPlayer.seekTo(time);
    	mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				isPlay = true;
				overPlay = false;
				mPlayer.start();
			}
		});
    }
    
    public boolean isOverPlay(){
    	return overPlay;
    }
    
    /**
     * Milliseconds from the start of the track; it needs an existing player.
     */
    public int getCurrentPosition(){
    	return mPlayer.getCurrentPosition();
    	
    }
}
