package com.fb.antiloss.entity;

// A voice recording: date is the file's last-modified time in ms, path its file name, state 0 play / 1 pause.
public class RecordInfo {
	private Long date;
	private String path;
	private int state;

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
