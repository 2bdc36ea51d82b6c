package com.ixnenex.singer.vn;

/**
 * One song of the ListVideo table, as SqlQuerys writes it.
 */
public class ListVideos {
	private int id;
	private String name;
	private String artist;
	private String lyric;

	public ListVideos(int id, String name, String artist, String lyric) {
		this.id = id;
		this.name = name;
		this.artist = artist;
		this.lyric = lyric;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getArtist() {
		return artist;
	}

	public String getLyric() {
		return lyric;
	}
}
