package com.ixnenex.singer.vn;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

/**
 * The app's one player of recordings. HomeActivity makes it at start; the Recorded tab plays
 * through it and leaving the app stops it.
 */
public class PlayMediaR {
	private static Context context;
	private static MediaPlayer player;

	public PlayMediaR(Context ctx) {
		context = ctx.getApplicationContext();
	}

	// Plays the recording file, stopping the one that plays now.
	public static void playMedia(String path) {
		stopMedia();
		player = MediaPlayer.create(context, Uri.fromFile(new File(path)));
		if (player != null) {
			player.start();
		}
	}

	public static boolean isPlay() {
		return player != null && player.isPlaying();
	}

	public static void stopMedia() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
